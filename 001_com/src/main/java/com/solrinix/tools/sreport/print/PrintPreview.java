/*
 * Shows a report model's pages in a modal dialog, laid out as a grid sized to the scroll viewport,
 * and lets the user page through screen-sized groups, zoom, change the body font size, run page
 * setup, print or export. setModel refreshes the model and creates or updates the PageDivider,
 * then returns to group 1 at 100%. Navigation, resizing, scale, auto-scale and font changes all
 * end in showCurrentPage, which rebuilds the grid and then calls adapterButton to enable the
 * navigation buttons. Printing goes to ReportPrinter with the same divider, and show() may print
 * at once without opening the dialog, depending on the local "options.print.flow" setting.
 */
package com.solrinix.tools.sreport.print;

import com.zaldeza.frame.client.LocalSetting;
import com.solrinix.file.FileUtil;
import com.solrinix.file.ZCFileFilter;
import com.solrinix.swing.ZCAction;
import com.solrinix.tools.sreport.ResourceLoader;
import com.solrinix.tools.sreport.data.ReportModel;
import com.solrinix.tools.sreport.data.ReportPageConfig;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.IOException;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

public class PrintPreview extends JDialog implements ItemListener {
    private static final ResourceBundle rb = ResourceLoader.getBundle();
    /**
     * Holds the PrintPanel children of the current group; its preferred size is recomputed in
     * showCurrentPage, and again by PreviewPane.run when zooming in on a clicked page.
     */
    private final PreviewPane printPanels = new PreviewPane();
    private final JScrollPane scrollpane = new JScrollPane(printPanels);
    private final JButton buttonClose = new JButton();
    private final JButton buttonPrint = new JButton();
    private final JButton buttonPaper = new JButton();
    private final JButton buttonNext = new JButton();
    private final JButton buttonPre = new JButton();
    private final JButton buttonLast = new JButton();
    private final JButton buttonFirst = new JButton();
    /**
     * Created in jbInit only when showExport is true at that moment; otherwise it stays null and
     * defineEvent does not wire it.
     */
    private JButton buttonExport;
    private transient ReportModel rm = null;
    private transient PageDivider pd = null;
    /**
     * 1-based index of the current group of xyCnt[0] × xyCnt[1] pages, not of a single report
     * page.
     */
    private int currentPageNo = 1;
    /**
     * Number of groups, recomputed by each showCurrentPage call; navigation reads it between
     * calls.
     */
    private int totalPages = 1;
    /**
     * Editable, so getScale also has to parse typed text and clamp it to the 10%–500% range.
     */
    private final JComboBox scale = new JComboBox<>(new Object[]{"500%",
            "200%", "150%", "100%", "75%", "50%", "25%", "10%"});
    private final JCheckBox auto = new JCheckBox(rb.getString("autoScale"));
    /**
     * Starts true, so a dialog closed without printing reports the job as canceled.
     */
    private boolean printJobCanceled = true;
    /**
     * Editable; changeFonSize reverts text that does not parse as a number.
     */
    private final JComboBox cbFontSize = new JComboBox<>(new Object[]{Integer.toString(10), Integer.toString(11), Integer.toString(12)});
    private static final int MARGIN = 5;
    /**
     * Columns and rows of pages that fit the viewport, written by setVisiblePageCnt and read by
     * showCurrentPage and PreviewPane.run.
     */
    private transient int[] xyCnt = {1, new Float(1).intValue()};
    /**
     * Static, so a change affects every dialog built afterwards; it is read once, in jbInit.
     */
    public static boolean showExport = true;
    private PrintJobStatusCallback callback;

    /**
     * The parent only supplies the owning Frame and the placement reference; the dialog is modal.
     */
    public PrintPreview(Component parent, ReportModel rm) {
        super(getOwnedFrame(parent), rb.getString("modelPreview"), true);
        init(rm);
        setPreferredLocationAndSize(this, parent);
    }

    /**
     * The callback is assigned after init, so only later print calls use it.
     */
    public PrintPreview(Component parent, ReportModel rm, PrintJobStatusCallback callback) {
        super(getOwnedFrame(parent), rb.getString("modelPreview"), true);
        init(rm);
        setPreferredLocationAndSize(this, parent);
        this.callback = callback;
    }

