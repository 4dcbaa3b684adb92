/*
 * Static helpers that draw a ticket layout made of VOData objects onto a Graphics and turn their
 * stored values into printable strings. drawString and getXOffset place aligned, spaced or wrapped
 * text. paintLine and paintLbl repeat a line or a label across the grid that a named column object
 * fills on one page, and getRealPaintedRowsForColumnObject and
 * getRealPaintedColumnsForColumnObject size that grid. The getPaintString methods choose among
 * toMoney, toMoneyList, convertToDecimal, deleteDecimalPoint and convertFormatString by an integer
 * mode stored on each object. getFilledSumColumns adds per-page or running totals into sum objects
 * through sum, and paging always slices a column's values as (page - 1) times the per-page count
 * from TicketModel.getPaintCountPerPage, so pages are numbered from 1.
 */
package com.solrinix.tools.tm.print;

import com.zaldeza.util.MultiPartNumber;
import com.solrinix.design.data.VOData;
import com.solrinix.tools.tm.ResourceLoader;
import com.solrinix.tools.tm.data.TicketModel;
import com.solrinix.tools.tm.gui.ImageVOData;
import com.solrinix.util.StringKit;
import com.solrinix.util.ZCToolKits;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.UIManager;

public class PaintHelper {

    /**
     * Private, so the class is used only through its static methods.
     */
    private PaintHelper() {
        super();
    }

    /**
     * 以左上角坐标绘制字串。
     *
     * @param g Graphics
     * @param str String
     * @param x0 int
     * @param y0 int
     */
    public static void drawString(Graphics g, String str, int x0, int y0,
            int width, int align, int gap, boolean wrapable) {
        // Draws str starting at x0, with y0 as the first baseline handed to Graphics. width bounds
        // alignment and wrapping, align picks center (1), right (2) or left (anything else)
        // through getXOffset, and gap adds that many pixels between characters; a negative gap
        // lays them out right to left. Null or empty text draws nothing.
        if (str == null || str.length() == 0) {
            return;
        }
        FontMetrics fm = g.getFontMetrics();
        // Wrapping stays on only for text longer than one character that StringKit.notNumber
        // accepts, so single characters and text it rejects are drawn unbroken even when wrapable
        // is true.
        if (wrapable) {
            wrapable = str.length() > 1 && StringKit.notNumber(str);
        }
        int indexNewLine;
        String pre;
        // The outer loop handles one '\n'-separated line per pass. An empty line draws nothing but
        // still moves y0 down by the font height.
        do {
            indexNewLine = str.indexOf('\n');
            pre = (indexNewLine < 0) ? str : str.substring(0, indexNewLine);
            if (pre.length() > 0) {
                String cuted;
                if (wrapable) {
                    // getCutString gives the piece to draw first, and the code then continues from
                    // that piece's length, treating it as a prefix. Without wrapping the whole
                    // line is one piece, so the inner loop below runs only once.
                    cuted = ZCToolKits.getCutString(pre, fm, width);
                } else {
                    cuted = pre;
                }
                do {
                    // gapTotal is the spacing spread across the piece, (length - 1) * gap; for
                    // example 5 characters with gap 3 give 12.
                    int x = getXOffset(fm, cuted, width, x0, align, (gap == 0) ? 0 : (cuted.length() - 1) * gap);
                    // With a gap each character is drawn alone. A positive gap moves x right by
                    // the character width plus the gap, and a negative gap moves it left by the
                    // gap plus the width, so the characters run leftwards from the start that
                    // getXOffset returned.
                    if (gap != 0) {
                        char[] allCharacters = cuted.toCharArray();
                        for (int i = 0; i < allCharacters.length; i++) {
                            char c = cuted.charAt(i);
                            g.drawChars(allCharacters, i, 1, x, y0);
                            x += gap;
                            if (gap > 0) {
                                x += fm.charWidth(c);
                            } else {
                                x -= fm.charWidth(c);
                            }
                        }

                    } else {
                        g.drawString(cuted, x, y0);
                    }
                    // The loop stops once the piece covers the rest of the line. Otherwise the
                    // remainder is cut again, and a remainder shorter than two characters is taken
                    // whole.
                    if (cuted.length() >= pre.length()) {
                        break;
                    }
                    pre = pre.substring(cuted.length());
                    if (pre.length() < 2) {
                        cuted = pre;
                    } else {
                        cuted = ZCToolKits.getCutString(pre, fm, width);
                    }
                    // Wrapped continuation pieces move down by the font ascent only, while the
                    // step after each '\n'-separated line uses the full font height.
                    y0 += fm.getAscent();
                } while (pre.length() > 0);
            }
            y0 += fm.getHeight();
            str = (indexNewLine < 0) ? "" : str.substring(indexNewLine + 1);
        } while (str.length() > 0);
    }

    public static int getXOffset(FontMetrics fm, String text, int realWidth,
            int x0, int align, int gapTotal) {
        // Returns the x of the first character. Align 1 and 2 subtract the text width and the
        // absolute spacing from realWidth, and 1 then halves the result; any other align keeps 0.
        // Example: realWidth 100, text 40 wide, gapTotal 6 and align 1 give (100 - 40 - 6) >> 1 =
        // 27.
        int offset = 0;
        switch (align) {
            case 1: // center
            case 2: // right
                offset = realWidth - fm.stringWidth(text) - ((gapTotal > 0) ? gapTotal : -gapTotal);
                if (align == 1) { // center
                    offset >>= 1;
                }
                break;
        }
        // For a negative gapTotal the text runs right to left, so the start moves to where the
        // first character sits at the right end of the span. Example: realWidth 100, two 10-pixel
        // characters, gap -2 and align 2 give 100 - 20 - 2 = 78, then 78 + 20 - 10 + 2 = 90. The
        // first character covers 90 to 100 and the second 78 to 88.
        if (gapTotal < 0) {
            offset = offset + fm.stringWidth(text) - fm.charWidth(text.charAt(0)) + -gapTotal;
        }
        return x0 + offset;
    }

