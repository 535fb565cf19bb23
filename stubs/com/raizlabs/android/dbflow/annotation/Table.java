// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), written for this project: only what its code uses.
package com.raizlabs.android.dbflow.annotation;

/**
 * Marks a model stored in the given database. Its adapter is the hand-written ClassName_Table.
 */
public @interface Table {
    Class<?> database();
}
