/*
 * A modal designer dialog that previews a ticket in a TicketPaintPanel sized to the page. From it
 * the user can change the page with the custom PageDialog or the system page dialog, print the
 * single preview page, or save it as an image through a popup menu. pagedata is null until
 * setPreviewAttr or setPageFormat runs, and the page, print and export actions all read it. Every
 * page change ends in setPageFormat, which stores the PageData, passes it to the parent
 * CTMDesigner, and resizes the panel and its imageable frame. As an ImagePainter, paintImage draws
 * the same objects shifted to the imageable origin for image export.
 */
package com.solrinix.tools.tm.print.design;

import com.solrinix.design.data.PageData;
import com.solrinix.tools.tm.ResourceLoader;
import com.solrinix.tools.tm.gui.CTMDesigner;
import com.solrinix.tools.tm.gui.PageDialog;
import com.solrinix.tools.tm.print.ImageExport;
import com.solrinix.tools.tm.print.ImagePainter;
import com.solrinix.tools.tm.util.ToolKits;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;

public class TicketPreview
    extends JDialog implements ActionListener,ImagePainter {
    private static final ResourceBundle rb = ResourceLoader.getBundle();
    private TicketPaintPanel previewPane=new TicketPaintPanel();
    private PageDialog pagedialog=null;
    private JButton buttonclose=new JButton(rb.getString("cmdCloseText"));
    private JButton buttonprint=new JButton(rb.getString("cmdPrintText"));
    private JButton buttoncustom=new JButton(rb.getString("cmdCustomPageSetupText"));
    private JButton buttonpaper=new JButton(rb.getString("cmdSysPageSetupText"));
    private JButton cmdConvertToImage = new JButton(rb.getString("sendTo"));
    /**
     * Created the first time the popup is shown, and then reused.
     */
    private JMenuItem miLocalFile;
    private JMenuItem miFax;
    private PageData pagedata=null;
    private String modelName = null;
    
    public TicketPreview(CTMDesigner frame) {
        super(frame, rb.getString("modelPreview"), true);
        init();
    }


    void init() {
        initAction();
        builderinterface();
        
    }

    void initAction() {
        buttonclose.addActionListener(this);
        cmdConvertToImage.addActionListener(this);
        buttonpaper.addActionListener(this);
        buttoncustom.addActionListener(this);
        buttonprint.addActionListener(this);
    }

    /**
     * A single listener serves the buttons and the popup item, and dispatches by comparing the
     * source object.
     */
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source == buttonclose) {
            dispose();
        } else if (source == buttonprint) {
            doPrint();
        } else if (source == buttonpaper) {
            setPaper();
        } else if (source == buttoncustom) {
            doCustomSetPaper();
        } else if (source == cmdConvertToImage) {
            directTo(e);
        } else if (source == miLocalFile) {
            directToLocalFile(e);
        }
    }

    private void doCustomSetPaper() {
        // The dialog is created on first use and reused afterwards.
        if(pagedialog==null)
            pagedialog=new PageDialog(this);
        pagedialog.initValues(pagedata);
        pagedialog.show();
        // The result is read from pagedialog.pd after show, and a null result leaves the page
        // unchanged. Values are copied into the existing pagedata object rather than replacing it,
        // then reapplied through setPageFormat.
        PageData pd= pagedialog.pd;
        if(pd!=null) {
            pagedata.setImageableheight(pd.getImageableheight());
            pagedata.setImageablewidth(pd.getImageablewidth());
            pagedata.setImageablex(pd.getImageablex());
            pagedata.setImageabley(pd.getImageabley());
            pagedata.setPageheight(pd.getPageheight());
            pagedata.setPagewidth(pd.getPagewidth());
            pagedata.setPageorient(pd.getPageorient());
            setPageFormat(pagedata);
        }
    }

    private void setPaper() {
        PrinterJob pj = PrinterJob.getPrinterJob();
        // If the user cancels, pageDialog returns the format it was given, so the same values are
        // written back.
        PageFormat pf=pj.pageDialog(ToolKits.getPageFormatWithPageData(pagedata));
        ToolKits.updatePageDataWithPageFormat(pf,pagedata);
        setPageFormat(pagedata);
    }

    private void builderinterface() {
        Container c = getContentPane();
        c.setLayout(new BorderLayout());
        JPanel buttonPanel=new JPanel();
        JPanel containPanel=new JPanel();
        JScrollPane scrollpane=new JScrollPane(containPanel);
        //布局按钮面板
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(buttoncustom);
        buttoncustom.setMnemonic('T');
        buttonPanel.add(buttonpaper);
        buttonpaper.setMnemonic('L');
        buttonPanel.add(buttonprint);
        buttonPanel.add(cmdConvertToImage);
        buttonprint.setMnemonic('P');
        buttonPanel.add(buttonclose);
        buttonclose.setMnemonic('C');
        //把布局添加到页面
        c.add(buttonPanel, BorderLayout.SOUTH);
        c.add(scrollpane, BorderLayout.CENTER);
        //填上显示元素
        containPanel.setLayout(new FlowLayout());
        previewPane.setBackground(Color.white);
        containPanel.add(previewPane);
    }

    /**
     * The Book holds one page, the preview panel, in the format built from pagedata.
     */
    private void doPrint() {
        PrinterJob job = PrinterJob.getPrinterJob();
        Book bk = new Book();
        bk.append(previewPane,ToolKits.getPageFormatWithPageData(pagedata));
        job.setPageable(bk);
        if (job.printDialog()) {
            // modelName, when set, becomes the job name.
            if (modelName != null) job.setJobName(modelName);
            try {
                job.print();

            }
            catch (Exception ex) {
                JOptionPane.showMessageDialog(this, ex.toString(), rb.getString("cmdPrintText"), JOptionPane.ERROR_MESSAGE);
            }
        }
    }
    
    public void paintImage(Graphics2D g) {
    	PageFormat pf = ToolKits.getPageFormatWithPageData(pagedata);
    	// paintTicket draws relative to the imageable origin, so the image is shifted by it, just
    	// as paint shifts by x0/y0 on screen.
    	g.translate(pf.getImageableX(), pf.getImageableY());
    	previewPane.paintTicket(g);
    }

    private void directTo(ActionEvent e) {
        JPopupMenu popup = new JPopupMenu();
        //菜单项
        if(miLocalFile == null) {
            miLocalFile = new JMenuItem(rb.getString("imageFile"));
            miLocalFile.addActionListener(this);
        }
        popup.add(miLocalFile);
        popup.pack();
        // Show it
        AbstractButton source = (AbstractButton)e.getSource();
        // A negative y of the popup's preferred height places the menu directly above the button.
        popup.show(source, 0, -popup.getPreferredSize().height);
    }
    
    private void directToLocalFile(ActionEvent e) {
        // The dialog is passed as both the parent window and the ImagePainter that draws the
        // image.
        ImageExport.saveAsImageFile(this, this, ToolKits.getPageFormatWithPageData(pagedata), modelName);
    }
    
    public void setPreviewAttr(PageData pd,Vector po,String modelName) {
        setPrintobject(po);
        setPageFormat(pd);
        this.modelName = modelName;
        PageFormat pageformat=ToolKits.getPageFormatWithPageData(pd);
        // The preferred size is set again from pd's full page size after setPageFormat.
        previewPane.setPreferredSize(new Dimension((int)pageformat.getWidth(),(int)pageformat.getHeight()));
    }

    public void setPrintobject(Vector po) {
        previewPane.setPrintobject(po);
    }

    public void setPageFormat(PageData pd) {
        pagedata=pd;
        ((CTMDesigner)getParent()).setPageData(pd);
        PageFormat pf=ToolKits.getPageFormatWithPageData(pd);
        // Size and preferred size are both set so that the FlowLayout container and the scroll
        // pane follow the page size, then layout and drawing are refreshed.
        previewPane.setSize(new Dimension((int)pf.getWidth(),(int)pf.getHeight()));
        previewPane.setPreferredSize(previewPane.getSize());
        previewPane.setImageableFrame((int)pf.getImageableX(),(int)pf.getImageableY(),(int)pf.getImageableWidth(),(int)pf.getImageableHeight());
        previewPane.revalidate();
        previewPane.repaint();
    }

}
