// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), written for this project: only what its code uses.
package com.raizlabs.android.dbflow.sql.language.property;

/**
 * A column of a model's table.
 */
public interface IProperty {
}
