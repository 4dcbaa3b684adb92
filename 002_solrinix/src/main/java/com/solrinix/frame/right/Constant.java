package com.solrinix.frame.right;

/**
 * <p>Title: ZCFRAME0310</p>
 * <p>Description: 常量区</p>
 */
public interface Constant {
  /**
   * 权限位: 使用
   */
  public static final int USE = 0x01;
  /**
   * 权限位: 增加
   */
  public static final int ADD = 0x02	;
  /**
   * 权限位: 修改
   */
  public static final int MODIFY = 0x04;
  /**
   * 权限位: 删除
   */
  public static final int DEL = 0x08;
  /**
   * 权限位：查询，抽象
   */
  public static final int QUERY = 0x10;
  /**
   * 权限位：打印
   */
  public static final int PRINT =  0x20;
  /**
   * 权限位：审核
   */
  public static final int CHECK =  0x40;
}
