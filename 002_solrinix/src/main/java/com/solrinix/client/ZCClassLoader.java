/*
 * A class loader that gets class bytes either from a jar scanned into memory on a background
 * thread, or one class at a time from a URL built on a base URL. It can pass those bytes through a
 * Decoder before defining them. setBase chooses the route: for a "jar" URL it opens the JarFile,
 * clears loaded and starts a daemon thread whose run calls loadJar. loadJar copies every .class
 * and .properties entry into two maps under lock. findClass and getResourceAsStream take entries
 * from those maps and remove them after use, and fall back to a URL fetch or the parent lookup
 * when the maps are null.
 */
package com.solrinix.client;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

public class ZCClassLoader extends ClassLoader implements Runnable{

  private Map classesInZip;
  private Map properties;
  /**
   * Starts true so a non-jar base never scans; setBase clears it for a jar base until loadJar
   * finishes.
   */
  private boolean loaded=true;
  private URL base;
  protected final static String CLASS_FILE_SUFFIX=".class";
  protected final static String PROPERTY_FILE_SUFFIX=".properties";
  private Decoder decoder;
  /**
   * Guards the jar scan and the map lookups made by findClass and getResourceAsStream.
   */
  private Object lock=new Object();
  private JarFile in=null;
  public ZCClassLoader(URL classRootPath) {
    setBase(classRootPath);
  }

