/*
 * Defines the PaintingFramed row model: DBFlow maps each annotated public field to a column, and
 * PaintingFramed_Table reads and writes these fields directly.
 */
package com.oblevik.painting.database.bean;

import com.oblevik.painting.database.AppDataBase;
import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.BaseModel;

@Table(database = AppDataBase.class)
public class PaintingFramed extends BaseModel {

    /**
     * Stays 0 until the row is saved; the adapter's exists check treats an id of 0 as not yet
     * stored.
     */
    @PrimaryKey(autoincrement = true)
    public int id;  // 自增主键
    @Column
    public String name; // 名字
    @Column
    public String path; // 路径
    @Column
    public long timeStamp; // 添加时间
    @Column
    public int state; // 激活状态
}
