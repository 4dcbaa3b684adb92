/*
 * Base for every wizard card: the constructor stores a title and an image name, and the three
 * regions are built only when the pane joins a displayable hierarchy, with the title on top, a
 * scaled image on the left and the subclass's content in the middle.
 */
package com.solrinix.tools.install.client;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public abstract class CardRootPane extends JPanel {
	private String title = null;
	private String imageurl = "logo.gif";
	private int width = 80, height = 100;// 图片显示区域大小

	/**
	 * 设置面板的标题和图片
	 * 
	 * @param title
	 * @param imageurl
	 */
	public CardRootPane(String title, String imageurl) {
		super();
		this.title = title;
		this.imageurl = imageurl;
		setLayout(new BorderLayout());
	}

	/**
	 * 载入面板
	 */
	@Override
	public void addNotify() {
		// Building here rather than in the constructor lets subclass field initializers run first,
		// so addContent sees fields such as InfoConfirmPane's text area already created.
		super.addNotify();
		this.add(addTitle(), BorderLayout.NORTH);
		this.add(addImage(imageurl), BorderLayout.WEST);
		this.add(addContent(), BorderLayout.CENTER);
	}

	/**
	 * 添加标题
	 * 
	 * @return 添加好标题的面板
	 */
	protected JPanel addTitle() {
		JPanel panel = new JPanel();
		JTextArea area = new JTextArea(1, 30);
		area.setBackground(getBackground());
		area.setText(title);
		area.setEditable(false);
		panel.add(area);
		return panel;
	}

	/**
	 * 添加图片
	 * 
	 * @return 添加好图片的面板
	 */
	protected JPanel addImage(String name) {
		JPanel panel = new JPanel();
		ImageIcon icon = new ImageIcon(getClass().getResource(
				"/images/".concat(name)));
		icon = new ImageIcon(icon.getImage()
				.getScaledInstance(width, height, Image.SCALE_SMOOTH));
		panel.add(new JLabel(icon));
		return panel;
	}

	/**
	 * 抽象接口方法，由继承该面板的派生类自己实现.<br>
	 * 实现该方法时应当限定显示的最大容量，避免超出规定范围.
	 */
	protected abstract Component addContent();
}
