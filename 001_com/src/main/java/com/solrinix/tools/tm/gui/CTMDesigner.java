/*
 * A Swing frame for designing ticket print models on a TMCanvas, with menus and a toolbar whose
 * actions create, open, save, delete, import, export, print and preview a model. A model is a
 * PageData, holding page geometry and grid, plus a list of VOData items, each shown on the canvas
 * by a container class chosen from its numeric type. getTicketPageData and getTicketObjectSet turn
 * the canvas back into that pair. Stored models go through the ModelAccess a subclass returns from
 * getAccesser, while import and export use a local .tm file written field by field. Actions that
 * replace the current model first call saveChanged, and openTicket, SA and SaveAsA keep a recently
 * opened list in LocalSetting that is shown at the end of the File menu.
 */
package com.solrinix.tools.tm.gui;

import com.zaldeza.frame.client.LocalSetting;
import com.solrinix.design.data.PageData;
import com.solrinix.design.data.VOData;
import com.solrinix.design.gui.Grid;
import com.solrinix.design.gui.VOContainer;
import com.solrinix.design.gui.ZCGUITool;
import com.solrinix.file.FileUtil;
import com.solrinix.file.ZCFileFilter;
import com.solrinix.swing.StatusBar;
import com.solrinix.swing.ZCAction;
import com.solrinix.swing.ZCFixPanel;
import com.solrinix.swing.ZCIntTextField;
import com.solrinix.tools.tm.ModelAccess;
import com.solrinix.tools.tm.ResourceLoader;
import com.solrinix.tools.tm.print.design.TicketPaintPanel;
import com.solrinix.tools.tm.print.design.TicketPreview;
import com.solrinix.tools.tm.util.ToolKits;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

/** 这一个控件负责处理单据模型设计的业务可扩展性.
 若要具有扩展性，需要完成以下功能
 1、通过实现getAccesser获取ModelAccess
 *
 */
