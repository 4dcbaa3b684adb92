/*
 * Shared focus listener that selects all text when a component gains focus; event sources must be
 * JTextComponent.
 */
package com.solrinix.swing;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.text.JTextComponent;

public final class TextFocusGainedListener extends FocusAdapter {
    public static final FocusAdapter SINGLETON = new TextFocusGainedListener();
    private TextFocusGainedListener() {}
    public void focusGained(FocusEvent e) {
        ((JTextComponent)e.getSource()).selectAll();
    }
}
