/*
 * Callback GridDialog fires after OK when grid visibility or spacing changed.
 */
package com.solrinix.tools.tm.gui;

/**
 * 网格设置改变事件
 */
public interface GridChangedListener {

    public void gridChanged(boolean showGrids);
}
