/*
 * Read-only record of a network adapter, obtained through the native list behind
 * Hardware.getLocalAdapterInfo, plus a formatter for its hardware address.
 */
package com.solrinix.system;

/**
 * IP配置信息
 * 
 * 
 */
public class IPAdapter {
    
    // default MAC Address
    public static final String DEFAULT_MAC = "00-06-1B-D1-29-5E";
    
    private byte[] physicalAddress;

    private String description;

    private boolean dhcpEnabled;

    private IPAdapter() {
    }

    public byte[] getPhysicalAddress() {
        return physicalAddress;
    }

    public String getDiscription() {
        return description;
    }

    public boolean isDhcpEnabled() {
        return dhcpEnabled;
    }

    /**
     * Masks each byte to 0–255, pads it to two uppercase hex digits and joins the parts with
     * dashes, dropping the leading one. For example, bytes 0x0A, 0xFF give "0A-FF". An empty array
     * makes substring(1) throw.
     */
    public static String MACAddress(byte[] physicalAddress) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < physicalAddress.length; i++) {
            String part = Integer.toHexString(physicalAddress[i] & 0xFF).toUpperCase();
            sb.append('-');
            if (part.length() == 1)
                sb.append('0');

            sb.append(part);
        }
        return sb.substring(1);
    }

}
