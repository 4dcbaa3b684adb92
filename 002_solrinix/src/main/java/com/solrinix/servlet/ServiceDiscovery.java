/*
 * Finds named peer services on the local IPv4 network over UDP, collects their answers over TCP,
 * and reports both through DiscoveryListener events. SendThread broadcasts up to three queries
 * listing the IDs in thereServiceID that have not yet answered. ReceiveThread replies to any query
 * naming thisServiceID by connecting back to the sender's advertised TCP port and writing this
 * service's access details; when a broadcast comes from a wanted service and no send thread is
 * running, it sends that peer a unicast query. ReceiveAcknowledgeThread accepts those replies,
 * sets received[], fires discovered events and stops sending once every ID has answered. The three
 * threads share the sockets, the thread fields and received[] through the outer instance; shutdown
 * broadcasts a discard packet and then closes everything.
 */
package com.solrinix.servlet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.NoRouteToHostException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Random;
import java.util.Vector;

/**
 * 同一网络内的服务发现类
 * 1, 仅适用于IPV4地址的网络
 * 2，需要使用1024以上的端口
**/

public class ServiceDiscovery {
	/**
	 * When true, progress lines go to System.out through debug() and receive errors are printed.
	 */
	public transient boolean debug = false; // 调试标志
	
	////////////////////////////////UDP包格式的设置(禁止擅自修改下面的定义/////////////
	public static final short VERSION = 1;     // 当前版本
	/**
	 * Also the receive buffer size, so a longer datagram is cut off when read.
	 */
	public static final short MAX_PACKET_SIZE = 512; // 发送UDP的最大尺寸
	/**
	 * SendThread broadcasts at most this many rounds.
	 */
	public static final short RESEND_TIMES = 3; // 重发的次数
	//////////////////////////////////////////////////////////////////////////////////

	private short hereUdpRcvPort=8086;
	/**
	 * Computed once from the initial receive port, so it is 8087; later calls to setHereUdpRcvPort
	 * do not move it.
	 */
	private short hereUdpSendPort = (short)(hereUdpRcvPort+1); // 缺省UDP响应端口(必须大于1024)
	/**
	 * Peers are assumed to listen on the same UDP port as this host.
	 */
	private short thereUdpRcvPort=hereUdpRcvPort; // 缺省远地UDP响应端口
	/**
	 * Advertised in every query; peers open their TCP ACK connection to this port.
	 */
	private short hereTcpPort=8088;    				// 缺省的服务端口

	/**
	 * Filled lazily from the system property solrinix.discovery.address, which defaults to
	 * 255.255.255.255.
	 */
	private InetAddress broadCastAddress;        // 广播地址
	private transient DatagramSocket socketRcvUDP = null;     // 接收UDP服务端的Socket
	/**
	 * Bound to hereUdpSendPort; ReceiveThread recognises this host's own datagrams by that source
	 * port.
	 */
	private transient DatagramSocket socketDiscover = null;    // 发送UDP用的Socket
	private transient ServerSocket socketRcvAck = null;       // 接收TCP响应用的Socket

	private String thisServiceID; // 本机服务标识
	private String thisServiceAccessProtocol; //本地请求的协议
	private String thisServiceAccessPath;     //本地请求路径
	private short thisServiceAccessPort;
	private int thisServiceCatalog; // 本服务的类别编号

	/**
	 * Parallel to thereServiceID: the ACK thread sets entries, while the send thread and
	 * isAllFound read them.
	 */
	private volatile boolean[] received;     // 服务是否已经响应过
	private String[] thereServiceID; // 需要搜索的服务
	private transient Thread threadReceiveTCP;    // 监听服务线程
	private transient Thread threadReceiveUDP;    // 接收UDP包的线程
	private transient Thread threadSendUDP;       // 发送UDP包的线程
  
  	/**
  	 * Copy-on-write: add and remove replace the whole Vector, so the fire methods iterate a
  	 * snapshot that later changes do not alter.
  	 */
  	private transient Vector discoveryListeners;

	/**
	 * Leaves both ID fields null; the threads read thisServiceID and thereServiceID, so both
	 * setters must run before discovery starts.
	 */
	protected ServiceDiscovery() {}
	public ServiceDiscovery(String thisServiceID, String[] thereServiceID) {
		this();
		this.setThisServiceID(thisServiceID);
		this.setThereServiceID(thereServiceID);
	}
	
