package com.solrinix.scanner;

/**
 * 用于处理多个条码扫描器返回的条码数据
 */
public interface GroupCodeReceiver
{
	/**
	 * 处理返回的数据
	 * @param codes 条形码
	 *@param waits 哪些扫描器等待完成
	 */
	public void processCode(BarCodeStore[] codes,boolean[] waits) throws GroupScanException;
	
	/**
	 * 判别是否等待此端口扫描
	 * @param index 端口索引
	 * @return boolean
	 */
	public boolean shouldWaitForScanner(int index);
	
	/**
	 * 超时而未返回结果
     * @param scannerIndex 哪个端口超时?
	 */
	public void notifyScannerTimeout(int scannerIndex);
}
