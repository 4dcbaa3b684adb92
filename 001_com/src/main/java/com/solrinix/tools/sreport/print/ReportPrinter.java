/*
 * Prints a report model by building a Book in which each PrintPanel from a PageDivider is paired
 * with a PageFormat derived from the model's page config, then sending it to the default
 * PrinterJob. The public constructors refresh the model and create a divider; the package
 * constructor takes an existing model and divider as they are, as the preview does. doPrint
 * returns true when the job was canceled or failed, and false when it printed.
 */
package com.solrinix.tools.sreport.print;

import com.solrinix.tools.sreport.data.ReportModel;
import com.solrinix.tools.sreport.data.ReportPageConfig;

import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterJob;

public final class ReportPrinter {
    private ReportModel rm = null;
    private PageDivider pd = null;
    private final PageFormat pageformat = new PageFormat();
    /**
     * Package-visible so PrintPreview can set it; it is notified only after a print that was not
     * canceled.
     */
    PrintJobStatusCallback callback;

    public ReportPrinter(ReportModel newrm) {
        setModel(newrm);
    }

    public ReportPrinter(ReportModel rm, PrintJobStatusCallback callback) {
        setModel(rm);
        this.callback = callback;
    }

    ReportPrinter(ReportModel rm, PageDivider pd) {
        this.rm = rm;
        this.pd = pd;
    }

    public void setModel(ReportModel newrm) {
        rm = newrm;
        // A null model throws NullPointerException here, since refresh is called on it.
        rm.refresh();
        if (pd == null) {
            pd = new PageDivider(rm);
        } else {
            pd.setModel(rm);
        }
    }

    public boolean doPrint() {
        return doPrint(false);
    }

    public boolean doPrint(boolean isShowDialog) {
        boolean isCanceled = true;
        ReportPageConfig rpc = rm.getPageConfig();
        Paper paper = new Paper();
        paper.setSize(rpc.getPagewidth(), rpc.getPageheight());
        // Margin
        paper.setImageableArea(rpc.getImageablex() - 1,
                rpc.getImageabley() - 1,
                rpc.getImageablewidth() + 2,
                rpc.getImageableheight() + 2);
        PageFormat pageFormat = new PageFormat();
        pageFormat.setOrientation(rpc.getPageorient());
        pageFormat.setPaper(paper);

        Book bk = new Book();
        int n = pd.getPageCount();
        for (int i = 1; i <= n; i++) {
            PrintPanel pp = pd.getPrintPageAt(i);
            // On the last page of an auto-height report, the paper shrinks to the content plus the
            // original margins. Example: paper 842 high with a 770 imageable height keeps 72 of
            // margin, so content ending at 300 gives 302 and a page 374 high.
            if (i == n && rpc.autoSetPreferredPageHeight) {
                //最后一页，自动尺寸
                int lastContentHeight = pp.getMaxPrintYOfLastPage() + 2;// +2:内边距
                Paper lastPaper = new Paper();
                lastPaper.setSize(paper.getWidth(), lastContentHeight + paper.getHeight() - paper.getImageableHeight());
                // Margin
                lastPaper.setImageableArea(paper.getImageableX(),
                        paper.getImageableY(),
                        paper.getImageableWidth(),
                        lastContentHeight);
                PageFormat lastPageFormat = new PageFormat();
                lastPageFormat.setOrientation(rpc.getPageorient());
                lastPageFormat.setPaper(lastPaper);
                bk.append(pp, lastPageFormat);
            } else {
                bk.append(pp, pageFormat);
            }
        }
        PrinterJob job = PrinterJob.getPrinterJob();
        job.setPageable(bk);
        if (isShowDialog) {
            // A canceled dialog returns true at once, without printing.
            isCanceled = !job.printDialog();
            if (isCanceled) return isCanceled;
        }
        if (rm.getPrintJobName() != null) job.setJobName(rm.getPrintJobName());

        try {
            job.print();
            isCanceled = job.isCancelled();
            if (callback != null && !isCanceled) {
                // If the model has no job name, the printer job's name is stored in it before the
                // callback runs.
                if (rm.getPrintJobName() == null) rm.setPrintJobName(job.getJobName());
                callback.printOk(rm);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // Any exception while printing counts as a canceled job.
            isCanceled = true;
        }
        return isCanceled;
    }
}
