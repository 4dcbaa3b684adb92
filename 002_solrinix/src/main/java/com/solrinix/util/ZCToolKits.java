/*
 * Static client helpers: SQL sent to the server through SecureAccesser, screen and window sizing
 * mostly passed on to ZCGUITool, factories for yes/no and date components, string splitting passed
 * on to StringKit, and decimal rounding. Text measuring goes through one shared off-screen
 * Graphics2D. getCutString and getRowsInWidth use it to break a string into lines that fit a pixel
 * width.
 */
package com.solrinix.util;

import com.solrinix.client.ObjectFromServlet;
import com.solrinix.client.SecureAccesser;
import com.solrinix.design.gui.ZCGUITool;
import com.solrinix.frame.client.ZCInternelFrame;
import com.solrinix.swing.RangeIndxPane;
import com.solrinix.swing.ZCComboBox;
import com.solrinix.swing.ZCDateTextField;
import com.solrinix.swing.ZCRenderer;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.Clipboard;
import java.awt.image.BufferedImage;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.SwingConstants;

/**
 * 客户端常用工具：服务器查询、屏幕与窗口大小、字符串分割与按宽度截取等
 */
public final class ZCToolKits {
    /**
     * UIManager中的字体键，登录时统一设置为默认字体。TextField.font不在其中，它另按文本字号设置。
     */
    public static final String[] DEFAULT_FONT = {"Button.font", "ToggleButton.font",
            "RadioButton.font", "CheckBox.font", "ColorChooser.font", "ComboBox.font",
            "Label.font", "List.font", "MenuBar.font", "MenuItem.font",
            "RadioButtonMenuItem.font", "CheckBoxMenuItem.font", "PopupMenu.font",
            "OptionPane.font", "Panel.font", "ProgressBar.font", "ScrollPane.font",
            "Viewport.font", "TabbedPane.font", "Table.font", "TableHeader.font",
            "PasswordField.font", "TextArea.font", "TextPane.font", "EditorPane.font",
            "TitledBorder.font", "ToolBar.font", "ToolTip.font", "Tree.font", "Menu.font",
            "Spinner.font", "FormattedTextField.font"};

    /**
     * Pattern used by createDateRange() when no mask is given.
     */
    private static final String DEFAULT_DATE_MASK = "yyyy-MM-dd";

    /** 仅用于度量字体的画布 */
    private static Graphics2D measurer;

    private ZCToolKits() {
    }

    /**
     * 执行查询SQL(请求1001/3)，出错时提示并返回null
     * @param sql 查询语句
     * @return Vector 每行一个Vector
     */
    public static Vector getSqlResult(String sql) {
        ObjectFromServlet ofs = SecureAccesser.commitRequest(1001, 3, sql);
        // The reply is cast to Vector only after isSuccess accepts it; otherwise the result is
        // null.
        if (SecureAccesser.isSuccess(ofs, null)) return (Vector) ofs.getReturnedValue();
        else return null;
    }

    /**
     * 执行更新SQL(请求999999/13)，出错时提示
     * @param sql 更新语句
     */
    public static void updateSql(String sql) {
        // The success result is discarded; only what isSuccess does itself remains.
        SecureAccesser.isSuccess(SecureAccesser.commitRequest(999999, 13, sql), null);
    }

    public static Dimension getSizeWithScreen(double xd, double yd) {
        return ZCGUITool.getSizeWithScreen(xd, yd);
    }

    public static int getScreenWidth() {
        return ZCGUITool.getScreenWidth();
    }

    public static int getScreenHeight() {
        return ZCGUITool.getScreenHeight();
    }

    public static void setLocation(Window w, double xl, double yl) {
        ZCGUITool.setLocation(w, xl, yl);
    }

    /**
     * 限制新内部窗口的大小不超出桌面，并居中放置
     */
    public static void normalizeSize(JDesktopPane desktop, JInternalFrame frame) {
        Dimension limit = desktop.getSize();
        // A desktop that has not been laid out yet reports zero size, so the full screen size is
        // used instead.
        if (limit.width <= 0 || limit.height <= 0) limit = getSizeWithScreen(1.0, 1.0);
        // pack sets the preferred size first. A 900x700 frame on an 800x600 desktop becomes
        // 800x600 at (0,0). A 400x300 frame stays that size and goes to (200,150).
        frame.pack();
        Dimension size = frame.getSize();
        size.width = Math.min(size.width, limit.width);
        size.height = Math.min(size.height, limit.height);
        frame.setSize(size);
        frame.setLocation((limit.width - size.width) / 2, (limit.height - size.height) / 2);
    }

    /**
     * 显示桌面中标题为title的内部窗口
     */
    public static void showFrame(JDesktopPane desktop, String title) {
        JInternalFrame[] frames = desktop.getAllFrames();
        for (int i = 0; i < frames.length; i++) {
            // Only the first frame with a matching title is shown. With no match nothing happens.
            if (frames[i].getTitle().equals(title)) {
                WindowManager.showWindow(frames[i]);
                return;
            }
        }
    }

    public static ZCInternelFrame createInternalFrame(String className, String title) {
        return new ZCInternelFrame(className, title);
    }

