/*
 * Read-only record of one disk's details, with a private constructor and no setters; the instances
 * come from the native list behind Hardware.getHardDiskInfo.
 */
package com.solrinix.system;

/**
 * 系统状态信息-硬盘信息
 * 
 * 
 */
public class HardDiskInfo {
    /**
     * Serial reported by SysUtil.getSysInfo when no disk is found; it is public and not final.
     */
    public static String DEFAULT_SERIAL = "CSH408DKJDD6MB"; 

    private String serial;
    private String modelNo;
    private String revisionNo;
    private long totalSize;
    private int bufferSize;
    private byte drive;
    private boolean removable;

    private HardDiskInfo() {
    }

    public String getSerial() {
        return serial;
    }

    public String getModelNo() {
        return modelNo;
    }

    public byte getDrive() {
        return drive;
    }

    public String getRevisionNo() {
        return revisionNo;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public int getBufferSize() {
        return bufferSize;
    }

    public boolean isRemovable() {
        return removable;
    }

}
