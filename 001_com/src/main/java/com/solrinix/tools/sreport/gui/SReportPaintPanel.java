/*
 * Draws the report's elements, both for on-screen preview and for printing. setPrintAttr or
 * setImageableFrame supplies the origin and size of the page's imageable area, and the list
 * supplies VOContainer elements. Each element's VOData is drawn according to its type, with
 * positions worked out relative to the imageable area and then shifted by its origin. paint draws
 * a red dashed outline of the imageable area before the elements, while print draws the elements
 * only.
 */
package com.solrinix.tools.sreport.gui;

import com.solrinix.design.data.VOData;
import com.solrinix.design.gui.VOContainer;
import com.solrinix.util.ZCToolKits;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

import javax.swing.JPanel;

/**
 * 报表打印预览面板
 */
class SReportPaintPanel extends JPanel implements Printable {
    private int x0;
    private int y0;
    private int imageableWidth;
    private int imageableHeight;
    /**
     * Elements to draw; when this is null, nothing is drawn.
     */
    private java.util.List printableObjects=null;

    SReportPaintPanel(int x0,int y0,int iw,int ih,java.util.List vec) {
        setPrintAttr(x0,y0,iw,ih,vec);
    }

    /**
     * Leaves the imageable size at zero, so centred and right-aligned positions are measured
     * against a zero width until setImageableFrame is called.
     */
    SReportPaintPanel(int x0,int y0,java.util.List vec) {
        setPrintAttr(x0,y0,0,0,vec);
    }
    SReportPaintPanel(){}

    public void setPrintAttr(int x0,int y0,int imagewidth,int imageheight,java.util.List vec) {
        this.x0=x0;
        this.y0=y0;
        imageableWidth=imagewidth;
        imageableHeight=imageheight;
        printableObjects=vec;
    }
    public void setImageableFrame(int x0,int y0,int imagewidth,int imageheight) {
        setPrintAttr(x0,y0,imagewidth,imageheight,this.printableObjects);
    }
    public void setPrintobject(java.util.List po) {
        printableObjects=po;
    }

    protected void paintSReport(Graphics g) {
        if(printableObjects==null)
            return;
        VOContainer voc=null;
        VOData vod=null;
        // Types 1 (label), 2 (text) and 3 (page number) are drawn; any other type, and any element
        // without data, is skipped.
        for(int i=0,n=printableObjects.size();i<n;i++) {
            voc=(VOContainer)printableObjects.get(i);
            vod=voc.getVOData();

            if(vod==null) continue;
            switch(voc.getObjectType()) {
                case 1: //标签
                    drawLabel(g,vod);
                    break;
                case 2: //文本
                    drawText(g,vod);
                    break;
                case 3: //页码
                    drawPageNo(g,vod);
                    break;

                default:
            }
        }
    }

    private void drawLabel(Graphics g,VOData vod) {
        g.setFont(vod.getFont());
        String str=vod.getInfo();
        // An empty text is replaced by two spaces, so the line-wrapping loop always has something
        // to measure.
        if(str.equals("")) str="  ";
        int px=vod.getPX0();
        int py=vod.getPY0();
        // The inner width is the box width minus the inset on both sides, e.g. width 100 with x0
        // 20 and text x 24 gives 100 - 2*4 = 92.
        int maxW=vod.getWidth()-2*(vod.getPX0()-vod.getX0());
        int maxH=vod.getHeight()-2*(vod.getPY0()-vod.getY0());

        switch(vod.getIntAppendix()){
            case SReportData.LOCATION_HCENTER:
                //过滤单个的横向位置
                int strLength=g.getFontMetrics().stringWidth(str);
                // Centres the whole string, measured unwrapped, across the imageable width, e.g. a
                // width of 500 and a string of 120 give 190.
                px=(imageableWidth-strLength)/2;
                break;
            case SReportData.LOCATION_RIGHT:
                // Right alignment puts the inner text box flush with the right edge of the
                // imageable area.
                px=imageableWidth-maxW;
                break;
            case SReportData.LOCATION_LEFT:
            default:
        }

        int lineSpace=g.getFontMetrics().getHeight();
        //按对象宽度分行绘制字符串
        drawString(g,str,px+x0,py+y0,lineSpace,maxW,maxH);
    }

