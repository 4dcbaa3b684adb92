/*
 * Composite that hands Java2D a FilterCompositeContext built from the source and destination
 * colour models and the colour value given at construction.
 */
package com.solrinix.image;

import java.awt.Composite;
import java.awt.CompositeContext;
import java.awt.RenderingHints;
import java.awt.image.ColorModel;

public class FilterComposite
implements Composite{
    private int omitColor;
    public FilterComposite(int omitColor){
        this.omitColor=omitColor;
    }
    public CompositeContext createContext(ColorModel src, ColorModel dst, RenderingHints hints){
        return new FilterCompositeContext(src, dst, omitColor);
    }
}
