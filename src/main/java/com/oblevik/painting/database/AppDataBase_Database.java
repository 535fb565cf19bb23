package com.oblevik.painting.database;

import com.oblevik.painting.database.bean.PaintingFramed_Table;
import com.oblevik.painting.database.bean.PaintingResource_Table;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;

/**
 * This is generated code. Please do not modify
 */
public final class AppDataBase_Database extends DatabaseDefinition {
  public AppDataBase_Database(DatabaseHolder holder) {
    // FlowManager.init runs each registered table's getCreationQuery() when it opens the database.
    addModelAdapter(new PaintingFramed_Table(this), holder);
    // This constructor reads the java.sql.Date converter, so the holder registers it first.
    addModelAdapter(new PaintingResource_Table(holder, this), holder);
  }

  @Override
  public final String getDatabaseName() {
    return "FramedDataBase";
  }

  @Override
  public final int getDatabaseVersion() {
    return 1;
  }
}
