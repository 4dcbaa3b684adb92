/*
 * Draws a list of VOData design objects for a ticket. It paints on screen as a preview, with red
 * lines marking the imageable area, and on a printer page through Printable. paintTicket picks a
 * drawing routine for each object by votype: labels, text, columns, drawColAcc, lines and images,
 * several of them through PaintHelper. Objects that are not columns but have intAppendix1 of 3 or
 * more are shifted down by the columns' maximum Y. The x0/y0 offset and the frame are used only by
 * paint; print draws just the objects. A column expands into a grid of placeholder strings built
 * from its name and a running index.
 */
package com.solrinix.tools.tm.print.design;

import com.solrinix.design.data.VOData;
import com.solrinix.design.gui.ZCGUITool;
import com.solrinix.tools.tm.data.TicketModel;
import com.solrinix.tools.tm.gui.ImageVOData;
import com.solrinix.tools.tm.print.PaintHelper;
import com.solrinix.util.ZCToolKits;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.util.Vector;

import javax.swing.JPanel;

public class TicketPaintPanel extends JPanel implements Printable {
    private int x0;
    private int y0;
    private int imageablewidth;
    private int imageableheight;
    /**
     * Holds VOData objects. When it is null nothing is painted, and null entries are skipped.
     */
    private Vector printobject=null;

    /**
     * Width and height are 0, so the frame has no size until setImageableFrame is called.
     */
    public TicketPaintPanel(int x0,int y0,Vector vec) {
        setPrintAttr(x0,y0,0,0,vec);
    }

    public TicketPaintPanel() {
    }

    public void setPrintAttr(int x0,int y0, int imagewidth,int imageheight,Vector vec) {
        this.x0=x0;
        this.y0=y0;
        this.imageablewidth=imagewidth;
        this.imageableheight=imageheight;
        this.printobject=vec;
    }

    /**
     * Changes only the frame and origin and keeps the current objects.
     */
    public void setImageableFrame(int x0,int y0, int imagewidth,int imageheight) {
        setPrintAttr(x0,y0,imagewidth,imageheight,printobject);
    }

    public void setPrintobject(Vector po) {
        this.printobject=po;
    }

    public void paintTicket(Graphics g){
        if(printobject==null)
            return;
        VOData vod=null;
        // MIN_VALUE marks that the column bottom has not been computed yet in this call, so
        // getMaxColumnY normally runs once per paint.
        int maxY_ColumnPainted = Integer.MIN_VALUE;
        boolean translated = false;
        int n=printobject.size();
        for(int i=0;i<n;i++) {
            vod=(VOData)printobject.get(i);
            if (vod == null) continue;
            
            // 非列对象且位于列之下时，整体下移到列绘制的最大位置
            if (vod.getVotype() != 3 && vod.getIntAppendix1() >= 3) {
              if (maxY_ColumnPainted == Integer.MIN_VALUE)
                  maxY_ColumnPainted = PaintHelper.getMaxColumnY(printobject);
              // A column bottom of 0 means no shift is applied.
              if(maxY_ColumnPainted != 0) {                
                  g.translate(0, maxY_ColumnPainted);
                  translated = true;
              }
            }
            
            // A votype with no case here draws nothing.
            switch (vod.getVotype()) {
            case 1:
                PaintHelper.paintLbl(g,printobject, vod,0);
                break;
            case 2:
                drawText(g,vod);
                break;
            case 3:
                drawColumn(g,vod);
                break;
            case 4:
                drawColAcc(g,vod);
                break;
            case 10:
            case 20:
                PaintHelper.paintLine(g,vod,PaintHelper.getNamedVOData(vod.getName(), printobject, 3),0);
                break;
            
            case 30: //图片
                  // The cast means every type-30 object must be an ImageVOData, or a
                  // ClassCastException is thrown.
                  PaintHelper.paintImage(this, g, (ImageVOData) vod);
                                                     break;
            }
            
            // The shift is undone after each object so that offsets do not pile up across objects.
            if(translated) {
                g.translate(0, -maxY_ColumnPainted);
                translated = false;
            }                     
        }       
    }

