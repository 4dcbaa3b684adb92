package com.solrinix.frame.client;

/**
 * 按参数加载数据的面板，ZCInternelFrame打开或刷新窗口时调用
 */
public interface DataLoader {
	/**
	 * 加载数据
	 * @param param 打开窗口时传入的参数
	 */
	public void loadData(Object param);
}
