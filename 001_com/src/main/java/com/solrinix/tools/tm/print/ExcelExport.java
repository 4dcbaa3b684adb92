/*
 * Exports a TicketModel layout to an Excel sheet through jxl, after asking the user for a target
 * file. saveAsExcelFile opens the stream and calls writeSheet. writeSheet first calls prepare,
 * which drops objects outside the printable area, sorts the column objects by X and the other
 * objects by Y, and groups everything into rows keyed by Y. writeSheet then walks those rows in
 * ascending Y and writes one sheet row per entry. The exception is the row holding the column
 * objects, where each column's values also fill the rows below it. getPreferredColumnNo lines an
 * object up with a column by X, and createCell picks a blank, number or label cell.
 */
package com.solrinix.tools.tm.print;

import com.zaldeza.frame.client.LocalSetting;
import com.solrinix.design.data.PageData;
import com.solrinix.design.data.VOData;
import com.solrinix.file.FileUtil;
import com.solrinix.file.ZCFileFilter;
import com.solrinix.tools.tm.data.TicketModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Rectangle;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.format.Alignment;
import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.format.CellFormat;
import jxl.format.Colour;
import jxl.format.Pattern;
import jxl.write.Blank;
import jxl.write.Label;
import jxl.write.WritableCell;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

public class ExcelExport
{
	private ExcelExport()
	{
	}
	
	/**
	 * Returns false when the dialog is cancelled, and also when the export throws, after showing
	 * the error. It returns true once the workbook is written. The start folder comes from the
	 * local setting options.export.dir, or the working directory when that setting is absent or
	 * empty.
	 */
	public static boolean saveAsExcelFile(Component parent, TicketModel tm)
	{
		JFileChooser chooser = new JFileChooser();
		chooser.setDialogType(JFileChooser.SAVE_DIALOG);
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		
		// 从本地配置中获取上次选择过的文件夹。
		String defaultDir = (String)LocalSetting.getInstanceForCurrentSystemAndUser()
						.getValue("options.export.dir");
		if (defaultDir == null || defaultDir.length() == 0)
			defaultDir = ".";
		chooser.setCurrentDirectory(new File(defaultDir));
		chooser.setAcceptAllFileFilterUsed(false);
		
		if (tm.getPrintJobName() != null)
			chooser.setSelectedFile(new File(tm.getPrintJobName()));
		chooser.addChoosableFileFilter(new ZCFileFilter("xls", "Excel \u6587\u4ef6"));
		
		int state = chooser.showSaveDialog(parent);
		if (state != JFileChooser.APPROVE_OPTION)
			return false;
		
		File file = chooser.getSelectedFile();
		// Only a name with no dot at all gets an extension: whatever non-null string
		// FileUtil.getDefaultExtention returns is appended directly to the absolute path. A name
		// such as a.b is kept as typed.
		if (file.getName().lastIndexOf('.') < 0)
		{
			String extention = FileUtil.getDefaultExtention(chooser);
			if (extention != null)
				file = new File(file.getAbsolutePath() + extention);
		}
		OutputStream os = null;
		try
		{
			// false means the stream truncates an existing file instead of appending to it.
			os = new FileOutputStream(file.getAbsolutePath(), false); // overwrite
																		// if possible
			writeSheet(os, tm);
		}
		catch (Throwable t)
		{
			// Every Throwable, errors included, is reported in a dialog, using toString when it
			// carries no message.
			t.printStackTrace();
			JOptionPane.showMessageDialog(parent, t.getMessage() == null
						? t.toString() : t.getMessage(), null, JOptionPane.ERROR_MESSAGE);
			return false;
		}
		finally
		{
			// A failing close is swallowed, so a finished export never turns into an exception
			// here.
			try
			{
				if (os != null)
					os.close();
			}
			catch (Exception ex)
			{
			}
		}
		return true;
	}
	
	/**
	 * 获取某一页的可打印区域。
	 * 
	 * @return the printable area of the pages. (No margin area, in scaled size)
	 */
	private static Rectangle getPrintableArea(PageData pd)
	{
		// The area always starts at 0,0 and uses only the imageable width and height, truncated to
		// int.
		int w = ((int)pd.getImageablewidth());
		int h = ((int)pd.getImageableheight());
		int x = 0;
		int y = 0;
		// 0 is PageFormat.LANDSCAPE, the value PageDivider passes to setOrientation, so an
		// imageable area of 500 by 700 becomes 700 by 500.
		if (pd.getPageorient() == 0)
		{
			int temp = w;
			w = h;
			h = temp;
		}
		return new Rectangle(x, y, w, h);
	}
	
