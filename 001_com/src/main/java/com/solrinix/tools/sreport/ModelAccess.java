package com.solrinix.tools.sreport;

import com.solrinix.tools.sreport.data.ReportPageConfig;

import java.util.Vector;

public interface ModelAccess {
    /**
     * Returns the names of all stored models, or null on error.
     */
    public Vector openModelNames();

    public Vector openModel(String model);

    public boolean saveModel(String modelSelected, Vector vct, ReportPageConfig pageConfig);
    
    public boolean deleteModel(String modelSelected);

    /**
     * Read after a failed call; OpenSReport shows it when openModelNames returns null.
     */
    public String getErrorMessage();

}
