/*
 * Defines the PaintingResource row model, whose annotated public fields DBFlow maps one-to-one to
 * columns of the `PaintingResource` table, with limitTime stored through a date converter.
 */
package com.oblevik.painting.database.bean;

import com.oblevik.painting.database.AppDataBase;
import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.sql.Date;

@Table(database = AppDataBase.class)
public class PaintingResource extends BaseModel{

    /**
     * Static fields are not table columns; these two values are never stored per row.
     */
    public static int TYPE_BACKGROUND = 1;
    public static int TYPE_FRAMED = 0;

    @PrimaryKey(autoincrement = true)
    @Column
    public int id;   // 主键
    @Column
    public  int sort;  // 排序
    @Column
    public int type;   // 类型
    @Column
    public int frequency;// 更换频率
    @Column
    public int value;
    @Column
    public String assetsName; // assets中的名称
    @Column
    public String path; //  路径
    @Column
    public Date limitTime;  // 限制时间
    @Column
    public int state; // 激活状态



}
