/*
 * Splits a ReportModel's bodies into printed pages and fills PrintPanel pages with the row range
 * each body shows. getPageCount walks the rows of bodies and calls the recursive getPageCnt to
 * build, per body name, a page list in pageNoIndx. setPageAt and getPageAt read those lists back,
 * so the count has to be computed first, which setPageAt does itself. setModel resets the lists
 * and cached count and builds the template panel that getPageAt reuses and getPrintPageAt clones.
 */
package com.solrinix.tools.sreport.print;

import com.solrinix.design.data.VOData;
import com.solrinix.tools.sreport.data.ReportModel;
import com.solrinix.util.ZCToolKits;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

class PageDivider
{

    public static final int TYPE_SPACE = 8;
    public static final int CELL_SPACE = 3;
    ReportModel model = null;
    private PrintPanel page = null;
    /**
     * Cached result of getPageCount; -1 means not yet computed.
     */
    private int pageCnt = -1;
    /**
     * Body name to page list: entry 0 is the page the body starts on, stored as -(p+1) when it was
     * pushed off page p, and each later entry is the first data-row index of the next page, ending
     * with -1 once all rows are placed.
     */
    private final Hashtable pageNoIndx = new Hashtable();

    PageDivider(ReportModel model)
    {
        super();
        setModel(model);
    }

    /**
     * Gives each body in the model an empty list and drops the cached count, so the next
     * getPageCount rebuilds everything.
     */
    private void refreshPageNoIndx()
    {
        List allBodies = model.getBodies();
        int n = allBodies.size();
        for (int row = 0; row < n; row++)
        {
            List bodies = (List) allBodies.get(row);
            int m = bodies.size();
            for (int i = 0; i < m; i++)
            {
                String bodyName = (String) bodies.get(i);
                pageNoIndx.put(bodyName, new ArrayList());
            }
        }
        pageCnt = -1;
    }

    /**
     * 此方法采取边排版边获取每页行索引的方法来获取总页码。
     * 这样减少重复计算,
     * 如果总页已经被计算，则不再重新计算，
     * 在生成各页码时，延用此处的计算结果。
     * 注意另一点：如果重新设置Model，则需要重新计算总页。
     * @return
     */
    public int getPageCount()
    {
        if (pageCnt != -1)
        {
            return pageCnt;
        }

        List allBodies = model.getBodies();
        int availableH = get1stPageBodyHeight();
        pageCnt = 1;
        for (int row = 0, cntRows1 = allBodies.size(); row < cntRows1; row++)
        {
            List rowB = (List) allBodies.get(row);
            int columnIndex = 0;
            int cntColumns = rowB.size();
            int[] start = new int[cntColumns];
            int[] titleH = new int[cntColumns];
            int[] bodyRowSize = new int[cntColumns];
            int rowHeight[] = new int[cntColumns];
            List[] pageNosOfColumn = new List[cntColumns];
            for (; columnIndex < cntColumns; columnIndex++)
            {
                String bodyName = (String) rowB.get(columnIndex);
                List lstPageNos = (List) pageNoIndx.get(bodyName);
                // Inserted at the front so entry 0 is the starting page; getPageCnt appends the
                // break indexes after it.
                lstPageNos.add(0, new Integer(pageCnt));
                start[columnIndex] = 0;
                titleH[columnIndex] = model.getMaxTitleLayers(bodyName);
                pageNosOfColumn[columnIndex] = lstPageNos;
                bodyRowSize[columnIndex] = model.getRowDataArray(bodyName).size();
                rowHeight[columnIndex] = model.getLineHeight(bodyName);
            }
            int cnt = getPageCnt(pageNosOfColumn, availableH, start, titleH, bodyRowSize, rowHeight, getMaxBodyHeightPerPage());
            //get how many rows is printed in the last page of this line,and occupied hegiht,
            //and get the min one as exiting remainder position,the free rows or page will be calculated
            //for next line.if there is one-page body in this line,the max body height of a page
            //will be used,the elements with big height will not stay its write space partly.
            int remainderRowsHeight = Integer.MAX_VALUE;//init maxium value
            for (columnIndex = 0; columnIndex < cntColumns; columnIndex++)
            {
                String bodyName = (String) rowB.get(columnIndex);
                //pageno array
                List pageNoArray = (List) pageNoIndx.get(bodyName);
                // Pages this body spans; a pushed-off body counts one more so it matches cnt,
                // which also counted that push. Only bodies spanning cnt + 1 pages end on the
                // row's last page and limit the room left there.
                int cntPagesOfThisBody = pageNoArray.size() - 1;
                Integer pageno = (Integer) pageNoArray.get(0);
                if (pageno.intValue() < 0)
                {
                    cntPagesOfThisBody++;
                }
                if (cntPagesOfThisBody > cnt)
                {
                    // lastPStart is the list entry holding the first row of the body's last page,
                    // 0 meaning the whole body sits on one page; title layers are added because
                    // each page repeats them. With list [p, 4, -1], 10 rows, one title layer and
                    // line height 20: lastPStart 1, rows 11 - 4 = 7, height 140.
                    int lastPStart = cntPagesOfThisBody - 1;
                    if (pageno.intValue() < 0)
                    {
                        lastPStart--;
                    }
                    if (lastPStart >= 0)
                    {
                        int lastPRows = model.getRowDataArray(bodyName).size() + model.getMaxTitleLayers(bodyName);
                        lastPRows = lastPStart == 0 ? lastPRows : (lastPRows - ((Integer) pageNoArray.get(lastPStart)).intValue());
                        remainderRowsHeight = Math.min(remainderRowsHeight, lastPRows * model.getLineHeight(bodyName));
                    }
                }
            }
            pageCnt += cnt;
            // With no break the next row stacks below on the same page; otherwise it starts under
            // the leftover of the last page, measured from a full page.
            if(cnt == 0){
            	availableH -= remainderRowsHeight;
            }else{
            	availableH = getMaxBodyHeightPerPage() - remainderRowsHeight;
            }
        }

        //check last page to see if get footer height.
        // availableH already leaves out the bottom page numbers.
        int footerHeight = getFooterHeight();
        // If the last page has less room left than the footer, one more page is added.
        if (footerHeight > 0 && availableH < footerHeight)
        {
            pageCnt++;
        }
        return pageCnt;
    }

