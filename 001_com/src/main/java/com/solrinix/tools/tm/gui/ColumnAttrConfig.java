/*
 * Property dialog for a text column element (ColumnVO) on the template canvas. initData copies the
 * element's geometry, font, title, alignment, gaps, name, row and column limits and preprocessing
 * method into the controls. dataValidate checks the title and name lengths, and updateData writes
 * the edited values back. Position and size are applied only when they respect the element's
 * minimum size and fit inside the canvas. An unparsable character step keeps the old value, and an
 * empty row or column count becomes 0.
 */
package com.solrinix.tools.tm.gui;

import com.solrinix.design.gui.AttrBaseConfig;
import com.solrinix.swing.DoubleDocument;
import com.solrinix.swing.ZCFixPanel;
import com.solrinix.swing.ZCIntTextField;
import com.solrinix.tools.tm.ResourceLoader;

import java.awt.Component;
import java.awt.Font;
import java.util.ResourceBundle;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

final class ColumnAttrConfig extends AttrBaseConfig {

    protected static final ResourceBundle rb = ResourceLoader.getBundle();

    private final JTextArea labelTitle = new JTextArea(3,20);
    private final JComboBox comboAlign = new JComboBox(rb.getStringArray("availableHAlignments"));
    private final JComboBox comboIsCut = new JComboBox(rb.getStringArray("noAndYes"));
    private final JTextField txtVerticalGap = new ZCIntTextField(0L,99999L);
    /**
     * Declared as LabelVO but set only by initData with a ColumnVO. updateData casts it back to
     * ColumnVO, so initData must run before updateData.
     */
    protected LabelVO parent = null;

    //字符间距
    protected JTextField txtCharactersStep = new ZCIntTextField(-99999L,99999L,5);

    //自定义名称
    private final JTextField textName = new JTextField();

    //最大显示行数
    private final JTextField textMaxrow = new JTextField(new DoubleDocument(0.0, 99.0, 2), Integer.toString(ColumnVO.defaultMaxRows), 6);
    //最多显示字符列数
    private final JTextField txtMaxColumns = new JTextField(new DoubleDocument(0.0, 99.0, 2), Integer.toString(1), 6);
    //内容预处理方式
    private final JComboBox cbProcessMethod = new JComboBox(rb.getStringArray("preProcessMethod"));

    //文本之间水平间隙
    private final JTextField txtHorizonalGap = new ZCIntTextField(0L, 99999L);

    /**
     * pack() runs after addItem so the dialog is sized for all the added controls.
     */
    ColumnAttrConfig(Component parent) {
        super(JOptionPane.getFrameForComponent(parent), rb.getString("colProperty"));

        addItem();

        pack();
    }

    public void initData(ColumnVO parent) {
        this.parent = parent;

        setX0(parent.getX());
        setY0(parent.getY());
        setW(parent.getWidth());
        setH(parent.getHeight());
        Font font = parent.getShowFont();

        jfontformat.setSelectedItem(font.getFamily());
        jfontsize.setSelectedItem(String.valueOf(font.getSize()));
        // If the font style, alignment or preprocessing index is outside its list, the exception
        // is ignored and that combo keeps its current choice. The isCut value must be a valid
        // index of the no/yes list.
        try {
            jfonttype.setSelectedIndex(font.getStyle());
        } catch(Exception e) {}

        labelTitle.setText(parent.getShowText());

        comboIsCut.setSelectedIndex(parent.getIsCut());
        try {
            comboAlign.setSelectedIndex(parent.getAlign());
        } catch (Exception ex) {}

        txtVerticalGap.setText(parent.verticalGap);
       
        txtCharactersStep.setText(String.valueOf(parent.getCharactersStep()));

        textName.setText(parent.getTextName());
        textMaxrow.setText(String.valueOf(parent.getMaxRow()));

        try {
            cbProcessMethod.setSelectedIndex(parent.preContentProcessMethod);
        } catch (Exception e) {
        }

        txtMaxColumns.setText(String.valueOf(parent.getMaxColumns()));

        txtHorizonalGap.setText(parent.horizonalGap);
    }
    
