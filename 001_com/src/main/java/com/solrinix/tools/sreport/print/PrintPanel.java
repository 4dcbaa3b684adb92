/*
 * Renders one page of a tabular report onto a Swing panel or a printer page. A page divider
 * supplies the report model and the page size, and setters fill the page state: which bodies sit
 * side by side in each band, each body's row range on this page, the header, footer and
 * page-number heights, and the current page number. paintReport moves the Graphics origin down the
 * page band by band. It draws the header items, each body's multi-level title and data rows with
 * an optional page-subtotal row, then the footer and finally the page numbers. The field bodyName
 * holds the body being drawn and is read by the title and subtotal helpers, so they work only
 * inside that loop.
 */
package com.solrinix.tools.sreport.print;

import com.solrinix.design.data.VOData;
import com.solrinix.tools.sreport.data.BodyTitle;
import com.solrinix.tools.sreport.data.ImageDataItem;
import com.solrinix.tools.sreport.data.PageTotal;
import com.solrinix.tools.sreport.data.RDataItem;
import com.solrinix.tools.sreport.data.ReportModel;
import com.solrinix.tools.sreport.data.ReportPageConfig;
import com.solrinix.tools.sreport.data.SingleKeyValue;
import com.solrinix.util.ZCToolKits;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * Holds the state of a single page; the same instance can be refilled for another page through
 * clear and the setters, and paint draws at the zoom set by setScale.
 */
class PrintPanel extends JPanel implements Printable,Cloneable{
    /**
     * Maps each body name to an int[2] row range {start, end} for this page, with end exclusive as
     * used with subList; a start of -1 means the body has no rows here.
     */
    private Hashtable pageRows=null;
    /**
     * Bands of the page, top to bottom; each element is a List of body names laid out left to
     * right in that band.
     */
    private List bodies=null;

    /**
     * Height of the header area; when it is 0 the top page-number height takes its place in the
     * layout.
     */
    private int headerHeight=0;
    private int footerHeight=0;
    /**
     * Page number substituted for &c or &C in page-number formats.
     */
    int currentPageNo=0;

    private PageDivider pd;
    private ReportModel rm;	// reference of pd
    private int topPageNoH;
    /**
     * Counted only in getMaxPrintYOfLastPage; paintPageNo places bottom numbers from the imageable
     * height instead.
     */
    private int bottomPageNoH;


    /**
     * Item whose y0 is subtracted from footer items flagged with int value 1, making their
     * baseline relative to the footer area; it must be set before such items are painted.
     */
    private VOData minYFooter=null;
    /**
     * Body currently being drawn, set by paintReport and read by bindPageTotal and paintBodyTitle.
     */
    private transient String bodyName=null;
    private transient double scale=1;



    /**
     * Length in pixels of each arm of the corner marks drawn by paintHorn.
     */
    private static int HORNWIDTH=20;
    /**
     * Dash pattern repeated to form separator lines when grid lines are off.
     */
    public static String GAPLINE="- ";
    /**
     * Created on first use for wrapped multi-line labels and reused, with its text and font reset
     * on every call.
     */
    JTextArea doc;

    PrintPanel(PageDivider pd){
        super();

        setPageDivider(pd);
        setBackground(Color.white);
    }
    /**
     * The copy shares the divider and model and copies the scale, page-number heights, footer
     * reference and sizes; page rows, bodies, header and footer heights and the page number are
     * not copied, so they start empty or zero.
     */
    public Object clone(){
        PrintPanel cloned=new PrintPanel(pd);
        cloned.minYFooter=this.minYFooter;
        cloned.topPageNoH=this.topPageNoH;
        cloned.bottomPageNoH=this.bottomPageNoH;
        cloned.scale=this.scale;

        cloned.setPreferredSize(this.getPreferredSize());
        cloned.setSize(this.getSize());
        cloned.setMinimumSize(this.getMinimumSize());

        return cloned;
    }
    void setPageDivider(PageDivider pd){
        this.pd=pd;
        this.rm=this.pd.model;

        changeSize(rm.getPageConfig());
    }
    /**
     * Size, preferred size and minimum size all become the unscaled page size; setScale later
     * scales from the minimum size.
     */
    void changeSize(ReportPageConfig rpc){
        int width=(int)rpc.getAdapterPageWidth();
        int height=(int)rpc.getAdapterPageHeight();
        this.setSize(width,height);
        this.setPreferredSize(this.getSize());
        this.setMinimumSize(this.getSize());
    }
    /**
     * Title height counts standard lines, while data rows use the body's own line height. E.g. 2
     * title layers at 20 px and range {5,15} at 18 px give 40+10*18=220.
     */
    private int getBodyHeight(String name){
        int titleHeight=rm.getMaxTitleLayers(name)*rm.getStandLineHeight();
        int[] rowRange=(int[]) getPageRows().get(name);
        int rowCount=rowRange[1]-rowRange[0];
        return rowCount*rm.getLineHeight(name)+titleHeight;
    }

