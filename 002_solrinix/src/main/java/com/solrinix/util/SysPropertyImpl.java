/*
 * Fetches property values and drop-down data from the server through SecureAccesser and keeps the
 * results in one static Hashtable that every getter shares. init must run before getProperties and
 * the getProperty overloads built on it, which refuse to work while either id is still -1. The
 * combo-data getter can also use NativeFileCacheControl, checking memory first and the file
 * second. reset drops the memory cache and, when init enabled the native flag, asks for the native
 * index update.
 */
package com.solrinix.util;

import com.solrinix.client.ObjectFromServlet;
import com.solrinix.client.SecureAccesser;
import com.solrinix.frame.client.ReportRootPane;
import com.solrinix.swing.ComboItem;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;

public class SysPropertyImpl {
    /**
     * 属性值的内存缓存
     */
    static Hashtable cache = new Hashtable();

    /**
     *Catalog and operator id.在本系统中,这两个变量的取值是惟一的,因此采用静态管理的方式.
     */
    static int CATALOG = -1;
    /**
     * -1 marks "not initialized"; getProperties checks it together with CATALOG.
     */
    static int OPR = -1;
    public static void init(int catalog, int opr) {
        init(catalog, opr, false);
    }

    /**
     * Only stores the three values; because they are static, calling it again replaces them for
     * every caller.
     */
    public static void init(int catalog, int opr,boolean NativeCache) {
        SysPropertyImpl.CATALOG = catalog;
        SysPropertyImpl.OPR = opr;
        SysPropertyImpl.NativeFileCache=NativeCache;
    }

    /**
     * Wraps the single name in a one-element array and returns the first slot, which is null when
     * the request failed or the server returned null.
     */
    public static Object getProperty(int name, boolean isCache) {
        Object[] p = getProperties(new int[] {name}, isCache);
        return p != null ? p[0] : null;
    }

    public static Object getProperty(int name) {
        return getProperty(name, true);
    }

    /**
     * Swaps in a new Hashtable instead of clearing the old one, so every getter misses on its next
     * call and asks the server again.
     */
    public static void reset() {
        cache = new Hashtable();
        if (NativeFileCache){//如果使用了本地缓存
            NativeFileCacheControl.autoUpdateNativeIndexFile();
        }
    }

    public static Object getProperty(int name, Object arg) {
        return getProperty(name, arg, true);
    }

    public static Object getProperty(int name, Object arg, boolean isCache) {
        Object[] p = getProperties(new int[] {name}, new Object[] {arg},
                                   isCache);
        return p != null ? p[0] : null;
    }

    /**
     * 获取一个下拉列表框所需要的数据
     * @param comBh String 属性号,
     * @return Object
     */
    public static Object getDefaultProperty(String comBh) {
        return getDefaultProperty(comBh, null);
    }
    public static Object getDefaultProperty(String comBh, String where) {
        return getDefaultProperty(comBh, where, 0);
    }
    /**
     * Set only through init; when it is false, reset skips the native index update.
     */
    static boolean NativeFileCache=false;
    /**
     * 按缓存组区分缓存.
     * @param comBh String
     * @param where String
     * @param cacheGroup int 缓存组.
     * @return Object
     */
    public static Object getDefaultProperty(String comBh, String where,int cacheGroup) {
        return getDefaultProperty(comBh,where,cacheGroup,true);
    }
    /**
     *
     * @param comBh String
     * @param where String
     * @param cacheGroup int
     * @param isCache boolean
     * @return Object
     */
    public static Object getDefaultProperty(String comBh, String where,int cacheGroup,boolean isCache) {
        if (comBh == null) {
            return null;
        }
        // Example: comBh "A1" with no where and group 0 gives "A1_0_0"; a where clause is
        // represented only by its hashCode.
        String key=comBh+"_"+(where==null?"0":String.valueOf(where.hashCode()))+"_"+String.valueOf(cacheGroup);
        Object value =null;
        boolean isMemoryCache=NativeFileCacheControl.isMemoryCache(comBh);
        boolean isNativeCache=NativeFileCacheControl.isNativeCache(comBh);
        //如果是内存缓存且是NativeFileCache中存在,就返回
        if (isCache&&isMemoryCache ) {
            value = cache.get(key);
            if (value==null&&isNativeCache) {
                value = NativeFileCacheControl.readObjectFromFile(key);
                // Anything read from the file that is not a ComboItem[] is discarded, so the
                // server is asked instead.
                if (value==null||!(value instanceof ComboItem[]) ){
                    value=null;
                }
            }
        }
        if (value==null){
            ObjectFromServlet ofs = SecureAccesser.commitRequest(999999,
                    16,
                    new Object[] {new Integer(0), comBh, ReportRootPane.replaceStdSqlSymbol(where)});
            if (SecureAccesser.isSuccess(ofs,JOptionPane.getRootFrame())) {
                value=(ComboItem[]) ofs.getReturnedValue();
                //如果是内存缓存,就加入到内存缓存中去,如果还是NativeCache,就保存到文件中去.
                if (isCache&&isMemoryCache&&value!=null) {
                    cache.put(key,value);
                    if (isNativeCache){
                        NativeFileCacheControl.saveObjectToFile(key,value);
                    }
                }
            }
        }
        return value;

    }
    public static Object getDefaultProperty(int type, String table, String field,
                                            String where, String other) {
        // This overload defaults to no caching, unlike the other convenience overloads in this
        // class, which pass true.
        return getDefaultProperty(type, table, field,
                                            where, other,false);

    }

