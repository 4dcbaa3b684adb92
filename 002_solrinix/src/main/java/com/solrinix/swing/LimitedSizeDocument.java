/*
 * Caps a plain document by the byte length of its text in the platform default charset, so
 * characters that encode to several bytes use up more of the limit.
 */
package com.solrinix.swing;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class LimitedSizeDocument extends PlainDocument{
    private int maxSize=Integer.MAX_VALUE;

    public LimitedSizeDocument(int maxSize){
        this.maxSize=maxSize;
    }

    public int getMaxSize(){
        return maxSize;
    }

    public void setMaxSize(int newMaxSize){
        maxSize=newMaxSize;
    }


    public void insertString(int offset, String text,AttributeSet attributes)throws BadLocationException{

        if (text == null) {
            return;
        }
        int sLen = text.getBytes().length;
        int conLen = getText(0, getLength()).getBytes().length;
        getText(0, getLength());
        // An insert that would exceed maxSize is refused with a beep, and so is any insert that is
        // exactly one single or double quote. Accepted inserts drop their attributes.
        if ((sLen + conLen > maxSize) || text.equals("'")||text.equals("\"")) {
            Toolkit.getDefaultToolkit().beep();
            return;
        }
        super.insertString(offset, text, null);
    }

}
