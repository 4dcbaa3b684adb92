/*
 * Canvas whose createVOC maps type codes 1, 2 and 3 to SLabelVO, STextVO and SPageNo bound to this
 * canvas, returning null for any other code.
 */
package com.solrinix.tools.sreport.gui;

import com.solrinix.design.gui.VOContainer;
import com.solrinix.design.gui.ZCCanvas;

class RMCanvas extends ZCCanvas {//画布，用于绘制所设计的报表，重写父类同名方法，构建报表容器
    @Override
	public VOContainer createVOC(int type){
    	VOContainer voc = null;
    	switch(type){
    		case 1:
    			voc = new SLabelVO(this);
    		break;
    		case 2:
    			voc = new STextVO(this);
    		break;
    		case 3:
    			voc = new SPageNo(this);
    		break;
    	}
    	return voc;
    }
}
