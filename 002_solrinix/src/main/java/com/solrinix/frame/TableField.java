/*
 * Serializable description of one database table column: its name, a type code from the TYPE_
 * constants and whether it is a key column. The shorter constructors default to TYPE_CHAR and
 * non-key. toString returns the bare column name, which is what appears wherever the object is
 * turned into text.
 */
package com.solrinix.frame;

import java.io.Serializable;

/**
 *
 * <p>Description: 它主要用来描述数据库中的表的列的相关信息，
 * 包括列名、列类型以及是否为主键</p>
 */

public class TableField implements Serializable
{
  public static final int TYPE_PASSWORD = 3;
  public static final int TYPE_DATE = 2;
  public static final int TYPE_CHAR = 1;
  public static final int TYPE_NUM = 0;
  public static final int TYPE_LONG_DATE = 4;
  public static final int TYPE_LONG_CHAR = 5;
  protected String fieldName;
  protected int fieldType;
  protected boolean isKey = false;  //是否为主键

  /**
   * Leaves the name null and the type 0, which is TYPE_NUM.
   */
  public TableField() {
  };

  public TableField(String name)
  {
    this(name,TYPE_CHAR,false);
  }

  public TableField(String name, int type) {
    this(name,type,false);
  }

  public TableField(String name,int type,boolean key) {
    fieldName = name;
    fieldType = type;
    isKey = key;
  }

  public String getFieldName() {
    return fieldName;
  }

  public void setFieldName(String fieldName) {
    this.fieldName = fieldName;
  }

  public int getFieldType() {
    return fieldType;
  }

  public void setFieldType(int fieldType) {
    this.fieldType = fieldType;
  }

  public String toString()
  {
    return fieldName;
  }

  public boolean isIsKey() {
    return isKey;
  }

  public void setIsKey(boolean isKey) {
    this.isKey = isKey;
  }
}
