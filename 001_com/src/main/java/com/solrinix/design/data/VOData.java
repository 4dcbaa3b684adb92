/*
 * Holds one serializable, cloneable record for a designer element, with generic position, text,
 * font and integer fields whose meaning depends on votype. The font is built lazily from its name,
 * style and size, and is cleared whenever one of those three changes. objectValue and vecValue
 * hold runtime values set by callers, and getPaintText picks between the runtime value and info by
 * type.
 */
package com.solrinix.design.data;

import java.awt.Font;
import java.io.Serializable;
import java.util.Vector;

/**
 * 设计器中一个元素(标签,文本,页码,纵列,合计,线,图像)的数据.
 * 各域的含义随votype而定,见各元素类的getVOData()及其从数据构造的构造器.
 * value/objectValue/vecValue为运行时的数据值,由打印时填入.
 */
public class VOData implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;

	private int votype;
	private int x0, y0, width, height;
	private String info;
	private String name;
	private String fontName;
	private int fontSize;
	private int fontStyle;
	private byte boolValue;
	private int intValue;
	private int intAppendix;
	private int intAppendix1;
	private int intAppendix2;
	/**
	 * PX0 and PY0 are stored as given and read back only by callers; nothing in this class uses
	 * them.
	 */
	private int PX0, PY0;
	private String appendix3;
	private String appendix4;
	private String appendix5;

	// 运行时的值
	private Object objectValue;
	private Vector vecValue;
	/**
	 * Transient cache, so it is null after deserialization and getFont rebuilds it on first use.
	 */
	private transient Font font;

	public VOData() {
	}

	/**
	 * Shorter form that passes boolValue 0 and intAppendix1 and intAppendix2 as 0 to the full
	 * constructor; appendix3 to appendix5 and the runtime values stay null.
	 */
	public VOData(int votype, int x0, int y0, int width, int height, String info, String name,
			String fontName, int fontSize, int fontStyle, int intValue, int intAppendix, int px0, int py0) {
		this(votype, x0, y0, width, height, info, name, fontName, fontSize, fontStyle, (byte) 0,
				intValue, intAppendix, 0, 0, px0, py0);
	}

	public VOData(int votype, int x0, int y0, int width, int height, String info, String name,
			String fontName, int fontSize, int fontStyle, byte boolValue, int intValue, int intAppendix,
			int intAppendix1, int intAppendix2, int px0, int py0) {
		this.votype = votype;
		this.x0 = x0;
		this.y0 = y0;
		this.width = width;
		this.height = height;
		this.info = info;
		this.name = name;
		this.fontName = fontName;
		this.fontSize = fontSize;
		this.fontStyle = fontStyle;
		this.boolValue = boolValue;
		this.intValue = intValue;
		this.intAppendix = intAppendix;
		this.intAppendix1 = intAppendix1;
		this.intAppendix2 = intAppendix2;
		this.PX0 = px0;
		this.PY0 = py0;
	}

	/**
	 * Object.clone makes a shallow copy, so the copy shares objectValue, the vecValue Vector and
	 * the cached font with this one; changing the shared Vector affects both.
	 */
	public Object copy() throws CloneNotSupportedException {
		return clone();
	}

	public Font getFont() {
		// Built on first call; the name, size and style setters reset the cache to null so the
		// next call picks up the change, while setters of other fields do not touch it.
		if (font == null) {
			font = new Font(fontName, fontStyle, fontSize);
		}
		return font;
	}

	/**
	 * 打印报表头尾时所画的字串:标签为其文字,文本有值时为其值,否则为其说明.
	 */
	public String getPaintText() {
		// Only votype 2 uses the runtime value: with objectValue 15 it paints "15", with no value
		// it paints info. Every other type paints info, and a null info gives an empty string.
		String s = (votype == 2) ? getValue() : null;
		if (s == null) {
			s = info;
		}
		return (s == null) ? "" : s;
	}

	public String getValue() {
		// Returns toString of whatever object is stored, so a value set through setObjectValue
		// also shows here; returns null when nothing is set.
		return (objectValue == null) ? null : objectValue.toString();
	}

	public void setValue(String value) {
		// Replaces any object set earlier, since both setters write the same field.
		objectValue = value;
	}

	public Object getObjectValue() {
		return objectValue;
	}

	public void setObjectValue(Object objectValue) {
		this.objectValue = objectValue;
	}

	public Vector getVecValue() {
		return vecValue;
	}

	public void setVecValue(Vector vecValue) {
		this.vecValue = vecValue;
	}

	public int getVotype() {
		return votype;
	}

	public void setVotype(int votype) {
		this.votype = votype;
	}

	public int getX0() {
		return x0;
	}

	public void setX0(int x0) {
		this.x0 = x0;
	}

	public int getY0() {
		return y0;
	}

	public void setY0(int y0) {
		this.y0 = y0;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFontName() {
		return fontName;
	}

	public void setFontName(String fontName) {
		this.fontName = fontName;
		// Clears the cached font so getFont rebuilds it with the new name.
		font = null;
	}

	public int getFontSize() {
		return fontSize;
	}

	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
		font = null;
	}

	public int getFontStyle() {
		return fontStyle;
	}

	public void setFontStyle(int fontStyle) {
		this.fontStyle = fontStyle;
		font = null;
	}

	public byte getBoolValue() {
		return boolValue;
	}

	public void setBoolValue(byte boolValue) {
		this.boolValue = boolValue;
	}

	public int getIntValue() {
		return intValue;
	}

	public void setIntValue(int intValue) {
		this.intValue = intValue;
	}

	public int getIntAppendix() {
		return intAppendix;
	}

	public void setIntAppendix(int intAppendix) {
		this.intAppendix = intAppendix;
	}

	public int getIntAppendix1() {
		return intAppendix1;
	}

	public void setIntAppendix1(int intAppendix1) {
		this.intAppendix1 = intAppendix1;
	}

	public int getIntAppendix2() {
		return intAppendix2;
	}

	public void setIntAppendix2(int intAppendix2) {
		this.intAppendix2 = intAppendix2;
	}

	public int getPX0() {
		return PX0;
	}

	public void setPX0(int px0) {
		PX0 = px0;
	}

	public int getPY0() {
		return PY0;
	}

	public void setPY0(int py0) {
		PY0 = py0;
	}

	public String getAppendix3() {
		return appendix3;
	}

	public void setAppendix3(String appendix3) {
		this.appendix3 = appendix3;
	}

	public String getAppendix4() {
		return appendix4;
	}

	public void setAppendix4(String appendix4) {
		this.appendix4 = appendix4;
	}

	public String getAppendix5() {
		return appendix5;
	}

	public void setAppendix5(String appendix5) {
		this.appendix5 = appendix5;
	}
}
