/*
 * Builds a Swing pane that imports rows from a chosen sheet of an .xls workbook (read with jxl)
 * into a PartialImportTask. The header row is matched against columnFieldMap and keys to pick the
 * sheet columns and their target fields. Each data row is converted with getValue and skipped when
 * a key cell is empty. When duplicateFields is set, a row is split into one record per repeated
 * column group. Records go to the task in batches of 100 on a background thread started by
 * CommandAction, with a progress monitor and a final table of rejected lines. The open workbook is
 * shared between sheet loading, import and removeNotify.
 */
package com.zaldeza.tools.sjdr.client;

import com.zaldeza.frame.client.LocalSetting;
import com.zaldeza.swing.FileField;
import com.zaldeza.tools.sjdr.data.ErrLineInfo;
import com.solrinix.file.ZCFileFilter;
import com.solrinix.frame.client.CloseAction;
import com.solrinix.swing.ComboItem;
import com.solrinix.swing.OrderableTable;
import com.solrinix.swing.RWTableModel;
import com.solrinix.swing.RangePane;
import com.solrinix.swing.TextFieldGroup;
import com.solrinix.swing.ZCAction;
import com.solrinix.swing.ZCButton;
import com.solrinix.swing.ZCFixPanel;
import com.solrinix.swing.ZCIntTextField;
import com.solrinix.util.ResourceLoader;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.ProgressMonitor;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import jxl.Cell;
import jxl.CellType;
import jxl.DateCell;
import jxl.NumberCell;
import jxl.Sheet;
import jxl.Workbook;

public class DataImportPane extends JPanel {

    /**
     * MessageFormat template: {0} is the key columns in red, {1} the other mapped columns, and {2}
     * the keys joined with " ＋ ". All three come from keyList in the constructor.
     */
    private final String tip = "导入步骤："
            + "<ol>"
            + "<li>选择需要导入的数据所在的Excel文档"
            + "<li>选择存放目标数据的工作表"
            + "<li>点击完成，开始导入"
            + "</ol>"
            + "要求选定的工作表第一行中定义了如下数据列"
            + "(<font color=red>红色</font>为必填项)："
            + "<blockquote>{0}, {1}</blockquote>"
            + "需要保证以下关键列中的数据唯一，且不能有空值："
            + "<blockquote>{2}</blockquote>";

    /**
     * Receives notifyImportBegin once, then startImportData once per batch, then notifyImportEnd
     * once, unless the import stops before reading data.
     */
    private final PartialImportTask task;
    /**
     * Maps header text to a target field. A map key ending in "*" marks a required column: it is
     * shown in red and matched against header text without the star.
     */
    private final Map columnFieldMap;
    /**
     * Maps each key column header to its field. Every key header must be present in the sheet, and
     * each imported row needs a non-empty value in all of them.
     */
    private final Map keys;
    private final JButton butFinish = new ZCButton("完成(F)", ResourceLoader.createImageIcon(null, "finish"));
    private final JButton cmdClose = new ZCButton(new CloseAction());
    private final FileField txtExcelFile;
    private final JComboBox comSheet = new JComboBox();
    /**
     * 1-based sheet row numbers. Both have a minimum of 2 because row 1 holds the column names;
     * their maximums are set to the sheet's row count when a sheet is selected.
     */
    private final ZCIntTextField txtStartRow = new ZCIntTextField(2, Integer.MAX_VALUE, 10),
            txtEndRow = new ZCIntTextField(2, Integer.MAX_VALUE, 10);

    private final RangePane rowsRange = new RangePane(new JTextField[]{txtStartRow, txtEndRow});
    public TextFieldGroup tfgToBindCommandFinish;

    /**
     * When selected, this flag is passed to the task, and the import goes on through batches that
     * report errors.
     */
    private JCheckBox chkIngoreError;

