package com.solrinix.tools.sreport.print;

import jxl.write.NumberFormats;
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
}
