/*
 * Abstract Swing frame for laying out printable reports: a canvas holds the report elements, and a
 * page format sets the printable area and the margin border drawn around it. Menu and toolbar
 * actions share one set of action objects and act on the canvas, the page format, the editing
 * model name and a changed flag. Before open, new, import or close, the user is asked to save
 * pending edits. Saving, opening and deleting go through the storage object a subclass returns
 * from getAccesser, while import and export read and write a binary file directly. Every change to
 * the page format must be followed by notifyPageFormatChanged so the canvas bounds and margins
 * stay in step.
 */
package com.solrinix.tools.sreport.gui;

import com.solrinix.design.data.VOData;
import com.solrinix.design.gui.VOContainer;
import com.solrinix.file.FileUtil;
import com.solrinix.file.ZCFileFilter;
import com.solrinix.swing.ZCFixPanel;
import com.solrinix.tools.sreport.ModelAccess;
import com.solrinix.tools.sreport.ResourceLoader;
import com.solrinix.tools.sreport.data.ReportPageConfig;
import com.solrinix.tools.sreport.print.PrintPreview;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

/**
 * Simple Report Designer.
 * Main interface of report designing.
 *
 */
public abstract class CRMDesigner extends JFrame implements ActionListener{
    //internal variable
    private static ResourceBundle rb = ResourceLoader.getBundle();
    //actions
    private AbstractAction newAction;
    /**
     * These action fields are set inside createMenubar and then reused by getToolBar, so the menu
     * item and the toolbar button share one action; the constructor must build the menu bar before
     * the toolbar.
     */
    private AbstractAction openAction;
    private AbstractAction saveAction;
    private AbstractAction saveAsAction;
    private AbstractAction copyAction;
    private AbstractAction pasteAction;
    private AbstractAction setCursorAction;
    private AbstractAction setLabelAction;
    private AbstractAction setTextAction;
    private AbstractAction setPageNoAction;
    
    /**
     * Owns every report element container; it keeps its own changed flag, which isChanged combines
     * with the frame's flag.
     */
    private final RMCanvas canvas = new RMCanvas();
    
    /**
     * Holds whatever getSelectedVOCList returned at the last copy; it stays null until the first
     * copy, and paste treats null like an empty list.
     */
    private List copyContainer;
    //下一次的适当偏移量
    private static final int COPYCONST = 30;
    
    /**
     * Static default shared by every frame; both the initial page format and reset assign this
     * same instance.
     */
    private static PageFormat DEFAULT_PAGE_FORMAT = new PageFormat();
    private transient PageFormat pageformat = DEFAULT_PAGE_FORMAT;
    /**
     * Created on the first preview and reused afterwards, with fresh attributes each time.
     */
    private transient SReportPreview sreportPreview = null;
    /**
     * Created on first use of custom page setup, then reinitialised from the current format on
     * each later use.
     */
    private PageDialog pageDialog = null;
    
    private static final String DEFAULT_MODEL_NAME = rb.getString("defaultModelName");
    /**
     * While this still equals the default name, the model has never been saved under a name of its
     * own, so Save and saveChanged ask for one first.
     */
    private transient String editingModelName = DEFAULT_MODEL_NAME;
    
    private transient AboutDialog about = null;
    /**
     * Only custom page setup sets this flag; edits on the canvas are tracked by the canvas's own
     * flag.
     */
    private transient boolean changed = false;
    
    /**
     * Distance in pixels added to both coordinates of pasted copies: 30 after a copy, then 60, 90
     * and so on for repeated pastes of the same selection.
     */
    private transient int offset = COPYCONST;
    private final JComponent canvasContainer;
    
    /**
     * Holds the file last approved in the chooser, not only its folder, and is preselected the
     * next time the chooser opens.
     */
    private File lastDirectory;
    
