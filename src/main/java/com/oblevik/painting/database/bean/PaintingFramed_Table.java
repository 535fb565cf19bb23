/*
 * Adapts PaintingFramed objects to the `PaintingFramed` SQLite table for DBFlow. The static
 * Property fields name the columns for query building. The bind methods copy model fields into
 * statements or ContentValues in exactly the column order of the matching SQL strings below, and
 * loadFromCursor copies them back. Insert paths leave out id so SQLite assigns it, and
 * updateAutoIncrement then stores that row id on the model. exists and getPrimaryConditionClause
 * identify a row by id alone.
 */
package com.oblevik.painting.database.bean;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/**
 * This is generated code. Please do not modify
 */
public final class PaintingFramed_Table extends ModelAdapter<PaintingFramed> {
  /**
   * Primary Key
   */
  public static final Property<Integer> id = new Property<>(PaintingFramed.class, "id");

  public static final Property<String> name = new Property<>(PaintingFramed.class, "name");

  public static final Property<String> path = new Property<>(PaintingFramed.class, "path");

  public static final Property<Long> timeStamp = new Property<>(PaintingFramed.class, "timeStamp");

  public static final Property<Integer> state = new Property<>(PaintingFramed.class, "state");

  /**
   * Order matches the columns of the creation and compiled insert queries; getAllColumnProperties
   * hands out this one shared array, so callers must not modify it.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,name,path,timeStamp,state};

  public PaintingFramed_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<PaintingFramed> getModelClass() {
    return PaintingFramed.class;
  }

  @Override
  public final Property getProperty(String columnName) {
    // Adding backticks lets plain and quoted names both match, e.g. "path" becomes "`path`" and
    // returns path; any other name throws IllegalArgumentException.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`": {
        return id;
      }
      case "`name`": {
        return name;
      }
      case "`path`": {
        return path;
      }
      case "`timeStamp`": {
        return timeStamp;
      }
      case "`state`": {
        return state;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void updateAutoIncrement(PaintingFramed model, Number id) {
    // Stores the row id SQLite assigned after an insert; intValue narrows the Number to the int
    // field.
    model.id = id.intValue();
  }

  @Override
  public final Number getAutoIncrementingId(PaintingFramed model) {
    return model.id;
  }

  @Override
  public final ModelSaver<PaintingFramed> createSingleModelSaver() {
    return new AutoIncrementModelSaver<PaintingFramed>();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, PaintingFramed model) {
    // id is left out so SQLite's AUTOINCREMENT picks it, matching the four columns of
    // getInsertStatementQuery.
    values.put("`name`", model.name);
    values.put("`path`", model.path);
    values.put("`timeStamp`", model.timeStamp);
    values.put("`state`", model.state);
  }

  @Override
  public final void bindToContentValues(ContentValues values, PaintingFramed model) {
    values.put("`id`", model.id);
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement __statement, PaintingFramed model,
      int start) {
    // Placeholders are start+1 to start+4; with start 0 they fill the four ? of
    // getInsertStatementQuery, and bindStringOrNull binds SQL NULL for a null name or path.
    __statement.bindStringOrNull(1 + start, model.name);
    __statement.bindStringOrNull(2 + start, model.path);
    __statement.bindLong(3 + start, model.timeStamp);
    __statement.bindLong(4 + start, model.state);
  }

  @Override
  public final void bindToStatement(DatabaseStatement __statement, PaintingFramed model) {
    __statement.bindLong(1, model.id);
    // Passing start 1 shifts name to index 2 and state to 5, after id at 1, which matches the five
    // ? of getCompiledStatementQuery.
    bindToInsertStatement(__statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement __statement, PaintingFramed model) {
    // Index 1 is the SET value of id and index 6 the WHERE value, so both carry model.id and the
    // row keeps its key.
    __statement.bindLong(1, model.id);
    __statement.bindStringOrNull(2, model.name);
    __statement.bindStringOrNull(3, model.path);
    __statement.bindLong(4, model.timeStamp);
    __statement.bindLong(5, model.state);
    __statement.bindLong(6, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement __statement, PaintingFramed model) {
    __statement.bindLong(1, model.id);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, PaintingFramed model) {
    // The OrDefault getters return a default such as 0 or null when a column is missing from the
    // cursor or NULL, so a partial projection still loads.
    model.id = cursor.getIntOrDefault("id");
    model.name = cursor.getStringOrDefault("name");
    model.path = cursor.getStringOrDefault("path");
    model.timeStamp = cursor.getLongOrDefault("timeStamp");
    model.state = cursor.getIntOrDefault("state");
  }

  @Override
  public final boolean exists(PaintingFramed model, DatabaseWrapper wrapper) {
    // An id of 0 or below short-circuits to false without a query, since AUTOINCREMENT assigns
    // keys from 1 and a fresh model's id is 0.
    return model.id > 0 && SQLite.selectCountOf()
    .from(PaintingFramed.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(PaintingFramed model) {
    // A single id equality is the whole primary key condition used by exists.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `PaintingFramed`(`id`,`name`,`path`,`timeStamp`,`state`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS makes repeated creation harmless; timeStamp and state are INTEGER columns,
    // matching the bindLong calls.
    return "CREATE TABLE IF NOT EXISTS `PaintingFramed`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT, `path` TEXT, `timeStamp` INTEGER, `state` INTEGER)";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `PaintingFramed` WHERE `id`=?";
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `PaintingFramed`(`name`,`path`,`timeStamp`,`state`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getTableName() {
    return "`PaintingFramed`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Six placeholders: the five SET columns, then the id in the WHERE clause, bound in that order
    // by bindToUpdateStatement.
    return "UPDATE `PaintingFramed` SET `id`=?,`name`=?,`path`=?,`timeStamp`=?,`state`=? WHERE `id`=?";
  }

  @Override
  public final PaintingFramed newInstance() {
    return new PaintingFramed();
  }
}