	/**
	 * Prunes and reorders columnObjects in place and fills objectsOnDistinctY with lists of
	 * objects per Y. The whole column list is stored under the leftmost column's Y, replacing any
	 * objects grouped there. It returns the largest value count of any remaining column, which
	 * writeSheet uses as the height of the column data block.
	 */
	private static int prepare(TicketModel tm, Map objectsOnDistinctY, List columnObjects)
	{
		Rectangle printableArea = getPrintableArea(tm.getPageConfig());
		
		int i, j;
		
		// Remove the columns which are out of the printable area.
		for (j = columnObjects.size() - 1; j >= 0; j--)
		{
			VOData vod = (VOData) columnObjects.get(j);
			if (PaintHelper.isOutBoundOfPaintableArea(vod, printableArea))
				columnObjects.remove(j);
		}
		// 排列列顺序，是必须的。
		int columnCnt = columnObjects.size();
		VOData lastVod = null;
		VOData firstColumnObject = null;
		// Selection-style sort on getX0, where each pass leaves the smallest X at position j. For
		// X values 30, 10, 20, the list ends as 10, 20, 30.
		for (j = 0; j < columnCnt - 1; j++)
		{
			lastVod = (VOData)columnObjects.get(j);
			for (i = j + 1; i < columnCnt; i++)
			{
				VOData vod = (VOData)columnObjects.get(i);
				if (vod.getX0() < lastVod.getX0())
				{
					columnObjects.set(j, vod);
					columnObjects.set(i, lastVod);
					lastVod = vod;
				}
			}
		}
		
		// 获取最多可能有多少行
		int maxRows = 0;
		for (i = 0; i < columnCnt; i++)
		{
			VOData vod = (VOData)columnObjects.get(i);
			// After the sort, the first column visited is the leftmost one, and its Y later keys
			// the header row.
			if (firstColumnObject == null)
				firstColumnObject = vod;
			int rowCnt = vod.getVecValue().size();
			if (rowCnt > maxRows)
				maxRows = rowCnt;
		}
		
		// Extract the text and sum objects which are inside the printable area.
		List allObjects = new ArrayList(tm.getVods());
		for (i = allObjects.size() - 1; i >= 0; i--)
		{
			VOData vod = (VOData)allObjects.get(i);
			int type = vod.getVotype();
			if (!(type == 1 || type == 2 || //
				type == 4))
				allObjects.remove(i);
			else if (PaintHelper.isOutBoundOfPaintableArea(vod, printableArea))
				allObjects.remove(i);
		}
		int otherObjectsCnt = allObjects.size();
		
		// 按Y值排序，是必须的。
		for (j = 0; j < otherObjectsCnt - 1; j++)
		{
			lastVod = (VOData)allObjects.get(j);
			for (i = j + 1; i < otherObjectsCnt; i++)
			{
				VOData vod = (VOData)allObjects.get(i);
				// An object whose Y differs from the current minimum by 1 to 3 is replaced by a
				// copy snapped to that Y, so both land in one Excel row while the model's object
				// keeps its own Y. With a minimum of 100, an object at 102 becomes a copy at 100,
				// while one at 90 is swapped forward.
				int delta = vod.getY0() - lastVod.getY0();
				if (delta != 0 && delta <= 3 && delta >= -3)
				{ // Excel同一行的单元格位置完全一样。
					try
					{
						vod = (VOData)vod.copy();
						allObjects.set(i, vod);
						vod.setY0(lastVod.getY0());
					}
					catch (CloneNotSupportedException ex)
					{
					}
				}
				else if (delta < 0)
				{
					allObjects.set(j, vod);
					allObjects.set(i, lastVod);
					lastVod = vod;
				}
			}
		}
		
		// 将收集的元素按Y值分行存放
		for (i = 0; i < otherObjectsCnt; i++)
		{
			VOData thisVod = (VOData)allObjects.get(i);
			// Grouping uses the exact Y value, and the TreeMap passed by writeSheet later yields
			// these keys in ascending order.
			Integer y = new Integer(thisVod.getY0());
			List objectsOnY = (List)objectsOnDistinctY.get(y);
			if (objectsOnY == null)
			{
				objectsOnY = new ArrayList(2);
				objectsOnDistinctY.put(y, objectsOnY);
			}
			
			// Keeps each row ordered by X with a 5-unit tolerance, scanning from the end of the
			// row. thisVod goes before an object at least 5 units to its right when the object
			// before that one is at least 5 units to its left, or at the front when there is none;
			// otherwise it is appended. With X 10 and 50 on the row, X 30 goes between them, X 5
			// goes first and X 60 goes last.
			for (j = objectsOnY.size() - 1; j >= 0; j--)
			{
				VOData vod = (VOData)objectsOnY.get(j);
				if (vod.getX0() - thisVod.getX0() >= 5)
				{
					if (j == 0)
						break;
					if (thisVod.getX0() - ((VOData)objectsOnY.get(j - 1)).getX0() >= 5)
						break;
				}
			}
			if (j >= 0)
				objectsOnY.add(j, thisVod);
			else
				objectsOnY.add(thisVod);
		}
		// 所有列都作为第一行。
		if (firstColumnObject != null)
			objectsOnDistinctY.put(new Integer(firstColumnObject.getY0()), columnObjects);
		
		PaintHelper.getFilledSumColumns(allObjects, columnObjects, -1);
		return maxRows;
	}
	
