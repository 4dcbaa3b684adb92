/*
 * Abstract Swing border that holds a colour and a square handle size, reserving pSize pixels on
 * every side as insets. Subclasses supply the handle positions through getPoints() and do the
 * painting.
 */
package com.solrinix.design.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.Point;

import javax.swing.border.AbstractBorder;

/**
 * <p>
 * Title: 抽象的辅助边框类
 * </p> 
 * <p>
 * Description: 这是一个抽象的边框类,主要提供边框绘制需要的一些维护
 * </p> 
 */

public abstract class BaseBorder extends AbstractBorder {
	protected Color borderColor = Color.red;
	protected int pSize = 4;
	
	public int getPSize(){
		return pSize;
	}
	
	public abstract Point[][] getPoints();
	public Insets getBorderInsets(Component component){   
		return new Insets(pSize,pSize,pSize,pSize);
	}
	public Insets getBorderInsets(Component component,Insets insets){
        // Gives the same insets as the one-argument overload but fills the caller's object instead
        // of allocating a new one.
        insets.bottom = insets.right = insets.top = insets.left = pSize;
		return insets;
	}
}
