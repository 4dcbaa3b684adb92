/*
 * Posts serialized requests to servlets and wraps each reply in an ObjectFromServlet, adding
 * session login and permission headers. A static list of at most ten accessors starts with
 * setRootServlet, which fills index 0, and grows through addServiceURL. login posts catalog -1
 * with a login header, and that accessor keeps the reply's Set-Cookie or Set-Cookie2 value to send
 * on its later requests; commitRequest refuses the reserved catalogs -1 and -2. The user name and
 * the mkbm and qxid values that pop takes from a static Purview stack are shared by every accessor
 * and sent as headers.
 */
package com.solrinix.client;

import com.solrinix.purview.data.Purview;
import com.solrinix.swing.ZCFixPanel;
import com.solrinix.util.ResourceLoader;

import java.awt.Component;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Client side access tool to server-side servlets with login support.<br>
 * A login request stores the session cookie returned by the server,
 * which is sent with later requests.
 *
 */
public final class SecureAccesser{
    /**
     * Both messages are read from the resource bundle once, when the class is initialised.
     */
    private static final String FAIL_TO_CONNECT = ResourceLoader.getString("failToConnect");
    private static final String NOT_FIND_SERVLET = ResourceLoader.getString("cannotFindServlet");
    public static final String DEFAULT_SERVLET_ROOT = "http://localhost:8080/";
    /**
     * The limit counts the root servlet, so addServiceURL can add nine more.
     */
    private static final int MAX_SERVICE = 10;
    /**
     * Null until setRootServlet runs; the position in the list is the service index.
     */
    private static ArrayList instances = null;

    /**
     * Session cookies are held per accessor, so each servlet keeps its own session; both stay null
     * until a login reply sets one.
     */
    private transient CookieEntry cookie2;
    private transient CookieEntry cookie0;
    private URL serverURL;
    private static String user = "default";
    private static final int CATALOG_LOGIN = -1;
    private static final int CATALOG_LOGINOUT = -2;
    /**
     * Sent as the mkbm and qxid headers; only pop changes them.
     */
    private static String m_mkbm="";
    private static int m_qxid=0;
    /**
     * Holds the Purview objects pushed by callers; only pop reads it.
     */
    private static Stack stack = new Stack();
    
    private SecureAccesser(String url){
        try {
            serverURL = new URL(url);
        }
        catch (MalformedURLException ex) {
            throw new IllegalArgumentException(ex.getMessage());
        }
    }

    private static void setMkbmQxid(String mkbm,int qxid){
    	m_mkbm = mkbm;
    	m_qxid = qxid;
    }
    public static void push(Purview p){
    	// Pushing alone does not change the headers; they keep their values until pop.
    	stack.push(p);
    }
    
    public static Purview pop(){
    	// On an empty stack, or when a null was pushed, the headers stay unchanged and null is
    	// returned. Example: push A then B, and pop returns B and makes B's mkbm and qx the
    	// headers.
    	if(stack.size() > 0)
    	{
    		Purview purview = (Purview)stack.pop();
    		if(purview != null){
    			setMkbmQxid(purview.getMkbm(),purview.getQx());
    			return purview;
    		}
    	}
    	return null;
    }
    
    /**
     * Constructs an accesser for the given user and servlet URL.
     * It would be better to call {@link SecureAccesser#setRootServlet(String)} instead.
     * @param user String the user name sent to the server
     * @param serverURL String URL of the servlet, like
     * "http://localhost:8080/catalog/servletName"
     */
    public SecureAccesser(String user, String serverURL){
        // The object built here is not put in the list; setRootServlet creates the accessor that
        // requests actually use.
        setUser(user);
        setRootServlet(serverURL);
        if(instances.size() > 1)
            instances.trimToSize();
    }
    
    /**
     * Sets the URL of the first servlet, like
     * "http://localhost:8080/catalog/servletName".<br>
     * e.g.: setRootServlet("http://localhost:8080/catalog/purview/");
     * @param servlet root url, like "http://localhost:8080/"
     */
    public static synchronized void setRootServlet(String servlet){
        // Three cases: a null list is created and the URL added; an empty list gets the URL added;
        // otherwise index 0 is kept when its URL text is equal, else replaced.
        if(instances == null)
            instances = new ArrayList(1);
        else if(instances.size() > 0){
            SecureAccesser last = (SecureAccesser)instances.get(0);
            // The comparison is on exact text, so a trailing slash counts as a different URL;
            // keeping the same accessor keeps its login cookie.
            if(last.serverURL.toExternalForm().equals(servlet))
                return;

            // A fresh accessor has no cookie, so a changed root URL needs a new login.
            instances.set(0, new SecureAccesser(servlet));
            return;
        }
        instances.add(new SecureAccesser(servlet));
    }
    
    /**
     * How many servlet have been configured.
     * @return int
     */
    public static int countServletURLs(){
        return instances != null ? instances.size() : 0;
    }

    /**
     * Sets the user name sent to the server with every request.
     * @param user String
     */
    public static void setUser(String user){
        SecureAccesser.user = user;
    }

