package com.solrinix.frame;

import java.io.Serializable;
import java.util.Vector;

/**
 * <p>Title:用户类 </p>
 *
 * <p>Description: 用于存放用户的信息</p>
 */

public class User implements Serializable
{
  private String dlm;           //登陆名
  private int ssjs;             //所属角色
  private Vector qxlb;          //权限类别
  private String xm;            //姓名
  private String mm;            //密码

  /**
   * 登陆名
   * @return String
   */
  public String getDlm() {
    return dlm;
  }
  /**
   * 登陆名
   * @param newDlm String
   */
  public void setDlm(String newDlm) {
    dlm = newDlm;
  }

  /**
   * 所属角色
   * @return int
   */
  public int getSsjs() {
    return ssjs;
  }
  /**
   * 所属角色
   * @param newSsjs int
   */
  public void setSsjs(int newSsjs) {
    ssjs = newSsjs;
  }

  /**
   * 权限列表
   * @return Vector
   */
  public Vector getQxlb() {
    return qxlb;
  }
  /**
   * 权限列表
   * @param newQxlb Vector
   */
  public void setQxlb(Vector newQxlb) {
    qxlb = newQxlb;
  }

  /**
   * 姓名
   * @return String
   */
  public String getXm() {
    return xm;
  }
  /**
   * 姓名
   * @param newXm String
   */
  public void setXm(String newXm) {
    xm = newXm;
  }

  /**
   * 密码
   * @return String
   */
  public String getMm() {
    return mm;
  }
  /**
   * 密码
   * @param newMm String
   */
  public void setMm(String newMm) {
    mm = newMm;
  }

  public User()
  {
  }


  /**
   * 单实例
   */
  public static User single=null;
  /**
   * 检查是否拥有某权限
   * @param rightName Object
   * @return boolean
   */
  public static boolean hasRight(Object rightName)
  {
    return single!=null&&single.qxlb.indexOf(rightName)!=-1;
  }
  /**
   * 得到单实例
   * @return User
   */
  public static User getInstance()
  {
    return single;
  }
}