    /**
     * subList returns a view backed by the model's list, which is why paintReport copies it before
     * adding a subtotal row.
     */
    private List getRowDataArray(String name){
        int[] rowRange=(int[]) getPageRows().get(name);
        if(rowRange[0]==-1) return null;
        return rm.getRowDataArray(name).subList(rowRange[0],rowRange[1]);
    }
    /**
     * True only when this page holds the body's final rows, that is, when the range ends at the
     * body's row count.
     */
    private boolean isLastPrintReportBody(String name){
        int[] rowRange=(int[]) getPageRows().get(name);
        if(rowRange[0]==-1) return false;
        if(rowRange[1]==rm.getRowDataArray(name).size()) return true;
        return false;
    }
    /**
     * Scales from the minimum size, which holds the unscaled page size, so repeated calls don't
     * compound; e.g. 600x800 at 1.5 becomes 900x1200.
     */
    void setScale(double scale){
        this.scale=scale;
        Dimension mSize=getMinimumSize();
        setPreferredSize(new Dimension((int)(mSize.width*scale),(int)(mSize.height*scale)));
        setSize(getPreferredSize());

    }
    /***
     * paint the scaled report together with its corner marks
     */
    public void paint(Graphics g){
        if(g==null) return;
        super.paint(g);
        // Scaling before paintReport makes every later coordinate, the corner marks included, grow
        // by the same factor.
        if(g instanceof Graphics2D && scale!=1)
            ((Graphics2D)g).scale(scale,scale);
        paintReport(g,true);
    }
    private int getMaxWidth(){
        return (int)rm.getPageConfig().getAdapterImageableWidth();
    }
    void setMinYFooter(VOData v){
        minYFooter=v;
    }
    /**
     * Appends this page's subtotal row to rowDatas for the body named in bodyName; nothing happens
     * unless the model prints page totals and defines one for this body.
     */
    private void bindPageTotal(List rowDatas,boolean end){
        PageTotal pt=null;
        SingleKeyValue skv=null;

        if(rm.printPageTotal()){
            pt=rm.getPageTotal(bodyName);
        }

        if(pt==null) return;

        //内容行对总计信息进行统计
        int pn=0;
        // On the body's last page, when a grand total exists, the final row is that total, so it
        // is left out of the sum and pn ends at its index.
        for(;pn<rowDatas.size()-((rm.isExistsTotal()&&end)?1:0);pn++){
            List oneRow=(List) rowDatas.get(pn);
            if(pt!=null){
                BigDecimal[] value=pt.getValue(oneRow);
                // The first row's values start the accumulator; later rows are added through
                // upValue.
                if(skv==null)
                    skv=new SingleKeyValue("()*&^%&^%&",value);
                else
                    skv.upValue(value);
            }
        }
        // Laid out by column: the caption, then empty cells up to the first total column, then
        // each total with empty cells between consecutive total columns. E.g. caption span 2 and
        // totalItems {3,5} give caption, empty, total0, empty, total1.
        Vector newRow=new Vector();
        RDataItem subTotal=pt.getSubTotal();
        int[] totalItems=pt.getTotalItems();
        newRow.add(subTotal);

        for(int i=subTotal.getColSpan();i<totalItems[0];i++){
            newRow.add(RDataItem.EMPTY_ITEM);
        }
        for(int i=0;i<totalItems.length;i++){

            // With no rows summed the accumulator stays null and every total prints as 0.
            newRow.add(new RDataItem((skv==null)?"0":skv.getValue()[i].toString(),4));

            if(i<totalItems.length-1)
                for(int j=totalItems[i]+1;j<totalItems[i+1];j++)
                    newRow.add(RDataItem.EMPTY_ITEM);
        }
        // Inserting at pn puts the subtotal just above the grand-total row; otherwise it goes
        // last.
        if(rm.isExistsTotal()&&end)
            rowDatas.add(pn,newRow);
        else
            rowDatas.add(newRow);
    }
    /**
     * Draws short gray L-shaped marks just outside the four corners of the given rectangle and
     * restores the previous color.
     */
    private void paintHorn(Graphics g,int x0,int y0,int w,int h){
        Color c=g.getColor();
        g.setColor(Color.gray);
        //左上角
        g.drawLine(x0-HORNWIDTH,y0,x0,y0);
        g.drawLine(x0,y0-HORNWIDTH,x0,y0);
        //右上角
        g.drawLine(x0+w,y0,x0+w+HORNWIDTH,y0);
        g.drawLine(x0+w,y0-HORNWIDTH,x0+w,y0);
        //左下角
        g.drawLine(x0-HORNWIDTH,y0+h,x0,y0+h);
        g.drawLine(x0,y0+h,x0,y0+h+HORNWIDTH);
        //右下角
        g.drawLine(x0+w,y0+h,x0+w+HORNWIDTH,y0+h);
        g.drawLine(x0+w,y0+h,x0+w,y0+h+HORNWIDTH);
        //还原颜色
        g.setColor(c);
    }

