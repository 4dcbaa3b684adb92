/*
 * Drives a javax.comm serial port. open acquires the port, registers this object as its event
 * listener and, through setPort, turns on notifications and opens the streams; close releases
 * them. Received data reaches notifyAvailable through the DATA_AVAILABLE event. It splits the data
 * by the mode set in setSerialPortParams (fixed packet length, terminator bytes or fixed delay),
 * or else passes on what is available. Each message goes to the registered handlers, newest first,
 * and an InvalidMessageException from a handler makes the reader drop input. setSerialPortParams
 * and sendMessage need an open port, and sendMessage keeps a minimum gap between writes.
 */
package com.solrinix.comm;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.StringTokenizer;
import java.util.TooManyListenersException;

import javax.comm.CommPort;
import javax.comm.CommPortIdentifier;
import javax.comm.NoSuchPortException;
import javax.comm.PortInUseException;
import javax.comm.SerialPort;
import javax.comm.SerialPortEvent;
import javax.comm.SerialPortEventListener;
import javax.comm.UnsupportedCommOperationException;

public class SerialPortComm implements SerialPortEventListener{
  private CommPortIdentifier portID;
  private SerialPort port;
  private InputStream in;
  /**
   * Shared receive buffer that grows through ensureBufferSize and never shrinks; handlers get
   * slices of it that later reads overwrite.
   */
  private byte[]rcvBuffer=new byte[32];
  private OutputStream out;
  private List handlers=new ArrayList(1);
  private transient long lastSentTime;
  private int packetSize;
  private byte[] terminalBytes; 
  private int delayToRead;
  /**
   * Bytes held in rcvBuffer between events in terminator mode while no full terminator has
   * arrived.
   */
  private transient int cntStoredBytes=0;
  /**
   * Minimum milliseconds between the end of one send and the start of the next.
   */
  private int mandatoryDelay=0;
  
