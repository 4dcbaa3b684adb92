/*
 * Keeps a per-user on-disk cache directory in step with server-side cache metadata. setNativePath
 * must run first: it fixes the directory and index file that every other helper reads through
 * getDatFile. autoUpdateNativeIndexFile then asks the server which ids are memory-cached or
 * disk-cached and when each last changed. It deletes the cached .DAT files whose stored time no
 * longer matches, and rewrites the index that maps id to time. isMemoryCache and isNativeCache
 * answer from the lists the last successful update filled, and the read/save helpers serialize
 * whole objects to and from .DAT files in that directory.
 */
package com.solrinix.util;

import com.solrinix.client.ObjectFromServlet;
import com.solrinix.client.SecureAccesser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * 本地文件缓存控制
 */
public class NativeFileCacheControl {

    /**
     * Ids the server marks for memory or disk caching; they stay null until an update gets a
     * non-empty reply, and the two lookups return false while they are null.
     */
    private static Vector memoryCacheList = null;
    private static Vector nativeCacheList = null;
    /**
     * Set once by setNativePath and then shared by getDatFile and the delete and save steps;
     * getDatFile needs it to be non-null.
     */
    private static File nativePath = null;
    private static File nativeIndexFile = null;

    /**
     * @param prefix 本地缓存目录名（位于用户主目录下, 后加 .cache）, 索引文件名也以此为前缀
     */
    public static void setNativePath(String prefix) {
        // Only the first call with a non-null prefix takes effect, so later prefixes are ignored.
        if (nativePath == null && prefix != null) {
            // For example, prefix "rpt" gives <user.home>/rpt.cache/ .
            nativePath = new File(System.getProperty("user.home") + File.separator + prefix + ".cache" + File.separator);
            if (!nativePath.exists()) {
                nativePath.mkdirs();
            }
            // For example, prefix "rpt" gives the index file rpt_index.DAT inside that directory.
            nativeIndexFile = getDatFile(prefix + "_index");
        }
    }

