/*
 * Creates the canvas's elements from numeric type codes and lists the names of its column
 * elements. A type code with no case gives null from createVOC.
 */
package com.solrinix.tools.tm.gui;

import com.solrinix.design.gui.VOContainer;
import com.solrinix.design.gui.ZCCanvas;

import java.util.Vector;

public class TMCanvas extends ZCCanvas {
	@Override
	protected VOContainer createVOC(int type) {
		VOContainer voc = null;
		// Codes 10 and 20 both create LineVO, passing the code on to it.
		switch (type) {
			case 1:
				voc = new LabelVO(this);
				break;
			case 2:
				voc = new TextVO(this);
				break;
			case 3:
				voc = new ColumnVO(this);
				break;
			case 4:
				voc = new ColAccVO(this);
				break;
			case 10:
				voc = new LineVO(this, 10);
				break;
			case 20:
				voc = new LineVO(this, 20);
				break;
			case 30:
				voc = new ImageVO(this);
				break;
		}
		return voc;
	}

	/**
	 * 获取页面的字段名,主要用于汇总项的自定义公式使用
	 */
	public Vector getColNames() {
		// Elements with object type 3 are cast to ColumnVO, matching the class createVOC builds
		// for code 3.
		Vector colnames = new Vector(5, 2);
		for (int i = 0; i < containsVOC.size(); i++) {
			VOContainer voc = (VOContainer) containsVOC.elementAt(i);
			if (voc.getObjectType() == 3) {
				ColumnVO cvo = (ColumnVO) voc;
				colnames.addElement(cvo.getTextName());
			}
		}
		return colnames;
	}

}