    /**
     * 画线
     *
     * @param g Graphics
     * 参考纵列对象用来决定绘制行数,为null表示不需要绘制多行.
     */
    public static void paintLine(Graphics g, VOData d,
            VOData referredColumnObject, int page) {
        // Draws line object d, which is horizontal for votype 10 and vertical for votype 20; other
        // types draw nothing. With referredColumnObject it repeats the line over the grid that
        // column fills on page. Thickness becomes parallel one-pixel lines: d's height for a
        // horizontal line, its width for a vertical one.
        int x1 = d.getX0();
        int y1 = d.getY0();
        int x2 = x1;
        int y2 = y1;
        int lineW = 1;
        int 垂直方向复制间隔 = 0;
        int 垂直方向绘制次数 = 1;
        int 水平方向复制间隔 = 0;
        int 水平方向复制次数 = 1;

        // A non-empty appendix4 fixes the number of vertical copies, and unparseable text leaves
        // 1. Otherwise a reference column gives one copy more than its painted rows on this page;
        // for example, 3 painted rows give 4 copies.
        String copiesString = d.getAppendix4();
        if (copiesString != null && copiesString.length() > 0) {
            try {
                垂直方向绘制次数 = Integer.parseInt(copiesString);
            } catch (Exception ex) {
            }
        } else if (referredColumnObject != null) { // 按引用对象的绘制方式复制
            垂直方向绘制次数 = 1 + PaintHelper.getRealPaintedRowsForColumnObject(referredColumnObject, page);
        }
        if (垂直方向绘制次数 > 0) {
            // Vertical spacing comes from d's appendix3, then the reference column's appendix3,
            // then the reference column's height. With no reference and no appendix3 it stays 0,
            // so every copy lands on the same y.
            String verticalGapString = d.getAppendix3();
            if (referredColumnObject != null && (verticalGapString == null || verticalGapString.length() == 0)) { // 按引用对象的绘制方式复制
                verticalGapString = referredColumnObject.getAppendix3();
            }
            if (verticalGapString != null && verticalGapString.length() > 0) {
                try {
                    垂直方向复制间隔 = Integer.parseInt(verticalGapString);
                } catch (Exception ex1) {
                }
            }
            if (垂直方向复制间隔 == 0 && referredColumnObject != null) { // 按引用对象的绘制方式复制
                垂直方向复制间隔 = referredColumnObject.getHeight();
            }
        }

        // Horizontal copies come only from a reference column: its painted column count, spaced by
        // appendix5 of d or of the column, falling back to the column width. A count of 0 or less
        // draws no segment at all.
        if (referredColumnObject != null) {
            水平方向复制次数 = getRealPaintedColumnsForColumnObject(referredColumnObject, page);
            if (水平方向复制次数 > 0) {
                String horizonalGapString = d.getAppendix5();
                if (referredColumnObject != null && (horizonalGapString == null
                        || horizonalGapString.length() == 0)) { // 按引用对象的绘制方式复制
                    horizonalGapString = referredColumnObject.getAppendix5();
                }
                if (horizonalGapString != null && horizonalGapString.length() > 0) {
                    try {
                        水平方向复制间隔 = Integer.parseInt(horizonalGapString);
                    } catch (Exception ex1) {
                    }
                }
                if (水平方向复制间隔 == 0 && referredColumnObject != null) { // 按引用对象的绘制方式复制
                    水平方向复制间隔 = referredColumnObject.getWidth();
                }
            }
        }

        // paintIndex to paintEnd is the slice of the reference column's values shown on this page.
        // Each drawn segment uses one index, and the copy loop stops once paintIndex exceeds
        // paintEnd, so the grid follows the number of records. Without a reference the limit is
        // Integer.MAX_VALUE.
        int paintIndex = 0;
        int paintEnd = Integer.MAX_VALUE;
        if (referredColumnObject != null) {
            int[] rowCount = TicketModel.getPaintCountPerPage(referredColumnObject);
            int cnt = rowCount[0] * rowCount[1]; // 分页，每页绘制的记录数
            // Example: 5 rows of 3 per page gives cnt 15, so page 2 of 20 values starts at 15 and
            // paintEnd is min(20, 30) = 20.
            paintIndex = (page - 1) * cnt;
            List values = referredColumnObject.getVecValue();
            int valuesCount = values != null ? values.size() : 0;
            paintEnd = Math.min(valuesCount, paintIndex + cnt);
        }
        int paintStart = paintIndex;
        switch (d.getVotype()) {
            case 10: // 水平线
                x2 += d.getWidth() - 1;
                lineW = d.getHeight();
                // Each pixel of thickness restarts paintIndex, so every parallel line gets the
                // same copy pattern.
                for (int i = 0; i < lineW; i++) {
                    paintIndex = paintStart;
                    y1 = d.getY0() + i;
                    y2 = y1;
                    for (int copyIndex = 0; copyIndex < 垂直方向绘制次数;
                            copyIndex++) {
                        int copyX1 = x1;
                        int copyX2 = x2;
                        int colIndex = 0;
                        for (; colIndex < 水平方向复制次数;) {
                            if (paintIndex > paintEnd) {
                                break;
                            }
                            paintIndex++;
                            g.drawLine(copyX1, y1, copyX2, y2);
                            colIndex++;
                            if (colIndex < 水平方向复制次数) {
                                copyX1 += 水平方向复制间隔;
                                copyX2 += 水平方向复制间隔;
                            }
                        }
                        // The vertical step applies after every copy row, including a row cut
                        // short by the record limit.
                        y1 += 垂直方向复制间隔;
                        y2 += 垂直方向复制间隔;
                    }
                }
                break;
            case 20: // 垂直线
                y2 += d.getHeight() - 1;
                lineW = d.getWidth();
                for (int i = 0; i < lineW; i++) {
                    paintIndex = paintStart;
                    x1 = d.getX0() + i;
                    x2 = x1;
                    y1 = d.getY0();
                    // y1 and y2 are reset from d for each thickness column because the copy loop
                    // shifts them down.
                    y2 = y1 + d.getHeight() - 1;
                    for (int copyIndex = 0; copyIndex < 垂直方向绘制次数;
                            copyIndex++) {
                        int copyX1 = x1;
                        int copyX2 = x2;
                        int colIndex = 0;
                        for (; colIndex < 水平方向复制次数;) {
                            if (paintIndex > paintEnd) {
                                break;
                            }
                            paintIndex++;
                            g.drawLine(copyX1, y1, copyX2, y2);
                            colIndex++;
                            if (colIndex < 水平方向复制次数) {
                                copyX1 += 水平方向复制间隔;
                                copyX2 += 水平方向复制间隔;
                            }
                        }
                        y1 += 垂直方向复制间隔;
                        y2 += 垂直方向复制间隔;
                    }
                }
                break;
        }
    }

