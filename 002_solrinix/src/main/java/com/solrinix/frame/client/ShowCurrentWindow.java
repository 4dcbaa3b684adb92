/*
 * Action that reloads the data of the selected internal frame on a desktop. It calls defaultLoad
 * only when that frame is a ZCInternelFrame and does nothing otherwise.
 */
package com.solrinix.frame.client;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

public class ShowCurrentWindow extends AbstractAction {
	JDesktopPane m_desktop;
	public ShowCurrentWindow(JDesktopPane _desktop) {
		super("刷新当前窗体数据...");
		m_desktop = _desktop;
	}
	public void actionPerformed(ActionEvent e) {
		JInternalFrame frame = getCurrentFrame(m_desktop);
		if(frame == null) return;
		if(frame instanceof ZCInternelFrame){	
			ZCInternelFrame innerFrame = (ZCInternelFrame)frame;
			innerFrame.defaultLoad();
		}
	}
	/**
	 * Returns the first frame whose isSelected is true, or null when no frame is selected or the
	 * desktop is empty. Being static, it can be called without an action instance.
	 */
	public static JInternalFrame getCurrentFrame(JDesktopPane desktop){
		boolean exist = false;
		JInternalFrame[] frames = desktop.getAllFrames();
		for(int i=0; i < frames.length; i++) {
			if(frames[i].isSelected()){
				return frames[i];
			}
		}
		return null;
	}
}
