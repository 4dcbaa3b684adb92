/*
 * Describes an extra command: a display name, which is also its toString text, an optional image
 * name, an enabled flag and a qxid number. Subclasses supply the action itself in doCommit.
 */
package com.solrinix.frame.client;

public abstract class ExtraCommand{
	protected String showName;
	protected int qxid;
	protected boolean enable;
	protected String imageName;
	public ExtraCommand(String command){
		this(command,false);
	}
	public ExtraCommand(String command,boolean enable){
		this(command,null,enable);
	}
	public ExtraCommand(String command,String imgStr){
		this(command,imgStr,false);
	}
	/**
	 * Constructors that omit these values leave the image name null and the command disabled.
	 */
	public ExtraCommand(String command,String imgStr,boolean enable){
		showName = command;
		imageName = imgStr;
		this.enable = enable;
	}
	public abstract void doCommit();
	public int getQxid(){
		return qxid;
	}
	public void setQxid(int qxid){
		this.qxid=qxid;
	}
	public String getShowName(){
		return showName;
	}
	public void setShowName(String showName){
		this.showName=showName;
	}
	public String toString(){
		return showName;
	}
	public boolean isEnabled(){
		return enable;
	}
	public void setEnable(boolean toEnable){
		this.enable = toEnable;
	}
	public String getImageName(){
		return this.imageName;
	}
	public void setImageName(String image){
		this.imageName = image;
	}
}