    /**
     * 返回所有纵列对象中最大的Y坐标.
     *
     * @param columnObjects List
     * @return int
     */
    public static int getMaxColumnY(List columnObjects) {
        // Returns the largest vertical extent, measured from each column's own origin, among
        // votype-3 objects. The extent is an optional title row plus the per-page rows after the
        // first, each row as tall as appendix3 or as the object's height when appendix3 is
        // missing, zero or unparseable. Other votypes are ignored, and an empty list gives 0.
        int ret = 0;
        int n = columnObjects.size();
        for (int i = 0; i < n; i++) {
            VOData vod = (VOData) columnObjects.get(i);
            if (vod.getVotype() == 3) {
                int[] rowCount = TicketModel.getPaintCountPerPage(vod);
                int offsetY = 0;
                try {
                    if (vod.getAppendix3() != null && vod.getAppendix3().length() > 0) {
                        offsetY = (int) Double.parseDouble(vod.getAppendix3());
                    }
                } catch (Exception ex) {
                }
                if (offsetY == 0) {
                    offsetY = vod.getHeight();
                }
                String strTitle = vod.getInfo();
                String format = "";
                int preProcess = vod.getIntAppendix1();
                if (preProcess == 3) { // 对于格式化处理，通过分隔符\t分隔标题和格式
                    int separatorIndex = strTitle.indexOf('\t');
                    if (separatorIndex >= 0) {
                        format = strTitle.substring(separatorIndex + 1);
                        strTitle = strTitle.substring(0, separatorIndex);
                    }
                }
                // Example: appendix3 "18.7" truncates to 18, so a non-empty title and 5 rows per
                // page give 18 + 18 * 4 = 90.
                int yOffset = ((strTitle != null && strTitle.length() > 0) ? offsetY : 0);
                yOffset += offsetY * (rowCount[0] - 1);
                ret = Math.max(yOffset, ret);
            }
        }
        return ret;
    }

    public static VOData getNamedVOData(String name, List vos, int votype) {
        // Scans vos from the end for objects of votype and stops at the first whose name equals
        // name. When none matches, found is left on the lowest-index object of that votype, so a
        // name miss still returns an object if one of that type exists. A null or empty name, or
        // no object of that type, returns null.
        VOData item = null;
        VOData found = null;
        if (name != null && name.length() > 0) {
            for (int i = vos.size() - 1; i >= 0; i--) {
                item = (VOData) vos.get(i);
                if (item.getVotype() == votype) {
                    found = item;
                    if (name.equals(item.getName())) {
                        break;
                    }
                }
            }
        }
        return found;
    }

    /**
     * 返回纵列对象在指定页实际绘制的行数.
     *
     * @param vod VOData
     * @param page int
     * @return int
     */
    public static int getRealPaintedRowsForColumnObject(VOData vod, int page) {
        // Counts the grid rows the column fills on page: the page's records are laid out
        // rowCount[1] per row, up to rowCount[0] rows. A page of 0 or less, or a null value
        // vector, returns intValue instead.
        if (page <= 0) {
            return vod.getIntValue();
        }
        Vector values = vod.getVecValue();
        if (values == null) {
            return vod.getIntValue();
        }
        int startIndex, endIndex;
        int[] rowCount = TicketModel.getPaintCountPerPage(vod);
        int cnt = rowCount[0] * rowCount[1]; // 分页，每页绘制的记录数
        startIndex = (page - 1) * cnt;
        endIndex = Math.min(values.size(), startIndex + cnt);
        int rows = 0;
        // Example: 5 rows of 3 per page and 20 values leave records 15 to 19 on page 2. The first
        // row takes 3 and the second takes 2, so the result is 2. A page past the data returns 0.
        for (int row = 0; row < rowCount[0]; row++) {
            if (startIndex >= endIndex) {
                break;
            }
            int column = 0;
            for (; column < rowCount[1]; column++, startIndex++) {
                if (startIndex >= endIndex) {
                    break;
                }
            }
            rows++;
        }
        return rows;
    }

