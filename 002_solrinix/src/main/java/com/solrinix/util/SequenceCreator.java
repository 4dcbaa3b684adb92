/*
 * Hands out sequence numbers kept in a database table. getSequence reads a sequence's current,
 * minimum and maximum values and its digit count, writes back current + 1, and returns the old
 * value zero-padded to the digit count. The one-argument form uses connection db1 and table
 * zc_sequence.
 */
package com.solrinix.util;

import com.solrinix.dbvisit.DB;
import com.solrinix.dbvisit.DBCheck;

import java.util.Vector;

public class SequenceCreator {
    /**
     * 取出当前的序列值并在库中原值基础上＋1
     * @param sequenceName 所取序列的名字
     * @param pname  连接数据库，一般为db1,根据实际而定。
     * @param sourceName  存放的是序列名字和相应数据只的数据库表名
     * @return 返回相应的序列值，如果取值失败，则返回无效值，一般为空值。
     */
    synchronized public static String getSequence(String sequenceName,
                                           String pname, String sourceName) {
        // The method is synchronized on the class object, which orders calls within this JVM only.
        DB db = new DB(pname);
        String sequence = "";
        StringBuffer sql = new StringBuffer();
        long currentValue = -1;
        long minValue = -1;
        long maxValue = -1;
        Vector returnValue = null;
        int digit = -1;
        // 转义单引号，防止SQL注入
        String escapedName = sequenceName == null ? null : sequenceName.replace("'", "''");


        sql.append("select currentvalue,minvalue,maxvalue,digit from ");
        sql.append(sourceName);
        sql.append(" where sequencename = '");
        sql.append(escapedName);
        sql.append("'");
        try {
            // 从数据库中取出所需要的信息：对应序列当前值、最小值、最大值、长度
            returnValue = db.getVData(sql.toString());
            // An empty result or an error marker leaves sequence empty, and only the first
            // matching row is used.
            if (returnValue.size() != 0 && !DBCheck.VDataIsError(returnValue)) {
                returnValue = (Vector) returnValue.elementAt(0);
                currentValue = Long.parseLong(returnValue.elementAt(0).toString());
                minValue = Long.parseLong(returnValue.elementAt(1).toString());
                maxValue = Long.parseLong(returnValue.elementAt(2).toString());
                digit = Integer.parseInt(returnValue.elementAt(3).toString());
                //判断序列当前值是否越界
                if (currentValue <= maxValue && currentValue >= minValue) {
                    //库中序列值＋1
                    currentValue = currentValue + 1;

                    // Reached only while current is within [min, max]. At current == max the row
                    // is still advanced to max + 1, so the next call falls out of range and
                    // returns an empty string.
                    sql = new StringBuffer();
                    sql.append("update ").append(sourceName).append(" set currentvalue =");
                    sql.append(currentValue);
                    sql.append(" where sequencename ='");
                    sql.append(escapedName);
                    sql.append("'");

                    Vector temp = new Vector(1);
                    temp.add(sql);
                    returnValue = db.updateData(temp);
                    if (!DBCheck.UpdateIsError(returnValue)) {
                        // The value handed out is the one read, not the one stored. Example:
                        // stored 42 with digit 5 returns 00042 and leaves 43 in the table.
                        sequence = "".concat(String.valueOf((currentValue - 1)));
                        if (sequence.length() < digit) {
                            // 左侧补零至指定长度
                            StringBuffer sbTemp = new StringBuffer();
                            int seqLen = sequence.length();
                            for (int i = seqLen; i < digit; i++) {
                                sbTemp.append("0");
                            }
                            sbTemp.append(sequence);
                            sequence = sbTemp.toString();
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // Any parse, query or update exception is printed, and the method returns the empty
            // string.
            ex.printStackTrace();
        } finally {
            // release is called on every path, including failures.
            db.release();
        }

        return sequence;
    }

    /**
     * 取出当前的序列值（默认使用db1这个连接数据库，库中存放序列值的表为：zc_sequence）
     * @param sequenceName 所需序列的名字
     * @return 返回正确的序列值，如果取值失败，返回错误值，一般为空值
     */
    public static String getSequence(String sequenceName) {
        return getSequence(sequenceName, "db1", "zc_sequence");
    }

}
