/*
 * Lets the user save what an ImagePainter draws as a PNG file, with an accessory checkbox in the
 * save dialog setting the grayImage flag. The dialog works as in ExcelExport: the start folder
 * comes from options.export.dir, only the png filter is offered, and a name without a dot gets the
 * filter's extension. The page format, flag, open stream and painter go to ToolKits.ouputPngImage,
 * and any failure shows an error dialog and returns false.
 */
package com.solrinix.tools.tm.print;

import com.zaldeza.frame.client.LocalSetting;
import com.solrinix.file.FileUtil;
import com.solrinix.file.ZCFileFilter;
import com.solrinix.tools.tm.util.ToolKits;

import java.awt.Component;
import java.awt.print.PageFormat;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class ImageExport
{
	private ImageExport()
	{
	}
	
	/**
	 * Save the specified image painter.
	 * 
	 * @param parent
	 * @param painter
	 * @param pf
	 * @param defaultFileName
	 */
	public static boolean saveAsImageFile(Component parent, ImagePainter painter,
					PageFormat pf, String defaultFileName)
	{
		// This value only seeds the checkbox; the flag actually used is read back after approval.
		boolean grayImage = false;
		OutputStream os = null;
		
		JFileChooser chooser = new JFileChooser();
		chooser.setDialogType(JFileChooser.SAVE_DIALOG);
		
		JCheckBox chkGrayMode = new JCheckBox(
						"\u9ed1\u767d\u56fe\u7247\uff1f", grayImage);
		chooser.setAccessory(chkGrayMode);
		
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		
		// 从本地配置中获取上次选择过的文件夹。
		String defaultDir = (String)LocalSetting.getInstanceForCurrentSystemAndUser()
						.getValue("options.export.dir");
		if (defaultDir == null || defaultDir.length() == 0)
			defaultDir = ".";
		chooser.setCurrentDirectory(new File(defaultDir));
		chooser.setAcceptAllFileFilterUsed(false);
		
		if (defaultFileName != null)
			chooser.setSelectedFile(new File(defaultFileName));
		chooser.addChoosableFileFilter(new ZCFileFilter("png", "PNG \u56fe\u7247"));
		
		int state = chooser.showSaveDialog(parent);
		if (state != JFileChooser.APPROVE_OPTION)
			return false;
		
		// Read only after approval, since the box can be toggled while the dialog is open.
		grayImage = chkGrayMode.isSelected();
		
		File file = chooser.getSelectedFile();
		if (file.getName().lastIndexOf('.') < 0)
		{
			String extention = FileUtil.getDefaultExtention(chooser);
			if (extention != null)
				file = new File(file.getAbsolutePath() + extention);
		}
		try
		{
			os = new FileOutputStream(file);
			ToolKits.ouputPngImage(pf, grayImage, os, painter);
		}
		catch (Throwable t)
		{
			t.printStackTrace();
			JOptionPane.showMessageDialog(parent, t.getMessage() == null
						? t.toString() : t.getMessage(), null, JOptionPane.ERROR_MESSAGE);
			return false;
		}
		finally
		{
			try
			{
				if (os != null)
					os.close();
			}
			catch (IOException ex)
			{
			}
		}
		return true;
	}
}
