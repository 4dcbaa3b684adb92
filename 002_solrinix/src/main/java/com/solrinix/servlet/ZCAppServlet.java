/*
 * Serves the client's login, logout and business requests: init creates the frame, module and
 * notice managers on db, login checks the password and keeps a PurviewManager per user in
 * userList, and the catalog overload of getObject2Applet looks that entry up and passes the
 * request to the matching manager or to the script runner. A login request with opr -2 first
 * validates and stores a registration key.
 */
package com.solrinix.servlet;

import com.solrinix.app.data.AppConstant;
import com.solrinix.encrypt.GenerateKey;
import com.solrinix.frame.server.FrameServer;
import com.solrinix.frame.server.NewNoticeManager;
import com.solrinix.purview.data.UserInfoData;
import com.solrinix.purview.server.ModuleManager;
import com.solrinix.purview.util.PurviewManager;
import com.solrinix.system.SysUtil;
import com.solrinix.tools.db.ScriptExecuteProxy;

import java.util.List;
import java.util.Vector;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * 应用Servlet: 用户登录、退出, 并按请求目录把请求交给服务端的管理器
 * (999999 FrameServer, 1001 ModuleManager, 9001 NewNoticeManager(NewNoticeClient轮询), YEWU_SCRIPT 脚本执行(仅admin))
 *
 * init-param: productName 产品详细信息(授权检查用)
 */
public class ZCAppServlet extends ZCSecureServlet implements AppConstant {

	protected FrameServer frameServer;

	protected ModuleManager moduleManager;

	protected NewNoticeManager noticeManager;

	public void init(ServletConfig sc) throws ServletException {
		super.init(sc);
		checkLisence = true;
		autoLog = true;
		// registKey encrypts PRODUCT_DETAIL, so the productName init parameter has to be present
		// for key registration to work.
		PRODUCT_DETAIL = sc.getInitParameter("productName");
		frameServer = new FrameServer(db);
		moduleManager = new ModuleManager(db);
		noticeManager = new NewNoticeManager();
	}

	/**
	 * 注册登录(opr -2): 字段"key"的注册码正确时先存入lisence, 再照常检查授权并登录
	 */
	protected Object getObject2Applet(HttpServletRequest req, String user, String mkbm, String qxid,
			Object objFromApp, String clientIP) throws Exception {
		List list = (List) objFromApp;
		// objFromApp carries the catalog, the opr and a UserInfoData in that order; a wrong key
		// throws here, so the inherited login never runs.
		if (((Integer) list.get(0)).intValue() == CATALOG_LOGIN && ((Integer) list.get(1)).intValue() == -2)
			registKey((String) ((UserInfoData) list.get(2)).get("key"));
		return super.getObject2Applet(req, user, mkbm, qxid, objFromApp, clientIP);
	}

	/**
	 * 与InstallServer的OPR_CHECK相同: 授权号、本机网卡地址和磁盘序列号、产品详细信息校验注册码
	 */
	private void registKey(String key) {
		Vector temp = (Vector) db.getVDataWithPrepareStatement("SELECT lisence FROM lisence WHERE ID = ?",
				new Object[] {"00000001"}).get(0);
		String[] sysInfo = SysUtil.getSysInfo();
		try {
			// The licence number, two system info values and the product detail are each encrypted
			// and checked against key; on a match the key is saved in zckey of the same fixed-ID
			// row.
			if (GenerateKey.checkInfo(GenerateKey.encrypt(temp.get(0).toString().getBytes()),
					GenerateKey.encrypt(sysInfo[0].getBytes()), GenerateKey.encrypt(sysInfo[1].getBytes()),
					GenerateKey.encrypt(PRODUCT_DETAIL.getBytes()), key)) {
				db.preparedUpdate("UPDATE lisence SET zckey = ? WHERE ID = ?", new Object[] {key, "00000001"}, true);
				return;
			}
		} catch (NumberFormatException ex) {
		}
		// A mismatch and a NumberFormatException during the check both end in this same exception.
		throw new RuntimeException("注册码错误");
	}

	/**
	 * 检查用户名和密码, 建立Session并记下用户的权限
	 *
	 * @param param UserInfoData, 字段"mm"为密码(String或byte[])
	 * @return UserInfoData
	 */
	protected Object login(HttpServletRequest req, int opr, Object param, String user, String ip) throws Exception {
		// The password is either the mm field of a UserInfoData or the param itself; a byte[]
		// becomes a String in the platform charset before checking.
		Object pwd = param instanceof UserInfoData ? ((UserInfoData) param).get("mm") : param;
		if (pwd instanceof byte[])
			pwd = new String((byte[]) pwd);
		UserInfoData uid = moduleManager.checkUserInfo(user, pwd);
		req.getSession(true);
		userList.put(user, new PurviewManager(uid));
		return uid;
	}

	protected Object loginout(HttpServletRequest req, int opr, Object param, String user, String ip) throws Exception {
		// The user entry goes first, then getSession(false) ends an existing session without
		// creating one just to invalidate it.
		userList.remove(user);
		HttpSession session = req.getSession(false);
		if (session != null)
			session.invalidate();
		return null;
	}

	protected Object getObject2Applet(int catalog, int opr, Object param, String mkbm, String qxid, String user,
			String clientIP) throws Exception {
		PurviewManager pm = (PurviewManager) userList.get(user);
		if (pm == null)
			throw INVALID_USER;
		switch (catalog) {
		case YEWU_FRAME:
			return frameServer.manageOperation(opr, param, pm);
		case YEWU_PURVIEW:
			return moduleManager.manageOperation(opr, param, pm);
		case YEWU_NOTICE:
			return noticeManager.manageOperation(opr, param, pm);
		case YEWU_SCRIPT:
			// In the script catalog only opr 1 runs; other oprs get CATALOG_NOT_DEFINED like an
			// unknown catalog.
			if (opr == 1) {
				// 脚本可读写任何数据, 只有系统默认用户admin可以执行
				if (!"admin".equals(pm.getUser().getYhm()))
					throw new RuntimeException("您没有执行脚本的权限");
				new ScriptExecuteProxy(db).executeScript((String) param);
				return null;
			}
			throw CATALOG_NOT_DEFINED;
		default:
			throw CATALOG_NOT_DEFINED;
		}
	}
}
