/*
 * Lays out editable Swing fields on top of a ticket template and draws the template's lines,
 * labels, images and column titles itself. setModel builds one text field or text area for each
 * named item of type 2, and a grid of text fields for each column item, and keeps them by name in
 * two hashtables. addNotify then scales those components once, attaches key and focus listeners
 * and adds them to the panel, while paint draws the template at the same page offset.
 * getTicketData copies the edited text back into the model before printing or returning it, and
 * keyPressed turns Enter and arrow keys into focus moves between fields and column cells.
 */
package com.solrinix.tools.tm.swing;

import com.solrinix.design.data.PageData;
import com.solrinix.design.data.VOData;
import com.solrinix.tools.tm.data.TicketModel;
import com.solrinix.tools.tm.gui.ImageVOData;
import com.solrinix.tools.tm.print.PaintHelper;
import com.solrinix.tools.tm.print.TicketPrinter;
import com.solrinix.util.ZCToolKits;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;
import javax.swing.text.JTextComponent;

public class TicketPane extends JPanel implements KeyListener, FocusListener {
    /**
     * Maps an item name to its editor: a JTextField, a JScrollPane holding a JTextArea, or the
     * NULL placeholder once setTextComponent has removed it.
     */
    private final Hashtable txtHash = new Hashtable();
    /**
     * Maps a column name to its cell array, in row-major order, with rows × columns entries as
     * returned by getPaintCountPerPage.
     */
    private final Hashtable colHash = new Hashtable();

    private TicketModel tm;

    /**
     * Shared by every single-item editor; it is taken from the default background before the
     * constructor switches the background to white.
     */
    private LineBorder border = null;
    //放大倍数
    private double scale = 1.0;
    /**
     * Static placeholder shared by every pane; addTicketComponent skips it and getValue returns an
     * empty string for it.
     */
    private static JTextField NULL = new JTextField();

    /**
     * Does nothing, so binding it to a key name disables that scroll action.
     */
    private static final Action NO_SCROLL = new AbstractAction() {
        public void actionPerformed(ActionEvent e) {
        }
    };

    /**
     * Set by the first addTicketComponent call, so later addNotify calls add the components again
     * without growing them a second time.
     */
    private boolean scaled = false;

    Hashtable pics = new Hashtable();

    /**
     * Uses a scale of 1, so components and drawing keep page units.
     */
    public TicketPane(TicketModel tm) {
        this(tm, 1);
    }

    //构造函数
    public TicketPane(TicketModel tm, double scale) {
        // With no layout manager, children keep the absolute bounds set in setModel and scaled in
        // addTicketComponent.
        this.setLayout(null);
        border = new LineBorder(getBackground().darker());
        // Must be assigned before setModel, because changeSize reads this.scale to size the panel.
        this.scale = scale;
        setModel(tm);
        this.setBackground(Color.white);
    }

