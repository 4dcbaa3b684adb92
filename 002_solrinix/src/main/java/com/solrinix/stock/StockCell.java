/*
 * Serializable record for one stock cell, keyed by kwbh, whose first six characters also encode
 * line, column and layer as two-character slices. Equality and hashing use kwbh alone, so cells
 * can serve as set or map keys once kwbh is set. The remaining fields are unchecked string codes,
 * a lock flag and an arbitrary appendix object.
 */
package com.solrinix.stock;

import java.io.Serializable;
import java.util.List;

public class StockCell implements Serializable
{
  /**
   * The TYPE_ constants and the EMPTY, EMPTY_SALVER and AVAILABLE group reuse the same strings
   * (TYPE_INVALID and EMPTY are both "0"), so a value must be compared against the group that
   * belongs to its field.
   */
  public static final String TYPE_TBD = "2";

  public static final String TYPE_VALID = "1";

  public static final String TYPE_INVALID = "0";

  public static final String TYPE_UNDEFINED = "4";

  public static final String EMPTY = "0";

  public static final String EMPTY_SALVER = "1";

  public static final String AVAILABLE = "2";

  private String kwbh;

  /**
   * Defaults to Boolean.FALSE; setLocked also accepts null.
   */
  private Boolean locked = Boolean.FALSE;

  private String tpbh;

  private List clmxList;

  private String gs;

  private String cllb;

  private String kwclzt;

  private String kwlx;

  private String kwzt;

  private Object appendix;

  /**
   * Leaves kwbh null; until setKwbh runs, hashCode and the slicing getters throw
   * NullPointerException.
   */
  public StockCell()
  {

  }

  public StockCell(String kwbh)
  {
    this.setKwbh(kwbh);
  }

  /**
   * @return 返回 kwbh。
   */
  public String getKwbh()
  {
    return kwbh;
  }

  /**
   * @param kwbh 要设置的 kwbh。
   */
  public void setKwbh(String kwbh)
  {
    // Rejects null and empty values, so a key set through here is never null or empty.
    if (kwbh == null)
    {
      throw new NullPointerException();
    }
    if (kwbh.length() == 0)
    {
      throw new IllegalArgumentException();
    }
    this.kwbh = kwbh;
  }

  /**
   * @return 返回 kwlx。
   */
  public String getKwlx()
  {
    return kwlx;
  }

  /**
   * @param kwlx 要设置的 kwlx。
   */
  public void setKwlx(String kwlx)
  {
    this.kwlx = kwlx;
  }

  /**
   * @return 返回 kwzt。
   */
  public String getKwzt()
  {
    return kwzt;
  }

  /**
   * @param kwzt 要设置的 kwzt。
   */
  public void setKwzt(String kwzt)
  {
    this.kwzt = kwzt;
  }

  /**
   * @return 返回 tpbh。
   */
  public String getTpbh()
  {
    return tpbh;
  }

  /**
   * @param tpbh 要设置的 tpbh。
   */
  public void setTpbh(String tpbh)
  {
    this.tpbh = tpbh;
  }

  public String getLineNo()
  {
    // Requires kwbh to have at least six characters, or substring throws
    // StringIndexOutOfBoundsException: "010203" gives line "01", column "02" and layer "03".
    return kwbh.substring(0, 2);
  }

  public String getColumn()
  {
    return kwbh.substring(2, 4);
  }

  public String getLayer()
  {
    return kwbh.substring(4, 6);
  }

  /* (non-Javadoc)
   * @see java.lang.Object#toString()
   */
  public String toString()
  {
    return kwbh;
  }

  /* (non-Javadoc)
   * @see java.lang.Object#equals(java.lang.Object)
   */
  public boolean equals(Object to)
  {
    // Compares only kwbh and ignores the lock, tray and every other field.
    return (to != null) && (to instanceof StockCell)
        && ( (StockCell) to).kwbh.equals(kwbh);
  }

  /* (non-Javadoc)
   * @see java.lang.Object#hashCode()
   */
  public int hashCode()
  {
    return kwbh.hashCode();
  }

  public Boolean getLocked()
  {
    return locked;
  }

  public void setLocked(Boolean locked)
  {
    this.locked = locked;
  }

  public void setCllb(String cllb)
  {
    this.cllb = cllb;
  }

  public String getCllb()
  {
    return cllb;
  }

  public void setKwclzt(String kwclzt)
  {
    this.kwclzt = kwclzt;
  }

  public String getKwclzt()
  {
    return kwclzt;
  }

  /**
   * @return 返回 gs。
   */
  public String getGs()
  {
    return gs;
  }

  /**
   * @param newGs 要设置的 gs。
   */
  public void setGs(String newGs)
  {
    gs = newGs;
  }

  /**
   * @return the appendix
   */
  public Object getAppendix()
  {
    return appendix;
  }

  /**
   * @param appendix the appendix to set
   */
  public void setAppendix(Object appendix)
  {
    this.appendix = appendix;
  }

}
