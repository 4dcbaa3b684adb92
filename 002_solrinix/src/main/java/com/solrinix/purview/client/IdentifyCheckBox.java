/*
 * Checkbox carrying an integer, which ModuleInfoFixPane uses as the permission bit a box adds or
 * removes.
 */
package com.solrinix.purview.client;

import javax.swing.JCheckBox;

public class IdentifyCheckBox extends JCheckBox {
    private int identify;

    public IdentifyCheckBox() {
    }

    public IdentifyCheckBox(String text) {
        super(text);
    }

    public int getIdentify() {
        return identify;
    }

    public void setIdentify(int identify) {
        this.identify = identify;
    }

}
