/*
 * A label element with object type 2 that also carries a data name and a processing-method index.
 * It can be built empty, copied from another TextVO, or restored from a VOData. Its action opens
 * TextAttrConfig to edit it, and getVOData saves the name and the index in the name and int slots
 * that the VOData constructor reads back.
 */
package com.solrinix.tools.tm.gui;

import com.solrinix.design.data.VOData;
import com.solrinix.design.gui.ZCGUITool;
import com.solrinix.tools.tm.ResourceLoader;

import java.awt.Font;
import java.awt.event.ActionEvent;

class TextVO extends LabelVO {
	//数据的名称,在公式计算、自定义公式中使用
	private String textName = "";
	//数据处理方式,对应processMethods中选项的索引
	private int infoToValue = 0;

	private static final String DEFAULT_REMARK = ResourceLoader.getString("defaultTextRemark");

	TextVO(TMCanvas parent, TextVO copyText) {
		super(parent, copyText);
		objectType = 2;
		// A copy's name gets the source's copy count appended; for example, "amount" copied with
		// count 2 becomes "amount2".
		textName = copyText.getTextName() + copyText.getCopytimes();
		setInfoToValue(copyText.getInfoToValue());
	}

	TextVO(TMCanvas parent) {
		super(parent);
		objectType = 2;
		child.setText(DEFAULT_REMARK);
	}

	TextVO(TMCanvas parent, VOData data) {
		super(parent, data);
		objectType = 2;
		textName = data.getName();
		setInfoToValue(data.getIntValue());
	}

	public void setInfoToValue(int info) {
		infoToValue = info;
	}

	public int getInfoToValue() {
		return this.infoToValue;
	}

	//获取数据名称,未设置时使用显示文本
	public String getTextName() {
		// When no name is set, the display text serves as the name. getVOData therefore saves the
		// display text as the name, and reloading it makes the name explicit.
		return !"".equals(textName) ? textName : getShowText();
	}

	public void setTextName(String newName) {
		this.textName = newName;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		TextAttrConfig tac = new TextAttrConfig(parent);
		tac.initData(this);
		tac.pack();
		ZCGUITool.setLocation(tac, 0.5, 0.333);
		tac.show();
	}

	@Override
	public VOData getVOData() {
		Font font = child.getFont();
		// getTextName fills the name slot and getInfoToValue fills the int slot, matching
		// data.getName() and data.getIntValue() in the VOData constructor.
		return new VOData(getObjectType(), getX(), getY(), getWidth(),
				getHeight(), getShowText(), getTextName(), font.getFontName(), font.getSize(),
				font.getStyle(), getIsCut(), getInfoToValue(), getAlign(), pageLocation,
				charactersStep, getPX(), getPY());
	}
}