    private void addItem() {
        attrPanel.addComToModel(new JLabel(rb.getString("cutForLongText"), SwingConstants.RIGHT));
        attrPanel.addComToModel(comboIsCut, true);

        attrPanel.addComToModel(new JLabel(rb.getString("alignment"), SwingConstants.RIGHT));
        attrPanel.addComToModel(comboAlign, true);

        attrPanel.newLine();
        attrPanel.addComToModel(new JLabel(rb.getString("verticalStep"), SwingConstants.RIGHT));
        attrPanel.addComToModel(txtVerticalGap, true);
        attrPanel.addComToModel(new JLabel(rb.getString("charactersStep"), SwingConstants.RIGHT));
        attrPanel.addComToModel(txtCharactersStep, true);

        attrPanel.newLine();
        attrPanel.addComToModel(new JLabel(rb.getString("horizonalStep"), SwingConstants.RIGHT));
        attrPanel.addComToModel(txtHorizonalGap, true);

        attrPanel.newLine();
        attrPanel.addComToModel(new JLabel(ResourceLoader.getString("title"), SwingConstants.RIGHT));
        attrPanel.addComToModel(new JScrollPane(labelTitle), 3, 1, 1);

        attrPanel.newLine();
        attrPanel.addComToModel(new JLabel(rb.getString("colID"), SwingConstants.RIGHT));
        attrPanel.addComToModel(textName, true);
        attrPanel.addComToModel(new JLabel(rb.getString("rowCount"), SwingConstants.RIGHT));
        attrPanel.addComToModel(textMaxrow, true);

        attrPanel.newLine();
        attrPanel.addComToModel(new JLabel(rb.getString("preProcess"), SwingConstants.RIGHT));
        attrPanel.addComToModel(cbProcessMethod, true);
        attrPanel.addComToModel(new JLabel(rb.getString("columnCount"), SwingConstants.RIGHT));
        attrPanel.addComToModel(txtMaxColumns, true);
    }

    @Override
    protected boolean dataValidate(){
        // Lengths are counted in bytes of the platform default charset after trimming. With a
        // multi-byte charset, a title of fewer than 5000 characters, or an ID of fewer than 20
        // characters, can still be rejected.
        if(labelTitle.getText().trim().getBytes().length>5000){
            ZCFixPanel.showMessageDialog(this, ResourceLoader.getString("tip"), ResourceLoader.getString("labelTitleTooLong"));
            return false;
        }
        if (textName.getText().trim().getBytes().length>20){
            ZCFixPanel.showMessageDialog(this, rb.getString("tip"), rb.getString("IDTooLong"));
            return false;
        }
        return true;
    }
    
    @Override
    protected void updateData() {
        super.updateData();
        ColumnVO parent = (ColumnVO)this.parent;
        int newx = parent.getX();
        int newy = parent.getY();
        int neww = parent.getWidth();
        int newh = parent.getHeight();
        int x = getX0();
        int y = getY0();
        int w = getW();
        int h = getH();
        // A width is taken only if it is at least the minimum and fits within the canvas; a
        // too-small width keeps the old width but may still move x. Example with canvas width 500,
        // minimum width 10 and an element at x 100 with width 50: x 480 with width 30 gives 510,
        // so nothing changes. x 200 with width 5 moves the element to 200 and keeps width 50.
        if (w>=parent.getMinWidth()){
            if (x+w<=parent.getCanvasWidth()){
                newx = x;
                neww = w;
            }
        }else{
            if (x+neww<=parent.getCanvasWidth())
                newx = x;
        }
        // Height and y follow the same rules against the minimum height and the canvas height.
        if (h>=parent.getMinHeight()){
            if (y+h<=parent.getCanvasHeight()){
                newy = y;
                newh = h;
            }
        }else{
            if (newh+y<=parent.getCanvasHeight())
                newy = y;
        }

        parent.setLocation(newx, newy);
        parent.setSize(neww, newh);

        parent.getShowFont();
        parent.setShowFont((String)jfontformat.getSelectedItem(),
                Integer.parseInt((String)jfontsize.getSelectedItem()), jfonttype.getSelectedIndex());

        //去掉尾部空白，头部只去掉除制表符以外的空白
        String title = labelTitle.getText();
        // Trailing characters up to the space character are removed; leading ones are removed
        // until the first tab or visible character. For example, "\n\t abc  " becomes "\t abc".
        int i=title.length()-1;
        while (i>=0 && title.charAt(i)<=' ') i--;
        if (i<title.length()-1)
            title = title.substring(0,i+1);
        i=0;
        while (i<title.length() && (title.charAt(i)<=' ' && title.charAt(i)!='\t')) i++;
        if (i>0)
            title = title.substring(i);
        parent.setShowText(title);
        parent.setIsCut((byte)comboIsCut.getSelectedIndex());
        parent.setAlign(comboAlign.getSelectedIndex());

        try {
            // A character step that is not an integer throws, and the exception is ignored, so the
            // element keeps its old value.
            parent.setCharactersStep(Integer.parseInt(txtCharactersStep.getText().trim()));
        } catch (Exception ex1) {}
        
        parent.setTextName(textName.getText().trim());

        String rowCnt = textMaxrow.getText().trim();
        // Counts go through Double.parseDouble and are truncated, so "3.7" gives 3, while empty
        // text gives 0.
        parent.setMaxRow(rowCnt.length() > 0 ? (int) Double.parseDouble(rowCnt) : 0);

        String columnCnt = txtMaxColumns.getText().trim();
        parent.setMaxColumns(columnCnt.length() > 0 ? (int) Double.parseDouble(columnCnt) : 0);

        // The preprocessing method is stored as the combo index, and both gaps as trimmed text,
        // matching the forms initData reads them in.
        parent.preContentProcessMethod = cbProcessMethod.getSelectedIndex();

        parent.verticalGap = txtVerticalGap.getText().trim();
        parent.horizonalGap = txtHorizonalGap.getText().trim();
    }
}