    public DataImportPane(PartialImportTask task, Map keys,
                          Map columnFieldMap, Component paneOtherInputs) {
        this.task = task;
        this.keys = keys;
        this.columnFieldMap = columnFieldMap;
        // This local tip shadows the template field and holds the filled-in HTML shown in the help
        // pane.
        String tip = MessageFormat.format(this.tip,
                new Object[]{keyList(keys, ", ", true), keyList(columnFieldMap, ", ", false), keyList(keys, " ＋ ", true)});

        txtExcelFile = new FileField(new ZCFileFilter("xls", "Excel 文件"), false);
        // The user's last import directory, if one is stored under "options.import.dir", becomes
        // the starting folder of the file chooser.
        String defaultDir = (String) LocalSetting.getInstanceForCurrentSystemAndUser().getValue("options.import.dir");
        if (defaultDir != null) {
            txtExcelFile.setDefaultDirectory(new File(defaultDir));
        }
        // Finish starts disabled; the TextFieldGroup built below ties it to the file field and the
        // sheet combo.
        butFinish.setEnabled(false);

        // Defaults the start row to its minimum (2), the first row below the header.
        txtStartRow.setText(Long.toString(txtStartRow.getMin()));
        txtStartRow.setHorizontalAlignment(SwingConstants.CENTER);
        txtEndRow.setHorizontalAlignment(SwingConstants.CENTER);

        // One listener serves the finish button, the file name field and the sheet combo;
        // CommandAction tells them apart by event source.
        ActionListener listener = new CommandAction();
        butFinish.addActionListener(listener);
        txtExcelFile.getFileNameInputField().addActionListener(listener);
        comSheet.addActionListener(listener);
        tfgToBindCommandFinish = new TextFieldGroup(new JComponent[]{txtExcelFile, comSheet}, butFinish);

        JTextPane txtZy = new JTextPane();
        txtZy.setContentType("text/html");
        JScrollPane jsp = new JScrollPane(txtZy);
        jsp.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        jsp.setPreferredSize(new Dimension(500, 220));
        txtZy.setText(tip);
        txtZy.setEditable(false);

        ZCFixPanel fp = new ZCFixPanel();
        fp.addComToModel(new JLabel("数据导入说明"));
        fp.newLine();
        fp.addComToModel(jsp, 4, 1, 1);
        fp.newLine();
        JLabel lbl;
        fp.addComToModel(lbl = new JLabel("存储数据的文件(L)"));
        fp.addComToModel(txtExcelFile, 3, true);
        lbl.setLabelFor(txtExcelFile.getFileNameInputField());
        lbl.setDisplayedMnemonic(ZCAction.getMnemonic(lbl.getText()));
        fp.newLine();

        fp.addComToModel(lbl = new JLabel("存储数据的工作表(H)"));
        fp.addComToModel(comSheet, true);
        lbl.setLabelFor(comSheet);
        lbl.setDisplayedMnemonic(ZCAction.getMnemonic(lbl.getText()));

        fp.newLine();
        fp.addComToModel(lbl = new JLabel("待导入数据行范围(R)"));
        fp.addComToModel(rowsRange);
        txtStartRow.setMinimumSize(txtStartRow.getPreferredSize());
        txtEndRow.setMinimumSize(txtEndRow.getPreferredSize());
        lbl.setLabelFor(txtStartRow);
        lbl.setDisplayedMnemonic(ZCAction.getMnemonic(lbl.getText()));

        fp.addComToModel(chkIngoreError = new JCheckBox("跳过出错行(N)"));
        chkIngoreError.setMnemonic(ZCAction.getMnemonic(chkIngoreError.getText()));
        fp.newLine();

        // Extra caller-supplied inputs get their own separated, labelled row only when given.
        if (paneOtherInputs != null) {
            fp.addComToModel(new JPopupMenu.Separator(), 4, true);
            fp.newLine();
            fp.addComToModel(lbl = new JLabel("其它关键参数："));
            fp.addComToModel(paneOtherInputs, 3, true);
            fp.newLine();
        }

        fp.addComToModel(new JPopupMenu.Separator(), 4, true);

        this.setLayout(new BorderLayout());
        this.add(fp.getSubPane(), BorderLayout.CENTER);
        this.add(ZCFixPanel.getButtonPane(new Component[]{butFinish, cmdClose}), BorderLayout.SOUTH);
    }

    /**
     * Builds the map reflectively as a LinkedHashMap, so keys keep insertion order and keyList and
     * the missing-column list follow that order. If the class cannot be loaded it falls back to a
     * TreeMap, which orders keys by sort order instead.
     */
    public static final Map createEmptyMap() {
        try {
            return (Map) Class.forName("java.util.LinkedHashMap").newInstance();
        } catch (Exception ex) {
            return new TreeMap();
        }
    }

    /**
     * Runs the import off the event thread. The importing flag drops further Finish clicks until
     * run() returns.
     */
    class CommandAction extends ZCAction implements Runnable {
        boolean importing = false;