    public static int getRealPaintedColumnsForColumnObject(VOData vod, int page) {
        // appendix4 holds the maximum columns per row and must parse as an int, because
        // Integer.parseInt throws otherwise and nothing here catches it. For page 1 or more with
        // values, the result is the page's record count capped at that maximum: 16 values, 15 per
        // page and 3 columns give 3 on page 1 and 1 on page 2. A page wholly past the data gives a
        // negative count.
        int 最大列数 = Integer.parseInt(vod.getAppendix4());
        if (page <= 0) {
            return 最大列数;
        }
        Vector values = vod.getVecValue();
        if (values == null) {
            return 最大列数;
        }
        int[] rowCount = TicketModel.getPaintCountPerPage(vod);
        int cnt = rowCount[0] * rowCount[1]; // 分页，每页绘制的记录数
        int startIndex = (page - 1) * cnt;
        int endIndex = Math.min(values.size(), startIndex + cnt);
        return (endIndex - startIndex > 最大列数) ? 最大列数 : (endIndex - startIndex);
    }

    /**
     * 画点阵图形
     *
     * @param io Component
     * @param g Graphics
     * @param d ImageVOData
     */
    public static void paintImage(Component io, Graphics g, ImageVOData d) {
        // Draws nothing until getCachedImageObject returns an image. Each dimension is capped at
        // the box size and passed to drawImage, which scales, so an oversized image is squeezed
        // into the box rather than clipped, while a smaller one keeps its natural size.
        Image background = d.getCachedImageObject(io);
        if (background == null) {
            return;
        }
        int width;
        int height;
        width = background.getWidth(io);
        height = background.getHeight(io);
        if (width > d.getWidth()) {
            width = d.getWidth();
        }
        if (height > d.getHeight()) {
            height = d.getHeight();
        }
        g.drawImage(background, d.getX0(), d.getY0(), width, height, io);
    }
    
     public static void paintLbl(Graphics g,List<VOData> 相关对象集合,VOData vod, int page) {  

            // Draws vod.getInfo() without wrapping, aligned by intAppendix and spaced by
            // intAppendix2, starting from the physical origin PX0, PY0.
            g.setFont(vod.getFont());
                        //物理页面圈定的绘图界面的实际宽度
            int realWidth = vod.getWidth() - 2 * (vod.getPX0() - vod.getX0());

            int x0 =vod.getPX0();
            int y0 = vod.getPY0();

                String 参考纵列对象名称 = vod.getName(); // 引用绘制方式的纵列对象名称
                int align = vod.getIntAppendix();
                int gap = vod.getIntAppendix2();
                // A non-empty name selects a votype-3 object in 相关对象集合, and the label is repeated
                // over that column's page grid. Nothing is drawn at all only when that list holds
                // no votype-3 object.
                if (参考纵列对象名称 != null && 参考纵列对象名称.length() > 0) { // 需要按纵列对象的绘制方式复制
                    int[] rowCount;
                    VOData 参考纵列对象 = getNamedVOData(参考纵列对象名称, 相关对象集合, 3);
                    int 水平方向复制次数 = 1;
                    int 垂直方向复制次数 = 1;
                    if (参考纵列对象 != null) {
                        水平方向复制次数 = PaintHelper.getRealPaintedColumnsForColumnObject(参考纵列对象, page);
                        垂直方向复制次数 = PaintHelper.getRealPaintedRowsForColumnObject(参考纵列对象, page);
                        int 水平间距 = 0;
                        int 垂直间距 = 0;
                        // Spacing follows the same defaults as paintLine: appendix3 and appendix5
                        // of the column, or its height and width when those are blank, unparseable
                        // or zero.
                        try {
                            垂直间距 = Integer.parseInt(参考纵列对象.getAppendix3());
                        } catch (Exception ex) {
                        }
                        try {
                            水平间距 = Integer.parseInt(参考纵列对象.getAppendix5());
                        } catch (Exception ex) {
                        }
                        if (水平间距 == 0) {
                            水平间距 = 参考纵列对象.getWidth();
                        }
                        if (垂直间距 == 0) {
                            垂直间距 = 参考纵列对象.getHeight();
                        }
                        int paintIndex, paintEnd;

                        paintIndex = 0;
                        paintEnd = paintIndex + 1;
                        rowCount = TicketModel.getPaintCountPerPage(参考纵列对象);
                        int cnt = rowCount[0] * rowCount[1]; // 分页，每页绘制的记录数
                        paintIndex = (page - 1) * cnt;
                        List values = 参考纵列对象.getVecValue();
                        int valuesCount = values != null ? values.size() : 0;
                        paintEnd = Math.min(valuesCount, paintIndex + cnt);

                        // The outer loop steps down by 垂直间距 and the inner loop steps across by
                        // 水平间距. Each label uses one record index and drawing stops when the page's
                        // records run out, so 5 records in 3 columns give rows of 3 and 2 labels.
                        for (int column = 0; column < 垂直方向复制次数; column++) {
                            int x1 = x0;
                            for (int row = 0; row < 水平方向复制次数; row++) {
                                if (paintIndex >= paintEnd) {
                                    break;
                                }
                                paintIndex++;
                                drawString(g, vod.getInfo(), x1, y0, realWidth,
                                        align, gap, false);
                                x1 += 水平间距;
                            }
                            y0 += 垂直间距;
                        }
                    }
                } else {
                    drawString(g, vod.getInfo(), x0, y0, realWidth, align,
                            gap, false);
                }
     }


