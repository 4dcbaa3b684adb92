/*
 * Receives one serialized Java object per request from a client applet, dispatches it, and writes
 * back a boolean success flag followed by a result object. service checks the "cc" and "us"
 * headers, may require an existing HttpSession, and reads the request body through a class filter.
 * It passes the object to getObject2Applet, which treats it as a List of catalog, operation and
 * parameter. Login and logout catalogs go to login and loginout. Other catalogs pass the
 * demo-count and session checks, then go to the subclass's catalog handler, with optional audit
 * logging. The DB handle, license and user table are static, so all servlet instances in the JVM
 * share them.
 */
package com.solrinix.servlet;

import com.solrinix.Lisence;
import com.solrinix.dbvisit.DB;
import com.solrinix.encrypt.GenerateKey;
import com.solrinix.log.LogWriter;
import com.solrinix.system.SysUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.NotSerializableException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.net.URLDecoder;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Subclasses must implement login and the catalog-based getObject2Applet, and may set
 * checkLisence, autoLog, checkSession or PRODUCT_DETAIL; the final service method fixes the wire
 * format for all of them.
 */
public abstract class ZCSecureServlet extends HttpServlet {

    /**
     * DB Class includes db info
     */
    protected static DB db;

    /**
     * getUser looks up entries here by user name; this class itself only reads the table.
     */
    protected static Hashtable userList = new Hashtable();

    /**
     * 请求中只读入Java、Swing和本系统的类，其它类在读入前就被拒绝
     */
    private static final ObjectInputFilter REQUEST_CLASSES = ObjectInputFilter.Config.createFilter(
            "java.**;javax.swing.**;com.solrinix.**;com.zaldeza.**;!*");

    public static final RuntimeException INVALID_USER = new RuntimeException(
            "无效用户");

    /**
     * 是否检查系统授权，由子类设置
     */
    protected boolean checkLisence = false;

    /**
     * 是否已经检查过系统授权
     */
    protected boolean lisneceChecked = false;

    /**
     * 子类标记产品详细信息,如SM-2000
     */
    protected String PRODUCT_DETAIL = "";

    /**
     * 幅值为－1,如果请求是登陆请求
     */
    protected static final int CATALOG_LOGIN = -1;

    /**
     * 幅值为－2,如果请求是退出登陆请求
     */
    protected static final int CATALOG_LOGINOUT = -2;

    /**
     * Created in init, so log() and service must not run before init has completed.
     */
    private LogWriter logger;

    /**
     * 开关是否显示相关信息
     */
    protected boolean DEBUG = true;

    /**
     * 是否检查Session
     */
    protected boolean checkSession = true;

    protected static final RuntimeException CATALOG_NOT_DEFINED =
            new RuntimeException("无效请求");

    /**
     * 系统序列号
     */
    protected static Lisence lisence = null;

    /**
     * true when running on a Java version lower than 1.4
     */
    private boolean decodeUserName = System.getProperty("java.version").compareTo("1.4") < 0;

    /**
     * 系统Log记录
     */
    protected boolean autoLog = false;

    /**
     * Static, so each servlet instance's init overwrites it with its own context's real root path.
     */
    public static String SERVER_PATH = "";

    /**
     *
     * @param config ServletConfig
     * @exception ServletException
     */
    public void init(ServletConfig config) throws ServletException {
        //debug verbose
        String debug = config.getInitParameter("debug");
        // A missing parameter turns debug on; "false", "no" or any other value turns it off. init
        // reads config directly because super.init has not stored the config yet, so no ${}
        // substitution applies here.
        DEBUG = debug == null || debug.equalsIgnoreCase("true") ||
                debug.equalsIgnoreCase("yes");
        logger = new LogWriter(this.getClass().getName(),
                               1);
        String logFile = config.getInitParameter("logFile");
        // An absent or empty logFile keeps the logger's default writer.
        if (logFile != null && logFile.length() > 0) {
            File f = new File(logFile);
            try {
                if (!f.exists()) {
                    // FileWriter without an append flag truncates an existing file, so each init
                    // starts the log file empty.
                    f.createNewFile();
                }
                //replace the default PrintWriter of logger
                logger.setPrintWriter(new PrintWriter(new FileWriter(logFile),
                        false));
            } catch (IOException ex) {
                // Only printed; the logger keeps its default writer and init continues.
                System.err.println(ex);
            }
        }

        // Runs before super.init; a subclass override must not rely on getServletConfig().
        initDb();
        SERVER_PATH = config.getServletContext().getRealPath("/");
        super.init(config);
    }

