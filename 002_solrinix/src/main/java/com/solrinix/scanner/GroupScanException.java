/*
 * Signals that a grouped scan was rejected. The index defaults to -1, which makes
 * GroupCodeScannerImpl flush every scanner instead of one.
 */
package com.solrinix.scanner;

public class GroupScanException extends Exception
{
	private int indexScanner=-1;
	
	public GroupScanException(){
	}
	public GroupScanException(int indexScanner){
		this.indexScanner=indexScanner;
	}
	public GroupScanException(int indexScanner,String msg){
		super(msg);
		this.indexScanner=indexScanner;
	}
	public GroupScanException(String msg){
		super(msg);
	}

	public int getScannerIndex(){
		return indexScanner;
	}
}
