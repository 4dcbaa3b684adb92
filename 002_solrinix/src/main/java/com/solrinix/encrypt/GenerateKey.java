/*
 * Console tool that builds a registration key from four strings: a licence text, a MAC address, a
 * disk serial and a product detail. main reads each string from standard input. generateKey hashes
 * each string through encrypt and adds the four longs together. checkInfo compares such a sum with
 * a stored key string that it parses as a long.
 */
package com.solrinix.encrypt;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class GenerateKey
{
  public static void main(String[] args)
  {
    try
    {
      System.out.print("please in put lisence:");

      byte[] bt = new byte[5000];
      int leng = System.in.read(bt);
      // leng-2 drops two terminator bytes, so each input line is expected to end with a CR LF
      // pair; a read of fewer than two bytes makes the array size negative.
      byte[] lis = new byte[leng-2];
      System.arraycopy(bt,0,lis,0,leng-2);
      String lisence = new String(lis);

      System.out.print("please in put macaddress:");
      bt = new byte[5000];
      leng = System.in.read(bt);
      lis = new byte[leng-2];
      System.arraycopy(bt,0,lis,0,leng-2);
      String macaddress = new String(lis);

      System.out.print("please in put diskserial:");
      bt = new byte[5000];
      leng = System.in.read(bt);
      lis = new byte[leng-2];
      System.arraycopy(bt,0,lis,0,leng-2);
      String diskserial = new String(lis);

      System.out.print("please in put product detail:");
      bt = new byte[5000];
      leng = System.in.read(bt);
      lis = new byte[leng-2];
      System.arraycopy(bt,0,lis,0,leng-2);
      String product = new String(lis);

      System.out.println("KEY=" + generateKey(lisence, macaddress, diskserial, product));
      // Blocks for one more input before main returns.
      System.in.read();

    }
    catch (IOException ex)
    {
      ex.printStackTrace();
      try
      {
        System.in.read();
      }
      catch (IOException ex1)
      {
      }
    }
  }

  public static long encrypt(byte[] byteRaw)
  {
    long v = 0;
    try
    {
      try
      {
        // Generate key
        byteRaw = MessageDigest.getInstance("SHA").digest(byteRaw);

        int len = byteRaw.length;

        int n = Math.min(len, 16);

        for (int i = 0; i < n; i++)
        {
          // Each of the first n digest bytes has n added and is masked to 0..255, then shifted
          // left by 3*i bits; + binds before &. With a 20-byte SHA digest n is 16, so a byte of -1
          // at i=2 becomes (15)<<6 = 960.
          v += ((long) (byteRaw[i] + n & 0xff)) << i * 3;
        }

        byteRaw = (Long.toString(v)).getBytes();

        return v;
      }

      catch (NoSuchAlgorithmException ex)
      {
        ex.printStackTrace();
      }

    }
    catch (Throwable e)
    {
    }
    // Returns 0 when SHA is unavailable or anything else is thrown.
    return v;
  }

  public static long generateKey(String lisence, String macaddress,
                                 String diskserial, String product)
  {
    long lisencelong = encrypt(lisence.getBytes());
    long maclong = encrypt(macaddress.getBytes());
    long disklong = encrypt(diskserial.getBytes());
    long productlong = encrypt(product.getBytes());
    // The sum is order-free, and checkInfo recomputes the same total from the four parts.
    return maclong + lisencelong + disklong + productlong;
  }

  public static boolean checkInfo(long lisencelong, long maclong, long disklong, long product, String zckey)
  {
    // Long.parseLong throws NumberFormatException on a non-numeric zckey, so the caller gets an
    // exception rather than false.
    if(maclong+lisencelong+disklong+product==Long.parseLong(zckey))
    {
      return true;
    }else{
      return false;
    }
  }

  public static void outputBytes(byte[] raws)
  {
    for (int i = 0; i < raws.length; i++)
    {
      System.out.print("\t" + raws[i]);
    }
    System.out.println("");
  }
}
