package com.solrinix.design.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;

/**
 * <p>
 * Title: 水平和垂直线段的边框
 * </p> 
 * <p>
 * Description: 垂直和水平线段的边框类,用在设计向导中绘制水平和垂直线段时的使用
 * </p> 
 */

public class LineBorder extends BaseBorder {
	/**
	 * Only types 10 and 20 build points. For any other type, points stays null and nothing is
	 * painted.
	 */
	private int lineType = -1;
	//描述两个把手位置的二维数组,有如下的二种结构:
	//    线型 10:                  线型 20:
	//    ----------------          ----------------
	//    | null pointA null |      | null null null     |
	//    | null null   null |      | pointA null pointB |
	//    | null pointB null |      | null null null     |
	//    ----------------          ----------------
	//其他线型时为null
	private  Point[][] points;
	
	//这两个点就是上面数组中的把手点
	private Point pointA = new Point();
	private Point pointB = new Point();
	
	public LineBorder(int lineType){
		// Defaults are a 4 pixel handle and red.
		this(lineType, 4, Color.red);
	}
	
	public LineBorder(int lineType, int Size){
		this(lineType, Size, Color.red);
	}
	
	public LineBorder(int lineType, int size, Color newColor){
		pSize = size;
		borderColor = newColor;
		this.lineType = lineType;
		// pointA and pointB are the same objects placed in the array, so moving them in
		// paintBorder also moves the points returned by getPoints.
		switch(lineType){
			case 10:
			    points = new Point[][]{{null,pointA,null},
		                          {null,null,null},
		                          {null,pointB,null}};
				break;
			case 20:
			    points = new Point[][]{{null,null,null},
                  {pointA,null,pointB},
                  {null,null,null}};
				break;
		}
	}
	
	/**
	 * 获得水平或垂直边框线的类型
	 * @return
	 */
	public int getLineType(){
		return lineType;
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
		g.setColor(borderColor);
		
		//设置第二个把手的位置
		switch(lineType){
			case 10:
			    // For type 10, pointA stays at 0,0 and pointB sits at the right edge. With width
			    // 100 and pSize 4, pointB.x is 96.
			    pointB.setLocation(width - pSize, 0);
				break;
			case 20:
			    // For type 20, pointB sits at the bottom edge, at y = height - pSize.
			    pointB.setLocation(0, height - pSize);
				break;
		}
		// No outline is drawn, only the two handles.
		this.paintHandles(c,g,width,height);
	}
	
	public void paintHandles(Component c, Graphics g, int width,int height){
		switch(lineType){
			case 10:
			    // Type 10 draws two full-height vertical bars. Type 20 draws two full-width
			    // horizontal bars.
			    g.fillRect(pointA.x, pointA.y, pSize, height);
			    g.fillRect(pointB.x, pointB.y, pSize, height);
				break;
			case 20:
			    g.fillRect(pointA.x, pointA.y, width, pSize);
			    g.fillRect(pointB.x, pointB.y, width, pSize);
				break;
		}	
	}
}
