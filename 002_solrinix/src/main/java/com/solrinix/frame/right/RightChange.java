package com.solrinix.frame.right;

/**
 * <p>Title: ZCFRAME0310</p>
 * <p>Description: 权限改变接口
 * </p>
 */

public interface RightChange {
  /**
   * 处理增加一项权限
   * @param user String 操作人
   * @param modelID String 模块
   * @param rightID int 权限位
   * @return boolean
   */
  public boolean addRight(String user, String modelID, int rightID);
  /**
   * 处理删除一项权限
   * @param user String 操作人
   * @param modelID String 模块
   * @param rightID int 权限位
   * @return boolean
   */
  public boolean  deleteRight(String user, String modelID, int rightID);
}
