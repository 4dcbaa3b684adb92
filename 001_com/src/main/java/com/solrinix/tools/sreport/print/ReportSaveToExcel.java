/*
 * Writes a ReportModel into a one-sheet Excel workbook using the jxl library. The File overload
 * opens a stream and passes it to the OutputStream overload. That overload creates the workbook
 * and sheet, has writeSheet fill the sheet, and then writes and closes the workbook. writeSheet
 * lays the model's bodies out in bands. The bodies named in one entry of getBodies() sit side by
 * side, each with its header rows from addSubTitleCell and then its data rows. The next band
 * starts below the tallest body of the previous band.
 */
package com.solrinix.tools.sreport.print;

import com.solrinix.tools.sreport.data.BodyTitle;
import com.solrinix.tools.sreport.data.RDataItem;
import com.solrinix.tools.sreport.data.ReportModel;
import com.solrinix.util.StringKit;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import jxl.Workbook;
import jxl.format.Alignment;
import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.format.Colour;
import jxl.format.Pattern;
import jxl.format.VerticalAlignment;
import jxl.write.Blank;
import jxl.write.Label;
import jxl.write.WritableCell;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import jxl.write.biff.CellXFRecord;

/**
 * 保存到EXCEL文件
 */
class ReportSaveToExcel {

    private ReportSaveToExcel() {
    } //这是一个无状态类，不需要实例化