        public void actionPerformed(ActionEvent e) {
            if (butFinish == e.getSource()) {
                if (importing) {
                    return;
                }
                importing = true;
                new Thread(this, "import data").start();
            } else if (comSheet == e.getSource()) {
                // A new sheet selection resets the end row to the sheet's last row and caps both
                // row fields at that count. A cleared selection blanks the end row.
                Sheet sheet = getSelectedSheet();
                if (sheet == null) {
                    txtEndRow.setText(null);
                } else {
                    txtEndRow.setMax(sheet.getRows());
                    txtEndRow.setText(Long.toString(sheet.getRows()));
                    txtStartRow.setMax(txtEndRow.getMax());
                }
            } else {
                // Any other source is the file name field, so the sheet list is reloaded from the
                // file.
                fetchAvailableSheets();
            }
        }

        /**
         * Exceptions are only printed. importing is reset after startImport returns or throws, so
         * Finish works again either way.
         */
        public void run() {
            try {
                startImport();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            importing = false;
        }
    }

    /**
     * Joins the map keys with concatString. Keys ending in "*" lose the star and are wrapped in
     * red; when mustInput is true every key is red. Example: keys "Code", "Name*" with ", " and
     * false give "Code, <font color=red>Name</font>".
     */
    private String keyList(Map map, String concatString, boolean mustInput) {
        StringBuffer list = new StringBuffer();
        Iterator keys = map.keySet().iterator();
        while (keys.hasNext()) {
            if (list.length() > 0) {
                list.append(concatString);
            }
            String key = (String) keys.next();
            boolean hasMustInputMark = key.endsWith("*");
            if (hasMustInputMark || mustInput) {
                if (hasMustInputMark) {
                    key = key.substring(0, key.length() - 1);
                }
                list.append("<font color=red>").append(key).append("</font>");
            } else {
                list.append(key);
            }
        }
        return list.toString();
    }

    /**
     * Converts one cell for import. A null cell gives "", which the key check treats as empty.
     * Dates become Date. Numbers become BigDecimal rounded half-up to at most 6 decimals: new
     * BigDecimal(0.1) has a long binary expansion and becomes 0.100000, while 3.0 stays 3.
     * Everything else is the trimmed cell text.
     */
    static Object getValue(Cell cell) {
        if (cell == null) {
            return "";
        }
        Object result;
        CellType type = cell.getType();
        if (type == CellType.DATE) {
            result = ((DateCell) cell).getDate();
        } else if (type == CellType.NUMBER) {
            BigDecimal decimal = new BigDecimal(((NumberCell) cell).getValue());
            if (decimal.scale() > 6) {
                decimal = decimal.setScale(6, BigDecimal.ROUND_HALF_UP);
            }
            result = decimal;
        } else {
            //这种情况下， yyyy-mm-dd或yyyy/mm/dd格式的日期数据也会按照字符串的格式导入
            String txt = cell.getContents();
            if (txt != null) {
                result = txt.trim();
            } else {
                result = txt;
            }
        }
        return result;
    }

    /**
     * The workbook whose sheets fill comSheet. It is closed before another file is opened and when
     * the pane is removed.
     */
    private transient Workbook workbook;