    /**
     * 转换成人民币大写金额格式. 输入数据为负值时,
     * 先去掉负号, 生成大写金额后再加上负号输出.
     */
    public static String toMoney(String digitString) {

        // Null or empty input is returned unchanged. Text the default-locale NumberFormat cannot
        // parse returns the bundle's invalidNumber message with the input filled in.
        if (digitString == null || digitString.length() == 0) {
            return digitString;
        }

        ResourceBundle rb = ResourceLoader.getBundle();

        double value;
        NumberFormat fmt = NumberFormat.getNumberInstance();
        try {
            value = fmt.parse(digitString).doubleValue();
        } catch (ParseException ex) {
            return MessageFormat.format(
                    rb.getString("invalidNumber"), digitString);
        }
        // The absolute value is formatted with exactly two fraction digits and no grouping, so the
        // integer and fraction parts below can be cut by position. This formatting rounds,
        // half-even by default, and does not truncate.
        fmt.setGroupingUsed(false);
        fmt.setMaximumFractionDigits(2);
        fmt.setMinimumFractionDigits(2); // 固定小数位数为2

        String st = fmt.format((value >= 0) ? value : -value); // 去掉了负号

        // 整数部分与小数部分分开处理
        String ds1 = st.substring(0, st.length() - 3);
        String ds2 = st.substring(st.length() - 2);

        int len = ds1.length();

        // 单位基数
        String sBase = new String((char[]) rb.getObject("currencyUnit"));
        char[] sBaseNumbers = (char[]) rb.getObject("capitalMoney");

        // 长度补正
        while (len > sBase.length()) {
            sBase += sBase;
        }

        StringBuffer retStr = new StringBuffer();

        // 代表小单位
        String sRef = sBase.substring(sBase.length() - len + 1);

        // sRef holds the last len - 1 unit characters, so sRef.charAt(i) is the unit for digit i
        // counted from the left, and the last digit has none. isZeroOn delays a zero word until a
        // later nonzero digit needs it, and lastRef keeps the index of the last unit written.
        boolean isZeroOn = false;
        int cIndex;
        int lastRef = -1;
        for (int i = 0; i < len; i++) {
            cIndex = ds1.charAt(i) - '0';
            if (cIndex == 0) { // 零
                // 若不在万位等大单位上,仅仅把零标记出来，需要表达零时再处理
                int dif = len - 1 - i;
                if (dif > 0 && (dif % 4) == 0) { // 大单位位置
                    // 上一单位未输出过,或与上一单位之间相隔不是8的倍数位时,输出本单位
                    if (lastRef == -1 || (((len - 1 - lastRef) % 8) != 0)) {
                        retStr.append(sRef.charAt(i));
                        isZeroOn = false;
                    }
                    // Example "100000000", len 9: the leading 1 writes its unit at distance 8. At
                    // distance 4 the digit is zero and (9 - 1 - 0) % 8 == 0, so that unit is
                    // skipped. The result is capitalMoney[1], the distance-8 unit, then the yuan
                    // and zheng entries.
                    lastRef = i;
                } else {
                    isZeroOn = true;
                }
            } else {
                // Example "1005.30": 1 is written with its unit, the two zeros collapse into one
                // zero word before 5, and no unit follows the last digit. Then come yuan,
                // capitalMoney[3] with jiao, and zheng because fen is 0.
                if (isZeroOn) {
                    retStr.append(rb.getString("zero"));
                    isZeroOn = false;
                }
                // Digits outside capitalMoney's range are copied as they are.
                retStr.append((cIndex >= sBaseNumbers.length || cIndex < 0) ? ds1.charAt(i) : sBaseNumbers[cIndex]);
                if (i < sRef.length()) {
                    lastRef = i;
                    retStr.append(sRef.charAt(i));
                }
            }
        }

        // Only an all-zero integer part leaves retStr empty with isZeroOn set; for example, "0.50"
        // begins with the zero word.
        if (isZeroOn && retStr.length() == 0) {
            retStr.append(rb.getString("zero")); // 金额的整数部分全为零
        }

        retStr.append(rb.getString("yuan"));

        cIndex = ds2.charAt(0) - '0';
        int fen = ds2.charAt(1) - '0';
        if (cIndex <= 0 && fen <= 0) { // 角分都为零时输出"元整"
            retStr.append(rb.getString("zheng"));
        } else {
            // A zero jiao with a nonzero fen still writes capitalMoney[0] and jiao, so 0.05 ends
            // with capitalMoney[0], jiao, capitalMoney[5] and fen.
            retStr.append(sBaseNumbers[cIndex]).append(rb.getString("jiao"));
            if (fen > 0) {
                retStr.append(sBaseNumbers[fen]).append(rb.getString("fen"));
            } else {
                retStr.append(rb.getString("zheng"));
            }
        }
        // 对原始金额的负数值要用负号表达大写金额
        if (value < 0) {
            retStr.insert(0, '-');
        }
        return retStr.toString();
    }

    /**
     * 逐位转换的大写金额
     */
    public static String toMoneyList(String money) {
        // Gives one capital digit per digit of the amount in hundredths, with no units.
        // convertToDecimal fixes two fraction digits, then each digit maps through capitalMoney
        // and any other character, such as '.', '-' or a grouping mark, is removed. "12.5" becomes
        // the capital forms of 1, 2, 5 and 0.
        StringBuffer result = convertToDecimal(money, 2);
        ResourceBundle rb = ResourceLoader.getBundle();
        char[] sBaseNumbers = (char[]) rb.getObject("capitalMoney");
        char no;
        for (int i = 0; i < result.length(); i++) {
            if (Character.isDigit(no = result.charAt(i))) {
                result.setCharAt(i, sBaseNumbers[no - '0']);
            } else {
                // The i-- re-checks the same index, which now holds the character after the
                // deleted one.
                result.deleteCharAt(i--);
            }
        }
        return result.toString();
    }