    /**
     * Adds up the same vertical parts that paintReport lays out: top area, bottom page numbers,
     * footer, and each row's tallest body plus one line for the page total and a 2-pixel gap after
     * each non-empty row.
     */
    int getMaxPrintYOfLastPage(){
        // Same top-area rule as paintReport: the page-number height stands in when there is no
        // header.
        int topH=headerHeight;
        if(topH==0) topH=topPageNoH;

        int height=topH+bottomPageNoH+footerHeight;
        List allBodies=getBodies();
        int n=allBodies.size();
        for(int i=0;i<n;i++){
            List oneRowBodies=(List)allBodies.get(i);

            int rowH=0;
            int m=oneRowBodies.size();
            for(int j=0;j<m;j++){
                String bodyName=(String)oneRowBodies.get(j);

                int h=getBodyHeight(bodyName);
                rowH=Math.max(h,rowH);
            }
            if(rm.printPageTotal())
                rowH+=rm.getStandLineHeight();
            if(rowH>0)
                rowH+=2;
            height+=rowH;
        }
        return height;
    }
    /**
     * Draws the page while moving the Graphics origin: to the imageable origin, below the top
     * area, right by each body's width, then back left and down by each band's height. paintClip
     * adds the corner marks; print passes false.
     */
    public void paintReport(Graphics g,boolean paintClip){
        ReportModel rm=this.rm;
        ReportPageConfig pc=rm.getPageConfig();

        int x0=(int)pc.getAdapterImageablex();
        int y0=(int)pc.getAdapterImageabley();
        if(paintClip){
            int w=(int)pc.getAdapterImageableWidth();
            int h=(int)pc.getAdapterImageableHeight();
            paintHorn(g,x0,y0,w,h);    //打印边框
        }
        // From here on all coordinates are relative to the top-left corner of the imageable area.
        g.translate(x0,y0);
        int py=0;
        int topH=headerHeight;
        if(topH==0) topH=topPageNoH;
        if(topH>0){
            if(headerHeight>0)
                paintPageHeader(g);
            // Body bands start below the top area even when only page numbers occupy it.
            g.translate(0,topH);
            py+=topH;
        }
        // The body font is set once here; title painting switches to bold for a while and then
        // restores it.
        g.setFont(rm.getReportBodyFont());
        int lineH=rm.getStandLineHeight();
        List allBodies=getBodies();
        int n=allBodies.size();

        for(int i=0;i<n;i++){
            List oneRowBodies=(List)allBodies.get(i);

            int rowH=0;
            int rowWidth=0;

            String separatorLine=null;
            int m=oneRowBodies.size();
            for(int j=0;j<m;j++){
                // Writing the field lets bindPageTotal and paintBodyTitle know which body they
                // serve.
                String bodyName=(this.bodyName=(String)oneRowBodies.get(j));

                int w=rm.getWidth(bodyName);
                int h=getBodyHeight(bodyName);

                //paint title
                rowWidth+=w;
                // The band is as tall as its tallest body.
                rowH=Math.max(h,rowH);
                List dataRows=(List)getRowDataArray(bodyName);
                // A body with no rows on this page only keeps its place beside the others.
                if(dataRows==null){
                    g.translate(w,0);
                    continue;
                }
                // Rows are copied so that the subtotal row added below doesn't reach the model's
                // list through the subList view.
                List newDataRows=new ArrayList(dataRows.size());
                newDataRows.addAll(dataRows);
                int titleHeight=rm.getMaxTitleLayers(bodyName)*lineH;//标题高度

                if(!rm.isPrintLine()){
                    // Enough copies of GAPLINE to span the whole imageable width, then cut to this
                    // body's width; e.g. a 500 px width and an 8 px pattern give ceil(62.5)=63
                    // copies.
                    int copies=(int)Math.ceil(pc.getAdapterImageableWidth()/g.getFontMetrics().stringWidth(GAPLINE));
                    separatorLine=concatString(GAPLINE,copies);
                    separatorLine=ZCToolKits.getCutString(separatorLine,g.getFont(),w);
                }

                paintBodyTitle(g,new Rectangle(0,0,w,titleHeight),lineH);
                if(separatorLine!=null){
                    // Dashed lines go half a font size below the top of the title and the same
                    // distance below its bottom.
                    int y=g.getFont().getSize()/2;
                    g.drawString(separatorLine,0,y);
                    g.drawString(separatorLine,0,y+titleHeight);
                }
                //add pageTotals
                bindPageTotal(newDataRows,isLastPrintReportBody(bodyName));

                //paint row
                paintBodyRow(bodyName,g,rm.getColumnWidthArray(bodyName),newDataRows,0,titleHeight,rm.getLineHeight(bodyName));
                if(separatorLine!=null){
                    // Placed at the last row drawn, which includes any subtotal row, plus half a
                    // font size, and repeated one standard line lower.
                    int y=titleHeight+lineH*(newDataRows.size()-1)+g.getFont().getSize()/2;
                    g.drawString(separatorLine,0,y);
                    g.drawString(separatorLine,0,y+lineH);
                }
                g.translate(w,0);
            }
            // When page totals are on, the subtotal line is added for every band; the 2 px gap and
            // the move down happen only when the band ended up with a height.
            if(rm.printPageTotal())
                rowH+=rm.getStandLineHeight();
            if(rowH>0){
                rowH+=2;    //2 pixels
                // Undoes the sideways moves of all bodies in the band, empty ones included, and
                // steps to the top of the next band.
                g.translate(-rowWidth,rowH);
                py+=rowH;

                if(rm.isPrintLine()){
                    // Lines are drawn upward from the new origin: the band's left edge, its top
                    // edge and a divider at each boundary between bodies.
                    g.drawLine(0,-rowH,0,0);
                    g.drawLine(0,-rowH,rowWidth,-rowH);
                    int offset=0;
                    for(int j=1;j<m;j++){
                        offset+=rm.getWidth((String)oneRowBodies.get(j-1));
                        g.drawLine(offset,-rowH,offset,0);
                    }
                }
            }
        }
        // The footer is drawn at the running origin, just below the last band.
        if(footerHeight>0)
            paintPageFooter(g);
        // Back to the imageable origin, so page numbers use positions relative to the page.
        g.translate(0,-py);
        paintPageNo(g);
    }
    private static String concatString(String source,int copies){
        StringBuffer sb=new StringBuffer(source.length()*copies);
        for(int i=0;i<copies;i++)
            sb.append(source);
        return sb.toString();
    }
    private void paintPageHeader(Graphics g){
        paintNonPageVODs(g,rm.getReportHeaderVOS());
    }
    /**
     * Draws one header or footer item. Appendix code 1 centers it in the imageable width, 3
     * right-aligns it by the item's inner width, and any other code uses its own x. E.g. a width
     * of 500 and text 100 px wide, centered, give px=200.
     */
    private void drawLabelAndText(Graphics g,VOData vod,int x0,int y0){
        int px,py;
        String str=vod.getPaintText();
        if(str.length()==0) return;

        g.setFont(vod.getFont());
        if(vod.getIntValue()==1)
            py=vod.getPY0()-minYFooter.getY0();
        else
            py=vod.getPY0();
        // Inner box: the width minus the left inset on both sides, and the height minus twice the
        // gap between the top and the top of the text. E.g. width 200, x0 10 and px0 14 give 192.
        int maxW=vod.getWidth()-2*(vod.getPX0()-vod.getX0());
        int maxH=vod.getHeight()-2*(vod.getPY0()-vod.getY0()-vod.getFontSize());

        switch(vod.getIntAppendix()){
            case 1:    //middle
                px=(getMaxWidth()-g.getFontMetrics().stringWidth(str))>>1;
                break;
            case 3:    //right
                px=getMaxWidth()-maxW;
                break;
            default:
                px=vod.getPX0();
                break;
        }
        // Single-line text items are drawn directly at the baseline.
        if(vod.getVotype()==1&&str.indexOf('\n')<0){
            g.drawString(str,px+x0,py+y0);
        }
        else{
            //multi-line text is laid out by a wrapping text area
            if(doc==null){
                doc=new JTextArea();
                doc.setLineWrap(true);
                doc.setWrapStyleWord(true);
            }
            doc.setText(str);
            doc.setFont(g.getFont());
            // Subtracting the font size turns the baseline into the top of the box in which the
            // text area lays out and wraps the text.
            doc.getUI().getRootView(doc).paint(g,new Rectangle(px+x0,py-vod.getFontSize()+y0,maxW,maxH));
        }
    }
    /**
     * Breaks str into pieces that fit objWidth and draws each one lower by lineGap+1. A newline at
     * a break point is consumed so it doesn't start the next line, and empty pieces are skipped
     * except the last.
     */
    private void drawString(Graphics g,String str,int x0,int y0,int lineGap,float objWidth,int height){
        String strPart=ZCToolKits.getCutString(str,g.getFontMetrics(),objWidth);
        int end;
        while((end=strPart.length())<str.length()){
            if(end>0) g.drawString(strPart,x0,y0);
            y0+=lineGap+1;
            if(str.charAt(end)=='\n') end++;
            str=str.substring(end);
            strPart=ZCToolKits.getCutString(str,g.getFontMetrics(),objWidth);
        }
        g.drawString(strPart,x0,y0);
    }

