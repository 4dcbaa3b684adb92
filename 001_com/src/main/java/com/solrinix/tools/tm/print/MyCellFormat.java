/*
 * A jxl cell format over a given font with the default number format, whose setBorder always draws
 * black lines.
 */
package com.solrinix.tools.tm.print;

import jxl.biff.FontRecord;
import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.format.Colour;
import jxl.write.NumberFormats;
import jxl.write.WriteException;
import jxl.write.biff.CellXFRecord;

/**
 * Defines a cell format.
 */
class MyCellFormat extends CellXFRecord
{
	/**
	 * @param fnt
	 */
	MyCellFormat(FontRecord fnt)
	{
		super(fnt, NumberFormats.DEFAULT);
	}
	
	/**
	 * Sets a black border line; jxl only offers the form with a colour.
	 */
	public void setBorder(Border b, BorderLineStyle ls) throws WriteException
	{
		super.setBorder(b, ls, Colour.BLACK);
	}
	
	public MyCellFormat copy()
	{
		MyCellFormat ret = new MyCellFormat((FontRecord)getFont());
		// Copies the same font, four border styles and both alignments, but no background; borders
		// come back black whatever their source colour, and a WriteException leaves the remaining
		// settings unset.
		try
		{
			ret.setBorder(Border.BOTTOM, getBorder(Border.BOTTOM));
			ret.setBorder(Border.RIGHT, getBorder(Border.RIGHT));
			ret.setBorder(Border.TOP, getBorder(Border.TOP));
			ret.setBorder(Border.LEFT, getBorder(Border.LEFT));
			ret.setVerticalAlignment(getVerticalAlignment());
			ret.setAlignment(getAlignment());
		}
		catch (WriteException ex)
		{
		}
		return ret;
	}
}