    /**
     * Overridable factory; because db is static, the last servlet instance to initialise sets the
     * DB all instances use.
     */
    protected void initDb() {
        db = new DB();
    }

    /**
     * 接受Applet请求，根据请求分类进行处理
     *
     * doGet()
     *
     * @param req HttpServletRequest
     * @param res HttpServletResponse
     * @exception IOException
     * @exception ServletException
     */
    public final void service(HttpServletRequest req,
                              HttpServletResponse res) throws IOException,
            ServletException {

        String ip = req.getRemoteAddr();
        String cc = req.getHeader("cc");
        String user = req.getHeader("us"); //用户
        String mkbm = req.getHeader("mkbm"); //模块代码
        String qxid = req.getHeader("qxid"); //权限代码
        // The "cc" header must be exactly "zc" and "us" must be present; otherwise the request is
        // logged and answered with 403 and no body.
        if (cc != null && user != null && cc.equals("zc")) {
            user = URLDecoder.decode(user);
            Object result = null;
            Boolean success = Boolean.FALSE;
            ObjectOutputStream out = null;
            try {
                if (checkSession) {
                    // Requests from users for which exceptUser returns true, or requests carrying
                    // login: true, skip the session requirement, because a login request has no
                    // session yet.
                    if (!exceptUser(user, ip) && !"true".equals(req.getHeader("login"))) {
                        // reject application not of HttpSession
                        if (req.getSession(false) == null) {
                            // The unread body is skipped before returning. The finally block still
                            // runs and sends false with this message, since success is still
                            // FALSE.
                            req.getInputStream().skip(req.getContentLength());
                            result = "请重新登录";
                            return;
                        }
                    }
                }
                ObjectInputStream in = new ObjectInputStream(req.getInputStream());
                // The filter is set before the first readObject. A class outside java,
                // javax.swing, com.solrinix or com.zaldeza is rejected with an
                // InvalidClassException. That is an IOException, so it is rethrown after finally
                // writes false and null.
                in.setObjectInputFilter(REQUEST_CLASSES);
                //read catalog of data object
                Object objFromApp = in.readObject();
                // Both mkbm and qxid are needed for the six-argument path; otherwise the overload
                // substitutes "" and "0".
                if (mkbm != null && qxid != null) {
                    //write standard object to client based on catalog and operation
                    result = getObject2Applet(req, user, mkbm, qxid,
                            objFromApp, ip);
                } else {
                    //write standard object to applet
                    result = getObject2Applet(req, user, objFromApp, ip);
                }
                //标识已完成成功操作
                success = Boolean.TRUE;
            } catch (IOException ie) {
                // Rethrown to the container, but only after the finally block has tried to write
                // the response.
                throw ie;
            } catch (Throwable ex) {
                // Any other failure, including a malformed request list, becomes a converted
                // message sent with success false. The exception's toString is used when it has no
                // message.
                result = MessageConvert.convert((ex.getMessage() != null) ? ex.getMessage() : ex.toString());
                //write error message to this server
                if (DEBUG) {
                    logger.log(ex, "", 1);
                }
            } finally {
                try {
                    // Every answer is a boolean then one object, so the client must read them in
                    // that order. A non-serializable result fails after the boolean is written and
                    // sets status 500.
                    out = new ObjectOutputStream(res.getOutputStream());
                    out.writeBoolean(success.booleanValue());
                    out.writeObject(result);
                    out.flush();
                } catch (NotSerializableException ex) {
                    System.err.println(ex);
                    res.setStatus(res.SC_INTERNAL_SERVER_ERROR);
                } catch (Throwable e) {
                    //other exceptions are ignored
                }
            }
        } else {
            //非法请求，返回错误
            logger.log(null, "Invalid request from " + ip,
                       1);
            res.setStatus(res.SC_FORBIDDEN);
        }
    }