    public static Object getDefaultProperty(int type, String table, String field,
                                            String where, String other,boolean isCache) {
        Object value =null;
        String id = String.valueOf(type);
        // The key uses only type and the hash of where, so with caching on, calls that differ only
        // in table, field or other share one entry.
        String key = id +"-"+(where == null ? "0" : String.valueOf(where.hashCode()));
        if (isCache) {
            value=cache.get(key);
        }
        if (value==null){
            ObjectFromServlet ofs = SecureAccesser.commitRequest(999999,
                    12,
                    new Object[] {new Integer(type), table, field, where, other});
            if (SecureAccesser.isSuccess(ofs,JOptionPane.getRootFrame())) {
                value=ofs.getReturnedValue();
                if (isCache&&value!=null) {
                    cache.put(key,value);
                }
            }
        }
        return value;
    }

    public static Vector getPicProperty(int type, String table, String field,
                                       String where, String other, int weight,
                                       int height,boolean isCache) {
        // The key uses the where text itself rather than its hash: type 3 with where "x=1" gives
        // "3-x=1", and no where gives "3".
        String key=String.valueOf(type)+(where==null?"":("-"+where));
        Vector value =null;
        if (isCache) {
            value=(Vector) cache.get(key);
        }
        if (value==null){
            ObjectFromServlet ofs = SecureAccesser.commitRequest(999999,
                    14,
                    new Object[] {new Integer(type), table,field,where,other,  new Integer(weight),new Integer(height)});
            if (SecureAccesser.isSuccess(ofs,JOptionPane.getRootFrame())) {
                value=(Vector) ofs.getReturnedValue();
                if (isCache) {
                    cache.put(key,value);
                }
            }
        }
        return value;
    }

    public static Object[] getProperties(int[] names, Object[] arguments) {
        return getProperties(names, arguments, true);
    }

    /**
     * 获取一组属性的值,可使用缓存.
     * <br>null arguments is permit.
     * @param names int[]
     * @param arguments Object[]
     * @param isCache boolean
     * @return Object[]
     */
    public static Object[] getProperties(int[] names, Object[] arguments,
                                         boolean isCache) {
        // Fails fast with a RuntimeException until init has set both ids.
        if (CATALOG == -1 || OPR == -1) {
            throw new RuntimeException("还未进行初始化，请先调用init方法设置catalg和opr");
        }
        Object[] returnValue = new Object[names.length];
        Object value =null;
        for (int i = 0; i < names.length; i++) {
            value = null;
            String id = String.valueOf(names[i]);
            // Example: name 5 with argument "abc" gives "5-" followed by "abc".hashCode(); a null
            // arguments array or a null element gives "5-0". When arguments is non-null, it must
            // be at least as long as names.
            String key=id+"-"+(arguments!=null&&arguments[i]!=null?String.valueOf(arguments[i].toString().hashCode()):"0");
            if (isCache) {
                value=cache.get(key);
            }
            if (value==null){
                // Sends one request per name, carrying a one-element name array and either a
                // one-element argument array or null; the value is the first element of the
                // Object[] that comes back.
                ObjectFromServlet ofs = SecureAccesser.commitRequest(CATALOG,
                        OPR,
                        new Object[] {new int[] {names[i]},
                        arguments == null ? null : new Object[] {arguments[i]}});
                if (SecureAccesser.isSuccess(ofs,JOptionPane.getRootFrame())) {
                    value=((Object[]) ofs.getReturnedValue())[0];
                    if (isCache&&value!=null) {
                        cache.put(key,value);
                    }
                }
            }
            // A failed request leaves null in this slot, so the result always has names.length
            // entries in the order of names.
            returnValue[i]=value;
        }
        return returnValue;
    }

    public static Object[] getProperties(int[] names,boolean isCache) {
        return getProperties(names, null,isCache);
    }

    public static Object[] getProperties(int[] names) {
        return getProperties(names, true);
    }
}