    /**
     * 根据索引 文件自动更新本地文件 中的缓存数据
     */
    public static void autoUpdateNativeIndexFile() {
        // Both queries go to the server in one request, and the reply is read back as one result
        // vector per query, in this order.
        Vector sqls = new Vector(2);

        // Rows are (kind, id): kind 0 for every cached combo id, and kind 1 for combo ids with
        // LX=1 or ids listed in ZC_CACHE_LIST, so one id can come back under both kinds.
        StringBuffer sql = new StringBuffer("SELECT 0 AS LX, BH FROM REPORT_COMBOX WHERE ISCACHE=1 ");
        sql.append(" UNION ALL SELECT 1 AS LX, BH FROM REPORT_COMBOX WHERE ISCACHE=1 AND LX=1 ");
        sql.append(" UNION ALL SELECT 1 AS LX, A.CACHE_ID FROM ZC_CACHE_LIST A JOIN REPORT_COMBOX B ON A.CACHE_ID=B.BH WHERE ISCACHE=1");
        sqls.add(sql.toString());


        // The first query's text is already stored in sqls, so the buffer can be cleared and
        // reused.
        sql.setLength(0);
        sql.append("SELECT CACHE_ID, CACHE_GROUP, ");
        // Returns each id with its group and a 19-character timestamp; the CASE takes B's time
        // unless it is earlier than A's.
        sql.append("convert(char(19), CASE SIGN(DATEDIFF(second, A.LAST_MODIFIED, B.LAST_MODIFIED)) WHEN NULL THEN A.LAST_MODIFIED WHEN -1 THEN A.LAST_MODIFIED ELSE B.LAST_MODIFIED END , 20) ");
        sql.append(" FROM ZC_CACHE_LIST A LEFT JOIN REPORT_COMBOX B ON A.CACHE_ID=B.BH ");
        sql.append(" UNION ALL SELECT BH, 0, convert(char(19), LAST_MODIFIED, 20) FROM REPORT_COMBOX WHERE LX=1");
        sqls.add(sql.toString());

        Vector values = null;
        ObjectFromServlet ofs = SecureAccesser.commitRequest(999999, 17, new Object[]{new Integer(0), sqls});
        if (SecureAccesser.isSuccess(ofs, JOptionPane.getRootFrame())) {
            values = (Vector) ofs.getReturnedValue();
        }

        // A failed request or an empty reply returns here, leaving the lists, the index and the
        // files as they were.
        if (values == null || values.size() == 0) {

            return;
        }

        Vector isCacheVec = (Vector) values.get(0);
        Vector lastModifiedVec = (Vector) values.get(1);

        //保存内存缓存和本地缓存ID 数组
        memoryCacheList = new Vector();
        nativeCacheList = new Vector();

        //分开内存 与 本地缓存
        for (int i = 0; i < isCacheVec.size(); i++) {
            // Only a first column equal to the string "0" counts as memory; every other value
            // sends the id to the native list.
            Vector item = (Vector) isCacheVec.get(i);
            //内存
            if ("0".equals(item.get(0))) {
                memoryCacheList.add(item.get(1));
            }
            //本地
            else {
                nativeCacheList.add(item.get(1));
            }
        }

        //设置缓存上次修改时间
        HashMap timeMap = new HashMap(lastModifiedVec.size());
        // Holds only ids whose group is non-blank and not "0"; if an id repeats, a later row
        // overwrites the time and group of an earlier one.
        HashMap sysCacheGroup = new HashMap();
        for (Iterator it = lastModifiedVec.iterator(); it.hasNext();) {
            Vector item = (Vector) it.next();
            String id = (String) item.get(0);
            String lx = (String) item.get(1);
            String time = (String) item.get(2);

            timeMap.put(id, time);
            if (lx != null && lx.trim().length() > 0 && !"0".equals(lx)) {
                sysCacheGroup.put(id, lx);
            }
        }


        Set set = timeMap.keySet();
        //索引文件存在
        if (nativeIndexFile != null && nativeIndexFile.exists()) {

            //读取时间索引文件
            HashMap nativeIndex = (HashMap) readObjectFromFile(nativeIndexFile);
            //索引文件损坏时已被删除, 按空索引处理
            if (nativeIndex == null) {
                // readObjectFromFile returns null after deleting a file it cannot read, so the
                // code starts again from an empty index.
                nativeIndex = new HashMap();
            }

            // The key set is copied because the loop removes entries from nativeIndex.
            ArrayList keySet = new ArrayList(nativeIndex.keySet());
            //首先删除在服务器端已经没有的索引及其本地文件
            for (Iterator it = keySet.iterator(); it.hasNext();) {
                String key = (String) it.next();

                // An id the server no longer reports loses its index entry and every file named
                // "<id>_...".
                if (!set.contains(key)) {

                    nativeIndex.remove(key);

                    //删除本地文件
                    try {
                        deleteLeftLike(nativePath, key);
                    } catch (IOException ex) {
                        System.out.println("删除ID为{" + key + "}的文件失败！" + ex.toString());
                    }
                }
            }

            for (Iterator it = set.iterator(); it.hasNext();) {
                String id = (String) it.next();

                // Only disk-cached ids are checked and recorded, so ids that are only
                // memory-cached never enter a rebuilt index.
                if (!isNativeCache(id)) {
                    continue;
                }

                String newestTime = (String) timeMap.get(id);
                String nativeTime = (String) nativeIndex.get(id);


                // A stored time equal to the server's means the files are current; a missing entry
                // counts as changed.
                if (nativeTime != null && nativeTime.equals(newestTime)) {
                    continue;
                }

                // A delete failure is only printed, and the new time is still recorded below.
                try {
                    deleteLeftLike(nativePath, id);
                } catch (IOException ex) {
                    System.out.println("删除ID为{" + id + "}的文件失败！" + ex.toString());
                }

                // A changed id that has a group also removes every file ending "_<group>.DAT",
                // e.g. group "3" removes "X_3.DAT".
                if (sysCacheGroup.containsKey(id)) {
                    try {
                        deleteRightLike(nativePath, (String) sysCacheGroup.get(id));
                    } catch (IOException ex) {
                        System.out.println("删除缓存Level为{" + id + "}的文件失败！" + ex.toString());
                    }
                }

                nativeIndex.put(id, newestTime);
            }

            // The index is rewritten even when nothing changed.
            saveObjectToFile(nativeIndexFile, nativeIndex);
        }
        //不存在， 删除本地所有缓存
        else {
            // With no index there is nothing to compare against, so the whole directory is cleared
            // and the full server time map becomes the new index.
            try {
                deleteAll(nativePath);
            } catch (IOException ex) {
                System.out.println("删除目录失败！" + ex.toString());
            }
            // deleteAll removes the directory itself, so it is created again before the index is
            // written into it.
            nativePath.mkdirs();

            saveObjectToFile(nativeIndexFile, timeMap);
        }
    }