    /**
     * bounds is consumed, since paintTitleItem moves its x and overwrites its width, so callers
     * pass a fresh rectangle.
     */
    private void paintBodyTitle(Graphics g,Rectangle bounds,int titleLineH){
        if(bounds.height<=0) return;

        if(rm.isPrintLine()){
            g.drawLine(bounds.x,bounds.y+bounds.height,bounds.x+bounds.width,bounds.y+bounds.height);//最下方一根横
            g.drawRect(bounds.x+1,bounds.y+1,bounds.width-2,bounds.height-2);//画矩形框
        }
        // Reads the body from the bodyName field, so paintReport must set it first.
        List list=rm.getBodyTitle(bodyName);
        Font old=g.getFont();
        g.setFont(old.deriveFont(Font.BOLD));
        for(int i=0,n=list.size();i<n;i++)
            paintTitleItem(g,(BodyTitle)list.get(i),bounds,titleLineH);
        g.setFont(old);
    }
    /**
     * Draws one title cell and, recursively, its sub-titles below it. The caption takes rowCnt
     * title lines, and the children share the remaining height left to right, moving the shared
     * rectangle's x as they go. E.g. lineH 20, rowCnt 1 and height 60 give a caption band 0..20
     * and a child band 20..60.
     */
    private void paintTitleItem(Graphics g,BodyTitle item,Rectangle r,int titleLineH){
        int x1=r.x,y1=r.y,w=item.getSubWidth();
        int y2=y1+r.height;
        int x2=x1+w;
        r.width=w;
        if(rm.isPrintLine())
            g.drawLine(x2,y1,x2,y2);
        String str=item.getCaption();
        int maxRows=item.getRowCnt();
        if(item.containsSubTitle()){
            Rectangle subRect=new Rectangle(x1,y1,w,titleLineH*maxRows);
            if(subRect.height>0){
                paintTextInRect(g,str,subRect,maxRows);

                y1+=subRect.height;
                if(rm.isPrintLine())
                    g.drawLine(x1,y1,x2,y1);
                subRect.y=y1;
                subRect.height=y2-y1;
            }
            List sublist=item.getSubTitles();

            for(int j=0;j<sublist.size();j++){
                paintTitleItem(g,(BodyTitle)sublist.get(j),subRect,titleLineH);
            }

        }
        else{
            paintTextInRect(g,str,r,maxRows);
        }
        //advance to the next item's location
        r.x=x1+w;
    }
    /**
     * Fits a caption in r. It is centered on one line if it fits, if r has no width or if it is a
     * single character; otherwise it is split into rows, or drawn in a smaller font when maxRows
     * is under 2.
     */
    private void paintTextInRect(Graphics g,String str,Rectangle r,int maxRows){
        if(str==null||str.length()<1) return;
        int h=r.height;
        if(h<=0) return;
        int w,stringWidth=0;
        FontMetrics fm=g.getFontMetrics();

        if((w=r.width)==0||(stringWidth=fm.stringWidth(str))<=w
                ||str.length()==1){
            // Baseline of a vertically centered line is (h+ascent-descent)/2; e.g. h 20, ascent 12
            // and descent 3 give 14. When w is 0 the string is never measured, so the offset is 0
            // and the text starts at r.x.
            g.drawString(str,r.x+(w-stringWidth>>1),r.y+(h+fm.getAscent()-fm.getDescent()>>1));
        }
        else{
            if(maxRows>=2){
                /**********************
                 * try to break str into rows
                 */
                String[] rows=ZCToolKits.getRowsInWidth(fm,str,w);
                int rowCnt=rows.length;
                // The height is split over all rows produced, not over maxRows. E.g. h 40, 3 rows
                // and maxRows 2 give bands of 13.33; two rows are drawn and the third is shrunk
                // into the band starting at y+26.
                float heightPerLine=h/(float)rowCnt;
                float y_offset=r.y+((int)heightPerLine+fm.getAscent()-fm.getDescent()>>1);
                int i=0;
                int n=Math.min(maxRows,rowCnt);
                for(;i<n;i++){
                    str=rows[i];
                    g.drawString(str,r.x+(w-fm.stringWidth(str)>>1),(int)y_offset);
                    y_offset+=heightPerLine;
                }
                //rows beyond maxRows are joined and drawn in the last line with a smaller font
                if(i<rowCnt){
                    str=rows[i++];
                    for(;i<rowCnt;i++)
                        str+=rows[i];
                    paintTextWithLowerFontSize(g,str,new Rectangle(r.x,r.y+(int)(heightPerLine*n),w,(int)heightPerLine));
                }
            }
            else{    //calculate font size by maxRow=1
                paintTextWithLowerFontSize(g,str,r);
            }
        }
    }
    /**
     * Shrinks the font until str fits the width, centers it in bounds and restores the caller's
     * font.
     */
    private void paintTextWithLowerFontSize(Graphics g,String str,Rectangle bounds){
        Font oldFont=g.getFont();
        Font newFont=PrintPanel.getPreferredFont(g,oldFont,bounds.width,str);
        g.setFont(newFont);
        FontMetrics fm=g.getFontMetrics();
        int stringWidth=fm.stringWidth(str);

        g.drawString(str,bounds.x+(bounds.width-stringWidth>>1),bounds.y+(bounds.height+fm.getAscent()-fm.getDescent()>>1));
        g.setFont(oldFont);
    }

