/*
 * Asks for a new visible row count for the main table of the enclosing MainPaneRoot and applies it
 * through setVisibleRowCnt.
 */
package com.solrinix.frame.client;

import com.solrinix.swing.OrderableTable;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

class TableRowCntAction implements ActionListener {
	public static ActionListener getInstance(){
		return new TableRowCntAction();
		}

	public void addPropertyChangeListener(PropertyChangeListener l) {
		}

	public void removePropertyChangeListener(PropertyChangeListener l) {
		}

	public void actionPerformed(ActionEvent e) {
		MainPaneRoot mainPane = (MainPaneRoot)ColoumnVisibleSetAction.getAncestorOfClass(MainPaneRoot.class, (Component)e.getSource());
		// Events from outside a MainPaneRoot do nothing.
		if (mainPane == null) return;
		OrderableTable target = mainPane.getMainTable();
		String value = JOptionPane.showInputDialog(ColoumnVisibleSetAction.getAncestorOfClass(JScrollPane.class, (Component)e.getSource())
			, "本参数用于控制表格的初始显示高度\n当前默认显示行数" + target.getVisibleRowCount() + "\n新显示行数(空值表示使用系统缺省值)："
			);
		if (value == null) return;
		try{
			value = value.trim();
			// Blank input becomes 0, and Integer.decode also reads hex and octal forms, so "0x10"
			// gives 16 and "010" gives 8.
			Integer now = value.length() > 0 ? Integer.decode(value) : new Integer(0);
			// Negative values and the current count change nothing, and non-numeric text is
			// dropped silently by the catch below.
			if(target.getVisibleRowCount() != now.intValue() && now.intValue() >= 0){
				mainPane.setVisibleRowCnt(now);
				}
			}
		catch(NumberFormatException e1){
			}
		}
	}