    public static boolean addServiceURL(String serviceURL){
        if(instances == null)
            throw new IllegalStateException("Not call <code>new ServletAcceser(String, String)");

        // Once ten accessors exist, the URL is ignored and false is returned.
        if(instances.size() >= MAX_SERVICE)
            return false;

        instances.add(new SecureAccesser(serviceURL));
        return true;
    }
    
    public static String getUser(){
        return user;
    }
    
    public static String getServerURL(){
        return getServerURL(0);
    }
    
    public static String getServerURL(int index){
        return ((SecureAccesser)instances.get(index)).serverURL.toExternalForm();
    }

    /** It never try to create a sub-path, just replace the old servlet.<br>
     * If you want to create a new one like a-sub-directory of the old, use
     * addServiceURL(String serviceURL).
     * @param index int
     * @param url String
     */
    public static void setServerURL(int index, String url){
        if(instances == null)
            throw new ArrayIndexOutOfBoundsException(0);
        // The index must already exist; the new accessor starts without a cookie.
        instances.set(index, new SecureAccesser(url));
    }
    
    public static ObjectFromServlet commitRequest(int catalog, int opr, Object data){
        return commitRequest(0, catalog, opr, data, true);
    }

    public static ObjectFromServlet commitRequest(int serviceIndex, int catalog, int opr, Object data){
        return commitRequest(serviceIndex, catalog, opr, data, true);
    }
    
    public static ObjectFromServlet commitRequest(int catalog, int opr, Object data, boolean doInput){
        return commitRequest(0, catalog, opr, data, doInput);
    }

    public static ObjectFromServlet commitRequest(int serviceIndex, int catalog, int opr, Object data, boolean doInput){
        if(serviceIndex < 0 || serviceIndex >= instances.size())
            throw new IllegalArgumentException("Not defined service " + serviceIndex);
        // The login and logout catalogs are reserved for login and loginout.
        if(catalog == CATALOG_LOGIN || catalog == CATALOG_LOGINOUT)
            throw new IllegalArgumentException("type can't be defined to " + catalog);
            
        // Body layout read by position on the server: catalog, operation, data.
        List all = new ArrayList(3);
        all.add(new Integer(catalog));
        all.add(new Integer(opr));
        all.add(data);
        
        return ((SecureAccesser)instances.get(serviceIndex)).commitRequest(all, doInput);
    }

    public static ObjectFromServlet login(int opr, Object data){
        return login(0, opr, data);
    }
    public static ObjectFromServlet loginout(int opr, Object data){
        return loginout(0, opr, data);
    }

    /**
     * Tells the first servlet, if one is set, that the user leaves, then clears the user.
     */
    public static void logout(){
        // Sends operation 0 with null data to the first servlet; the user is cleared afterwards,
        // so the logout request still carries the name.
        if(countServletURLs() > 0)
            loginout(0, null);
        setUser(null);
    }

    public static ObjectFromServlet login(int serviceIndex, int opr, Object data){
        if(serviceIndex < 0 || serviceIndex >= instances.size())
            throw new IllegalArgumentException("Not defined service " + serviceIndex);
        
        List all = new ArrayList(3);
        all.add(new Integer(CATALOG_LOGIN));
        all.add(new Integer(opr));
        all.add(data);

        // Login always reads the reply, since the session cookie comes from its headers.
        return ((SecureAccesser)instances.get(serviceIndex)).commitRequest(all, true);
    }
    
    public static ObjectFromServlet loginout(int serviceIndex, int opr, Object data){
        if(serviceIndex < 0 || serviceIndex >= instances.size())
            throw new IllegalArgumentException("Not defined service " + serviceIndex);
        
        List all = new ArrayList(3);
        all.add(new Integer(CATALOG_LOGINOUT));
        all.add(new Integer(opr));
        all.add(data);
        
        // Logout uses its own catalog and no login header; the stored cookie is kept and sent with
        // it.
        return ((SecureAccesser)instances.get(serviceIndex)).commitRequest(all, true);
    }
    
    protected ObjectFromServlet commitRequest(List data){
        return commitRequest(data, true);
    }
    