    /**
     * Each call fills one page of room for the columns still active (start >= 0) and returns how
     * many further pages follow. With line height 20, 100 free, one title layer, 10 rows and a
     * full page of 200: start becomes (100 - 20) / 20 = 4 and 4 is appended; the recursive call
     * reaches 4 + 180 / 20 = 13, past 10, appends -1 and stops, giving 1.
     */
    private int getPageCnt(List[] pageNoIndx, int availableH, int[] start, int[] titleLayers,
                           int[] bodyRowSize, int[] rowHeight, int maxAvailableH)
    {
        int maxTitleH = 0;
        int minRowSize = 0;
        int col = 0;
        int colCnt = pageNoIndx.length;

        for (; col < colCnt; col++)
        {
        	if(start[col] >= 0){
        		maxTitleH = Math.max(titleLayers[col], maxTitleH);
                minRowSize = Math.min(bodyRowSize[col], minRowSize);
        	}
        }

        boolean endPrint = true;
        // The page must hold all title layers plus one data row, counted in standard line heights,
        // or no rows go on it.
        int avRows = availableH / model.getStandLineHeight();
        avRows = (++maxTitleH <= avRows) ? avRows : 0;

        if (avRows != 0)
        {
            for (col = 0; col < colCnt; col++)
            {
            	if(start[col] >= 0){
            		// Rows fitting after this body's own titles at its own row height; reaching
            		// the row count marks the body finished with -1.
            		start[col] += (availableH - titleLayers[col] * model.getStandLineHeight()) / rowHeight[col];
                    if (bodyRowSize[col] - start[col] <= 0){
                    	start[col] = -1;
                    }else{
                    	endPrint = false;
                    }
                    pageNoIndx[col].add(new Integer(start[col]));
            	}                
            }

        }
        else if (availableH != maxAvailableH)
        {//a new page
        	// Too little room on a partly used page: every start page p becomes -(p+1) and the
        	// recursion retries on a full page, so setPageAt's Math.abs later yields p+1.
        	endPrint = false;
            for (col = 0; col < colCnt; col++)
            {
                pageNoIndx[col].set(0, new Integer(-(((Integer) pageNoIndx[col].get(0)).intValue() + 1)));
            }
        }
        else
        {
            // Even a full page cannot hold the titles plus one row; endPrint stays true so the
            // recursion stops here.
            System.out.println("The printable height of page is less than " +
            		(maxTitleH * model.getStandLineHeight()) + 
            		". Please reduce title height or increase page height.");
        }
        return endPrint ? 0 : 1 + getPageCnt(pageNoIndx, maxAvailableH, start, 
        		titleLayers, bodyRowSize, rowHeight, maxAvailableH);
    }

    private int get1stPageBodyHeight()
    {
        int topPageNoH = getTopPageNoVOSHeight();
        int rhh = getHeaderHeight();
        int topH = Math.max(topPageNoH, rhh);
        int bottomPageNoH = getBottomPageNoVOSHeight();

        int height = topH + bottomPageNoH;
        if (bottomPageNoH != 0)
        {
            height += TYPE_SPACE;
        }
        if (model.printPageTotal())
        {
        	//再算上字体大小
        	height += model.getStandLineHeight();
        }
        return (int)(model.getPageConfig().getAdapterImageableHeight() - height);
    }