	// 开始自动发现服务, 成功与否异常的Message中保存
	public void startDiscovery() throws SocketException {
		// The receive side starts first, so a failure to bind hereUdpRcvPort is thrown before any
		// query goes out.
		startDiscoveryReceiveThread();
		startDiscoverySendThread();
	}
	// 启动被动发现线程
	public synchronized void startDiscoverySendThread() throws SocketException {
		// The field is cleared when the thread ends or on stopSendUDP, which makes a restart
		// possible; a second start while it is still running throws.
		if (threadSendUDP != null) {
			throw new IllegalStateException("has started");
		}
		checkUdpSendSocketStatus();
		threadSendUDP = new SendThread(this);
		threadSendUDP.start();
	}

	// 启动主动发现线程
	public synchronized void startDiscoveryReceiveThread() throws SocketException{
		if (threadReceiveUDP != null) {
			throw new IllegalStateException("has started");
		}
		checkUdpRcvSocketStatus();
		threadReceiveUDP = new ReceiveThread(this);
		threadReceiveUDP.start();
	}

	private final static int DISCOVERY_UDP_SEND_TIMEOUT = 9000;
	private void checkUdpSendSocketStatus() throws SocketException{
		if (socketDiscover == null) {
			socketDiscover = new DatagramSocket(hereUdpSendPort);
			socketDiscover.setSoTimeout(DISCOVERY_UDP_SEND_TIMEOUT);
		}
		if(broadCastAddress==null){
			try {
				broadCastAddress = InetAddress.getByName(System.getProperty("solrinix.discovery.address", "255.255.255.255"));
			} catch (UnknownHostException nhe) { throw new SocketException(String.valueOf(nhe)); }
		}
	}

	private void checkUdpRcvSocketStatus() throws SocketException{
		if (socketRcvUDP == null) {
			socketRcvUDP = new DatagramSocket(hereUdpRcvPort);
		}
  	}

	/**
	 * Opens the ACK listener with backlog 1 and an accept timeout in ms; when no ACK arrives in
	 * that time, accept throws and the ACK thread ends. A bind failure is only printed, so callers
	 * carry on without an ACK listener.
	 */
	private void startRcvAckThread(int timeout){
		try{
			socketRcvAck = new ServerSocket(hereTcpPort,1);
			socketRcvAck.setSoTimeout(timeout);
			threadReceiveTCP = new ReceiveAcknowledgeThread(this);
			threadReceiveTCP.start();
		}catch(IOException ex){
			System.err.println(new StringBuffer(String.valueOf(ex))
																				.append(" when openning server socket on port: ")
																				.append(hereTcpPort)
																				);
		}
	}

  	/**
  	 * Shuts down only if the receive thread is still recorded.
  	 */
  	protected void finalize() throws IOException {
		if (threadReceiveUDP != null) {
			this.shutdown();
		}
	}

	/*  构成：
	1, 停止主动发现线程
	2, 关闭UDP接收Sokcet
	3, 停止被动发现线程
	4, 发射一个UDP包给同一网络内其它的服务，以通知本服务停止(其它没有停止)
	5, 关闭发布Sokcet
	6, 停止TCP监听线程
	7, 关闭TCP接收Socket
	注意：shutdown总是能够被执行的。不抛出异常
	*/
	public synchronized void shutdown(){
		// 接收数据
		this.stopReceiveUDP();
		this.closeUpdRcvSocket();
		// 发送信息
		this.stopSendUDP();
		// The discard packet has to go out before closeDiscoverSocket sets the socket to null; it
		// is tried once and any error is ignored.
		if(socketDiscover!=null){ //必须在关闭发布 Socket 之前发射
			// 广播一个UDP包，以通知本服务停止(只试验一次)
			try{ 	socketDiscover.send(createDiscardPacket(broadCastAddress)); 
			}catch(Exception ex){}
		} 		
		this.closeDiscoverSocket();
		// Interrupting does not unblock accept; closing socketRcvAck in the next step does,
		// because accept then throws and the ACK thread exits.
		this.stopReceiveTCP();
		this.closeAckRcvSocket();
	}
	private void closeAckRcvSocket() {
		if (socketRcvAck != null) {
			try{ socketRcvAck.setSoTimeout(1); socketRcvAck.close(); }catch(IOException ex){}
			socketRcvAck = null;
		}
	}

