/*
 * Holds a fixed, non-empty ordered array of screen points and maps distances onto pixels measured
 * from the first point. getPoint clamps any index into range. stepX and stepY both start at zero,
 * so they must be set before the pixel methods give scaled results.
 */
package com.solrinix.stock;

import java.awt.Point;

/**
 * 路径。可抽象为点的有序集。
 */
public class Path implements Cloneable
{
  private Point[] pts;

  private float stepX;

  private float stepY;

  /**
   * A null array fails the length check with NullPointerException; the array is kept by reference,
   * and getPoints returns that same array.
   */
  public Path(Point[] pts)
  {
    super();
    if (pts.length < 1) {
      throw new IllegalArgumentException("0 points");
    } 
    this.pts = pts;
  }

  /**
   * @param src Point[] 原始数据
   * @param start int 指定起始拷贝位置
   * @param len int 指定拷贝数量
   * @return Point[] 新的副本数组
   */
  public static Point[] subPoints(Point[] src, int start, int len)
  {
    Point[] ret = new Point[len];
    System.arraycopy(src, start, ret, 0, len);
    return ret;
  }


  public Point getPoint(int indx)
  {
    // Clamps the index to [0, length-1]: with 3 points, -1 gives pts[0] and 5 gives pts[2].
    return pts[Math.min(pts.length - 1, Math.max(0, indx))];
  }

  public Object clone()
  {
    try
    {
      return super.clone();
    }
    catch (CloneNotSupportedException ex)
    {
      return null;
    }
  }

  public Point[] getPoints()
  {
    return pts;
  }

  public void setStepX(float stepX)
  {
    this.stepX = stepX;
  }

  public void setStepY(float stepY)
  {
    this.stepY = stepY;
  }

  public int getPixelX(int mmOfXDistance)
  {
    // The scaled distance is truncated toward zero before the origin is added: stepX 1.5 and
    // distance 3 give 4 + pts[0].x.
    return (int)(stepX * mmOfXDistance) + pts[0].x;
  }

  public int getPixelY(int mmOfYDistance)
  {
    return (int)(stepY * mmOfYDistance) + pts[0].y;
  }

  public Point pointValue(int distance)
  {
    Point pixelPoint = (Point)pts[0].clone();
    // Only one axis moves: x when stepX is non-zero, otherwise y. The other coordinate stays at
    // the first point's value.
    if (stepX != 0)
    {
      pixelPoint.x = getPixelX(distance);
    }
    else
        if (stepY != 0)
    {
      pixelPoint.y = getPixelY(distance);
    }
    return pixelPoint;
  }

  public Point pointValue(int distanceX, int distanceY)
  {
    Point pixelPoint = new Point();
    pixelPoint.x = getPixelX(distanceX);
    pixelPoint.y = getPixelY(distanceY);
    return pixelPoint;
  }

  public int pointCount()
  {
    return pts.length;
  }

  public String toString()
  {
    StringBuffer buff = new StringBuffer();
    buff.append("[");
    for (int i = 0; i < pointCount(); i++)
    {
      buff.append(
        String.valueOf(
          (new StringBuffer("(")).append(pts[i].x).append(",").append(
          pts[i].y).append("),")));
    }
    // Drops the trailing comma, so two points print as "[(1,2),(3,4)] 2".
    if (buff.length() > 1)
    {
      buff.deleteCharAt(buff.length() - 1);
    }
    buff.append("] " + String.valueOf(pointCount()));
    return buff.toString();
  }

}
