package com.raizlabs.android.dbflow.config;

import com.oblevik.painting.database.AppDataBase_Database;
import com.raizlabs.android.dbflow.converter.SqlDateConverter;

import java.sql.Date;

/**
 * This is generated code. Please do not modify
 */
public final class GeneratedDatabaseHolder extends DatabaseHolder {
  public GeneratedDatabaseHolder() {
    // Converters come first: table adapters look theirs up in their constructors.
    putTypeConverter(Date.class, new SqlDateConverter());
    putDatabase(new AppDataBase_Database(this));
  }
}
