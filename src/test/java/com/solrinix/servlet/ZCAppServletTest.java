/*
 * Drives ZCAppServlet directly through getObject2Applet, with config, context, request and session
 * objects built by java.lang.reflect.Proxy instead of HTTP. startServlet points user.home at a
 * temp folder before the first servlet is initialised, and that one servlet is shared by the
 * tests. Each test logs in before its other requests, and results are checked both from return
 * values and by querying ZCSecureServlet.db. The licence test clears the stored key and uses a
 * second servlet that has not skipped the check.
 */
package com.solrinix.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.solrinix.purview.data.Module;
import com.solrinix.purview.data.ModuleStructure;
import com.solrinix.purview.data.UserInfoData;
import com.solrinix.purview.data.YHXX;
import com.solrinix.swing.ComboItem;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The application servlet against a fresh H2 database in a temp home folder, created from the
 * shipped schema. Requests go in as the servlet's service() hands them on: [catalog, opr, data].
 * Apart from the licence test, the tests begin behind the licence check (lisneceChecked).
 */
public class ZCAppServletTest {

	private static ZCAppServlet servlet;

	@BeforeClass
	public static void startServlet() throws Exception {
		File home = Files.createTempDirectory("zcapp").toFile();
		// Set before newServlet runs init, so the servlet finds the temp folder as its home.
		System.setProperty("user.home", home.getPath());
		servlet = newServlet();
		// Only the shared servlet skips the licence check; newServlet leaves the flag unset, which
		// the licence test depends on.
		servlet.lisneceChecked = true;
	}

	private static ZCAppServlet newServlet() throws Exception {
		final Map params = new HashMap();
		params.put("productName", "SOLRINIX-ERP");
		// The context answers every call from an empty map: null for objects, false for booleans,
		// 0 for ints.
		final ServletContext context = (ServletContext) proxy(ServletContext.class, new HashMap());
		ServletConfig config = (ServletConfig) Proxy.newProxyInstance(ZCAppServletTest.class.getClassLoader(),
				new Class[] {ServletConfig.class}, new InvocationHandler() {
					public Object invoke(Object p, Method m, Object[] args) {
						if (m.getName().equals("getServletContext"))
							return context;
						// Only getServletContext and getInitParameter answer; productName is the
						// only parameter, and every other call returns null.
						return m.getName().equals("getInitParameter") ? params.get(args[0]) : null;
					}
				});
		ZCAppServlet s = new ZCAppServlet();
		s.init(config);
		return s;
	}

	/**
	 * A stand-in request or session: getSession gives one session, other calls answer from values.
	 */
	private static Object proxy(Class type, final Map values) {
		return Proxy.newProxyInstance(ZCAppServletTest.class.getClassLoader(), new Class[] {type},
				new InvocationHandler() {
					public Object invoke(Object p, Method m, Object[] args) {
						if (m.getName().equals("getSession")) {
							// A session is created on the first getSession() or getSession(true)
							// and then reused; getSession(false) before that returns null.
							if (!values.containsKey("session") && (args == null || Boolean.TRUE.equals(args[0])))
								values.put("session", proxy(HttpSession.class, new HashMap()));
							return values.get("session");
						}
						// A handler returning null for a primitive return type makes the proxy
						// call throw, so boolean and int methods get false and 0.
						if (m.getReturnType() == boolean.class)
							return Boolean.FALSE;
						return m.getReturnType() == int.class ? Integer.valueOf(0) : values.get(m.getName());
					}
				});
	}

	private static Object request(ZCAppServlet s, String user, int catalog, int opr, Object data) throws Exception {
		// Each call builds a new request with its own session, so nothing carries between requests
		// through the session.
		HttpServletRequest req = (HttpServletRequest) proxy(HttpServletRequest.class, new HashMap());
		List list = Arrays.asList(new Object[] {Integer.valueOf(catalog), Integer.valueOf(opr), data});
		return s.getObject2Applet(req, user, "", "0", list, "127.0.0.1");
	}

	private static Object login(ZCAppServlet s, String user, String password) throws Exception {
		UserInfoData ui = new UserInfoData();
		ui.setYhm(user);
		// The password goes in as raw bytes under "mm", and the request goes with catalog and opr
		// both -1.
		ui.put("mm", password.getBytes());
		return request(s, user, -1, -1, ui);
	}

