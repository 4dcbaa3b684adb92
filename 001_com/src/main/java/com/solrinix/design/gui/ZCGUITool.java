package com.solrinix.design.gui;

import java.awt.BasicStroke;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.Toolkit;

/**
 * GUI相关的辅助方法
 */
public class ZCGUITool {
    /**
	 * 依据给定的相对易懂以各自的比例定屏
	 * 
	 * @param xl  
	 * @param yl
	 */
    public static void setLocation(Component com,double xl,double yl){
    	// xl and yl are fractions of the space left around the component; 0.5 centres it. Example:
    	// a 1920-wide screen, a 400-wide component and xl 0.5 give x=760.
    	Dimension screen = getScreenSize();
    	int newx = (int)((screen.getWidth()-com.getWidth())*xl);
    	int newy = (int)((screen.getHeight()-com.getHeight())*yl);
    	com.setLocation(newx,newy);
    }
    
    /**
	 * 取得当前屏幕大小
	 * 
	 * @return 当前屏幕大小
	 */
    public static Dimension getScreenSize(){
    	return Toolkit.getDefaultToolkit().getScreenSize();
    }
    
	/**
	 * 取得当前屏幕的宽度
	 * 
	 * @return 当前屏幕的宽度
	 */
    public static int getScreenWidth(){    	
		return (int)ZCGUITool.getScreenSize().getWidth();
	}
	
	/**
	 * 取得当前屏幕的高度
	 * 
	 * @return 当前屏幕的高度
	 */
	public static int getScreenHeight(){
		return (int)ZCGUITool.getScreenSize().getHeight();
	}
    
    /**
	 * 根据当前屏幕大小，取得以一定比率设置的Dimension
	 * 
	 * @param xd 宽度比率
	 * @param yd 高度比率
	 * @return 以一定比率设置的Dimension
	 */
	public static Dimension getSizeWithScreen(double xd, double yd){
		return new Dimension((int)(getScreenWidth()*xd), (int)(getScreenHeight()*yd));
	}
	
	/**
	 * 绘制抽象的线
	 * 
	 * @param g 所要绘制的Graphics
	 * @param gap 实虚间隔
	 * @param x1 第一点X坐标
	 * @param y1 第一点Y坐标
	 * @param x2 第二点X坐标
	 * @param y2 第二点Y坐标
	 */
	public static void drawAbstractLine(Graphics g, int gap, int x1, int y1, int x2, int y2) {
		// A gap of zero or less draws a solid line.
		if(gap <= 0){
			g.drawLine(x1, y1, x2, y2);
			return;
		}
		if(g instanceof Graphics2D){
			Graphics2D g2 = (Graphics2D)g;
			Stroke old = g2.getStroke();
			// The dash is gap pixels on and gap pixels off, offset by gap.
			Stroke nw = new BasicStroke( 
					1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 90.f, new float[] {gap},gap); 
			g2.setStroke(nw); 
			g2.drawLine(x1, y1, x2, y2);
			g2.setStroke(old);
			return;
		}
		
		// 水平方向的线
		if (y1 == y2) {
			for (int i = 0; i < (x2 - x1) / gap; i++) {
				if (i % 2 == 0) {
					g.drawLine(x1 + gap * i, y1, x1 + gap * i + gap, y2);
				}
			}
		}

		// 垂直方向的线
		if (x1 == x2) {
			for (int i = 0; i < (y2 - y1) / gap; i++) {
				if (i % 2 == 0) {
					g.drawLine(x1, y1 + gap * i, x2, y1 + gap * i + gap);
				}
			}
			return;
		}
	}
}
