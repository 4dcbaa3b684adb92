/*
 * Integer operation codes, 0 to 3, that InstallServer's maintainZcxx reads to pick which
 * registration action to run.
 */
package com.solrinix.tools.install.data;

public interface Constant {
	/**
	 * 检查注册信息的客户端请求
	 */
	public static final int OPR_CHECK = 0;
	/**
	 * 更新注册信息的客户端请求
	 */
	public static final int OPR_SUCCESS = 1;
	/**
	 * 磁盘序列号、网卡地址
	 */
	public static final int OPR_GET_SYS = 2;
	/**
	 * 初始化时判断是否已经注册过
	 */
	public static final int OPR_INIT = 3;
}
