// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), written for this project: only what its code uses.
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * A model that saves itself through the adapter registered for its class.
 */
public class BaseModel {

    /**
     * Returns the new row id, or -1 when the row was not inserted.
     */
    public long insert() {
        return getModelAdapter().getModelSaver().insert(this, getDatabase());
    }

    public boolean update() {
        return getModelAdapter().getModelSaver().update(this, getDatabase());
    }

    public boolean delete() {
        return getModelAdapter().getModelSaver().delete(this, getDatabase());
    }

    @SuppressWarnings("unchecked")
    private ModelAdapter<BaseModel> getModelAdapter() {
        return (ModelAdapter<BaseModel>) FlowManager.getInstanceAdapter(getClass());
    }

    private DatabaseWrapper getDatabase() {
        return FlowManager.getWritableDatabaseForTable(getClass());
    }
}