    /**
     * An empty file name just empties the combo. Otherwise the file is opened and only sheets with
     * at least one row are listed, keyed by their Sheet object.
     */
    private void fetchAvailableSheets() {
        String fileName = txtExcelFile.getText();
        if (fileName.length() == 0) {
            comSheet.removeAllItems();
        } else {
            try {
                if (workbook != null) {
                    workbook.close();
                }
                Workbook book = workbook = Workbook.getWorkbook(new File(fileName));
                int cntSheets = book.getNumberOfSheets();
                Object[] sheetItems = new Object[cntSheets];
                int validSheetCount = 0, sheetIndex = 0;
                while (sheetIndex < cntSheets) {
                    Sheet currentSheet = book.getSheet(sheetIndex++);
                    if (currentSheet.getRows() > 0) {
                        sheetItems[validSheetCount++] = new ComboItem(currentSheet, currentSheet.getName());
                    }
                }
                // Trims the array when sheets were skipped. Example: 3 sheets with the middle one
                // empty gives validSheetCount 2 and a 2-item array.
                if (sheetIndex > validSheetCount) {
                    Object[] trimmedItems = new Object[validSheetCount];
                    System.arraycopy(sheetItems, 0, trimmedItems, 0, validSheetCount);
                    sheetItems = trimmedItems;
                }
                comSheet.setModel(new DefaultComboBoxModel(sheetItems));
                if (validSheetCount > 0) {
                    // Clearing first makes selecting the last listed sheet a change from no
                    // selection, so CommandAction resets the row range for it.
                    comSheet.setSelectedIndex(-1);//清理
                    comSheet.setSelectedIndex(validSheetCount - 1);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                comSheet.removeAllItems();
                ZCFixPanel.showMessageDialog(this, "文件读取错误", ex.toString());
            }
        }
    }

    /**
     * Closes the workbook when the pane leaves its container hierarchy.
     */
    public void removeNotify() {
        super.removeNotify();
        if (workbook != null) {
            workbook.close();
        }
    }

    /**
     * Each combo item carries its Sheet as its id.
     */
    private Sheet getSelectedSheet() {
        if (comSheet.getSelectedItem() == null) {
            return null;
        } else {
            return (Sheet) ((ComboItem) comSheet.getSelectedItem()).getId();
        }
    }

    /**
     * Runs on the import thread. It checks the header, converts the row range, splits duplicate
     * groups and sends batches to the task. On normal completion it reports a success count or a
     * table of errors.
     */
    void startImport() {
        Sheet sheet = getSelectedSheet();
        // 0-based row index; row 0 is the header.
        int rowIndex = 0;

        // The end row is 1-based and inclusive, so the same number is the exclusive 0-based bound;
        // when it is empty, every sheet row is used. A value below 2 means there is no data row
        // below the header.
        int maxRowIndex = txtEndRow.getText().length() > 0 ? Integer.parseInt(txtEndRow.getText()) : sheet.getRows();
        if (maxRowIndex < 2) {
            ZCFixPanel.showMessageDialog(this, "没有需要导入数据行或第一行为空");
            return;
        }
        Cell[] columnNamesRow = sheet.getRow(rowIndex);
        if (columnNamesRow == null) {
            return;
        }
        Vector columnNames;
        int firstColumn = 0;
        int lastColumn = columnNamesRow.length;
        columnNames = new Vector(lastColumn - firstColumn);
        LinkedList tableFields = new LinkedList();//表字段
        // Maps each matched column's position in the matched sequence to its sheet column.
        // Example: headers [Code, Junk, Name] with Junk unmapped give columns {0, 2} and
        // tableFields [field of Code, field of Name].
        int[] columns = new int[lastColumn - firstColumn];//columns[0]保存第一个有效列号，以此类推

        int cntAllColumns = 0;
        int cntKeyColumns = 0;
        int[] keyColumnsIndex = new int[keys.size()];//关键列在有效列序列中的位置
        for (int columnIndex = firstColumn; columnIndex < lastColumn; columnIndex++) {

            String columnName = columnNamesRow[columnIndex].getContents();
            //有可能为空
            if (columnName == null) {
                continue;
            }
            columnName = columnName.trim();
            // Lookup order: exact header in columnFieldMap, then the header plus "*", then keys.
            String field = (String) columnFieldMap.get(columnName);
            if (field == null) {
                field = (String) columnFieldMap.get(columnName + "*");
            }
            if (field == null) {
                field = (String) keys.get(columnName);
            }
            if (field != null) {
                columns[cntAllColumns] = columnIndex;
                columnNames.add(columnName);
                tableFields.add(field);
                // Stores the key's position in the matched sequence, not its sheet column, because
                // row values are read into that sequence.
                if (keys.containsKey(columnName)) {
                    keyColumnsIndex[cntKeyColumns++] = cntAllColumns;
                }
                cntAllColumns++;
            }
        }
        // Every key column must appear in the header, or nothing is imported.
        if (cntKeyColumns != keys.size()) {
            ZCFixPanel.showMessageDialog(this, "数据导入失败！缺少关键列");
            return;
        }
        // Fewer matches than mapped columns means some are absent. Their names, with stars
        // stripped, are listed, and the user chooses whether to continue.
        if (cntAllColumns < columnFieldMap.size() + keys.size()) {
            StringBuffer notExistsColumns = new StringBuffer();
            Iterator keys = columnFieldMap.keySet().iterator();
            while (keys.hasNext()) {
                String column = (String) keys.next();
                if (column.endsWith("*")) {
                    column = column.substring(0, column.length() - 1);
                }
                if (columnNames.indexOf(column) >= 0) {
                    continue;
                }
                if (notExistsColumns.length() > 0) {
                    notExistsColumns.append(',');
                }
                notExistsColumns.append(column);
            }
            if (!ZCFixPanel.isSure(this, new StringBuilder().append("缺少数据列").append(notExistsColumns).append("\n是否继续？").toString())) {
                return;
            }
        }
        //从文件中读取数据
        rowIndex = (txtStartRow.getText().length() > 0 ? Integer.parseInt(txtStartRow.getText()) - 1 : 1);
        // The start row was converted to a 0-based index (empty means 1). Example: start 2, end 10
        // gives rowIndex 1 and maxRowIndex 10, which reads sheet rows 2 to 10, 9 records.
        if (maxRowIndex <= rowIndex) {
            ZCFixPanel.showMessageDialog(this, "终止行数必须不能小于起始行数");
            txtEndRow.requestFocus();
            return;
        }

        //处理重复列：只保留第一组重复列的字段，每组重复列的数据各成一条记录
        int startIndexOfDuplicateColumn = 0;
        // Field names forming one group that may repeat across the sheet; the array is empty
        // unless setDuplicateFields was called.
        String[] duplicateFields = this.duplicateFields;
        int dupFieldCount = duplicateFields.length;
        int duplicateColumnsCopies = 0;//重复列的组数
        int dupScan;
        // Every position whose field equals the group's first field must be followed by the rest
        // of the group, in order, or the import stops with a message. Each complete match counts
        // one copy, and the first copy's position is kept.
        if (dupFieldCount > 0) {
            int x;//重复列中的字段位置
            for (dupScan = startIndexOfDuplicateColumn; dupScan < cntAllColumns; dupScan++) {
                x = 0;
                if (tableFields.get(dupScan).equals(duplicateFields[x])) {
                    if (duplicateColumnsCopies == 0) {
                        startIndexOfDuplicateColumn = dupScan;
                    }
                    //判断是否能完全匹配
                    for (x++; x < dupFieldCount; x++) {
                        if (++dupScan < cntAllColumns && tableFields.get(dupScan).equals(duplicateFields[x])) {
                            continue;
                        }
                        ZCFixPanel.showMessageDialog(this, "重复列必须靠一起，且顺序相同");
                        return;
                    }
                    duplicateColumnsCopies++;
                }
            }
            // Drops the field names of every copy after the first, working backwards so earlier
            // indexes don't shift. Example: start 2, group size 2, 3 copies removes positions 7
            // down to 4.
            for (dupScan = startIndexOfDuplicateColumn + duplicateColumnsCopies * dupFieldCount - 1; dupScan >= startIndexOfDuplicateColumn + dupFieldCount; dupScan--) {
                tableFields.remove(dupScan);
            }
        }

        String[] fields = (String[]) tableFields.toArray(new String[]{});
        final int SIZE_PER_RUN = 100;
        int recordCount = maxRowIndex - rowIndex;
        // Expected batch count, with each row yielding one record per copy. Example: 250 rows with
        // 3 copies gives ceil(750/100) = 8. The monitor's maximum is one higher because progress
        // starts at 1.
        final int RUN_COUNT = (int) Math.ceil(recordCount * (double) Math.max(1, duplicateColumnsCopies) / SIZE_PER_RUN);

        //分批导入，并显示进度条
        ProgressMonitor pb = new ProgressMonitor(this, "分批导入", "\n\n\n", 0, RUN_COUNT + 1);
        // Shows the progress dialog without the usual delay.
        pb.setMillisToDecideToPopup(0);
        pb.setMillisToPopup(pb.getMillisToDecideToPopup());
        int runs = 1;
        pb.setProgress(runs);

        int start = rowIndex;

        boolean ignoreError = chkIngoreError.isSelected();
        Vector errorInfoRows = new Vector();
        int realRowsCountImported = 0;

        boolean ok = true;

        try {
            List data = new ArrayList(SIZE_PER_RUN);
            task.notifyImportBegin(recordCount);
            // The buffer for split records. It is cloned before each reuse, so records already
            // added to data keep their own arrays.
            Object[] cellsValueCopy = null;
            for (; ; ) {
                Object[] cellsValue = new Object[cntAllColumns];
                for (int cellIdx = 0; cellIdx < cntAllColumns; cellIdx++) {
                    cellsValue[cellIdx] = getValue(sheet.getCell(columns[cellIdx], rowIndex));//从原始表格提取数据
                }
                rowIndex++;
                //关键字段不允许为空
                boolean add = true;
                int cellIdx = 0;
                for (; cellIdx < keyColumnsIndex.length; cellIdx++) {
                    Object value = cellsValue[keyColumnsIndex[cellIdx]];
                    //关键列为空则忽略该行
                    if (value == null || "".equals(value)) {
                        add = false;
                        break;
                    }
                }
                if (add) {
                    // Builds one record per copy, from the last copy to the first. Each record is
                    // the cells before the groups, then that copy's cells, then the cells after
                    // all copies. Example: [a,b,x1,y1,x2,y2,c] with start 2, size 2, 2 copies
                    // yields [a,b,x2,y2,c] then [a,b,x1,y1,c].
                    if (duplicateColumnsCopies > 1) {
                        boolean first = true;
                        for (int x = duplicateColumnsCopies - 1; x >= 0; x--) {
                            cellIdx = startIndexOfDuplicateColumn + x * dupFieldCount;
                            if (cellsValueCopy == null) {
                                cellsValueCopy = new Object[cellsValue.length - (dupFieldCount * (duplicateColumnsCopies - 1))];
                            } else {
                                cellsValueCopy = (Object[]) cellsValueCopy.clone();
                            }
                            if (first) {
                                //0..start
                                System.arraycopy(cellsValue, 0, cellsValueCopy, 0, startIndexOfDuplicateColumn);
                                //(start + dupLen)..
                                System.arraycopy(cellsValue, startIndexOfDuplicateColumn + dupFieldCount * duplicateColumnsCopies, cellsValueCopy, startIndexOfDuplicateColumn + dupFieldCount, cellsValue.length - (startIndexOfDuplicateColumn + dupFieldCount * duplicateColumnsCopies));
                                first = false;
                            }
                            //blockPos..blockPos+dupLen
                            System.arraycopy(cellsValue, cellIdx, cellsValueCopy, startIndexOfDuplicateColumn, dupFieldCount);
                            data.add(cellsValueCopy);
                        }
                    } else {
                        data.add(cellsValue);
                    }
                }
                // Sends a batch when 100 records are pending or the last row has been read.
                if (data.size() == SIZE_PER_RUN || rowIndex == maxRowIndex) {
                    int length;
                    // length is the number of rows covered by this batch, used only in the
                    // progress note.
                    if (start + SIZE_PER_RUN > maxRowIndex) {
                        length = maxRowIndex - start;
                    } else {
                        length = SIZE_PER_RUN;
                    }
                    pb.setNote(new StringBuilder().append("<html>正在处理第").append(start + 1).append("～").append(start + length + 1).append("行<br>共计行数：").append(recordCount).toString());
                    // The task returns the rejected lines; null or empty means the whole batch was
                    // accepted.
                    ErrLineInfo[] errors = task.startImportData(fields, data, ignoreError);
                    if (errors == null || errors.length <= 0) {
                        realRowsCountImported += data.size();
                    } else {
                        // Without ignoreError, runs is pushed to RUN_COUNT so the increment below
                        // ends the loop; only the first error's line number is added to the count.
                        if (!ignoreError) {
                            runs = RUN_COUNT;//设到最后一次处理行
                            realRowsCountImported += errors[0].getLineNo();
                        } else {
                            realRowsCountImported += data.size();
                        }
                        for (int index = 0; index < errors.length; index++) {
                            Vector lineInfo = new Vector(3);
                            int lineNo = errors[index].getLineNo();
                            // Error line numbers are 1-based positions in data. Out-of-range
                            // numbers are listed with a blank row number and blank data. Otherwise
                            // the row number is start + lineNo: start 1, lineNo 3 gives 4, which
                            // is sheet row 4 when no row in the batch was skipped or split.
                            if (lineNo < 1 || lineNo > data.size()) {//行号越界
                                lineInfo.add("");
                                lineInfo.add(errors[index].getErrorMsg());
                                lineInfo.add("");
                            } else {
                                lineInfo.add(new Integer(start + lineNo));
                                lineInfo.add(errors[index].getErrorMsg());
                                lineInfo.add(toCvsString((Object[]) data.get(lineNo - 1)));
                            }
                            errorInfoRows.add(lineInfo);
                        }
                    }
                    runs++;
                    pb.setProgress(runs);//表示处理一次
                    // Advances by 100 rows, so the notes and row numbers assume full batches.
                    start += SIZE_PER_RUN;
                    data.clear();
                }
                // Stops after the last row, after the batch limit, or when the user cancels the
                // monitor.
                if (rowIndex >= maxRowIndex || runs > RUN_COUNT || pb.isCanceled()) {
                    break;
                }
            }
            // Closes the progress monitor when the loop ended normally.
            if (runs <= RUN_COUNT) {
                pb.setProgress(pb.getMaximum());
            }
        } catch (Exception ex) {
            ZCFixPanel.showMessageDialog(this, ex.getMessage(), JOptionPane.ERROR_MESSAGE);
            pb.setProgress(pb.getMaximum());
            ok = false;
        }
        // With no collected errors, the task gets the ok flag and count; the success message
        // appears only when ok.
        if (errorInfoRows.size() < 1) {
            task.notifyImportEnd(ok, realRowsCountImported);
            if (ok) {
                ZCFixPanel.showMessageDialog(this, new StringBuilder().append("成功导入 ").append(realRowsCountImported).append(" 行").toString());
            }
            return;
        }

        Vector msgColumnNames = new Vector(3);
        msgColumnNames.add("行号");
        msgColumnNames.add("错误描述");
        // The third column title lists the matched header names in the same order as the CSV data
        // in each row.
        msgColumnNames.add(new StringBuilder().append("原始数据 依次为：").append(toCvsString(columnNames.toArray())).toString());

        RWTableModel tm = new RWTableModel(msgColumnNames, 0);
        tm.setColumnClass(0, Number.class);
        OrderableTable table = new OrderableTable(tm);
        table.setVisibleRowCount(Math.min(30, errorInfoRows.size() + 1));
        table.setOrderable(false);//不允许排序
        tm.setDataVector(errorInfoRows);
        final String tip = new StringBuilder().append("共处理记录").append(realRowsCountImported).append("条").append("\n").append("其中出现错误的有").append(errorInfoRows.size()).append("条").toString();
        // The dialog is posted to the event thread because this method runs on the import thread.
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {

                JOptionPane.showMessageDialog(DataImportPane.this, new Object[]{tip, new JScrollPane(table)});
            }
        });
        // Reported as failed, with the collected error count taken off the processed count.
        task.notifyImportEnd(false, realRowsCountImported - errorInfoRows.size());
    }

