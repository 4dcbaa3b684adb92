/*
 * Immutable once built: the constructor sets the batch line number and the message, and only
 * getters follow.
 */
package com.zaldeza.tools.sjdr.data;

import java.io.Serializable;

/**
 * 导入出错行的信息：行号为所在批次中的行号（从1开始），以及错误描述
 */
public class ErrLineInfo implements Serializable {

	private int lineNo;
	private String errorMsg;

	public ErrLineInfo(int lineNo, String errorMsg) {
		this.lineNo = lineNo;
		this.errorMsg = errorMsg;
	}

	public int getLineNo() {
		return lineNo;
	}

	public String getErrorMsg() {
		return errorMsg;
	}
}
