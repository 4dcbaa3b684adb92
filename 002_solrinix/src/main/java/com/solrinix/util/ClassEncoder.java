/*
 * Command-line tool that reads .class files from one source root, passes each file's bytes through
 * a pluggable Encoder, and writes the result under a target directory at the same relative path.
 * main parses the flags into the static key and encoderClass, collects the source files, then
 * calls encodeClassFiles. getEncoder builds the Encoder by reflection the first time it is needed,
 * through a public one-String constructor given the key. So -key and -encoder must be parsed
 * before encoding starts. Messages and errors go to standard output.
 */
package com.solrinix.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/**
 * 给部署类进行加密。
 * 
 */
public class ClassEncoder {	
	/**
	 * key defaults to "0" when -key is absent; encoderClass has no default, so a run without
	 * -encoder fails in getEncoder.
	 */
	private static String key = "0", encoderClass;
	private static Encoder encoder;
	static Class stringClass;
	static Encoder getEncoder() {
		// The encoder is built once and reused for every file, so the key it holds is the one
		// current at the first call.
		if (encoder == null)
			try {
				Class clazz = Class.forName(encoderClass);
				Constructor constructor = clazz.getConstructor(new Class[]{
						stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass});
				encoder = (Encoder)constructor.newInstance(new Object[]{key});
			} catch (Throwable ex) {
				showMessage(ex);
				throw new IllegalArgumentException(ex.getMessage());
			}
		return encoder;
	}

  /**
   * 解析命令行参数，加密指定的类文件到目标目录。
   */
  public static void main(String[] args) {
  	String toPath = "";
  	boolean showConvertion = false;
  	List srcFiles = new ArrayList();
  	
  	int argLen = args.length;
  	// Five is the minimum for one source, -to with its path and -encoder with its class name.
  	if (argLen < 5) {
  		showUsage();
  		return;
  	}
  	for (int i = 0; i < args.length; i++) {
  		// Flags match case-insensitively, an unknown flag starting with "-" is ignored, and every
  		// other argument counts as a source.
  		if (args[i].startsWith("-")) {
    		if (args[i].equalsIgnoreCase("-to")) {
    			// The pre-increment moves on to the flag's value; if the flag is the last
    			// argument, usage is shown instead of reading past the array.
    			if (argLen <= ++i) {
    				showUsage();
    				return;
    			}
    			toPath = args[i];
    			if (!new File(toPath).isDirectory()) {
    				showMessage("The argument " + toPath + " -to should be a path.");
    				return;
    			}
    		} else if (args[i].equalsIgnoreCase("-key")) {
    			if (argLen <= ++i) {
    				showUsage();
    				return;
    			}
    			key = args[i];
    		} else if (args[i].equalsIgnoreCase("-verbose")) {
    			showConvertion = true;
    		} else if (args[i].equalsIgnoreCase("-encoder")) {
    			if (argLen <= ++i) {
    				showUsage();
    				return;
    			}
    			encoderClass = args[i];
    		}
  		} else
  			srcFiles.add(args[i]);
  	}
  	
  	String fromPath = null;
  	if (srcFiles.size() < 1) {
  		showMessage("No class file to be encrypted.");
  		return;
  	}
  	// size marks where the original arguments end. Files found below are appended after them, and
  	// the later subList keeps only that appended tail of File objects.
  	int size = srcFiles.size();
  	for (int i = 0; i < size; i++) {
  		String from = (String)srcFiles.get(i);
  		File srcFile = new File(from);
  		// A directory adds its own .class files, and those of its subdirectories only when the
  		// argument ends with the file separator. For example, com\ on Windows recurses and com
  		// does not.
  		if (srcFile.isDirectory()) {
  			String absPath = srcFile.getAbsolutePath();
  			// Every source must share one root. For a directory the root is its absolute path; for
  			// a file it is the absolute path with the given relative path cut off.
  			if (fromPath == null)
  				fromPath = absPath;
  			else if (!absPath.equals(fromPath)) {
  				showMessage("Can't handle mutiple source path");
  				return;
  			}
  			putFileInDerectory(srcFile, srcFiles, from.endsWith(File.separator));
  		} else if (srcFile.exists() && from.toLowerCase().endsWith(".class")) {
  			// Example: with working directory /w and argument com/A.class, the path /w/com/A.class
  			// cut at index 3 gives the root /w/.
  			String newFromPath = srcFile.getAbsolutePath().substring(0, srcFile.getAbsolutePath().indexOf(srcFile.getPath()));
  			if (fromPath == null)
  				fromPath = newFromPath;
  			else if (!newFromPath.equals(fromPath)) {
  				showMessage("Can't handle mutiple source path");
  				return;
  			}
  			srcFiles.add(srcFile);
  		} else if (!srcFile.exists()){
  			showMessage("Not find file: " + srcFile);
  			return;
  		}
  	}
  	srcFiles = srcFiles.subList(size, srcFiles.size());
  	File to = new File(toPath);
  	try {
  		// The root's length is the prefix removed from each absolute path to form its relative
  		// output path.
  		encodeClassFiles(srcFiles, to, key, fromPath.length(), showConvertion);
  	} catch (Exception ex) {
  		showMessage(ex);
  	}
  }

