/*
 * Keeps the latest bar code copied from a scanner and reuses its array while that array is big
 * enough. clear only zeroes the length, so the store reads as empty until the next store call.
 */
package com.solrinix.scanner;

public class BarCodeStore {

	private byte[] content;
	private int length;
	
	void store(byte[] src,int start,int len){
		if(content==null || len>content.length){
			content=new byte[len];
		}
		System.arraycopy(src,start,content,0,len);
		length=len;
	}
	public void clear() {
		length=0;
	}
	public boolean containsCode() {
		return length>0;
	}
	public byte[] getCodeBytes() {
		byte[] codeBytes=null;
		if(length==0){
			return null;
		}else if(length==content.length){
			codeBytes=content;
		}else{
			codeBytes=new byte[length];
			System.arraycopy(content,0,codeBytes,0,length);
		}
		return codeBytes;
	}

}
