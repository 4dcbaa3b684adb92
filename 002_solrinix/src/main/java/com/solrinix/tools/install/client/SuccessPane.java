/*
 * Success card: setData sends the verified Regist to the server and adds the returned module
 * structure to a ModuleInfoPane, which addContent places between a header line and a closing note.
 */
package com.solrinix.tools.install.client;

import com.solrinix.client.ObjectFromServlet;
import com.solrinix.client.SecureAccesser;
import com.solrinix.purview.client.ModuleInfoPane;
import com.solrinix.purview.data.ModuleStructure;
import com.solrinix.tools.install.data.Regist;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class SuccessPane extends CardRootPane {
	/**
	 * Created with the pane, so the tree that addContent lays out is the same one that setData
	 * fills later.
	 */
	ModuleInfoPane tree = new ModuleInfoPane();// 显示购买模块的表

	public SuccessPane() {
		super("您已完成注册.", "5.gif");
	}

	public void setData(Regist info) {
		ObjectFromServlet ofs = SecureAccesser.commitRequest(0, 0, new Object[] {
				new Integer(1), info });
		tree.addModuleStructure((ModuleStructure) ofs.getReturnedValue());
	}

	/**
	 * 添加购买的模块。
	 * 
	 * @return 成功信息面板
	 */
	protected Component addContent() {
		JPanel panel = new JPanel(new BorderLayout());
		JTextArea area = new JTextArea(1, 20);
		area.setBackground(getBackground());
		area.setText("您购买了如下模块:");
		panel.add(area, BorderLayout.NORTH);
		tree.setBackground(getBackground());
		panel.add(tree, BorderLayout.CENTER);
		panel.add(new JLabel("请重新登陆系统,开始使用!"), BorderLayout.SOUTH);
		return panel;
	}

}
