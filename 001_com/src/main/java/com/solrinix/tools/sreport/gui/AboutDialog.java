/*
 * A modal, non-resizable dialog that shows the Report bundle's "about" text inside a 20-pixel
 * margin. It is sized to that text and centered on its owner frame, and any key event that reaches
 * it closes it.
 */
package com.solrinix.tools.sreport.gui;

import com.solrinix.tools.sreport.ResourceLoader;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

class AboutDialog extends JDialog implements ActionListener {

    AboutDialog(Frame frame, String title) {
        super(frame, title, true);
        jbInit();
        // pack runs after jbInit so the size fits the label, and centering comes after pack so it
        // uses the final size.
        pack();
        setLocationRelativeTo(frame);
        setResizable(false);
    }

    /**
     * Any key event closes the dialog.
     *
     * @param e KeyEvent
     */
    protected void processKeyEvent(KeyEvent e) {
        dispose();
    }

    private void jbInit() {
        ResourceBundle rb = ResourceLoader.getBundle();
        JLabel msg = new JLabel(rb.getString("about"));
        msg.setBorder(new EmptyBorder(20, 20, 20, 20));
        new JPanel(new FlowLayout(FlowLayout.CENTER));
        Container c = getContentPane();
        c.add(msg, BorderLayout.CENTER);
    }

    public void actionPerformed(ActionEvent e) {
        dispose();
    }
}