	private static void writeSheet(OutputStream os, TicketModel tm)
					throws WriteException, IOException
	{
		// A TreeMap, so rows are written in ascending Y order.
		Map objectsOnDistinctY = new TreeMap();
		// 获取表头元素。
		List columnObjects = new ArrayList(tm.getCols());
		
		// columnObjects is a copy of tm.getCols, so prepare's pruning and sorting do not change
		// the model's list.
		int maxRows = prepare(tm, objectsOnDistinctY, columnObjects);
		
		int fontSize = 10;
		// Changes jxl's shared static Arial font, which affects every workbook created in the
		// process. uninitialize drops its cached state before the size changes.
		if (WritableWorkbook.ARIAL_10_PT.getPointSize() != fontSize)
		{
			WritableWorkbook.ARIAL_10_PT.uninitialize();
			WritableWorkbook.ARIAL_10_PT.setPointSize(fontSize);
		}
		WorkbookSettings settings = new WorkbookSettings();
		WritableWorkbook book = Workbook.createWorkbook(os, settings);
		String sheetName = tm.getPrintJobName();
		if (sheetName == null)
			sheetName = "Sheet1";
		WritableSheet ws = book.createSheet(sheetName, 0);
		
		// Sheet column j takes the width of the j-th column after prepare's X sort.
		setColumnWidth(ws, columnObjects);
		
		MyCellFormat cellFormat = null;
		String text;
		int rowNo = 0;
		for (Iterator entries = objectsOnDistinctY.entrySet().iterator(); entries.hasNext();)
		{
			Map.Entry oneRow = (Map.Entry)entries.next();
			List objectsOnRow = (List)oneRow.getValue();
			
			int objectCountOnRow = objectsOnRow.size();
			boolean outputAnyObject = false;
			
			String format;
			text = format = "";
			VOData vod, lastVod;
			lastVod = null;
			
			int j, colNo;
			// colNo advances once per object, but getPreferredColumnNo can move it right, and
			// later objects keep counting from the moved position.
			for (j = 0, colNo = 0; j < objectCountOnRow; j++, colNo++)
			{
				vod = (VOData)objectsOnRow.get(j);
				int type = vod.getVotype();
				if (type == 1)
					text = vod.getInfo();
				else if (type == 2)
					text = PaintHelper.getPaintStringOfTextObject(vod, 1, 1);
				else if (type == 3)
				{
					text = vod.getInfo();
					format = "";
					if (vod.getIntAppendix1() == 3)
					{ // date type
						if (text != null)
						{
							// date format has been appended
							int separatorIndex = text.indexOf('\t');
							if (separatorIndex >= 0)
							{
								format = text.substring(separatorIndex + 1);
								text = text.substring(0, separatorIndex);
							}
						}
					}
				}
				else if (type == 4)
				{
					text = PaintHelper.getPaintStringOfSumObject(vod, 1, 1);
				}
				
				if (text == null)
					text = "";
				
				outputAnyObject = true;
				int align = vod.getIntAppendix();
				Font font = vod.getFont();
				int fontSize1 = vod.getFontSize();
				
				// Cells use two points less than the object's font size, so a 12-point object
				// gives a 10-point cell.
				fontSize = fontSize1 - 2;
				// 分配单元格式，头行，数据行和总计行都是不同的单元格
				MyCellFont cf = new MyCellFont(font, fontSize);
				if (type == 3 || font.isBold())
					cf.setBoldStyle(true);
				cellFormat = new MyCellFormat(cf);
				
				// A reference comparison, true only for the row prepare filled with the
				// columnObjects list itself.
				if (columnObjects == objectsOnRow)
				{
					// 给列标题加上框。
					cellFormat.setBorder(Border.ALL, BorderLineStyle.THIN);
				}
				
				if (type == 3 || align == 1)
					cellFormat.setAlignment(Alignment.CENTRE);
				else if (align == 2)
					cellFormat.setAlignment(Alignment.RIGHT);
				
				if (type == 3)
					cellFormat.setBackground(Colour.GRAY_25, Pattern.SOLID);
				
				// 适用于 OpenOffice 和 Excel 的格式。
				int lastColNo = colNo - 1;
				if (colNo > 0 && type != 3)
					colNo = getPreferredColumnNo(colNo, vod, columnObjects);
				// Only votype 4 text is tried as a number.
				ws.addCell(createCell((type == 4 && text.length() > 0),
								text, cellFormat, rowNo, colNo));
				if (colNo - lastColNo > 1 && lastVod != null
								&& lastVod.getVotype() != 4)
					ws.mergeCells(lastColNo, rowNo, colNo - 1, rowNo);
				
				if (type == 3)
				{
					List values = vod.getVecValue();
					int valuesCount = values != null ? values.size() : 0;
					// A column named rowNo with no values still gets maxRows entries, which the
					// loop below fills with 1-based numbers.
					if (valuesCount == 0 && "rowNo".equals(vod.getName()))
						valuesCount = maxRows;
					
					// 按照每行的能够容纳的最大个数，进行换行输出。
					int[] rowCount = TicketModel.getPaintCountPerPage(vod);
					int i = 0, row, column;
					Object o, v;
					// Values fill row-major from the row under the header, with rowCount[1] per
					// sheet row. Five values with rowCount[1] of 2 fill three rows as 2, 2 and 1.
					for (row = 1; i < valuesCount; row++)
					{
						for (column = 0; column < rowCount[1] && i < valuesCount; column++)
						{
							if (values == null || values.size() <= i)
							{
								o = Integer.toString((++i));
							}
							else
								o = values.get(i++);
							v = o;
							text = PaintHelper.getPaintStringOfColumnRowData(vod
											.getIntAppendix1(), format, v);
							
							cf = new MyCellFont(font, fontSize);
							if (font.isBold())
								cf.setBoldStyle(true);
							cellFormat = new MyCellFormat(cf);
							// 所有的罗列连字段都加上框，与Excel上的排列一致。
							cellFormat.setBorder(Border.ALL, BorderLineStyle.THIN);
							if (align == 1)
								cellFormat.setAlignment(Alignment.CENTRE);
							else if (align == 2)
								cellFormat.setAlignment(Alignment.RIGHT);
							
							// Even data rows get a light turquoise fill, so stripes start on the
							// second data row.
							if ((row & 1) == 0)
								cellFormat.setBackground(Colour.LIGHT_TURQUOISE, Pattern.SOLID);
							ws
											.addCell(createCell((align != 0 && text
															.length() > 0), text, cellFormat,
															rowNo + row, colNo + column));
						}
					}
				}
				lastVod = vod;
			}
			if (outputAnyObject)
			{
				// If there are two cells or fewer on the row, the last cell
				// is merged up to the last column.
				if (objectCountOnRow <= 2)
				{
					// colNo - 1 is the last written cell's column because the loop increments
					// colNo once more on exit; that cell is stretched to the last column.
					ws.mergeCells(colNo - 1, rowNo, columnObjects.size() - 1, rowNo);
				}
				// The header row jumps past maxRows + 1 rows, so the next row starts below the
				// column data block.
				if (columnObjects == objectsOnRow)
				{
					// 跳过列数据所占的行。
					rowNo += maxRows + 1;
				}
				else
					rowNo++;
			}
		}
		book.write();
		book.close();
	}
	
