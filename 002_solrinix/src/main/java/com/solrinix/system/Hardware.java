package com.solrinix.system;

import com.solrinix.encrypt.GenerateKey;

import java.util.List;

/**
 * Mac、硬盘信息
 * 
 * IP网卡信息:
 * description - adapter description<br>
 * physicalAddress - byte[] physicalAddress array<br>
 * dhcpEnabled - if dhcp is enabled for this connection<br>
 * <br>
 * <br>
 * 
 * 硬盘信息:    
 * serial - ,<br>
 * modelNo - ,<br>
 * revisionNo - ,<br>
 * totalSize - total size in bytes,<br> 
 * bufferSize - buffer size,<br>
 * drive - drive,<br>
 * removable - removable flag
 */
public class Hardware {
	
	private Hardware(){
		
	}
	
	static{
		System.loadLibrary("solrinixSystem");
	}
	
	/**
	 * 获得本台计算机的网卡信息，包括物理地址、描述、DHCP等信息
	 * @return 网卡信息的对象
	 */
	public static IPAdapter[] getLocalAdapterInfo(){
		List all = localAdapters();
		return (IPAdapter[])all.toArray(new IPAdapter[all.size()]);
	}
	
	static native List localAdapters();
	
	
	
	/**
	 * 获得本台计算机的硬盘信息,
	 * @return 硬盘信息的对象
	 */
	public static HardDiskInfo[] getHardDiskInfo(){
		List all = hardDisks();
		return (HardDiskInfo[])all.toArray(new HardDiskInfo[all.size()]);
	}
	
	static native List hardDisks();
	
	public static void main(String args[]){
		IPAdapter[] adapters = getLocalAdapterInfo();
		for(int i=0;i<adapters.length;i++){
			IPAdapter one = adapters[i];
			
			System.out.println("adapters["+i+"].address      : "+IPAdapter.MACAddress(one.getPhysicalAddress()));
			System.out.println("adapters["+i+"].description  : "+one.getDiscription());
			System.out.println("adapters["+i+"].dhcpEnabled  : "+one.isDhcpEnabled());
		}
		
		
		HardDiskInfo[] hardDisks = getHardDiskInfo();
		for(int i=0; i<hardDisks.length; i++){
			HardDiskInfo one = hardDisks[i];
			
			System.out.println("disk["+i+"].serial           : "+one.getSerial());
			GenerateKey.encrypt(one.getSerial().getBytes());
			System.out.println("disk["+i+"].model number     : "+one.getModelNo());
			System.out.println("disk["+i+"].revision number  : "+one.getRevisionNo());
			System.out.println("disk["+i+"].total size(bytes): "+one.getTotalSize());
			System.out.println("disk["+i+"].buffer size      : "+one.getBufferSize());
			System.out.println("disk["+i+"].drive            : "+one.getDrive());
			System.out.println("disk["+i+"].is removable     : "+one.isRemovable());
		}
	}
}
