/*
 * Holds one serial port's line settings (baud rate, data bits, parity code, stop bits) and how
 * incoming data is framed, as a receive-method code plus a text parameter read according to that
 * code. The setters for the framing pair reject unknown codes and empty text, while
 * isParameterValueValid checks only baud rate and data bits.
 */
package com.solrinix.comm;

import java.io.Serializable;

/**
  * SerialPortParam:传递串口所有参数的数据类。
 */

public class SerialPortParam implements Serializable {

	private int baudRate; // 波特率。
	private int dataBits; // 数据位数。
	private int parity; // 校验位数。 None=0,Odd=1,Even=2,Mark=3,Space=4
	private int stopBits; // 停止位数。
	
	// 接收数据的方法参数。

	private Integer receiveMethod = METHOD_FIX_LENGTH; // 默认为定长接收。
	private String  methodParam   = "16"; // 根据方式为:长度、结束串,时间等。
	
	/**
	 * The method codes are compared with equals, so setReceiveMethod accepts any Integer holding 0
	 * to 3, not only these instances.
	 */
	public final static Integer METHOD_FIX_LENGTH   = new Integer(0); // 定长接收。
	public final static Integer METHOD_FIX_DURATION = new Integer(1); // 定时接收。
	public final static Integer METHOD_FIX_TERMINAL = new Integer(2); // 定标志接收。
	public final static Integer METHOD_FREE         = new Integer(3); // 自由接收。
        // 设置串口连接的参数。
	
	public void setBaudRate(int baudRate){ // 设置波特率。
		
		this.baudRate = baudRate;
	}
	public int getBaudRate(){

		return baudRate;
	}
	public void setDataBits(int dataBits){ // 设置数据位数。
		
		this.dataBits = dataBits;
	}
	public int getDataBits(){

		return dataBits;
	}
	public void setParity(int parity){ 

		this.parity = parity;
	}
	public int getParity(){

		return parity;
	}
	public void setStopBits(int stopBits){ 

		this.stopBits = stopBits;
	}
	public int getStopBits(){

		return stopBits;
	}

	// 设置接收数据的参数。
	
	public void setReceiveMethod(Integer receiveMethod){

		if(receiveMethod.equals(METHOD_FIX_LENGTH) || receiveMethod.equals(METHOD_FIX_DURATION) || receiveMethod.equals(METHOD_FIX_TERMINAL) || receiveMethod.equals(METHOD_FREE)){
			
			this.receiveMethod = receiveMethod;
		}
		else{
			
			throw new IllegalArgumentException();
		}
	}
	public Integer getReceiveMethod(){

		return receiveMethod;
	}
	public String getMethodParam(){

		return methodParam;
	}
	public void setMethodParam(String methodParam){

		if(methodParam.length() != 0){

			this.methodParam = methodParam;
		}
		else{
			
			throw new IllegalArgumentException();
		}
	} 		
	// 判断参数是否合法。
	public boolean isParameterValueValid(){

			// A new instance has baud rate and data bits of 0, so it reports invalid until both
			// are set positive; parity and stop bits are never checked.
			return baudRate > 0 && dataBits > 0;
	}

}
