/*
 * Confirmation card: setData takes the Regist built from the input card, adds the machine's MAC
 * address and disk id fetched from the server, and writes every field into a read-only text area.
 * The listener later reads the same record, now completed, back through getData.
 */
package com.solrinix.tools.install.client;

import com.solrinix.client.ObjectFromServlet;
import com.solrinix.client.SecureAccesser;
import com.solrinix.tools.install.data.Regist;

import java.awt.Component;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class InfoConfirmPane extends CardRootPane {
	private JTextArea display = new JTextArea(15, 20);
	private Regist data = new Regist();

	public InfoConfirmPane() {
		super("您输入的注册信息如下:", "3.gif");
	}

	/**
	 * 显示输入的信息，请求输入注册码
	 */
	public void setData(Regist data) {
		// The record is kept by reference, so the MAC and disk id set below also change the
		// caller's object.
		this.data = data;
		// getSysInfo runs once for each of these two lines, so two separate requests are sent;
		// each reply is read as a String array with the MAC at index 0 and the disk id at index 1.
		this.data.setMacAddr(((String[]) getSysInfo())[0]);
		this.data.setHDid(((String[]) getSysInfo())[1]);
		// 显示注册信息，请求输入注册码
		display.setText("本向导将帮助您设置一些参数,祝您愉快!\n");
		display.append("  公司名称:");
		display.append(data.getCompany().concat("\n"));
		display.append("    授权号:");
		display.append(data.getAuthorization().concat("\n"));
		display.append("系统维护人:");
		display.append(data.getAdmin().concat("\n"));
		display.append("  联系电话:");
		display.append(data.getPhone().concat("\n"));
		display.append("  电子邮箱:");
		display.append(data.getEmail().concat("\n"));
		display.append("   MAC地址:");
		display.append(this.data.getMacAddr().concat("\n"));
		display.append("    硬盘ID:");
		display.append(this.data.getHDid().concat("\n"));
		display.append("\n\n"
				.concat("如以上信息确认无误，请将以上信息发送到\n")
				.concat("register@vendor.example以获得注册码，\n")
				.concat("获取后请点击下一步输入注册码，\n").concat("否则，请返回修改..."));
	}

	protected Component addContent() {
		display.setLineWrap(true);
		display.setBackground(getBackground());
		display.setEditable(false);
		return new JScrollPane(display);
	}

	/**
	 * 获取计算机的系统信息
	 * 
	 * @return MAC地址与硬盘ID
	 */
	public Object getSysInfo() {
		ObjectFromServlet ofs = SecureAccesser.commitRequest(0, 0,
				new Object[] { new Integer(2), null });
		return ofs.getReturnedValue();
	}

	public Regist getData() {
		return data;
	}

}
