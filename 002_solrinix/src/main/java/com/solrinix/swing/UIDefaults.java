package com.solrinix.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ListResourceBundle;

import javax.swing.Icon;
import javax.swing.JButton;

/**
 * <p>Description: 按钮文字、助记键及图标的默认资源</p>
 */

public class UIDefaults
    extends ListResourceBundle {

  /**
   * The only instance, used for handleGetObject and getKeys; the private constructor prevents
   * others.
   */
  private static UIDefaults single = new UIDefaults();

  private static Hashtable appendKeys = null;

  private UIDefaults() {
  }

  protected Object[][] getContents() {
    // Caption letters match their mnemonics, e.g. saveT "保存(S)" pairs with saveM VK_S; the
    // navigation buttons use Home, Page Up, Page Down and End. No icons are defined here.
    return new Object[][] {
        {
        "sureT", "确定"}

        , {
        "cancelT", "取消"}

        , {
        "saveT", "保存(S)"}

        , {
        "closeT", "关闭(C)"}

        , {
        "printT", "打印(P)"}

        , {
        "insertT", "添加(I)"}

        , {
        "updateT", "修改(U)"}

        , {
        "deleteT", "删除(D)"}

        , {
        "searchT", "检索(F)"}

        , {
        "refreshT", "刷新(R)"}

        , {
        "firstT", "|<"}

        , {
        "previousT", "<"}

        , {
        "nextT", ">"}

        , {
        "lastT", ">|"}

        , {
        "sureM", new Integer(KeyEvent.VK_ENTER)}

        , {
        "cancelM", new Integer(KeyEvent.VK_ESCAPE)}

        , {
        "saveM", new Integer(KeyEvent.VK_S)}

        , {
        "closeM", new Integer(KeyEvent.VK_C)}

        , {
        "printM", new Integer(KeyEvent.VK_P)}

        , {
        "insertM", new Integer(KeyEvent.VK_I)}

        , {
        "updateM", new Integer(KeyEvent.VK_U)}

        , {
        "deleteM", new Integer(KeyEvent.VK_D)}

        , {
        "searchM", new Integer(KeyEvent.VK_F)}

        , {
        "refreshM", new Integer(KeyEvent.VK_R)}

        , {
        "firstM", new Integer(KeyEvent.VK_HOME)}

        , {
        "previousM", new Integer(KeyEvent.VK_PAGE_UP)}

        , {
        "nextM", new Integer(KeyEvent.VK_PAGE_DOWN)}

        , {
        "lastM", new Integer(KeyEvent.VK_END)}

    };
  }

  public static Object get(String key) {
    Object value = single.handleGetObject(key);
    if(value!=null) return value;
    else return appendKeys!=null?appendKeys.get(key):null;
  }

  /**
   * Rejects keys present in the built-in table; appended keys may be overwritten, and Hashtable
   * throws NullPointerException for a null value.
   */
  public static void put(String key, Object value) {
      Object existing = single.handleGetObject(key);
      if(existing != null) {
          throw new IllegalArgumentException(key+" has defined by default, you can't overide it");
      }
      if(appendKeys==null) {
          appendKeys = new Hashtable();
      }
      appendKeys.put(key, value);
  }

  public static int getMnemonic(String type) {
      // E.g. "save" looks up "saveM" and yields VK_S; an unknown type yields VK_UNDEFINED.
      String id = type + "M";
      Integer mn = (Integer)get(id);
      return mn!=null?mn.intValue():KeyEvent.VK_UNDEFINED;
  }
  public static void putMnemonic(String type, int mn) {
      String id = type + "M";
      put(id, new Integer(mn));
  }

  public static String getText(String type) {
      String id = type + "T";
      return (String)get(id);
  }

  public static void putText(String type, String txt) {
      String id = type + "T";
      put(id, txt);
  }

  public static Icon getIcon(String type) {
      String id = type + "I";
      return (Icon)get(id);
  }

  public static void putIcon(String type, Icon icon) {
      String id = type + "I";
      put(id, icon);
  }

  public static JButton createButton(String type) {
      String text = getText(type);
      // Text is required; a missing icon gives a text-only button, and a missing mnemonic sets
      // VK_UNDEFINED.
      if(text==null) throw new IllegalArgumentException("not defined "+type);
      JButton cmd = new JButton(text, getIcon(type));
      cmd.setMnemonic(getMnemonic(type));
      return cmd;
  }

  public static void print() {
      // Dumps built-in pairs first, then appended ones, to standard output.
      Enumeration keys = single.getKeys();
      while(keys.hasMoreElements())  {
          Object key = keys.nextElement();
          System.out.println((key + " = " + single.handleGetObject((String)key)));
      }
      if(appendKeys!=null) {
          keys = appendKeys.keys();
          while(keys.hasMoreElements())  {
              Object key = keys.nextElement();
              System.out.println((key + " = " + appendKeys.get(key)));
	    }
      }
  }

  /**
   * Draws an X as two pairs of adjacent one-pixel lines, making each stroke two pixels wide; at
   * 20x20 the first line runs from (3,3) to (16,17).
   */
  class CloseIcon implements Icon {
     private Color color;
     CloseIcon(Color c) {
         color = c;
     }
     public void paintIcon(Component c, Graphics g, int x, int y) {
         g.setColor(color);
         int h = getIconHeight();
         int w = getIconWidth();
         // Translating to (x,y) lets the drawing use icon-relative coordinates; the reverse
         // translate restores the caller's origin.
         g.translate(x, y);
         g.drawLine(3,3, w - 4,h - 3);
         g.drawLine(4,3, w - 3,h - 3);
         g.drawLine(w - 3,3, 4,h - 3);
         g.drawLine(w - 4,3, 3,h - 3);
         g.translate(-x, -y);
    }
    public int getIconWidth() {
        return 20;
    }
    public int getIconHeight() {
        return 20;
    }
  }

  class SureIcon implements Icon {
     private Color color;
     SureIcon(Color c) {
         color = c;
     }
     public void paintIcon(Component c, Graphics g, int x, int y) {
         g.setColor(color);
         int h = getIconHeight();
         int w = getIconWidth();
         g.translate(x, y);
         // With w=25 and h=15 the points are (1,5), (10,15), (24,1) and (10,10), forming a filled
         // check mark.
         g.fillPolygon(new int[] {1,w*2/5,w-1, w*2/5},new int[] {h/3,h, 1, h-h/3},4);
         g.translate(-x, -y);
    }
    public int getIconWidth() {
        return 25;
    }
    public int getIconHeight() {
        return 15;
    }
  }
}
