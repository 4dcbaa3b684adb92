package com.solrinix.design.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;

/**
 * <p>
 * Title: 把手边框
 * </p>
 */

public class HandleBorder extends BaseBorder {

	// 八个把手的位置,中心位置为null
	private Point[][] points;
	
	/**
	 * The grid is indexed [column][row]. The null center is skipped by the loops. Positions are
	 * only set in paintBorder.
	 */
	public HandleBorder(){
		points = new Point[][]{{new Point(),new Point(),new Point()},
		                          {new Point(),null,new Point()},
		                          {new Point(),new Point(),new Point()}};
	}
	
	public HandleBorder(Color newColor, int newSize){
		points = new Point[][]{{new Point(),new Point(),new Point()},
		                          {new Point(),null,new Point()},
		                          {new Point(),new Point(),new Point()}};
		borderColor = newColor;
		pSize = newSize;
	}
	
	public HandleBorder(int newSize){
		points = new Point[][]{{new Point(),new Point(),new Point()},
		                          {new Point(),null,new Point()},
		                          {new Point(),new Point(),new Point()}};
		pSize = newSize;
	}

	public Point[][] getPoints() {
		return points;
	}
	
	/**
	 * Paints the border for the specified component with the specified   
	 * position and size.  
	 * @param c the component for which this border is being painted	 
	 * @param g the paint graphics 
	 * @param x the x position of the painted border 
	 * @param y the y position of the painted border 
	 * @param width the width of the painted border 
	 * @param height the height of the painted border 
	 */ 
	public void paintBorder(Component c, Graphics g, int x, int y,int width, int height){
		// Half sizes are forced to at least 1.
		int pSize2 = pSize >> 1;
		int w2 = width >> 1;
		int h2 = height >> 1;
		if(pSize2 < 1) pSize2 = 1;
		if(w2 < 1) w2 = 1;
		if(h2 < 1) h2 = 1;

		//这里重新设置把手的位置信息
		for(int i=0;i<=2;i++){
			// Positions are relative to 0,0; the x and y arguments are not used. With width 21 and
			// pSize 4, w2 is 10 and pSize2 is 2, giving x0 values 0, 8 and 16. Because 20 < 21,
			// the last becomes 17, so the right handle ends exactly at 21.
			int x0 =  i * (w2 - pSize2);
			if((i==2) && ((w2<<1) < width)) ++x0;//这样解决了奇数时引起的微小误差
			for(int j=0;j<=2;j++){
				Point p = points[i][j];
				if(p!= null){
					int y0 = j * (h2 - pSize2);
					if((j==2)&&((h2<<1) < height)) ++y0;
					p.setLocation(x0, y0);
				}
			}
		}
		
		g.setColor(this.borderColor);
		g.drawRect(0, 0, width - 1, height - 1);
		this.paintHandles(c,g,width,height);
	}
	
	/**
	 * Uses the color already set on g, which paintBorder sets to borderColor before calling this.
	 */
	public void paintHandles(Component c, Graphics g, int width,int height){
		for(int i=0;i<=2;i++){
			for(int j=0;j<=2;j++){
				Point p = points[i][j];
				if(p!= null){
					g.fillRect(p.x, p.y, pSize, pSize);
				}
			}
		}
	}
}
