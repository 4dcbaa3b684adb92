/*
 * Places an image previewer in a scroll pane inside a titled border, with a preferred size of 240
 * by 320 pixels, for use beside a file chooser.
 */
package com.solrinix.picture;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/** 文件选择器的图片预览区：图片显示在滚动面板中，可用鼠标滚轮缩放 */
public class PreviewPanel extends JPanel{
	public PreviewPanel(ImagePanel previewer){
		super(new BorderLayout());
		setBorder(BorderFactory.createTitledBorder("\u9884\u89c8"));
		setPreferredSize(new Dimension(240, 320));
		add(new JScrollPane(previewer), BorderLayout.CENTER);
		}
	}
