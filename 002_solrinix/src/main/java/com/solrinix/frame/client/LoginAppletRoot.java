/*
 * Applet that starts the login. init calls LoginGUI.setUI, runs the initOther hook and derives the
 * servlet root URL from the applet's code base. Unless InstallCheck shows the registration window
 * instead, it then creates the login form by class name, passes it the servlet root and servlet
 * class as client properties, and shows it through showDefaultDialog with the modal flag set. A
 * separate path supports serial ports: it copies native files from the classpath into the Java
 * runtime's bin directory and starts the javax.comm driver named in the copied properties file.
 */
package com.solrinix.frame.client;

import java.applet.Applet;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Properties;

import com.zaldeza.frame.client.LoginGUIRoot;

import javax.comm.CommDriver;
import javax.swing.UIManager;

public class LoginAppletRoot extends Applet {
	protected boolean isStandalone = false;
	protected String serverName , loginguiName;
	protected String FILE_SEP = System.getProperty("file.separator");
	protected boolean checkLisence = true;	
	/**
	 * Get a parameter value
	 *
	 * @param key 参数名
	 * @param def 默认值
	 *
	 * @return The parameter value
	 */
	public String getParameter(String key, String def) {
		// When running standalone this reads system properties; as an applet it uses the page
		// parameter and falls back to def when that parameter is absent.
		return isStandalone ? System.getProperty(key, def) :
		(getParameter(key) != null ? getParameter(key) : def);
	}
	/**Construct the applet with the servlet and client name*/
	public LoginAppletRoot(String server,String loginGUIName) {
		serverName = server;
		loginguiName = loginGUIName;
	}
	protected void initOther(){
	}

	/**Initialize the applet*/
	public void init() {
		try {
			LoginGUI.setUI();
			initOther();
			jbInit();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	/**Component initialization*/
	private void jbInit() throws Exception {
		int port = getCodeBase().getPort();
		String strport = "";
		if(port != -1) strport = ":".concat(String.valueOf(port));
		// The URL is stored in UIManager so later code can read it by key. It is built from the
		// protocol, "://", the host, an optional ":port" and the code base path, so port 8080 adds
		// ":8080" while -1, which means no explicit port, adds nothing.
		UIManager.put("servlet.root",String.valueOf(String.valueOf((new StringBuffer(String.valueOf(String.valueOf(getCodeBase().getProtocol())))).append("://").append(getCodeBase().getHost()).append(strport).append(getCodeBase().getPath()))));
		if(checkLisence) {
			InstallCheck ic = new InstallCheck((String)UIManager.get("servlet.root"));
			// installGUI returns false after showing the registration window, so login is skipped
			// on first use.
			if(ic.installGUI()) login();
		}else{
			login();
		}
	}
	private void login() throws Exception{
		// loginguiName must name a LoginGUIRoot subclass with a public no-argument constructor.
		LoginGUIRoot login = (LoginGUIRoot)Class.forName(loginguiName).newInstance();
		login.putClientProperty("servletRoot",(String)UIManager.get("servlet.root"));
		login.putClientProperty("servletClass",serverName);
		EditPaneRoot.showDefaultDialog(this,"系统登录",true,login);
	}
	/**Get Applet information*/
	public String getAppletInfo() {
		return "Applet Information";
	}
	/**Get parameter info*/
	public String[][] getParameterInfo() {
		return null;
	}
	public void supportSerialportCommunication() throws Exception{
		System.getProperty("os.name");
		//bin目录下
		File nativeFile = tryCopyFileToBin("win32com.dll");
		nativeFile = tryCopyFileToBin("javax.comm.properties");
		if(nativeFile != null){
			String driverName = fetchDriverInPropertyFile(nativeFile);
			loadCommDriver(driverName);
		}
	}
	protected void copyFileFromServer(String sourceFile, File destFile) throws IOException{
		// Resources are looked up from the classpath root; a missing one raises
		// FileNotFoundException.
		InputStream ins = this.getClass().getResourceAsStream("/".concat(String.valueOf(String.valueOf(sourceFile))));
		if(ins == null) throw new FileNotFoundException(sourceFile);
		FileOutputStream fos = new FileOutputStream(destFile);
		int c = -1;
		byte[] buffer = new byte[1024];
		// read returns -1 at the end of the stream, which ends the loop, and only the c bytes
		// actually read are written.
		while((c = ins.read(buffer)) >= 0){
			fos.write(buffer, 0, c);
		}
        ins.close();
        fos.close();
    }
	public File tryCopyFileToBin(String fileName){
		return tryCopyFile("bin",fileName);
	}
	public File tryCopyFile(String docName,String fileName){
		try{
			File file= new File(String.valueOf(String.valueOf((new StringBuffer(String.valueOf(String.valueOf(System.getProperty("java.home"))))).append(FILE_SEP).append(docName).append(FILE_SEP).append(fileName))));
			// Copies only when the file is absent or empty, so an existing copy is reused; any
			// failure is printed and yields null.
			if(!file.exists() || file.length() == 0){
				copyFileFromServer(fileName,file);
			}
			return file;
		}
		catch (Exception e){
            System.out.println(e.toString());
		}
        return null;
	}
    private void loadCommDriver(String driverName)
    {
      try
      {
        CommDriver driver = (CommDriver) Class.forName(driverName).newInstance();
        driver.initialize();
      }
      catch (Throwable ex)
      {
        // Any Throwable, including a class that cannot be found or does not implement CommDriver,
        // is printed rather than thrown.
        System.out.println(String.valueOf(String.valueOf((new StringBuffer("Caught ")).append(ex).append("when loading ").append(driverName) )));
      }
    }

	private String fetchDriverInPropertyFile(File javaxCommProperitesFile) throws IOException{
        Properties properties_table = new Properties();
        FileInputStream fis = new FileInputStream(javaxCommProperitesFile);
        try {
            properties_table.load( fis );
        } finally {
            fis.close();
        }
        for(Enumeration en = properties_table.keys();en.hasMoreElements();){
			String property = (String)en.nextElement();
			// The key is matched case-insensitively, and null comes back when no Driver entry
			// exists.
			if("Driver".equalsIgnoreCase(property))
				return properties_table.getProperty(property);
        }
        return null;
	}
}
