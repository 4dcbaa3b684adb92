package com.solrinix.scanner;

/**
 * Like BarCodeReceiver, but it also passes the source of the code.
 */
public interface SalverCodeReceiver {

	/**
	 * 处理条码数据
	 * @param source Object
	 * @param codes 条码数据
	 * @param start 数据索引
	 * @param length 条码数据长度
	 */
	public void processCode(Object source,byte[] codes,int start,int length);
}