    /**
     * Only creates and positions components; none is added to the panel until addNotify runs.
     */
    void setModel(TicketModel m) {
        tm = m;
        changeSize(m.getPageConfig());

        int x0 = (int) (m.getPageConfig().getImageablex());
        int y0 = (int) (m.getPageConfig().getImageabley());
        // Orientation 0 maps the imageable origin as paintTicket does, so editors line up with the
        // drawn template: page height 800, imageable height 700, imageable y 40 and x 30 give x0 =
        // 60 and y0 = 30.
        if (m.getPageConfig().getPageorient() == 0) {
            int temp = x0;
            x0 = (int) (m.getPageConfig().getPageheight() - m.getPageConfig().getImageableheight() - y0);
            y0 = temp;
        }

        /*************处理单项数据项**********************************/
        List allVOS = tm.getVods();
        for (int j = 0; j < allVOS.size(); j++) {
            VOData item = (VOData) allVOS.get(j);
            if (item == null) {
                continue;
            }
            // Only type 2 items get editors; all other types are drawn by paintTicket.
            switch (item.getVotype()) {
                case 2: {
                    // The padding gap is removed from both sides: X0 10 and PX0 13 give a gap of
                    // 3, so a width of 100 becomes 94 and the field starts at x 13 plus x0.
                    int gap = item.getPX0() - item.getX0();
                    int realWidth = item.getWidth() - 2 * gap;
                    int realHeight = item.getHeight() - 2 * gap;
                    int locationx = item.getX0() + gap + x0;
                    int locationy = item.getY0() + gap + y0;
                    Font font = item.getFont();
                    // With a 12-point font, a height of 30 gives a text area and a height of 24
                    // gives a text field, because 24 is not greater than 24.
                    if (realHeight > font.getSize() * 2) { //区域高度是字体的2倍,支持多行编辑
                        JTextArea text = new JTextArea();
                        text.setFont(font);
                        text.setText(item.getValue());
                        JScrollPane scroll = new JScrollPane(text);
                        // With both scroll bars off, the scroll pane only provides the border and
                        // the viewport; text beyond the area cannot be reached with a bar.
                        scroll.setVerticalScrollBarPolicy(
                                JScrollPane.VERTICAL_SCROLLBAR_NEVER);
                        scroll.setHorizontalScrollBarPolicy(
                                JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
                        scroll.setBorder(border);
                        scroll.setBounds(locationx, locationy, realWidth, realHeight);
                        // An unnamed item still gets a component, but it is never stored, so it is
                        // never shown or read back.
                        if (item.getName() != null) {
                            txtHash.put(item.getName(), scroll);
                        }
                    } else {
                        JTextField text = new JTextField();
                        text.setFont(font);
                        text.setText(item.getValue());
                        text.setBorder(border);
                        text.setBounds(locationx, locationy, realWidth, realHeight);
                        if (item.getName() != null) {
                            txtHash.put(item.getName(), text);
                        }
                    }
                    break;
                }
            }
        }
        //********处理列信息开始**********************************/
        List allCols = tm.getCols();
        for (int j = 0; j < allCols.size(); j++) {
            VOData item = (VOData) allCols.get(j);
            int gap = item.getPX0() - item.getX0();
            int realWidth = item.getWidth() - 2 * gap;
            int realHeight = item.getHeight() - 2 * gap;
            int locationx = item.getX0() + x0 + gap;
            int locationy = item.getY0() + y0 + gap;
            Font font = item.getFont();
            // Index 0 holds the row count and index 1 the column count.
            int[] rowsAndColumns = TicketModel.getPaintCountPerPage(item);
            JComponent[] texts = new JComponent[rowsAndColumns[0] * rowsAndColumns[1]]; 
            // Values fill cells in row-major order; cells beyond the values stay blank, and values
            // beyond the cells are left out.
            Vector values = item.getVecValue();
            int offsetH = 0;
            // The row pitch comes from appendix3, truncated to an int; an empty, unparsable or
            // zero value falls back to the item height.
            try {
                if (item.getAppendix3() != null && item.getAppendix3().length() > 0) {
                    offsetH = (int) Double.parseDouble(item.getAppendix3());
                }
            } catch (Exception e) {}
            if (offsetH == 0) {
                offsetH = item.getHeight();
            }
            int yOffset = 0;
            // A non-empty info is the title that paintCols draws, so the first row of cells moves
            // down one row pitch to leave room for it.
            if (item.getInfo() != null && item.getInfo().length() > 0) {
                yOffset = offsetH;
            }
            for (int row = 0; row < rowsAndColumns[0]; row++) {
                int xOffset = 0;
                for (int column = 0; column < rowsAndColumns[1]; column++) {

                    // Row-major index: with 3 rows and 2 columns, row 1, column 1 is cell 3.
                    int i = row * rowsAndColumns[1] + column;
                    texts[i] = new JTextField();
                    // Each cell carries the column name, which getNextColCom uses to find the
                    // cell's array.
                    texts[i].setName(item.getName());
                    texts[i].setBounds(locationx + xOffset, locationy + yOffset,
                            realWidth, realHeight);
                    texts[i].setFont(font);
                    texts[i].setBorder(null);
                    if (i < values.size()) {
                        ((JTextField) texts[i]).setText(values.get(i).toString());
                    }
                    // Columns step by the full item width, gap included, while rows step by
                    // offsetH.
                    xOffset += item.getWidth();
                }
                yOffset += offsetH;
            }
            if (item.getName() != null) {
                colHash.put(item.getName(), texts);
            }
        }

    }

    private void changeSize(PageData pageConfig) {
        double scale = this.scale;
        // The page is measured in unscaled units and multiplied by scale: a 600 × 800 page at
        // scale 1.5 in orientation 0 becomes 1200 × 900.
        int width = (int) tm.getPageConfig().getPagewidth();
        int height = (int) tm.getPageConfig().getPageheight();
        if (tm.getPageConfig().getPageorient() == 0) { //横向时交换宽高
            int temp = width;
            width = height;
            height = temp;
        }
        this.setSize((int) (width * scale), (int) (height * scale));
        // The preferred size matches the scaled page, which lets an enclosing scroll pane work out
        // its extent.
        this.setPreferredSize(getSize());
    }

    public void paint(Graphics g) {
        // Children are painted first, so the template's lines and labels are drawn over the
        // editors.
        super.paint(g);
        paintTicket(g);
    }
 
    private void paintTicket(Graphics g) {
        ((Graphics2D) g).scale(scale, scale); 
        PageData config = tm.getPageConfig();
        int ix = (int) config.getImageablex();
        int iy = (int) config.getImageabley();
        if (config.getPageorient() == 0) { //横向打印时处理
            int temp = ix;
            ix = (int) (config.getPageheight() - config.getImageableheight() - iy);
            iy = temp;
        }
        // The translation comes after the scale, so the imageable offset is given in unscaled page
        // units, as in setModel.
        g.translate(ix, iy);
        boolean paintAll = true;
        List allVOS = tm.getVods();
        for (int j = 0; j < allVOS.size(); j++) {
            VOData item = (VOData) allVOS.get(j);
            if (item == null) {
                continue;
            }
            // Types 10 and 20 are lines, 1 are labels drawn with the column list, and 30 are
            // images; type 2 is shown by its editor, and any other type is not drawn.
            switch (item.getVotype()) {
                case 10:
                case 20: {
                    if (paintAll) {
                        paintLine(g, item);
                    }
                    break;
                }
                case 1: {
                    if (paintAll) {
                        PaintHelper.paintLbl(g, tm.getCols(), item, 0);
                    }
                    break;
                }
                case 30: {
                    if (paintAll) {
                        PaintHelper.paintImage(this, g,(ImageVOData) item);
                    }
                    break;
                }
                case 2: {// Please ignore these items
                    break;
                }
            }
        }
        //********处理列信息开始**********************************/
        paintCols(g, tm.getCols());
    }

    /**
     * Draws a thick line as a stack of 1-pixel lines: a horizontal item at (10,20) with width 50
     * and height 3 draws from x 10 to 59 at y 20, 21 and 22.
     */
    private void paintLine(Graphics g, VOData d) {
        int x1 = d.getX0();
        int y1 = d.getY0();
        int x2 = x1, y2 = y1;
        int lineW = 1;
        switch (d.getVotype()) {
            case 10: {//横线
                x2 = x1 + d.getWidth() - 1;
                lineW = d.getHeight();
                for (int i = 0; i < lineW; i++) {
                    g.drawLine(x1, y1 + i, x2, y2 + i);
                }
                break;
            }
            case 20: {//竖线
                y2 = y1 + d.getHeight() - 1;
                lineW = d.getWidth();
                for (int i = 0; i < lineW; i++) {
                    g.drawLine(x1 + i, y1, x2 + i, y2);
                }
                break;
            }
        }
    }

    /**
     * Centres each column title over the column's inner width: width 100 with a gap of 3 gives 94,
     * so a 40-pixel title starts at PX0 + 27 on baseline PY0.
     */
    private void paintCols(Graphics g, List cols) {
        for (int i = 0; i < cols.size(); i++) {
            VOData vod = (VOData) cols.get(i);
            Font font = vod.getFont();
            g.setFont(font);
            String strTitle = vod.getInfo();
            int realWidth = vod.getWidth() - 2 * (vod.getPX0() - vod.getX0());
            //标题按区域居中对齐
            int strTitleLength = ZCToolKits.getStringLength(font, strTitle);
            drawString(g, strTitle, vod.getPX0() + (realWidth - strTitleLength) / 2, vod.getPY0(), vod.getFontSize());            
        }
    }

    /**
     * 
     * @param txtName String
     * @return Component
     */
    public Component getTextComponent(String txtName) {
        // A text area comes back without its scroll pane; an unknown name gives null, and a
        // removed field gives the NULL placeholder.
        Component c = (Component) txtHash.get(txtName);
        if (c instanceof JScrollPane) {
            c = ((JScrollPane) c).getViewport().getView();
        }
        return c;
    }

    /**
     * An unknown column name or an index outside the cell array ends in an exception instead of
     * returning null.
     */
    public Component getColComponent(String colName, int rowIndex) {
        return ((Component[]) colHash.get(colName))[rowIndex];
    }

    /**
     * Replaces column cells with caller components that take the old cell's bounds, font and
     * value; null entries keep the old cell, and only the first min(lengths) cells are visited.
     */
    public void setColComponents(String colName, Component[] components) {
        Component[] cols = (Component[]) colHash.get(colName);
        if (cols == null) {
            return;
        }
        int n = Math.min(cols.length,components.length);
        for(int i = 0; i < n; i++) { 
            Component c = components[i];
            if(c != null) {
                Component oldComp = cols[i];
                c.setBounds(oldComp.getLocation().x,oldComp.getLocation().y,
                        oldComp.getSize().width,oldComp.getSize().height);
                // The new cell gets the column name so that arrow navigation still finds it.
                c.setName(colName);
                c.setFont(oldComp.getFont());
                changeValue(oldComp,c);
                // The new cell reaches the panel only on the next addNotify, which rebuilds the
                // children from colHash.
                cols[i] = c;
            }
         }
    }
    /**
     * @param txtName String
     * @param c Component
     */
    public void setTextComponent(String txtName, Component c) {
        // An unknown name does nothing; a null component leaves the NULL placeholder, which keeps
        // the name in txtHash so getTicketData writes an empty value for it.
        Component text = (Component) txtHash.get(txtName);
        if (text == null)return;
        if (c == null) {
            txtHash.put(txtName, NULL);
            if (text instanceof JTextArea) {
                this.remove(SwingUtilities.getAncestorOfClass(JScrollPane.class, text));
            } else {
                this.remove(text);
            }
        } else {
            // A text area is wrapped in a scroll pane with no scroll bars, as in setModel, and
            // getTextComponent unwraps it again.
            if (c instanceof JTextArea) {
                JScrollPane scroll = new JScrollPane(c);
                scroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
                scroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
                c = scroll;
            } 
            // The old bounds already include any scaling done before, which fits
            // addTicketComponent using a factor of 1 after the first call.
            c.setBounds(text.getBounds());
            changeValue(text,c);  
            txtHash.put(txtName, c);
        }
    }

    /**
     * Copies the font and current value from one editor to another, unwrapping scroll panes; a
     * combo box passes its selected item, and a text component receives toString of it, or an
     * empty string for null.
     */
    private void changeValue(Component source, Component des) {
        Object value = null;
        if (source instanceof JScrollPane) {
            source = ((JScrollPane) source).getViewport().getView();
        }
        if (des instanceof JScrollPane) {
            des = ((JScrollPane) des).getViewport().getView();
        }
        des.setFont(source.getFont());
        if (source instanceof JTextComponent) {
            value = ((JTextComponent) source).getText();
        } else if (source instanceof JComboBox) {
            value = ((JComboBox) source).getSelectedItem();
        }
        if (des instanceof JTextComponent) {
            ((JTextComponent) des).setText(value != null ? value.toString() : "");
        } else if (des instanceof JComboBox) {
            ((JComboBox) des).setSelectedItem(value);
        }
    }


    /**
     * Draws one line for each newline-separated part, moving down by the font height: "A\nB" at y
     * 100 with a 15-pixel height draws A at 100 and B at 115.
     */
    private void drawString(Graphics g, String str, int x0, int y0, int y_offset) {
        if (str == null || str.length() == 0) {
            return;
        } else {
            if (str.indexOf("\n") != -1) {
                while (str.indexOf("\n") != -1) {
                    g.drawString(str.substring(0, str.indexOf("\n")), x0, y0);
                    y0 += g.getFontMetrics().getHeight();
                    str = str.substring(str.indexOf("\n") + 1);
                } 
                    g.drawString(str, x0, y0);
            } else {
                g.drawString(str, x0, y0);
            }
        }
    }

    //******事件处理开始**************************************************//-----------
    public void addNotify() {
        // Clearing first means a repeated addNotify does not add the same components twice.
        this.removeAll();
        JScrollPane sp = (JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class,
                this);
        if (sp != null) {
            // Overriding the unit-scroll actions in the enclosing scroll pane's own map stops Up
            // and Down from scrolling the page; keyPressed uses those keys to move between cells
            // instead.
            ActionMap am = sp.getActionMap();
            am.put("unitScrollUp", NO_SCROLL);
            am.put("unitScrollDown", NO_SCROLL);
        }
        addTicketComponent();
        // Called after the children are added, so they are part of the panel when its native peer
        // is created.
        super.addNotify();
    }

    /**
     * Bounds and font size are multiplied by scale from their current values on the first call
     * only. For example, a field 94 wide at scale 1.5 becomes 141.
     */
    private void addTicketComponent() {
        double scale = scaled ? 1.0 : this.scale;
        scaled = true;
        // Hashtable enumeration order is not defined, so the order in which components are added
        // does not follow the model order.
        for (Enumeration keys = txtHash.keys(); keys.hasMoreElements(); ) {
            Component c = (Component) txtHash.get(keys.nextElement());
            // The placeholder is skipped, so removed fields stay off the panel.
            if (c != NULL) {
                c.setBounds( 
                        (int) (c.getX() * scale), 
                        (int) (c.getY() * scale), 
                        (int) (c.getWidth() * scale), 
                        (int) (c.getHeight() * scale));
                // For a scroll pane, the font of the inner text area is scaled, since that
                // component shows the text.
                if (c instanceof JScrollPane) {
                    Component temp = ((JScrollPane) c).getViewport().getView();
                    Font oldFont = temp.getFont();
                    temp.setFont(oldFont.deriveFont((float) (oldFont.getSize() * scale)));
                } else {
                    Font oldFont = c.getFont();
                    c.setFont(oldFont.deriveFont((float) (oldFont.getSize() * scale)));
                }
                this.add(addListeners(c));
            }
        }
        List cols = tm.getCols();
        for (int i = 0; i < cols.size(); i++) {
            VOData vod = (VOData) cols.get(i);
            // Unnamed columns are skipped; a named one always has an entry, because setModel
            // stored its cells under that name.
            if (vod.getName() != null) {
                Component[] col = (Component[]) colHash.get(vod.getName());
                for (int j = 0; j < col.length; j++) {
                    Component c = col[j];
                    c.setBounds(
                               (int) (c.getX() * scale),
                               (int) (c.getY() * scale),
                               (int) (c.getWidth() * scale),
                               (int) (c.getHeight() * scale));
                    Font oldFont = c.getFont();
                    c.setFont(oldFont.deriveFont(
                              (float) (oldFont.getSize() * scale)));
                    this.add(addListeners(c));
                }
            }
        }
    }

    /**
     * Only unwrapped components get the key listener, so text areas keep their own Enter and arrow
     * behaviour but still trigger scrolling on focus.
     */
    private Component addListeners(Component c) {
        Component target;
        if (c instanceof JScrollPane) { 
            target = ((JScrollPane) c).getViewport().getView();
        } else {
            target = c;
        }
        if (target == c) {
            // Removing first stops a repeated addNotify from registering the same listener twice.
            target.removeKeyListener(this);
            target.addKeyListener(this);
        }
        target.removeFocusListener(this);
        target.addFocusListener(this);

        return c;
    }

    /**
     * Writes every single-field value into the model and rebuilds each column's value list from
     * its cells in row-major order, with empty cells stored as empty strings.
     */
    private void getTicketData() {
        for (Enumeration keys = txtHash.keys(); keys.hasMoreElements(); ) {
            String name = keys.nextElement().toString();
            tm.setTextData(name, getValue((Component) txtHash.get(name)));
        }
        for (Enumeration keys = colHash.keys(); keys.hasMoreElements(); ) {
            String name = keys.nextElement().toString();
            Component[] coms = (Component[]) colHash.get(name);
            // Clearing first keeps repeated calls from appending a second copy of the values.
            tm.clearColumnValue(name);
            if (coms != null) {
                for (int i = 0; i < coms.length; i++) {
                    tm.addColumnValue(name, getValue(coms[i]));
                }
            }
        }
    }

    /**
     * 根据组件类型取得对应的数据值
     * @param c Component
     * @return String
     */
    public String getValue(Component c) {
        // Values are always trimmed; a component that is neither text nor a combo box gives its
        // toString.
        if (c == null || c == NULL) {
            return "";
        } else {
            if (c instanceof JScrollPane) {
                c = ((JScrollPane) c).getViewport().getView();
            }
            String v;
            if (c instanceof JTextComponent) {
                v = ((JTextComponent) c).getText();
            } else if (c instanceof JComboBox) {
                Object selected = ((JComboBox) c).getSelectedItem();
                v = selected != null ? selected.toString() : "";
            } 
            else {
                v = c.toString(); //文本数据
            }
            return v.trim();
        }
    }

    /*******自定义方法****************************************************/
    public void doValuePrint(boolean isShowDialog) {
        // Edited values are copied into the model before printing, and each call builds a new
        // TicketPrinter.
        getTicketData();
        tm.setPrintModel(1);
        TicketPrinter tp = new TicketPrinter(tm);
        tp.doPrint(isShowDialog);
    }

    public void doAllPrint(boolean isShowDialog) {
        getTicketData();
        tm.setPrintModel(2);
        TicketPrinter tp = new TicketPrinter(tm);
        tp.doPrint(isShowDialog);
    }
 

    public void keyTyped(KeyEvent e) {
    } //按键功能处理

    //------------------------------------------------------------------------------
    public void keyPressed(KeyEvent e) {
        int m = e.getModifiers();
        // Keys pressed with Alt, Ctrl or Meta are left alone.
        if ( (m & (InputEvent.ALT_MASK | InputEvent.CTRL_MASK | InputEvent.META_MASK)) != 0) {
            return;
        }
        Component c = (Component) e.getSource();
        boolean doDispatch = false;
        int keyCode = e.getKeyCode();
        boolean isCb = c instanceof JComboBox;
        switch (e.getKeyCode()) {
            case KeyEvent.VK_ENTER: {
                // Enter is sent again as a Tab press with the same modifiers, so Shift+Enter acts
                // like Shift+Tab and moves focus backward.
                c.dispatchEvent(new KeyEvent(c,
                                             KeyEvent.KEY_PRESSED, 200, m,
                                             KeyEvent.VK_TAB
                ));
                break;
            }
            case KeyEvent.VK_UP:
            case KeyEvent.VK_DOWN: {
                // Without Shift, Up and Down go to the combo box to change its selection; with
                // Shift they move between cells.
                if (isCb && (m & InputEvent.SHIFT_MASK) == 0) { //combobox
                    break;
                }
                // Up uses delta -1 and Down +1; a component that is not a column cell gets itself
                // back and keeps focus.
                this.getNextColCom(c, keyCode == KeyEvent.VK_UP ? (byte) (-1) : 1)
                        .requestFocus();
                break;
            }
            case KeyEvent.VK_LEFT:
            case KeyEvent.VK_RIGHT: {
                // Left and Right leave a text field only when the caret is at its start or end, or
                // when it is read-only; a combo box that cannot be edited always passes them on.
                if (isCb) {
                    doDispatch = !((JComboBox) c).isEditable();
                } else if (c instanceof JTextField) {
                    JTextField com1 = (JTextField) c;
                    doDispatch = (keyCode == KeyEvent.VK_LEFT ?
                                  com1.getCaretPosition() == 0 :
                                  com1.getCaretPosition() == com1.getText().length());
                    doDispatch |= !com1.isEditable();
                }
                if (doDispatch) {
                    // Left becomes Shift+Tab to move backward, and Right becomes a plain Tab.
                    c.dispatchEvent(new KeyEvent(c,
                            KeyEvent.KEY_PRESSED, 200,
                            keyCode == KeyEvent.VK_LEFT ?
                            KeyEvent.SHIFT_MASK : 0,
                            KeyEvent.VK_TAB));
                }
                break;
            }
        }
    }

    //------------------------------------------------------------------------------
    public void keyReleased(KeyEvent e) {
    }
    //------------------------------------------------------------------------------
    //非明细单元切换功能处理。
    protected Component getNextColCom(Component current, byte delta) {
        // Moves through the named column's cells and wraps around: with 4 cells, Up from cell 0
        // gives cell 3 and Down from cell 3 gives cell 0; if the component is not found, i ends at
        // the length, so Down gives cell 0 and Up gives the last cell.
        String name = current.getName();
        Component[] c = name != null ? (Component[]) colHash.get(name) : null;
        if (c == null) {
            return current;
        }
        int i = 0;
        for(; i < c.length;i++) {
          if(c[i] == current) break;
        }
        int indx = i + delta;
        indx = indx < 0 ? c.length - 1 : indx >= c.length ? 0 : indx;
        return c[indx];
    }

    //------------------------------------------------------------------------------
    public void focusLost(FocusEvent e) {
    }

    //------------------------------------------------------------------------------
    public void focusGained(FocusEvent e) {
        // Scrolls the enclosing scroll pane so that the newly focused editor is visible.
        Component c = (Component) e.getSource();
        /**当组件位于JScrollPane中时，滚动以使得当前组件位于可视区内*/
        JScrollPane sp = (JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class,
                this);
        if (sp != null) {
            JScrollPane srollSource = (JScrollPane) SwingUtilities.getAncestorOfClass(
                    JScrollPane.class, c);
            // For a text area the nearest scroll pane is its own wrapper, so the wrapper's bounds,
            // which are in panel coordinates, are used in place of the area's.
            if (srollSource != sp) {  
                c = srollSource;
            }
            Rectangle vr = sp.getViewport().getViewRect();
            Rectangle c_bounds = c.getBounds();
            Point p = SwingUtilities.convertPoint(this, c_bounds.getLocation(),
                                                  sp.getViewport().getView());
            // Only a top-left corner outside the view causes a scroll; each bar then moves by the
            // amount that lines up the editor's bottom-right corner with the view's: a view at y 0
            // with height 400 and a field at y 500 with height 20 gives deltaY 120.
            if (!vr.contains(p)) {
                int deltaX = p.x + c_bounds.width - vr.x - vr.width;
                int deltaY = p.y + c_bounds.height - vr.y - vr.height;
                JScrollBar vb = sp.getVerticalScrollBar();
                JScrollBar hb = sp.getHorizontalScrollBar();
                if (vb != null) {
                    vb.setValue(vb.getValue() + deltaY);
                }
                if (hb != null) {
                    hb.setValue(hb.getValue() + deltaX);
                }
            }
        }
    }

    //取得票据数据
    public TicketModel getTicketModel() {
        // Edited values are copied into the model before it is returned.
        getTicketData();
        return tm;
    }
  
}
