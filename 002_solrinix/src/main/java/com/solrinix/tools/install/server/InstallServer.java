/*
 * Handles license registration requests from an installer. getObject2Applet unpacks an Object[]
 * whose first element is an Integer operation code and whose second is a Regist, then maintainZcxx
 * acts on that code. A check recomputes a serial number with GenerateKey from the authorization,
 * MAC address, disk id and the productName init parameter that init stores in PRODUCT_DETAIL. It
 * passes when that number equals the submitted SN, so init must run before any check. A successful
 * registration writes to the single lisence row with ID 00000001 and returns all modules, and the
 * init query reports whether that row's zckey is still blank.
 */
package com.solrinix.tools.install.server;

import com.solrinix.dbvisit.DB;
import com.solrinix.encrypt.GenerateKey;
import com.solrinix.purview.server.ModuleManager;
import com.solrinix.servlet.ZCSecureServlet;
import com.solrinix.system.SysUtil;
import com.solrinix.tools.install.data.Constant;
import com.solrinix.tools.install.data.Regist;

import java.util.Vector;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

public class InstallServer extends ZCSecureServlet implements Constant {
	DB db = new DB();
	public void init(ServletConfig sc) throws ServletException {
		super.init(sc);
		PRODUCT_DETAIL = sc.getInitParameter("productName");
	}
	
	protected Object getObject2Applet(int catalog, int opr, Object ofa,
									  String mkid, String qxid, String user, String ip) throws Exception {
		Object[] params = ofa != null && ofa instanceof Object[] ? (Object[])ofa : null;
	    // A first element that is not an Integer gives -1, which maintainZcxx rejects in its
	    // default case.
	    int type = params != null && params[0] instanceof Integer ? ((Integer)params[0]).intValue() : -1;
	    return maintainZcxx(type, (Regist)params[1]);
	}

	public Object maintainZcxx(int type, Regist nw) throws Exception {
		Object ret = null;
		switch (type) {
		case OPR_CHECK:
			ret = new Boolean(getCheckResult(nw));
			break;
		case OPR_SUCCESS:
			// The SN is checked again here, so the update below only runs for a serial number that
			// matches.
			if (!getCheckResult(nw))
				throw new RuntimeException("注册码错误");
			db.preparedUpdate("update lisence set lisence = ?, name = ?, zckey = ? where ID = ?", new Object[]{nw.getAuthorization(), nw.getCompany(), nw.getSN(), "00000001"}, true);
			ret = new ModuleManager().getAllModule();
			break;
		case OPR_GET_SYS:
			// 获取本机器的网卡地址、本机磁盘的序列号等
			ret = SysUtil.getSysInfo();
			break;
		case OPR_INIT:
			// 获取注册码，相应的信息
			Vector temp = db.getVDataWithPrepareStatement("select zckey,sysname from lisence where ID = ?", new Object[]{"00000001"});
			boolean result = true;
			if (temp.size() > 0) {
				temp = (Vector)temp.get(0);
				// True means not yet registered: a null zckey, or one that is only whitespace,
				// gives true, while "123" gives false. The caller gets [that Boolean, sysname].
				result = (temp.get(0) == null || temp.get(0).toString().trim().equals(""));
				ret = new Object[]{new Boolean(result), temp.get(1)};
			} else
				throw new RuntimeException("注册信息获取错误");
			break;
		default:
			throw new RuntimeException("未知服务");
		}
		return ret;
	}

	protected boolean exceptUser(String user, String ip) {
		// Only the exact, case-sensitive user name install returns true.
		if (user.equals("install"))
			return true;
		return false;
	}

	protected boolean getCheckResult(Regist info) {
		long sn = GenerateKey.generateKey(info.getAuthorization(), info.getMacAddr(), info.getHDid(), PRODUCT_DETAIL);
		// A non-numeric SN makes Long.parseLong throw NumberFormatException, which propagates
		// instead of returning false.
		if (Long.parseLong(info.getSN()) == sn)
			return true;
		else
			return false;
	}

	protected Object login(HttpServletRequest req, int catalog, Object param, String user, String ip) throws Exception {
	  return null;
	}
}
