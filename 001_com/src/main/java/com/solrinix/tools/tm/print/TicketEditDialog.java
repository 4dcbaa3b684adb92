/*
 * Shows a ticket model in a scrollable TicketPane with a 套打 button, a 全打 button and a close
 * button. The constructor first binds the model to a PageDivider through setModel, then builds the
 * pane and the buttons. Both print buttons go through doPrint. It copies the edited fields into
 * the model, sets the print mode, builds one page format from the model's page configuration, and
 * appends every page the divider yields to a Book before the system print dialog opens. The
 * pageformat field is reused and overwritten on each print.
 */
package com.solrinix.tools.tm.print;

import com.solrinix.design.data.PageData;
import com.solrinix.swing.ZCButton;
import com.solrinix.swing.ZCFixPanel;
import com.solrinix.tools.tm.data.TicketModel;
import com.solrinix.tools.tm.swing.TicketPane;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterJob;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

public class TicketEditDialog extends JDialog {
    protected TicketPane tp;
    protected TicketModel tm;
    protected boolean isAdd;       //区分是新增还是编辑
    private PageDivider pd;
    private PageFormat pageformat = new PageFormat();

    /**
     * 
     * @param parent Frame 父窗体
     * @param title String 标题
     * @param modal boolean
     * @param tm TicketModel
     * @param bl double 放大倍数
     * @param isAdd boolean
     * @param showTd boolean 是否显示套打功能
     * @param showSave boolean
     */
    public TicketEditDialog(Frame parent, String title, boolean modal,
                            TicketModel tm, double bl, boolean isAdd, boolean showTd, boolean showSave) {
        super(parent, title, modal);
        // pd is still null here, so setModel creates a new PageDivider for this model.
        setModel(tm);
        this.isAdd = isAdd;
        tp = new TicketPane(tm, bl);
        //按钮
        JButton ok = new ZCButton("套打(T)");
        JButton cancel = new ZCButton("关闭(C)");
        JButton okAll = new ZCButton("全打(P)");
        
        // None of the three buttons can become the root pane's default button, so pressing Enter
        // does not print or close the dialog.
        ok.setDefaultCapable(false);
        okAll.setDefaultCapable(false);
        cancel.setDefaultCapable(false);
        
        ok.addActionListener(
            new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doPrint(false);
            }
        });
        
        okAll.addActionListener(
            new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doPrint(true);
            }
        });
        
        cancel.addActionListener(
            new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        
        JScrollPane scroll = new JScrollPane(tp);
        getContentPane().add(scroll);
        // The scroll pane is added without a constraint, so it fills the centre, and the button
        // row sits below it.
        getContentPane().add("South", ZCFixPanel.getButtonPane(true, new JButton[] { ok, okAll,cancel }));
        // When showTd is false, only the 全打 and close buttons are visible.
        ok.setVisible(showTd);
    }

    private void setModel(TicketModel tm) {
        this.tm = tm;
        // The first call creates the divider, and later calls rebind the same divider to the new
        // model.
        if (pd == null) {
            pd = new PageDivider(tm);
        } else {
            pd.setModel(tm);
        }
    }

    private void doPrint(boolean all) {
        PrinterJob job = PrinterJob.getPrinterJob();
        // The edited fields are copied into the model first, as TicketPane's own print does.
        tp.getTicketModel();
        // 2：全打，1：套打
        tm.setPrintModel(all ? 2 : 1);
        // The page configuration supplies orientation, paper size and imageable area, and it
        // replaces whatever pageformat held from the previous print.
        PageData rpc = tm.getPageConfig();
        //设置打印方向
        pageformat.setOrientation(rpc.getPageorient());
        //设置纸型参数
        Paper paper = new Paper();
        // Paper reads these values as 1/72-inch units.
        paper.setSize(rpc.getPagewidth(), rpc.getPageheight());
        paper.setImageableArea(rpc.getImageablex(), rpc.getImageabley(), rpc.getImageablewidth(),
                               rpc.getImageableheight());
        pageformat.setPaper(paper);
        Book bk = new Book();
        // Pages are fetched by index from 1 to n inclusive, so an n of 0 leaves the Book empty.
        int n = pd.getPageCnt();
        for(int i=1;i<=n;i++) 
            bk.append(pd.getPrintPageAt(i), pageformat);
        
        job.setPageable(bk);
        // Printing only happens if the user confirms the dialog, and the job name is set only when
        // the model supplies one.
        if (job.printDialog()) {
            if (tm.getPrintJobName() != null)
                job.setJobName(tm.getPrintJobName());
            try {
                job.print();
            } catch (Exception ex) {
                // A print failure is shown to the user with the dialog title and is not rethrown.
                JOptionPane.showMessageDialog(this, "打印失败: " + ex.getMessage(), getTitle(),
                                              JOptionPane.ERROR_MESSAGE);
            }
        }
        

    }
    /**
     * Returns false, and nothing in this class calls it.
     */
    protected boolean save() {
        return false;
    }
    
    public TicketPane getTicketPane(){return tp;}
}