    public static StringBuffer convertToDecimal(String money, int scale) {
        // Forces exactly scale fraction digits by cutting extra ones and appending zeros, with no
        // rounding: "3.14159" gives "3.14" and "7.5" gives "7.50". Without a '.' the zeros are
        // appended with no point, so "7" gives "700", the same digits "7.00" has after
        // deleteDecimalPoint. A negative scale is rejected.
        if (scale < 0) {
            throw new IllegalArgumentException("scale < 0");
        }
        StringBuffer result = new StringBuffer(money);
        int dotIndex = money.indexOf('.');
        int dif = (dotIndex < 0) ? 0 : (money.length() - dotIndex - 1);
        if (dif > scale) {
            result.setLength(dotIndex + scale + 1);
        } else if (scale == 0 && dotIndex >= 0) {
            result.setLength(money.length() - 1);
        }
        for (; dif < scale; dif++) {
            result.append('0');
        }
        return result;
    }

    public static String deleteDecimalPoint(String raw) {
        // Removes every '.' by recursing on the text before the last one, so "1.2.3" becomes
        // "123". Text without a '.' is returned as is.
        int decialPointIndex = raw.lastIndexOf('.');
        if (decialPointIndex < 0) {
            return raw;
        }
        return deleteDecimalPoint(raw.substring(0, decialPointIndex)).concat(
                raw.substring(decialPointIndex + 1));
    }

    /**
     * 根据指定的值和当前页数,计算出文本对象的当前页显示内容
     */
    public static String getPaintStringOfTextObject(VOData d,
            int page, int pageCount) {

        // intValue picks the conversion: 1 uses info as fallback text, 2 toMoney, 3 toMoneyList, 4
        // toggles a leading minus, and 5 expands info as a format with the value as &s. The name
        // pageCnt builds page text from info or as page/pageCount, and printOperator reads that
        // key from UIManager.
        String txt = d.getValue();
        String format = d.getInfo();
        if ("pageCnt".equals(d.getName())) {
            if (format != null && format.length() != 0) {
                txt = convertFormatString(format, d.getValue(), page, pageCount);
            } else {
                txt = new StringBuilder(String.valueOf(page)).append("/").append(pageCount).toString();
            }
        } else if ("printOperator".equals(d.getName())) {
            txt = UIManager.getString("printOperator");
        }

        if (txt == null || txt.length() == 0) {
            if (d.getIntValue() == 1) {
                txt = format;
            }
            // Mode 5 goes on with empty text so that a format made only of dates or page numbers
            // still prints. Every other mode returns "" for empty text.
            if ((txt == null || txt.length() == 0) && (d.getIntValue() != 5)) {
                return "";
            }
        }

        switch (d.getIntValue()) {
            case 2:
                txt = toMoney(txt);
                break;
            case 3:
                txt = toMoneyList(txt);
                break;
            case 4:
                // Sign toggle: "-3" becomes "3" and "3" becomes "-3".
                txt = (txt.indexOf('-') == 0) ? txt.substring(1)
                        : new StringBuilder(String.valueOf('-')).append(txt).toString();
                break;
            case 5:
                txt = (format != null && format.length() > 0)
                        ? convertFormatString(format, txt, page, pageCount) : txt;
                break;
        }
        return txt;
    }

    public static String getPaintStringOfSumObject(VOData vod,
            int page, int pageCount) {
        // Same idea as for text objects but numbered differently: 1 toMoney, 2 toMoneyList, 3
        // digits in hundredths ("12.5" gives "1250"), 4 sign toggle, and 5 info as format. Any
        // other mode returns the value unchanged.
        String txt = vod.getValue();
        switch (vod.getIntValue()) {
            case 1:
                txt = toMoney(txt);
                break;
            case 2:
                txt = toMoneyList(txt);
                break;
            case 3:
                txt = deleteDecimalPoint(convertToDecimal(txt, 2).toString());
                break;
            case 4: // 正负值转换
                txt = (txt.indexOf('-') == 0) ? txt.substring(1)
                        : new StringBuilder(String.valueOf('-')).append(txt).toString();
                break;
            case 5:
                if (vod.getInfo() != null && vod.getInfo().length() > 0) {
                    txt = convertFormatString(vod.getInfo(), txt, page, pageCount);
                }
                break;
        }
        return txt;
    }

