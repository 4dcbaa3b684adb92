/*
 * Panel with an add button at the bottom and at most one ImagePanel in the centre. The button
 * opens an image file chooser, and the chosen file's bytes are stored in pics and shown.
 * setPics(byte[]) does the same for bytes from the caller, and getPics returns a copy. openPath
 * keeps the folder of the last chosen file for the next dialog.
 */
package com.solrinix.picture;

import com.solrinix.file.ZCFileFilter;
import com.solrinix.picture.data.Picture;
import com.solrinix.swing.ZCFixPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;

public class PictureIUPane extends JPanel{
	/**
	 * Empty until a file has been chosen.
	 */
	String openPath="";
	byte[] pics;
	JButton butAdd=new JButton("增加");
	int count=0;
	String type;
	/**
	 * width and height only set the preferred size; the shorter constructor uses 400x400.
	 */
	public PictureIUPane(String type ,boolean[] boo,int width,int height){
		this.type=type;
		setPreferredSize(new Dimension(width,height));
		setLayout(new BorderLayout());
		add(butAdd,BorderLayout.SOUTH);
		addAction();
		}
	public PictureIUPane(String type ,boolean[] boo){
		this(type,boo,400,400);
		}
	public void setPics(String bh){
		this.setVisible(true);
		Picture d=new Picture();
		d.setType(type);
		d.setBh(bh);
		}
	private void addAction(){
		butAdd.addActionListener(new ActionListener(){public void actionPerformed(ActionEvent e){
			openImage();
			}});
		}
	private void openImage(){
		JFileChooser chooser = new ImageFileChooser().getFileChooser();
		chooser.setCurrentDirectory(new File(openPath));
		int state = chooser.showOpenDialog(this);
		File imageFile = chooser.getSelectedFile();
		if(state == JFileChooser.CANCEL_OPTION) return;  //如果文件为一文件夹或文件不存盘，则置为Null
		// A folder or a missing file leaves the shown image unchanged.
		if(imageFile != null && (imageFile.isDirectory()
		  || !imageFile.exists())) imageFile = null;
		else if(imageFile != null && state == JFileChooser.APPROVE_OPTION
			&& !available(imageFile)){
			ZCFixPanel.showMessageDialog(chooser,"提示",
				"图像文件太大！显示速度可能太慢");
	        show(imageFile);
			// Keeps the file's folder so the next dialog opens in it.
			openPath=imageFile.getParent();
			}
		else if(imageFile != null && state == JFileChooser.APPROVE_OPTION
			&& available(imageFile)){
            show(imageFile);
			openPath=imageFile.getParent();}

		}
	private void show(File	imageFile){
		try{
			FileInputStream fis = new FileInputStream(imageFile);
			byte[] data = new byte[fis.available()];
			fis.read(data);
			// The bytes are stored before the ImagePanel is built, so pics holds them even if
			// display fails.
			pics=data;
			ImagePanel p=new ImagePanel(data);
			// Added without a constraint, so BorderLayout puts the image in the centre above the
			// button at SOUTH, in place of the image shown before.
			removeCenter();
			add(p);
			revalidate();
			this.repaint();
			fis.close();
			}
			catch(final Exception ex){
				ex.printStackTrace();}
		}
	/**
	 * Returns false only when the stream reports more than 200000 bytes; if the file cannot be
	 * opened, the result stays true.
	 */
	private boolean available(File file){
		boolean signal=true;
		try{
			DataInputStream dis = new DataInputStream(
				new FileInputStream(file));
			if(dis.available() > 200000) signal=false;
			dis.close();
			}
		catch(IOException ex){
			ex.printStackTrace();
			}
		return signal;
		}
	public byte[] getPics(){
		// Returns a copy, so callers cannot change the stored bytes; null before any image.
		return pics == null ? null : (byte[])pics.clone();
		}
	/**
	 * A null array is ignored and the current image stays; otherwise this exact array is stored,
	 * not a copy.
	 */
	public void setPics(byte[] pics){
 		if(pics != null){
			this.pics=pics;
			ImagePanel p=new ImagePanel(pics);
			removeCenter();
			add(p);
			revalidate();
			this.repaint();
			}
		}
	/**
	 * Without this, the previous ImagePanel would stay in the container even though BorderLayout
	 * lays out only the newest centre component.
	 */
	private void removeCenter(){
		Component old=((BorderLayout)getLayout()).getLayoutComponent(BorderLayout.CENTER);
		if(old != null) remove(old);
		}

	/** 向指定文件选择器追加一些图片文件类型的过滤规则 */
	public static void addImageFilter(JFileChooser chooser){
		chooser.addChoosableFileFilter(new ZCFileFilter("gif", "GIF 图片"));
		chooser.addChoosableFileFilter(new ZCFileFilter(new String[]{"jpg", "jpeg"}, "JPG 图片"));
		chooser.addChoosableFileFilter(new ZCFileFilter("png", "PNG 图片"));
		chooser.addChoosableFileFilter(new ZCFileFilter(new String[]{"gif", "jpg", "jpeg", "png"}, "图片"));
		}
	}
