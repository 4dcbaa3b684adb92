package com.solrinix.stock;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 仓库分区描述
 */
public class Stock implements Serializable
{
  private String ID;

  private String ckmc;

  /**
   * Defaults to CONJUNCTIVE.
   */
  private Integer ckkwfblx = CONJUNCTIVE;

  public static final Integer CONJUNCTIVE = new Integer(0);

  public static final Integer SEPARATE = new Integer(1);

  private List kwlb;

  /**
   * The list is created on the first add with room for 3000 cells.
   */
  public synchronized void addStockCell(StockCell cell)
  {
    if (kwlb == null)
    {
      kwlb = new ArrayList(3000);
    }
    kwlb.add(cell);
  }

  /**
   * @return 返回 ckkwfblx。
   */
  public Integer getCkkwfblx()
  {
    return ckkwfblx;
  }

  /**
   * @param ckkwfblx 要设置的 ckkwfblx。
   */
  public void setCkkwfblx(Integer ckkwfblx)
  {
    this.ckkwfblx = ckkwfblx;
  }

  /**
   * @return 返回 ckmc。
   */
  public String getCkmc()
  {
    return ckmc;
  }

  /**
   * @param ckmc 要设置的 ckmc。
   */
  public void setCkmc(String ckmc)
  {
    this.ckmc = ckmc;
  }

  /**
   * @return 返回 kwlb。
   */
  public synchronized List getKwlb()
  {
    // Returns the held list itself, null until a cell is added or a list is set; it is not
    // synchronized outside these methods.
    return kwlb;
  }

  /**
   * @param kwlb 要设置的 kwlb。
   */
  public synchronized void setKwlb(List kwlb)
  {
    this.kwlb = kwlb;
  }

  /* (non-Javadoc)
   * @see java.lang.Object#toString()
   */
  public String toString()
  {
    // Returns null until a name is set.
    return ckmc;
  }

  /**
   * @return 返回 id。
   */
  public String getID()
  {
    return ID;
  }

  /**
   * @param newID 要设置的 id。
   */
  public void setID(String newID)
  {
    ID = newID;
  }

}
