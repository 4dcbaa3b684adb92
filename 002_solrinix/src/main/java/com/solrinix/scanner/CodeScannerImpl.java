/*
 * Reads bar codes from a javax.comm serial port and hands each one to a BarCodeReceiver. A
 * non-null receiver opens the port: open registers this object for serial and ownership events,
 * then setPort enables notifications, gets the input stream and sizes the receive buffer. A null
 * receiver closes the port. On incoming data, serialEvent waits, then notifyAvailable reads the
 * bytes, trims the framing bytes and passes the remaining range to handleMessage.
 */
package com.solrinix.scanner;

import com.solrinix.comm.InvalidMessageException;

import java.io.IOException;
import java.io.InputStream;
import java.util.TooManyListenersException;

import javax.comm.CommPortIdentifier;
import javax.comm.CommPortOwnershipListener;
import javax.comm.NoSuchPortException;
import javax.comm.PortInUseException;
import javax.comm.SerialPort;
import javax.comm.SerialPortEvent;
import javax.comm.SerialPortEventListener;

/**
 * 条码扫描器接口实现
 */
public class CodeScannerImpl implements CodeScanner,CommPortOwnershipListener,SerialPortEventListener{

	private CommPortIdentifier portID;
	private SerialPort port;
	private InputStream in;	

	private byte[] rcvBuffer;
	private BarCodeReceiver barCodeSender;
	/**
	 * Index in rcvBuffer where the next read lands; notifyAvailable sets it back to zero once a
	 * read is handled.
	 */
	private int cntStoredBytes=0;
	/**
	 * With 1, bytes below '0' are trimmed from both ends of a read; with any other value, only CR
	 * or LF among the last two bytes is dropped.
	 */
	private int codeType=1;//默认是0-9
	private byte[] terminalBytes;
	
	
	
	//构造函数 -----------------------------------------------------------------------
	public CodeScannerImpl(String portName){
		this(portName,1);
	}
   
    /**
     * 构造条码扫描器接口实现
     * @param portName 端口名称
     * @param codeType 条码类型 0 A-Z之间的,1 0-9之间的
     */
	public CodeScannerImpl(String portName,int codeType){
		this.portID=createByName(portName);
		this.codeType=codeType;
	}
	
	/**
	 * 构造条码扫描器接口实现
	 * @param portName 端口名称
	 * @param terminalBytes 0-9的条码,终端为结束字节
	 */
	public CodeScannerImpl(String portName,byte[] terminalBytes){
		this(portName,1);
		this.terminalBytes=terminalBytes;
	}
	
	/**
	 * 设置串口的监听对象
	 * @param r BarCodeReceiver
	 * @throws IllegalStateException
	 */
	public void setCodeReceiver(BarCodeReceiver r) throws IllegalStateException {
		barCodeSender=r;
		if(r!=null){
			// Opening is tried only when no stream is held; a port owned by another program
			// becomes an IllegalStateException.
			if(!isOpen() && !open()){
				throw new IllegalStateException(this.getName()+" is in use");
			}
		}else{
			close();
		}
	}
	
	public static CommPortIdentifier createByName(String n){
		try {
			return CommPortIdentifier.getPortIdentifier(n);
		} catch (NoSuchPortException ex) {
			ex.printStackTrace();
			// An unknown port name makes every constructor fail with IllegalArgumentException.
			throw new IllegalArgumentException("找不到"+n);
		}
	}
	
	public boolean open() {
		if(isOpen()){
			close();
		}
		SerialPort port;
		try {
			// Waits up to 200 ms for the port under the owner name "CodeScanner"; a listener
			// registration failure is only logged.
			port = (SerialPort)portID.open("CodeScanner",200);
			try {
				port.addEventListener(this);
			} catch (TooManyListenersException e) {
				this.debug(e);
			}
		} catch (PortInUseException ex) {
			this.debug(ex);
			return false;
		}
		// Lets ownershipChange close the port when another program requests it.
		portID.addPortOwnershipListener(this);
		this.setPort(port);
		return true;
	}
	//实现 CommPortOwnershipListener 接口
	public void ownershipChange(int id)
	{
		switch (id)
		{
			case CommPortOwnershipListener.PORT_OWNERSHIP_REQUESTED:
				this.debug("因其它程序申请使用而被强行关断");
				this.close();
				break;
			default: // not interested
		}
	}
	
	public void close(){
		if(port!=null){
			port.removeEventListener();
			port.close();
			setPort(null);
		}
		if(portID !=null){
			portID.removePortOwnershipListener(this);
		}
	}
	
	public boolean isOpen() {
		// Open means a stream is held, so a port whose stream could not be fetched counts as
		// closed.
		return in!=null;
	}
	

	/**
	 *  在串口打开成功或者串口参数改变的时候调整内部计数参数
	 */
	public void notifyPortChanged(int[] oldPara,int[] newPara) {
		// A new buffer is allocated only when there are no old parameters or element 0 or 5
		// changed, and its size is the port's input buffer size.
		if(oldPara==null || oldPara[0]!=newPara[0] || oldPara[5]!=newPara[5]){
			rcvBuffer=new byte[port.getInputBufferSize()];
		}
	}
	