    public static boolean isMemoryCache(String id) {

        if (id != null && memoryCacheList != null) {
            for (int i = 0; i < memoryCacheList.size(); i++) {
                if (id.equals(memoryCacheList.get(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isNativeCache(String id) {
        if (id != null && nativeCacheList != null) {
            for (int i = 0; i < nativeCacheList.size(); i++) {
                if (id.equals(nativeCacheList.get(i))) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * For example, "rpt_index" gives <nativePath>/rpt_index.DAT.
     */
    public static File getDatFile(String fileName) {
        return new File(nativePath.getAbsolutePath() + File.separator + fileName + ".DAT");
    }

    protected static void deleteLeftLike(File f, String prefix) throws IOException {
        if (prefix == null) {
            return;
        }

        // The underscore makes the match exact: id "A01" deletes "A01_x.DAT" but not "A012.DAT".
        prefix = prefix + "_";

        if (!f.exists()) {
            throw new IOException("指定目录不存在【" + f.getName() + "】");
        }
        // A plain file is tested against the prefix itself; for a directory, only its direct
        // children are checked and nested directories are not entered.
        if (f.isFile()) {
            if (f.getName().startsWith(prefix))
                f.delete();
        } else {

            java.io.File[] subs = f.listFiles();
            for (int i = 0; i <= subs.length - 1; i++) {
                if (subs[i].getName().startsWith(prefix)) {
                    subs[i].delete();
                }
            }
        }
    }

    protected static void deleteRightLike(File f, String suffix) throws IOException {
        if (suffix == null) {
            return;
        }

        // The match is on the whole tail "_<suffix>.DAT", so suffix "3" does not match "X_13.DAT".
        suffix = "_" + suffix + ".DAT";

        if (!f.exists()) {
            throw new IOException("指定目录不存在【" + f.getName() + "】");
        }
        if (f.isFile()) {
            if (f.getName().endsWith(suffix))
                f.delete();
        } else {

            File[] subs = f.listFiles();
            for (int i = 0; i <= subs.length - 1; i++) {
                if (subs[i].getName().endsWith(suffix)) {
                    subs[i].delete();
                }
            }
        }
    }

    protected static void deleteAll(File f) throws IOException {
        if (!f.exists()) {
            throw new IOException("指定目录不存在【" + f.getName() + "】");
        }
        boolean rslt = true;
        // A single delete succeeds for a file or an empty directory; otherwise the contents are
        // removed depth-first and the directory is deleted again.
        if (!(rslt = f.delete())) {
            //首先清空文件夹下面的所有内容
            java.io.File[] subs = f.listFiles();
            for (int i = 0; i <= subs.length - 1; i++) {
                if (subs[i].isDirectory())
                    deleteAll(subs[i]);
                rslt = subs[i].delete();
            }
            rslt = f.delete();
        }
        // Only the last delete result decides whether to throw.
        if (!rslt) {

            throw new IOException("无法删除【" + f.getName() + "】");
        }
    }

    protected static Object readObjectFromFile(String fileName) {
        return readObjectFromFile(getDatFile(fileName));
    }

    /**
     * A missing file gives null; any read or deserialization failure prints the error, closes the
     * streams, deletes the file so the next run starts clean, and also gives null.
     */
    protected static Object readObjectFromFile(File file) {
        if (file == null || !file.exists()) {
            return null;
        }

        FileInputStream fis = null;
        ObjectInputStream in = null;
        try {
            fis = new FileInputStream(file);
            in = new ObjectInputStream(fis);
            Object data = in.readObject();
            in.close();

            return data;
        } catch (Exception e_) {
            String errorMsg = "读取用户自定义文件时出错：\n" + e_.toString();
            System.out.println(errorMsg);

            try {

                if (fis != null) {
                    try {
                        fis.close();
                        fis = null;
                    } catch (Exception ex) {
                    }
                }

                if (in != null) {
                    try {
                        in.close();
                        in = null;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                // If the delete fails, a message asks for the file to be removed by hand.
                if (!file.delete()) {
                    System.out.println("请手工删除文件：\n" + file.getAbsolutePath() + " \n以便下次正常使用。");
                }
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                        fis = null;
                    } catch (Exception ex) {
                    }
                }
                if (in != null) {
                    try {
                        in.close();
                        in = null;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
            return null;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                    fis = null;
                } catch (Exception ex) {
                }
            }
            if (in != null) {
                try {
                    in.close();
                    in = null;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    protected static void saveObjectToFile(String fileName, Object data) {
        saveObjectToFile(getDatFile(fileName), data);
    }

    /**
     * Replaces the file's contents with the serialized object; errors are printed and not thrown,
     * so callers cannot tell a failed save.
     */
    protected static void saveObjectToFile(File file, Object data) {
        FileOutputStream fos = null;
        ObjectOutputStream out = null;
        try {

            if (!file.exists()) {
                file.createNewFile();

            }

            fos = new FileOutputStream(file);
            out = new ObjectOutputStream(fos);
            out.writeObject(data);
        } catch (Exception e_) {
            String errorMsg = "保存信息时出错:\n" + e_.toString();
            System.out.println(errorMsg);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                    fos = null;
                } catch (Exception ex) {
                }
            }
            if (out != null) {
                try {
                    out.close();
                    out = null;
                } catch (Exception ex) {
                }
            }
        }
    }
}
