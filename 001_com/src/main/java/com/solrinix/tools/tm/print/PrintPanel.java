/*
 * Draws one page of a ticket model onto a Graphics: paint uses it for on-screen preview and print
 * for printing, and both go through paintTicket. paintTicket moves the origin to the imageable
 * area, then draws the column items for the current page slice, then the sum columns, then the
 * remaining items. It records the lowest column row drawn and pushes items whose getIntAppendix1()
 * is 3 or more down by that amount, so they follow the variable-height column block. The page and
 * pageCount fields, set through setPage, choose the data slice and decide which page-restricted
 * items appear. getMaxPrintYOfLastPage repeats the same layout arithmetic without drawing, to
 * report how tall that page's content is.
 */
package com.solrinix.tools.tm.print;

import com.solrinix.design.data.PageData;
import com.solrinix.design.data.VOData;
import com.solrinix.tools.tm.data.TicketModel;
import com.solrinix.tools.tm.gui.ImageVOData;
import com.solrinix.util.ZCToolKits;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.util.List;

import javax.swing.JPanel;

/**
 * 打印小票面板类，一般需要外界传入一个小票模板类作参数，其中包含小票的相关布局设置。
 */
class PrintPanel extends JPanel
    implements Printable {
  private int page = 1;
  private int pageCount = 1;
  private TicketModel tm;

  PrintPanel(PageDivider p) {
    this(p.getModel());
  }

  PrintPanel(TicketModel tm) {
    setModel(tm);
    setBackground(Color.white);
  }

  void setModel(TicketModel m) {
    this.tm = m;
    changeSize(m.getPageConfig());
  }

  /**
   * Sizes the panel to the configured page, swapping the sides for landscape, so 300x500 becomes
   * 500x300.
   */
  private void changeSize(PageData rpc) {
    int width = (int) rpc.getPagewidth();
    int height = (int) rpc.getPageheight();
    if (rpc.getPageorient() == java.awt.print.PageFormat.LANDSCAPE) {
      int temp = width;
      width = height;
      height = temp;
    }
    setSize(width, height);
    setPreferredSize(getSize());
  }
  /**
   * Sets pageCount to 1 as well, so toPrint treats the page as both first and last: with
   * setPage(1), items restricted to the first page and to the last page both print.
   */
  void setPage(int p) {
    setPage(p,1);
  }
  void setPage(int p,int pageCount) {
    this.page = p;
    this.pageCount=pageCount;
  }

  @Override
public void paint(Graphics g) {
	super.paint(g);
    paintTicket(g);
  }

  /**
   * The origin stays translated by the imageable offset for the rest of the call, and every later
   * coordinate is relative to it.
   */
  void paintTicket(Graphics g) {
    PageData config = tm.getPageConfig();
    int ix = (int) config.getImageablex();
    int iy = (int) config.getImageabley();
    // In landscape the offsets are remapped: with page height 800, imageable height 700, imageable
    // y 40 and imageable x 30, ix becomes 800-700-40=60 and iy becomes 30.
    if (config.getPageorient() == java.awt.print.PageFormat.LANDSCAPE) {
      int temp = ix;
      ix = (int) (config.getPageheight() - config.getImageableheight() - iy);
      iy = temp;
    }

    g.translate(ix,iy);

    // A one-element array lets paintCols hand back the largest row offset it drew; it starts at 0,
    // and 0 means no extra downward shift.
    int[] maxYStore=new int[1];
    paintCols(g, tm.getCols(),maxYStore);
    int maxY_ColumnPainted=maxYStore[0];	//找出列数据的最大Y值
    paintSumCols(g,maxY_ColumnPainted); //打印分页汇总列

    boolean paintAll = (tm.getPrintModel() == 2);
    List allVOS = tm.getVods();
    boolean translated = false;
    for (int j = 0; j < allVOS.size(); j++) { //打印其它各自分别处理的项
      VOData item = (VOData) allVOS.get(j);
      if (item.getVotype() == 3)
        continue; //汇总列不打印
      // Items with getIntAppendix1() of 3 or more are drawn below the column block, so the origin
      // is shifted before drawing and shifted back after each item, leaving the next item
      // unaffected.
      if(item.getIntAppendix1()>=3){
    	if(maxY_ColumnPainted!=0){
    		g.translate(0, maxY_ColumnPainted);
    		translated=true;
    	}
      }
      // getPrintModel() of 2 lets types 1, 10, 20 and 30 draw; type 2 text draws whenever toPrint
      // allows it.
      if (item != null && toPrint(item)) {
        switch (item.getVotype()) {
          case 1:
            if (paintAll)
              PaintHelper.paintLbl(g, tm.getCols(), item, page);
            break;
          case 2:
            paintTxt(g, item);
            break;
            case 10:
            case 20:
          	  if (paintAll) {
                  VOData onColumnShowedItem=PaintHelper.getNamedVOData(item.getName(),tm.getCols(),3);
                  PaintHelper.paintLine(g, item,onColumnShowedItem,page);
          	  }
              break;
            case 30:
                if (paintAll) 
                    PaintHelper.paintImage(this,g, (ImageVOData) item);
                break;
        }
      }
      if(translated){
  		   g.translate(0, -maxY_ColumnPainted);
  	 	   translated=false;
  	  }
    }
  }

  /**
   * Page placement: 0 and 3 print on every page, 1 and 4 only when page equals pageCount, and 2
   * only on page 1.
   */
  private boolean toPrint(VOData vod) {
    int pageLocation = vod.getIntAppendix1();
    if (pageLocation == 0 || pageLocation == 3
        || ( (pageLocation == 1 || pageLocation == 4) && page == pageCount)
        || pageLocation == 2 && page == 1)
      return true;
    return false;
  }
  private void paintTxt(Graphics g, VOData d) {
    String txt = PaintHelper.getPaintStringOfTextObject(d, page, this.pageCount);
    int px = d.getPX0();
    int py = d.getPY0();
    int realW = d.getWidth() - 2 * (px - d.getX0());
    int realH = d.getHeight() - 2 * (py - d.getY0());
    g.setFont(d.getFont());
    paintTxt(g, txt, px, py, realW, d.getIntAppendix(),d.getBoolValue(),d.getIntAppendix2());
  }
  /**
   * 只打印横列的项。
   */
  private void paintCols(Graphics g, List cols, int[] maxYStore) {
    for (int i = 0; i < cols.size(); i++) {
      VOData vod = (VOData) cols.get(i);
      String strTitle=vod.getInfo();
	  String format="";
	  int preProcess=vod.getIntAppendix1();
	  // With pre-process mode 3 the info text holds a title and a format joined by the first tab,
	  // so "Amount\t0.00" gives the title "Amount" and the format "0.00".
	  if(preProcess==3&&strTitle!=null){
		  int separatorIndex=strTitle.indexOf('\t');
		  if(separatorIndex>=0){
			  format=strTitle.substring(separatorIndex+1);
			  strTitle=strTitle.substring(0,separatorIndex);
		  }
	  }
      Font font = vod.getFont();
      g.setFont(font);
      int paintStartX = vod.getPX0();
      int cellPrintY = vod.getPY0();
      int realWidth = vod.getWidth() - 2 * (vod.getPX0() - vod.getX0());
      int strTitleLength=ZCToolKits.getStringLength(font,strTitle);
      // The title is drawn only when getPrintModel() is 2, but it still shifts the data down by
      // one row offset in every mode.
      if (strTitleLength>0 && (tm.getPrintModel() == 2)) {
        PaintHelper.drawString(g,strTitle,paintStartX,cellPrintY,realWidth,1,0,false);
       }
      List values = vod.getVecValue();
      int valuesCount = (values != null) ? values.size() : 0;
      if(valuesCount==0){
    	 // A "rowNo" column with no values borrows the largest value count among the columns and
    	 // numbers itself.
    	 if ("rowNo".equals(vod.getName())){
    		valuesCount=PaintHelper.getMaxValuesCountOfColumnObjects(cols);
    	 }
    	 if (valuesCount==0) continue; //当该列无值时，跳过不打印
      }
      int offsetH = 0;
      // A missing or unparsable appendix3 leaves 0, which falls back to the item height; the
      // parsed double is truncated to an int.
      try {
        if (vod.getAppendix3() != null && vod.getAppendix3().length() > 0)
          offsetH = (int) Double.parseDouble(vod.getAppendix3());
      }
      catch (Exception ex) {}
      offsetH = (offsetH == 0) ? vod.getHeight() : offsetH; //使用设置的偏移量,没设置就使用高度为偏移量
      int yOffset=strTitleLength>0?offsetH:0; //有标题时打印数据需有Y轴偏移
      byte cut = vod.getBoolValue();
      int align=vod.getIntAppendix(),charGap=vod.getIntAppendix2();

      int[] rowCount = TicketModel.getPaintCountPerPage(vod);
      int cnt = rowCount[0] * rowCount[1];
      int j = (page - 1) * cnt;
      int n = Math.min(valuesCount, j + cnt);
      int offsetX = 0;
      // appendix5 works the same way for horizontal spacing, falling back to the item width.
      try {
        if (vod.getAppendix5() != null && vod.getAppendix5().length() > 0)
          offsetX = (int) Double.parseDouble(vod.getAppendix5());
      }
      catch (Exception ex) {}
      offsetX = (offsetX == 0) ? vod.getWidth() : offsetX; //使用设置的偏移量,没设置就使用宽度为偏移量
      for (int row = 0; row < rowCount[0]; row++) {
        if (j >= n)
          break;
        int xOffset = 0;
        for (int column = 0; column < rowCount[1]; column++) {
          if (j >= n)
            break;
          Object v ;
          if (values != null && values.size() > j) {
            v = values.get(j++);
          }
          else { //序号列，自动编号
            j++;
            v = Integer.toString(j);
          }
          String convertedText=PaintHelper.getPaintStringOfColumnRowData(preProcess,format,v);
          if(convertedText.length()>0)
        	  paintString(g,convertedText,paintStartX+xOffset,cellPrintY+yOffset,realWidth,align, cut,charGap);
          xOffset += offsetX;
        }
        // This stores the offset of the row just drawn, before the step to the next row, so it is
        // relative to the column's own y.
        if(maxYStore!=null)
      	  maxYStore[0]=Math.max(maxYStore[0],yOffset);
        yOffset+=offsetH;
        
      }
    }
  }
  /**
   * Repeats the paging of paintCols for the panel's current page, counting cells without drawing.
   * Unlike paintCols it adds getY0() and takes the value after the row step, giving an absolute
   * bottom edge. Items at placement 3 or more sit below the columns, so their span from minY to
   * maxY is added to that bottom; if there are none, the result is the larger of the column bottom
   * and the other items' bottoms.
   */
  int getMaxPrintYOfLastPage() {
      int maxY_ColumnPainted = 0;
      List cols = tm.getCols();
      for (int i = 0; i < cols.size(); i++) {
        VOData vod = (VOData) cols.get(i);
        List values = vod.getVecValue();
        int valuesCount = (values != null) ? values.size() : 0;
        if(valuesCount==0){
       	 if ("rowNo".equals(vod.getName())){
       		valuesCount=PaintHelper.getMaxValuesCountOfColumnObjects(cols);
       	 }
       	 if (valuesCount==0) continue; //当该列无值时，跳过
         }
        int offsetH = 0;
        try {
          if (vod.getAppendix3() != null && vod.getAppendix3().length() > 0)
            offsetH = (int) Double.parseDouble(vod.getAppendix3());
        }
        catch (Exception ex) {}
        offsetH = (offsetH == 0) ? vod.getHeight() : offsetH; //使用设置的偏移量,没设置就使用高度为偏移量
        String strTitle=vod.getInfo();
 	    String format="";
 	    int preProcess=vod.getIntAppendix1();
	    if(preProcess==3&&strTitle!=null){
	  		  int separatorIndex=strTitle.indexOf('\t');
	  		  if(separatorIndex>=0){
	  			  format=strTitle.substring(separatorIndex+1);
	  			  strTitle=strTitle.substring(0,separatorIndex);
	  		  }
	  	  } 
        // The title test here uses the string's length, while paintCols uses its measured width in
        // the font.
        int yOffset=(strTitle!=null&&strTitle.length()>0)?offsetH:0; //有标题时打印数据需有Y轴偏移
        byte cut = vod.getBoolValue();
        int align=vod.getIntAppendix(),charGap=vod.getIntAppendix2();

        int[] rowCount = TicketModel.getPaintCountPerPage(vod);
        int cnt = rowCount[0] * rowCount[1];
        int j = (page - 1) * cnt;
        int n = Math.min(valuesCount, j + cnt);
        for (int row = 0; row < rowCount[0]; row++) {
          if (j >= n)
            break;
          for (int column = 0; column < rowCount[1]; column++) {
            if (j >= n)
              break;
              j++;
          }
          yOffset+=offsetH;
          maxY_ColumnPainted=Math.max(maxY_ColumnPainted, vod.getY0()+yOffset);
        }
      }
    List all=tm.getVods();
    int minY=Integer.MAX_VALUE,maxY=0,maxY2=0;
    for(int i=all.size()-1;i>=0;i--){
    	VOData vod=(VOData)all.get(i);
    	if(vod.getVotype()==3)
    		continue;
    	int y0=vod.getY0();
    	if(vod.getIntAppendix1()>=3){
    		maxY=Math.max(y0+vod.getHeight(),maxY);
    		minY=Math.min(y0, minY);
    	}else 
    		maxY2=Math.max(y0+vod.getHeight(),maxY2);
    }
    int height;
    // Example: columns end at 400 and the below-column items span y 50 to 120, so the height is
    // 400+120-50=470.
    if(maxY>minY)
    	height=maxY_ColumnPainted+maxY-minY; //根据所有数据项的最大Y及最小Y值来计算最后一页的最大Y值
    else
    	height=Math.max(maxY_ColumnPainted, maxY2);
    return height;
  }
  private void paintSumCols(Graphics g,int maxY_ColumnPainted) {
	List sumCols = PaintHelper.getFilledSumColumns(tm.getVods(), tm.getCols(), page);
	paintSumCols(g,sumCols,maxY_ColumnPainted);
  }

  //打印汇总
  private void paintSumCols(Graphics g, List cols,int maxY_ColumnPainted) {
	boolean translated=false;
    for (int i = cols.size() - 1; i >= 0; i--) {
      VOData vod = (VOData) cols.get(i);
      if (toPrint(vod)) {
        String txt = PaintHelper.getPaintStringOfSumObject(vod,  page,pageCount);
        g.setFont(vod.getFont());
        if(vod.getIntAppendix1()>=3){
      	  	if(maxY_ColumnPainted!=0){
      	  		g.translate(0, maxY_ColumnPainted);
      	  		translated=true;
      	  	}
        }
       
        int realWidth = vod.getWidth() - 2 * (vod.getPX0() - vod.getX0());

        paintString(g, txt, vod.getPX0(), vod.getPY0(), realWidth, vod.getIntAppendix(), vod.getBoolValue(),vod.getIntAppendix2());
        if(translated){
    		   g.translate(0, -maxY_ColumnPainted);
    	 	   translated=false;
    	}
      }
    }

  }


  /**
   * Does nothing for null or empty text. A cut value of 1 shortens the text to fit the width
   * before drawing, and a cut value of 2 is passed to drawString as its flag.
   */
  private void paintString(Graphics g, String txt, int x, int y, int w,  int align, byte cut,int gap) {
    if (txt == null || txt.length() == 0)
      return;
    if (cut == 1) {
      txt = ZCToolKits.getCutString(txt, g.getFont(), w);
    }
    PaintHelper.drawString(g, txt, x, y, w, align, gap, cut==2);
  }
  private void paintTxt(Graphics g, String text, int x0, int y0, int w, int align, byte cut,int gap) {
    if (text == null || text.length() == 0)
      return;
    if (cut == 1) {
      text = ZCToolKits.getCutString(text, g.getFont(), w);
    }
    PaintHelper.drawString(g, text, x0, y0, w, align, gap,cut==2);
  }

  /**
   * Ignores pf and pageIndex, paints the page last set through setPage, and returns PAGE_EXISTS
   * for every index.
   */
  @Override
  public int print(Graphics g, PageFormat pf, int pageIndex) throws
      PrinterException {
    paintTicket(g);
    return PAGE_EXISTS;
  }

}
