// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), written for this project: only what its code uses.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One database: its name, version and the adapters of its tables. FlowManager.init opens it.
 */
public abstract class DatabaseDefinition {
    private final Map<Class<?>, ModelAdapter<?>> modelAdapters = new LinkedHashMap<>();
    private DatabaseWrapper database;

    public abstract String getDatabaseName();

    public abstract int getDatabaseVersion();

    protected void addModelAdapter(ModelAdapter<?> modelAdapter, DatabaseHolder holder) {
        modelAdapters.put(modelAdapter.getModelClass(), modelAdapter);
        holder.putDatabaseForTable(modelAdapter.getModelClass(), this);
    }

    @SuppressWarnings("unchecked")
    public <T> ModelAdapter<T> getModelAdapterForTable(Class<T> table) {
        return (ModelAdapter<T>) modelAdapters.get(table);
    }

    /**
     * Opens (or creates) the file "name.db" and runs every table's creation query. The queries
     * say IF NOT EXISTS, so existing tables and their rows stay as they are.
     */
    void open(Context context) {
        DatabaseWrapper wrapper = new DatabaseWrapper(
                context.openOrCreateDatabase(getDatabaseName() + ".db", Context.MODE_PRIVATE, null));
        for (ModelAdapter<?> modelAdapter : modelAdapters.values()) {
            wrapper.execSQL(modelAdapter.getCreationQuery());
        }
        wrapper.getDatabase().setVersion(getDatabaseVersion());
        database = wrapper;
    }

    void close() {
        database.getDatabase().close();
    }

    public DatabaseWrapper getWritableDatabase() {
        return database;
    }
}