    /**
     * Draws dataRows one per rowHeight band, starting at y0. Each cell spans as many columns as
     * its colSpan, clipped to the column count, and the column title whose right edge ends the
     * cell decides how long text is handled.
     */
    private void paintBodyRow(String bodyName,Graphics g,BodyTitle[] title,List dataRows,int x0,int y0,int rowHeight){
        int x1,x2,y1,y2;
        RDataItem item;
        FontMetrics fm=g.getFontMetrics();
        y2=y1=y0;
        List oneRow;
        int colCount=title.length,size;

        int dy=fm.getAscent()+fm.getLeading();

        // Right edge of every column from the cumulative widths; e.g. widths 50, 80 and 40 give
        // 50, 130 and 170.
        int[] titlesXPos=new int[colCount];
        for(int i=0;i<title.length;i++)
            titlesXPos[i]=(i>0?titlesXPos[i-1]:0)+title[i].getColWidth();
        for(int i=0,n=dataRows.size();i<n;i++){
            x1=x0;
            int p=0;
            int j=0;
            oneRow=(List)dataRows.get(i);
            size=(oneRow!=null)?oneRow.size():0;
            // An empty row draws only a rule across all columns at its top.
            if(size==0){
                if(rm.isPrintLine())
                    g.drawLine(x1,y2,x1+titlesXPos[colCount-1],y2);
            }
            else{
                for(;j<size&&p<colCount;j++){
                    item=(RDataItem)oneRow.get(j);
                    int colSpan=(item!=null)?item.getColSpan():1;
                    // E.g. an item with colSpan 2 at p 0 ends at column 2, so with the widths
                    // above its cell runs from 0 to 130.
                    p=Math.min(p+colSpan,colCount);
                    x2=titlesXPos[p-1];
                    paintRDataItem(g,fm,title[p-1],item,x1,y1,x2-x1,rowHeight,dy);
                    x1=x2;
                }
                // Short rows are padded with empty cells up to the column count; the padding is
                // appended to the row list itself, which is shared with the model's data.
                if(p<colCount){
                    item=RDataItem.EMPTY_ITEM;
                    while(p<colCount){
                        x2=titlesXPos[p++];
                        oneRow.add(item);
                        paintRDataItem(g,fm,title[p-1],item,x1,y1,x2-x1,rowHeight,dy);
                        x1=x2;
                    }
                }
            }
            y1=y2=y1+rowHeight;
        }
    }
    /**
     * Draws one cell: the text, an image for image items, and the right and bottom grid lines the
     * item asks for when lines are printed.
     */
    private void paintRDataItem(Graphics g,FontMetrics fm,BodyTitle title,RDataItem item,int x1,int y1,int w,int h,int dy){
        if(item==null) return;
        String str=item.getShowItem();
        int strWidth,x0;
        Font oldFont;
        if(str!=null&&str.length()>0&&item.isToShowItem()){
            strWidth=fm.stringWidth(str);
            oldFont=null;
            byte modeForLong=title.getProcessModeForLong();
            // 3 px matches the left inset used for the default alignment.
            float maxW=w-3;

            // Mode 0 cuts the text to fit; with no room left it keeps just the first character.
            if(modeForLong==0){    //cut
                if(strWidth>maxW){
                    str=maxW>0?ZCToolKits.getCutString(str,fm,maxW):str.substring(0,1);
                    strWidth=fm.stringWidth(str);
                }
            }
            else if(modeForLong==1){    //shrink font
                if(strWidth>maxW){
                    Font newFont=PrintPanel.getPreferredFont(g,oldFont=g.getFont(),maxW,str);
                    // oldFont stays set only when the font was changed, so the end of the method
                    // knows whether to restore it.
                    if(newFont!=oldFont){
                        g.setFont(newFont);
                        strWidth=g.getFontMetrics().stringWidth(str);
                    }
                    else{
                        oldFont=null;
                    }
                }
            }
            //left alignment is default
            x0=x1;
            // Align 0 centers, 4 right-aligns flush with the cell edge, and any other value
            // left-aligns 3 px in.
            switch(item.getAlign()){
                case 0:    //center
                    x0+=(w-strWidth)>>1;
                    break;
                case 4:    //right
                    x0+=(w-strWidth);
                    break;
                default:
                    x0+=3;
            }
            // Mode 3 wraps the text over several lines from the cell's left edge, ignoring
            // alignment, with one font size plus a pixel between lines.
            if(modeForLong==3&&strWidth>maxW)    //wrap
                drawString(g,str,x1,y1+dy,g.getFont().getSize(),maxW,h);
            else
                g.drawString(str,x0,y1+dy);

            if(oldFont!=null) g.setFont(oldFont);
        }

        if(item instanceof ImageDataItem&&item.isToShowItem()){
            Image im=((ImageDataItem)item).getImage();
            int imageHeight=im.getHeight(this);
            int imageWidth=im.getWidth(this);
            // drawImage with a width and height scales the image to at most the cell size less 1
            // px, offset 1 px from the corner.
            if(imageWidth>w-1) imageWidth=w-1;
            if(imageHeight>h-1) imageHeight=h-1;
            g.drawImage(im,x1+1,y1+1,imageWidth,imageHeight,getBackground(),this);
        }

        if(item.isToShowVLine()&&rm.isPrintLine())
            g.drawLine(x1+w,y1,x1+w,y1+h);
        if(item.isToShowHLine()&&rm.isPrintLine())
            g.drawLine(x1,y1+h,x1+w,y1+h);
    }

