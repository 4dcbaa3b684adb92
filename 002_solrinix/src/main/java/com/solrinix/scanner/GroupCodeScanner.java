package com.solrinix.scanner;

/**
 * 多台条码扫描器组合
 */
public interface GroupCodeScanner
{
	/**
	 * 设置CodeReceiver上去
	 * @param r GroupCodeReceiver
	 */
	public void setCodeReceiver(GroupCodeReceiver r);

}
