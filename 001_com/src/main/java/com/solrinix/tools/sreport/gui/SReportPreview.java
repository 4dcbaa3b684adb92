/*
 * Modal preview dialog for a CRMDesigner frame, showing a SReportPaintPanel inside a scroll pane
 * with page setup, print and close buttons. setPreviewAttr supplies the elements, the page format
 * and the model name, and it must be called before the dialog is used, because page setup and
 * printing both work from the stored format. Page setup changes are passed back to the designer
 * through its setPageFormat.
 */
package com.solrinix.tools.sreport.gui;

import com.solrinix.design.gui.ZCGUITool;
import com.solrinix.tools.sreport.ResourceLoader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * 使用Dialog来显示整个报表的预览效果
 */
class SReportPreview extends JDialog implements ActionListener {
    //获取资源包
    private final static ResourceBundle rb=ResourceLoader.getBundle();

	private SReportPaintPanel previewPane=new SReportPaintPanel();
	private JButton buttonclose=new JButton(rb.getString("cmdCloseText"));
	private JButton buttonprint=new JButton(rb.getString("cmdPrintText"));
	private JButton buttonpaper=new JButton(rb.getString("cmdPageSetupText"));
    private PageFormat pageformat=null;
    private CRMDesigner parent;
    private String modelName;
/**
 * 构造函数
 * @param frame 父窗口引用
 */
    SReportPreview(JFrame frame) {
        super(frame,rb.getString("modelPreview"),true);
        // The owner must be a CRMDesigner; any other frame fails this cast.
        parent=(CRMDesigner)frame;
        init();
        setSize(ZCGUITool.getSizeWithScreen(1,0.9));
    }
/**
 * 初始化组件
 */
    void init(){
        initAction();   //初始化动作
        builderinterface();
    }
/**
 * 初始化动作
 */
    void initAction(){
        buttonclose.addActionListener(this);
        buttonpaper.addActionListener(this);
        buttonprint.addActionListener(this);
    }

    public void actionPerformed(ActionEvent e) {
        Object source=e.getSource();
        if(source==buttonclose)
            dispose();
        else if(source==buttonprint)
            doPrint((e.getModifiers()&ActionEvent.CTRL_MASK)!=0);
        else if(source==buttonpaper)
            setPaper();
    }

    private void setPaper(){
        PrinterJob pj= PrinterJob.getPrinterJob();
        // PrinterJob.pageDialog returns the original format when cancelled, so the preview is
        // refreshed and the designer is updated in both cases.
        setPageFormat(pj.pageDialog(pageformat));
        parent.setPageFormat(pageformat);
    }

    private void builderinterface(){

        Container c=getContentPane();
        c.setLayout(new BorderLayout());

        JPanel buttonPanel=new JPanel();
        JPanel containPanel=new JPanel();
        JScrollPane scrollpane=new JScrollPane(containPanel);

        c.add(buttonPanel,BorderLayout.SOUTH);
        c.add(scrollpane,BorderLayout.CENTER);

        containPanel.setLayout(new FlowLayout());
        containPanel.add(previewPane);
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

        buttonPanel.add(buttonpaper);
        buttonPanel.add(buttonprint);
        buttonPanel.add(buttonclose);

        buttonpaper.setMnemonic(KeyEvent.VK_L);
        buttonprint.setMnemonic(KeyEvent.VK_P);
        buttonclose.setMnemonic(KeyEvent.VK_C);

        previewPane.setBackground(Color.white);
    }

    private void doPrint(boolean notShowDialog){
        PrinterJob job=PrinterJob.getPrinterJob();
        Book bk =new Book();
        // A single page using the current format; the panel's print method draws only the elements
        // for that page.
        bk.append(previewPane,pageformat);
        job.setPageable(bk);
        // Printing happens when the dialog is skipped or confirmed; printer errors are shown in a
        // message box rather than thrown.
        if(notShowDialog || job.printDialog()){
            // Without a model name, the job keeps the default PrinterJob name.
            if(modelName!=null) job.setJobName(modelName);
            try{
                job.print();
            }catch(Exception e){
                JOptionPane.showMessageDialog(this,e.toString(),
                        rb.getString("cmdPrintText"),JOptionPane.ERROR_MESSAGE);
            }
        }
    }
    public void setPreviewAttr(PageFormat pf,Vector po,String modelName){
        setPrintobject(po);
        setPageFormat(pf);
        this.modelName=modelName;
    }

    public void setPrintobject(Vector po){
        previewPane.setPrintobject(po);
    }

    /**
     * Sizes the preview to the full paper and the red frame to the imageable area, then
     * revalidates the surrounding panel so the scroll pane picks up the new size.
     */
    public void setPageFormat(PageFormat pf){
        pageformat=pf;
        Container parent=previewPane.getParent();
        parent.invalidate();

        previewPane.setPreferredSize(
                new Dimension((int)pf.getWidth(),(int)pf.getHeight()));
        previewPane.setImageableFrame((int)pf.getImageableX(),(int)pf.getImageableY(),
                           (int)pf.getImageableWidth(),(int)pf.getImageableHeight());
        previewPane.setPreferredSize(new Dimension((int)pf.getWidth(),(int)pf.getHeight()));
        parent.validate();
    }

}
