/*
 * Runs a modal preview dialog that shows a PrintPanel page taken from a PageDivider, with first,
 * previous, next and last buttons plus page setup, print, an optional send-to-Excel menu and
 * close. The constructor must create cmdPrint and call setModel before jbInit, because jbInit sets
 * cmdPrint's action and adds printPane to the view. Page navigation moves currentPageNo and then
 * asks the divider for that page's panel; adapterButton keeps the buttons within 1 to
 * getPageCnt(). The user setting "options.print.flow" is read as bits: in show, bit 1 clear skips
 * the preview and prints at once, and bit 2 controls whether a print dialog appears.
 */
package com.solrinix.tools.tm.print;

import com.zaldeza.frame.client.LocalSetting;
import com.solrinix.design.data.PageData;
import com.solrinix.swing.ZCButton;
import com.solrinix.tools.tm.ResourceLoader;
import com.solrinix.tools.tm.data.TicketModel;
import com.solrinix.tools.tm.gui.PageDialog;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

public final class PrintPreview extends JDialog
    implements ActionListener {
  private static final ResourceBundle rb = ResourceLoader.getBundle();

  private JButton cmdNext;
  private JButton cmdPre;
  private JButton cmdLast;
  private JButton cmdFirst;
  private PrintPanel printPane = null;
  private TicketModel tm = null;
  private PageDivider pd = null;
  private int currentPageNo = 1;
  /**
   * Stays true until a print run reports it was not canceled; isPrintJobCanceled reports it
   * afterwards.
   */
  private boolean printJobCanceled = true;

  private JMenuItem miLocalFile, miFax;
  private JMenuItem miLocalExcelFile;
  private TicketExport faxDelegate;
  private PrintJobExecutedOkCallback callback;
  /**
   * Read only in jbInit, so it must be set before a dialog is constructed to take effect.
   */
  public static boolean hasSendToButton=false;
  public final JButton cmdPrint;
  /**
   * Copied onto each TicketPrinter created in doPrint.
   */
  public boolean autoSetPreferredPageHeight=false;
  public PrintPreview(Component parent, TicketModel tm) {
    super(getOwnedFrame(parent), rb.getString("modelPreview"), true);
    cmdPrint=new ZCButton();
    init(tm);
    setPreferredLocationAndSize(this,parent);
  }
  public PrintPreview(Component parent, TicketModel tm,PrintJobExecutedOkCallback callback) {
	this(parent,tm);  
	this.callback=callback;
  }
  /**
   * 包含打开时显示的模态对话框大小、位置的设置
   */
  public static void setPreferredLocationAndSize(JDialog d,Component locationRelativeTo ){
	 d.pack();
	 int width=d.getWidth();
     int height=d.getHeight();
     // Without a shown parent (such as JOptionPane's root frame) the screen is the limit.
     Rectangle bounds=d.getParent().isShowing()?d.getParent().getBounds():d.getGraphicsConfiguration().getBounds();
     if(bounds.width<width){ //主窗口的宽度小于预览宽度，就要用主窗口的大小为界
 		width=bounds.width;
 		height+=25;
 		locationRelativeTo=d.getParent();
 	 }
 	 if(bounds.height<height){ //主窗口的高度小于预览高度，就要用主窗口的大小为界
 		height=bounds.height;
 		width+=25;
 		locationRelativeTo=d.getParent();
 	}
     d.setSize(width, height);
 	 d.setLocationRelativeTo(locationRelativeTo);
  }
/**
 * Returns c when it is a Frame, otherwise its nearest Frame ancestor, which is null when there is
 * none.
 */
public static Frame getOwnedFrame(Component c) {
    return (c instanceof Frame)? (Frame)c:
            (Frame)SwingUtilities.getAncestorOfClass(Frame.class, c);
}

  public PrintPreview(TicketModel tm) {
	  this(JOptionPane.getRootFrame(),tm);
  }
  protected void init(TicketModel tm) {
    setModel(tm);
    try {
      jbInit();
      adapterButton();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Reuses the existing divider when there is one, and always returns to page 1.
   */
  public void setModel(TicketModel tm) {
    this.tm = tm;
    if (pd == null) {
      pd = new PageDivider(tm);
    }
    else {
      pd.setModel(tm);
    }
    currentPageNo = 1;
    printPane = pd.getPageAt(currentPageNo);
    printPane.setModel(tm);
  }

  /**
   * Every button is created here, so adapterButton can only run after this.
   */
  void jbInit() throws Exception {
    JPanel bp = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    bp.add(cmdFirst=new ZCButton("|<"));
    bp.add(cmdPre=new ZCButton("<"));
    bp.add(cmdNext=new ZCButton(">"));
    bp.add(cmdLast=new ZCButton(">|"));
    cmdFirst.addActionListener(this);
    cmdPre.addActionListener(this);
    cmdNext.addActionListener(this);
    cmdLast.addActionListener(this);
    bp.add(new ZCButton(new AbstractAction(rb.getString("cmdCustomPageSetupText")) {
      public void actionPerformed(ActionEvent e) {
        doPageSetup();
      }
    }));
    cmdPrint.setAction( new AbstractAction(rb.getString("cmdPrintText")) {
      public void actionPerformed(ActionEvent e) {
        doPrint(e);
      }
    });
    bp.add(cmdPrint);
    if(hasSendToButton)
    	bp.add(new ZCButton(new AbstractAction(rb.getString("sendTo")) {
    	      public void actionPerformed(ActionEvent e) {
    	        directTo(e);
    	      }
    	    }));
    bp.add(new ZCButton(new AbstractAction(rb.getString("cmdCloseText")) {
      public void actionPerformed(ActionEvent e) {
        doClose();
      }
    }));

    JPanel viewPane = new JPanel();
    viewPane.add(printPane);
    getContentPane().add(new JScrollPane(viewPane));
    getContentPane().add(bp, "South");
  }

  @Override
public void actionPerformed(ActionEvent e) {
    Object source = e.getSource();
    if (source == cmdFirst) {
      doFirstPage();
    }
    else if (source == cmdPre) {
      doPrePage();
    }
    else if (source == cmdNext) {
      doNextPage();
    }
    else if (source == cmdLast) {
      doLastPage();
    }
    // The Excel menu item is created in directTo with this dialog as its listener, so it is
    // checked apart from the navigation chain.
    if (source == miLocalExcelFile) {
       directionToExcel(e);
    }
    
    
  }

  private void doFirstPage() {
    currentPageNo = 1;
    repaintPrintPanel();
  }

  /**
   * There is no bounds check here because adapterButton disables these buttons at either end.
   */
  private void doPrePage() {
    currentPageNo--;
    repaintPrintPanel();
  }

  private void doNextPage() {
    currentPageNo++;
    repaintPrintPanel();
  }

  private void doLastPage() {
    currentPageNo = pd.getPageCnt();
    repaintPrintPanel();
  }
  private PageDialog pagedialog = null;
  private PageData pagedata=null;
  /**
   * The first call takes pagedata from the model's page config; later calls reuse it. A null
   * pagedialog.pd after show leaves the setup unchanged; otherwise the fields are copied and
   * setModel rebuilds the pages from page 1.
   */
  private void doPageSetup() {
    if(pagedata==null)
    	pagedata = tm.getPageConfig();
    if (pagedialog == null)
      pagedialog = new PageDialog(this);
    pagedialog.initValues(pagedata);
    pagedialog.show();
    PageData pd= pagedialog.pd;
    if(pd!=null){
    	pagedata.setImageableheight(pd.getImageableheight());
    	pagedata.setImageablewidth(pd.getImageablewidth());
    	pagedata.setImageablex(pd.getImageablex());
    	pagedata.setImageabley(pd.getImageabley());
    	pagedata.setPageheight(pd.getPageheight());
    	pagedata.setPagewidth(pd.getPagewidth());
    	pagedata.setPageorient(pd.getPageorient());
        setModel(tm);
        repaintPrintPanel();
    }
  }

  private void doPrint(ActionEvent e) {
	// The print dialog appears unless Ctrl is held or the option exists with bit 2 clear; the
	// dialog closes only if the job was not canceled.
	Integer option=(Integer)LocalSetting.getInstanceForCurrentSystemAndUser().getValue("options.print.flow");
	boolean isShowDialog=(e.getModifiers() & ActionEvent.CTRL_MASK)==0&&(option==null||(option&2)!=0); // 优先检查用户是否按住了CTRL键
	TicketPrinter tp=new TicketPrinter(tm,pd);
	tp.autoSetPreferredPageHeight=autoSetPreferredPageHeight;
	tp.callback=callback;
    printJobCanceled=tp.doPrint(isShowDialog);
    if (!printJobCanceled)
      dispose();
  }

  private void doClose() {
    dispose();
  }

  private void repaintPrintPanel() {
    printPane = pd.getPageAt(currentPageNo);
    printPane.repaint();
    validate();
    adapterButton();
  }

  /**
   * First and previous are enabled only with several pages and a current page above 1; next and
   * last only below the last page.
   */
  private void adapterButton() {
	boolean multi=pd.getPageCnt() > 1;
    cmdFirst.setEnabled(multi &&currentPageNo > 1);
    cmdPre.setEnabled(cmdFirst.isEnabled());
    cmdNext.setEnabled(multi &&
                       currentPageNo < pd.getPageCnt());
    cmdLast.setEnabled(cmdNext.isEnabled());
  }

  /**
   * Builds a new popup on each click but reuses one menu item, and shows the popup just above the
   * clicked button.
   */
  private void directTo(ActionEvent e){
	  JPopupMenu popup = new JPopupMenu();
	  if(miLocalExcelFile==null){ 
		  miLocalExcelFile = new JMenuItem(rb.getString("excelFile"));
		  miLocalExcelFile.addActionListener(this);
	   }
	  popup.add(miLocalExcelFile);
	  popup.pack();
	  AbstractButton source = (AbstractButton) e.getSource();
	  popup.show(source, 0, -popup.getPreferredSize().height);
  }
  public void directionToExcel(ActionEvent e){
	  ExcelExport.saveAsExcelFile(this,tm);
  }
  public void setTicketExport(TicketExport impl) {
    this.faxDelegate = impl;
  }
  public boolean isPrintJobCanceled(){
	  return printJobCanceled;
  }
  @Override
public void show() {
    //打印工作流设置判断
	Integer option=(Integer)LocalSetting.getInstanceForCurrentSystemAndUser().getValue("options.print.flow");
	// A null option shows the preview; bit 1 clear prints without it, and bit 2 decides whether
	// the print dialog appears.
	if(option!=null&&(option&1)==0){ //不预览，直接打印
      printJobCanceled = new TicketPrinter(tm,callback).doPrint((option&2)!=0); //不预览时要不要显示打印对话框
    }else
      super.show();
  }
}
