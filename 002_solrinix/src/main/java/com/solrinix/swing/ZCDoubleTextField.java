/*
 * Text field for decimal numbers. The field keeps no bounds of its own: min, max and scale live in
 * its DoubleDocument, and the setters and getters delegate to it. All constructors chain to the
 * four-argument one. That constructor installs the document together with a RangeVerifier, adds a
 * shared focus listener, and turns off input methods. getValue and setValue convert between the
 * text and a Double.
 */
package com.solrinix.swing;

import javax.swing.JTextField;
import javax.swing.text.Document;

/**
 * <p>
 * Description: 编辑此组件时禁用输入法
 * </p>
 *
 */
 
public class ZCDoubleTextField extends JTextField {
    public ZCDoubleTextField() {
        this(5);
    }
 
    public ZCDoubleTextField(int columns) {
        // Defaults to the range 0 up to Double.MAX_VALUE with a scale of 3.
        this(0, Double.MAX_VALUE, 3, columns);
    }
 
    public ZCDoubleTextField(double min, double max, int scale) {
        this(min, max, scale, 10);
    }
 
    public ZCDoubleTextField(double min, double max, int scale, int columns) {
        super(columns);
        setDocument(new DoubleDocument(min, max, scale));
        addFocusListener(TextFocusGainedListener.SINGLETON);
        this.enableInputMethods(false);
    }
    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.text.JTextComponent#createDefaultModel()
     */
    protected Document createDefaultModel() {
        return new DoubleDocument();
    }
 
    /**
     * Any document that is not a DoubleDocument fails the cast. The exception is swallowed, so the
     * current document and verifier stay in place.
     */
    public void setDocument(Document doc) {
        try {
            super.setDocument( (DoubleDocument) doc);
            setInputVerifier(new RangeVerifier());
        }
        catch (Exception e) {
        }
    }
 
    /**
     * Empty text counts as valid. Only the lower bound is checked here, so with min 5 the text "3"
     * gives false. Unparseable text also gives false.
     */
    public boolean isValid()
    {
        try {
            if(getValue() == null) return true;
            return getDoubleDocument().getMin() <= Double.parseDouble(getText());
        }
        catch (Exception e) {
            return false;
        }
    }
    
    private DoubleDocument getDoubleDocument() {
        return (DoubleDocument) getDocument();
    }
    
    public String getMessage()
    {
        return isValid() ? null : "输入的数字小于" + getDoubleDocument().getMin();
    }
    
    public void setMin(double newMin) {
        getDoubleDocument().setMin(newMin);
    }
    
    public double getMin()
    {
        return getDoubleDocument().getMin();
    }
 
    public void setScale(int newScale) {
        getDoubleDocument().setScale(newScale);
    }
 
    public int getScale() {
        return getDoubleDocument().getScale();
    }
 
    public void setMax(double newMax) {
        getDoubleDocument().setMax(newMax);
    }
 
    public double getMax() {
        return getDoubleDocument().getMax();
    }
    
    /**
     * Empty text maps to null. Text that cannot be parsed yields 0.0 instead of throwing.
     */
    public Double getValue(){
        try {
            if(getText().length() == 0) return null;
            return new Double(getText());
        } catch (Exception e) {
            return new Double(0);
        }
    }
    public void setValue(Double v){
        if(v == null) setText(null);
        else setText(v.toString());
    }
}