	/**
	 * 设置列宽。
	 * 
	 * @param ws
	 * @param columnObjects
	 */
	private static void setColumnWidth(WritableSheet ws, List columnObjects)
	{
		float fontSize = WritableWorkbook.ARIAL_10_PT.getPointSize();
		for (int j = 0; j < columnObjects.size(); j++)
		{
			VOData vod = (VOData)columnObjects.get(j);
			// Integer arithmetic: a width of 77 gives (80 / 8) + 1 = 11 characters, and a width of
			// 0 gives 1.
			int width = (vod.getWidth() + 3) / 8 + 1;
			ws.setColumnView(j, width);
		}
	}
	
	/**
	 * Null or empty text gives a Blank that still carries the format. With maybeNumber, text that
	 * parses as a double, such as 12.50, becomes a Number cell; otherwise it becomes a Label. jxl
	 * takes the column before the row.
	 */
	private static WritableCell createCell(boolean maybeNumber, String text,
					CellFormat cellFormat, int rowNo, int colNo)
	{
		WritableCell o;
		if (text == null || text.length() == 0)
		{
			o = new Blank(colNo, rowNo, cellFormat);
		}
		else if (maybeNumber)
		{
			try
			{
				o = new jxl.write.Number(colNo, rowNo, Double.parseDouble(text), cellFormat);
			}
			catch (NumberFormatException ex)
			{
				o = new Label(colNo, rowNo, text, cellFormat);
			}
		}
		else
		{
			o = new Label(colNo, rowNo, text, cellFormat);
		}
		return o;
	}
	