	private void closeDiscoverSocket() {
		if (socketDiscover != null) {
			socketDiscover.disconnect(); socketDiscover.close();
			socketDiscover = null;
		}
	}

	private void closeUpdRcvSocket() {
		if (socketRcvUDP != null) {
			socketRcvUDP.close();
			socketRcvUDP = null;
		}
	}

	/**
	 * SendThread notices the interrupt only while it sleeps, so a send already in progress still
	 * finishes.
	 */
	public void stopSendUDP(){
		if (threadSendUDP != null) {
			threadSendUDP.interrupt();
			threadSendUDP = null;
		}
	}

	public void stopReceiveTCP() {
		if (threadReceiveTCP != null) {
			threadReceiveTCP.interrupt(); threadReceiveTCP = null;
		}
	}

	/**
	 * Interrupt does not wake DatagramSocket.receive; the thread leaves after shutdown closes
	 * socketRcvUDP, because the resulting IOException sends it back to the loop test, which now
	 * sees null.
	 */
	public void stopReceiveUDP() {
		if (threadReceiveUDP != null) {
			threadReceiveUDP.interrupt(); threadReceiveUDP = null;
		}
	}
	/**
	* 构造一个DatagramPacket包
	* 参数：
	* servicesID: 需要查询的服务网址
	* broadcast ：是否是广播方式
	* destinationHost：目的主机
	* 格式说明
	* data[0 ], byte : 1  =  版本
	* data[1..2], short : serviceAcceptTCPPort = 本机的服务受理端口
	* data[3], boolean:标识是否是广播需求的有效服务
	* data[3..x], UTF: serviceLocator(Uniform resource locator) = 本机的服务标识
	* data[x..x+1 ], byte : serviceLenth = 有效的服务数
	* data[x+1..y ], UTF: = 服务名
	* ............
	* data[y..z] , UTF: = 服务名
	* data[z..z+3] , int: 此包第几次发送
	*/
	private DatagramPacket createDiscoveryPacket(String[] servicesID,int length,int id,boolean broadcast,InetAddress destinationHost) throws IOException{
		// Writes the query layout above. Only the first length entries of servicesID are sent, in
		// reverse order: IDs {a,b} with length 2 and id 1 give version 1, port 8088, the flag,
		// thisServiceID, count 2, then b, a, and 1.
		ByteArrayOutputStream baos = new ByteArrayOutputStream(MAX_PACKET_SIZE);
		DataOutputStream dos = new DataOutputStream(baos);
		dos.writeByte(VERSION);
		dos.writeShort(hereTcpPort);
		dos.writeBoolean(broadcast);
		dos.writeUTF(this.thisServiceID);
		dos.writeByte(length);
		for(int i=length-1;i>=0;i--) {
			dos.writeUTF(servicesID[i]);
		}
		dos.writeInt(id);
		byte[] buf = baos.toByteArray();
		return new DatagramPacket(buf,0,buf.length,destinationHost,this.thereUdpRcvPort);
	}

