package com.solrinix.purview.data;

/**
 * 记录所有常量
 */

public interface Constant {
    /***
     * 用户组
     */
    public static final int SYS_YHZ = 1;
    /***
     * 用户
     */
    public static final int SYS_YH = 2;
    /**
     * 获取数据
     */
    public static final int SYS_GETDATA = 3;
    /***
     * 获取模块
     */
    public static final int SYS_GETMODULE = 6;
    /***
     * 增加用户组
     */
    public static final int SYS_ADDYHZ = 7;
    /***
     * 修改用户组
     */
    public static final int SYS_MODIFYYHZ = 8;
    /***
     * 删除用户组
     */
    public static final int SYS_DELETEYHZ = 9;
    /***
     * 获取待修改的用户组信息
     */
    public static final int SYS_GETMODIFYYHZ = 10;
    /***
     * 获取用户所有的用户组
     */
    public static final int SYS_GETUSERGROUP = 11;
    /***
     * 获取属于某个用户组的模块
     */
    public static final int SYS_GETUSERGROUPMKBM = 12;
    /***
     * 增加用户
     */
    public static final int SYS_ADDYH = 13;
    /***
     * 修改用户
     */
    public static final int SYS_MODIFYYH = 14;
    /***
     * 删除用户
     */
    public static final int SYS_DELETEYH = 15;
    /***
     * 获取待修改用户信息
     */
    public static final int SYS_GETMODIFYYH = 16;
    /***
     * 获取计算机模块信息
     */
    public static final int SYS_GETCSMODULE = 17;
    /***
     * 获取某个模块的权限
     */
    public static final int SYS_GETQXID = 22;
    /***
     * 获取某个用户组的所有模块和该模块下的用户
     */
    public static final int SYS_MODULEUSERGROUP = 23;
    /***
     * 获取某个用户的所有模块
     */
    public static final int SYS_MODULEUSER = 24;
    /***
     * 给用户组增加权限
     */
    public static final int SYS_ADDUSERGROUPQX = 25;
    /***
     * 删除用户组的某个权限
     */
    public static final int SYS_DELUSERGROUPQX = 26;
    /***
     * 给用户增加权限
     */
    public static final int SYS_ADDUSERQX = 27;
    /***
     * 删除用户某个权限
     */
    public static final int SYS_DELUSERQX = 28;
    /***
     * 向用户组增加某个模块
     */
    public static final int SYS_ADDMODUSERGROUP = 29;
    /***
     * 向用户增加某个模块
     */
    public static final int SYS_ADDMODUSER = 30;
    /***
     * 删除用户组的某个模块
     */
    public static final int SYS_DELMODUSERGROUP = 31;
    /***
     * 删除用户的某个模块
     */
    public static final int SYS_DELMODUSER = 32;

    /***
     * 记录日志
     */
    public static final int SYS_LOG = 33;
}
