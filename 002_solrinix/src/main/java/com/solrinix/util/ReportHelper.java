/*
 * Fills an RWTableModel with a cross-tab report built from two server queries: xsql records become
 * column groups and ysql records become rows. create2DTable sets the headers, then merges
 * consecutive ysql records that share a row header into one row through setXValue. setXValue
 * places values by matching a record's id to a header id. Per-row and per-column totals can then
 * be added, summed with BigDecimal, so the cells must hold numeric strings.
 */
package com.solrinix.util;

import com.solrinix.client.ObjectFromServlet;
import com.solrinix.client.SecureAccesser;
import com.solrinix.swing.ComboItem;
import com.solrinix.swing.RWTableModel;

import java.math.BigDecimal;
import java.util.Vector;

public class ReportHelper {
    public static void create2DTable(
            String xsql,
            Vector subtitle,
            Vector other,
            int index,
            String ysql,
            boolean xhj,
            boolean yhj,
            RWTableModel model) {
        create2DTable("  ", xsql, subtitle, other, index, ysql, xhj, yhj, model);
    }

    /**
     * Clears the model first, so each call rebuilds the report. index must be the first group
     * column, other.size() + 1, for the row totals to step through matching subtitle columns.
     */
    public static void create2DTable(
            String name,
            String xsql,
            Vector subtitle,
            Vector other,
            int index,
            String ysql,
            boolean xhj,
            boolean yhj,
            RWTableModel model) {

        Vector v, value, ret, retValue, vec, nextrecord;
        ObjectFromServlet ofs, os; //得到其它列的servlet
        int k = 0, p = 0;
        model.setRowCount(0);
        ofs = SecureAccesser.commitRequest(1001, 3, xsql);
        if (SecureAccesser.isSuccess(ofs, null)) {
            retValue = (Vector) ofs.getReturnedValue();
            v = new Vector(); //设置列头
            v.add(new ComboItem(" ", name));

            for (int i = 0; i < other.size(); i++) {
                v.add(new ComboItem(String.valueOf(String.valueOf(other.get(i))).concat(""), String.valueOf(String.valueOf(other.get(i))).concat("")));
            }
            // Each xsql record with a non-empty id (element 0) adds subtitle.size() adjacent
            // columns that share that id, labelled with element 1 plus the subtitle. For example,
            // subtitles [qty, amt] and record [7, North] add two columns with id 7.
            for (int i = 0; i < retValue.size(); i++) {
                ret = (Vector) retValue.get(i);
                if (ret.get(0) != null && !ret.get(0).equals("")) {
                    for (int t = 0; t < subtitle.size(); t++) {
                        v.add(new ComboItem(String.valueOf(String.valueOf(ret.get(0))).concat(""),
                                String.valueOf(String.valueOf(new StringBuffer(String.valueOf(String.valueOf(ret.get(1)))).append(" ").append(subtitle.get(t)))))); //设值
                    }
                }
            }
            // One total column per subtitle goes last, and the row totals below write into these
            // final subtitle.size() positions.
            if (xhj && v.size() > 1) {
                for (int t = 0; t < subtitle.size(); t++) {
                    v.add(new ComboItem("合计", String.valueOf(String.valueOf(subtitle.get(t))).concat("合计")));
                }
            }
            model.setColumnIdentifiers(v);
            os = SecureAccesser.commitRequest(1001, 3, ysql);

            if (SecureAccesser.isSuccess(os, null)) {
                value = (Vector) os.getReturnedValue();
                if (value.size() == 1) {
                    ret = (Vector) value.get(0);
                    model.insertRow(k++, new Object[]{ret.get(1)});
                    setXValue(k - 1, ret, v, other.size(), subtitle.size(), model);
                } else {
                    // i is advanced by the inner loop, which always sets it to the next record to process
                    for (int i = 0; i < value.size() - 1; ) {
                        // Records must arrive grouped by row header (element 1), because only
                        // adjacent equal headers merge. Trace for headers A, A, B: record 0 opens
                        // row A, record 1 merges into it, and record 2 differs and is last, so it
                        // gets its own row. Then i = 2 ends the loop, which runs only while i <
                        // size - 1.
                        ret = (Vector) value.get(i); //设置行头
                        model.insertRow(k++, new Object[]{ret.get(1)});
                        setXValue(k - 1, ret, v, other.size(), subtitle.size(), model);
                        int j = i + 1;
                        while (j < value.size()) {
                            nextrecord = (Vector) value.get(j);

                            if (nextrecord.get(1).equals(ret.get(1))) { //当前列值等于下一行的行头值，则设置真个横向值
                                setXValue(k - 1, nextrecord, v, other.size(), subtitle.size(), model);
                                if (j == value.size() - 1) {
                                    i = j;
                                    break;
                                }
                                j++;
                                continue;
                            }
                            // The outer loop never starts at the last index, so a differing last
                            // record needs its row here.
                            if (j == value.size() - 1) { //对比最后一个
                                model.insertRow(k++, new Object[]{nextrecord.get(1)});
                                setXValue(k - 1, nextrecord, v, other.size(), subtitle.size(), model);
                            }
                            i = j;
                            break;
                        }
                    }
                }
                if (xhj && v.size() > 1) {//添加x轴合计
                    // Example with one other column, index 2, two subtitles and two groups:
                    // columns 2 and 4 sum into 6, and columns 3 and 5 sum into 7. The q bound
                    // keeps the total columns out of the sum, and empty cells count as 0.
                    for (int p1 = 0; p1 < k; p1++) {
                        vec = model.getRow(p1);
                        for (int t = 0; t < subtitle.size(); t++) {
                            BigDecimal totalnum = new BigDecimal(0);
                            for (int q = index + t; q < vec.size() - subtitle.size(); q = q + subtitle.size()) {
                                BigDecimal item = new BigDecimal(vec.get(q) != null && !vec.get(q).equals("") ? (String) vec.get(q) : "0");
                                totalnum = totalnum.add(item);
                            }
                            model.setValueAt(totalnum.toString(), p1, v.size() - subtitle.size() + t);
                        }
                    }
                }
                // k is bumped past the new row, so the inner loop sums the k - 1 data rows above
                // it, for every column from index on.
                if (yhj && k > 0) { //添加y轴合计
                    model.insertRow(k++, new Object[]{"合计"});
                    for (p = index; p < v.size(); p++) {
                        BigDecimal totalnum = new BigDecimal(0);
                        for (int q = 0; q < k - 1; q++) {
                            BigDecimal item = new BigDecimal((model.getValueAt(q, p) != null && !model.getValueAt(q, p).equals(""))
                                    ? (String) model.getValueAt(q, p) : "0");
                            totalnum = totalnum.add(item);
                        }
                        model.setValueAt(totalnum.toString(), k - 1, p);
                    }
                }
            }
        }
    }

    /**
     * Elements 2 to other + 1 fill columns 1 to other. The next subtitle values go into the first
     * header group whose id equals element 0, and a record that matches no header writes no group
     * values.
     */
    public static void setXValue(int k, Vector value, Vector yvec, int other, int subtitle, RWTableModel model) {
        for (int i = 0; i < other; i++) {
            model.setValueAt(value.get(i + 2), k, i + 1);
        }
        int m = other + 1;
        while (m < yvec.size()) {

            if (value.get(0).equals(((ComboItem) yvec.get(m)).getId())) {
                int n = 0;
                for (; n < subtitle; n++) {
                    model.setValueAt(value.get(other + 2 + n), k, m++);
                }
                break;
            }
            m++;
        }
    }
}