    /**
     * The do-while shrinks the font at least once, even for text that already fits. It stops once
     * the width fits or the size falls below 5, so from a start of 5 or more the smallest result
     * is 4.5; e.g. a start of 10 tries 9.5, then 9.0, and so on.
     */
    public static Font getPreferredFont(Graphics g,Font initialFont,float boundsWidth,String targetString){
        Font newFont=initialFont;
        float size=initialFont.getSize();
        FontMetrics fm;
        int strWidth;
        //shrink by half a point until the text fits or the size drops below 5
        do{
            newFont=initialFont.deriveFont((float)(size-=0.5));
            fm=g.getFontMetrics(newFont);
            strWidth=fm.stringWidth(targetString);
        }while(size>=5&&strWidth>boundsWidth);
        return newFont;
    }

    private void paintPageFooter(Graphics g){
        paintNonPageVODs(g,rm.getReportFooterVOS());
    }
    /**
     * Items are drawn at the current origin, so headers land in the top area and footers below the
     * last band.
     */
    private void paintNonPageVODs(Graphics g,List list){
        VOData vod;
        for(int i=0,n=list.size();i<n;i++){
            vod=(VOData)list.get(i);
            drawLabelAndText(g,vod,0,0);
        }
    }
    /**
     * Draws each page-number item whose format expands to non-empty text, positioned inside the
     * imageable area.
     */
    private void paintPageNo(Graphics g){
        List list=rm.getPageNoVOS();
        VOData vod;
        for(int i=0;i<list.size();i++){
            vod=(VOData)list.get(i);
            String format=vod.getInfo();
            if(format==null||"".equals(format)) continue;
            String strToPaint;
            StringBuffer realString=convertFormatedString(format,vod.getValue());
            if(realString.length()==0) continue;
            strToPaint=realString.toString();
            int px=Integer.MIN_VALUE,py=0;	//MIN_VALUE means not positioned yet
            ReportPageConfig rpc=rm.getPageConfig();

            int width=(int)rpc.getAdapterImageableWidth();
            g.setFont(vod.getFont());
            int strLength=g.getFontMetrics().stringWidth(strToPaint);
            int maxW=vod.getWidth()-2*(vod.getPX0()-vod.getX0());
            // Cases 4 and 0 fall through to default: 4 right-aligns, 0 centers and default
            // left-aligns, and all three put the baseline 1 px above the bottom of the imageable
            // area. Cases 1 and 2 put it one ascent below the top, on the left or on the right.
            switch(vod.getIntAppendix()){
                case 4:    //bottom right
                    px=width-maxW;

                case 0:    //bottom middle
                    if(px==Integer.MIN_VALUE)
                        px=(width-strLength)/2;

                default:
                    //default is left
                    if(px==Integer.MIN_VALUE)
                        px=vod.getPX0();
                    py=(int)rpc.getAdapterImageableHeight()-1;
                    break;
                case 1:    //top left
                    px=vod.getPX0();
                    py+=g.getFontMetrics().getAscent();
                    break;
                case 2:    //top right
                    px=width-maxW;
                    py+=g.getFontMetrics().getAscent();
                    break;
            }
            // Pulls the text back inside the right edge; e.g. width 500, text 60 and px 470 give
            // 440.
            if(px>0&&px+strLength>width) px=width-strLength;
            g.drawString(strToPaint,px,py);
        }
    }
    /**
     * Expands &-codes: &c the page number, &t the page count, &s the item's value (skipped when
     * null), &D the date and time, &d the full date, both dates in the default locale. Any other
     * character after & is kept without the &, so && yields &, and a trailing & stays literal.
     * E.g. "Page &c of &t" on page 3 of 10 gives "Page 3 of 10".
     */
    private StringBuffer convertFormatedString(String format,String stringForText){
        char ch;
        StringBuffer value=new StringBuffer();
        for(int c=0;c<format.length();c++){

            if((ch=format.charAt(c))!='&'||c==format.length()-1)
                value.append(ch);
            else
                switch(ch=format.charAt(++c)){

                    case 'C':
                    case 'c':value.append(currentPageNo);
                        break;

                    case 'T':
                    case 't':value.append(pd.getPageCount());
                        break;

                    case 'S':
                    case 's':if(null!=stringForText)
                        value.append(stringForText);
                        break;
                    case 'D':value.append(DateFormat.getDateTimeInstance().format((new Date())));
                        break;
                    case 'd':value.append(DateFormat.getDateInstance(DateFormat.FULL).format(new Date()));
                        break;
                    default:
                        value.append(ch);
                }
        }
        return value;
    }

