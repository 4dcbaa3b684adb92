/*
 * Prints a ticket model directly, without a preview window. A PageDivider splits the model into
 * PrintPanel pages. doPrint puts those pages in a Book using the divider's first-page format, can
 * shrink the last page's paper to fit its content, and sends the Book to a PrinterJob. setModel
 * rejects null and reuses one divider across models. doPrint returns true when the job was
 * cancelled in the dialog, reported cancelled, or threw, and false after a successful print. On
 * success the optional callback receives the model.
 */
package com.solrinix.tools.tm.print;

import com.solrinix.tools.tm.data.TicketModel;

import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterJob;

/**
 * 票据打印配置类
 *
 */
public final class TicketPrinter {
    private TicketModel tm = null;
    private PageDivider pd = null;
    /**
     * Set only by the two-argument public constructor; when null, no success notification is sent.
     */
    PrintJobExecutedOkCallback callback;
    //是否自动设置最后一張的纸张高度
    public boolean autoSetPreferredPageHeight = false;

    public TicketPrinter(TicketModel newrm) {
        setModel(newrm);
    }

    /**
     * Takes an existing divider as is, so this path neither null-checks tm nor rebinds the
     * divider.
     */
    TicketPrinter(TicketModel tm, PageDivider pd) {
        this.tm = tm;
        this.pd = pd;
    }
    
    public TicketPrinter(TicketModel newrm, PrintJobExecutedOkCallback callback) {
        setModel(newrm);
        this.callback = callback;
    }

    public void setModel(TicketModel newtm) {
        
        if(null == newtm)
        {
            throw new NullPointerException("TicketModel can't be null.");
        }
        tm = newtm;
        if(pd == null) {
            pd = new PageDivider(tm);
        }
        else {
            pd.setModel(tm);
        }
    }

    public boolean doPrint()
    {
        return doPrint(false);
    }
    
    public boolean doPrint(boolean isShowDialog)
    {
        // Every page except a shrunken last page uses the format of page 1.
        PageFormat pageFormat = pd.getPageFormat(1);
        Paper paper = pageFormat.getPaper();
        PrinterJob job = null;
        Book bk = new Book();
        int pagecount = pd.getPageCnt();
        for(int i=1; i<=pagecount; i++) {
            PrintPanel pp = pd.getPrintPageAt(i);
            if(i == pagecount && this.autoSetPreferredPageHeight) {
              // The last page's paper is cut to its content height plus 2 while the space outside
              // the imageable area is kept. With paper height 842, imageable height 770 and a max
              // Y of 300, the new imageable height is 302 and the paper height is 302 + 72 = 374.
              int lastContentHeight = pp.getMaxPrintYOfLastPage() + 2;
              Paper lastPaper = new Paper();
              lastPaper.setSize(paper.getWidth(), lastContentHeight + paper.getHeight() - paper.getImageableHeight());
              lastPaper.setImageableArea(paper.getImageableX(), paper.getImageableY(), paper.getImageableWidth(), lastContentHeight);
              PageFormat lastPageFormat = new PageFormat();
              lastPageFormat.setOrientation(pageFormat.getOrientation());
              lastPageFormat.setPaper(lastPaper);
              bk.append(pp, lastPageFormat);
            } else {
              bk.append(pp, pageFormat);
            }
        }

        job = PrinterJob.getPrinterJob();
        job.setPageable(bk);

        boolean isCanceled = false;
        // Without a dialog, isCanceled stays false and printing goes ahead.
        if(isShowDialog)
            isCanceled =  !job.printDialog();
        
        if(isCanceled)
            return isCanceled;

        // The copy count comes from the model.
        job.setCopies(tm.getCopies());

        if (tm.getPrintJobName() != null)
            job.setJobName(tm.getPrintJobName());
        try {
            job.print();
            // The job can also report cancellation after print returns, and the callback is
            // skipped in that case.
            isCanceled = job.isCancelled();
            
            //打印成功且有回调，则调用打印成功回调
            if(!isCanceled && callback != null)
            {
            	// When the model had no job name, it takes the name the job actually used, so the
            	// callback sees it.
            	if(tm.getPrintJobName() == null) {
            		tm.setPrintJobName(job.getJobName());
            	}
            	
            	callback.printOk(tm);
            	
            }
            
            
        } catch (Exception ex) {
            ex.printStackTrace();
            // Any print failure is logged and reported to the caller as a cancellation.
            isCanceled = true;
        }
        
        return isCanceled;
    }


}