    /**
     * The stream is closed in finally whether or not writing succeeded. An exception from close()
     * is swallowed, so only an exception from writing reaches the caller.
     */
    public static void writeTableData(File file, String sheetName, ReportModel table) throws IOException {
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            writeTableData(out, sheetName, table);
        } finally {
            try {
                if(out != null) out.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Only IOException reaches the caller. A jxl WriteException is printed, the workbook
     * closed, and the error is passed on wrapped in an IOException.
     */
    public static void writeTableData(OutputStream out, String sheetName, ReportModel table) throws IOException {
        WritableWorkbook workbook = null;
        try {
            workbook = Workbook.createWorkbook(out);
            // A null or empty name falls back to "Sheet1", and the sheet is inserted at index 0 of
            // the new workbook.
            if(sheetName == null || sheetName.length() == 0) sheetName = "Sheet1";
            WritableSheet sheet = workbook.createSheet(sheetName, 0);

            writeSheet(sheet, table);
            workbook.write();
            workbook.close();
        } catch (WriteException ex) {
            ex.printStackTrace();
            try {
                workbook.close();
            } catch (IOException | WriteException e) {
            }
            throw new IOException(ex);
        }
    }

    /**
     * 写一个多行多列的工作表
     */
    private static void writeSheet(WritableSheet sheet, ReportModel table) throws WriteException {
        //表头单元格格式
        MyCellFormat headCellFormat = null;
        // Header cells use the report body font in bold, centred horizontally and vertically, with
        // thin borders on all sides and a 25% grey solid fill.
        MyCellFont cellFont = new MyCellFont(table.getReportBodyFont());
        cellFont.setBoldStyle(true);
        headCellFormat = new MyCellFormat(cellFont);

        headCellFormat.setAlignment(Alignment.CENTRE);
        headCellFormat.setVerticalAlignment(VerticalAlignment.CENTRE);
        headCellFormat.setBorder(Border.ALL, BorderLineStyle.THIN);
        headCellFormat.setBackground(Colour.GRAY_25, Pattern.SOLID);

        // Column index 1, the second column, gets a width of 20 characters; the other columns keep
        // jxl's default width.
        sheet.setColumnView(1, 20);

        //数据列格式
        MyCellFormat rowDataFormat = null, rowDataFormatB = null, rowDataFormatR = null;
        // All data formats share one plain font and differ only in borders: B adds a bottom line,
        // R a right line and BR both. Each cell's format is chosen from its item's HLine and VLine
        // flags.
        cellFont = new MyCellFont(table.getReportBodyFont());
        rowDataFormat = new MyCellFormat(cellFont);

        rowDataFormatB = new MyCellFormat(cellFont);
        rowDataFormatB.setBorder(Border.BOTTOM, BorderLineStyle.THIN);

        rowDataFormatR = new MyCellFormat(cellFont);
        rowDataFormatR.setBorder(Border.RIGHT, BorderLineStyle.THIN);

        MyCellFormat rowDataFormatBR = new MyCellFormat(cellFont);
        rowDataFormatBR.setBorder(Border.BOTTOM, BorderLineStyle.THIN);
        rowDataFormatBR.setBorder(Border.RIGHT, BorderLineStyle.THIN);

        WritableCell cell = null;

        //写标题及数据
        int rowNo = 0; //行号对所有表体是连续的
        String bodyN = "";
        List allBodies = table.getBodies();
        List oneRowBodies = null;
        List tempList = null, rowItems = null;
        BodyTitle bt = null;
        RDataItem ritem = null;

        // Each entry of getBodies() is one band: a list of body names whose tables are placed next
        // to each other horizontally.
        int count = allBodies.size();
        for(int i=0; i<count; i++) { //每行
            oneRowBodies = (List)allBodies.get(i);
            int bodyCount = oneRowBodies.size();
            
            // lastRowNo is the band's top row, where every body in the band starts. maxRowNo keeps
            // the lowest row reached so the next band begins under the tallest body. For example,
            // bodies that use 5 and 8 rows starting at row 10 leave rowNo at 18.
            int maxRowNo = 0;
            int lastRowNo = rowNo;
            int colNo = 0;
            
            for(int j=0; j<bodyCount; j++) { //每表体
                bodyN = (String)oneRowBodies.get(j);
                //先处理标题行
                tempList = table.getBodyTitle(bodyN);
                int maxLayers = table.getMaxTitleLayers(bodyN);
                int lastColNo = colNo;
                // The header starts at the body's first column, and the returned leaf-column count
                // moves colNo so the next body in the band starts right after this header's width.
                // The data rows then begin below the header's layer count.
                colNo += addSubTitleCell(sheet, tempList, rowNo, lastColNo, headCellFormat, maxLayers);
                rowNo += table.getMaxTitleLayers(bodyN);
                //再处理记录行
                tempList = table.getRowDataArray(bodyN);
                for(int k=0; k<tempList.size(); k++) { //每表体多个记录行
                    rowItems = (List)tempList.get(k);
                    // Each record row restarts at the body's first column and then advances by
                    // each item's column span.
                    int col = lastColNo;
                    for(int ii=0; ii<rowItems.size(); ii++) { //每记录多个选项
                        ritem = (RDataItem)rowItems.get(ii);
                        String txt = ritem.getShowItem();
                        if(txt == null) txt = "";
                        CellXFRecord cellFormat;
                        if(ritem.isToShowVLine() && ritem.isToShowHLine()) {
                            cellFormat = rowDataFormatBR;
                        } else if(ritem.isToShowHLine()) {
                            cellFormat = rowDataFormatB;
                        } else if(ritem.isToShowVLine()) {
                            cellFormat = rowDataFormatR;
                        } else {
                            cellFormat = rowDataFormat;
                        }
                        
                        // Empty text still becomes a Blank cell that carries the format, so border
                        // lines are drawn on empty cells too.
                        if(txt.length() == 0) {
                            cell = new Blank(col, rowNo, cellFormat);
                        } else {
                            // Text becomes a numeric cell only when the item's align value is not
                            // 2 and StringKit.notNumber does not reject it. If Double.parseDouble
                            // still fails, the text is kept as a label; with align 2, every value
                            // stays text.
                            if(ritem.getAlign() != 2 && txt.length() > 0 && !StringKit.notNumber(txt)) {
                                try {
                                    cell = new jxl.write.Number(col, rowNo, Double.parseDouble(txt), cellFormat);
                                } catch (NumberFormatException ex) {
                                    //说明不是数字，以文字读入
                                    cell = new Label(col, rowNo, txt, cellFormat);
                                }
                            } else {
                                cell = new Label(col, rowNo, txt, cellFormat);
                            }
                        }
                        sheet.addCell(cell);
                        // A wider item is merged across its span after col advances. For example,
                        // a span of 3 written at column 2 moves col to 5 and merges columns 2 to 4
                        // of the current row.
                        col += ritem.getColSpan();
                        if(ritem.getColSpan() > 1) {
                            sheet.mergeCells(col-ritem.getColSpan(), rowNo, col-1, rowNo);
                        }
                    }
                    rowNo++;
                }
                
                if(rowNo > maxRowNo) maxRowNo = rowNo;
                rowNo = lastRowNo; //得到当前横向单元格行
            }
            rowNo = maxRowNo;
        }
    }

    /**
     * Writes one level of header captions at rowNo, starting at colNo, and returns how many leaf
     * columns they cover. A caption with subtitles sits above its children, which a recursive call
     * places one row lower, and is merged across their total width. A caption without subtitles is
     * merged down through maxLayers rows. Recursive calls pass 1 for maxLayers, so leaves below
     * the top level are not merged downward. Example with maxLayers 2, where A is over B and C,
     * followed by D: A goes at (0,0), merged to column 1; B and C go in row 1; D goes at column 2,
     * merged through row 1; the call returns 3.
     */
    private static int addSubTitleCell(WritableSheet sheet, List subTitles, int rowNo, int colNo, CellXFRecord cellFormat, 
        int maxLayers) throws WriteException 
    {
        int n = subTitles.size();
        int cntSubTitle = 0;
        for(int i=0; i<n; i++) {
            BodyTitle bt = (BodyTitle)subTitles.get(i);
            String txt = bt.getCaption();
            sheet.addCell(new Label(colNo, rowNo, txt, cellFormat));
            if(bt.containsSubTitle()) {
                int span = addSubTitleCell(sheet, bt.getSubTitles(), rowNo+1, colNo, cellFormat, 1);
                if(span > 1) sheet.mergeCells(colNo, rowNo, colNo+span-1, rowNo);
                cntSubTitle += span;
                colNo += span;
            } else {
                if(maxLayers > 1) sheet.mergeCells(colNo, rowNo, colNo, rowNo+maxLayers-1);
                cntSubTitle++;
                colNo++;
            }
        }
        return cntSubTitle;
    }
}