    /**
     * Created on demand, so a freshly constructed or cloned panel still has empty collections.
     */
    protected Hashtable getPageRows(){
        if(pageRows==null)
            pageRows=new Hashtable();
        return pageRows;
    }

    protected List getBodies(){
        if(bodies==null)
            bodies=new ArrayList();
        return bodies;
    }
    /**
     * Resets the page state before reuse; the row map is cleared in place, so a table given to
     * setPageRows is emptied as well.
     */
    void clear(){
        this.setHeaderHeight(0);
        this.setFooterHeight(0);
        getPageRows().clear();
        getBodies().clear();
    }
    void setPageRows(Hashtable newPageRows){
        pageRows=newPageRows;
    }

    /**
     * whole header's real height; if it is 0 no header is printed
     * and <code>topPageNoH</code> is used instead.
     * @param newHeaderHeight
     */
    void setHeaderHeight(int newHeaderHeight){
        headerHeight=newHeaderHeight;
    }

    void setFooterHeight(int newFooterHeight){
        footerHeight=newFooterHeight;
    }

    void setCurrentPageNo(int no){
        currentPageNo=no;
    }
    void setTopPageNoH(int newTopPageNoH){
        topPageNoH=newTopPageNoH;
    }
    void setBottomPageNoH(int newBottomPageNoH){
        this.bottomPageNoH=newBottomPageNoH;
    }
    /**
     * Ignores pf and pageIndex and always returns PAGE_EXISTS (0); what is drawn depends on the
     * page state set on this panel, without corner marks or scaling.
     */
    public int print(Graphics g,PageFormat pf,int pageIndex) throws PrinterException{
        paintReport(g,false);
        return 0;
    }

}