	/*
	* 描述了如何构造一个终止包
	* 格式说明
	* data[0 ], byte : 1  =  版本
	* data[1..2], short : serviceAcceptTCPPort = -本机的服务受理端口
	* data[3..x], UTF: serviceLocator(Uniform resource locator) = 本机的服务标识
	*/
	private DatagramPacket createDiscardPacket(InetAddress destinationHost) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream(MAX_PACKET_SIZE);
		DataOutputStream dos = new DataOutputStream(baos);
		dos.writeByte(VERSION);
		// A negative port marks a discard; with the default 8088 the field holds -8088, and
		// ReceiveThread tests for a value below 0.
		dos.writeShort(-this.hereTcpPort);
		dos.writeUTF(this.thisServiceID);
		dos.close();
		byte[] buf = baos.toByteArray();
		return new DatagramPacket(buf,0,buf.length,destinationHost,this.thereUdpRcvPort);
	}

	/**
	 * Scans from the end and returns -1 when the ID is absent; if an ID is listed twice, its last
	 * index is returned.
	 */
	private int indexOfService(String serviceID) {
		int index;
		String[] servicesID = this.thereServiceID;
		for(index = servicesID.length-1;index>=0 && !servicesID[index].equals(serviceID);index--);
		return index;
	}

	//@return : 是否所有服务都已响应过
	public boolean isAllFound(){
		// Walks down while entries are true; i drops below 0 only if every entry is true, so an
		// empty ID list counts as all found.
		int i=received.length-1;
		for(;i>=0 && this.received[i];i--);
		return i<0;
	}
	/* 接收远地服务发送过来的ack信息
	* 格式说明
	* byte : 1  =  版本
	* UTF: serviceLocator(Uniform resource locator) = 远地服务的标识
	* UTF: serviceAccessProtocol=远地服务的请求协议
	* short: serviceAccessPort = 远地服务的端口
	* UTF: serviceAccessPath = 远地服务请求的路径
	* int: serviceCatalog = 远地服务的类别
	*/

	public String getThisServiceAccessProtocol(){
		return this.thisServiceAccessProtocol;		
	}
	public void setThisServiceAccessProtocol(String protocol){
		this.thisServiceAccessProtocol = protocol;
	}		

	public short getThisServiceAccessPort(){
		return this.thisServiceAccessPort;		
	}
	public void setThisServiceAccessPort(short port){
		if(port<=0) throw new IllegalArgumentException();		
		this.thisServiceAccessPort = port;
	}	
	
	public String getThisServiceAccessPath(){
		return this.thisServiceAccessPath;		
	}
	public void setThisServiceAccessPath(String path){
		this.thisServiceAccessPath = path;
	}
	
	public String getThisServiceID(){
		return this.thisServiceID;
	}
	public void setThisServiceID(String serviceID){
		// A null ID fails with NullPointerException at the length call.
		if(serviceID.length()<1) throw new IllegalArgumentException("empty thisServiceID");
		this.thisServiceID = serviceID;
	}
	public String[] getThereServiceID(){
		return this.thereServiceID;
	}
	public void setThereServiceID(String[] servicesID){
		this.thereServiceID = servicesID;
		// Also resets every received flag to false, so calling this during discovery forgets
		// services already found.
		received = new boolean[servicesID.length];
	}
	
	public short getThereUdpRcvPort(){
		return this.thereUdpRcvPort;
	}
	public void setThereUdpRcvPort(short port){
		// Ports are shorts, so valid values here run from 1025 to 32767.
		if(port<=1024) throw new IllegalArgumentException();
		this.thereUdpRcvPort = port;
	}
	
	public short getHereUdpRcvPort(){
		return this.hereUdpRcvPort;
	}
	public void setHereUdpRcvPort(short port){
		if(port<=1024) throw new IllegalArgumentException();
		this.hereUdpRcvPort = port;
	}	
	
	public short getHereTcpPort(){
		return this.hereTcpPort;
	}
	public short getHereUdpSendPort(){
		return this.hereUdpSendPort;
	}
	public void setHereUdpSendPort(short port){
		if(port<=1024) throw new IllegalArgumentException();
		this.hereUdpSendPort = port;
	}
		
	public void setHereTcpPort(short port){
		if(port<=1024) throw new IllegalArgumentException();
		this.hereTcpPort = port;
	}	

	public InetAddress getBroadCastAddress(){
		return this.broadCastAddress;
	}
	public void setBroadCastAddress(InetAddress ip){
		this.broadCastAddress=ip;
	}
	
	public int getThisServiceCatalog() {
		return thisServiceCatalog;
	}
	public void setThisServiceCatalog(int catalog) {
		this.thisServiceCatalog = catalog;
	}	

  public synchronized void removeDiscoveryListener(DiscoveryListener l) {
    if (discoveryListeners != null && discoveryListeners.contains(l)) {
      Vector v = (Vector) discoveryListeners.clone();
      v.removeElement(l); discoveryListeners = v;
    }
  }
  public  synchronized void addDiscoveryListener(DiscoveryListener l) {
    // A listener that is already registered is ignored.
    Vector v = (discoveryListeners == null ? new Vector(2) : (Vector) discoveryListeners.clone());
    if (!v.contains(l)) {
      v.addElement(l); discoveryListeners = v;
    }
  }
  protected void fireDiscovered(DiscoveryEvent e) {
    if (discoveryListeners != null) {
      Vector listeners = discoveryListeners;
      int count = listeners.size();
      for (int i = 0; i < count; i++) {
        ((DiscoveryListener) listeners.elementAt(i)).discovered(e);
      }
    }
  }
  protected void fireDiscarded(DiscoveryEvent e) {
    if (discoveryListeners != null) {
      Vector listeners = discoveryListeners;
      int count = listeners.size();
      for (int i = 0; i < count; i++) {
        ((DiscoveryListener) listeners.elementAt(i)).discarded(e);
      }
    }
  }

	static class ReceiveThread extends Thread{
		private String localMachineIP;
		private final ServiceDiscovery discovery;
		ReceiveThread(ServiceDiscovery discovery){
			super("DiscoveryRcvThread"); this.discovery = discovery;
			// If the local address lookup fails, localMachineIP stays null and self-sent datagrams
			// are no longer filtered out.
			try{ localMachineIP = InetAddress.getLocalHost().getHostAddress(); }catch(UnknownHostException ex){}
		}
		public void run() {
      		try{
	        	// An InterruptedIOException ends the loop. Other IO errors, including the one
	        	// thrown after shutdown closes the socket, return to this test.
	        	while (discovery.threadReceiveUDP != null) {
	       			try{
	        			receive();
	        		}catch(InterruptedIOException ie){
	        			break; // 正常关闭
	        		}catch(IOException ex){
	        			if(discovery.debug && discovery.threadReceiveUDP != null) {
	        				ex.printStackTrace();
	        			}
	        		}
	        	}
	        }catch(Exception ex){
     			System.err.println(new StringBuffer().append(ex).append(" caught when receiving UDP packet").toString());
        	}
        	if(discovery.debug){ discovery.debug(new StringBuffer().append(getName()).append(" terminated").toString()); }
        	discovery.threadReceiveUDP = null;
		}
		
		private void receive()throws IOException{
			final DatagramPacket dp = new DatagramPacket(new byte[MAX_PACKET_SIZE],MAX_PACKET_SIZE);
           	// 接收UDP包将会引起阻塞
           	discovery.socketRcvUDP.receive(dp);
			// 取远地端IP地址
			final InetAddress remoteHost = dp.getAddress();
			// 本服务自己发出的包(本机且来自本服务的发送端口)
			if(localMachineIP!=null && remoteHost.getHostAddress().equals(localMachineIP) && dp.getPort()==discovery.hereUdpSendPort) return;
			
			//取得以下原始数据
			final DataInputStream dis = new DataInputStream(new ByteArrayInputStream(dp.getData()));
			dis.readByte();  //version
			final int remoteTcpPort = dis.readShort();
			// A discard packet carries only the sender's ID, so the event has a null URL and
			// catalog -1.
			if(remoteTcpPort<0){ // 远地服务要求退出
				discovery.fireDiscarded(new DiscoveryEvent(this,dis.readUTF()));
			} else{
				// Holds the sender's broadcast flag: true for SendThread queries, false for
				// unicast ones.
				final boolean unicast = dis.readBoolean(); // 是否是广播包
				final String remoteServiceID = dis.readUTF(); // 远地的服务标识
				if(discovery.debug) { discovery.debug(new StringBuffer("Received a ").append(unicast? "broadcast":"unicast").append(" UDP packet from service ").append(remoteServiceID).append(" on ").append(remoteHost.getHostAddress()).toString());}

				// 判断是否有本机需要响应
				int length = dis.readByte();
				for(int i=0;i<length;i++) {
					String service = dis.readUTF();
					// 找到相匹配的服务则发送响应信息
					if(service.equals(discovery.thisServiceID)) {
						// Replies to the sender's IP at the TCP port advertised in the packet, not
						// at the UDP source port.
						acknowledge(remoteHost.getHostAddress(),remoteTcpPort);
						break;
					}
				}
				// 收到广播包时，若发送方是本机需要的服务，则以单播方式发现它
				if(unicast){
					if(discovery.debug) {discovery.debug(new StringBuffer("Just received broadcast UDP was sent at ").append(dis.readInt()).append("th time").toString());}
					// A unicast query goes out only when this host has no send thread and the
					// sender is one it wants, so a peer that starts after this host's broadcast
					// rounds still gets found.
					if(unicast && discovery.threadSendUDP==null && discovery.indexOfService(remoteServiceID)>=0) {
						if(discovery.debug) {discovery.debug(new StringBuffer("Start unicast discovery for ").append(remoteServiceID).toString());}
						startUnicastDiscovery(remoteHost,remoteServiceID);
					}
				}
			}
			
		}
		//向请求者发送本机的访问信息
		private void acknowledge(String host,int port) throws IOException{
			Socket s = null;
			try{
				s = new Socket(host,port); s.shutdownInput(); // 需要在 s.close 之前执行
				DataOutputStream dos = new DataOutputStream(s.getOutputStream());
				dos.writeByte(VERSION);
				dos.writeUTF(discovery.thisServiceID);
				// A null protocol or path makes writeUTF throw; the Throwable catch prints the
				// error and no ACK is sent.
				dos.writeUTF(discovery.thisServiceAccessProtocol);
				dos.writeShort(discovery.thisServiceAccessPort);
				dos.writeUTF(discovery.thisServiceAccessPath);
				dos.writeInt(discovery.thisServiceCatalog);
				dos.flush();
				s.close(); s=null;
				if(discovery.debug){discovery.debug(new StringBuffer("ACK for ").append(discovery.thisServiceID).append(" has sent to ").append(port).append(" on ").append(host).toString());}
			}catch(Throwable ex){
				System.err.println(new StringBuffer().append(ex).append(" caught when ack UDP packet to ").append(port).append(" on ").append(host).toString());
				if(s!=null) try{s.close();}catch(IOException ie){}
			}
		}
		// 启动用于接收单播信息的listener
		private void startUnicastDiscovery(InetAddress remoteAddr,String serviceID) {
			// 启动TCP服务请求响应监听线程
			if(discovery.threadReceiveTCP==null && discovery.socketRcvAck==null) {
				// Opens a listener with a 10 s timeout only when none exists, so ACKs to the
				// unicast query can be received.
				discovery.startRcvAckThread(10000);
			}
			try{
				// Created here when the send thread was never started.
				if (discovery.socketDiscover == null) {
					discovery.socketDiscover = new DatagramSocket(discovery.hereUdpSendPort);
					discovery.socketDiscover.setSoTimeout(DISCOVERY_UDP_SEND_TIMEOUT);
				}
				// Sends a single wanted ID, count 1, send number 0 and the flag false, straight to
				// the broadcasting host.
				discovery.socketDiscover.send(discovery.createDiscoveryPacket(new String[]{serviceID},1,0,false,remoteAddr));
				if(discovery.debug) {discovery.debug(new StringBuffer().append("Has sent unicast UDP to ").append(remoteAddr.getHostAddress()).toString());}
			}catch(Exception ex){
				System.err.println(new StringBuffer().append(ex).append(" caught when sending unicast UDP packet").toString());
			}			
		}
	}

   // （被动发现）发送方式启动对其它服务的发现
	static class SendThread extends Thread{
		private final ServiceDiscovery discovery; 
		SendThread(ServiceDiscovery discovery){super("DiscoverySendThread");this.discovery = discovery;	}
		public void run(){
			int times = 1; // 第一次发送
			Random random = new Random();
			// Sized for every wanted ID and reused each round; only the first count slots are
			// sent.
			String[] serivcesID = new String[discovery.thereServiceID.length];
			// random.nextInt() % 5 lies in -4..4, and Math.abs turns that into 0..4, so the first
			// wait is 500 to 4500 ms in 1000 ms steps; later waits, at 609, run from 5000 to 9000
			// ms.
			int delay = 500 + Math.abs((byte) (random.nextInt() % 5)) * 1000;
            while (times <= RESEND_TIMES && !discovery.isAllFound()){
				try {Thread.sleep(delay);
				} catch (InterruptedException ex) {
					if(discovery.debug){ discovery.debug(new StringBuffer().append(getName()).append(" interrupted").toString());}
					break;
				}
				// 取得尚未找到的服务
				int length = getNotFoundServices(serivcesID);
				// Stops early when every service has answered between checks.
				if(length==0) break;
				
				// 启动 TCP 监听
				if(discovery.threadReceiveTCP==null) discovery.startRcvAckThread(15000);
				try{	
					if(discovery.debug){ discovery.debug(new StringBuffer().append("Sending discovery UDP:").append(times).toString());}
					discovery.socketDiscover.send(discovery.createDiscoveryPacket(serivcesID,length,times,true,discovery.broadCastAddress));
					if(discovery.debug){ discovery.debug(new StringBuffer().append("Has sent discovery UDP:").append(times).toString());}
				}catch(IOException ex){
					//捕获因断网等原因的错误
					if(ex instanceof NoRouteToHostException){ discovery.closeAckRcvSocket(); }
					// Printed whether or not debug is set.
					discovery.debug(new StringBuffer().append(ex).append(" caught when sending UDP packet").toString());
					break;
				}
				delay = 5000 + Math.abs((byte) (random.nextInt() % 5)) * 1000;
				times++;
			}
			if(discovery.debug){ discovery.debug(new StringBuffer().append(getName()).append(" terminated").toString()); }
			discovery.threadSendUDP = null;
		}
		
		/**
		 * Copies unfound IDs, in order, to the front of container and returns how many there are:
		 * IDs {a,b,c} with received {true,false,false} give [b,c] and 2.
		 */
		private int getNotFoundServices(final String[] container){
			int j = 0;
			for(int i=0; i < discovery.received.length; i++){
				if (!discovery.received[i]) { container[j++] = discovery.thereServiceID[i]; }
			}
			return j;
		}
	}

	// 监控是否有ACK信息响应
	static class ReceiveAcknowledgeThread extends Thread{
		private final ServiceDiscovery discovery;
		ReceiveAcknowledgeThread(ServiceDiscovery discovery){
			super("DiscoveryAckRcvThread");this.discovery = discovery;
		}
		public void run() {
        	try{
				// The loop ends when closeAckRcvSocket sets the socket to null, when every ID has
				// answered, or when accept times out, which is an InterruptedIOException and ends
				// quietly.
				while(discovery.socketRcvAck!=null){
					Socket s = discovery.socketRcvAck.accept(); // 等待可能的连接建立请求
					if(s==null) break;
					try{	receive(s);
					}catch(Exception ex){
	     				System.err.println(new StringBuffer().append(ex).append(" caught when receiving acknowledge").toString());												
	     			}finally{
						try{s.close();}catch(IOException ie){}						
					}
					// Once every ID has answered, sending stops and this listener ends.
					if(discovery.isAllFound()){
						discovery.stopSendUDP(); // 停止主动发现。让被动发现结束
						break;
					}

            	}
            }catch(InterruptedIOException ie){
	       	}catch(Throwable ex){
    	 		discovery.debug(new StringBuffer().append(ex).append(" caught when try accepting acknowledge").toString());
    	 	}
            // Closing and clearing the socket here lets startRcvAckThread open a fresh listener
            // later.
            discovery.closeAckRcvSocket();
       		if(discovery.debug){discovery.debug(new StringBuffer().append(getName()).append(" terminated").toString());}
     		discovery.threadReceiveTCP = null;
        }
		private void receive(Socket s) throws IOException{
			final DataInputStream dis = new DataInputStream(s.getInputStream());
			final int version = dis.readByte();
			final String serviceID = dis.readUTF();
			if(discovery.debug){ discovery.debug(new StringBuffer().append(serviceID).append("'acknowledge received. TCP'version:").append(version).toString()); }

			final int indexFound = discovery.indexOfService(serviceID);
			if(indexFound>=0){				
				discovery.received[indexFound] = true;
				// Java evaluates the arguments left to right, so the reads match the ACK order of
				// protocol, port and path; the host is the TCP peer's address, not a value from
				// the stream.
				URL serviceURL = new URL(	dis.readUTF(), // protocol
														s.getInetAddress().getHostAddress(),    // host
			                                    dis.readShort(), // port
													dis.readUTF() //path 
												);
				// The event uses the locally stored ID at that index, and the catalog is read
				// last, after the URL fields.
				discovery.fireDiscovered(new DiscoveryEvent(this,serviceURL,discovery.thereServiceID[indexFound],dis.readInt()));
			}
		}
	}

	/**
	 * Prints no matter how debug is set; most callers check the debug flag first.
	 */
	void debug(String msg){
		synchronized(System.out){
			System.out.println(msg);
		}
	}
}
