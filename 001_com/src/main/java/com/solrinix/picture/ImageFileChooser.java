/*
 * Wraps a JFileChooser whose accessory shows a preview of image files. The chooser reports its
 * property changes to this object. Each newly selected gif, jpg, jpeg or png file is loaded into
 * the ImagePanel held in that accessory.
 */
package com.solrinix.picture;

import com.solrinix.file.ZCFileFilter;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.JFileChooser;

/** 图片文件选择与预览工具类 */
public class ImageFileChooser implements PropertyChangeListener{
	private final JFileChooser chooser = new JFileChooser();
	private final ImagePanel previewer = new ImagePanel();

	public ImageFileChooser(){
		chooser.setAccessory(new PreviewPanel(previewer));
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		chooser.setCurrentDirectory(new File("."));
		// The filter current at this point is the chooser's default accept-all one, so removing it
		// leaves only the image filters added next.
		chooser.removeChoosableFileFilter(chooser.getFileFilter());
		addImageFilter(chooser);
		chooser.addPropertyChangeListener(this);
		}

	/** 向指定文件选择器追加一些图片文件类型的过滤规则 */
	public static void addImageFilter(JFileChooser chooser){
		chooser.addChoosableFileFilter(new ZCFileFilter("gif", "GIF \u56fe\u7247"));
		chooser.addChoosableFileFilter(new ZCFileFilter(new String[]{"jpg", "jpeg"}, "JPG \u56fe\u7247"));
		chooser.addChoosableFileFilter(new ZCFileFilter("png", "PNG \u56fe\u7247"));
		chooser.addChoosableFileFilter(new ZCFileFilter(new String[]{"gif", "jpg", "jpeg", "png"}, "\u56fe\u7247"));
		}

	/** 打开预览对话框，并返回选择的图片文件。
	 * @param defaultPath 默认路径
	 * @return 返回选择的文件
	 */
	public File openImage(Component parent, String defaultPath){
		// A fresh ImageFileChooser is built on every call, so this instance's own chooser and
		// preview are not the ones shown.
		JFileChooser chooser = new ImageFileChooser().getFileChooser();
		chooser.setCurrentDirectory(new File(defaultPath));
		int state = chooser.showOpenDialog(parent);
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		// Only CANCEL_OPTION yields null; any other result returns whatever file is selected.
		if(state == JFileChooser.CANCEL_OPTION){
			return null;
			}
		return chooser.getSelectedFile();
		}

	public JFileChooser getFileChooser(){
		return this.chooser;
		}

	/** 响应选择的图片文件改变事件 */
	public void propertyChange(PropertyChangeEvent e){
		String propertyname = e.getPropertyName();  //选择的文件改变时
		if(propertyname.equals(JFileChooser.SELECTED_FILE_CHANGED_PROPERTY)){
			//仅对图片后缀的文件进行预览
			File f = (File)e.getNewValue();
			if(f == null) return;
			String s = f.getPath();
			String suffix = null;
			// The extension is cut after the last dot of the whole path, so "/pics/a.PNG" gives
			// "png"; a trailing dot, or no dot after the first character, gives no preview.
			int i = s.lastIndexOf('.');
			if(i > 0 && i < s.length() - 1){
				suffix = s.substring(i + 1).toLowerCase();
				if(suffix.equals("gif") || suffix.equals("jpg") //$NON-NLS-1$ //$NON-NLS-2$
					|| suffix.equals("jpeg") || suffix.equals("png")){ //$NON-NLS-1$ //$NON-NLS-2$
					// A file that fails to load leaves the previous preview in place.
					try{previewer.configure(f);}
					catch(final Exception ex){
						}
					}
				}
			}
		}
	}