    public static String convertFormatString(String format,
            String stringForText, int page, int pageCount) {
        // Copies format and expands '&' codes. &d and &D give the current date in FULL or LONG
        // default-locale style, optionally followed by {pattern} for a SimpleDateFormat, &s gives
        // the text (nothing when null), &c the page, &t the page count, and &# a number. Any other
        // character after '&' is written as itself, so "&&" gives "&", and a trailing '&' stays.
        StringBuffer value = new StringBuffer();
        DateFormat df;
        for (int c = 0; c < format.length(); c++) {
            char ch = format.charAt(c);
            if (ch != '&' || c + 1 >= format.length()) {
                value.append(ch);
                continue;
            }

            ch = format.charAt(++c);
            switch (ch) {
                case 'D':
                case 'd':
                    int style = DateFormat.FULL;
                    if (ch == 'D') // &D 使用长日期格式
                    {
                        style = DateFormat.LONG;
                    }
                    // ++c steps onto the '{' and the search starts after it. "&d{yyyyMMdd}"
                    // formats with that pattern and resumes after the '}'. Without a closing '}'
                    // the default style is used, the '{' is dropped and what follows is copied
                    // literally.
                    if (c + 1 < format.length() && format.charAt(c + 1) == '{') {
                        int endIndex = format.indexOf('}', ++c + 1);
                        if (endIndex > 0) {
                            String selfDefinedDateFormat = format.substring(
                                    c + 1, endIndex);
                            c = endIndex;
                            df = new SimpleDateFormat(selfDefinedDateFormat);
                        } else {
                            df = DateFormat.getDateInstance(style);
                        }
                    } else {
                        df = DateFormat.getDateInstance(style);
                    }
                    value.append(df.format(new Date()));
                    break;
                case 's':
                case 'S':
                    if (stringForText != null) {
                        value.append(stringForText);
                    }
                    break;
                case 'c':
                case 'C':
                    value.append(page);
                    break;
                case 't':
                case 'T':
                    value.append(pageCount);
                    break;
                case '#': {
                    // A '#' ending the format inserts the text unformatted.
                    if (c + 1 >= format.length()) {
                        value.append(stringForText);
                        break;
                    }
                    // After '#' the syntax is an optional ',' for grouping, an optional '.', then
                    // optional digits as the scale, which is -1 when absent; "&#,2" groups with 2
                    // decimals.
                    boolean grouping = format.charAt(c + 1) == ',';
                    if (grouping) {
                        c++;
                    }
                    boolean hasPoint = c + 1 < format.length() && format.charAt(c + 1) == '.';
                    if (hasPoint) {
                        c++;
                    }
                    int index, scale = -1;
                    while (c + 1 < format.length()) {
                        ch = format.charAt(++c);
                        if (Character.isDigit(ch) == false) {
                            c--;
                            break;
                        }
                        if (scale < 0) {
                            scale = 0;
                        } else if (scale > 0) {
                            scale *= 10;
                        }
                        scale += ch - '0';
                    }
                    // With neither a scale nor grouping, or with empty text, no number is
                    // formatted. A bare "&#." still writes the text with trailing fraction zeros
                    // and point removed: "12.500" gives "12.5", "3.000" gives "3", and "0" when
                    // nothing is left. A '#' followed by anything else writes nothing for the
                    // code.
                    if ((scale < 0 && grouping == false) || stringForText == null || stringForText.length() <= 0) {
                        if (hasPoint && scale == -1 && stringForText != null) {
                            index = stringForText.length() - 1;
                            int floatPointIndex = stringForText.indexOf('.');
                            if (floatPointIndex >= 0) {
                                for (; index >= 0; index--) {
                                    ch = stringForText.charAt(index);
                                    if (ch != '0') {
                                        if (ch == '.') {
                                            index--;
                                        }
                                        break;
                                    }
                                }
                            }
                            if (floatPointIndex == 0 || index < 0) {
                                value.append(Integer.toString(0));
                            } else {
                                value.append(stringForText.substring(0, index + 1));
                            }
                        }
                        break;
                    }
                    try {
                        // With grouping but no scale, the scale copies the text's own fraction
                        // length, so "1234.5" under "&#," keeps one decimal.
                        if (scale < 0) {
                            int floatPointIndex = stringForText.lastIndexOf('.');
                            scale = (floatPointIndex >= 0) ? (stringForText.length() - floatPointIndex - 1) : 0;
                        }
                        NumberFormat nf = NumberFormat.getInstance();
                        nf.setMaximumFractionDigits(scale);
                        nf.setMinimumFractionDigits(scale);
                        nf.setGroupingUsed(grouping);
                        // index marks where the number starts in value, so the zero trimming below
                        // never reaches earlier output. Text that Double.parseDouble rejects is
                        // caught and leaves this code's output empty.
                        index = value.length();
                        value.append(nf.format(Double.parseDouble(stringForText)));
                        // Examples on "12.5": "&#.2" keeps "12.50", "&#2" removes the separator
                        // and gives "1250", and "&#2." strips the trailing zeros and gives "12.5".
                        // Deleting at length - scale - 1 relies on a one-character decimal
                        // separator.
                        if (hasPoint == false && scale > 0) {// 位数后紧跟'.'时去掉小数末尾的零，否则去掉小数点
                            // The '.' after the digits is consumed here so it is not copied as a
                            // literal afterwards.
                            hasPoint = c + 1 < format.length()
                                    && format.charAt(c + 1) == '.';
                            if (hasPoint) {
                                c++;
                                for (int i = value.length() - 1; i >= index; i--) {
                                    if ((ch = value.charAt(i)) != '0') {
                                        if (ch == '.') {
                                            value.deleteCharAt(i);
                                        }
                                        break;
                                    }
                                    value.deleteCharAt(i);
                                }
                            } else {
                                value.deleteCharAt(value.length() - scale - 1);
                            }
                        }
                    } catch (Exception ex) {
                    }
                    break;
                }
                default:
                    value.append(ch);
            }
        }
        return value.toString();
    }

    /**
     * 当first和second都不为null时做加法,否则返回不为null的那个.
     *
     * @param first Object
     * @param second Object
     * @return MultiPartNumber
     */
    public static MultiPartNumber sum(Object first, Object second) {
        // Non-null operands that are not already MultiPartNumber are built from their toString
        // text. Any exception from that conversion or from add reaches the caller;
        // getFilledSumColumns ignores it.
        MultiPartNumber bigA = (first instanceof MultiPartNumber) ? (MultiPartNumber) first
                : ((first == null) ? null : new MultiPartNumber(first.toString()));
        MultiPartNumber bigB = (second instanceof MultiPartNumber) ? (MultiPartNumber) second
                : ((second == null) ? null
                        : new MultiPartNumber(second.toString()));

        if (bigA == null) {
            return bigB;
        }
        if (bigB == null) {
            return bigA;
        }
        return bigA.add(bigB);
    }