    /**
     * Wraps str to objWidth: ZCToolKits.getCutString gives the piece of the remaining text for
     * this line, and while that piece is shorter than the rest, it is drawn and the baseline moves
     * down by lineGap+1. A newline at the cut point is consumed before the rest is cut again, and
     * the last piece is drawn at the final baseline.
     */
    private void drawString(Graphics g,String str,int x0,int y0,int lineGap,float objWidth,int height) {
        String subStr=ZCToolKits.getCutString(str,g.getFontMetrics(),objWidth);
        int end=0;
        while((end=subStr.length())<str.length()){
            // An empty piece draws nothing but still advances the baseline, which gives a blank
            // line, e.g. for a leading newline.
            if(end>0) g.drawString(subStr,x0,y0);
            y0+=lineGap+1;
            if(str.charAt(end)=='\n') end+=1;
            str  = str.substring(end);
            subStr=ZCToolKits.getCutString(str,g.getFontMetrics(),objWidth);
        }
        g.drawString(subStr,x0,y0);
    }

    private void drawText(Graphics g,VOData vod) {
        drawLabel(g,vod);
    }

    private void drawPageNo(Graphics g,VOData vod) {
        String str=vod.getInfo();
        // An empty page number format draws nothing.
        if(str.equals("")) return;
        g.setFont(vod.getFont());
        // MIN_VALUE marks px as not yet set, so the bottom cases can fall through one another and
        // each later case keeps a position chosen earlier.
        int px=Integer.MIN_VALUE;
        int py;
        int maxW=vod.getWidth()-2*(vod.getPX0()-vod.getX0());
        int maxH=vod.getHeight()-2*(vod.getPY0()-vod.getY0());
        switch(vod.getIntAppendix()){
            // Bottom centre sets px here and then falls through to the shared bottom baseline at
            // imageableHeight-1.
            case SReportData.LOCATION_BOTTOMCENTER:
                //过滤单个的横向位置
                int strLength=g.getFontMetrics().stringWidth(str);
                px=(imageableWidth-strLength)/2;
            case SReportData.LOCATION_SOUTHEAST:
                if(px==Integer.MIN_VALUE)
                    px=imageableWidth-maxW;
            case SReportData.LOCATION_SOUTHWEST:
            default: //居左
                if(px==Integer.MIN_VALUE)
                    px=vod.getPX0();
                py=imageableHeight-1;
                break;
            // Top positions put the baseline one font height below the top of the imageable area.
            case SReportData.LOCATION_NORTHWEST:
                px=vod.getPX0();
                py=g.getFontMetrics().getHeight();
                break;
            case SReportData.LOCATION_NORTHEAST:
                px=imageableWidth-maxW ;
                py=g.getFontMetrics().getHeight();
        }
        //过滤高度属性
        g.drawString(str,px+x0,py+y0);
    }

    public void paint(Graphics g) {
        super.paint(g);
        drawImageableFrame(g);
        paintSReport(g);
    }

    private void drawImageableFrame(Graphics g) {
        Graphics2D g2=(Graphics2D)g;
        Color old=g.getColor();
        Stroke oldStroke=g2.getStroke();
        g.setColor(Color.red);
        // Dashes of 10 units on and 10 off; the previous colour and stroke are restored
        // afterwards.
        g2.setStroke(new BasicStroke(1,BasicStroke.CAP_BUTT,BasicStroke.JOIN_BEVEL,1,new float[] {10},10));
        g.drawRect(x0,y0,imageableWidth,imageableHeight);
        g2.setStroke(oldStroke);
        g2.setColor(old);
    }

    public int print(Graphics g,PageFormat pf,int pageIndex) throws
            PrinterException {
        // Always reports PAGE_EXISTS; SReportPreview wraps this panel in a one-page Book, which
        // fixes the page count.
        paintSReport(g);
        return Printable.PAGE_EXISTS;
    }


}