    /**
     * 设置对话框在父窗体上适当的位置和适当的尺寸大小
     *
     * @param d
     * @param locationRelativeTo 参考的父组件，用于居中操作
     */
    public static void setPreferredLocationAndSize(JDialog d, Component locationRelativeTo) {
        // Packing gives the natural size, which is then cut down to the owner's bounds. When one
        // dimension is clipped, the other grows by 25 px, and the dialog is centred on the owner
        // instead. Example: owner 800×600, packed 900×500 gives width 800, height 525, centred on
        // the owner.
        d.pack();
        int width = d.getWidth();
        int height = d.getHeight();
        Rectangle bounds = d.getParent().getBounds();
        // 如果对话框最大尺寸大于父窗体，只能按父窗体尺寸来操作了。此时不进行locationRelativeTo的居中容处理
        if (bounds.width < width) {
            width = bounds.width;
            height += 25;
            locationRelativeTo = d.getParent();
        }
        if (bounds.height < height) {
            height = bounds.height;
            if (width + 25 <= bounds.width) width += 25;
            locationRelativeTo = d.getParent();
        }
        d.setSize(width, height);
        d.setLocationRelativeTo(locationRelativeTo);
        // 根据父窗体大小重新调整位置大小
        int diffY = (int) (d.getY() + d.getHeight() - bounds.getMaxY());
        if (diffY > 0) {
            d.setLocation((int) d.getX(), (int) d.getY() - diffY);
        }
        int diffX = (int) (d.getX() + d.getWidth() - bounds.getMaxX());
        if (diffX > 0) {
            d.setLocation((int) d.getX() - diffX, (int) d.getY());
        }
    }

    public static Frame getOwnedFrame(Component c) {
        // Returns c itself when it is a Frame, otherwise its nearest Frame ancestor, which is null
        // if it has none.
        return (c instanceof Frame) ? (Frame) c
                : (Frame) SwingUtilities.getAncestorOfClass(Frame.class, c);
    }

    /**
     * Construct a PrintPreview for the given model, owned by the root frame.
     */
    public PrintPreview(ReportModel rm) {
        this(JOptionPane.getRootFrame(), rm);
    }

    private void init(ReportModel rm) {
        // The order matters: jbInit and defineEvent must create the components and actions before
        // setModel calls showCurrentPage. An exception is only printed, so the dialog can be left
        // partly built.
        try {
            jbInit();
            defineEvent();
            adapterButton();
            setModel(rm);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setModel(ReportModel newrm) {
        // A null model is replaced by an empty ReportModel, so the dialog always has one.
        if (newrm == null) {
            newrm = new ReportModel();
        }
        this.rm = newrm;
        rm.refresh();
        if (pd == null) {
            pd = new PageDivider(rm);
        } else {
            pd.setModel(rm);
        }
        currentPageNo = 1;
        // If the selection really changes, the still-attached scale listener may run
        // showCurrentPage(true) here; the explicit call below rebuilds the grid anyway.
        scale.setSelectedItem("100%");
        // The font listener is detached while the box is synced to the model, because
        // changeFonSize itself calls setModel.
        cbFontSize.removeItemListener(this);
        cbFontSize.setSelectedItem(Integer.toString(rm.getReportBodyFont().getSize()));
        cbFontSize.addItemListener(this);
        printPanels.reset();
        showCurrentPage(false);
    }

    void jbInit() throws Exception {
        // ---Add All item
        JPanel buttonPane = new JPanel(new java.awt.FlowLayout(FlowLayout.RIGHT));
        // A resize changes how many pages fit, so the view restarts at group 1 and rebuilds the
        // grid.
        scrollpane.addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                currentPageNo = 1;
                printPanels.reset();
                showCurrentPage(false);
            }
        });

        buttonPane.add(buttonFirst);
        buttonPane.add(buttonPre);
        buttonPane.add(buttonNext);
        buttonPane.add(buttonLast);
        buttonPane.add(buttonPaper);
        buttonPane.add(buttonPrint);
        if (showExport) {
            buttonPane.add(buttonExport = new JButton());
        }
        buttonPane.add(buttonClose);

