/*
 * Pairs a module id with a message string; toString returns the message, so the object displays as
 * its message text and gives null when constructed or set with a null message.
 */
package com.solrinix.frame.data;

import java.io.Serializable;

/**
 * 服务器通知消息数据对象
 */
public class NoticeNodeData implements Serializable {
	private String modelID = "";
	private String message = "";

	/**
	 * 构造函数
	 */
	public NoticeNodeData(String id, String msg) {
    modelID = id;
    message = msg;
	}

	/**
	 * 返回模块ID值
	 */
	public String getModelID() {
		return modelID;
	}

	/**
	 * 返回消息数据值
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * 设置模块ID
	 */
	public void setModelID(String id) {
		modelID = id;
	}

	/**
	 * 设置消息数据
	 */
	public void setMessage(String msg) {
		message = msg;
	}

	/**
	 * 转换为字符串
	 */
	public String toString() {
		return getMessage();
	}
}
