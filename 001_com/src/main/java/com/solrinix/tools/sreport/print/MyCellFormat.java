package com.solrinix.tools.sreport.print;

import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.format.Colour;
import jxl.write.NumberFormats;
import jxl.write.WriteException;
import jxl.write.biff.CellXFRecord;

class MyCellFormat extends CellXFRecord
{
    /**
     * Cell format with the given font and the default number format. No other attributes are set
     * here.
     */
    MyCellFormat(MyCellFont fnt)
    {
        super(fnt,NumberFormats.DEFAULT);
    }

    /**
     * Sets a black border line; jxl only offers the form with a colour.
     */
    public void setBorder(Border b,BorderLineStyle ls) throws WriteException
    {
        super.setBorder(b,ls,Colour.BLACK);
    }
}
