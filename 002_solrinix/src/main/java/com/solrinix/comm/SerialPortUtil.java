/*
 * Builds a SerialPortParam from a readable configuration line. Tokens are read in a fixed order:
 * baud, data bits, parity name, stop bits, receive method, then a method parameter unless the
 * method is free. parceParity and parceReceiveMethod map the two name fields to codes, and any
 * failure comes out as IllegalArgumentException carrying the whole input string.
 */
package com.solrinix.comm;

import java.util.StringTokenizer;

/**
  * SerialPortUtil :串口通讯程序的工具。
 */

public class SerialPortUtil   {
	// 根据利于人识别的字符串得到SerialPortParam实例。

    public static SerialPortParam configFromString(String configureString){

	// 按逗号和空格拆分配置字符串。

        StringTokenizer st = new StringTokenizer(configureString, ", ");
        // Example: "9600,8 even 1 FIX_LENGTH 32" gives baud 9600, data bits 8, parity 2, stop bits
        // 1, method 0 and parameter "32"; commas and spaces both split, a run of them counts as
        // one separator, and tokens after the last one read are ignored.
        try{

	// 读出各个配置参数。

            String baudRate		  = st.nextToken();
            String dataBits		  = st.nextToken();
            String parity		  = st.nextToken();
            String stopBits		  = st.nextToken();
			String receiveMethod  = st.nextToken();

	// 将各个参数设置到SerialPortParam实例中。

			SerialPortParam spp = new SerialPortParam();

			spp.setBaudRate(Integer.parseInt(baudRate));
			spp.setDataBits(Integer.parseInt(dataBits));
			spp.setParity(parceParity(parity));
			spp.setStopBits(Integer.parseInt(stopBits));
			spp.setReceiveMethod(parceReceiveMethod(receiveMethod));

			// 如果不是自由接收方式，则需要设置接收方式的附加参数。
			if(!SerialPortParam.METHOD_FREE.equals(spp.getReceiveMethod())){

				spp.setMethodParam(st.nextToken());
			}

			return spp;
		}
        catch(Exception ex){

            System.err.println(ex);
            throw new IllegalArgumentException(configureString);
        }
    }
	// 转换串口的校验方式。None=0,Odd=1,Even=2,Mark=3,Space=4

	public static int parceParity(String strParity){

		int intParity;
		if("odd".equals(strParity)){

			intParity = 1;
		}
		else 
		if("even".equals(strParity)){

			intParity = 2;
		}
		else 
		if("mark".equals(strParity)){

			intParity = 3;
		}
		else 
		if("space".equals(strParity)){

			intParity = 4;
		}
		else{

			// Matching is case-sensitive, so "none", "Odd" or any unknown text all give 0.
			intParity = 0;
		}
		return intParity;
	}

	// 转换串口的接收方式。

	public static Integer parceReceiveMethod(String receiveMethod)
	{
		Integer ret;
		if("FIX_LENGTH".equals(receiveMethod))
		{
			ret = SerialPortParam.METHOD_FIX_LENGTH;
		}
		else 
		if("FIX_TERMINAL".equals(receiveMethod))
		{
			ret = SerialPortParam.METHOD_FIX_TERMINAL;
		}
		else 
		if("FIX_DURATION".equals(receiveMethod))
		{
			ret = SerialPortParam.METHOD_FIX_DURATION;
		}
		else
		{
			// Any unrecognized name, lowercase spellings included, falls through to free
			// reception, which also makes configFromString skip the parameter token.
			ret = SerialPortParam.METHOD_FREE;
		}
		return ret;
	}

}
