// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), written for this project: only what its code uses.
package com.raizlabs.android.dbflow.annotation;

/**
 * Marks the class that names a database. Its definition is written by hand beside it
 * (ClassName_Database), as DBFlow's processor would have generated it.
 */
public @interface Database {
    String name();

    int version();
}
