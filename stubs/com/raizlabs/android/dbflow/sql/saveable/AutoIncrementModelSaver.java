// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), written for this project: only what its code uses.
package com.raizlabs.android.dbflow.sql.saveable;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * Inserts without the autoincrement column, so SQLite picks the id, then writes that id back
 * onto the model through updateAutoIncrement.
 */
public class AutoIncrementModelSaver<T> extends ModelSaver<T> {

    @Override
    public long insert(T model, DatabaseWrapper wrapper) {
        ModelAdapter<T> modelAdapter = getModelAdapter();
        long id;
        try (DatabaseStatement statement = wrapper.compileStatement(modelAdapter.getInsertStatementQuery())) {
            modelAdapter.bindToInsertStatement(statement, model, 0);
            id = statement.executeInsert();
        }
        if (id > -1) {
            modelAdapter.updateAutoIncrement(model, id);
        }
        return id;
    }
}
