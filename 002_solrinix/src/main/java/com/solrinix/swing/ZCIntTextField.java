/*
 * A Swing text field for whole-number entry whose text model is an IntegerDocument built from a
 * lower and upper bound. The min and max getters and setters pass straight through to that
 * document, and getValue and setValue convert between the field's text and an Integer.
 */
package com.solrinix.swing;

import javax.swing.JTextField;
import javax.swing.text.Document;

/**
 * 整数输入文本框，只允许输入整数，通过 min 和 max 设置可输入整数范围（包含边缘值），范围默认为 (0,
 * 2147483647)
 */
public class ZCIntTextField extends JTextField {

    public ZCIntTextField() {
        // Five columns, and through the next constructor the range 0 to Integer.MAX_VALUE.
        this(5);
    }

    public ZCIntTextField(int ncols) {
        this(0, Integer.MAX_VALUE, ncols);
    }

    public ZCIntTextField(long min, long max) {
        this(min, max, 5);
    }

    public ZCIntTextField(long min, long max, int ncols) {
        super(ncols);
        // Use the custom document model
        setDocument(new IntegerDocument(min, max));
        addFocusListener(TextFocusGainedListener.SINGLETON);
        // Turning input methods off keeps composed input-method text from reaching the integer
        // document.
        enableInputMethods(false);
    }

    /**
     * 取文本框的整数值，文本为空时返回 null，无法解析时返回 0
     */
    public Integer getValue() {
        try {
            // An empty field is reported as null rather than 0, so callers can tell "nothing
            // entered" from a zero.
            if (getText().length() == 0)
                return null;
            // Text outside the int range, e.g. "3000000000", makes the Integer constructor throw,
            // and the catch turns that into 0.
            return new Integer(getText());
        } catch (Exception e) {
            return new Integer(0);
        }
    }

    /**
     * 设置文本框内容为所给整数值，整数值必须在 min 到 max之间
     */
    public void setValue(Integer v) {
        if (v == null)
            setText(null);
        else
            setText(v.toString());
    }

    /**
     * 设置可输入的最小整数值
     */
    public void setMin(long newMin) {
        getIntDocument().setMin(newMin);
    }

    /**
     * 取可输入的最小整数值
     */
    public long getMin() {
        return getIntDocument().getMin();
    }

    /**
     * 设置可输入的最大整数值
     */
    public void setMax(long newMax) {
        getIntDocument().setMax(newMax);
    }

    /**
     * 取可输入的最大整数值
     */
    public long getMax() {
        return getIntDocument().getMax();
    }

    /**
     * Creates the default implementation of the model to be used at construction
     * if one isn't explicitly given.
     */
    protected Document createDefaultModel() {
        // The JTextField constructors install this default model through setDocument, so it has to
        // be an IntegerDocument to pass the cast there.
        return new IntegerDocument();
    }

    /**
     * 重写setDocument方法，并使Document对象只能是IntegerDocument类型
     */
    public void setDocument(Document doc) {
        try {
            // Any other Document type throws ClassCastException here and the call is dropped,
            // leaving the current document and verifier as they were.
            super.setDocument((IntegerDocument) doc);
            setInputVerifier(new RangeVerifier());
        } catch (Exception e) {
            // documents of other types are ignored
        }
    }

    public boolean isValid() {
        try {
            if (getValue() == null)
                return true;
            return getIntDocument().getMin() <= getValue().intValue();
        } catch (Exception e) {
            return false;
        }
    }

    private IntegerDocument getIntDocument() {
        return (IntegerDocument) getDocument();
    }
}