    protected Object getObject2Applet(HttpServletRequest req, String user,
                                      Object objFromApp,
                                      String clientIP) throws Exception {
        // Default module code "" and permission code "0" for requests without mkbm and qxid
        // headers.
        return getObject2Applet(req, user, "", "0", objFromApp, clientIP);
    }

    /**
     * 根据Applet请求分类取出数据
     *
     * @param req   request
     * @param objFromApp 从applet收到的dataObject
     * @param clientIP IP地址
     *
     * @exception Exception
     * @return Object
     */
    protected Object getObject2Applet(HttpServletRequest req, String user,
                                      String mkbm, String qxid,
                                      Object objFromApp,
                                      String clientIP) throws Exception {

        // The object must be a List whose element 0 is the Integer catalog, element 1 the Integer
        // operation and element 2 the parameter. Anything else throws here and is reported to the
        // client by service.
        List list = (List) objFromApp;
        int catalog = ( (Integer) list.get(0)).intValue();
        int opr = ( (Integer) list.get(1)).intValue();
        if (catalog == CATALOG_LOGIN) {
            // The license is read once per servlet instance, on its first login, but the result is
            // stored in the static field shared by every instance.
            if (checkLisence && !lisneceChecked) {
                lisence = checkLisence();
                lisneceChecked = true;
            }
            Object loginObj = login(req, opr, list.get(2), user, clientIP);
            if (autoLog) {
                com.solrinix.log.AutoLog.log(db, "00", "1", user, "",
                                           "登陆地址=" + clientIP);
            }
            // With licensing on, the client receives a two-element Vector of the login result and
            // the license instead of the bare login result.
            if (checkLisence) {
                Vector retValue = new Vector(2);
                retValue.add(loginObj);
                retValue.add(lisence);
                return retValue;
            } else {
                return loginObj;
            }
        } else if (catalog == CATALOG_LOGINOUT) {
            Object loginObj = loginout(req, opr, list.get(2), user, clientIP);
            if (autoLog) {
                com.solrinix.log.AutoLog.log(db, "99", "1", user, "",
                                           "退出地址=" + clientIP);
            }
            return loginObj;
        }

        //-------------------------------------------------------------------------
        //试用版检查试用次数
        if (checkLisence && lisence != null && lisence.isDemo()) {
            int times = SysUtil.getDemoTimes(PRODUCT_DETAIL);
            int dbtimes = -1;
            // A local count of -1 is treated as 0, so it matches a database count of 0.
            if (times == -1) {
                times = 0;
            }
            Vector vec = db.getVDataWithPrepareStatement(
                    "select times from lisence where id = ?",
                    new Object[] {"00000001"});
            if (vec.size() == 0) {
                throw new RuntimeException("无任何试用信息，请与本公司联系！\n电 话:0000-00000000\nEmail:contact@vendor.example");
            }
            vec = (Vector) vec.get(0);
            dbtimes = Integer.parseInt(vec.get(0).toString());
            if (dbtimes != times || times > 5000) {
                throw new RuntimeException("您的试用次数已到，请与本公司联系！\n电 话:0000-00000000\nEmail:contact@vendor.example");
            }
            // The local count is written before the database row; both then hold times + 1.
            SysUtil.setDemoTimes(times + 1, PRODUCT_DETAIL);
            db.preparedUpdate(
                    "update lisence set times = ? where id = ?",
                    new Object[] {new Integer(times + 1), "00000001"},
                    false);
        }

        //-------------------------------------------------------------------------
        //检查session成功与否
        if (!checkSessionID(req.getSession() == null ? null : req.getSession().getId(), user, clientIP)) {
            throw new RuntimeException("zcSessionError");
        }

        //write standard object to client depends on catalog
        Object ret = null;
        // Only this call produces the return value; the logging below does not change it.
        ret = getObject2Applet(catalog, opr, list.get(2), mkbm, qxid, user,
                               clientIP);

        //-------------------------------------------------------------------------
        //系统Log记录
        if (autoLog) {
            // instanceof is false for null, so params is non-null only when the parameter is an
            // Object array.
            Object[] params = (list.get(2) != null && list.get(2) instanceof Object[]) ?
                              (Object[]) list.get(2) : null;
            if (params != null) {
                if (DEBUG) {
                    for (int i = 0, m = params.length; i < m; i++) {
                        System.out.println(new StringBuffer("params").append(
                                i + 1).append(" = ").append(params[i]));
                    }
                }
                // A three-element array is logged with element 2 as the new value and element 1 as
                // the old value.
                if (params.length == 3) {
                    Object old = params[1];
                    Object nw = params[2];
                    com.solrinix.log.AutoLog.log(db, mkbm, qxid, user, nw, old);
                } else {
                    com.solrinix.log.AutoLog.log(db, mkbm, qxid, user, params,
                                               null);
                }
            } else {
                // Without an array parameter, only the listed operations of catalog 1001 are
                // logged, with the same parameter as both new and old value.
                if (catalog == 1001) {
                    if (opr == 13 ||
                        opr == 7 ||
                        opr == 14 ||
                        opr == 8 ||
                        opr == 15 ||
                        opr == 9) {
                        com.solrinix.log.AutoLog.log(db, mkbm, qxid, user,
                                list.get(2), list.get(2));
                    }
                }
            }
        }

        return ret;
    }

