/*
 * Collects bar codes from a keyboard-type scanner through AWT key events. keyTyped adds each
 * non-control character as a byte. An Enter key press with buffered characters hands the bytes to
 * the receiver, empties the buffer and consumes the event. Setting a receiver also drops any
 * partial code.
 */
package com.solrinix.scanner;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * PS/2扫描器接口实现
 */
public class PS2ScannerImpl extends KeyAdapter implements CodeScanner
{
	private byte[] codeBytes=new byte[7];
	private int codeLength;
	
	private BarCodeReceiver bcr;
	
	public PS2ScannerImpl(){}
	
	public PS2ScannerImpl(BarCodeReceiver r){
		bcr=r;
	}
	
	public void keyTyped(KeyEvent e) {
		char key=e.getKeyChar();
		if(!Character.isISOControl(key) && bcr!=null){
		}else{
			return;
		}
		if(codeLength>=codeBytes.length){
			// The buffer grows by seven bytes, so the eighth character enlarges it from 7 to 14.
			byte[] bytes=new byte[codeBytes.length+7];
			System.arraycopy(codeBytes,0,bytes,0,codeBytes.length);
			codeBytes=bytes;
		}
		codeBytes[codeLength++]=(byte)key;
	}
	
	public void keyPressed(KeyEvent e){
		if(e.getKeyCode()==KeyEvent.VK_ENTER && codeLength>0 && bcr!=null){
			try{
				bcr.processCode(codeBytes,0,codeLength);
			}catch(Exception ex){
			}
			reset();
			e.consume();
		}
	}

	private void reset(){
		codeLength=0;
	}

	public void setCodeReceiver(BarCodeReceiver r) {
		bcr=r;
		reset();
	}

}