public abstract class CTMDesigner extends JFrame implements ActionListener,
        ItemListener {
    /**
     * Shared bundle for menu, tooltip and message text; getString throws MissingResourceException
     * for an absent key, so each key used below must exist in it.
     */
    private static ResourceBundle rb = ResourceLoader.getBundle();
    /**
     * Kept as fields because createMenubar builds them and getToolBar adds the same instances to
     * the toolbar, so a menu item and its button share one Action.
     */
    private AbstractAction newAction, openAction, saveAction, saveAsAction, copyAction,
            pasteAction, setCursorAction, setLabelAction, setTextAction, setHLineAction,
            setVLineAction, setStatAction, setColumnAction, setImageAction, configureAction;
    /**
     * Drawing surface holding the item containers; save, export, print and preview read their
     * items from it through getTicketObjectSet.
     */
    TMCanvas canvas = new TMCanvas();
    /**
     * Selection list captured by the copy action; PasteA builds new containers from it on each
     * paste, and it stays null until the first copy.
     */
    private List copyContainer;
    private static final String tmTitle = rb.getString("design_title");
    private static final String DEFAULT_MODEL_NAME = rb.getString("defaultModelName");
    /**
     * Bare model name without the title prefix; setTitle is its only writer, and while it equals
     * DEFAULT_MODEL_NAME a save asks for a name first.
     */
    private String editingModelName = DEFAULT_MODEL_NAME;
    /**
     * A fresh PageFormat, giving the page geometry for the initial model and for reset.
     */
    private static final PageFormat defaultPageformat = new PageFormat();
    /**
     * Grid values captured in the constructor; reset copies them back onto the canvas grid.
     */
    private final Grid defaultgrid;
    /**
     * Current page and grid data; setPageData replaces it, and getTicketPageData refreshes its
     * grid fields from the canvas before handing it out.
     */
    private PageData pagedata;
    /**
     * Preview, page and about dialogs are created on first use and reused afterwards.
     */
    private TicketPreview ticketPreview = null;
    private PageDialog pagedialog = null;
    private final StatusBar statusbar = new StatusBar(1);
    private AboutDialog about = null;
    /**
     * Marks page-format changes made outside the canvas; isChanged also asks the canvas for its
     * own flag, and notifyNotChanged clears both.
     */
    private boolean changed = false;
    /**
     * Grows by the paste gap on each paste and returns to 0 on copy, so repeated pastes of one
     * copy step further from the originals.
     */
    private transient int offset = 0;     //粘贴偏移量
    /**
     * Drag-direction toggles; itemStateChanged folds them into bit 1 for horizontal and bit 2 for
     * vertical.
     */
    private JToggleButton tgbVer, tgbHor;
    /**
     * Paste step, read on each paste; an empty field is reset to 30.
     */
    private ZCIntTextField txtPasteGap;
    /**
     * Panel around the canvas whose matte border shows the page margins and whose preferred size
     * is the whole page, both set by setPageData.
     */
    private final JComponent canvasContainer;
    /**
     * Holds the last file picked in getStoreFile; passing it to setSelectedFile opens the next
     * chooser in that file's folder.
     */
    private File lastDirectory;

    /**
     * Builds the frame and a default model. createMenubar must run before getToolBar, since the
     * toolbar reuses the Action fields it assigns, and notifyModel runs last because it appends
     * the recent list to the File menu just built.
     */
    public CTMDesigner() {
        super();
        // Goes through the overridden setTitle, so the bar shows the design title followed by the
        // default name.
        this.setTitle(editingModelName);
        canvas.setPaintGrid(true);
        Grid g = canvas.getGrid();
        // Default grid of measure 2 with gaps of 1; reset later copies these values back.
        g.setGirdMessure(2);
        g.setHGridGap(1);
        g.setVGridGap(1);
        defaultgrid = g;
        this.createMenubar();
        this.getContentPane().add(getToolBar(), BorderLayout.NORTH);
        canvasContainer = new JPanel(new BorderLayout(0, 0));
        canvasContainer.add(canvas);
        JScrollPane scroll = new JScrollPane(canvasContainer);
        this.getContentPane().add(scroll);
        this.getContentPane().add(statusbar, BorderLayout.SOUTH);
        statusbar.setMidInfo(g.toString());
        // The first page carries the default format and the same grid values, so setPageData
        // applies the grid just set.
        PageData pd = new PageData();
        ToolKits.updatePageDataWithPageFormat(defaultPageformat, pd);
        pd.setGridmessure(defaultgrid.getGridMessure());
        pd.setGridhgap(defaultgrid.getHGridGap());
        pd.setGridvgap(defaultgrid.getVGridGap());
        setPageData(pd);
        canvas.setPaintGrid(true);
        // Clears the canvas flag so setting up the empty model does not count as an edit when
        // saveChanged is later asked.
        canvas.setChanged(false);
        // With a null name nothing is added; the stored list is only turned into menu items.
        notifyModel(null, true);    //初始化菜单中的最近打开
    }

    /** 创建菜单栏.
     */
    private void createMenubar() {
        // Each action is added to its menu, which wraps it in a JMenuItem; the returned item takes
        // the mnemonic or accelerator.
        JMenu filemenu = new JMenu(rb.getString("file")),
                editmenu = new JMenu(rb.getString("edit")),
                visualmenu = new JMenu(rb.getString("view")),
                toolsmenu = new JMenu(rb.getString("tools")),
                formatmenu = new JMenu(rb.getString("format")),
                helpmenu = new JMenu(rb.getString("help"));
        //////////////////filemenu
        filemenu.setMnemonic('f');
        filemenu.add(newAction = new NA()).setMnemonic('n');
        filemenu.add(openAction = new OA()).setMnemonic('o');
        filemenu.addSeparator();
        filemenu.add(new ImportA()).setMnemonic('m');
        filemenu.add(new ExportA()).setMnemonic('e');
        filemenu.addSeparator();
        JMenuItem mi = filemenu.add(saveAction = new SA());
        mi.setAccelerator(KeyStroke.getKeyStroke('S', KeyEvent.CTRL_MASK));
        mi.setMnemonic('s');
        filemenu.add(saveAsAction = new SaveAsA()).setMnemonic('a');
        filemenu.add(new DA()).setMnemonic('d');
        filemenu.addSeparator();
        filemenu.add(new PageSetupA()).setMnemonic('l');
        filemenu.add(new CustomPageSetupA()).setMnemonic('t');
        mi = filemenu.add(new PA());
        mi.setAccelerator(KeyStroke.getKeyStroke('P', KeyEvent.CTRL_MASK));
        mi.setMnemonic('p');
        filemenu.addSeparator();
        mi = filemenu.add(new EA());
        mi.setAccelerator(KeyStroke.getKeyStroke('E', KeyEvent.CTRL_MASK));
        mi.setMnemonic('X');
        //////////////////editmenu
        editmenu.setMnemonic('E');
        editmenu.add(copyAction = new CA()).setAccelerator(KeyStroke.getKeyStroke('C', KeyEvent.CTRL_MASK));
        editmenu.add(pasteAction = new PasteA()).setAccelerator(KeyStroke.getKeyStroke('V', KeyEvent.CTRL_MASK));
        editmenu.addSeparator();
        editmenu.add(new DeleteVODataA()).setAccelerator(KeyStroke.getKeyStroke('D', KeyEvent.CTRL_MASK));
        editmenu.addSeparator();
        editmenu.add(new SelectAllA()).setAccelerator(KeyStroke.getKeyStroke('A', KeyEvent.CTRL_MASK));
        ///////////////////visualmenu
        visualmenu.setMnemonic('V');
        visualmenu.add(new PreviewA()).setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0));
        ///////////////////toolsmenu
        toolsmenu.setMnemonic('T');
        // Type codes: -1 for the pointer, 10 and 20 for lines, and 1, 2, 3, 4 and 30 for the other
        // tools; they are the codes openTicketModel and PasteA switch on to pick a container
        // class.
        toolsmenu.add(setCursorAction = new VOTypeA("tools_cursor", -1));
        toolsmenu.addSeparator();
        toolsmenu.add(setHLineAction = new VOTypeA("tools_horizonalLine", 10));
        toolsmenu.add(setVLineAction = new VOTypeA("tools_verticalLine", 20));
        toolsmenu.addSeparator();
        toolsmenu.add(setLabelAction = new VOTypeA("tools_label", 1));
        toolsmenu.add(setTextAction = new VOTypeA("tools_text", 2));
        toolsmenu.add(setColumnAction = new VOTypeA("tools_column", 3));
        toolsmenu.addSeparator();
        toolsmenu.add(setStatAction = new VOTypeA("tools_sum", 4));
        toolsmenu.add(setImageAction = new VOTypeA("tools_image", 30));
        toolsmenu.add(configureAction = new ConfigureA());
        ///////////////////formatmenu
        formatmenu.setMnemonic('o');
        // Align codes are 1 top, 2 bottom, 3 left and 4 right, matching the icons AlignA picks;
        // the menu order differs from the code order.
        formatmenu.add(new AlignA("format_alignLeft", 3)).setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, InputEvent.CTRL_MASK));
        formatmenu.add(new AlignA("format_alignRight", 4)).setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, InputEvent.CTRL_MASK));
        formatmenu.add(new AlignA("format_alignTop", 1)).setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_UP, InputEvent.CTRL_MASK));
        formatmenu.add(new AlignA("format_alignBottom", 2)).setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, InputEvent.CTRL_MASK));
        formatmenu.addSeparator();
        // Size codes are 1 for width, 2 for height and 3 for both, passed on to canvas.sameSize.
        formatmenu.add(new SizeA("format_equalWidth", 1)).setAccelerator(KeyStroke.getKeyStroke('W', KeyEvent.CTRL_MASK));
        formatmenu.add(new SizeA("format_equalHeight", 2)).setAccelerator(KeyStroke.getKeyStroke('H', KeyEvent.CTRL_MASK));
        formatmenu.add(new SizeA("format_equalWidthHeight", 3)).setAccelerator(KeyStroke.getKeyStroke('Q', KeyEvent.CTRL_MASK));
        ///////////////////helpmenu
        helpmenu.setMnemonic('H');
        JMenuItem aboutItem = new JMenuItem(rb.getString("help_about"));
        helpmenu.add(aboutItem);
        // The frame itself listens to the About item; its actionPerformed below serves only this
        // item.
        aboutItem.addActionListener(this);
        ////////////////////////
        JMenuBar menubar = new JMenuBar();
        menubar.add(filemenu);
        menubar.add(editmenu);
        menubar.add(visualmenu);
        menubar.add(toolsmenu);
        menubar.add(formatmenu);
        menubar.add(helpmenu);
        this.setJMenuBar(menubar);
    }

    /** 判断模型是否已经修改.
     @return  boolean    True 已修改  False 未修改
     */
    private boolean isChanged() {
        // True when either the frame's page flag or the canvas flag is set.
        if (!changed && !canvas.isChanged()) {
            return false;
        }
        return true;
    }

    /** 保存模型.
     @return  boolean   True 保存成功  False 保存失败，需要检查原因
     */
    private boolean saveChanged() {
        //判断是否修改
        if (isChanged() && ZCFixPanel.isSure(this, rb.getString("saveChanged"), rb.getString("tip"))) {
            //对数据进行审核
            if (!passCheck()) {
                // A duplicate column name stops the save and returns false, so the caller keeps
                // the current model open.
                return false;
            }
            //存储数据
            String n = editingModelName;
            // A model still under the default name has never been named, so the save dialog asks
            // for one; cancelling it returns false and the caller aborts.
            if (!n.equals(DEFAULT_MODEL_NAME)) {
                return doSave(n);
            } else {
                n = showTicketOpenDialog(1);
                if (n == null) {
                    return false;
                }
                return doSave(n);
            }
        }
        // Reached when nothing changed or the user declined to save; true lets the caller go on
        // and drop the edits.
        return true;
    }

    /** 关闭当前设计器时调用此方法.
     */
    public void dispose() {
        // Closing is cancelled when saveChanged returns false, leaving the frame open.
        if (!saveChanged()) {
            return;
        }
        super.dispose();
        // The JVM exits only when no frame remains visible; with another frame still showing, only
        // this one closes.
        Frame frames[] = getFrames();
        for (int i = 0; i < frames.length; i++) {
            if (frames[i].isVisible()) {
                return;
            }
        }
        System.exit(0);
    }

    /** 重设此container.
     */
    private void reset() {
        // Returns the canvas to an empty default model, reusing the current pagedata object: page
        // geometry comes from the default format and grid values from defaultgrid. Callers clear
        // the change flags afterwards, as NA does.
        canvas.clearCanvas();
        ToolKits.updatePageDataWithPageFormat(defaultPageformat, pagedata);
        setPageData(pagedata);
        Grid canvasgrid = canvas.getGrid();
        canvasgrid.setGirdMessure(defaultgrid.getGridMessure());
        canvasgrid.setHGridGap(defaultgrid.getHGridGap());
        canvasgrid.setVGridGap(defaultgrid.getVGridGap());
        canvas.setPaintGrid(true);
        // setTitle also sets editingModelName back to the default, so the next save asks for a
        // name.
        setTitle(DEFAULT_MODEL_NAME);
        statusbar.setMidInfo(canvasgrid.toString());
    }

    /**
     * Overridden so the stored model name and the shown title stay in step; the frame title is the
     * bundle's design title, a space and the name.
     */
    public void setTitle(String title) {
        editingModelName = title;
        super.setTitle(tmTitle + " " + title);
    }

    /**
     * Clears both flags that isChanged reads; called after a load and after a successful save.
     */
    private void notifyNotChanged() {
        changed = false;
        canvas.setChanged(false);
    }

    /**
     * Saves the current page data and items under modelName through the accesser. On success the
     * flags are cleared and the name becomes the title; on failure the accesser's error message is
     * shown and the state is left as it was. The recent list is not touched here; SA and SaveAsA
     * call notifyModel themselves.
     */
    boolean doSave(String modelName) {
        //保存modelName格式的model
        boolean b = getAccesser().saveTicketModel(modelName, getTicketObjectSet(), getTicketPageData());
        if (!b) {
            ZCFixPanel.showMessageDialog(this, rb.getString("failToSave"), getAccesser().getErrorMessage());
        } else {
            notifyNotChanged();
            setTitle(modelName);
        }
        return b;
    }

    /**
     * Rejects a model where two column items (type 3) share a non-empty name. The outer loop walks
     * from the last container back and the inner loop compares only with earlier ones, so each
     * pair is tested once; for columns named qty at indexes 1 and 4, i=4 meets k=1, both are
     * selected and the message names qty. Other types and empty or null names are never matched.
     */
    private boolean passCheck() {
        //检查列名
        Vector vos = canvas.getContainersVOC();
        for (int i = vos.size() - 1; i >= 0; i--) {
            VOData vod = ((VOContainer) vos.elementAt(i)).getVOData();
            if (vod.getVotype() == 3 && vod.getName() != null && vod.getName().length() > 0) {
                for (int k = i - 1; k >= 0; k--) {
                    VOData other = ((VOContainer) vos.elementAt(k)).getVOData();
                    if (other.getVotype() == 3 && vod.getName().equals(other.getName())) {
                        //有相同的列名
                        canvas.clearAllSelectedVOC();
                        canvas.setVocSelected((VOContainer) vos.elementAt(i), true);
                        canvas.setVocSelected((VOContainer) vos.elementAt(k), true);
                        //提示
                        String tip = MessageFormat.format(rb.getString("columnNameDuplicated"), vod.getName());
                        ZCFixPanel.showMessageDialog(this, tip, 0);
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /** 导出模型.
     */
    private void doExport() {
        // 检查物件
        if (passCheck()) {
            // Exports under the current model name with grid values refreshed by
            // getTicketPageData; a failed check shows its message and writes nothing.
            exportTicket(getEditTMName(), getTicketPageData(), getTicketObjectSet());
        }
    }

    /** 导入模型.
     */
    private void doImport() {
        if (!saveChanged()) {   //保存现有模型
            return;
        }
        // Empty holders for importTicket to fill; the canvas is touched only when a non-blank name
        // comes back, so a cancelled or failed import leaves the current model in place.
        List objectSet = new ArrayList();
        PageData pd = new PageData();
        String modelName = importTicket(pd, objectSet);
        if (modelName == null || modelName.trim().length() == 0) {
            return;
        }
        // openTicketModel clears the flags, so the imported model counts as unchanged until
        // edited; the recent list is not updated by an import.
        openTicketModel(pd, objectSet);
        setTitle(modelName);
    }

    /**
     * Writes the model as an object stream: name, a Byte version 3, item count, six page doubles,
     * orientation, grid measure and two grid gaps, then one fixed-order record per item.
     * importTicket reads the same order back, so a field added here must be read there at the same
     * place. A cancelled file dialog writes nothing, and an IOException is shown in a message.
     */
    public void exportTicket(String modelName, PageData pd, List vos) {
        File fileToStore = getStoreFile(modelName, true);
        if (fileToStore == null) {
            return;
        }
        ObjectOutputStream fo = null;
        try {
            fo = new ObjectOutputStream(new FileOutputStream(fileToStore));
            fo.writeUTF(modelName);             //单据模型名称
            // Written as an object, not a raw byte, so importTicket can tell it from the PageData
            // object that version 1 files hold in this slot.
            fo.writeObject(new Byte((byte) 3));   //给版本号
            fo.writeInt(vos.size());
            fo.writeDouble(pd.getImageablex());
            fo.writeDouble(pd.getImageabley());
            fo.writeDouble(pd.getPagewidth());
            fo.writeDouble(pd.getPageheight());
            fo.writeDouble(pd.getImageablewidth());
            fo.writeDouble(pd.getImageableheight());
            fo.writeInt(pd.getPageorient());
            fo.writeInt(pd.getGridmessure());
            fo.writeDouble(pd.getGridhgap());
            fo.writeDouble(pd.getGridvgap());
            for (int i = 0; i < vos.size(); i++) {
                VOData d = (VOData) vos.get(i);
                fo.writeInt(d.getVotype());
                fo.writeInt(d.getX0());
                fo.writeInt(d.getY0());
                fo.writeInt(d.getWidth());
                fo.writeInt(d.getHeight());
                // writeUTF throws on null, so null strings are stored as empty and come back as
                // empty strings on import.
                fo.writeUTF(d.getInfo() != null ? d.getInfo() : "");
                fo.writeUTF(d.getName() != null ? d.getName() : "");
                fo.writeUTF(d.getFontName() != null ? d.getFontName() : "");
                fo.writeInt(d.getFontSize());
                fo.writeInt(d.getFontStyle());
                // Stored as a byte in version 3; importTicket reads a boolean here for version 2
                // files.
                fo.writeByte(d.getBoolValue());
                fo.writeInt(d.getIntValue());
                fo.writeInt(d.getIntAppendix());
                fo.writeInt(d.getIntAppendix1());
                fo.writeInt(d.getIntAppendix2());
                fo.writeInt(d.getPX0());
                fo.writeInt(d.getPY0());

                // Only image items, type 30, carry picture data, placed between PY0 and the
                // appendix strings; the cast expects every type 30 item to be an ImageVOData.
                if (d.getVotype() == 30) {
                    fo.writeObject(((ImageVOData) d).getPics()); //保存图像
                }
                fo.writeUTF(d.getAppendix3() != null ? d.getAppendix3() : "");
                fo.writeUTF(d.getAppendix4() != null ? d.getAppendix4() : "");
                fo.writeUTF(d.getAppendix5() != null ? d.getAppendix5() : "");
            }
            // Closing inside the try flushes the data, so a failure at that point is still
            // reported; the close in finally covers the paths that threw earlier.
            fo.close();
        } catch (IOException ex) {
            ZCFixPanel.showMessageDialog(null, ex.getMessage(), 0);
        } finally {
            if (fo != null) {
                try {
                    fo.close();
                } catch (IOException ex) {
                }
            }
        }
    }

    /**
     * Reads a file written by exportTicket into the caller's pd and objectSet, filling them in
     * place, and returns the stored model name, or null when the dialog is cancelled or reading
     * fails. When an exception stops the read, objectSet may already hold some items.
     */
    public String importTicket(PageData pd, List objectSet) {
        File file = getStoreFile(null, false);
        if (file == null) {
            return null;
        }
        String modelName = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            ObjectInputStream ois = new ObjectInputStream(fis);
            modelName = ois.readUTF();
            // The second slot tells the format: a PageData object for version 1, a Byte for later
            // ones. Any other object, or a Byte below 2, reads nothing further and the name is
            // returned with pd and objectSet untouched.
            Object versionID = ois.readObject();
            int i = 0;
            if (versionID instanceof PageData) { //版本1
                PageData pd2 = (PageData) versionID;
                pd.setAllAttr(pd2.getImageablex(), pd2.getImageabley(), pd2.getPagewidth(), pd2.getPageheight(),
                        pd2.getImageablewidth(), pd2.getImageableheight(), pd2.getPageorient(), pd2.getGridmessure(),
                        pd2.getGridhgap(), pd2.getGridvgap());
                // Version 1 keeps the count after the page data and stores items as serialized
                // objects; an early end of file ends the loop with the items read so far.
                int vodDataSize = ois.readInt();
                while (i < vodDataSize) {
                    try {
                        objectSet.add(ois.readObject());
                        i++;
                    } catch (EOFException ex) {
                        break;
                    }
                }
            } else if (versionID instanceof Byte) {
                byte version = ((Byte) versionID).byteValue();
                if (version >= 2) {
                    // Here the count comes before the page values, as exportTicket writes it; Java
                    // evaluates the setAllAttr arguments left to right, so they are read in
                    // written order.
                    int vodDataSize = ois.readInt();
                    pd.setAllAttr(ois.readDouble(), ois.readDouble(), ois.readDouble(), ois.readDouble(),
                            ois.readDouble(), ois.readDouble(), ois.readInt(), ois.readInt(), ois.readDouble(),
                            ois.readDouble());

                    for (; i < vodDataSize; i++) {
                        int voType = ois.readInt();
                        VOData d;
                        // Type 30 gets an ImageVOData and no setVotype call; other types get a
                        // plain VOData with the type read from the file.
                        if (voType == 30) {
                            d = new ImageVOData();
                        } else {
                            d = new VOData();
                            d.setVotype(voType);
                        }
                        d.setX0(ois.readInt());
                        d.setY0(ois.readInt());
                        d.setWidth(ois.readInt());
                        d.setHeight(ois.readInt());
                        d.setInfo(ois.readUTF());
                        d.setName(ois.readUTF());
                        d.setFontName(ois.readUTF());
                        d.setFontSize(ois.readInt());
                        d.setFontStyle(ois.readInt());
                        // Version 2 stored a boolean, mapped here to 1 or 0; version 3 and later
                        // store the byte itself.
                        d.setBoolValue(version == 2 ? (byte) (ois.readBoolean() ? 1 : 0) : ois.readByte());
                        d.setIntValue(ois.readInt());
                        d.setIntAppendix(ois.readInt());
                        d.setIntAppendix1(ois.readInt());
                        d.setIntAppendix2(ois.readInt());
                        d.setPX0(ois.readInt());
                        d.setPY0(ois.readInt());

                        // The picture object sits where exportTicket wrote it and must be a byte
                        // array, or the cast fails into the generic catch below.
                        if (voType == 30) {
                            ((ImageVOData) d).setPics((byte[]) ois.readObject()); //读取图像
                        }
                        d.setAppendix3(ois.readUTF());
                        d.setAppendix4(ois.readUTF());
                        d.setAppendix5(ois.readUTF());
                        objectSet.add(d);
                    }
                }
            }
            ois.close();
        } catch (IOException ex) {
            // Read errors, including an early end of file in the version 2 and later loop, show
            // the message and make the method return null.
            ex.printStackTrace();
            ZCFixPanel.showMessageDialog(this, ex.getLocalizedMessage(), 0);
            modelName = null;
        } catch (Exception ex) {
            // Other failures, such as an unknown class or an object of the wrong type, are shown
            // by their toString and also return null.
            ex.printStackTrace();
            ZCFixPanel.showMessageDialog(this, ex.toString(), 0);
            modelName = null;
        } finally {
            // The file stream is closed even when the header of a file that is no ticket fails.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException ex) {
                }
            }
        }
        return modelName;
    }

    /** 选择导入或导出的文件.
     @param modelName 作为保存文件名的参数
     @param export 如果是export就使用save对话框，否则使用open对话框
     */
    private File getStoreFile(String modelName, boolean export) {
        // Only .tm files are offered, since the all-files filter is switched off.
        JFileChooser c = new JFileChooser();
        c.setAcceptAllFileFilterUsed(false);
        c.setFileSelectionMode(JFileChooser.FILES_ONLY);
        if (lastDirectory != null) {
            c.setSelectedFile(lastDirectory);
        }
        ZCFileFilter ffilter = new ZCFileFilter("tm");
        // With a model name, the chooser proposes name.tm, replacing the file preselected from
        // lastDirectory.
        if (modelName != null) {
            File fileName = new File(modelName + "." + "tm");
            //如果没有过滤器则直接接受，否则采用过滤器判断
            if (ffilter == null || (ffilter != null && ffilter.accept(fileName))) {
                c.setSelectedFile(fileName);
            }
        }
        c.setFileFilter(ffilter);
        int rVal = export ? c.showSaveDialog(this) : c.showOpenDialog(this); //保存还是打开对话框
        if (rVal == JFileChooser.APPROVE_OPTION) {
            File file = c.getSelectedFile();
            // Remembered before any extension is appended, so the next chooser starts from the
            // name the user picked.
            lastDirectory = file;
            // When the name has no extension, FileUtil supplies the chooser's default one; a null
            // result leaves the name as typed.
            if (file.getName().lastIndexOf(46) < 0) {  //没有扩展名使用默认扩展名
                String extention = FileUtil.getDefaultExtention(c);
                if (extention != null) {
                    file = new File(file.getAbsolutePath() + extention);
                }
            }
            return file;
        }
        return null;
    }

    /**
     * Reuses one PageDialog, seeded from the current pagedata each time. A non-null pd from the
     * dialog has its seven page-geometry fields copied into pagedata while grid settings stay as
     * they were; setPageData then resizes the canvas and the frame flag is raised, since the
     * canvas itself records no change.
     */
    private void doCustomPageFormat() {
        if (pagedialog == null) {
            pagedialog = new PageDialog(this);
        }
        pagedialog.initValues(pagedata);
        pagedialog.show();
        PageData pd = pagedialog.pd;
        if (pd != null) {
            pagedata.setImageableheight(pd.getImageableheight());
            pagedata.setImageablewidth(pd.getImageablewidth());
            pagedata.setImageablex(pd.getImageablex());
            pagedata.setImageabley(pd.getImageabley());
            pagedata.setPageheight(pd.getPageheight());
            pagedata.setPagewidth(pd.getPagewidth());
            pagedata.setPageorient(pd.getPageorient());
            setPageData(pagedata);
            changed = true;
        }
    }

    /**
     * Serves the About menu item only; the dialog is built once with the first event's command
     * string and is then placed by ZCGUITool and shown again on each click.
     */
    public void actionPerformed(final ActionEvent e) {
        if (about == null) {
            about = new AboutDialog(this, e.getActionCommand());
        }
        ZCGUITool.setLocation(about, 0.5, 0.33);
        about.show();
    }

    /** 将单据模型数据装载到画布.
     @param pagedata PageData 包含画布信息的数据.
     @param objectSet 保存单据模型数据的容器
     */
    private void openTicketModel(PageData pagedata, List objectSet) {
        // Disabled while the canvas is cleared and refilled, and enabled again at the end.
        canvas.setEnabled(false);
        //清除现有的vocs
        canvas.clearCanvas();
        //设置PageData
        setPageData(pagedata);
        int n = objectSet.size();

        /*设置Container对象*/
        for (int i = 0; i < n; i++) {
            // Items of width 0 are skipped, as are unknown type codes below, so they do not reach
            // the canvas and are absent from the next save.
            VOData vodata = (VOData) objectSet.get(i);
            if (vodata.getWidth() == 0) {   //宽度为0,不装载
                continue;
            }
            VOContainer voc;
            // The type code picks the container class; 10 and 20 both use LineVO.
            switch (vodata.getVotype()) {
                case 1:
                    voc = new LabelVO(canvas, vodata);
                    break;
                case 2:
                    voc = new TextVO(canvas, vodata);
                    break;
                case 3:
                    voc = new ColumnVO(canvas, vodata);
                    break;
                case 4:
                    voc = new ColAccVO(canvas, vodata);
                    break;
                case 10:
                case 20:
                    voc = new LineVO(canvas, vodata);
                    break;
                case 30:
                    voc = new ImageVO(canvas, vodata);
                    break;
                default:    //忽略
                    voc = null;
            }
            if (voc != null) {
                canvas.addVOC(voc);
            }
        }
        canvas.setEnabled(true);
        canvas.validate();
        statusbar.setMidInfo(canvas.getGrid().toString());
        // Last, so the model just loaded counts as unchanged.
        notifyNotChanged();
    }

    /** 设置页面数据并更新画布.
     @param pd PageData
     */
    public void setPageData(final PageData pd) {
        // Stores pd as the current page data and applies its grid to the canvas.
        pagedata = pd;
        canvas.getGrid().setGirdMessure(pagedata.getGridmessure());
        canvas.getGrid().setHGridGap(pagedata.getGridhgap());
        canvas.getGrid().setVGridGap(pagedata.getGridvgap());

        // The canvas gets the printable area; the border around it fills the rest of the page.
        PageFormat pf = ToolKits.getPageFormatWithPageData(pd);
        canvas.setImageableSize((int) pf.getImageableWidth(), (int) pf.getImageableHeight());

        //设置边界，用边框显示页边距区域
        int top = (int) pf.getImageableY();
        int left = (int) pf.getImageableX();
        // Bottom and right margins are what remains of the page after the imageable area and its
        // offset: for a page 792 high with imageable y 72 and height 648, bottom = 792 - 648 - 72
        // = 72. Values are truncated to int.
        int bottom = (int) (pf.getHeight() - pf.getImageableHeight() - pf.getImageableY());
        int right = (int) (pf.getWidth() - pf.getImageableWidth() - pf.getImageableX());
        canvasContainer.setBorder(BorderFactory.createMatteBorder(top, left,
                bottom, right, new Color(200, 200, 180)));
        // The preferred size is the whole page, which the scroll pane uses to size its view.
        Dimension newPrefSize = new Dimension((int) pf.getWidth(), (int) pf.getHeight());
        canvasContainer.setPreferredSize(newPrefSize);
    }

    /**
     * Returns the pagedata field itself after copying the canvas grid into it, so grid edits made
     * through the configure dialog reach saves and exports.
     */
    PageData getTicketPageData() {
        pagedata.setGridmessure(canvas.getGrid().getGridMessure());
        pagedata.setGridhgap(canvas.getGrid().getHGridGap());
        pagedata.setGridvgap(canvas.getGrid().getVGridGap());
        return pagedata;
    }

    /**
     * Collects each container's VOData in canvas order into a new Vector; save, export, print and
     * preview all take their items from here.
     */
    Vector getTicketObjectSet() {
        //将保存了VOData的VOContainer转换为VOData
        Vector vos = canvas.getContainersVOC();
        Vector vods = new Vector(vos.size());
        for (int i = 0; i < vos.size(); i++) {
            vods.addElement(((VOContainer) vos.elementAt(i)).getVOData());
        }
        return vods;
    }

    String getEditTMName() {
        return editingModelName;
    }

    /**
     * Lays out the toolbar from the Action fields createMenubar assigned, so it must run after it.
     * The paste gap field starts at 30, the same value PasteA falls back to.
     */
    private JToolBar getToolBar() {
        JToolBar toolbar = new JToolBar();
        toolbar.setLayout(new FlowLayout(FlowLayout.LEADING, 5, 1));
        addToolItem(toolbar, newAction, "file_new_tip");
        addToolItem(toolbar, openAction, "file_open_tip");
        addToolItem(toolbar, saveAction, "file_save_tip");
        addToolItem(toolbar, saveAsAction, "file_saveAs_tip");
        toolbar.addSeparator();
        addToolItem(toolbar, copyAction, "edit_copy");
        toolbar.add(txtPasteGap = new ZCIntTextField(Short.MIN_VALUE, Short.MAX_VALUE, 3));
        txtPasteGap.setText(Integer.toString(30));
        addToolItem(toolbar, pasteAction, "edit_paste");
        toolbar.addSeparator();
        addToolItem(toolbar, setCursorAction, null);    //指针
        addToolItem(toolbar, setHLineAction, null);     //水平线
        addToolItem(toolbar, setVLineAction, null);     //垂直线
        addToolItem(toolbar, setLabelAction, null);     //label
        addToolItem(toolbar, setTextAction, null);      //文本
        addToolItem(toolbar, setColumnAction, null);    //列
        addToolItem(toolbar, setImageAction, null);     //图像
        addToolItem(toolbar, setStatAction, null);       //统计
        toolbar.addSeparator();
        // Both toggles start pressed; each change calls itemStateChanged, which rebuilds the
        // direction bits from both buttons.
        toolbar.add(tgbVer = new JToggleButton("|", true));
        tgbVer.setToolTipText("允许（按下时）/不允许（弹起时）垂直拖动");

        toolbar.add(tgbHor = new JToggleButton("--", true));
        tgbHor.setToolTipText("允许（按下时）/不允许（弹起时）水平拖动");
        // Clicking these buttons does not request focus, so keyboard focus stays where it was.
        tgbVer.setRequestFocusEnabled(false);
        tgbHor.setRequestFocusEnabled(false);
        tgbVer.addItemListener(this);
        tgbHor.addItemListener(this);
        return toolbar;
    }

    /**
     * JToolBar.add(Action) creates the button; a null tipKey leaves the tooltip as the toolbar set
     * it from the action.
     */
    private AbstractButton addToolItem(JToolBar tb, Action a, String tipKey) {
        AbstractButton button = tb.add(a);
        button.setRequestFocusEnabled(false);
        if (tipKey != null) {
            button.setToolTipText(rb.getString(tipKey));
        }
        return button;
    }

    class NA extends AbstractAction {
        NA() {
            super(rb.getString("file_new"));
            this.putValue(SMALL_ICON, new ImageIcon(getClass().getResource("/images/newfile.gif")));
        }

        /**
         * After saveChanged allows it, the canvas and page are reset and the flags cleared so the
         * empty model counts as unchanged.
         */
        public void actionPerformed(final ActionEvent e) {
            if (!saveChanged()) {
                return;
            }
            reset();
            notifyNotChanged();
        }
    }

    class OA extends AbstractAction {
        OA() {
            super(rb.getString("file_open"));
            this.putValue(SMALL_ICON, new ImageIcon(getClass().getResource("/images/openfile.gif")));
        }

        /**
         * Opens a stored model chosen in the dialog with operation 0; a null name means the user
         * gave up.
         */
        public void actionPerformed(final ActionEvent e) {
            if (!saveChanged()) {
                return;
            }
            String modelName = showTicketOpenDialog(0);
            if (modelName != null) {
                openTicket(modelName);
            }
        }
    }

    /**
     * 打开系统中已经保存的单据
     *
     * @param modelName 单据模型名称
     * @return 打开是否成功
     */
    protected boolean openTicket(final String modelName) {
        // The accesser returns a Vector whose element 0 is the PageData and element 1 the item
        // list, or null on failure. On success the model is loaded, titled and moved to the end of
        // the recent list; on failure the accesser's error message is shown.
        Vector data = getAccesser().openTicketModel(modelName);
        if (data != null) {
            openTicketModel((PageData) data.elementAt(0), (List) data.elementAt(1));
            setTitle(modelName);
            notifyModel(modelName, true);
        } else {
            ZCFixPanel.showMessageDialog(CTMDesigner.this, getAccesser().getErrorMessage(), 0);
        }
        return (data != null);
    }

    /**
     * 保存当前的设计中的单据模型
     */
    class SA extends AbstractAction {
        SA() {
            super(rb.getString("file_save"));
            this.putValue(SMALL_ICON, new ImageIcon(getClass().getResource("/images/savefile.gif")));
        }

        /**
         * A named model is saved under its own name; a model still under the default name asks for
         * one first. The recent list is updated only when doSave succeeds.
         */
        public void actionPerformed(final ActionEvent e) {
            //对数据进行审核
            if (passCheck()) {
                String modelName = editingModelName;
                if (modelName.equals(DEFAULT_MODEL_NAME)) {
                    modelName = showTicketOpenDialog(1);
                }
                if (modelName != null && doSave(modelName)) {
                    notifyModel(modelName, true);
                }
            }
        }
    }

    class SaveAsA extends AbstractAction {
        SaveAsA() {
            super(rb.getString("file_saveAs"));
            this.putValue(SMALL_ICON, new ImageIcon(getClass().getResource("/images/saveasfile.gif")));
        }

        /**
         * Always asks for a name, so the model can be stored under a new one; after saving, that
         * name becomes the current title.
         */
        public void actionPerformed(final ActionEvent e) {
            //对数据进行审核
            if (passCheck()) {
                String modelName = showTicketOpenDialog(1);
                if (modelName != null && doSave(modelName)) {
                    notifyModel(modelName, true);
                }
            }
        }
    }

    class DA extends AbstractAction {
        DA() {
            super(rb.getString("file_delete"));
        }

        /**
         * Deletes a stored model picked in the delete dialog, operation 3. The model being edited
         * cannot be deleted; for any other, a confirmation comes before the accesser call, and
         * success drops the name from the recent list through notifyModel with opened false.
         */
        public void actionPerformed(final ActionEvent e) {
            String modelName = showTicketOpenDialog(3);
            if (modelName == null) {
                return;
            } else if (modelName.equals(getEditTMName())) {
                ZCFixPanel.showMessageDialog(CTMDesigner.this, rb.getString("cannotDeleteOpenedModel"), 2);
            } else if (ZCFixPanel.isSure(CTMDesigner.this,
                    MessageFormat.format(rb.getString("deleteExistModel"), modelName), rb.getString("tip"))) {
                if (getAccesser().deleteTicketModel(modelName)) {
                    notifyModel(modelName, false);
                } else {
                    ZCFixPanel.showMessageDialog(CTMDesigner.this, rb.getString("failToDelete"), getAccesser().getErrorMessage());
                }
            }
        }
    }

    class PageSetupA extends AbstractAction {
        PageSetupA() {
            super(rb.getString("file_sysPageSetup"));
        }

        /**
         * PrinterJob.pageDialog returns the same object when cancelled, so the identity check
         * updates pagedata only when the user confirmed.
         */
        public void actionPerformed(final ActionEvent e) {
            PrinterJob pj = PrinterJob.getPrinterJob();
            PageFormat old = ToolKits.getPageFormatWithPageData(pagedata);
            PageFormat nw = pj.pageDialog(old);
            if (old != nw) {
                ToolKits.updatePageDataWithPageFormat(nw, pagedata);
                setPageData(pagedata);
                changed = true;
            }
        }
    }

    class PA extends AbstractAction {
        PA() {
            super(rb.getString("file_print"));
            this.putValue(SMALL_ICON, new ImageIcon(getClass().getResource("/images/print.gif")));
        }

        /**
         * Prints one page: a Book with a single TicketPaintPanel placed at the imageable origin
         * and drawing the current items. Nothing prints when the print dialog is cancelled, and a
         * failure while printing is shown as a message.
         */
        public void actionPerformed(final ActionEvent e) {
            PrinterJob job = PrinterJob.getPrinterJob();
            PageFormat pageformat = ToolKits.getPageFormatWithPageData(pagedata);
            Book bk = new Book();
            TicketPaintPanel tpp = new TicketPaintPanel((int) pageformat.getImageableX(), (int) pageformat.getImageableY(), getTicketObjectSet());
            bk.append(tpp, pageformat);
            job.setPageable(bk);
            if (job.printDialog()) {
                job.setJobName(editingModelName);
                try {
                    job.print();
                } catch (Exception ex) {
                    ZCFixPanel.showMessageDialog(CTMDesigner.this, ex.getMessage(), 0);
                }
            }
        }
    }

    class EA extends AbstractAction {
        EA() {
            super(rb.getString("file_exit"));
        }

        /**
         * Runs the frame's dispose, so unsaved changes are offered for saving and the JVM stops
         * once no frame is visible.
         */
        public void actionPerformed(final ActionEvent e) {
            dispose();
        }
    }

    class CA extends AbstractAction {
        CA() {
            super(rb.getString("edit_copy"));
            this.putValue(SMALL_ICON, new ImageIcon(getClass().getResource("/images/copy.gif")));
        }

        /**
         * Keeps the list returned for the current selection; resetting offset makes the first
         * paste of this copy land one gap away from the originals.
         */
        public void actionPerformed(final ActionEvent e) {
            copyContainer = canvas.getSelectedVOCList();
            offset = 0;
        }
    }

    class PasteA extends AbstractAction {
        PasteA() {
            super(rb.getString("edit_paste"));
            this.putValue(SMALL_ICON, new ImageIcon(getClass().getResource("/images/paste.gif")));
        }

        public void actionPerformed(final ActionEvent e) {
            // Nothing happens without a prior non-empty copy.
            if (copyContainer == null || copyContainer.size() < 1) {
                return;
            }
            canvas.setEnabled(false);
            VOContainer newVoc = null;
            // An empty gap field falls back to 30, which is also written back into the field.
            Integer gap = txtPasteGap.getValue();
            if (gap == null) {
                gap = new Integer(30);
                txtPasteGap.setValue(gap);
            }
            // The offset accumulates: with a gap of 30, the first paste after a copy moves by 30,
            // the second by 60.
            offset += gap.intValue();
            int xOffset = offset, yOffset = xOffset;
            // Bit 1 allows horizontal and bit 2 vertical movement, as itemStateChanged passes them
            // to the canvas; a cleared bit zeroes that axis. With only the horizontal toggle
            // pressed, value 1, the second paste shifts by 60 in x and 0 in y.
            byte direct = canvas.getMoveDirection();
            if ((direct & 2) == 0) {
                yOffset = 0;
            }
            if ((direct & 1) == 0) {
                xOffset = 0;
            }
            for (int i = 0; i < copyContainer.size(); i++) {
                VOContainer voc = (VOContainer) copyContainer.get(i);
                // Each copy is built by the container class matching the original's type; unknown
                // types set newVoc to null, so nothing from an earlier pass is added again.
                switch (voc.getObjectType()) {
                    case 1:
                        newVoc = new LabelVO(canvas, (LabelVO) voc);
                        break;
                    case 2:
                        newVoc = new TextVO(canvas, (TextVO) voc);
                        break;
                    case 3:
                        newVoc = new ColumnVO(canvas, (ColumnVO) voc);
                        break;
                    case 4:
                        newVoc = new ColAccVO(canvas, (ColAccVO) voc);
                        break;
                    case 10:
                        newVoc = new LineVO(canvas, (LineVO) voc);
                        break;
                    case 20:
                        newVoc = new LineVO(canvas, (LineVO) voc);
                        break;
                    case 30:
                        newVoc = new ImageVO(canvas, (ImageVO) voc);
                        break;
                    default:
                        newVoc = null;
                }
                if (newVoc != null) {
                    // Size and position come from the original after construction, shifted by the
                    // computed offsets.
                    newVoc.setSize(voc.getSize());
                    newVoc.setLocation(voc.getX() + xOffset, voc.getY() + yOffset);
                    canvas.addVOC(newVoc);
                }
            }
            canvas.setEnabled(true);
        }
    }

    class DeleteVODataA extends AbstractAction {
        DeleteVODataA() {
            super(rb.getString("edit_delete"));
        }

        /**
         * Does nothing without a selection; otherwise the selected containers are removed while
         * the canvas is disabled.
         */
        public void actionPerformed(final ActionEvent e) {
            Iterator selected = canvas.getSelectedVOC();
            if (!selected.hasNext()) {
                return;
            }
            canvas.setEnabled(false);
            canvas.removeSelectedVOCs();
            canvas.setEnabled(true);
        }
    }

    class SelectAllA extends AbstractAction {
        SelectAllA() {
            super(rb.getString("edit_selectAll"));
        }

        public void actionPerformed(final ActionEvent e) {
            canvas.selectAll();
        }
    }

    class PreviewA extends AbstractAction {
        PreviewA() {
            super(rb.getString("view_preview"));
            this.putValue(SMALL_ICON, new ImageIcon(getClass().getResource("/images/preview.gif")));
        }

        /**
         * Shows the current page and items in a reused TicketPreview. After pack, the dialog is
         * limited to the designer's size, and when the height is cut 50 is added to the width; a
         * preview 600 by 900 in a frame 1000 by 700 ends up 650 by 700.
         */
        public void actionPerformed(final ActionEvent e) {
            if (ticketPreview == null) {
                ticketPreview = new TicketPreview(CTMDesigner.this);
            }
            ticketPreview.setPreviewAttr(pagedata, getTicketObjectSet(), editingModelName);
            ticketPreview.pack();
            int width = ticketPreview.getWidth(), height = ticketPreview.getHeight();
            if (CTMDesigner.this.getWidth() < width) {
                width = CTMDesigner.this.getWidth();
            }
            if (CTMDesigner.this.getHeight() < height) {
                height = CTMDesigner.this.getHeight();
                width += 50;    //加上垂直滚动条的宽度
            }
            ticketPreview.setSize(width, height);
            ticketPreview.setLocationRelativeTo(CTMDesigner.this);
            ticketPreview.show();
            setPageData(pagedata);  //恢复刷新
        }
    }

    class VOTypeA extends AbstractAction {

        private final int type;

        VOTypeA(String bundleName, int type) {
            super(rb.getString(bundleName));
            this.type = type;
        }

        /**
         * With Shift held, the type only restricts which items can be selected; without it, the
         * type becomes the canvas add type, and the pointer, -1, also lifts any selection
         * restriction.
         */
        public void actionPerformed(final ActionEvent e) {
            if ((e.getModifiers() & ActionEvent.SHIFT_MASK) != 0) {
                canvas.setCanSelectForVoType(this.type);
            } else {
                canvas.setAddType(type);
                if (type == -1) {
                    canvas.setCanSelectForVoType(-1);
                }
            }
        }
    }

    class AlignA extends AbstractAction {

        private final int type;

        AlignA(String bundleName, int type) {
            super(rb.getString(bundleName));
            this.type = type;
            // Only the four align codes get an icon; other codes leave the action without one.
            switch (type) {
                case 1:
                    this.putValue(SMALL_ICON, new ImageIcon(getClass().getResource("/images/alignTop.gif")));
                    break;
                case 2:
                    this.putValue(SMALL_ICON, new ImageIcon(getClass().getResource("/images/alignBottom.gif")));
                    break;
                case 3:
                    this.putValue(SMALL_ICON, new ImageIcon(getClass().getResource("/images/alignLeft.gif")));
                    break;
                case 4:
                    this.putValue(SMALL_ICON, new ImageIcon(getClass().getResource("/images/alignRight.gif")));
                    break;
                default:
            }
        }

        public void actionPerformed(final ActionEvent e) {
            canvas.align(type);
        }
    }

    class SizeA extends AbstractAction {

        private final int type;

        SizeA(String bundleName, int type) {
            super(rb.getString(bundleName));
            this.type = type;
            // Only the three size codes get an icon; other codes leave the action without one.
            switch (type) {
                case 1:
                    this.putValue(SMALL_ICON, new ImageIcon(getClass().getResource("/images/adjustW.gif")));
                    break;
                case 2:
                    this.putValue(SMALL_ICON, new ImageIcon(getClass().getResource("/images/adjustH.gif")));
                    break;
                case 3:
                    this.putValue(SMALL_ICON, new ImageIcon(getClass().getResource("/images/adjustWH.gif")));
                    break;
                default:
            }
        }

        public void actionPerformed(final ActionEvent e) {
            canvas.sameSize(type);
        }
    }

    class ConfigureA extends AbstractAction implements GridChangedListener {
        private GridDialog gridDialog = null;

        ConfigureA() {
            super(rb.getString("tools_configure"));
        }

        /**
         * The grid dialog is built once on the canvas grid and this action registers as its
         * listener a single time; each show syncs its show-grid setting with the canvas.
         */
        public void actionPerformed(final ActionEvent e) {
            GridDialog dialog = gridDialog;
            if (dialog == null) {
                dialog = gridDialog = new GridDialog(CTMDesigner.this,
                        canvas.getGrid());
                dialog.addGridChangedListener(this);
            }
            dialog.setShowGrid(canvas.isNeedPaintGrid());
            dialog.show();
        }

        /**
         * Called by the grid dialog; hiding the grid also clears the grid text in the status bar,
         * and the canvas is asked to repaint within 10 ms.
         */
        public void gridChanged(boolean showGrid) {
            canvas.setPaintGrid(showGrid);
            //将字符信息显示到statusbar中
            statusbar.setMidInfo(showGrid ? canvas.getGrid().toString() : null);
            canvas.repaint(10);
        }
    }

    class CustomPageSetupA extends AbstractAction {
        CustomPageSetupA() {
            super(rb.getString("file_customPageSetup"));
        }

        public void actionPerformed(final ActionEvent e) {
            doCustomPageFormat();
        }
    }

    class ExportA extends AbstractAction {
        ExportA() {
            super(rb.getString("file_export"));
        }

        public void actionPerformed(final ActionEvent e) {
            doExport();
        }
    }

    class ImportA extends AbstractAction {
        ImportA() {
            super(rb.getString("file_import"));
        }

        public void actionPerformed(final ActionEvent e) {
            doImport();
        }
    }


    /**
     * Rebuilds the drag-direction bits from both toggles, whichever one changed: horizontal gives
     * 1, vertical 2, both 3, none 0. PasteA reads the same bits through canvas.getMoveDirection.
     */
    public void itemStateChanged(ItemEvent e) {
        int value = (tgbHor.isSelected() ? 1 : 0)
                | (tgbVer.isSelected() ? 2 : 0);
        canvas.setMoveDirection((byte) value);
    }

    /** 获取单据模型存取器,由子类实现.
     @return  ModelAccess    ModelAccess的实现类的实例.
     */
    protected abstract ModelAccess getAccesser();

    /** 显示单据模型选择对话框.
     @param operation 0:打开对话框 1:保存对话框 3:删除对话框
     @return  String  返回单据模型的名称,null表示放弃操作
     */
    private String showTicketOpenDialog(int operation) {
        // A new OpenTicket is made per call; any exception from it or from getAccesser is shown
        // and treated like a cancel.
        try {
            return new OpenTicket(this, getAccesser()).show(operation);
        } catch (Exception ex) {
            ZCFixPanel.showMessageDialog(this, ex.getMessage(), 0);
        }
        return null;
    }

    /**
     * 通知单据模型参数的更改,可能是新建单据{modelName,是},已经打开单据{modelName,是},打开新单据{modelName,是},删除单据{modelName,否}
     *
     * @param name   单据模型名称
     * @param opened 是否是打开或者保存
     */
    public void notifyModel(final String name, final boolean opened) {
        // The list is stored per system and user, and a stored list is cloned before editing, so
        // the stored object changes only through putValue.
        LocalSetting ls = LocalSetting.getInstanceForCurrentSystemAndUser();
        final String KEY = "lastestOpenTickets";    //保存最近单据
        ArrayList lastestOpenList = (ArrayList) ls.getValue(KEY);
        if (lastestOpenList == null) {
            // Without a stored list, only an opened name creates one; there is nothing to remove
            // or show.
            if (name == null || !opened) {
                return;
            }
            lastestOpenList = new ArrayList();
        } else {
            lastestOpenList = (ArrayList) lastestOpenList.clone();
        }
        int i;
        if (name != null) {
            // Searches from the end for an existing entry with this name.
            for (i = lastestOpenList.size() - 1; i >= 0 && !name.equals(lastestOpenList.get(i)); i--) {
            }
            if (i >= 0) {
                // The newest entry sits last, so reopening or resaving it returns early without
                // touching the menu or storage.
                if (opened && i == lastestOpenList.size() - 1) {
                    return; //新保存的排在最后，最后一个是刚新保存的就不变了.
                }
                // Any other match is removed, either for good when opened is false or to be added
                // again at the end.
                lastestOpenList.remove(i);
            }
        }
        if (name != null && opened) {    //限制最近保存单据的数量
            int n;
            // Trims from the oldest end down to 8 before adding, so an add leaves at most 9 names.
            while ((n = lastestOpenList.size()) > 8) {
                lastestOpenList.remove(0);
            }
            lastestOpenList.add(name);
        }
        // n is taken before the menu loop, which may drop non-String entries; a size that then
        // differs forces the cleaned list to be stored.
        int n = lastestOpenList.size();

        JMenuBar mb = this.getJMenuBar();
        if (mb != null && mb.getMenuCount() > 0) { //有文件菜单
            JMenu firstMenu = mb.getMenu(0);
            // Removes the old recent items from the bottom of the File menu, stopping at the first
            // item with another kind of action.
            for (i = firstMenu.getItemCount() - 1; i >= 0; i--) {
                Component c = firstMenu.getItem(i);
                if (!(c instanceof JMenuItem) || !(((JMenuItem) c).getAction() instanceof LastesOpenA)) {
                    break;
                }
                firstMenu.remove(i);
            }
            // A separator is added only when the menu now ends in a menu item; after the first
            // build the old separator stays last and is reused.
            if (n > 0 && firstMenu.getMenuComponent(firstMenu.getMenuComponentCount() - 1) instanceof JMenuItem) {
                firstMenu.addSeparator();   //菜单项与分隔线
            }
            // Newest first: index n-1 gets mnemonic 1, so with 9 names the oldest gets 9, and each
            // shown name is prefixed with its digit.
            for (i = n - 1; i >= 0; i--) {
                Object entry = lastestOpenList.get(i);
                if (entry instanceof String) {
                    char mnemonicChar = (char) ('0' + n - i);
                    String text = mnemonicChar + " " + entry;
                    firstMenu.add(new LastesOpenA(text, (String) entry)).setMnemonic(mnemonicChar);  //菜单项,助记符增加
                } else {
                    lastestOpenList.remove(i);  //排除非法数据
                }
            }
        }
        // Storage is written when a name was given, or when invalid entries were dropped.
        if (name != null || n != lastestOpenList.size()) {
            ls.putValue(KEY, lastestOpenList, true);
        }
    }


    /**
     * Menu item for one recent model; its shown text carries the digit prefix while ticketName
     * holds the bare name.
     */
    class LastesOpenA extends ZCAction {
        private final String ticketName;

        LastesOpenA(String name, String ticketName) {
            super(name);
            this.ticketName = ticketName;
        }

        /**
         * Offers to save first; when the stored model can no longer be opened, its name is dropped
         * from the recent list.
         */
        public void actionPerformed(final ActionEvent e) {
            if (!saveChanged()) {
                return;
            }
            if (!openTicket(ticketName)) {
                notifyModel(ticketName, false);
            }
        }
    }
}