    /**
     * Joins the values with commas and writes null as empty, with no quoting. Example: [1, null,
     * "x"] gives "1,,x".
     */
    private static String toCvsString(Object[] array) {
        StringBuffer ret = new StringBuffer();
        for (int i = 0; i < array.length; i++) {
            if (i > 0) {
                ret.append(",");
            }
            ret.append(array[i] != null ? array[i] : "");
        }
        return ret.toString();
    }

    public JComboBox getSheetsComboBox() {
        return comSheet;
    }

    /**
     * Empty by default, which means no column groups are split.
     */
    private String[] duplicateFields = new String[0];

    /**
     * Rejects an odd number of names, so the group size used by startImport is always even. It
     * takes effect on the next import.
     */
    public void setDuplicateFields(String[] fields) {
        if ((fields.length & 1) == 1) {
            throw new IllegalArgumentException("成员个数必须是2的倍数");
        }
        duplicateFields = fields;
    }

    /**
     * Hides and disables the sheet combo and its label.
     */
    public void 不允许选取工作表() {
        disableInputs(comSheet);
    }

    /**
     * Hides and disables the row range inputs and their label.
     */
    public void 不允许选择行范围() {
        disableInputs(rowsRange);
    }

    /**
     * Scans x's siblings for x directly preceded by a JLabel, then disables and hides both. If x
     * is the first child or is not preceded by a label, nothing changes. Example: siblings [label,
     * comSheet] match at position 1.
     */
    private static void disableInputs(Component x) {
        Component[] comps = x.getParent().getComponents();
        int pos = 1;
        while (pos < comps.length) {
            Component c = comps[pos];
            if (c != x || !((c = comps[pos - 1]) instanceof JLabel)) {
                pos++;
                continue;
            }
            x.setEnabled(false);
            x.setVisible(false);
            c.setEnabled(false);
            c.setVisible(false);
            break;
        }
    }

}
