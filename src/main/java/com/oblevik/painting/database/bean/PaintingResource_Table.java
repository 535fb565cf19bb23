/*
 * Adapts PaintingResource objects to the `PaintingResource` SQLite table for DBFlow, mapping nine
 * columns. Static Property fields name the columns for queries. The bind methods copy model fields
 * into ContentValues or statement placeholders in the same column order as the SQL strings below,
 * and loadFromCursor reads them back. limitTime is a java.sql.Date passed through a
 * SqlDateConverter, fetched once in the constructor, to and from an INTEGER column, with null kept
 * as NULL. Inserts omit id so SQLite assigns it, updateAutoIncrement writes that id to the model,
 * and rows are identified by id alone.
 */
package com.oblevik.painting.database.bean;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.converter.SqlDateConverter;
import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty;
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.sql.Date;

/**
 * This is generated code. Please do not modify
 */
public final class PaintingResource_Table extends ModelAdapter<PaintingResource> {
  /**
   * Primary Key
   */
  public static final Property<Integer> id = new Property<>(PaintingResource.class, "id");

  public static final Property<Integer> sort = new Property<>(PaintingResource.class, "sort");

  public static final Property<Integer> type = new Property<>(PaintingResource.class, "type");

  public static final Property<Integer> frequency = new Property<>(PaintingResource.class, "frequency");

  public static final Property<Integer> value = new Property<>(PaintingResource.class, "value");

  public static final Property<String> assetsName = new Property<>(PaintingResource.class, "assetsName");

  public static final Property<String> path = new Property<>(PaintingResource.class, "path");

  /**
   * A converted property needs the adapter's converter, so the getter looks up the
   * PaintingResource_Table instance through FlowManager and returns its converter field; the cast
   * expects modelClass to map to this adapter.
   */
  public static final TypeConvertedProperty<Long, Date> limitTime = new TypeConvertedProperty<Long, Date>(PaintingResource.class, "limitTime", true,
	new TypeConvertedProperty.TypeConverterGetter() {
	@Override
	public TypeConverter getTypeConverter(
			Class<?> modelClass) {
		return ((PaintingResource_Table)FlowManager.getInstanceAdapter(modelClass)).global_typeConverterSqlDateConverter;
	}
});

  public static final Property<Integer> state = new Property<>(PaintingResource.class, "state");

  /**
   * Same order as the columns in the creation and compiled insert queries.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,sort,type,frequency,value,assetsName,path,limitTime,state};

  /**
   * Set only in the constructor and used by every bind and load path and by the limitTime property
   * getter.
   */
  private final SqlDateConverter global_typeConverterSqlDateConverter;

