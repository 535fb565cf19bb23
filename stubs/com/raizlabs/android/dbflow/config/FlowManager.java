// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), written for this project: only what its code uses.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * Entry point. init(Context) loads GeneratedDatabaseHolder and opens its databases; a later call
 * closes those and starts over with a new holder.
 */
public final class FlowManager {
    private static final String DATABASE_HOLDER = "com.raizlabs.android.dbflow.config.GeneratedDatabaseHolder";

    private static DatabaseHolder databaseHolder;

    private FlowManager() {
    }

    public static void init(Context context) {
        DatabaseHolder holder;
        try {
            holder = (DatabaseHolder) Class.forName(DATABASE_HOLDER).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot load " + DATABASE_HOLDER, e);
        }
        if (databaseHolder != null) {
            for (DatabaseDefinition databaseDefinition : databaseHolder.getDatabaseDefinitions()) {
                databaseDefinition.close();
            }
        }
        for (DatabaseDefinition databaseDefinition : holder.getDatabaseDefinitions()) {
            databaseDefinition.open(context);
        }
        databaseHolder = holder;
    }

    /**
     * An unregistered table gives null here, and the callers then throw NullPointerException;
     * DBFlow's FlowManager throws InvalidDBConfiguration instead.
     */
    public static DatabaseDefinition getDatabaseForTable(Class<?> table) {
        return databaseHolder.getDatabaseForTable(table);
    }

    public static DatabaseWrapper getWritableDatabaseForTable(Class<?> table) {
        return getDatabaseForTable(table).getWritableDatabase();
    }

    public static <T> ModelAdapter<T> getInstanceAdapter(Class<T> modelClass) {
        return getDatabaseForTable(modelClass).getModelAdapterForTable(modelClass);
    }
}