  public SerialPortComm(String portName) {
    portID=createByName(portName);
  }
  private static CommPortIdentifier createByName(String n){
    try{ return CommPortIdentifier.getPortIdentifier(n); }
    catch(NoSuchPortException ex){ throw new IllegalArgumentException("Not found "+n); }
  }
  /**
   * Lists names of serial ports not currently owned; owned ones are only reported on stderr.
   */
  public static List getAvailablePorts() {
    Enumeration ports = CommPortIdentifier.getPortIdentifiers();
    List portIds=new ArrayList(2);
    while (ports.hasMoreElements()) {
      CommPortIdentifier portId = (CommPortIdentifier)ports.nextElement();
      if(portId.getPortType()==CommPortIdentifier.PORT_SERIAL){
        if(portId.isCurrentlyOwned())
          System.err.println("Detected "+portId.getName()+" in use by "+portId.getCurrentOwner());
        else portIds.add(portId.getName());
      }
    }
    return portIds;
  }
  public void open() throws IllegalStateException{
    // Releases any port opened before, so calling open again replaces it.
    close();
    SerialPort port;
    try{
      // Claims the port under owner name "SerialPortComm", waiting up to 2000 ms.
      port=(SerialPort)portID.open("SerialPortComm", 2000);
      
      try{ port.addEventListener(this); }
      catch(TooManyListenersException e){ debug(e); }
      
    }catch(PortInUseException ex){ debug(ex); throw new IllegalStateException(ex.getMessage()); }
    setPort(port);
  }
  public void close() {
    if(port!=null){
      port.removeEventListener();
      port.close();
      setPort(null);
    }
  }
  public void serialEvent(SerialPortEvent ev) {
    switch(ev.getEventType()){
      case SerialPortEvent.CTS: debug("//Clear to send"); break;
      case SerialPortEvent.DSR: debug("//Data set ready"); break;
      case SerialPortEvent.RI: debug("//Ring indicator"); break;
      case SerialPortEvent.CD: debug("//Carrier detect"); break;
      case SerialPortEvent.OE: debug("//Overrun error"); break;
      case SerialPortEvent.PE: debug("//Parity error"); break;
      case SerialPortEvent.FE: debug("//Framing error"); break;
      case SerialPortEvent.BI: debug("//Break interrupt"); break;
      // Every other event type is only logged; data is read only while the input stream is open.
      case SerialPortEvent.DATA_AVAILABLE: if(in!=null) notifyAvailable(); break;
    }
  }
  public void setPort(SerialPort port) {
    this.port=port;
    if(port==null) {
      out=null;
      in=null;
    } else {
      configPortWithPacketSize();
      port.notifyOnOverrunError(true);
      port.notifyOnParityError(true);
      port.notifyOnFramingError(true);
      port.notifyOnDataAvailable(true);
      openOutputstream();
      openInputStream();
    }
  }
  private void openOutputstream() {
    try{
      out=port.getOutputStream();
    }catch(IOException ex){ debug("Cannot open output stream"); }    
  }
  private void openInputStream() {
    try{
      in=port.getInputStream();
    }catch(IOException ex){ debug("Cannot open input stream"); } 
  }
  private void configPortWithPacketSize() {
	
    try{
      // A positive packet size becomes the driver's receive threshold; zero turns the threshold
      // off.
      if(packetSize>0)
        port.enableReceiveThreshold(packetSize);
      else 
        port.disableReceiveThreshold();
      
    }
    catch(UnsupportedCommOperationException ex){
	  ex.printStackTrace();
    }    
  }
  private SerialPort getPort() { return port; }
  public synchronized void sendMessage(byte[]b) {
    checkState();
    long now=System.currentTimeMillis();
    // E.g. mandatoryDelay 100 and the last send 30 ms ago sleeps 70 ms; synchronized, so
    // concurrent senders wait in turn.
    if(now-lastSentTime < mandatoryDelay) try{ Thread.sleep(mandatoryDelay-(now-lastSentTime));
    }catch(InterruptedException ie){ }
    try{ out.write(b);
    }catch(IOException ex){ throw new IllegalStateException(ex.toString()); }
    lastSentTime=System.currentTimeMillis();
  }  
  private void checkState() throws IllegalStateException{
    if(!isOpened()) throw new IllegalStateException("port closed");
  }
  public boolean isOpened() { return port!=null; }
  private void notifyAvailable() {
    int available=0;
    try{
      available=in.available();
    }catch(IOException ign){ }
    // Nothing to read, or available failed.
    if(available<=0) return;
    try {
      // Mode order: packet size first, then terminator, then delay, else one read of whatever is
      // available.
      if(packetSize>0) {
        readDataByFixedLength(available);
      }
      else if(terminalBytes!=null) {
        readDataAgainstTermial();
      }
      else if(delayToRead>0) {
        readDataAfterDelay();
      }
      else {
        ensureBufferSize(available);
        int readed=in.read(rcvBuffer, 0, available);
        if(readed>0) handleMessage(rcvBuffer, 0, readed);
      }
    } catch(Throwable ex) {
      // Any error, handler exceptions included, is printed and not rethrown, so the event thread
      // goes on.
      ex.printStackTrace();
    }
  }
  private void readDataByFixedLength(int available) throws IOException {
    int packetSize=this.packetSize;
    // E.g. 25 available with packet size 8 gives 3 packets and reads 24 bytes; the last byte waits
    // for a later event.
    int pckts=available / packetSize;
    int prepareToRead=pckts*packetSize;
    ensureBufferSize(prepareToRead);
    byte[]rcvBuffer=this.rcvBuffer;
    int readed=in.read(rcvBuffer, 0, prepareToRead);
    // On a short read, only the whole packets actually read are handed on.
    if(readed!=prepareToRead) pckts=readed/packetSize;
    int i=0;
    try {
      while(i<pckts) handleMessage(rcvBuffer, (i++)*packetSize, packetSize);
    }catch(InvalidMessageException e) {
      ((CommPort)port).disableReceiveThreshold();
      try {
        int cntDiscard=e.cntDiscard;
        // Zero or less means drop everything now available.
        if(cntDiscard<=0) cntDiscard=in.available();
        in.read(rcvBuffer, 0, cntDiscard);
      }catch(Exception ex) { }
      configPortWithPacketSize();
    }
  }
  private void readDataAgainstTermial() throws IOException {
    // Searching resumes just before the old end, so a terminator split across events is found: 5
    // stored with a 2-byte terminator searches from 4.
    int startIndex=Math.max(cntStoredBytes-terminalBytes.length+1,0);
    ensureBufferSize(cntStoredBytes+in.available());
    byte[]rcvBuffer=this.rcvBuffer;
    // New bytes are appended after those stored from earlier events.
    cntStoredBytes+=in.read(rcvBuffer, cntStoredBytes, in.available());
    try {
      int index;
      while((index=indexOfFirstByte(rcvBuffer, startIndex, cntStoredBytes, terminalBytes))>=0) {
        // Bytes before the terminator form the message; a terminator at index 0 gives no message.
        if(index>0) handleMessage(rcvBuffer, 0, index);
        // E.g. 10 stored with a 2-byte terminator at 3: bytes 0..2 are handed on, and 5 bytes
        // remain and move to the front.
        cntStoredBytes-=index+terminalBytes.length;
        if(cntStoredBytes<=0) break;
        System.arraycopy(rcvBuffer, index+terminalBytes.length, rcvBuffer, 0, cntStoredBytes);
        startIndex=0;
      }
    }catch(InvalidMessageException e) {
      // All stored bytes are dropped before the discard read.
      cntStoredBytes=0;
      try {
        int cntDiscard=e.cntDiscard;
        if(cntDiscard<=0) cntDiscard=in.available();
        in.read(rcvBuffer, 0, cntDiscard);
      }catch(Exception ex) { }
    }
  }
  private void readDataAfterDelay() throws IOException {
    try {
      // Sleeps on the event thread so the rest of the message can arrive, then hands on all
      // available bytes as one message.
      Thread.sleep(delayToRead);
    } catch(InterruptedException ign){}
    ensureBufferSize(in.available());
    byte[]rcvBuffer=this.rcvBuffer;
    int readed=in.read(rcvBuffer, 0, in.available());
    try {
    	handleMessage(rcvBuffer, 0, readed);
    }catch(InvalidMessageException e) {
      try {
        int cntDiscard=e.cntDiscard;
        if(cntDiscard<=0) cntDiscard=in.available();
        in.read(rcvBuffer, 0, cntDiscard);
      }catch(Exception ex) { }
    }
  }
  /**
   * Returns where searchedBytes first occurs, starting at or after startIndex and ending by
   * lastIndex, or -1; with lastIndex 10 and a 2-byte pattern, endIndex is 8.
   */
  private static int indexOfFirstByte(byte[] bytesStore, int startIndex, int lastIndex, byte[] searchedBytes) {
    int endIndex=lastIndex-searchedBytes.length;
    if(endIndex>=bytesStore.length || startIndex>endIndex) return -1;
    byte firstByte=searchedBytes[0];
    find:
    while(true){
      while(startIndex<=endIndex && bytesStore[startIndex]!=firstByte) startIndex++;
      if(startIndex>endIndex) return -1;
      int j=startIndex+1;
      int k=1;
      // On a mismatch the start moves forward one byte and the scan for the first byte begins
      // again.
      while(k<searchedBytes.length && j<bytesStore.length){
        if(bytesStore[j++]!=searchedBytes[k++]) {
          startIndex++;
          continue find;
        }
      }
      break;
    }
    return startIndex;
  }
  
  
  private void debug(Object e) { System.err.println(portID.getName()+e); }
  private void setPacketSize(int size) {
    if(size<0) throw new IllegalArgumentException();
    int old=packetSize;
    packetSize=size;
    // The port is set up again only when open and when the size changed.
    if(port!=null) if(old!=size) configPortWithPacketSize();
  }
  public String getName() { return portID.getName(); }
  private void handleMessage(byte[]bytes,int begin, int length) {
    // Handlers run from the last added to the first.
    for(int i=handlers.size()-1;i>=0;i--) ((MessageHandler)handlers.get(i)).handleMessage(bytes, begin, length);
  }
  public void addMessageHandler(MessageHandler handler) {
    handlers.add(handler);
  }
  public void removeMessageHandler(MessageHandler handler) {
    for(int i=0;i<handlers.size();){
      // Removes every equal entry; the index moves forward only when nothing was removed.
      if(handler.equals(handlers.get(i))) handlers.remove(i);
      else i++;
    }
  }
  public void removeAllHandlers() { handlers.clear(); }
  public byte[] getTerminalBytes() { return terminalBytes; }
  public int getMandatoryDelay() { return mandatoryDelay; }
  public void setMandatoryDelay(int mandatoryDelay) { this.mandatoryDelay=mandatoryDelay; }
  public void setSerialPortParams(SerialPortParam portParams) throws IllegalStateException,IllegalArgumentException {
    checkState();
    try{
      getPort().setSerialPortParams(portParams.getBaudRate(),
          portParams.getDataBits(),
          portParams.getStopBits(),
          portParams.getParity());
      
    }catch(UnsupportedCommOperationException ex){ throw new IllegalArgumentException(ex.getMessage()); }
    Object receiveMethod=portParams.getReceiveMethod();
    // All modes are cleared first, so at most one framing mode is in effect afterward.
    delayToRead=0;
    terminalBytes=null;
    setPacketSize(0);
    if(receiveMethod.equals(SerialPortParam.METHOD_FIX_LENGTH))
    {
      setPacketSize(Integer.parseInt(portParams.getMethodParam()));
    }
    else if(receiveMethod.equals(SerialPortParam.METHOD_FIX_TERMINAL))
    {
      // The parameter is whitespace-separated decimal byte values, e.g. "13 10" gives {13,10};
      // each must fit -128..127.
      StringTokenizer st=new StringTokenizer(portParams.getMethodParam());
      terminalBytes=new byte[st.countTokens()];
      int i=0;
      while(st.hasMoreTokens()) terminalBytes[i++]=Byte.parseByte(st.nextToken(),10);
    }
    else if(receiveMethod.equals(SerialPortParam.METHOD_FIX_DURATION))
    {
      // Delay in milliseconds before reading, used by readDataAfterDelay.
      delayToRead=Integer.parseInt(portParams.getMethodParam());
    }
  }  
  public void storeDefaultPortParam(SerialPortParam portParam) {
    checkState();
    // Copies the port's current line settings into the given object; needs an open port.
    portParam.setBaudRate(port.getBaudRate());
    portParam.setDataBits(port.getDataBits());
    portParam.setStopBits(port.getStopBits());
    portParam.setParity(port.getParity());
  }
  private synchronized void ensureBufferSize(int minSize) {
    // Grows to exactly minSize, keeping the old contents, when the buffer is too small.
    if(rcvBuffer.length<minSize){
      byte[]newBuffer=new byte[minSize];
      System.arraycopy(rcvBuffer, 0, newBuffer, 0, rcvBuffer.length);
      rcvBuffer=newBuffer;
    }
  }
}