    /**
     * Same as the first page without the header, which only page 1 carries; with the numbers
     * above, 800 - (30 + 20 + 8 + 15) = 727.
     */
    private int getMaxBodyHeightPerPage()
    {
        int topPageNoH = getTopPageNoVOSHeight();
        int bottomPageNoH = getBottomPageNoVOSHeight();

        int height = topPageNoH + bottomPageNoH;
        if (bottomPageNoH != 0)
        {
            height += TYPE_SPACE;
        }
        if (model.printPageTotal())
        {
        	//再算上字体大小
        	height += model.getStandLineHeight();
        }
        return (int)(model.getPageConfig().getAdapterImageableHeight() - height);
    }

    /**
     * draw in the page,wrap each page by the standard way,
     * on zoom ratio of 1.the model's zoom ratio should be setted,same as report canvas,
     * modifying the swing component.
     * @param pageNo int
     */
    public PrintPanel getPrintPageAt(int pageNo)
    {
    	// Fills a clone rather than the shared template that getPageAt reuses.
    	PrintPanel pp = (PrintPanel)page.clone();
    	setPageAt(pp, pageNo);
        return pp;
    }

    /**
     * page of start 1;
     */
    void setPageAt(PrintPanel page,int pageNo)
    {
        //前提还需要获得页码总量！
        int totalPages = getPageCount();
        // Besides giving the upper bound, getPageCount builds the page lists read below when they
        // are not built yet.
        if (pageNo < 1 || pageNo > totalPages)
        {
            throw new IllegalArgumentException("The specified page no (" + pageNo + ") doesn't exit.");
        }
        page.setCurrentPageNo(pageNo);
        
        if(pageNo == 1){
        	page.setHeaderHeight(getHeaderHeight());
        }
        
        List bodies = model.getBodies();
        for (int row = 0, n = bodies.size(); row < n; row++)
        {
            List bodyOneRow = (List) bodies.get(row);
            List realRow = new ArrayList();
            boolean add = false;
            for (int col = 0, colCnt = bodyOneRow.size(); col < colCnt; col++)
            {
                String bodyName = (String) bodyOneRow.get(col);
                List pageList = (List) pageNoIndx.get(bodyName);
                // Math.abs turns a pushed-off marker -(p+1) into p+1, the page the body really
                // starts on.
                int pageStart = Math.abs(((Integer) pageList.get(0)).intValue());
                int pageCount = pageList.size() - 1;

                int[] indexRange;
                int lowIndx = 0;
                int highIndx = 0;
                if (pageStart <= pageNo && pageNo < (pageCount + pageStart))
                {
                    add = true;
                    // Entry 0 holds the start page, not a row, so a body's first page begins at
                    // row 0; with list [3, 4, -1] and 10 rows, page 3 shows rows 0 to 4 and page 4
                    // rows 4 to 10.
                    if(pageNo - pageStart > 0)
                    	lowIndx = (Integer) pageList.get(pageNo - pageStart);
                    
                    highIndx = ((Integer) pageList.get(pageNo - pageStart + 1)).intValue();
                    if(highIndx == -1){
                    	highIndx = model.getRowDataArray(bodyName).size();
                    }
                    
                    indexRange = new int[]
                    		               {lowIndx, highIndx };
                }
                else
                {
                    // Bodies not on this page still get a {-1, -1} range and stay in realRow; the
                    // row is added only when at least one of its bodies appears.
                    indexRange = new int[]
                    		               {-1, -1 };
                }
                realRow.add(bodyName);
                page.getPageRows().put(bodyName, indexRange);
            }

            if (add)
            {
                page.getBodies().add(realRow);
            }
        }
        
        if(pageNo == totalPages){
        	page.setFooterHeight(getFooterHeight());
        }
    }
    
    /**
     * Reuses the single template panel, refilling it only when another page is asked for.
     */
    PrintPanel getPageAt(int pageNo){
    	PrintPanel pp = page;
    	if(pp.currentPageNo == pageNo) 
    		return pp;
    	pp.clear();
    	setPageAt(pp, pageNo);
    	return pp;
    }

    private ReportModel getReportModel()
    {
        return model;
    }

    /**
     * Must precede any page query: it clears the page lists and cached count and rebuilds the
     * template panel from the new model's footer and page-number heights.
     */
    void setModel(ReportModel newModel)
    {
        if (newModel == null)
        {
            throw new NullPointerException("ReportModel can't be null.");
        }

        model = newModel;
        model.endTotal();
        
        refreshPageNoIndx();
        
        page = new PrintPanel(this);
        page.setMinYFooter(getMinYReportFooter());
        page.setTopPageNoH(getTopPageNoVOSHeight());
        page.setBottomPageNoH(getBottomPageNoVOSHeight());
    }

