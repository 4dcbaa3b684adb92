/*
 * Device model for a stacker that stores column, layer, speeds, mode, status and fork state, and
 * announces each change through the firePropertyChange inherited from Allocator so views such as
 * StackerMaker can react. copyFieldFrom copies another Stacker's state through the same setters,
 * so a bulk refresh fires the same events as individual updates.
 */
package com.solrinix.stock;

/**
 * 堆垛机设备
 */
public class Stacker extends Allocator
{
  private static final long serialVersionUID = -8605125614022005011L;

  private short status;

  /**
   * Column and layer start at -1 until the first update arrives.
   */
  private int column = -1;

  private int layer = -1;

  private int verticalSpeed;

  private short mode;

  public static final int FULL_IN = 2;

  public static final int EMPTY_OUT = 3;

  // 货叉在原点位置
  public static final byte ORIGIN = 0;

  // 货叉在左极端
  public static final byte LEFT_TERMINAL = -1;

  // 货叉在右极端
  public static final byte RIGHT_TERMINAL = 1;

  //货叉方向&位置未知
  public static final byte UNKNOWN = Byte.MIN_VALUE;

  /**
   * Holds one of ORIGIN, LEFT_TERMINAL, RIGHT_TERMINAL or UNKNOWN, a rule enforced by setForkPos.
   */
  private byte forkPos = UNKNOWN;

  /**
   * These are Boolean rather than boolean, so null is a possible value; the setters pass it
   * unchanged to listeners.
   */
  private Boolean verticalDirection;
  private Boolean forkDirection;

  private int forkSpeed;

  public Stacker(Object ID)
  {
    super(ID);
  }

  public int getLayer()
  {
    return layer;
  }

  public void setLayer(int newLayer)
  {
    int old = this.layer;
    this.layer = newLayer;
    firePropertyChange("layer", old, this.layer);
  }

  public void copyFieldFrom(Device other)
  {
    super.copyFieldFrom(other);
    // The cast throws ClassCastException when other is not a Stacker. The superclass fields are
    // copied first.
    Stacker s = (Stacker)other;
    this.setStatus(s.status);
    this.setMode(s.mode);
    this.setColumn(s.column);
    this.setLayer(s.layer);
    this.setVerticalSpeed(s.verticalSpeed);
    this.setForkPos(s.forkPos);
    this.setVerticalDirection(s.verticalDirection);
    this.setForkDirection(s.getForkDirection());
    this.setForkSpeed(s.getForkSpeed());
  }

  public int getStatus()
  {
    return status;
  }

  public void setStatus(short status)
  {
    short old = this.status;
    this.status = status;
    // Status and mode fire an event only on a real change. The other setters fire every time and
    // leave any filtering of equal values to firePropertyChange.
    if (old != status)
    {
      firePropertyChange("status", Short.valueOf(old), Short.valueOf(status));
    }
  }

  public void setColumn(int column)
  {
    int old = this.column;
    this.column = column;
    firePropertyChange("column", old, column);
  }

  public int getColumn()
  {
    return column;
  }

  public void setVerticalSpeed(int speed)
  {
    int old = this.verticalSpeed;
    this.verticalSpeed = speed;
    firePropertyChange("verticalSpeed", old, speed);
  }

  public int getVerticalSpeed()
  {
    return verticalSpeed;
  }

  public short getMode()
  {
    return mode;
  }

  public void setMode(short mode)
  {
    short old = this.mode;
    this.mode = mode;
    if (old != mode)
    {
      firePropertyChange("mode", Short.valueOf(old), Short.valueOf(mode));
    }
  }

  public byte getForkPos()
  {
    return forkPos;
  }

  public void setForkPos(byte forkPos)
  {
    // Accepts -1, 0, 1 and -128 (UNKNOWN). Any other byte throws before the field changes, so no
    // event fires.
    if ( (forkPos < -1 || forkPos > 1) && forkPos != -128)
    {
      throw new IllegalArgumentException();
    }
    byte old = this.forkPos;
    this.forkPos = forkPos;
    firePropertyChange("forkPos", Byte.valueOf(old), Byte.valueOf(forkPos));
  }

  public void setVerticalDirection(Boolean direction)
  {
    Boolean old = verticalDirection;
    verticalDirection = direction;
    firePropertyChange("verticalDirection",
                       old, direction);
  }

  public Boolean getVerticalDirection()
  {
    return verticalDirection;
  }

  public Boolean getForkDirection()
  {
    return forkDirection;
  }

  public void setForkDirection(Boolean direction)
  {
    Boolean old = forkDirection;
    forkDirection = direction;
    firePropertyChange("forkDirection",
                       old, direction);
  }

  public int getForkSpeed()
  {
    return forkSpeed;
  }

  public void setForkSpeed(int speed)
  {
    int old = this.forkSpeed;
    this.forkSpeed = speed;
    firePropertyChange("forkSpeed", old, speed);
  }

}
