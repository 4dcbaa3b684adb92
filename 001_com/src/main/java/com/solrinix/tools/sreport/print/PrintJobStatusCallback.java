/*
 * Callback whose single method, printOk, receives a ReportModel.
 */
package com.solrinix.tools.sreport.print;

import com.solrinix.tools.sreport.data.ReportModel;

public interface PrintJobStatusCallback
{
    public abstract void printOk(ReportModel model);
}
