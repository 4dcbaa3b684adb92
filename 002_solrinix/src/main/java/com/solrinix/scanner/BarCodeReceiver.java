package com.solrinix.scanner;

/**
 * Receives count bytes of one code, beginning at start in codeData.
 */
public interface BarCodeReceiver
{
    /**
     * 处理以此进来的条形码
     * @param codeData 条码数据
     * @param start 数据索引
     * @param count 条码数据长度
     */
	public void processCode(byte[] codeData,int start,int count);
}