    private int getHeaderHeight()
    {
        int height = 0;
        List list = model.getReportHeaderVOS();
        int n = list.size();
        for (int i = 0; i < n; i++)
        {
            VOData vod = (VOData) list.get(i);
            // Header height is the lowest bottom edge among header elements, taken as getPY0()
            // minus font size plus getVodHeight; 0 with no header elements.
            height = Math.max(height, vod.getPY0() - vod.getFontSize() + (getVodHeight(vod)));
        }
        return height;
    }

    /**
     * the max size of the element's height part on the top.
     * @return int
     */
    private int getTopPageNoVOSHeight()
    {
        int height = 0;
        List list = model.getPageNoVOS();
        int n = list.size();
        for (int i = 0; i < n; i++)
        {
            VOData vodata = (VOData) list.get(i);
            switch (vodata.getIntAppendix())
            {
                case 1:
                case 2:
                    height = Math.max(height, getVodHeight(vodata));
                    break;
            }
        }
        return height;
    }

    /**
     * 页内显示类型。
     * 0：Y值，页局部，前提Y值是按照从上到下排列；
     * 1：Top居上，页局部；
     * 2：Bottom居下，页局部；
     * 3：Even even number Y，页局部，前提Y值是按照从上到下排列（奇偶页隔离）；
     * 4：Even odd number Y，页局部，前提Y值是按照从上到下排列（奇偶页隔离）；
     * @param vod a VOData
     * @return int the height of a element'text or image.
     */
    static int getVodHeight(VOData vod)
    {
    	// margin is the gap left by getPY0() minus font size above getY0(); when positive it is
    	// taken off both sides of the returned height.
    	int margin = vod.getPY0() - vod.getFontSize() - vod.getY0();
        int height = vod.getHeight();
    	if(vod.getVotype() == 2 
    			&& vod.getIntAppendix2() == 0){
    		String txt = vod.getValue();
    		if(txt != null && txt.length() > 0){
    			Font font = vod.getFont();
    			int l = ZCToolKits.getStringLength(font, txt);
    			int width = vod.getWidth() - margin;
    			if(l > width){
    				int cnt = ZCToolKits.getRowsInWidth(font, txt, width, null);
					
					FontRenderContext frc = new FontRenderContext(font.getTransform(), false, false);
					int h = (int) (font.getLineMetrics(txt, frc).getHeight() * (cnt + 1));
					if(h > height){
						vod.setHeight(h + (margin << 1));
						height = h + (margin << 1);
					}
    			}
    		}
    		vod.setIntAppendix2(1);
    	}
    	if(margin > 0){
    		height -= (margin << 1);
    	}
    	
    	return height;
    }

    /**
     * the max size of the element's height part on the bottom.
     * @return int
     */
    private int getBottomPageNoVOSHeight()
    {
        int height = 0;
        List list = model.getPageNoVOS();
        int n = list.size();
        for (int i = 0; i < n; i++)
        {
            VOData vodata = (VOData) list.get(i);
            switch (vodata.getIntAppendix())
            {
                case 0:
                case 3:
                case 4:
                	height = Math.max(height, getVodHeight(vodata));
                    break;
            }
        }
        return height;
    }

    private VOData getMinYReportFooter()
    {
        // Strict < keeps the first element on equal Y; null when there are no footer elements.
        int miny = Integer.MAX_VALUE;
        int point = -1;
        List list = model.getReportFooterVOS();
        int n = list.size();
        for (int i = 0; i < n; i++)
        {
            VOData vodata = (VOData) list.get(i);
            if (vodata.getY0() < miny)
            {
                miny = vodata.getY0();
                point = i;
            }
        }
        if (point == -1)
        {
            return null;
        }
        return (VOData) list.get(point);
    }

    private int getFooterHeight()
    {
        // Footer height runs from the topmost footer element's Y0 to the lowest bottom edge of
        // any, plus one line for the page total when printed; with no footer elements it is 0 or
        // that one line.
        int minY = 0;
        int maxY = 0;
        VOData minvodata = getMinYReportFooter();
        if (minvodata != null)
        {
            minY = minvodata.getY0();
            List list = model.getReportFooterVOS();

            int n = list.size();
            for (int i = 0; i < n; i++)
            {
                VOData vodata = (VOData) list.get(i);
                maxY = Math.max(maxY, vodata.getPY0() - vodata.getFontSize() + (getVodHeight(vodata)));
            }
        }
        if (model.printPageTotal())
        {
            return model.getStandLineHeight() + (maxY - minY);
        }
        return maxY - minY;
    }
}
