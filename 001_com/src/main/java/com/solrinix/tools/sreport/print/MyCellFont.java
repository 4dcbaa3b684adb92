/*
 * Builds a jxl font record from an AWT Font, keeping its name and italic flag but always starting
 * at normal weight 400, black, no underline and normal script; bold is applied afterwards through
 * setBoldStyle.
 */
package com.solrinix.tools.sreport.print;

import java.awt.Font;

import jxl.biff.FontRecord;
import jxl.format.Colour;
import jxl.format.ScriptStyle;
import jxl.format.UnderlineStyle;

class MyCellFont extends FontRecord
{
    MyCellFont(Font f)
    {
        // Example: size 14 becomes 12, while 12 and below stay unchanged.
        super(f.getName(),f.getSize() > 12 ? f.getSize() - 2 : f.getSize(),
        		400,
        		f.isItalic(),
        		UnderlineStyle.NO_UNDERLINE.getValue(),
        		Colour.BLACK.getValue(),
        		ScriptStyle.NORMAL_SCRIPT.getValue());//字号大于12时比实际字体小两磅
    }

    public void setBoldStyle(boolean yes)
    {
        super.setFontBoldStyle(yes ? 700 : 400);
    }
}
