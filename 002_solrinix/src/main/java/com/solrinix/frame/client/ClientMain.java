/*
 * Runs the client as a standalone program instead of a browser applet host. main gives the applet
 * an AppletStub whose code and document base are the server root and whose parameters come from
 * system properties, then calls init. After login, the Login panel receives the server reply. It
 * records the license and user, sets up the local cache and opens the main platform window.
 */
package com.solrinix.frame.client;

import com.solrinix.Lisence;
import com.solrinix.client.SecureAccesser;
import com.solrinix.purview.data.UserInfoData;
import com.solrinix.util.NativeFileCacheControl;
import com.solrinix.util.SysPropertyImpl;
import com.zaldeza.frame.client.LoginGUIRoot;
import com.zaldeza.frame.client.LoginProgressCallback;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Window;
import java.net.URL;
import java.util.Vector;

import javax.swing.UIManager;

/**
 * 客户端的启动类：代替浏览器做LoginAppletRoot的宿主。codebase是服务器的根地址
 * (系统属性servlet.root，缺省为本机的Web应用)。先检查授权，未注册时显示注册向导，否则登录。
 */
public class ClientMain extends LoginAppletRoot {
	public ClientMain() {
		super("ZCAppServlet", Login.class.getName());
		// 参数取自系统属性
		isStandalone = true;
	}

	public static void main(String[] args) throws Exception {
		ClientMain client = new ClientMain();
		final URL codeBase = new URL(client.getParameter("servlet.root", SecureAccesser.DEFAULT_SERVLET_ROOT));
		// The stub must be set before init, since the applet's getParameter, getCodeBase and
		// getDocumentBase go through it.
		client.setStub(new AppletStub() {
			public boolean isActive() {
				return true;
			}
			public URL getDocumentBase() {
				return codeBase;
			}
			public URL getCodeBase() {
				return codeBase;
			}
			public String getParameter(String name) {
				return System.getProperty(name);
			}
			public AppletContext getAppletContext() {
				return null;
			}
			public void appletResize(int width, int height) {
			}
		});
		client.init();
	}

	/**
	 * 登录面板：登录成功后打开系统主窗口，关闭主窗口时结束程序
	 */
	public static class Login extends LoginGUIRoot implements LoginProgressCallback {
		public Login() {
			// Registers itself as the login callback under the client property "callback".
			putClientProperty("callback", this);
		}

		/**
		 * @param ret 服务器检查授权时为[UserInfoData, Lisence]，否则为UserInfoData
		 */
		protected Window getPlatform(Object ret) throws Exception {
			Lisence lisence = null;
			if (ret instanceof Vector) {
				lisence = (Lisence) ((Vector) ret).get(1);
				// The system name from the license has to be in UIManager before MainPlatform is
				// built below, since the platform reads systemName from there.
				if (lisence != null)
					UIManager.put("systemName", lisence.getSysname());
				ret = ((Vector) ret).get(0);
			}
			// “关于”窗口的内容：系统名称和授权用户
			UIManager.put("system.about", lisence == null ? UIManager.getString("systemName")
					: lisence.getSysname() + "<BR>" + lisence.getName());
			UserInfoData.single = (UserInfoData) ret;
			// 报表下拉列表的缓存(清除缓存时重新取得): 本地缓存目录在用户主目录下, 缓存索引启动时载入一次。
			// 本系统没有属性服务(getProperties), 只启用本地缓存
			NativeFileCacheControl.setNativePath("solrinix");
			SysPropertyImpl.init(-1, -1, true);
			NativeFileCacheControl.autoUpdateNativeIndexFile();
			MainPlatform platform = new MainPlatform(UserInfoData.single, -1, -1,
					UIManager.getString("systemName"));
			// 轮询服务器的消息管理器(9001)
			new NewNoticeClient(platform);
			return platform;
		}

		public void startTryLogin(String userID) {
		}

		public void loginFailed(String userID, String msg) {
		}

		/**
		 * 登录成功后关闭登录窗口
		 */
		public boolean loginOk(String userID) {
			return true;
		}
	}
}