    protected ObjectFromServlet commitRequest(List data, boolean doInput){
        if(serverURL == null)
            throw new IllegalStateException("Please set servlet URL");
            
        ObjectInputStream in = null;
        ObjectOutputStream out = null;
        URLConnection conn = null;
        ObjectFromServlet ofs = new ObjectFromServlet();
        
        try {
            conn = serverURL.openConnection();
        }
        catch (IOException ex) {
            ofs.setReturnedValue(ex.toString() + " caught when openning connection");
            return ofs;
        }
        
        String error = null;
        // The first element must be an Integer catalog; -1 marks a login request.
        boolean toLogin = ((Integer)data.get(0)).intValue() == CATALOG_LOGIN;
        try {
            if(toLogin)
                conn.setRequestProperty("login", "true");

            conn.setDoOutput(true);
            conn.setDoInput(doInput);
            conn.setUseCaches(false);
            setFixedHeader(conn);
            
            out = new ObjectOutputStream(conn.getOutputStream());
            out.writeObject(data);
            out.close();

            if(doInput){
                in = new ObjectInputStream(conn.getInputStream());
                ofs.setSuccess(in.readBoolean());
                ofs.setReturnedValue(in.readObject());
                
                in.close();
                // The cookie is stored whenever a login reply is read, whether its success flag is
                // true or false.
                if(toLogin)
                    storeCookieValue(conn);
            }
        }
        catch (ConnectException ex) {
            error = FAIL_TO_CONNECT;
        }
        catch(FileNotFoundException ex){
            // A status line containing 404 gives the formatted not-found message; any other status
            // line is returned as the error text.
            String statusHeader = conn.getHeaderField(null);
            if(statusHeader.indexOf(String.valueOf(HttpURLConnection.HTTP_NOT_FOUND))
                != -1)
                error = MessageFormat.format(NOT_FIND_SERVLET, ex.getMessage());
            else
                error = statusHeader;
        }
        catch (Throwable ex) {
            error = ex.toString();
        }
        finally{
            // Cleanup runs only on error; after a normal exchange both streams are already closed.
            if(error != null){
                ofs.setSuccess(false);
                ofs.setReturnedValue(error);
                if(out != null) try { out.close(); } catch (IOException e) {}
                if(in != null) try { in.close(); } catch (IOException e) {}
                // Only HTTP connections are disconnected, which drops the failed connection.
                if(conn instanceof HttpURLConnection)
                    ((HttpURLConnection)conn).disconnect();
            }
        }
        return ofs;
    }
    
    private void setFixedHeader(URLConnection conn){
        // Every request sends the fixed cc header, the URL-encoded user, and the mkbm and qxid of
        // the last pop that found a Purview, or empty text and 0 before any.
        conn.setRequestProperty("cc", "zc");
        conn.setRequestProperty("us", URLEncoder.encode(user));
        conn.setRequestProperty("mkbm", m_mkbm);
        conn.setRequestProperty("qxid", String.valueOf(m_qxid));

        // At most one cookie header goes out, and Cookie wins over Cookie2 when both are stored.
        if(cookie0 != null)
            conn.setRequestProperty(cookie0.name, cookie0.value);
        else if(cookie2 != null)
            conn.setRequestProperty(cookie2.name, cookie2.value);
    }
    
    private void storeCookieValue(URLConnection c) {
        String s0, s2;
        // Set-Cookie is checked first, and Set-Cookie2 is read only when Set-Cookie gives no
        // value; an existing entry is updated in place.
        if ((s0 = cookieValue(c.getHeaderField("Set-Cookie"))) != null) {
            if (cookie0 == null) {
                cookie0 = new CookieEntry("Cookie", s0);
            } else {
                cookie0.value = s0;
            }
        } else if ((s2 = cookieValue(c.getHeaderField("Set-Cookie2"))) != null) {
            if (cookie2 == null) {
                cookie2 = new CookieEntry("Cookie2", s2);
            } else {
                cookie2.value = s2;
            }
        }
    }

    /**
     * check the result if success, if the value of
     * isSuccess equals false then show error information in a message dialog
     * with comp as owner.
     * 
     * @param data ObjectFromServlet
     * @param comp Component owner of the popup message dialog.
     * @param okTip boolean If is true and operation is successful,
     * okTipmsg is shown.
     * @param okTipmsg message shown if okTip is true and operation is successful.
     * @return boolean if operation was completed successful.
     */
    public static boolean isSuccess(ObjectFromServlet data,
                            Component comp, boolean okTip, String okTipmsg){
        boolean ok = data.isSuccess();
        if(ok && okTip)
            ZCFixPanel.showMessageDialog(comp, okTipmsg);
        else if(!ok){
            // A null returned value shows as empty text; a detail message switches to the
            // expandable details dialog.
            Object ex = data.getReturnedValue() == null ? "" : data.getReturnedValue();
            if(data.getDetail() == null)
                ZCFixPanel.showMessageDialog(comp, ex.toString());
            else ShowDetailsPane.showDetails(comp, ex.toString(), data.getDetail());
        }
        return ok;
    }
    
    public static boolean isSuccess(ObjectFromServlet data, Component comp){
        return isSuccess(data, comp, false, "操作成功！");
    }
    public static boolean isSuccess(ObjectFromServlet data, Component comp, boolean okTip){
        return isSuccess(data, comp, okTip, "操作成功！");
    }

    static String cookieValue (String s) {
        if (s == null) {
			return null;
        }
        // Keeps only the pair before the first semicolon, e.g. "sid=abc; Path=/" gives "sid=abc";
        // null stays null.
        int semicolon = s.indexOf(';');
        if (semicolon != -1) {
			return s.substring(0, semicolon);
        } else {
			return s;
        }
    }

    /** A cookie request header name and its value. */
    static final class CookieEntry {
        /**
         * The header to send, Cookie or Cookie2; value holds the stored pair and is changed in
         * place when a later login returns a new one.
         */
        String name;
        String value;

        CookieEntry(String aName, String aValue) {
            name = aName;
            value = aValue;
        }
    }
}