        JPanel top = new JPanel(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));
        top.add(new JLabel(rb.getString("scale")));
        top.add(scale);
        top.add(auto);
        top.add(new JLabel(rb.getString("fontSize")));
        top.add(cbFontSize);

        scale.setToolTipText(rb.getString("scaleToolTip"));
        scale.setSelectedItem("100%");
        scale.setEditable(true);
        // The dialog is the single ItemListener for auto, cbFontSize and scale; itemStateChanged
        // dispatches on the event source.
        auto.addItemListener(this);

        cbFontSize.setEditable(true);
        cbFontSize.addItemListener(this);
        scale.addItemListener(this);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(top, BorderLayout.NORTH);
        getContentPane().add(scrollpane);
        getContentPane().add(buttonPane, BorderLayout.SOUTH);
    }

    private void defineEvent() {
        Action first = new AbstractAction("|<") {
            public void actionPerformed(ActionEvent e) {
                doFirstPage();
            }
        };
        buttonFirst.setAction(first);
        // The mnemonics use the Home, PageUp, PageDown and End key codes, pressed with the
        // look-and-feel's mnemonic modifier.
        buttonFirst.setMnemonic(KeyEvent.VK_HOME);
        Action pre = new AbstractAction("<") {
            public void actionPerformed(ActionEvent e) {
                doPrePage();
            }
        };
        buttonPre.setAction(pre);
        buttonPre.setMnemonic(KeyEvent.VK_PAGE_UP);

        Action next = new AbstractAction(">") {
            public void actionPerformed(ActionEvent e) {
                doNextPage();
            }
        };
        buttonNext.setAction(next);
        buttonNext.setMnemonic(KeyEvent.VK_PAGE_DOWN);
        Action last = new AbstractAction(">|") {
            public void actionPerformed(ActionEvent e) {
                doLastPage();
            }
        };
        buttonLast.setAction(last);
        buttonLast.setMnemonic(KeyEvent.VK_END);
        buttonPaper.setAction(new ZCAction(rb.getString("cmdPageSetupText")) {
            public void actionPerformed(ActionEvent e) {
                doPageSetup();
            }
        });
        buttonPrint.setAction(new ZCAction(rb.getString("cmdPrintText")) {
            public void actionPerformed(ActionEvent e) {
                Integer option = (Integer) LocalSetting.getInstanceForCurrentSystemAndUser().getValue("options.print.flow"); // 打印选择
                // CTRL键跳过打印对话框
                boolean isShowDialog = (e.getModifiers() & ActionEvent.CTRL_MASK) == 0 && (option == null || (option & 2) != 0);
                doPrint(isShowDialog);
            }
        });

        if (buttonExport != null) {
            buttonExport.setAction(new ZCAction(rb.getString("cmdExportText")) {
                public void actionPerformed(ActionEvent e) {
                    doExportToExcel(this);
                }
            });
        }

        buttonClose.setAction(new ZCAction(rb.getString("cmdCloseText")) {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
    }

    private void doFirstPage() {
        currentPageNo = 1;
        showCurrentPage(false);
    }

    private void doPrePage() {
        // There are no bounds checks here; adapterButton disables these buttons at the first and
        // last group.
        currentPageNo--;
        showCurrentPage(false);
    }

    private void doNextPage() {
        currentPageNo++;
        showCurrentPage(false);
    }

    private void doLastPage() {
        // Uses the totalPages computed by the last showCurrentPage call.
        currentPageNo = totalPages;
        showCurrentPage(false);
    }

    private void doPageSetup() {
        ReportPageConfig rpc = rm.getPageConfig();
        // Builds a PageFormat from the stored page config and shows the system page dialog.
        PageFormat pageFormat = new PageFormat();
        pageFormat.setOrientation(rpc.getPageorient());
        Paper paper = new Paper();
        paper.setSize(rpc.getPagewidth(), rpc.getPageheight());
        // Margin
        paper.setImageableArea(rpc.getImageablex(), rpc.getImageabley(),
                rpc.getImageablewidth(), rpc.getImageableheight());
        pageFormat.setPaper(paper);
        PrinterJob pj = PrinterJob.getPrinterJob();
        PageFormat newFormat = pj.pageDialog(pageFormat);

        // pageDialog returns the same object on cancel, so identity means no change. A new object
        // that matches on every compared dimension is also ignored. Otherwise the new geometry is
        // written back and setModel re-paginates.
        if (newFormat != pageFormat
                && (newFormat.getOrientation() != pageFormat.getOrientation()
                || newFormat.getHeight() != pageFormat.getHeight()
                || newFormat.getImageableHeight() != pageFormat
                .getImageableHeight()
                || newFormat.getImageableWidth() != pageFormat
                .getImageableWidth()
                || newFormat.getImageableX() != pageFormat.getImageableX()
                || newFormat.getImageableY() != pageFormat.getImageableY() || newFormat
                .getWidth() != pageFormat.getWidth())) {
            pageFormat = newFormat;
            paper = pageFormat.getPaper();
            rm.getPageConfig().setAllAttr(paper.getImageableX(),
                    paper.getImageableY(), paper.getWidth(), paper.getHeight(),
                    paper.getImageableWidth(), paper.getImageableHeight(),
                    pageFormat.getOrientation());
            if (auto.isSelected()) rm.autoAdjust();
            setModel(rm);
        }
    }

    private void doPrint(boolean isShowDialog) {
        // Reuses this dialog's PageDivider, so the printout matches the preview's pagination.
        ReportPrinter pp = new ReportPrinter(rm, pd);
        pp.callback = callback;
        printJobCanceled = pp.doPrint(isShowDialog);
        // Only a job that was not canceled closes the dialog; otherwise it stays open with
        // printJobCanceled true.
        if (!printJobCanceled) {
            this.dispose();
        }
    }

    private void doExportToExcel(ZCAction action) {
        FileFilter[] filters = {new ZCFileFilter("xls", "Excel 文档(大文件)"), new ZCFileFilter("csv", "逗号分隔值文件")};
        File defaultFileName = rm.getPrintJobName() != null ? new File(rm.getPrintJobName()) : null;
        File f = FileUtil.selectFileToSave(this, filters, defaultFileName);
        if (f == null) return;
        try {
            // The chosen name decides the format: ".xls", in any case, goes to ReportSaveToExcel,
            // and any other name gets comma-separated text. A null or empty export writes no file;
            // a canceled chooser does nothing; an IOException is shown in a message box.
            if (f.getName().toLowerCase().endsWith(".xls")) {
                ReportSaveToExcel.writeTableData(f, rm.getPrintJobName(), rm);
            } else {
                String text = rm.exportToString(',');
                if (text != null && !"".equals(text)) {
                    FileUtil.saveFile(f, text);
                }
            }
        } catch (IOException ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage() != null ? ex.getMessage() : ex.toString());
        }
    }

    private void showCurrentPage(boolean changeScale) {
        // reset must run before removeAll. reset puts any remembered zoom back into the scale box,
        // and removeAll then clears that memory, so getScale below reads the restored zoom.
        if (!changeScale) printPanels.reset();
        scrollpane.setViewportView(null);
        printPanels.removeAll();
        // The first page at the current scale is the size template for every cell of the grid.
        PrintPanel pp = pd.getPageAt(1);
        double scale = getScale();
        pp.setScale(scale);
        // Example: viewport 1000×800 and page 300×400 give 995/305 = 3 columns and 795/405 = 1
        // row, so cnt is 3.
        setVisiblePageCnt(pp.getSize());
        int cnt = xyCnt[0] * xyCnt[1];
        int all = pd.getPageCount();
        // Ceiling division: 10 pages in groups of 3 give 3 + 1 = 4 groups.
        totalPages = all / cnt + ((all % cnt) > 0 ? 1 : 0);
        int i = (currentPageNo - 1) * cnt + 1;
        // For group 2 of that example, i = 4 and end = min(7, 11) = 7, so pages 4–6 are shown; end
        // also stops at the last page of a short final group.
        int end = Math.min(i + cnt, all + 1);
        for (; i < end; i++) {
            printPanels.add(pd.getPrintPageAt(i));
        }
        // Mirrors the FlowLayout gaps of MARGIN, e.g. 3 × (300 + 5) + 5 = 920 px wide.
        printPanels.setPreferredSize(new Dimension(xyCnt[0] * (pp.getSize().width + MARGIN) + MARGIN, xyCnt[1]
                * (pp.getSize().height + MARGIN) + MARGIN));
        printPanels.setMinimumSize(printPanels.getPreferredSize());
        scrollpane.setViewportView(printPanels);
        adapterButton();
    }

    private void setVisiblePageCnt(Dimension printPaneSize) {
        Rectangle visiableRect = scrollpane.getViewport().getViewRect();
        // Taking the max with page size plus margin guarantees at least one column and one row,
        // even when the view rectangle is smaller than a page or empty.
        int w = Math.max(visiableRect.width - MARGIN, printPaneSize.width + MARGIN);
        int h = Math.max(visiableRect.height - MARGIN, printPaneSize.height + MARGIN);

        xyCnt[0] = w / (printPaneSize.width + MARGIN);
        xyCnt[1] = h / (printPaneSize.height + MARGIN);
    }

    private void adapterButton() {
        // First and previous share one enabled state, as do next and last; with a single group all
        // four are disabled.
        boolean multi = totalPages != 1;
        buttonFirst.setEnabled(multi && currentPageNo > 1);
        buttonPre.setEnabled(buttonFirst.isEnabled());

        buttonNext.setEnabled(multi && currentPageNo < totalPages);
        buttonLast.setEnabled(buttonNext.isEnabled());
    }

    public void itemStateChanged(ItemEvent e) {
        // Only SELECTED events are acted on, so a combo change is handled once and unchecking auto
        // does nothing.
        if (e.getStateChange() == ItemEvent.SELECTED && printPanels != null) {
            if (e.getSource() == scale) {
                showCurrentPage(true);
            } else if (e.getSource() == auto) {
                if (auto.isSelected()) {
                    rm.autoAdjust();
                    showCurrentPage(false);
                }
            } else if (e.getSource() == cbFontSize) {
                changeFonSize((String) e.getItem());
            }
        }
    }

    private void changeFonSize(String size) {
        // The entry is parsed as a float. An unchanged size returns early. Invalid text resets the
        // box to the old size; that fires this listener again with a valid, unchanged value, which
        // returns at once.
        int oldSize = rm.getReportBodyFont().getSize();
        try {
            float newSize = Float.parseFloat(size);
            if (oldSize == newSize) return;
            rm.setReportBodyFont(rm.getReportBodyFont().deriveFont(newSize));
            setModel(rm);
        } catch (NumberFormatException ex) {
            cbFontSize.setSelectedItem(Integer.toString(oldSize));
        }
    }

    private double getScale() {
        // Drops the first "%" and everything after it, parses the rest, cuts it to a whole
        // percent, and falls back to 1.0 on failure. Example: "37.9%" gives 0.37, "abc" gives 1.0,
        // and "800" gives 8, clamped to 5.0 and shown as "500%".
        String newScale = (String) scale.getSelectedItem();
        double dblScale = 1.0d;
        if (newScale.endsWith("%")) // 去掉%号
            newScale = newScale.substring(0, newScale.indexOf("%"));
        try {
            dblScale = ((int) Double.parseDouble(newScale)) / (double) 100;
        } catch (Exception ex) {
            dblScale = 1.0d;
        }

        // The result is clamped to the 0.1–5.0 range, and the box is rewritten to the normalized
        // text either way.
        if (dblScale < 0.1) {
            showScale(0.1d);
            dblScale = 0.1d;
        } else if (dblScale > 5) {
            showScale(5.0d);
            dblScale = 5.0d;
        } else {
            showScale(dblScale);
        }
        return dblScale;
    }

    private void showScale(double dblScale) {
        // The listener is detached so that rewriting the text does not call itemStateChanged and
        // showCurrentPage again.
        scale.removeItemListener(this);
        scale.setSelectedItem((int) (dblScale * 100) + "%");
        scale.addItemListener(this);
    }

    public boolean isPrintJobCanceled() {
        return printJobCanceled;
    }

    /**
     * "options.print.flow"：位1为0时不预览直接打印，位2决定是否显示打印对话框
     * @see java.awt.Window#show()
     */
    public void show() {
        // With the setting unset, the preview is always shown. In direct mode, bit value 2 decides
        // whether the print dialog appears: option 2 prints with the dialog, option 0 without it.
        Integer option = (Integer) LocalSetting.getInstanceForCurrentSystemAndUser().getValue("options.print.flow"); // 打印选择
        // Bit 1 clear means print at once without showing the preview, with the callback, and
        // isPrintJobCanceled tells whether the job printed.
        if ((option != null && (option & 1) == 0)) {
            printJobCanceled = new ReportPrinter(rm, callback).doPrint((option & 2) != 0);
        }else{
            super.show();
        }
    }

    /**
     * Click-to-zoom: clicking a page while the zoom is not 100% remembers that zoom, switches
     * every page to 100%, then enlarges the pane and scrolls to the page. A later click at 100%
     * restores the remembered zoom.
     */
    class PreviewPane extends JPanel implements Runnable {
        /**
         * selectedPane is the clicked child's index, -1 for none; oldScale is the zoom to return
         * to, where 1.0 means nothing is remembered.
         */
        private int selectedPane = -1;
        private double oldScale = 1.0d;

        PreviewPane() {
            // Enabling mouse events lets processMouseEvent see clicks even when no MouseListener
            // is registered.
            enableEvents(AWTEvent.MOUSE_EVENT_MASK);
            this.setLayout(new java.awt.FlowLayout(FlowLayout.CENTER, MARGIN,
                    MARGIN));
        }

        public void removeAll() {
            // Clears the zoom memory along with the children, so a rebuilt grid starts with
            // nothing remembered.
            super.removeAll();
            selectedPane = -1;
            oldScale = 1.0d;
        }

        void setScale(double scale) {
            // Every child is cast to PrintPanel, so only PrintPanel instances may be added to this
            // pane.
            Component[] child = getComponents();
            for (int i = 0; i < child.length; i++) {
                PrintPanel pp = (PrintPanel) child[i];
                pp.setScale(scale);
            }
            revalidate();
        }

        protected void processMouseEvent(MouseEvent e) {
            if (SwingUtilities.isLeftMouseButton(e)
                    && e.getID() == MouseEvent.MOUSE_CLICKED) {
                // 当放大的情况时恢复到原来的选择
                double scale = getScale();
                if (scale == 1.0d) {
                    if (oldScale != 1.0d) {
                        reset();
                        setScale(oldScale);
                    }
                    return;
                }
                Component[] child = getComponents();
                for (int i = 0; i < child.length; i++) {
                    PrintPanel pp = (PrintPanel) child[i];
                    // getComponentAt returns the direct child under the point, which is compared
                    // by identity with each page.
                    if (getComponentAt(e.getPoint()) == pp) {
                        selectedPane = i;
                        oldScale = scale;
                        double newScale = 1.0d;
                        showScale(newScale);
                        setScale(newScale);
                        // Deferred so that run measures the page after it has been laid out at the
                        // new scale.
                        SwingUtilities.invokeLater(this); // 让它刷新之后执行
                        break;
                    }
                }
            }
            // The event is passed on so that registered mouse listeners still receive it.
            super.processMouseEvent(e);
        }

        void reset() {
            // Acts only when a zoom is remembered: it shrinks the pane to the minimum size that
            // showCurrentPage set and writes the remembered zoom back into the box.
            if (oldScale != 1.0d) {
                setPreferredSize(getMinimumSize());
                setSize(getPreferredSize());
                PrintPreview.this.showScale(oldScale);
            }
        }

        public void run() {
            // Sizes the pane to a grid built from the clicked page's new preferred size,
            // revalidates the scroll pane, then scrolls to the page. The parent must be the
            // JViewport, which holds while this pane is the scroll pane's view.
            PrintPanel pp = (PrintPanel) getComponent(selectedPane);
            Dimension pSize = pp.getPreferredSize();
            JViewport vp = (JViewport) getParent();
            vp.getParent().invalidate();
            setPreferredSize(new Dimension(xyCnt[0] * (pSize.width + MARGIN)
                    + MARGIN, xyCnt[1] * (pSize.height + MARGIN) + MARGIN));
            setSize(this.getPreferredSize());
            vp.getParent().validate();
            vp.scrollRectToVisible(pp.getBounds());
        }
    }
}
