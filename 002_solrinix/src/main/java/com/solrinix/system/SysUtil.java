/*
 * Gathers a machine fingerprint from the native hardware queries and keeps a per-product counter
 * in the user's home directory. getSysInfo takes the first adapter's address and the first disk's
 * serial, falling back to fixed defaults when either list is empty. getDemoTimes and setDemoTimes
 * read and write one int in <home>/<productName>.dat through object streams.
 */
package com.solrinix.system;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SysUtil {
    /**
     * 获得系统信息
     * @return String[]
     *     String[0] LAN MAC Address
     *     String[1] Disk Serial
     */
    public static String[] getSysInfo(){
        IPAdapter[] adapters = Hardware.getLocalAdapterInfo();
        HardDiskInfo[] disk = Hardware.getHardDiskInfo();

        String macaddress;
        if( adapters.length == 0 )
            macaddress = IPAdapter.DEFAULT_MAC;
        else
            macaddress = IPAdapter.MACAddress(adapters[0].getPhysicalAddress());
        String diskserial;
        // Only index 0 is used, and the serial is trimmed, which drops surrounding whitespace from
        // the native value.
        if( disk.length == 0 )
            diskserial = HardDiskInfo.DEFAULT_SERIAL;
        else
            diskserial = disk[0].getSerial().trim();
                
        return new String[]{macaddress, diskserial};
    }


    /**
     * Returns -1 when the file is missing or can't be read as an object stream holding an int;
     * errors are printed, not thrown.
     */
    public static int getDemoTimes(String productName){
		try {
			File file = new File(System.getProperty("user.home") + "/" + productName + ".dat");
			if(file.exists()){
			    ObjectInputStream in = null;
			    try {
						in = new ObjectInputStream(new FileInputStream(System.getProperty("user.home") + "/" + productName + ".dat"));
						int time = (int) in.readInt();
						return time;
			    }catch(Exception e){
			        e.printStackTrace();
			    }finally{
                    if( in!=null )
                        in.close();
                }
			}
		}catch(Exception e){
	        e.printStackTrace();
	    }
		return -1;
	}


	/**
	 * Overwrites the file with an object-stream header followed by the int, which getDemoTimes
	 * reads back; failures are only printed.
	 */
	public static void setDemoTimes(int times, String productName){
		File f = new File(System.getProperty("user.home") + "/" + productName + ".dat");
		try {
			if (!f.exists()) {
				f.createNewFile();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			ObjectOutputStream out = null;

			try {
				out = new ObjectOutputStream(new FileOutputStream(System.getProperty("user.home") + "/" + productName + ".dat"));
				out.writeInt(times);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				if( out!=null )
					out.close();
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
    }
    
    public static void main(String arg[]){
        String[] info = SysUtil.getSysInfo();
        System.out.println("macaddress=" + info[0]);
        System.out.println("diskserial=" + info[1]);
        
        System.out.println(getDemoTimes("zcjxcgcenterprisev400"));
        
    }
}
