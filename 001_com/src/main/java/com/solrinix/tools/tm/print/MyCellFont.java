/*
 * A jxl font record taking an AWT font's name and italic flag plus a given point size. It is
 * always black, not underlined and normal script, and starts at weight 400; setBoldStyle switches
 * between weights 700 and 400.
 */
package com.solrinix.tools.tm.print;

import java.awt.Font;

import jxl.biff.FontRecord;
import jxl.format.Colour;
import jxl.format.ScriptStyle;
import jxl.format.UnderlineStyle;

/**
 * 仅仅实现一个自定义bold效果。
 */
class MyCellFont extends FontRecord
{
	/**
	 * @param font
	 * @param fontSize
	 */
	MyCellFont(Font font, int fontSize)
	{
		super(font.getName(), fontSize, 400, font.isItalic(), UnderlineStyle.NO_UNDERLINE
						.getValue(), Colour.BLACK.getValue(), ScriptStyle.NORMAL_SCRIPT.getValue());
	}
	
	public void setBoldStyle(boolean yes)
	{
		super.setFontBoldStyle(yes ? 700 : 400);
	}
}