    /**
     * 返回所有需要做合计值的纵列
     *
     * @param all List
     * @param columnObjects List
     * @param page int 所需的分页号.小于0时不区分分页机制.
     * @return List
     */
    public static List getFilledSumColumns(List all, List columnObjects, int page) {
        // Collects every votype-4 sum object from all, in reverse order. For each column with
        // values, it resets the sum objects named like the column and adds a slice of that
        // column's values into their object value. Sum objects matching no such column keep their
        // previous value.
        List sumCols = new ArrayList(1);
        int i;
        for (i = all.size() - 1; i >= 0; i--) {
            VOData item = (VOData) all.get(i);
            if (item.getVotype() == 4) {
                sumCols.add(item);
            }
        }
        if (sumCols.size() == 0) {
            return sumCols;
        }
        Object v;
        List values;
        List sumColsForThisColumn = new ArrayList(1);
        for (i = columnObjects.size() - 1; i >= 0; i--) {
            VOData vod = (VOData) columnObjects.get(i);
            values = vod.getVecValue();
            if (values == null || values.size() == 0) {
                continue;
            }
            String colName = vod.getName();
            sumColsForThisColumn.clear();
            fetchColumnSumObjects(sumCols, colName, sumColsForThisColumn);
            VOData sv;
            for (int k = sumColsForThisColumn.size() - 1; k >= 0; k--) {
                sv = (VOData) sumColsForThisColumn.get(k);
                sv.setObjectValue(null);
                int start, end;
                // For page 0 or more, appendix3 picks the range, with missing or unparseable text
                // meaning 0: 0 sums this page, 1 sums from the first record through this page, and
                // anything else sums all values. Example with 10 per page, 25 values and page 2: 0
                // sums indices 10 to 19, 1 sums 0 to 19, others 0 to 24. A negative page sums
                // everything.
                if (page >= 0) {
                    int sumMethod = 0;
                    if (sv.getAppendix3() != null) {
                        try {
                            sumMethod = Integer.parseInt(sv.getAppendix3());
                        } catch (Exception ex) {
                        }
                    }
                    int[] rowCount = TicketModel.getPaintCountPerPage(vod);
                    int cnt = rowCount[0] * rowCount[1]; // 分页，每页绘制的记录数
                    start = ((sumMethod == 0) ? (page - 1) * cnt : 0);
                    end = values.size();
                    if (sumMethod == 0 || sumMethod == 1) {
                        end = Math.min(end, start + ((sumMethod == 0) ? cnt : (page * cnt)));
                    }
                } else {
                    start = 0;
                    end = values.size();
                }
                for (; start < end;) {
                    v = values.get(start++);
                    // Null and empty-string entries are skipped, and an entry that fails to add is
                    // ignored. When nothing can be added, the object value stays null.
                    if (v == null || "".equals(v)) {
                        continue;
                    }
                    try {
                        sv.setObjectValue(sum(sv.getObjectValue(), v));
                    } catch (Exception ex3) {
                    }
                }
            }
        }
        return sumCols;
    }

    public static void fetchColumnSumObjects(List colSumVODatas, String colName, List store) {
        // Appends to store without clearing it every sum object named colName, scanning from the
        // end. A null or empty colName adds nothing.
        if (colName == null || colName.length() == 0) {
            return;
        }
        VOData sv;
        for (int i = colSumVODatas.size() - 1; i >= 0; i--) {
            sv = (VOData) colSumVODatas.get(i);
            if (colName.equals(sv.getName())) {
                store.add(sv);
            }
        }
    }

    public static final int getMaxValuesCountOfColumnObjects(List cols) {
        // Each object must have a non-null value vector, and an empty list gives 0.
        int size = 0;
        for (int i = cols.size() - 1; i >= 0; i--) {
            VOData item = (VOData) cols.get(i);
            size = Math.max(size, item.getVecValue().size());
        }
        return size;
    }

    public static String getPaintStringOfColumnRowData(int preProcess, String format, Object rowValue) {
        // Null prints as "". preProcess 1 gives digits in hundredths, so "" becomes "00"; 2
        // toggles a leading minus; 3 with a non-empty format runs convertFormatString with page
        // and page count 1. Other modes return the text unchanged.
        String text = (rowValue == null) ? null : rowValue.toString();

        if (text == null) {
            text = "";
        }
        if (preProcess == 1) {
            text = deleteDecimalPoint(convertToDecimal(text, 2).toString());
        } else if (preProcess == 2) {
            text = (text.indexOf('-') == 0) ? text.substring(1)
                    : new StringBuilder(String.valueOf('-')).append(text).toString();
        } else if (preProcess == 3 && format != null && format.length() > 0) {
            text = convertFormatString(format, text, 1, 1);
        }
        return text;
    }

    /**
     * 判断对象是否完全位于可打印区域之外
     *
     * @param vod VOData
     * @param printableArea Rectangle
     * @return boolean
     */
    public static boolean isOutBoundOfPaintableArea(VOData vod, Rectangle printableArea) {
        // Edges are half-open: an object starting exactly at the area's right or bottom edge, or
        // ending exactly at its left or top edge, counts as outside. For example, an area from x 0
        // to 100 and an object at x 100 return true.
        int x = vod.getX0();
        int y = vod.getY0();

        return (x >= printableArea.getMaxX() || y >= printableArea.getMaxY()
                || (x + vod.getWidth()) <= printableArea.getX()
                || (y + vod.getHeight()) <= printableArea.getY());
    }
}