	@Test(timeout = 60000)
	public void adminLogsInAndAWrongPasswordIsRefused() throws Exception {
		Vector ret = (Vector) login(servlet, "admin", "admin");
		UserInfoData uid = (UserInfoData) ret.get(0);
		assertEquals("admin", uid.getYhm());
		assertEquals(15, uid.getUserPurview("0102").getQx());
		// A successful login leaves a syslog_v row for admin with module code "00".
		assertTrue(ZCSecureServlet.db.getVData("SELECT mkmc FROM syslog_v WHERE yhm = 'admin' AND mkbm = '00'").size() > 0);
		try {
			login(servlet, "admin", "wrong");
			fail("logged in with a wrong password");
		} catch (RuntimeException ex) {
			// assertEquals on exceptions compares identity, so the servlet must throw the shared
			// INVALID_USER instance itself.
			assertEquals(ZCSecureServlet.INVALID_USER, ex);
		}
	}

	@Test(timeout = 60000)
	public void frameServerGivesComboItems() throws Exception {
		login(servlet, "admin", "admin");
		// Catalog 999999, opr 12 with [0, table, columns, condition, order]; ordering by YHZBM
		// puts group "01" first.
		ComboItem[] items = (ComboItem[]) request(servlet, "admin", 999999, 12,
				new Object[] {Integer.valueOf(0), "ZC_YHZ", "YHZBM,YHZMC", "", " ORDER BY YHZBM"});
		assertEquals("01", items[0].getId());
		assertEquals("系统管理员", items[0].getName());
	}

	@Test(timeout = 60000)
	public void moduleManagerAddsAUserWithItsRights() throws Exception {
		login(servlet, "admin", "admin");
		ModuleStructure ms = new ModuleStructure();
		// A two-level tree: root "01" with right value 1 and child "0102" under it with 3.
		Module root = new Module("01", "", "系统管理", 0, true, "", "", "");
		root.getYhzqx().setQx(1);
		ms.addModule(root);
		Module users = new Module("0102", "01", "用户管理", 1, true, "", "", "");
		users.getYhzqx().setQx(3);
		ms.addModule(users);
		YHXX user = new YHXX();
		user.setYhm("zhangsan");
		user.setYhxm("张三");
		user.setPassword("pw");
		user.setBz("");
		user.setModuleStructure(ms);
		// Opr 13 of catalog 1001 stores the user with its module rights; opr 16 reads them back by
		// user name.
		request(servlet, "admin", 1001, 13, user);

		ModuleStructure rights = (ModuleStructure) request(servlet, "admin", 1001, 16, "zhangsan");
		assertEquals(1, rights.getRootModuleList().length);
		assertEquals(3, rights.getModule("0102").getYhzqx().getQx());
		Vector ret = (Vector) login(servlet, "zhangsan", "pw");
		assertTrue(((UserInfoData) ret.get(0)).existsUserPurview("0102"));
		// only admin runs scripts
		try {
			// Catalog 1007 opr 1 would run the SQL text; for a non-admin it has to be refused.
			request(servlet, "zhangsan", 1007, 1, "DELETE FROM ZC_YHMKQX");
			fail("a user ran a script");
		} catch (RuntimeException ex) {
			assertEquals("您没有执行脚本的权限", ex.getMessage());
		}
		// Rows still in ZC_YHMKQX show the refused DELETE never ran.
		assertTrue(ZCSecureServlet.db.getVData("SELECT * FROM ZC_YHMKQX").size() > 0);
	}

	@Test(timeout = 60000)
	public void theLicenceCheckRefusesLoginWithoutARegistrationKey() throws Exception {
		// Clears the key so a servlet that has not skipped the check finds no registration.
		ZCSecureServlet.db.preparedUpdate("UPDATE lisence SET zckey = NULL WHERE ID = ?", new Object[] {"00000001"}, true);
		ZCAppServlet unchecked = newServlet();
		try {
			login(unchecked, "admin", "admin");
			fail("logged in without a registration key");
		} catch (RuntimeException ex) {
			assertTrue(ex.getMessage(), ex.getMessage().startsWith("您还没有注册"));
		}
		// registering from the login prompt: a made-up code, numeric or not, is refused and not stored
		for (String key : new String[] {"12345", "12ab"}) {
			UserInfoData ui = new UserInfoData();
			ui.setYhm("admin");
			ui.put("mm", "admin".getBytes());
			ui.put("key", key);
			try {
				// Opr -2 carries the code under "key" together with the login data.
				request(unchecked, "admin", -1, -2, ui);
				fail("registered with a made-up code");
			} catch (RuntimeException ex) {
				assertTrue(ex.getMessage(), ex.getMessage().startsWith("注册码错误"));
			}
		}
		// After both refusals the key still reads back as the cleared value, which getVData gives
		// as an empty string.
		assertEquals("", ((Vector) ZCSecureServlet.db.getVData("SELECT zckey FROM lisence").get(0)).get(0));
	}
}
