/*
 * Joins several serial scanners so that one group receiver gets their codes together.
 * setCodeReceiver builds each port's scanner, store and indexed SingleReciever once, then attaches
 * them; null detaches every scanner. Each SingleReciever stores its code, wakes threads waiting on
 * that store, and waits for other ports the receiver asks for. The thread whose code completes the
 * set delivers the store array, and a wait that times out clears all stores.
 */
package com.solrinix.scanner;

/**
 * 多条码扫描器组合实现
 */
public class GroupCodeScannerImpl implements GroupCodeScanner{


	private String[] linkedPorts;
	private CodeScannerImpl[] scanners;
	private BarCodeStore[] codeStore;
	private BarCodeReceiver[] singleCodeReceiver;

	private int timeout=2000;
	private GroupCodeReceiver codesReceiver;

	public GroupCodeScannerImpl(String[] linkedPorts) {
		this.linkedPorts=linkedPorts;
	}
	
	/**
	 * 设置条形码超时时间,默认为2s
	 * @param timeout int
	 */
	public void setTimeout(int timeout) {
		if(timeout<=0){
			throw new IllegalArgumentException();
		}
		this.timeout=timeout;
	}
	  
	public int getTimeout() {
		return timeout;
	}

	
	public String getScannerPort(int index){
		return linkedPorts[index];
	}
	 
	/**
	 * 设置组合代码接收程序
	 * @param r GroupCodeReceiver
	 */
	public void setCodeReceiver(GroupCodeReceiver r) {
		codesReceiver=r;
		int n=linkedPorts.length;
		CodeScannerImpl[] scanners=this.scanners;
		if(r==null){
			if(scanners!=null){
				for(int i=0;i<n;i++){
					scanners[i].setCodeReceiver(null);
				}
			}
		}else{
			// Built only on the first non-null receiver and reused on later calls; the number of
			// ports fixes the array sizes.
			if(scanners==null){
				scanners=new CodeScannerImpl[n];
				BarCodeStore[] codeStore=new BarCodeStore[n];
				SingleReciever[] singleCodeReceiver=new SingleReciever[n];
				for(int i=0;i<n;i++){
					scanners[i]=new CodeScannerImpl(linkedPorts[i]);
					codeStore[i]=new BarCodeStore();
					singleCodeReceiver[i]=new SingleReciever(i);
				}
				this.scanners=scanners;
				this.codeStore=codeStore;
				this.singleCodeReceiver=(BarCodeReceiver[])singleCodeReceiver;
			}				
			for(int i=0;i<n;i++){
				scanners[i].setCodeReceiver(singleCodeReceiver[i]);
			}
		}
	}
	
	class SingleReciever implements BarCodeReceiver	{
		private int index;

		SingleReciever(int index){
			this.index=index;
		}
		
		public void processCode(byte[] code,int start,int count)
		{
			// One byte below '0' rejects the whole code; a code holding a space, for example, is
			// ignored.
			for(int i=start;i<start+count;i++){
				byte b=code[i];
				if(b<'0'){
					return;
				}
			}
			GroupCodeReceiver r=codesReceiver;
			if(r==null){
				return;
			}
			BarCodeStore[] codeStore=GroupCodeScannerImpl.this.codeStore;
			BarCodeStore input=codeStore[index];
			synchronized(input){
				input.store(code,start,count);
				// Wakes a thread for another port that waits on this store.
				input.notifyAll();
			}
			boolean[] waits=new boolean[codeStore.length];
			// The thread blocks on the first missing store it must wait for and then returns
			// either way. With two ports, port 0 waits; port 1 stores, sees port 0's code and
			// delivers; port 0 wakes and returns.
			for(int i=codeStore.length-1;i>=0;--i){
				if(i!=index){
					BarCodeStore other=codeStore[i];
					if(!other.containsCode() && (waits[i]=r.shouldWaitForScanner(i))){
						synchronized(other){
							try{
								other.wait(timeout);
							}catch(InterruptedException ex){}
						}
						if(!other.containsCode()){
							// The timeout is reported only while this port still holds its code
							// and is itself one that must be waited for.
							if(input.containsCode() && r.shouldWaitForScanner(index)){
								r.notifyScannerTimeout(i);
							}
							clearAll(codeStore);
						}
						return;						
					}
				}
			}
			// Locking the array and rechecking the code lets one thread deliver a set; delivery
			// clears the stores, so a second thread finds nothing.
			synchronized(codeStore){
				if(input.containsCode()){//first
					notifyReceiver(r,codeStore,waits);
				}
			}
		}

		private void notifyReceiver(GroupCodeReceiver r, BarCodeStore[] codeStore,boolean[] waits) {
			try{
				r.processCode(GroupCodeScannerImpl.this.codeStore,waits);
				clearAll(codeStore);
			}catch(GroupScanException ex){
				int i=ex.getScannerIndex();
				// A negative index flushes every scanner and store; otherwise only the named one
				// is flushed and the others keep their codes.
				if(i<0){
					for(i=codeStore.length-1;i>=0;--i){
						scanners[i].clearInputBuffer();
						codeStore[i].clear();
					}
				}else{
					scanners[i].clearInputBuffer();
					codeStore[i].clear();
				}
			}	
		}
		
		private void clearAll(BarCodeStore[] codeStore){
			for(int i=codeStore.length-1;i>=0;--i){
				codeStore[i].clear();
			}
		}
		
	}

}
