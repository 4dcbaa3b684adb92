/*
 * Keeps one user's shortcut nodes and hot-key bindings, and stores the whole object by Java
 * serialization in user.home under fileName plus ".DAT". The constructor loads any earlier copy
 * and takes over its collections. Each add or remove rewrites the file at once. isHotKeyDefined
 * and isUserNodeDefined return a prompt text or null, so callers can confirm or refuse before
 * adding.
 */
package com.solrinix.frame.client;

import com.solrinix.frame.data.HotKey;
import com.solrinix.frame.data.ZCDnDTreeNode;
import com.solrinix.swing.ZCFixPanel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JOptionPane;

public class UserDataManager implements Serializable{
	/**
	 * Public and serialized along with the collections.
	 */
	public String fileName = "";
	private ArrayList userNode = new ArrayList();
	private HashMap hotKey = new HashMap();
	public UserDataManager(String fileName){
		this.fileName = fileName;
		// Opening also creates an empty file when none exists. An empty file reads as null, which
		// keeps the new empty collections.
		UserDataManager object = readObjectFromFile();
		if (object!=null){
			userNode = object.getUserNode();
			hotKey = object.getHotKey();
		}		
	}
	public ArrayList getUserNode() {
		return userNode;
	}
	public HashMap getHotKey() {
		return hotKey;
	}

	public void addUserNode(ZCDnDTreeNode node){
		if(node == null)
			return;		
		// No duplicate or count check happens here; isUserNodeDefined carries those rules.
		userNode.add(node);
		saveObjectToFile();
	}

	public void removeUserNode(ZCDnDTreeNode node) {
		if(node == null)
			return;
		userNode.remove(node);
		saveObjectToFile();			
	}
	public void addHotKey(HotKey key, ZCDnDTreeNode node) {
		if(key==null || node==null)
			return;
		// A key already bound is silently rebound, since HashMap.put replaces its value.
		hotKey.put(key, node);
		saveObjectToFile();		
	}

	public void removeHotKey(HotKey key) {
		if(key == null)
			return;
		hotKey.remove(key);
		saveObjectToFile();					
	}

	/**
	 * Null means the key is free. Otherwise the text names the key and the module it is bound to.
	 */
	public String isHotKeyDefined(HotKey key){
		ZCDnDTreeNode node = (ZCDnDTreeNode)hotKey.get(key);
		if(node != null){
			return new StringBuffer("快捷键:")
			.append(key.getHotKeyName()).append("已经定义，需要覆盖吗？\n[")
			.append(node.getTitle()).append("]").toString();
		}
		return null;
	}	

	public boolean isHKModuleDefined(ZCDnDTreeNode node) {
		return hotKey.containsValue(node);
	}	

	public String isUserNodeDefined(ZCDnDTreeNode node){
		// The limit of 10 is checked first, so a full list reports the limit even for a node
		// already present.
		if(userNode.size() >= 10)
			return "快捷方式个数已超过系统定义的最大数量[10]";
		if(userNode.contains(node))
			return new StringBuffer("此快捷方式已设置[")
				.append(node.getTitle()).append("]").toString();
		return null;
	}
	private UserDataManager readObjectFromFile(){
		File file = getUserNodeFile();	
		// Zero length covers both a file just created by getUserNodeFile and an empty save.
		if(file.length()==0) return null;
		boolean bfile = true;
		FileInputStream fis = null;
		ObjectInputStream in = null;
		UserDataManager userData = null;
		try{
			fis = new FileInputStream(file);
			in = new ObjectInputStream(fis);
			userData = (UserDataManager)in.readObject();
			if(in!=null)
				in.close();
		}catch(Exception ex){
			String errorMsg = "读取用户自定义文件时出错：\n"+ex.toString();
			System.out.println(errorMsg);
			try{
				if(fis!=null){
					fis.close();
					fis = null;
				}
			}catch(Exception e){}
			try{
				if(in!=null){
					in.close();
					in = null;
				}
			}catch(Exception e){e.printStackTrace();}
			// Any read failure, such as corrupt or incompatible data, deletes the file so the next
			// run starts empty. If deletion fails, the user is asked to remove it by hand.
			bfile = file.delete();
			if(!bfile){ 
				ZCFixPanel.showMessageDialog(JOptionPane.getRootFrame(), "请手工删除文件：\n"+file.getAbsolutePath()+" \n以便下次正常使用。");
			}
			userData = null;
		}finally{
			try{
				if(fis!=null){
					fis.close();
					fis = null;
				}
			}catch(Exception e){}
			try{
				if(in!=null){
					in.close();
					in = null;
				}
			}catch(Exception e){}
		}
		return userData;
	}
	private void saveObjectToFile() {
		File file = getUserNodeFile();	
		ObjectOutputStream out = null;
		try{			
			// Overwrites the whole file with the current state on every change.
			out = new ObjectOutputStream(new FileOutputStream(file));			
			out.writeObject(this);			
		}catch(Exception e){
			String errorMsg = "保存信息时出错:\n"+e.toString();
			System.out.println(errorMsg);
			ZCFixPanel.showMessageDialog(JOptionPane.getRootFrame(), errorMsg);
		}finally{
			// out is still null when opening the stream failed; the resulting exception is
			// swallowed here.
			try{out.close();} catch(Exception ex){}
		}
	}

	/**
	 * Creates the file when it is missing, so reading finds length zero rather than a missing
	 * file.
	 */
	protected File getUserNodeFile(){
		String userHome = System.getProperty("user.home");		
		File f = new File(new StringBuffer(userHome).append(File.separator)
								.append(fileName).append(".DAT").toString());
		if(!f.exists()){
			try{
				f.createNewFile();
			}catch (IOException ex){
				System.out.println("读取文件时出错：\n"+ex.toString());	
			}
		}
		return f;
	}
}
