/*
 * Input verifier that calls a component's own isValid method through reflection and adds a red
 * outline while that call returns false. shouldYieldFocus saves the original border on the first
 * failure and restores it on the next success. The old and borderChanged fields hold this state
 * per verifier instance, so sharing one instance across components would mix their borders.
 */
package com.solrinix.swing;

import java.awt.Color;
import java.lang.reflect.Method;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.LineBorder;

class RangeVerifier
    extends InputVerifier {
  Border old;
  boolean borderChanged;

  public boolean shouldYieldFocus(JComponent input) {

    boolean valid = verify(input);
    //如果发现错误就变成红色框
    if (!valid && !borderChanged) {
      Border bc = input.getBorder();
      old = bc;
      borderChanged = true;
      input.setBorder(new CompoundBorder(input.getBorder(),
                                         new LineBorder(Color.red)));
    }
    else if (valid && borderChanged) {
      input.setBorder(old);
      borderChanged = false;
      old = null;
    }
    return valid;
  }

  public boolean verify(JComponent input) {
    //如果错误处理类没有isValid方法，则直接返回真
    try {
      Method m = input.getClass().getMethod("isValid", null);
      // The inherited Component.isValid reports layout validity, not input validity, so it counts
      // as a pass; any reflection or invocation failure also counts as a pass.
      if (m.getDeclaringClass() == java.awt.Component.class) {
        return true;
      }
      return ( (Boolean) m.invoke(input, null)).booleanValue();
    }
    catch (Throwable ex) {
      return true;
    }
  }
}
