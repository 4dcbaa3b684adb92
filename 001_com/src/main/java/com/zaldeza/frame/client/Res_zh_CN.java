/*
 * Chinese (China) strings for the same keys as Res, plus cmdAddCaption. The standard lookup gives
 * this bundle Res_zh as its parent, and through it Res.
 */
package com.zaldeza.frame.client;

import java.util.ListResourceBundle;

public class Res_zh_CN extends ListResourceBundle {
    /**
     * Labels end in a parenthesized letter rather than holding an '&'; for example loginPass ends
     * in "(M)" where Res has "&Password". cmdAddCaption is defined only here, so other locales
     * cannot resolve it. defaultFont names a Chinese font family that setUI uses when no
     * options.defaultFont is saved.
     */
    final Object[][] contents = new String[][] {
                                                {"selectionType", "数据类别"},
                                                {"oldPass", "旧密码"},
                                                {"loginPass", "登录密码(M)"},
                                                {"closeActiveWindow", "关闭活动窗口(W)"},
                                                {"closeInactiveWindow", "关闭所有非活动窗口(N)"},
                                                {"copyRight", "<BR>艾克米工坊 版权所有"},
                                                {"checkPass", "密码验证"},
                                                {"userName", "用户名(N)"},
                                                {"rememberUser", "记录最近登录用户名(R)"},
                                                {"windowCasade", "层叠所有窗口(D)"},
                                                {"newPass", "新密码"},
                                                {"windowVs", "垂直平铺(V)"},
                                                {"statusBarLoginTime", "登录时间"},
                                                {"mutliWindowOption", "多窗口(L)"},
                                                {"windowCloseAll", "关闭所有窗口(C)"},
                                                {"windowHs", "水平平铺(H)"},
                                                {"windowRestoreAll", "恢复所有窗口(R)"},
                                                {"windowMinAll", "最小化所有窗口(M)"},
                                                {"maxActiveWindow", "最大化活动窗口(A)"},
                                                {"cmdDelCaption", "删除(D)"},
                                                {"cmdAddCaption", "增加(A)"},
                                                {"selectableItems", "可选择项"},
                                                {"statusBarUser", "操作用户"},
                                                {"unpairPass", "前后密码不相同"},
                                                {"maxmizeWindowOption", "最大化新窗口(Z)"},
                                                {"inputRegisterCode", "请输入注册码："},
                                                {"tipForRegister", "授权使用提醒"},
                                                {"defaultFont", "宋体"},
                                                {"command.copy.text", "复制(C)"},
                                                {"command.cut.text", "剪切(T)"},
                                                {"command.paste.text", "粘贴(P)"},
                                                {"command.delete.text", "删除(D)"},
                                                {"login.ongoing", "正在登录系统..."},
                                                {"sfyx", "是否启用"},
                                                {"orderIndex", "顺序"}
    };
    /**
     * Hands ListResourceBundle the array as it stands.
     */
    public Object[][] getContents() {
        return contents;
    }
}
