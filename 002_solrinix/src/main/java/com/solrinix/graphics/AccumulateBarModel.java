/*
 * Models one bar of an accumulated bar chart: value, style byte, colour, name and description,
 * plus a Vector of child bars of the same type added through addSubBar. Once any child exists,
 * getValue reports the children's recursive total instead of the stored value.
 */
package com.solrinix.graphics;

import java.awt.Color;
import java.io.Serializable;
import java.util.Vector;

/**
 * <p>
 * Title: 累积柱状图的数据模型
 * </p>
 *
 */

public class AccumulateBarModel  implements Serializable  {
	
	byte style = 1;
	
	Color color = null;
	
	String name;
	
	double value;
	
	/**
	 * 子柱状图
	 */
	Vector subBars = new Vector();
	
	String desc;
	
	public AccumulateBarModel(double value, byte style, Color c, String n,String desc) {
		setColor(c);
		setName(n);
		setStyle(style);
		setValue(value);
		this.setDesc(desc);
	}
	public AccumulateBarModel(double value, byte style, Color c, String n) {
		this(value,style,c,n,null);
	}
	
	Color getColor() {
		return color;
	}

	void setColor(Color c) {
		this.color = c;
	}

	String getName() {
		return name;
	}

	void setName(String n) {
		this.name = n;
	}

	/**
	 * Children worth 2 and 3 give 5 even if value holds 10; nested children are summed
	 * recursively.
	 */
	double getValue() {
		double tempVal =0;
		if(subBars.size()>0){
			for (int i = 0; i < subBars.size(); i++) {
				AccumulateBarModel sub = (AccumulateBarModel) subBars.get(i);
				tempVal+=sub.getValue();
			}
			return tempVal;
		}
		return value;
	}

	void setValue(double newValue) {
		this.value = newValue;
	}

	byte getStyle() {
		return style;
	}

	void setStyle(byte newStyle) {
		this.style = newStyle;
	}
	
	public void addSubBar(AccumulateBarModel subBm){
		// instanceof is false for null, so a null argument is skipped without error.
		if(subBm  instanceof AccumulateBarModel){
			subBars.add(subBm);
		}
	}
	
	/**
	 * Returns the field itself, so bars added or removed through it change what getValue sums.
	 */
	public Vector getSubBars(){
		return subBars;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
}
