/*
 * Declares the DBFlow database, by NAME and VERSION, that both table models register with.
 */
package com.oblevik.painting.database;

import com.raizlabs.android.dbflow.annotation.Database;

@Database(name = AppDataBase.NAME,version = AppDataBase.VERSION)
public class AppDataBase {
    public static final String NAME = "FramedDataBase";
    public static final int VERSION = 1;
}