  public PaintingResource_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    // Takes the converter the database holder registered for java.sql.Date; the cast expects that
    // converter to be a SqlDateConverter, otherwise construction throws ClassCastException.
    global_typeConverterSqlDateConverter = (SqlDateConverter) holder.getTypeConverterForClass(Date.class);
  }

  @Override
  public final Class<PaintingResource> getModelClass() {
    return PaintingResource.class;
  }

  @Override
  public final Property getProperty(String columnName) {
    // e.g. "limitTime" becomes "`limitTime`" and returns the converted property; unknown names
    // throw IllegalArgumentException.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`": {
        return id;
      }
      case "`sort`": {
        return sort;
      }
      case "`type`": {
        return type;
      }
      case "`frequency`": {
        return frequency;
      }
      case "`value`": {
        return value;
      }
      case "`assetsName`": {
        return assetsName;
      }
      case "`path`": {
        return path;
      }
      case "`limitTime`": {
        return limitTime;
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
  public final void updateAutoIncrement(PaintingResource model, Number id) {
    // Writes the SQLite-assigned key back after insert; intValue narrows the Number to int.
    model.id = id.intValue();
  }

  @Override
  public final Number getAutoIncrementingId(PaintingResource model) {
    return model.id;
  }

  @Override
  public final ModelSaver<PaintingResource> createSingleModelSaver() {
    return new AutoIncrementModelSaver<PaintingResource>();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, PaintingResource model) {
    // id is omitted so AUTOINCREMENT supplies it.
    values.put("`sort`", model.sort);
    values.put("`type`", model.type);
    values.put("`frequency`", model.frequency);
    values.put("`value`", model.value);
    values.put("`assetsName`", model.assetsName);
    values.put("`path`", model.path);
    Date limitTime = model.limitTime;
    // A null Date is put as null; otherwise the converter's Long is stored.
    values.put("`limitTime`", limitTime != null ? global_typeConverterSqlDateConverter.getDBValue(limitTime) : null);
    values.put("`state`", model.state);
  }

  @Override
  public final void bindToContentValues(ContentValues values, PaintingResource model) {
    // Full-row form: id first, then the eight insert columns.
    values.put("`id`", model.id);
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement __statement, PaintingResource model,
      int start) {
    // Placeholders run from start+1 to start+8; with start 0 they fill the eight ? of
    // getInsertStatementQuery.
    __statement.bindLong(1 + start, model.sort);
    __statement.bindLong(2 + start, model.type);
    __statement.bindLong(3 + start, model.frequency);
    __statement.bindLong(4 + start, model.value);
    __statement.bindStringOrNull(5 + start, model.assetsName);
    __statement.bindStringOrNull(6 + start, model.path);
    Date limitTime = model.limitTime;
    // bindNumberOrNull binds SQL NULL when limitTime is null, so the column stays empty rather
    // than holding a number.
    __statement.bindNumberOrNull(7 + start, limitTime != null ? global_typeConverterSqlDateConverter.getDBValue(limitTime) : null);
    __statement.bindLong(8 + start, model.state);
  }

  @Override
  public final void bindToStatement(DatabaseStatement __statement, PaintingResource model) {
    __statement.bindLong(1, model.id);
    // Start 1 puts id at 1, sort at 2 and state at 9, which fills the nine ? of
    // getCompiledStatementQuery.
    bindToInsertStatement(__statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement __statement, PaintingResource model) {
    // Ten placeholders: id at 1 for SET and again at 10 for WHERE, with the other columns at 2 to
    // 9 in creation order.
    __statement.bindLong(1, model.id);
    __statement.bindLong(2, model.sort);
    __statement.bindLong(3, model.type);
    __statement.bindLong(4, model.frequency);
    __statement.bindLong(5, model.value);
    __statement.bindStringOrNull(6, model.assetsName);
    __statement.bindStringOrNull(7, model.path);
    Date limitTime = model.limitTime;
    __statement.bindNumberOrNull(8, limitTime != null ? global_typeConverterSqlDateConverter.getDBValue(limitTime) : null);
    __statement.bindLong(9, model.state);
    __statement.bindLong(10, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement __statement, PaintingResource model) {
    __statement.bindLong(1, model.id);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, PaintingResource model) {
    model.id = cursor.getIntOrDefault("id");
    model.sort = cursor.getIntOrDefault("sort");
    model.type = cursor.getIntOrDefault("type");
    model.frequency = cursor.getIntOrDefault("frequency");
    model.value = cursor.getIntOrDefault("value");
    model.assetsName = cursor.getStringOrDefault("assetsName");
    model.path = cursor.getStringOrDefault("path");
    // limitTime is read by index so that a missing column (-1) or SQL NULL is told apart from a
    // stored value; both of those cases hand null to the converter.
    int index_limitTime = cursor.getColumnIndex("limitTime");
    if(index_limitTime != -1 && !cursor.isNull(index_limitTime)) {
      model.limitTime = global_typeConverterSqlDateConverter.getModelValue(cursor.getLong(index_limitTime));
    } else {
      model.limitTime = global_typeConverterSqlDateConverter.getModelValue(null);
    }
    model.state = cursor.getIntOrDefault("state");
  }

  @Override
  public final boolean exists(PaintingResource model, DatabaseWrapper wrapper) {
    // An id of 0 or less skips the count query; a fresh model's int id is 0.
    return model.id > 0 && SQLite.selectCountOf()
    .from(PaintingResource.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(PaintingResource model) {
    OperatorGroup clause = OperatorGroup.clause();
    // The primary key condition is id equality only.
    clause.and(id.eq(model.id));
    return clause;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `PaintingResource`(`id`,`sort`,`type`,`frequency`,`value`,`assetsName`,`path`,`limitTime`,`state`) VALUES (?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // limitTime is INTEGER because the converter stores the Date as a Long.
    return "CREATE TABLE IF NOT EXISTS `PaintingResource`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `sort` INTEGER, `type` INTEGER, `frequency` INTEGER, `value` INTEGER, `assetsName` TEXT, `path` TEXT, `limitTime` INTEGER, `state` INTEGER)";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `PaintingResource` WHERE `id`=?";
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `PaintingResource`(`sort`,`type`,`frequency`,`value`,`assetsName`,`path`,`limitTime`,`state`) VALUES (?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getTableName() {
    return "`PaintingResource`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // bindToUpdateStatement defines the binding order for these ten ?.
    return "UPDATE `PaintingResource` SET `id`=?,`sort`=?,`type`=?,`frequency`=?,`value`=?,`assetsName`=?,`path`=?,`limitTime`=?,`state`=? WHERE `id`=?";
  }

  @Override
  public final PaintingResource newInstance() {
    return new PaintingResource();
  }
}
