/*
 * Hands out decreasing negative instruction numbers and saves the next number with a timestamp in
 * a file in the working directory. This lets numbering resume after a restart on the same day. The
 * constructor reads the 12-byte record: an 8-byte big-endian time followed by a 4-byte big-endian
 * number. The synchronized nextNeg rewrites that record after every call, and the byte helpers
 * convert between values and the big-endian layout.
 */
package com.solrinix.stock;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

/**
 * 指令单号生成器。
 * 主要负责生成业务代理中指令的单号。
 *
 */
public final class InstNoGenerator {
    /**
     * Next number to hand out; it stays -1 when no usable record is found.
     */
    private int negNo = -1;

    /**
     * Relative path, resolved against the process working directory.
     */
    File noFile = new File("WMCS_instNo.ser");
    /**
     * Captured once at construction, so nextNeg saves this time rather than the time of each call.
     */
    Calendar today = Calendar.getInstance();

    public InstNoGenerator() {
        if (noFile.exists()) {
            FileInputStream fis = null;
            try {
                    fis = new FileInputStream(noFile);
                    //读12个字节，分两部分：long保存上次生成记录时的时间，int保存序号
                    byte[] bs = new byte[Math.min(12, fis.available())];
                    // A file shorter than 12 bytes leaves negNo at -1.
                    if (fis.read(bs) < 12) return;

                    Calendar lastDate= (Calendar)today.clone();
                    lastDate.setTime(new Date(getLong(bs, 0)));
                    // Only the day of month is compared. When it matches, numbering resumes from
                    // the file; otherwise it restarts at -1.
                    if (today.get(Calendar.DAY_OF_MONTH) ==
                        lastDate.get(Calendar.DAY_OF_MONTH)) {
                        // A stored negative value is used as is, so a saved -5 becomes the next
                        // number handed out.
                        negNo = getInt(bs, 8);
                        //负数都一律变为：0 => -1; 1 => -1;  2 => -2 ...
                        if (negNo >= 0)  negNo = (negNo == 0 ? -1 : -negNo);
                    }
            } catch (IOException ioex) {
            } finally {
                if (fis != null) try {fis.close(); } catch (IOException ioex2) {}
            }
        }
    }

    /**
     * 产生新的业务单号。
     * 单号为负数，依次递减，每生成一个号，都连同日期保存到文件。
     * @return 新生成的业务单号。
     */
    public synchronized int nextNeg() {
        //当前需要使用的号
        int nwNo = negNo--;
        FileOutputStream saveNoStream = null;
        try {
            //如果文件不存在，新建文件。
            if (!noFile.exists()) noFile.createNewFile();
            // Opening without append truncates the file, so the record is replaced rather than
            // appended.
            saveNoStream = new FileOutputStream(noFile);
            //保存时间和下一个序号。
            saveNoStream.write(getBytes(today.getTime().getTime()));
            // The stored value nwNo - 1 equals the decremented negNo: returning -3 stores -4,
            // which the next constructor resumes from.
            saveNoStream.write(getBytes(nwNo - 1));
        } catch (IOException ioex) {
        } finally {
            if (saveNoStream != null) {
                try {
                    saveNoStream.close();
                }
                catch (IOException ex) {
                }
            }
        }
        return nwNo;
    }

    /**
     * 从字节数组中提取long类型的字段。
     * @param longBytes 字节数组。
     * @param start 开始位
     * @return 返回的long结果。
     */
    long getLong(byte[] longBytes, int start) {
        // The low half is masked to unsigned, so a set top bit in it does not sign-extend and
        // subtract from the high half.
        return (((long)getInt(longBytes, 0)) << 32) + (getInt(longBytes, 4) & 0xFFFFFFFFL);
    }
    /**
     * 从字节数组中提取int类型的字段。
     * 提取顺序为由大向小。
     * @param intBytes 字节数组。
     * @param start 开始位
     * @return 返回的int结果。
     */
    int getInt(byte[] intBytes, int start) {
        // Big-endian assembly: the bytes 00 00 01 02 give 258.
        return ( ((intBytes[start] & 0xFF) << 24) +
            ((intBytes[start + 1] & 0xFF) << 16) +
            ((intBytes[start + 2] & 0xFF) << 8) +
            (intBytes[start + 3] & 0xFF) );
    }
    /**
     * 获取高位在前的字节数组表示。
     * 可以用来保存到文件。
     */
    byte[] getBytes(long value) {
        byte[] bs = new byte[8];
        // Unsigned shifts place the most significant byte first, matching the order getInt reads.
        bs[0] = (byte) (value >>> 56);
        bs[1] = (byte) (value >>> 48);
        bs[2] = (byte) (value >>> 40);
        bs[3] = (byte) (value >>> 32);
        bs[4] = (byte) (value >>> 24);
        bs[5] = (byte) (value >>> 16);
        bs[6] = (byte) (value >>> 8);
        bs[7] = (byte) (value);
        return bs;
    }
    /**
     * 获取高位在前的字节数组表示。
     * 可以用来保存到文件。
     */
    byte[] getBytes(int value) {
        byte[] bs = new byte[4];
        bs[0] = (byte) (value >>> 24);
        bs[1] = (byte) (value >>> 16);
        bs[2] = (byte) (value >>> 8);
        bs[3] = (byte) (value);
        return bs;
    }
}