    /**
     * 检查Session建立是否与服务器一致
     *
     * @param sessionID String
     * @param ip String
     * @param user String
     * @return boolean
     */
    protected boolean checkSessionID(String sessionID, String user,
                                     String ip) {
        // Subclasses override this to reject a session ID that does not match the user or IP.
        return true;
    }

    /**
     * 检查系统授权状态
     *
     * @return Lisence
     */
    private Lisence checkLisence() {
        // All license data comes from the lisence row with ID "00000001"; a missing row stops the
        // login.
        Lisence lis = new Lisence();
        Vector temp = db.getVDataWithPrepareStatement(
                "SELECT lisence,zckey,sysname,name FROM lisence WHERE ID = ?",
                new Object[] {"00000001"});
        if (temp.size() == 0) {
            throw new RuntimeException("没有任何授权信息，请与示例公司联系");
        }
        temp = (Vector) temp.get(0);
        lis.setLisence(temp.get(0).toString());
        lis.setZckey(temp.get(1).toString());
        lis.setSysname(temp.get(2).toString());
        lis.setName(temp.get(3).toString());

        // The license string and product detail are reduced to longs and checked with the
        // machine's MAC address and disk serial.
        long lisencelong = GenerateKey.encrypt(lis.getLisence().getBytes());
        long productlong = GenerateKey.encrypt(PRODUCT_DETAIL.getBytes());
        //get mac address and disk serial
        String[] sysInfo = SysUtil.getSysInfo();
        String macaddress = sysInfo[0];
        String diskserial = sysInfo[1];
        // An empty registration key aborts login with a message listing the MAC, disk serial and
        // license number. "demo" enables demo mode without a hardware check. Any other key must
        // pass checkInfo.
        if (lis.getZckey().length() > 0) {
            if (lis.getZckey().equals("demo")) {
                System.out.println("demo");
                lis.setDemo(true);
            } else {
                lis.setDemo(false);
                long disklong = GenerateKey.encrypt(diskserial.getBytes());
                long maclong = GenerateKey.encrypt(macaddress.getBytes());

                if (!GenerateKey.checkInfo(lisencelong, maclong, disklong,
                                           productlong, lis.getZckey())) {
                    //扩充授权信息
                    temp = db.getVDataWithPrepareStatement(
                            "SELECT zckey FROM extralis WHERE ID = ? and macaddress=? and diskserial=?",
                            new Object[] {"00000001", macaddress, diskserial});
                    if (temp.size() > 0) {
                        temp = (Vector) temp.get(0);
                        //校验扩展注册码
                        if (!GenerateKey.checkInfo(lisencelong, maclong, disklong,
                                productlong, temp.get(0).toString())) {
                            throw new RuntimeException(
                                    "您的扩展注册信息错误，请与系统管理员联系！");
                        }
                    } else {
                        throw new RuntimeException(
                                "您的注册信息错误，请与示例软件公司联系！");
                    }
                }
            }
        } else {
            throw new RuntimeException(
                    "您还没有注册，请将如下信息:\n1、\"" + macaddress + "\"\n2、\"" +
                    diskserial + "\"\n3、您的授权号:\"" + lis.getLisence() +
                    "\"\n4、您的公司全称\n发给示例公司以获取合法的注册码\n电子邮箱地址为:contact@vendor.example");
        }
        // Reached in demo mode or after a successful main or extra key check; every failure path
        // throws.
        return lis;
    }

