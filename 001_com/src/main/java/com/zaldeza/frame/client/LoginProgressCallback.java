package com.zaldeza.frame.client;

/**
 * 登录过程的回调，放在LoginGUIRoot的客户属性"callback"中
 */
public interface LoginProgressCallback {
	/**
	 * 开始以userID登录
	 */
	void startTryLogin(String userID);

	/**
	 * 登录失败
	 * @param msg 服务器返回的错误信息，可为空串
	 */
	void loginFailed(String userID, String msg);

	/**
	 * 登录成功
	 * @return true时登录窗口关闭，主界面关闭时结束程序
	 */
	boolean loginOk(String userID);
}