	public void serialEvent(SerialPortEvent event)
	{
		SerialPort portSource=(SerialPort)event.getSource();
		String sourcePortName=portSource.getName();
		// Events that arrive after close are ignored.
		if(port==null){
			return;
		}
		switch (event.getEventType())
		{
			case SerialPortEvent.DATA_AVAILABLE :
				if(in!=null){
					try {
						// The pause lets the rest of a scan arrive so that one read gets the whole
						// code; an interrupt only shortens it.
						Thread.sleep(600);//等待后面的数据
					} catch (InterruptedException interruptedexception) {
					}
					notifyAvailable();
				}
			break;
			
			case SerialPortEvent.FE: this.debug("//Framing error");break;
			case SerialPortEvent.OE: this.debug("//Overrun error");break;
			case SerialPortEvent.PE: this.debug("//Parity error");break;
			default:
		}
	}
		
	
	//--------------------------------------- 读写 -------------------------------------------------------
	public void setPort(SerialPort port){
		this.port=port;
		if(port==null){
			in=null;
		}else{
			port.notifyOnOverrunError(true);
			port.notifyOnParityError(true);
			port.notifyOnFramingError(true);
			port.notifyOnDataAvailable(true);
			try {
				in=port.getInputStream();
				// Passing null old parameters always allocates rcvBuffer for the new port.
				this.notifyPortChanged(null,new int[6]);
			} catch (IOException ex) {
				this.debug("Cannot open input stream");
			}
		}
	}

	public SerialPort getPort(){
		return port;
	}
	
	protected void notifyAvailable(){
		try {
			int available=in.available();
			int rcvOffset=0;
			int rcv=0;
			if(available==0){
				return;
			}
			rcvOffset=cntStoredBytes;
			cntStoredBytes+=available;
			synchronized(in){
				rcv=in.read(rcvBuffer,rcvOffset,available);
			}
			byte[] code=rcvBuffer;
			//过滤'0'以下的无用字符
			//TODO 需要指定终止字符
			int start=rcvOffset,size=cntStoredBytes;
			// Example: nine bytes "\r123456\r\n" at offset 0. The leading CR moves start to 1 and
			// size to 8, and the trailing LF and CR cut size to 6, giving "123456".
			if(this.codeType==1){
				while(start<cntStoredBytes && code[start]<'0'){
					++start;
					--size;
				}
				while(size>0 && code[start+size-1]<'0'){
					--size;
				}
			}else{
				// Example: "ABC\r\n" has CR and LF as its last two bytes, so size drops from 5 to
				// 3 and start stays at the read offset.
				int len=size;
				int ends=rcvOffset+len-1;//最大的索引位置
				int startSearchIndex=ends-2;
				for(int i=ends;i>startSearchIndex;i--){
					if (code[i]==0x000A || code[i]==0x000D) {
						size--;
					}
				}
			}
			cntStoredBytes=0;
			// Ranges of zero or one byte are dropped.
			if(size>1){
				this.handleMessage(code,start,size);
			}
		} catch (IOException ex) {
			this.debug(ex);
		} catch(InvalidMessageException ex){
			// A receiver that rejects the message causes all pending input to be discarded.
			this.clearInputBuffer();
		}catch(Throwable t){
			cntStoredBytes=0;
			t.printStackTrace();
		}
	}
	
	/**
	 * 查找第1次出现字节索引,用于处理分包数据
	 * @param bytesStore byte[]
	 * @param startIndex 开始索引位置
	 * @param lastIndex 结束索引位置
	 * @param searchedBytes byte[] 被查找的内容
	 * @return int
	 */
	private static int indexOfFirstByte(byte[] bytesStore,int startIndex,int lastIndex,byte[] searchedBytes){
		// Returns the first index from startIndex up to lastIndex minus the pattern length where
		// searchedBytes begins, or -1. It finds the first byte, compares the rest, and on a
		// mismatch resumes one past the candidate. Example: "AB\r\nC" with lastIndex 5 and "\r\n"
		// gives 2.
		int endStartIndex=lastIndex-searchedBytes.length;
		if(endStartIndex>=bytesStore.length || startIndex>endStartIndex){
			return -1;
		}
		byte first=searchedBytes[0];
		MOUTER:while(true){
			while(startIndex<=endStartIndex && bytesStore[startIndex]!=first){
				++startIndex;
			}
			if(startIndex>endStartIndex){
				return -1;
			}
			//考查后面的内容
			int index=startIndex+1;
			int i=1;
			while(i<searchedBytes.length && index<bytesStore.length){
				if(bytesStore[index++]!=searchedBytes[i++]){
					++startIndex;
					continue MOUTER;
				}
			}
			break;
		}
		return startIndex;
	}
	
	public void clearInputBuffer(){
		cntStoredBytes=0;
		try{
			// Reads whatever is waiting into the buffer and throws it away; errors are ignored.
			in.read(rcvBuffer,0,in.available());
		}catch(Exception ex){
		}
	}
	
	protected void handleMessage(byte[] bytes,int start,int count){
		// With no receiver set, a decoded code is dropped.
		if(this.barCodeSender!=null){
			barCodeSender.processCode(bytes,start,count);
		}
	}

	protected void debug(Object s){
		System.err.println(this.getName()+s);
	}

	public String getName(){
		return portID.getName();
	}
	

	protected void finalize() throws Throwable
	{
		// Releases the port if the object is collected while it is still open.
		close();
		super.finalize();
	}
	public byte[] getTerminalBytes() {
		return terminalBytes;
	}
	public void setTerminalBytes(byte[] terminalBytes) {
		this.terminalBytes = terminalBytes;
	}

   
}