    /**
     * 处理用户登录信息
     *
     * login()
     *
     * @param req HttpServletRequest
     * @param opr
     * @param param Object
     * @param user
     * @param ip String
     * @exception Exception
     * @return Object
     */
    protected abstract Object login(HttpServletRequest req, int opr,
                                    Object param, String user,
                                    String ip) throws Exception;

    /**
     * 处理用户退出登录
     *
     * loginout()
     *
     * @param req HttpServletRequest
     * @param opr
     * @param param Object
     * @param user
     * @param ip String
     * @exception Exception
     * @return Object
     */
    protected Object loginout(HttpServletRequest req, int opr,
                              Object param, String user,
                              String ip) throws Exception {
        // The default does nothing and returns null, which the client receives as a successful
        // logout result.
        return null;
    }

    /**
     * 根据Applet请求分类取出数据
     *
     * @param catalog 该请求的目录
     * @param opr 该请求实现的操作
     * @param param 参数
     * @param mkbm 客户端模块
     * @param qxid 操作权限
     * @param user 用户
     * @param clientIP IP地址
     * @exception Exception
     * @return Object 返回标准 Data Object
     */
    protected abstract Object getObject2Applet(int catalog, int opr,
                                               Object param, String mkbm,
                                               String qxid, String user,
                                               String clientIP) throws
            Exception;

    /**
     * Final, so every log call from subclasses goes to the configured logger.
     */
    public final void log(String msg, Throwable t) {
        logger.log(t, msg, 1);
    }

    /**
     * 静态方法，获取User
     *
     * @param userName String
     * @return Object
     */
    public static Object getUser(String userName) {
        return userList.get(userName);
    }

    /**
     * 判断用户是否免于Session检查
     *
     * @param user String
     * @param ip String
     * @return boolean
     */
    protected boolean exceptUser(String user, String ip) {
        // By default no user is exempt from the session requirement in service.
        return false;
    }

    /**
     * 替换参数值中的${变量}
     */
    public String getInitParameter(String name) {
        // Only the first ${...} is replaced. For example, "${doc.base}/logs/a.log" becomes the
        // context's real path followed by "/logs/a.log". "${}" is left unchanged because the
        // closing brace is searched from three characters after "${".
        String value = super.getInitParameter(name);
        if (value != null) {
            int indxStart, indexEnd;
            if ( (indxStart = value.indexOf("${")) >= 0 &&
                (indexEnd = value.indexOf('}', indxStart + 3)) > indxStart) {
                String variableName = value.substring(indxStart + 2, indexEnd);
                String variableValue = "doc.base".equals(variableName) ?
                        getServletContext().getRealPath("") :
                        System.getProperty(variableName);
                if (DEBUG && variableValue == null) {
                    System.out.println("Not found value for variable " +
                                       variableName);
                }
                // An unresolved variable is inserted as the text "null".
                value = value.substring(0, indxStart) + variableValue +
                        value.substring(indexEnd + 1);
            }
        }
        return value;
    }
}