	/**
	 * 按照对象的X位置，寻找其应当对齐的列。
	 * 
	 * @param normalColumnNo
	 * @param d
	 * @param columnObjects
	 */
	private static int getPreferredColumnNo(int normalColumnNo, VOData d, List columnObjects)
	{
		// Never returns less than normalColumnNo. It returns the column whose X equals the
		// object's X, or the column just left of the first column starting past it. With column X
		// values 0, 50, 100 and 150 and a normalColumnNo of 1: x 120 gives 2, x 100 gives 2, and x
		// 30 keeps 1. With fewer than two columns from normalColumnNo onward, the sequential
		// position is kept.
		int prefer = -1;
		int columnCnt = columnObjects.size();
		if (columnCnt > normalColumnNo + 1)
		{
			int x = d.getX0();
			int column = normalColumnNo;
			VOData lastVod = (VOData)columnObjects.get(column - 1);
			for (; column < columnCnt; column++)
			{
				VOData vod = (VOData)columnObjects.get(column);
				if (vod.getX0() >= x)
				{
					if (column == normalColumnNo)
					{
						prefer = normalColumnNo;
						break;
					}
					if (lastVod.getX0() < x)
					{
						prefer = vod.getX0() == x ? column : column - 1;
						break;
					}
				}
				lastVod = vod;
			}
			// No column starts at or right of x, so column equals columnCnt and the last column is
			// chosen.
			if (prefer == -1)
				prefer = column - 1;
		}
		else
			prefer = normalColumnNo;
		return prefer;
	}
	
	/** 转换颜色，不同的地方定义不同，可能有偏差 */
	private static Colour convertColor(Color javaColor, Color titleRowColor,
					Colour titleRowColour)
	{
		Colour ret = Colour.DEFAULT_BACKGROUND;
		if (Color.red.equals(javaColor))
			ret = Colour.RED;
		else if (titleRowColor != null && titleRowColor.equals(javaColor))
			ret = titleRowColour;
		else if (Color.yellow.equals(javaColor))
			ret = Colour.YELLOW;
		else if (Color.green.darker().equals(javaColor))
			ret = Colour.GREEN;
		else if (Color.green.equals(javaColor))
			ret = Colour.GREEN;
		return ret;
	}
}
