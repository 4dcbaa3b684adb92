/*
 * Supplies the Simplified Chinese interface texts through ListResourceBundle as key/text pairs for
 * login, password change, the status bar, deletion and the window-arrangement menu.
 */
package com.solrinix.frame.client;

import java.util.ListResourceBundle;

public class Res_zh_CN extends ListResourceBundle {
	static final Object[][] contents = { 
		{"selectionType","数据类别"}
		,{"oldPass","旧密码"}
		,{"loginPass","登录密码(M)"}
		,{"closeActiveWindow","关闭活动窗口(W)"}
		,{"copyRight","<BR>Example Corp. 2006-2007"}
		,{"statusBarLoginTime","登录时间"}
		,{"unpairPass","前后密码不相同"}
		,{"cmdDelCaption","删除(D)"}
		,{"statusBarUser","操作用户"}
		,{"newPass","新密码"}
		,{"checkPass","密码验证"}
		,{"selectableItems","可选择项"}
		,{"userName","用户名(N)"}
        ,{"windowCasade",  "层叠所有窗口(D)"}
        ,{"windowHs",  "水平平铺(H)"}
        ,{"windowVs",  "垂直平铺(V)"}
		,{"maxActiveWindow",   "最大化活动窗口(A)"}
        ,{"windowRestoreAll",  "恢复所有窗口(R)"}
        ,{"windowMinAll",  "最小化所有窗口(M)"}
		,{"windowCloseAll",  "关闭所有窗口(C)"}
        ,{"mutliWindowOption", "多窗口(L)"}
		,{"maxmizeWindowOption", "最大化新窗口(Z)"}
	};
	/**
	 * Returns the shared static array itself. ListResourceBundle builds its key lookup from these
	 * pairs.
	 */
	public Object[][] getContents() {
		return contents;
	}
}