    /**
     * 是否可用(SFKY)：下标0为"0"(否)，下标1为"1"(是)
     */
    public static ZCRenderer createSfkyRenderer() {
        // Index i of the codes pairs with index i of the labels: "0" shows 否 and "1" shows 是.
        ZCRenderer rdr = new ZCRenderer(new Object[] {"0", "1"}, new Object[] {"否", "是"});
        rdr.setHorizontalAlignment(SwingConstants.CENTER);
        return rdr;
    }

    public static ZCComboBox createSfkyComBox() {
        return new ZCComboBox(createSfkyRenderer());
    }

    public static JComponent createDateField(String mask) {
        return new ZCDateTextField(mask);
    }

    public static JComponent createDateRange() {
        return createDateRange(DEFAULT_DATE_MASK);
    }

    public static JComponent createDateRange(String mask) {
        return new RangeIndxPane(new ZCDateTextField(mask), new ZCDateTextField(mask));
    }

    public static ArrayList getSplitedPartByBrackets(String str) {
        return StringKit.getSplitedPartByBrackets(str);
    }

    public static Collection getSplitedValue(String str, char ch) {
        return StringKit.getSplitedValue(str, ch);
    }

    public static String replaceAll(String value, String oldStr, String newStr) {
        return StringKit.replace(value, oldStr, newStr);
    }

    public static String formatString(String src, int ws) {
        return StringKit.formatString(src, ws);
    }

    /**
     * 按四舍五入保留scale位小数
     * @param cutZero 是否去掉小数部分末尾的0(以及随之多余的小数点)
     */
    public static String getScaledValue(double original, int scale, boolean cutZero) {
        // String.valueOf keeps the double's short decimal form, so 2.675 rounds to "2.68"; new
        // BigDecimal(2.675) would hold 2.67499… and give "2.67". toPlainString avoids exponent
        // form.
        String ret = new BigDecimal(String.valueOf(original)).setScale(scale,
                BigDecimal.ROUND_HALF_UP).toPlainString();
        // Trimming happens only when there is a decimal point, so "100" keeps its zeros. "1.50"
        // becomes "1.5" and "2.00" becomes "2".
        if (cutZero && ret.indexOf('.') != -1) {
            int end = ret.length();
            while (ret.charAt(end - 1) == '0') end--;
            if (ret.charAt(end - 1) == '.') end--;
            ret = ret.substring(0, end);
        }
        return ret;
    }

    /**
     * 取str中从头起能放进width宽度的部分，遇换行符为止(换行符不在其中)。
     * 首字符不是换行符时至少返回一个字符，逐段绘制的调用者因此总能前进。
     */
    public static String getCutString(String str, FontMetrics fm, float width) {
        int end = 0, n = str.length();
        float w = 0;
        for (; end < n; end++) {
            char c = str.charAt(end);
            if (c == '\n') break;
            // Widths add up one character at a time, and the character that goes past width is
            // left out. With 4-pixel characters and width 10, "abcd" gives "ab".
            w += fm.charWidth(c);
            if (w > width) break;
        }
        // Keeps one character when the first one alone is wider than width, so getRowsInWidth
        // always moves forward.
        if (end == 0 && n > 0 && str.charAt(0) != '\n') end = 1;
        return str.substring(0, end);
    }

    public static String getCutString(String str, Font font, int width) {
        return getCutString(str, getFontMetrics(font), width);
    }

    public static int getStringLength(Font font, String str) {
        return getFontMetrics(font).stringWidth(str);
    }

    /**
     * 将str按宽度分行
     * @param rows 不为null时加入各行
     * @return 行数
     */
    public static int getRowsInWidth(Font font, String str, int width, List rows) {
        String[] all = getRowsInWidth(getFontMetrics(font), str, width);
        // Rows are appended after any entries the list already holds.
        if (rows != null) rows.addAll(Arrays.asList(all));
        return all.length;
    }

    /**
     * 将str按宽度和换行符分行，分行处的换行符不计入任何一行
     */
    public static String[] getRowsInWidth(FontMetrics fm, String str, int width) {
        ArrayList rows = new ArrayList();
        while (true) {
            String row = getCutString(str, fm, width);
            rows.add(row);
            int end = row.length();
            // Stops once a row reaches the end of the string. An empty string gives one empty row.
            if (end >= str.length()) break;
            // The newline that ended the row is skipped: "ab\ncd" gives "ab" and "cd", and "ab\n"
            // gives "ab" and a final empty row.
            if (str.charAt(end) == '\n') end++;
            str = str.substring(end);
        }
        return (String[]) rows.toArray(new String[rows.size()]);
    }

    /**
     * @return 系统剪贴板，无权访问时为null
     */
    public static Clipboard getJVMClipboard() {
        try {
            // getSystemClipboard can throw, for example HeadlessException or SecurityException;
            // every exception gives null.
            return Toolkit.getDefaultToolkit().getSystemClipboard();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * synchronized so the shared canvas is created only once. The 1x1 image serves only to supply
     * a Graphics2D for font metrics.
     */
    private static synchronized FontMetrics getFontMetrics(Font font) {
        if (measurer == null)
            measurer = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics();
        return measurer.getFontMetrics(font);
    }
}