  public ZCClassLoader(URL classRootPath,ClassLoader parent){
    super(parent);
    setBase(classRootPath);
  }
  protected byte[] loadClassBytes(String cName) {
    URL base=getBase();
    // Path is base file + class name with dots turned to slashes + ".class", e.g. base file
    // "/lib/" and "a.b.C" give "/lib/a/b/C.class".
    cName=String.valueOf(String.valueOf(base.getFile())).concat(String.valueOf(resolveFileName(cName,false))).concat(String.valueOf(CLASS_FILE_SUFFIX));
    InputStream in=null;
    try {
      URL addr=new URL(base.getProtocol(),base.getHost(),base.getPort(),cName);
      in=addr.openStream();
      int i=0;
      int ch;
      ByteArrayOutputStream bout = new ByteArrayOutputStream();
      while((ch=in.read())!=-1){
        i++;
        byte b=(byte)ch;
        bout.write(b);
      }
      bout.close();
      byte[] bts= bout.toByteArray();
      return bts;
    }
    catch(IOException ex) { outException(ex); }
    finally { if(in!=null) try { in.close(); } catch(Exception ex) { } }
    // Reached after an IOException, and findClass then throws ClassNotFoundException.
    return null;
  }
  public InputStream getResourceAsStream(String name) {
    // a jar may still be loading in its thread; other bases have no preloaded map
    loadJar();
    // No properties map means no jar scan took place, so the parent lookup is used.
    if(properties==null) return super.getResourceAsStream(name);
    byte[] bytes;
    synchronized(lock){
      bytes=(byte[])properties.get(name);
    }
    if(bytes==null) return null;
    // Each property can be read only once; a second call for the same name returns null.
    properties.remove(name);
    return new MemoryInputStream(bytes);
  }
  public JarFile loadJar() {
    // Checked outside and again inside the lock, so only one thread scans and later callers return
    // at once.
    if(loaded) return in;
    synchronized(lock){
      if(loaded) return in;
      try {
        Enumeration allEntry=in.entries();
        classesInZip=new HashMap((int)(in.size() * 0.75D));
        properties=new HashMap(3);
        while(allEntry.hasMoreElements()){
          ZipEntry entry=(ZipEntry)allEntry.nextElement();
          String filename=entry.getName();
          boolean clazz = filename.endsWith(CLASS_FILE_SUFFIX);
          // Entries that are neither classes nor properties are skipped and not kept.
          if(!clazz && !filename.endsWith(PROPERTY_FILE_SUFFIX)) continue;
          InputStream zipIn=in.getInputStream(entry);
          ByteArrayOutputStream buffer = new ByteArrayOutputStream(zipIn.available());
          int c;
          while((c=zipIn.read())!=-1) buffer.write(c);
          byte[] bytes = buffer.toByteArray();
          zipIn.close();
          buffer.close();
          if(clazz){
            // E.g. "a/b/C.class" becomes "a/b/C" and is keyed as "a.b.C", the binary name that
            // findClass is given.
            filename=filename.substring(0, filename.length()-CLASS_FILE_SUFFIX.length());
            classesInZip.put(resolveFileName(filename,true), bytes);
          }
          else properties.put(filename, bytes);
        }
        // Set only after a full scan; after an IOException it stays false, so the next call scans
        // again.
        loaded=true;
      }
      catch(IOException ioe){ outException(ioe); classesInZip.clear(); properties.clear(); }
      return in;
    }
  }
  private byte[] decodeBytes(String className, byte[] rawBytes) {
    // With no decoder set, the bytes are defined unchanged.
    if(decoder == null) return rawBytes;
    else return decoder.decode(className, rawBytes);
  }
  /**
   * Uses the preloaded map once it exists, and otherwise fetches over the base URL. Bytes are
   * dropped from the map after use. Throws ClassNotFoundException when no bytes are found.
   */
  protected Class findClass(String name) throws ClassNotFoundException {
    byte[] bts = null;
    if(classesInZip != null){
      synchronized(lock){
        bts = (byte[])classesInZip.get(name);
      }
      // The bytes are dropped from the map so they are not held once the class is defined.
      if(bts != null) classesInZip.remove(name);
    }
    else bts = loadClassBytes(name);
    if(bts == null) throw new ClassNotFoundException(name);
    else try {
      byte[] decoded = decodeBytes(name, bts);
      return super.defineClass(name, decoded, 0, decoded.length);
    }
    catch(ClassFormatError ex) {
      // the bytes were not encoded, define them as they are
      return super.defineClass(name, bts, 0, bts.length);
    }
  }
  protected URL findResource(String name) {
    try {
      URL base=getBase();
      // Appends the name to the base file path; the URL is returned without checking that the
      // resource exists.
      URL url=new URL(base.getProtocol(), base.getHost(), base.getPort(), String.valueOf(String.valueOf(base.getFile())).concat(String.valueOf(String.valueOf(name))));
      return url;
    }
    catch(Exception ex){ outException(ex); return null; }
  }
  protected void outException(Throwable t) {
    System.out.println(t);
  }
  public URL getBase() {
    return base;
  }
  public void setBase(URL newBase) {
    if(newBase == null) throw new IllegalArgumentException("newBase cannot be null");
    base=newBase;
    if(base.getProtocol().equalsIgnoreCase("jar")){
      loaded=false;
      try {
        // Opens the jar that the "jar:" URL names so that loadJar can list its entries.
        JarURLConnection conn=(JarURLConnection)base.openConnection();
        in=conn.getJarFile();
      }
      catch(IOException ex) {
        outException(ex);
        // An unreadable jar rejects the base and passes on the URL text.
        throw new IllegalArgumentException(base.toString());
      }
      // The thread runs run, which calls loadJar; as a daemon it does not keep the JVM alive.
      Thread tr=new Thread(this);
      tr.setPriority(Thread.MAX_PRIORITY);
      tr.setDaemon(true);
      tr.start();
    }
  }
  public final void setDecoder(Decoder dec) { decoder=dec; }
  public final Decoder getDecoder() { return decoder; }
  private String resolveFileName(String filename, boolean toPackage) {
    final char seperator='/';
    // Slash to dot turns an entry path into a class name; the other direction turns a class name
    // back into a path.
    if(toPackage) return filename.replace(seperator,'.');
    return filename.replace('.',seperator);
  }
  /**
   * Read-only stream over a byte array; position starts at -1 and moves forward before each read.
   */
  class MemoryInputStream extends InputStream {

    private byte[] bytes=null;
    private int position=-1;

    public MemoryInputStream(byte[] bytes) { this.bytes=bytes; }
    public int available() throws IOException { return bytes!=null?bytes.length:0; }
    public int read() throws IOException {
      position++;
      // With 3 bytes it returns positions 0, 1 and 2, then -1; after close, available is 0, so
      // read returns -1.
      if(position >= available()) return -1;
      byte b = bytes[position];
      // The mask returns the byte as 0..255, as InputStream.read requires.
      return b & 0xFF;
    }
    public void close() throws IOException { bytes=null; }
  }

  /**
   * Receives the class name and the raw bytes and returns the bytes to define.
   */
  public interface Decoder {

    byte[] decode(String className, byte[] rawBytes);
  }
/**
 * Body of the preload thread started by setBase.
 */
public void run() {
  loadJar();
}

}