    /**
     * Create a new Simple Report Designer.
     */
    public CRMDesigner(){
        // Calls the overriding setTitle below, which stores the name and adds the localized prefix
        // to the frame title.
        setTitle(editingModelName);
        createMenubar();
        
        // Must come after createMenubar, because getToolBar adds the action objects that
        // createMenubar creates.
        getContentPane().add(getToolBar(),BorderLayout.NORTH);
        
        // The canvas gets a fixed 2000 by 1000 drawing size; the page area is set separately
        // through setImageableSize.
        Dimension canvassize = new Dimension(2000,1000);
        canvas.setSize(canvassize);
        canvas.setPreferredSize(canvassize);
        // The wrapping panel's matte border draws the page margins around the canvas, and the
        // scroll pane scrolls the whole page.
        canvasContainer = new JPanel(new BorderLayout(0,0));
        canvasContainer.add(canvas);
        JScrollPane scroll=new JScrollPane(canvasContainer);
        
        getContentPane().add(scroll);
        
        // Runs last because it sets the border and size of canvasContainer, which must already
        // exist.
        notifyPageFormatChanged();
    }
    /**
     * Create menu bar.
     */
    private void createMenubar(){
        JMenu filemenu = new JMenu(rb.getString("file"));
        JMenu editmenu = new JMenu(rb.getString("edit"));
        JMenu visualmenu = new JMenu(rb.getString("view"));
        JMenu toolsmenu = new JMenu(rb.getString("tools"));
        JMenu formatmenu = new JMenu(rb.getString("format"));
        
        JMenu helpmenu = new JMenu(rb.getString("help"));
        
        filemenu.setMnemonic(KeyEvent.VK_F);
        
        
        
        // The assignments inside add keep references to the actions for the toolbar built right
        // after this method returns.
        filemenu.add(newAction=new NA()).setMnemonic(KeyEvent.VK_N);
        filemenu.add(openAction=new OA()).setMnemonic(KeyEvent.VK_O);
        filemenu.addSeparator();
        filemenu.add(new ImportA()).setMnemonic(KeyEvent.VK_M);
        filemenu.add(new ExportA()).setMnemonic(KeyEvent.VK_E);
        filemenu.addSeparator();
        JMenuItem mi = filemenu.add(saveAction=new SA());
        mi.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, KeyEvent.CTRL_MASK));
        mi.setMnemonic(KeyEvent.VK_S);
        filemenu.add(saveAsAction=new SaveAsA()).setMnemonic(KeyEvent.VK_A);
        filemenu.add(new DA()).setMnemonic(KeyEvent.VK_D);
        filemenu.addSeparator();
        filemenu.add(new PageSetupA()).setMnemonic(KeyEvent.VK_L);
        filemenu.add(new CustomPageSetupA()).setMnemonic(KeyEvent.VK_T);
        mi = filemenu.add(new PA());
        mi.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, KeyEvent.CTRL_MASK));
        mi.setMnemonic(KeyEvent.VK_P);
        filemenu.addSeparator();
        
        mi = filemenu.add(new EA());
        mi.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E, KeyEvent.CTRL_MASK));
        mi.setMnemonic(KeyEvent.VK_X);
        
        
        
        editmenu.setMnemonic(KeyEvent.VK_E);
        
        editmenu.add(copyAction=new CA()).setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, KeyEvent.CTRL_MASK));
        editmenu.add(pasteAction=new PasteA()).setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, KeyEvent.CTRL_MASK));
        editmenu.addSeparator();
        editmenu.add(new DeleteVODataA()).setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_D, KeyEvent.CTRL_MASK));
        editmenu.addSeparator();
        editmenu.add(new SelectAllA()).setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, KeyEvent.CTRL_MASK));
        
        
        visualmenu.setMnemonic(KeyEvent.VK_V);
        visualmenu.add(new PreviewA());
        
        //types: -1 cursor, 1 label, 2 text, 3 page number
        toolsmenu.setMnemonic(KeyEvent.VK_T);
        toolsmenu.add(setCursorAction=new VOTypeA("tools_cursor",-1));
        toolsmenu.addSeparator();
        toolsmenu.add(setLabelAction=new VOTypeA("tools_label",1));
        toolsmenu.add(setTextAction=new VOTypeA("tools_text",2));
        toolsmenu.add(setPageNoAction=new VOTypeA("tools_pageNo",3));
        
        formatmenu.setMnemonic(KeyEvent.VK_O);
        // AlignA codes passed to canvas.align: 1 top, 2 bottom, 3 left, 4 right; the same codes
        // choose the icon in the AlignA constructor.
        formatmenu.add(new AlignA("format_alignLeft",3)).setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, KeyEvent.CTRL_MASK));
        formatmenu.add(new AlignA("format_alignRight",4)).setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, KeyEvent.CTRL_MASK));
        formatmenu.add(new AlignA("format_alignTop",1)).setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_UP, KeyEvent.CTRL_MASK));
        formatmenu.add(new AlignA("format_alignBottom",2)).setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, KeyEvent.CTRL_MASK));
        formatmenu.addSeparator();
        // SizeA codes passed to canvas.sameSize: 1 width, 2 height, 3 both.
        formatmenu.add(new SizeA("format_equalWidth",1)).setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_W, KeyEvent.CTRL_MASK));
        formatmenu.add(new SizeA("format_equalHeight",2)).setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_H, KeyEvent.CTRL_MASK));
        formatmenu.add(new SizeA("format_equalWidthHeight",3)).setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q, KeyEvent.CTRL_MASK));
        
        
        helpmenu.setMnemonic(KeyEvent.VK_H);
        JMenuItem aboutItem = new JMenuItem(rb.getString("help_about"));
        helpmenu.add(aboutItem);
        // The frame itself is the listener, so its actionPerformed opens the about dialog, with
        // the item's text as the action command.
        aboutItem.addActionListener(this);
        
        
        
        JMenuBar menubar=new JMenuBar();
        
        menubar.add(filemenu);
        menubar.add(editmenu);
        menubar.add(visualmenu);
        menubar.add(toolsmenu);
        menubar.add(formatmenu);
        menubar.add(helpmenu);
        setJMenuBar(menubar);
    }
    
    //setPageSetup
    public void setPageFormat(PageFormat pf){
        // Only the field is replaced; the margins and canvas size follow once
        // notifyPageFormatChanged runs.
        pageformat = pf;
    }
    
    /**
     * Set the title of the window
     * @param modelName the model name
     */
    public void setTitle(String modelName){
        // Storing the name here lets Save and delete compare against it, so every caller that sets
        // a title also changes the model name.
        editingModelName = modelName;
        super.setTitle(rb.getString("design_title") + " - " + modelName);
    }
    
    /**
     * Both flags must be cleared, because isChanged reports a change if either one is set.
     */
    private void notifyNotChanged(){
        changed = false;
        canvas.setChanged(false);
    }
    
    private JToolBar getToolBar(){
        JToolBar toolbar=new JToolBar();
        String filepath = "/images/";
        
        
        // JToolBar.add builds a button from the action's name and icon; only the tooltip is set on
        // the button here.
        AbstractButton button = toolbar.add(newAction);
        button.setToolTipText(rb.getString("file_new_tip"));
        
        button = toolbar.add(openAction);
        button.setToolTipText(rb.getString("file_open_tip"));
        
        button = toolbar.add(saveAction);
        button.setToolTipText(rb.getString("file_save_tip"));
        
        button = toolbar.add(saveAsAction);
        button.setToolTipText(rb.getString("file_saveAs_tip"));
        
        toolbar.addSeparator();
        
        button = toolbar.add(copyAction);
        button.setToolTipText(rb.getString("edit_copy"));
        button = toolbar.add(pasteAction);
        button.setToolTipText(rb.getString("edit_paste"));
        
        toolbar.addSeparator();
        
        toolbar.add(setCursorAction);
        toolbar.add(setLabelAction);
        toolbar.add(setTextAction);
        toolbar.add(setPageNoAction);
        
        
        toolbar.setFloatable(true);
        return toolbar;
    }
    
    public String getEditRMName(){
        return editingModelName;
    }
    
    /**
     * Save the model.
     * @param modelName
     * @return true when operation is successful
     */
    boolean doSave(String modelName){
        // On success the title takes the saved name and both changed flags are cleared; on failure
        // the accessor's error message is shown and the name and flags stay as they were.
        boolean b = getAccesser().saveModel(modelName,getReportObjectSet(),getPageFormat());
        if(!b){
            ZCFixPanel.showMessageDialog(this,rb.getString("failToSave"), getAccesser().getErrorMessage());
        }else{
            setTitle(modelName);
            notifyNotChanged();
        }
        return b;
    }
    private boolean isChanged(){
        // True if the page setup changed the format or the canvas reports an edit.
        if(changed || canvas.isChanged()){
            return true;
        }
        return false;
    }
    /**
     * This returns false only when the user agrees to save and then either picks no name or the
     * save fails. Declining the prompt returns true, which means discard. doImport, the new and
     * open actions and dispose stop on false.
     */
    private boolean saveChanged(){
        if(isChanged()){
            if(ZCFixPanel.isSure(this,rb.getString("saveChanged"),rb.getString("tip"))){
                String n = editingModelName;
                // A model still under the default name is routed through the picker in save mode
                // (1); cancelling it returns false.
                if(!n.equals(DEFAULT_MODEL_NAME)){
                    return doSave(n);
                }else{
                    n = showModelOpenDialog(1);
                    if(n == null) return false;
                    return doSave(n);
                }
            }
        }
        return true;
    }
    /**
     * Dispose the Frame normally.
     */
    public void dispose(){
        // A cancelled or failed save keeps the window open with its edits. Declining the save
        // discards them and closes.
        if(isChanged()){
            if(!saveChanged()) return;
            // Clearing the flags means that a repeated dispose call after a declined prompt closes
            // without asking again.
            notifyNotChanged();
        }
        super.dispose();
    }
    
    //新建
    private void reset(){
        // Callers clear the changed flags afterwards, as the new action does; reset itself only
        // clears the canvas, the format and the title.
        canvas.clearCanvas();
        pageformat = DEFAULT_PAGE_FORMAT;
        notifyPageFormatChanged();
        setTitle(DEFAULT_MODEL_NAME);
    }
    
    /**
     * Builds a fresh snapshot of the current page format for saving and exporting; later changes
     * to the format do not alter it.
     */
    ReportPageConfig getPageFormat(){
        // The argument order matches the order in which exportReport writes these values. They
        // are the unrotated Paper values, as openSReportModel reads them.
        Paper paper = pageformat.getPaper();
        ReportPageConfig pageFormat = new ReportPageConfig(paper.getImageableX(),paper.getImageableY()
        ,paper.getWidth(),paper.getHeight(),paper.getImageableWidth(),paper.getImageableHeight()
        ,pageformat.getOrientation());
        return pageFormat;
    }
    /**
     * Returns the VOData of each canvas container in the canvas's order, sized to the container
     * count; for three elements it holds three VOData in the same sequence.
     */
    Vector getReportObjectSet(){
        Vector vos = canvas.getContainersVOC();
        Vector vods = new Vector(vos.size());
        for(int i=0;i<vos.size();i++){
            vods.addElement(((VOContainer)vos.elementAt(i)).getVOData());
        }
        return vods;
    }
    /**
     * Rebuilds a PageFormat from the stored unrotated paper values and orientation, then adds one
     * container per element that has a known type.
     */
    public void openSReportModel(ReportPageConfig rpc,List objectSet){
        // The canvas stays hidden until every element has been added.
        canvas.setVisible(false);
        canvas.clearCanvas();
        pageformat = new PageFormat();
        // Orientation is applied to the PageFormat while the Paper keeps its portrait width,
        // height and imageable area, matching what getPageFormat stores.
        pageformat.setOrientation(rpc.getPageorient());
        Paper paper = new Paper();
        paper.setSize(rpc.getPagewidth(),rpc.getPageheight());
        paper.setImageableArea(rpc.getImageablex(),rpc.getImageabley(),rpc.getImageablewidth(),rpc.getImageableheight());
        pageformat.setPaper(paper);
        notifyPageFormatChanged();
        VOData vodata = null;
        VOContainer voc = null;
        int n = objectSet.size();
        for(int i=0;i<n;i++){
            vodata = (VOData)objectSet.get(i);
            // An element is skipped only when both x0 and width are 0: x0 0 with width 120 is
            // loaded, while x0 0 with width 0 is dropped.
            if(vodata.getX0() != 0 || vodata.getWidth() != 0){
                switch(vodata.getVotype()){
                    case 1: voc = new SLabelVO(canvas,vodata);break;
                    case 2: voc = new STextVO(canvas,vodata);break;
                    case 3: voc = new SPageNo(canvas,vodata);break;
                    // Unknown type codes produce no container, so those elements are dropped
                    // silently.
                    default: voc = null;break;
                }
                if(voc!=null){
                    canvas.addVOC(voc);
                }
            }
        }
        // Only the canvas flag is reset here; the frame's own changed flag keeps its value.
        canvas.setChanged(false);
        canvas.setVisible(true);
    }
    /**
     * Adjust the boundery of the PageFormat.
     */
    private void notifyPageFormatChanged(){
        // PageFormat getters already account for orientation, so these margins follow the rotated
        // page, unlike the paper values in getPageFormat.
        PageFormat pf = pageformat;
        canvas.setImageableSize((int)pf.getImageableWidth(),(int)pf.getImageableHeight());
        int top = (int)pf.getImageableY();
        int left = (int)pf.getImageableX();
        // Each far margin is the page size minus the imageable extent and the near margin: width
        // 612, imageable x 72 and imageable width 468 give right = 612 - 468 - 72 = 72.
        int bottom = (int)(pf.getHeight() - pf.getImageableHeight() - pf.getImageableY());
        int right = (int)(pf.getWidth() - pf.getImageableWidth() - pf.getImageableX());
        
        // createMatteBorder takes top, left, bottom, right, the order computed above; fractions
        // are cut off by the int casts.
        canvasContainer.setBorder(BorderFactory.createMatteBorder(top,left,bottom,right,new Color(200,200,180)));
        // The panel is sized to the full page, so the margins plus the imageable canvas area fill
        // exactly one page.
        Dimension newPrefSize = new Dimension((int)pf.getWidth(),(int)pf.getHeight());
        canvasContainer.setPreferredSize(newPrefSize);
    }
    
    public void actionPerformed(ActionEvent e){
        // The dialog is built once with the first action command and reused for later clicks.
        if(about==null){
            about = new AboutDialog(this,e.getActionCommand());
        }
        about.show();
    }
    //子构件事件
    //Open
    class OA extends AbstractAction{
        OA(){
            super(rb.getString("file_open"));
            putValue(SMALL_ICON, new ImageIcon(this.getClass().getResource("/images/openfile.gif")));
        }
        
        public void actionPerformed(ActionEvent e){
            //先询问是否保存
            if(!saveChanged()) return;
            //弹出打开对话框
            String modelName = showModelOpenDialog(0);
            if(modelName == null) return;
            
            // openModel returns either null, with the reason in getErrorMessage, or a Vector
            // holding the page config at index 0 and the element list at index 1.
            Vector data = getAccesser().openModel(modelName);
            if(data != null){
                openSReportModel((ReportPageConfig)data.get(0),(List)data.get(1));
                // The title is set only after a successful load, so the editing name matches the
                // loaded model.
                setTitle(modelName);
            }else{
                ZCFixPanel.showMessageDialog(CRMDesigner.this, getAccesser().getErrorMessage(), JOptionPane.ERROR_MESSAGE);
            }
        }
    }
    //new
    class NA extends AbstractAction{
        NA(){
            super(rb.getString("file_new"));
            putValue(SMALL_ICON, new ImageIcon(this.getClass().getResource("/images/newfile.gif")));
        }
        
        public void actionPerformed(ActionEvent e){
            // After reset the flags are cleared so the empty model counts as unchanged.
            if(!saveChanged()) return;
            reset();
            notifyNotChanged();
        }
    }
    class CA extends AbstractAction{
        CA(){
            super(rb.getString("edit_copy"));
            putValue(SMALL_ICON, new ImageIcon(this.getClass().getResource("/images/copy.gif")));
        }
        
        public void actionPerformed(ActionEvent e){
            // Paste builds new elements from this list, so later edits to the selection before
            // pasting can affect what gets pasted.
            copyContainer = canvas.getSelectedVOCList();
            // Resetting to 30 means the first paste after a new copy lands 30 pixels right and
            // down from the originals.
            offset = COPYCONST;
        }
    }
    class PasteA extends AbstractAction{
        PasteA(){
            super(rb.getString("edit_paste"));
            putValue(SMALL_ICON, new ImageIcon(this.getClass().getResource("/images/paste.gif")));
        }
        
        public void actionPerformed(ActionEvent e){
            // Covers both the case of no copy yet and a copy with nothing selected.
            int n = copyContainer != null?copyContainer.size():0;
            if(n == 0) return ;
            // The canvas stays disabled while the copies are added and is enabled again after the
            // loop.
            canvas.setEnabled(false);
            //先清空已选
            canvas.clearAllSelectedVOC();
            VOContainer voc,newVoc;
            for(int i=0;i<n;i++){
                voc = (VOContainer)copyContainer.get(i);
                // Each known type uses that class's copy constructor; any other object type gives
                // null and is skipped.
                switch(voc.getObjectType()){
                    case 1:newVoc = new SLabelVO(canvas,(SLabelVO)voc);break;
                    case 2: newVoc = new STextVO(canvas,(STextVO)voc);break;
                    case 3: newVoc = new SPageNo(canvas,(SPageNo)voc);break;
                    default: newVoc = null;
                } 
                if(newVoc != null ){
                    newVoc.setSize(voc.getSize());
                    // The offset is measured from the source element, not from the last paste: a
                    // source at (100,50) is pasted at (130,80), then (160,110).
                    newVoc.setLocation(voc.getX() + offset,voc.getY() + offset);//在上次的基础上启动偏移量
                    
                    canvas.addVOC(newVoc);
                    
                }
            }
            // Grows once per paste, not once per element, so all copies from one paste keep their
            // relative layout.
            offset += COPYCONST;
            canvas.setEnabled(true);
        }
    }
    //Save
    class SA extends AbstractAction{
        SA(){
            super(rb.getString("file_save"));
            putValue(SMALL_ICON, new ImageIcon(this.getClass().getResource("/images/savefile.gif")));
        }
        public void actionPerformed(ActionEvent e){
            String modelName = editingModelName;
            // Without a real name the picker opens in save mode (1); cancelling it leaves
            // modelName null and nothing is saved.
            if(modelName.equals(DEFAULT_MODEL_NAME)){
                modelName = showModelOpenDialog(1);
            }
            if(modelName != null){
                // doSave reports its own failure, so its result is not used here.
                doSave(modelName);
            }
        }
    }
    class SaveAsA extends AbstractAction{
        SaveAsA(){
            super(rb.getString("file_saveAs"));
            putValue(SMALL_ICON, new ImageIcon(this.getClass().getResource("/images/saveasfile.gif")));
        }
        
        public void actionPerformed(ActionEvent e){
            // Always asks for a name, even when the model already has one.
            String modelName = showModelOpenDialog(1);
            if(modelName != null){
                doSave(modelName);
            }
        }
    }
    
    class PageSetupA extends AbstractAction{
        PageSetupA(){
            super(rb.getString("file_pageSetup"));
        }
        public void actionPerformed(ActionEvent e){
            PrinterJob pj = PrinterJob.getPrinterJob();
            
            // PrinterJob.pageDialog returns the format passed in when the user cancels, so the
            // refresh below is harmless in that case.
            pageformat = pj.pageDialog(pageformat);
            notifyPageFormatChanged();
        }
    }
    
    class CustomPageSetupA extends AbstractAction{
        CustomPageSetupA(){
            super(rb.getString("file_customPageSetup"));
        }
        public void actionPerformed(ActionEvent e){
            if(pageDialog == null){
                // The first call sizes the dialog from the current format; later calls load the
                // current format again with initValues.
                pageDialog = new PageDialog(CRMDesigner.this, pageformat);
            }else{
                pageDialog.initValues(pageformat);
            }
            pageDialog.show();
            PageFormat old = pageformat;
            // The result is read right after show returns.
            pageformat = pageDialog.getPageFormat();
            // The flag is assigned, not OR-ed, from the comparison of the old and new format; the
            // margins are refreshed only when they differ.
            changed = !old.equals(pageformat);
            if(changed){
                notifyPageFormatChanged();
            }
        }
    }
    //Preview
    class PreviewA extends AbstractAction{
        PreviewA(){
            super(rb.getString("view_preview"));
        }
        public void actionPerformed(ActionEvent e){
            if(sreportPreview == null){
                sreportPreview = new SReportPreview(CRMDesigner.this);
            }
            // Preview always uses the current format, the canvas's live container list and the
            // current model name.
            sreportPreview.setPreviewAttr(pageformat,canvas.getContainersVOC(),editingModelName);
            sreportPreview.pack();
            // Called after pack so the helper can adjust the packed size and place the preview
            // relative to this frame.
            PrintPreview.setPreferredLocationAndSize(sreportPreview,CRMDesigner.this);
            sreportPreview.show();
        }
    }
    
    //打印
    class PA extends AbstractAction{
        PA(){
            super(rb.getString("file_print"));
        }
        public void actionPerformed(ActionEvent e){
            PrinterJob job = PrinterJob.getPrinterJob();
            Book bk=new Book();
            // The paint panel receives the imageable area as ints and the canvas's live
            // containers; a Book with this one page makes the job print exactly one page.
            SReportPaintPanel srpp=new SReportPaintPanel((int)pageformat.getImageableX(),(int)pageformat.getImageableY(),(int)pageformat.getImageableWidth(),(int)pageformat.getImageableHeight(),canvas.getContainersVOC());
            //bk.append contains all needed definitions for size of page
            bk.append(srpp,pageformat);
            job.setPageable(bk);
            // A cancelled print dialog returns false and nothing is printed.
            if (job.printDialog()) {
                job.setJobName(editingModelName);
                try {
                    job.print();
                } catch (Exception PrintException) {
                    // Any exception from print is shown as a message with the frame as parent.
                    ZCFixPanel.showMessageDialog(CRMDesigner.this,PrintException.getMessage(),JOptionPane.ERROR_MESSAGE);
                }
            }
        }
    }
    //delete
    class DA extends AbstractAction{
        DA(){
            super(rb.getString("file_delete"));
        }
        public void actionPerformed(ActionEvent e){
            String modelName = null;
            // Mode 3 opens the model picker for deletion; null means cancelled.
            modelName = showModelOpenDialog(3);
            if(modelName == null) return;
            
            // The model now being edited cannot be deleted; the check compares names only.
            if(modelName.equals(getEditRMName())){
                ZCFixPanel.showMessageDialog(CRMDesigner.this,rb.getString("cannotDeleteOpenedModel"),JOptionPane.WARNING_MESSAGE);
                return;
            }
            if(ZCFixPanel.isSure(CRMDesigner.this
                    ,MessageFormat.format(rb.getString("deleteExistModel"),modelName)
            ,rb.getString("tip"))){
                boolean b = getAccesser().deleteModel(modelName);
                if(!b){
                    ZCFixPanel.showMessageDialog(CRMDesigner.this,rb.getString("failToDelete"),getAccesser().getErrorMessage());
                }
            }
        }
    }
    class EA extends AbstractAction{
        EA(){
            super(rb.getString("file_exit"));
        }
        public void actionPerformed(ActionEvent e){
            // Goes through the overridden dispose, so unsaved edits are offered for saving before
            // the frame closes.
            dispose();
        }
    }
    
    class DeleteVODataA extends AbstractAction{
        DeleteVODataA(){
            super(rb.getString("edit_delete"));
        }
        public void actionPerformed(ActionEvent e){
            List selected = canvas.getSelectedVOCList();
            // A null or empty selection does nothing.
            int n = selected != null? selected.size():0;
            if(n==0) return;
            canvas.setEnabled(false);
            VOContainer voc;
            for(int i=0;i<n;i++){
                voc = (VOContainer)selected.get(i);
                // Each element is removed both from the canvas's component tree and from the
                // container list used for saving, printing and preview.
                canvas.remove(voc);
                canvas.getContainersVOC().remove(voc);
            }
            canvas.setEnabled(true);
        }
    }
    class SelectAllA extends AbstractAction{
        SelectAllA(){
            super(rb.getString("edit_selectAll"));
        }
        public void actionPerformed(ActionEvent e){
            canvas.selectAll();
        }
    }
    //Controller
    class VOTypeA extends AbstractAction{
        private final int type;
        VOTypeA(String bundleName,int type){
            super(rb.getString(bundleName));
            this.type=type;
        }
        public void actionPerformed(ActionEvent e){
            // With Shift held, the type goes only to setCanSelectForVoType; otherwise it becomes
            // the canvas's add type.
            if((e.getModifiers() & ActionEvent.SHIFT_MASK) != 0){
                canvas.setCanSelectForVoType(type);
            }else{
                canvas.setAddType(type);
                // Choosing the cursor (-1) also passes -1 to setCanSelectForVoType.
                if(type == -1){
                    canvas.setCanSelectForVoType(-1);
                }
            }
        }
    }
    //对齐打印内容
    class AlignA extends AbstractAction{
        private final int type;
        AlignA(String bundleName,int type){
            super(rb.getString(bundleName));
            this.type = type;
            switch(type){
                case 1: putValue(SMALL_ICON, new ImageIcon(this.getClass().getResource("/images/alignTop.gif")));break;
                case 2: putValue(SMALL_ICON, new ImageIcon(this.getClass().getResource("/images/alignBottom.gif")));break;
                case 3: putValue(SMALL_ICON, new ImageIcon(this.getClass().getResource("/images/alignLeft.gif")));break;
                case 4: putValue(SMALL_ICON, new ImageIcon(this.getClass().getResource("/images/alignRight.gif")));break;
            }
        }
        public void actionPerformed(ActionEvent e){
            canvas.align(type);
        }
    }
    //调整打印内容大小
    class SizeA extends AbstractAction{
        private final int type;
        SizeA(String bundleName,int type){
            super(rb.getString(bundleName));
            this.type = type;
            switch(type){
                case 1: putValue(SMALL_ICON, new ImageIcon(this.getClass().getResource("/images/adjustW.gif")));break;
                case 2: putValue(SMALL_ICON, new ImageIcon(this.getClass().getResource("/images/adjustH.gif")));break;
                case 3: putValue(SMALL_ICON, new ImageIcon(this.getClass().getResource("/images/adjustWH.gif")));break;
            }
        }
        public void actionPerformed(ActionEvent e){
            canvas.sameSize(type);
        }
    }
    class ExportA extends AbstractAction{
        ExportA(){
            super(rb.getString("file_export"));
        }
        public void actionPerformed(ActionEvent e){
            // doExport and doImport are protected, so a subclass can override them.
            doExport();
        }
    }
    class ImportA extends AbstractAction{
        ImportA(){
            super(rb.getString("file_import"));
        }
        public void actionPerformed(ActionEvent e){
            doImport();
        }
    }
    
    protected void doExport(){
        // Exports under the current editing name with a snapshot of the page config and the
        // element data.
        exportReport(getEditRMName(),getPageFormat(),getReportObjectSet());
    }
    protected void doImport(){
        // A false result means the user wanted to save first but the save did not happen, so the
        // import stops.
        if(!saveChanged()) return;
        List objectSet=new ArrayList();
        ReportPageConfig pageFormat = new ReportPageConfig();
        // importReport fills the new config and list in place and returns the model name, or null
        // when cancelled or failed.
        String modelName = importReport(pageFormat,objectSet);
        // A null or blank name loads nothing, even if importReport added some elements before
        // failing.
        if(modelName == null || modelName.trim().length() == 0) return;
        openSReportModel(pageFormat,objectSet);
        // The imported name becomes the editing name, so a later Save writes under it without
        // asking for a name.
        setTitle(modelName);
    }
    public void exportReport(String modelName,ReportPageConfig pd,List vos){
        // Opens the chooser in save mode with the model name and the rm filter preselected.
        File fileToStore = getStoreFile(modelName,true);
        if(fileToStore == null) return ;
        ObjectOutputStream fo = null;
        try {
            // The field order written below is the contract importReport reads back; any change
            // must be made in both methods.
            fo = new ObjectOutputStream(new FileOutputStream(fileToStore)) ;
            fo.writeUTF(modelName); //写入对象名
            // Format version byte; the reader reads the page and element data only when it is at
            // least 1.
            fo.writeByte((byte)1);//版本号
            
            // The element count comes before the page values so the reader knows how many records
            // follow.
            fo.writeInt(vos.size());
            fo.writeDouble(pd.getImageablex());
            fo.writeDouble(pd.getImageabley());
            fo.writeDouble(pd.getPagewidth());
            fo.writeDouble(pd.getPageheight());
            fo.writeDouble(pd.getImageablewidth());
            fo.writeDouble(pd.getImageableheight());
            
            // The page values follow the getPageFormat order: imageable x, imageable y, width,
            // height, imageable width, imageable height, then orientation.
            fo.writeInt(pd.getPageorient());
            
            //输出vo对象
            VOData d=null;
            for(int i=0;i<vos.size();i++){
                d = (VOData)vos.get(i);
                // Each element is written as a fixed sequence of ints, UTF strings and one byte,
                // with no separators, so a single missing field would shift every later value.
                fo.writeInt(d.getVotype());
                fo.writeInt(d.getX0());
                fo.writeInt(d.getY0());
                fo.writeInt(d.getWidth());
                fo.writeInt(d.getHeight());
                fo.writeUTF(d.getInfo()!=null?d.getInfo():""); //字串域输出可能会导致内部错误，如为null导致异常，或现错位，用此移位方式输出
                fo.writeUTF(d.getName()!=null?d.getName():""); //字串域输出可能会导致内部错误，如为null导致异常，或现错位，用此移位方式输出
                fo.writeUTF(d.getFontName()!=null?d.getFontName():""); //字串域输出可能会导致内部错误，如为null导致异常，或现错位，用此移位方式输出
                fo.writeInt(d.getFontSize());
                fo.writeInt(d.getFontStyle());
                fo.writeByte(d.getBoolValue());
                fo.writeInt(d.getIntValue());
                fo.writeInt(d.getIntAppendix());
                fo.writeInt(d.getIntAppendix1());
                fo.writeInt(d.getIntAppendix2());
                fo.writeInt(d.getPX0());
                fo.writeInt(d.getPY0());
                fo.writeUTF(d.getAppendix3()!=null?d.getAppendix3():""); //字串域输出可能会导致内部错误，如为null导致异常，或现错位，用此移位方式输出
                fo.writeUTF(d.getAppendix4()!=null?d.getAppendix4():""); //字串域输出可能会导致内部错误，如为null导致异常，或现错位，用此移位方式输出
            }
            fo.close() ;
        } catch(IOException ex) {
            // Write errors are shown with no parent frame.
            ZCFixPanel.showMessageDialog(null,ex.getMessage(),JOptionPane.ERROR_MESSAGE);
        } finally {
            if(fo != null){
                try { fo.close(); } catch(IOException ignore) { }
            }
        }
    }
    //输入vo对象.
    public String importReport(ReportPageConfig pd,List objectSet){
        // Opens the chooser in open mode, with no preselected name.
        File file = getStoreFile(null,false);
        if(file == null) return null;
        String modelName = null;
        FileInputStream fis = null;
        try {
            
            fis = new FileInputStream(file);
            ObjectInputStream ois = new ObjectInputStream(fis);
            
            //读入对象名
            modelName = ois.readUTF();
            
            int i=0;
            byte version = ois.readByte();
            // A version below 1 reads no further fields, so the name is returned with an empty
            // element list and an untouched config.
            if(version >= 1){
                //读取对象数值及大小
                int vodDataSize = ois.readInt();
                // Java evaluates arguments left to right, so the six doubles and the int are
                // consumed in the same order exportReport wrote them.
                pd.setAllAttr(ois.readDouble(),ois.readDouble(),ois.readDouble(),ois.readDouble(),ois.readDouble(),ois.readDouble(),ois.readInt());
                int voType;
                VOData d;
                for(;i<vodDataSize;i++){
                    voType = ois.readInt();
                    d = new VOData();
                    d.setVotype(voType);
                    
                    d.setX0(ois.readInt());
                    d.setY0(ois.readInt());
                    d.setWidth(ois.readInt());
                    d.setHeight(ois.readInt());
                    // Strings written as empty in place of null come back as empty strings, not
                    // null.
                    d.setInfo(ois.readUTF());
                    d.setName(ois.readUTF());
                    
                    d.setFontName(ois.readUTF());
                    d.setFontSize(ois.readInt());
                    d.setFontStyle(ois.readInt());
                    
                    d.setBoolValue(ois.readByte());
                    d.setIntValue(ois.readInt());
                    d.setIntAppendix(ois.readInt());
                    d.setIntAppendix1(ois.readInt());
                    d.setIntAppendix2(ois.readInt());
                    d.setPX0(ois.readInt());
                    d.setPY0(ois.readInt());
                    d.setAppendix3(ois.readUTF());
                    d.setAppendix4(ois.readUTF());
                    
                    objectSet.add(d);
                }
            }
            ois.close();
            return modelName;
        } catch(IOException ex) {
            ex.printStackTrace();
            ZCFixPanel.showMessageDialog(this,ex.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE);
        } catch(Exception ex){
            ex.printStackTrace();
            ZCFixPanel.showMessageDialog(this,ex.toString(), JOptionPane.ERROR_MESSAGE);
        } finally {
            // The file stream is closed even when the header of a file that is no report fails.
            if(fis != null){
                try { fis.close(); } catch(IOException ignore) { }
            }
        }
        return null;
    }
    //返回读取的在欲存放的文件，根据当前所选取的目录.
    private File getStoreFile(String modelName,boolean export){
        // Accept-all is turned off and only files can be chosen, so the rm filter is the only
        // filter offered.
        JFileChooser c = new JFileChooser();
        c.setAcceptAllFileFilterUsed(false);
        c.setFileSelectionMode(JFileChooser.FILES_ONLY);
        
        if(lastDirectory != null){
            c.setSelectedFile(lastDirectory);
        }
        
        ZCFileFilter ffilter = new ZCFileFilter("rm");
        // Only export passes a name: name.rm is preselected in place of the last file when the
        // filter accepts it.
        if(modelName != null){
            File fileName = new File(modelName + "." + "rm");
            if(ffilter == null || ffilter.accept(fileName)){
                c.setSelectedFile(fileName);
            }
        }
        c.setFileFilter(ffilter);
        int rVal = export?c.showSaveDialog(this):c.showOpenDialog(this);
        // Any outcome other than approve, such as cancel, returns null.
        if(rVal == JFileChooser.APPROVE_OPTION ) {
            File file = c.getSelectedFile();
            lastDirectory = file;
            //判断后缀名并自动补全
            if(file.getName().lastIndexOf('.')<0){
                String extention = FileUtil.getDefaultExtention(c);
                if(extention != null){
                    file = new File(file.getAbsolutePath() + extention);
                }
            }
            return file;
        }
        return null;
    }
    /**
     * Supplied by a subclass and called afresh for each save, open, delete and error message, so
     * it decides where models are stored.
     */
    protected abstract ModelAccess getAccesser();
    
    //operation: 0 open, 1 save, 3 delete
    private String showModelOpenDialog(int operation){
        try{
            return new OpenSReport(this,getAccesser()).show(operation);
        }catch(Exception ex){
            ZCFixPanel.showMessageDialog(this,ex.getMessage(), JOptionPane.ERROR_MESSAGE);
            return null;
        }
    }
}
