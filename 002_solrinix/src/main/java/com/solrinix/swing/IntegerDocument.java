/*
 * Keeps a text document parseable as a long within bounds. Each insertion is tried on a copy of
 * the current text and kept only if parse succeeds; otherwise the document is left unchanged and a
 * beep sounds.
 */
package com.solrinix.swing;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class IntegerDocument extends PlainDocument {
  private long min;
  private long max;

  public IntegerDocument(long minValue, long maxValue) {
    min = minValue;
    max = maxValue;
  }

  public IntegerDocument(long maxValue) {
    this(Long.MIN_VALUE, maxValue);
  }

  public IntegerDocument() {
    this(Long.MIN_VALUE, Long.MAX_VALUE);
  }

  public void insertString(int offs, String text, AttributeSet attributes) throws
      BadLocationException {
    if (text == null) {
      return;
    }
    String proposedResult = null;
    if (getLength() == 0) {
      proposedResult = text;
    }
    else {
      StringBuffer currentBuffer = new StringBuffer(super.getText(0,
          getLength()));
      currentBuffer.insert(offs, text);
      proposedResult = currentBuffer.toString().trim();
    }

    try {
      parse(proposedResult);
      // The inserted text is trimmed, so its leading and trailing spaces never reach the document.
      super.insertString(offs, text.trim(), attributes);
    }
    catch (Exception e) {
      Toolkit.getDefaultToolkit().beep();
    }

  }

  /**
   * Deletions are not checked against the bounds.
   */
  public void remove(int offs, int len) throws BadLocationException {
    super.remove(offs, len);
  }

  /**
   * An empty string passes, and so does a lone minus sign when min is negative, so partial entries
   * can be typed. With min 0 and max 100, 50 passes and 501 throws. A non-negative min only rules
   * out negatives, so with min 5 the value 3 is still accepted.
   */
  public void parse(String proposedResult) throws NumberFormatException {
    long value = 0l;
    int length = proposedResult.length();
    if (length == 0) {
      return;
    }
    if (min < 0l && length == 1 && proposedResult.startsWith("-")) {
      if (min < 0) {
        return;
      }
    }
    value = Long.parseLong(proposedResult);
    if (value <= max && ( (min < 0l && value >= min) || (min >= 0 && value >= 0))) {
      return;
    }

    throw new NumberFormatException(proposedResult +
                                    " is not between [" + min + "," + max +
                                    "]");
  }

  public void setMin(long newMin) {
    min = newMin;
  }

  public long getMin() {
    return min;
  }

  public void setMax(long newMax) {
    max = newMax;
  }

  public long getMax() {
    return max;
  }
}