    private void drawText(Graphics g,VOData vod) {
        Font font=vod.getFont();
        g.setFont(font);
        String str=vod.getName();
        // boolValue 1 cuts the name to the inner width, and boolValue 2 is passed as the last
        // drawString flag. intValue 1 wraps the result as info(name) after the cut.
        if(vod.getBoolValue()==1) {
            int maxW = vod.getWidth() - 2*(vod.getPX0() - vod.getX0());
            str = ZCToolKits.getCutString(str, font, maxW);
        }
        if(vod.getIntValue()==1)
            str=vod.getInfo()+"("+str+")";
        
        // The inner width removes the inset of PX0 from X0 on both sides. For example, width 100,
        // X0 10 and PX0 14 give 92.
        int realWidth=vod.getWidth()-2*(vod.getPX0()-vod.getX0());
        PaintHelper.drawString(g,str, vod.getPX0(), vod.getPY0(),realWidth, vod.getIntAppendix(), vod.getIntAppendix2(), vod.getBoolValue() == 2);
    }

    private void drawColumn(Graphics g,VOData vod) {
        //画col的名称
        Font font=vod.getFont();
        g.setFont(font);
        String strTitle=vod.getInfo();
        String format = "";
        // intAppendix1 selects preprocessing of each cell value: 2 toggles a leading minus, and 3
        // applies the format taken from info.
        int preProcess = vod.getIntAppendix1();
        // In mode 3, info is "title\tformat". A tab at index 0 gives an empty title, as in
        // printing and PaintHelper.getMaxColumnY.
        if (preProcess == 3) {
            int separatorIndex = strTitle.indexOf('\t');
            if (separatorIndex >= 0) {
                format = strTitle.substring(separatorIndex + 1);
                strTitle = strTitle.substring(0, separatorIndex);
            }
        }
        int realWidth=vod.getWidth()-2*(vod.getPX0()-vod.getX0());
        PaintHelper.drawString(g,strTitle, vod.getPX0(), vod.getPY0(),realWidth, 1, 0, false);
        //画col的数据
        //取得停靠方式
        String colName=vod.getName();
        int align=vod.getIntAppendix();
        int charGap = vod.getIntAppendix2();
        // Index 0 is used as the row count and index 1 as the column count of the grid.
        int[] rowCount = TicketModel.getPaintCountPerPage(vod);
        int offsetY=0;
        try {
            if (vod.getAppendix3() != null && vod.getAppendix3().length() > 0)
                offsetY = (int)Double.parseDouble(vod.getAppendix3());
        } catch (Exception e) {}

        int offsetX = 0;
        try {
            if (vod.getAppendix5() != null && vod.getAppendix5().length() > 0)
                offsetX = (int)Double.parseDouble(vod.getAppendix5());
        } catch (Exception e) {}

        // A step of 0 falls back to the object's own width or height.
        if (offsetX == 0) offsetX = vod.getWidth();
        if (offsetY == 0) offsetY = vod.getHeight();

        // With a non-empty title, the first data row starts one row step below it.
        int yOffset = (strTitle != null && strTitle.length() > 0) ? offsetY : 0;
        int x0=vod.getPX0(), y0 = vod.getPY0();
        for(int row = 0; row < rowCount[0]; row++) {
            int xOffset = 0;
            for(int column = 0; column < rowCount[1]; column++) {
                // Cells are numbered row by row from 1. Name "amt" with 2 rows and 3 columns gives
                // amt1 to amt3 on the first row and amt4 to amt6 on the second.
                String temp = colName + (row * rowCount[1] + column + 1);
                if (preProcess == 2) {
                    // The minus is toggled: "-amt1" becomes "amt1" and "amt1" becomes "-amt1".
                    temp = temp.indexOf('-') == 0 ? temp.substring(1) : "-" + temp;
                } else if (preProcess == 3) {
                    temp = convertFormatString(format, temp);
                }
                if (vod.getBoolValue() == 1) {
                  temp = ZCToolKits.getCutString(temp, font, realWidth);
                }
                
                PaintHelper.drawString(g,temp, x0+xOffset, y0+yOffset,realWidth, align, charGap, vod.getBoolValue() == 2);

                xOffset += offsetX;
            }
            yOffset += offsetY;
        }
    }

