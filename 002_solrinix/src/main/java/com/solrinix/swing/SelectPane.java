/*
 * Two-list chooser: the constructor fills the available and selected list models and lays them out
 * with the buttons between, actionPerformed sends each chosen item through addItemToSelected or
 * delelteItemFromSelected, and getSelectedListData copies the right-hand list out.
 */
package com.solrinix.swing;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * <p>Description: 选择面板：左边是可选项，右边是已选项，用中间的按钮把选中的项移到另一边</p>
 * 子类可重载addItemToSelected/delelteItemFromSelected，在移动时做其它处理
 */
public class SelectPane extends JPanel implements ActionListener {
	private final DefaultListModel sourceModel = new DefaultListModel(), selectedModel = new DefaultListModel();
	private final JList sourceList = new JList(sourceModel), selectedList = new JList(selectedModel);
	private final JButton cmdAdd = new JButton(">"), cmdDelete = new JButton("<");

	/**
	 * @param source 可选项
	 * @param selected 已选项
	 * @param sourceTitle 可选项的标题
	 * @param selectedTitle 已选项的标题
	 */
	public SelectPane(Vector source, Vector selected, String sourceTitle, String selectedTitle) {
		super(new GridBagLayout());
		// contains uses equals, so a source item equal to any selected item is left out of the
		// left list; the caller's vectors are only read.
		for (int i = 0; source != null && i < source.size(); i++)
			if (selected == null || !selected.contains(source.get(i))) sourceModel.addElement(source.get(i));
		for (int i = 0; selected != null && i < selected.size(); i++) selectedModel.addElement(selected.get(i));

		JPanel buttons = new JPanel(new GridLayout(2, 1, 0, 5));
		buttons.add(cmdAdd);
		buttons.add(cmdDelete);
		cmdAdd.addActionListener(this);
		cmdDelete.addActionListener(this);

		Insets insets = new Insets(2, 2, 2, 2);
		// Weight 1 on both list panes and 0 on the buttons gives all extra space to the lists
		// while the buttons keep their size.
		add(createListPane(sourceList, sourceTitle), new GridBagConstraints(0, 0, 1, 1, 1, 1,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, insets, 0, 0));
		add(buttons, new GridBagConstraints(1, 0, 1, 1, 0, 0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, insets, 0, 0));
		add(createListPane(selectedList, selectedTitle), new GridBagConstraints(2, 0, 1, 1, 1, 1,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, insets, 0, 0));
	}

	private static JPanel createListPane(JList list, String title) {
		JPanel p = new JPanel(new BorderLayout());
		p.setBorder(BorderFactory.createTitledBorder(title));
		p.add(new JScrollPane(list));
		return p;
	}

	/**
	 * Moves the items chosen in one list to the other, one at a time, through the two hooks.
	 */
	public void actionPerformed(ActionEvent e) {
		boolean toAdd = e.getSource() == cmdAdd;
		// getSelectedValues returns a new array, so moving items in the loop does not upset it;
		// with nothing chosen it is empty and nothing moves.
		Object[] items = (toAdd ? sourceList : selectedList).getSelectedValues();
		for (int i = 0; i < items.length; i++) {
			if (toAdd) {
				addItemToSelected(items[i]);
			} else {
				delelteItemFromSelected(items[i]);
			}
		}
	}

	/**
	 * 把item从可选项移到已选项
	 */
	protected void addItemToSelected(Object item) {
		// removeElement removes only the first equal element, so a duplicated item moves one copy
		// at a time.
		sourceModel.removeElement(item);
		selectedModel.addElement(item);
	}

	/**
	 * 把item从已选项移回可选项
	 */
	protected void delelteItemFromSelected(Object item) {
		selectedModel.removeElement(item);
		// A returned item goes to the end of the left list, not to its old place.
		sourceModel.addElement(item);
	}

	/**
	 * @return 已选项
	 */
	public Vector getSelectedListData() {
		// A fresh Vector per call, so changing it does not touch the pane.
		Vector v = new Vector(selectedModel.size());
		for (int i = 0; i < selectedModel.size(); i++) {
			v.add(selectedModel.get(i));
		}
		return v;
	}
}
