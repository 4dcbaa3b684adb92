package com.solrinix.log;

/**
 * 日志跟踪接口
 */
public interface LogTrace {

	// 操作过的数据[主要信息]
	public String mainInfo();

	// 操作过的数据[关键信息]
	public String keyInfo();
}