  private static boolean encodeClassFiles(List srcFiles, File to, String key, int begin, boolean showMessage) {
		// An absent target tree is created in full; a target that exists but is not a directory
		// returns false without encoding anything.
		if (!to.exists() && !createFile(to, true)) {
			showMessage("Can't create path: " + to);
			return false;
		}
		if (to.isDirectory()) {
	  	for (int i = 0; i < srcFiles.size(); i++) {
	  		File oneSrc = (File)srcFiles.get(i);
	  		File oneTo = new File(to.getAbsolutePath() + File.separator + oneSrc.getAbsolutePath().substring(begin));
	  		if (showMessage)
	  			showMessage("Encode " + oneSrc.getAbsolutePath() + "\n    to " + oneTo);
	  		if (!oneTo.exists()) {
	  			// A failed creation stops the loop, and files encoded earlier stay written.
	  			boolean created = createFile(oneTo, false);
	  			if (!created)
	  				return false;
	  		}
				encodeFile(getEncoder(), oneSrc.getAbsolutePath(), oneTo.getAbsolutePath());
	  	}
	  	return true;
		}
		return false;
	}

	static void showMessage(Object message) {
		System.out.println(message);
	}

	/**
	 * createNewFile throws IOException when the parent directory is missing. The fallback then
	 * creates the parent directories and returns that result, not whether the file exists;
	 * encodeFile's FileOutputStream creates the file itself later.
	 */
	static boolean createFile(File f, boolean mkDir) {
		if (f == null)
			return false;
		try {
			if (mkDir)
				return f.mkdirs();
			return f.createNewFile();
		} catch (IOException ex) {
			System.out.println("\n\t Created path " + f.getParentFile() + "\n");
			return createFile(f.getParentFile(), true);
		}
	}

	static void putFileInDerectory(File directory, List container, boolean addSubDirectory) {
		File[] files = directory.listFiles();
		for (int i = 0; i < files.length; i++) {
			if (files[i].isDirectory() && addSubDirectory) {
				putFileInDerectory(files[i], container, addSubDirectory);
			} else if (files[i].getName().toLowerCase().endsWith(".class")) {
				container.add(files[i]);
			}
		}
	}
	
	static void showUsage() {
		showMessage("java ClassEncoder 源目录/源文件名称 -to 目标目录 -key 键值 -encoder 加密实现类名称 [-verbose]\n"
				+ "如果源目录以文件分隔符结束，则加密该目录下的子目录中的所有.class文件。\n"
	  		+ "否则只加密该目录下的所有class文件源文件名称名称可以使用通配符；目标目录可以还未创建。\n"
				+ "可以同时多个指定源文件和目录，但必须在同一目录下。\n"
				+ "加密实现类必须实现ClassEncoder.Encoder接口，且该类有一个参数为字符串（字符串的值为参数中的键值）的构造方法。\n"
				+ "示例1:\n"
				+ "      加密当前工作目录下的com子目录（且递归com目录下的所有子目录）下的所有类文件到当前工作目录下temp子目录中\n"
				+ "      java ClassEncoder com\\ -to temp  -encoder MyEncoder -key 12\n"
				+ "示例2:\n"
				+ "      加密当前工作目录下的com子目录下的所有类文件到当前工作目录下temp子目录中\n"
				+ "      java ClassEncoder com -to temp -key 12 -encoder MyEncoder ");
	}
	
  static void encodeFile(Encoder encoder, String src,String dest){
  	FileInputStream in = null;
  	FileOutputStream out = null;
  	try {
	  	in=new FileInputStream(src);
	  	out=new FileOutputStream(dest);

	  	// The buffer is sized from available(), taken as the file's full length, then filled one
	  	// byte at a time before the whole array is encoded in a single call.
	  	byte[] srcBytes = new byte[in.available()];
	  	int ch, i = 0;
	  	while ((ch = in.read()) != -1)
	  		srcBytes[i++] = (byte)ch;
	  	
	    out.write(encoder.encode(srcBytes));
	    in.close();
	    out.close();
  	} catch (Exception ex) {
  		ex.printStackTrace();
  	} finally {
  		try { if (in != null) in.close(); } catch (IOException e) {}
  		try { if (out != null) out.close(); } catch (IOException e) {}
  	}
  }

  /**
   * Implementations need a public constructor taking the key as a String, which getEncoder finds
   * by reflection.
   */
  public interface Encoder {
  	byte[] encode(byte[] bytes);
  }

	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			// The checked ClassNotFoundException becomes an unchecked error, so the lookup can sit
			// inside getEncoder's constructor-argument expression.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
