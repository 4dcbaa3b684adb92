/*
 * Pairs a numeric text field with a unit combo box (pixel, inch, millimetre) so a length can be
 * typed in any of these units and read back in pixels at 72 pixels per inch. Choosing a new unit
 * fires itemStateChanged, which converts the typed value and rescales the field's DoubleDocument
 * bounds by the same factor. unitType records which unit the text is currently in. getPixelValue
 * and setText exchange values in pixels, converting through unitType.
 */
package com.solrinix.design.gui;

import com.solrinix.ResourceLoader;
import com.solrinix.swing.DoubleDocument;
import com.solrinix.util.ZCToolKits;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * <p>
 * Title: 带单位的面板类
 * </p>
 * <p>
 * Description: 这个类是一个将单位和文本框连在一起的一个面板类,用于报表输出对象设计时
 * 需要的位置和大小对话框的设计使用
 * </p>
 */
public class UnitChangePane extends JPanel implements ItemListener {
	
	/**
	 * The selected combo index is used directly as the unit code, so these values must follow the
	 * order of txtUnits: pixel, in, mm.
	 */
	public static final int 
		     UNIT_PIXEL = 0,
		     UNIT_INCH = 1,
		     UNIT_MM = 2;
	     
	public static final int PIXEL_INCH = 72;
	public static final double INCH_MM = 25.4;
	
	private JTextField input;
	private JComboBox units;
	
	private int unitType = -1;

	private static final String[] txtUnits;
	
	static{
		ResourceBundle rb = ResourceLoader.getBundle();		
		txtUnits = new String[]{rb.getString("pixel"),rb.getString("in"), rb.getString("mm")};
	}
	
	public UnitChangePane() {
		this(UNIT_PIXEL, Double.MAX_VALUE, 0);
	}
	
	/**
	 * setUnitType runs before the listener is added, so selecting the initial unit converts
	 * nothing. Any exception is printed and swallowed.
	 */
	public UnitChangePane(int unitType, double maxValue, double minValue){
		try {
			jbInit();
			setUnitType(unitType);
			input.setDocument(new DoubleDocument(minValue, maxValue, 2));
			units.addItemListener(this);
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Note the argument order: maximum first, then minimum.
	 */
	public UnitChangePane(double maxValue, double minValue){
		this(UNIT_PIXEL, maxValue, minValue);
	}
	
	void jbInit() throws Exception {
		setLayout(new BorderLayout());
		input = new JTextField(6);
		units = new JComboBox(txtUnits);
		add("West", input);
		add("East", units);
	}
	/**
	 * Invoked when an item has been selected or deselected by the user. The code
	 * written for this method performs the operations that need to occur when
	 * an item is selected (or deselected).
	 */
	public void itemStateChanged(ItemEvent e) {
		// The factor converts from the old unit to the new one: inch to pixel 72, mm to pixel
		// 72/25.4 ≈ 2.835, pixel to mm 25.4/72. An unchanged unit keeps the factor at 1. For
		// example, 2 in becomes 50.8 mm or 144 px.
		if (e.getStateChange() == ItemEvent.SELECTED) {
			int nw = units.getSelectedIndex();
			double mulitple = 1;
			int old = unitType;
			switch(nw){
				case UNIT_PIXEL:
					switch(old){
						case UNIT_INCH:
							mulitple = PIXEL_INCH;
							break;
						case UNIT_MM:
							mulitple = PIXEL_INCH/INCH_MM;
							break;
					}
					break;
				case UNIT_INCH:
					switch(old){
						case UNIT_PIXEL:
							mulitple = 1.0/PIXEL_INCH;
							break;
						case UNIT_MM:
							mulitple = 1.0/INCH_MM;
							break;
					}					
					break;
				case UNIT_MM:
					switch(old){
						case UNIT_PIXEL:
							mulitple = INCH_MM/PIXEL_INCH;
							break;
						case UNIT_INCH:
							mulitple = INCH_MM;
							break;
					}										
					break;
			}

			// unitType is updated first so the pixel-rounding check below tests the new unit.
			unitType = nw;
			DoubleDocument doc = (DoubleDocument)input.getDocument();
			double maxValue = doc.getMax()*mulitple;
			double minValue = doc.getMin()*mulitple;
			String oldStr = input.getText();
			//重新设置数据的要求
			doc.setMin(minValue);
			doc.setMax(maxValue);
			// With empty text only the bounds are rescaled.
			if(oldStr.length() == 0)
				return;
			//转换数据
			String str = ZCToolKits.getScaledValue(Double.parseDouble(oldStr)*mulitple, 2, false);
			if(unitType == UNIT_PIXEL)
				str = String.valueOf((int)Math.round(Double.parseDouble(str)));
			input.setText(str);
		}
	}
	
	public int getUnitType(){
		return unitType;
	}
	
	/**
	 * For example, 25.4 mm gives 72 and 1.5 in gives 108. Empty text throws NumberFormatException.
	 */
	public int getPixelValue(){
		double mulitple = 1;
		switch(unitType){
			case UNIT_INCH:
				mulitple = PIXEL_INCH;
				break;
			case UNIT_MM:
				mulitple = PIXEL_INCH/INCH_MM;
				break;
		}					
		
		return (int)Math.round(Double.parseDouble(input.getText())*mulitple);
	}
	
	public String getText(){
		return input.getText();
	}

	public String toString() {
		return getText();
	}
	
	/**
	 * Expects an integer pixel string and shows it in the current unit without rounding: "144"
	 * becomes "2.0" for inches, and "10" gives about 3.5278 for millimetres.
	 */
	public void setText(String str){
		double mulitple = 1;
		switch(unitType){
			case UNIT_INCH:
				mulitple = 1.0/PIXEL_INCH;
				break;
			case UNIT_MM:
				mulitple = INCH_MM/PIXEL_INCH;
				break;
		}					
		
		input.setText(String.valueOf(mulitple*Integer.parseInt(str)));
	}
	
	/**
	 * Out-of-range codes fall back to pixel. Because unitType is set before the selection changes,
	 * the listener sees the same old and new unit, uses factor 1 and leaves the text unconverted.
	 */
	public void setUnitType(int ut){
		if(ut > UNIT_MM || ut < UNIT_PIXEL)
			ut = UNIT_PIXEL;
		unitType = ut;
		units.setSelectedIndex(ut);
	}
}
