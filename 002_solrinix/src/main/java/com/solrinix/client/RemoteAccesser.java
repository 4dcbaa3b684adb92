/*
 * Sends requests to servlets by Java object serialization and wraps each reply in an
 * ObjectFromServlet. A static list holds one accessor per servlet URL, and its position is the
 * service index that the static commitRequest overloads take, with 0 as the default. The static
 * method packs catalog, operation and data into a list, and the chosen accessor posts it and reads
 * back a success flag and one object. The static user name goes out with every request.
 */
package com.solrinix.client;

import com.solrinix.util.ResourceLoader;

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

/**
 * This is the client side access tool to server-side servlet.<br>
 * You can configure server URL to multi of servlets.
 *
 */
public final class RemoteAccesser{
    /**
     * Loaded from the resource bundle the first time a connection is refused, then reused for
     * later failures.
     */
    private static String FAIL_TO_CONNECT = null;
    private static String NOT_FIND_SERVLET = null;
    /**
     * Raw list of RemoteAccesser objects; add appends, so the first URL added becomes service 0.
     */
    static private List instances = new ArrayList(1);
    private URL serverURL;
    private static String user;

    private RemoteAccesser(URL serviceURL){
        this.serverURL = serviceURL;
    }

    public static void setUser(String user){
        RemoteAccesser.user = user;
    }
    
    public static void addServiceURL(String serviceURL) throws MalformedURLException{
        instances.add(new RemoteAccesser(new URL(serviceURL)));
    }

    public static void addServiceURL(URL serviceURL){
        instances.add(new RemoteAccesser(serviceURL));
    }

    public static void setServiceURL(int index, URL serviceURL){
        instances.set(index, new RemoteAccesser(serviceURL));
    }
    
    public static boolean hasSetServerURL(){
        return hasSetServerURL(0);
    }
    
    /**
     * True when an accessor exists at index: with two URLs added, indices 0 and 1 give true and 2
     * gives false.
     */
    public static boolean hasSetServerURL(int index){
        return instances.size() > index;
    }
    
    public static URL getServerURL(){
        return getServerURL(0);
    }
    
    public static URL getServerURL(int index){
        return ((RemoteAccesser)instances.get(index)).serverURL;
    }
    
    public static ObjectFromServlet commitRequest(int catalog, int opr, Object data){
        return commitRequest(0, catalog, opr, data);
    }
    public static ObjectFromServlet commitRequest(int serviceIndex, int catalog, int opr, Object data){
        return commitRequest(serviceIndex, catalog, opr, data, true);
    }
    public static ObjectFromServlet commitRequest(int catalog, int opr, Object data, boolean doInput){
        return commitRequest(0, catalog, opr, data, doInput);
    }
    
    /**
     * 综合业务提交方法
     * @param serviceIndex int 服务序号
     * @param catalog int 业务类型标识
     * @param opr int 操作标识
     * @param data Object 业务数据对象
     * @param doInput boolean 是否将返回数据从服务器读回
     * @return ObjectFromServlet 返回数据封装对象
     */
    public static ObjectFromServlet commitRequest(int serviceIndex, int catalog, int opr, Object data, boolean doInput){
        if(serviceIndex < 0 || serviceIndex >= instances.size())
            throw new IllegalArgumentException("Not defined service " + serviceIndex);

        // The server reads the body by position: catalog first, operation second, business data
        // third.
        List all = new ArrayList(3);
        all.add(new Integer(catalog));
        all.add(new Integer(opr));
        all.add(data);

        return ((RemoteAccesser)instances.get(serviceIndex)).commitRequest(all, doInput);
    }

    ObjectFromServlet commitRequest(List data, boolean doInput){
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
            // A failure to open leaves success false and puts the message in the returned value
            // instead of throwing.
            ofs.setReturnedValue(ex.toString() + " caught when openning connection");
            return ofs;
        }

        String error = null;
        try {
            conn.setDoOutput(true);
            // With doInput false the reply is never read, so the result keeps success false and a
            // null value unless an error is recorded.
            conn.setDoInput(doInput);
            conn.setUseCaches(false);
            setFixedHeader(conn);

            out = new ObjectOutputStream(conn.getOutputStream());
            out.writeObject(data);
            out.close();

            if(doInput){
                in = new ObjectInputStream(conn.getInputStream());
                // The reply carries a boolean success flag followed by one object;
                // setReturnedValue splits a String containing "@#$" into value and detail.
                ofs.setSuccess(in.readBoolean());
                ofs.setReturnedValue(in.readObject());
                in.close();
            }
        }
        catch (ConnectException ex) {
            System.err.println(ex);
            if (FAIL_TO_CONNECT == null)
                FAIL_TO_CONNECT = ResourceLoader.getString("failToConnect");
            error = FAIL_TO_CONNECT;
        }
        catch(FileNotFoundException ex){
            if (NOT_FIND_SERVLET == null)
                NOT_FIND_SERVLET = ResourceLoader.getString("cannotFindServlet");
            // The null-key header is the status line, such as "HTTP/1.1 404 Not Found"; a 404
            // gives the formatted bundle message, and any other status line becomes the error
            // itself.
            String statusHeader = conn.getHeaderField(null);
            if(statusHeader.indexOf(String.valueOf(HttpURLConnection.HTTP_NOT_FOUND))
                != -1)
                error = MessageFormat.format(NOT_FIND_SERVLET, ex.getMessage());
            else
                error = statusHeader;
        }
        catch (Throwable ex) {
            // Any other failure, such as a missing class while reading the reply object, is
            // reported through its toString.
            error = ex.toString();
        }
        finally{
            if(out != null) try { out.close(); } catch (IOException ignore) {}
            if(in != null) try { in.close(); } catch (IOException ignore) {}
            // A recorded error overrides anything already read, so the caller sees success false
            // with the message.
            if(error != null){
                ofs.setSuccess(false);
                ofs.setReturnedValue(error);
            }
        }
        return ofs;
    }

    private void setFixedHeader(URLConnection conn){
        conn.setRequestProperty("cc", "zc");
        conn.setRequestProperty("us", URLEncoder.encode(user));
    }
}