    /**
     * Copies format while expanding '&' codes. "&S" or "&s" inserts the text. "&#" followed by an
     * optional ',', an optional '.' and digits consumes that whole spec and inserts the text
     * unchanged when it is non-empty. '&' before any other character emits that character.
     * Example: "No.&s" with "amt1" gives "No.amt1".
     */
    private String convertFormatString(String format, String stringForText) {
        StringBuffer value = new StringBuffer();
        char ch;
        char digit;
        boolean grouping;
        boolean hasPoint;
        int scale;
        int c = 0;
        while (c < format.length()) {
            // A '&' as the last character has nothing after it and is copied literally.
            if ((ch = format.charAt(c)) == '&' &&
                c + 1 < format.length()) {
                c++;
                switch (ch = format.charAt(c)) {
                    case 'S': // s & S
                    case 's':
                        if (stringForText != null)
                            value.append(stringForText);
                        break;
                    case '#':
                        // A "&#" at the very end of the format emits nothing.
                        if (c + 1 < format.length()) {
                            grouping = format.charAt(c + 1) == ',';
                            if (grouping) c++;
                            hasPoint = c + 1 < format.length() && format.charAt(c + 1) == '.';
                            if (hasPoint) c++;
                            scale = 0;
                            while (c + 1 < format.length()) {
                                c++;
                                if (!Character.isDigit(digit = format.charAt(c))) {
                                    // Steps back so that the outer increment lands on the first
                                    // non-digit, which is then copied normally.
                                    c--;
                                    break;
                                }
                                scale = scale * 10 + digit - '0';
                            }
                            if (stringForText != null && stringForText.length() > 0) {
                              value.append(stringForText);
                            }
                        }
                        break;
                    default:
                        value.append(ch);
                }
            } else
                value.append(ch);
            c++;
        }
        return value.toString();
    }

    private void drawColAcc(Graphics g, VOData vod) {
        Font font=vod.getFont();
        g.setFont(font);
        // The name and info are combined first, so a cut under boolValue 1 applies to the whole
        // string.
        String info=vod.getInfo()+"("+vod.getName()+")";
        int realWidth=vod.getWidth()-2*(vod.getPX0()-vod.getX0());
        
        if(vod.getBoolValue()==1) {
            info = ZCToolKits.getCutString(info, font, realWidth);
        }
        PaintHelper.drawString(g,info, vod.getPX0(), vod.getPY0(),realWidth, vod.getIntAppendix(), vod.getIntAppendix2(), vod.getBoolValue() == 2);
    }

    public void paint(Graphics g) {
        super.paint(g);
        // Frame and objects are drawn relative to the imageable origin. super.paint runs first to
        // clear the background.
        g.translate(x0, y0);
        drawImageableFrame(g);
        paintTicket(g);
    }

    private void drawImageableFrame(Graphics g) {
        g.setColor(Color.red);
        ZCGUITool.drawAbstractLine(g,10,0,0,                imageablewidth,0);
        ZCGUITool.drawAbstractLine(g,10,0,0+imageableheight,imageablewidth,imageableheight);
        ZCGUITool.drawAbstractLine(g,10,0,0,                0,imageableheight);
        ZCGUITool.drawAbstractLine(g,10,imageablewidth,0,   imageablewidth,imageableheight);
        // The colour is reset so that objects start in black.
        g.setColor(Color.black);
    }

    /**
     * Returns PAGE_EXISTS for every index and draws without the imageable offset, so the Pageable
     * that holds the panel decides the page count.
     */
    public int print(Graphics g, PageFormat pf, int pageIndex) throws PrinterException {
        this.paintTicket(g);
        return PAGE_EXISTS;
    }
}
