// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), written for this project: only what its code uses.
package com.raizlabs.android.dbflow.sql.language;

public class Select {
    private final boolean count;

    Select(boolean count) {
        this.count = count;
    }

    public <T> Where<T> from(Class<T> table) {
        return new Where<>(table, count);
    }
}
