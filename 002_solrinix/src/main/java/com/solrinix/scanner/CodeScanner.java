package com.solrinix.scanner;

/**
 * 条码扫描器接口,用于接收条码扫描器发过来的条形码,可单独对一个扫描器操作,也可统一操作多个扫描器
 * 如果要实现对应操作的话,应该具有一个独立的调度器
 */
public interface CodeScanner
{
	/**
	 * 设置条形码接收处理器
	 * @param r 条形码接收处理器
	 */
	public void setCodeReceiver(BarCodeReceiver r);
   
}
