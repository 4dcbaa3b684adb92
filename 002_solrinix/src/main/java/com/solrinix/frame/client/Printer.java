package com.solrinix.frame.client;

/**
 * 打印接口
 */
public interface Printer{
	/**
	 * 打印一组数据
	 * @param object 打印的对象，可以为任何类型
	 * @return 是否打印成功
	 */
	public boolean print(Object object);
}
