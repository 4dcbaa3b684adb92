/*
 * Modal dialog that shows the localized "about" text from the ResourceLoader bundle in a label
 * padded by 20 pixels. It is sized to its content, centred over the owner frame and not resizable.
 * A key event delivered to it, or an action event, disposes it.
 */
package com.solrinix.tools.tm.gui;

import com.solrinix.tools.tm.ResourceLoader;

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
    AboutDialog(Frame frame, String title)  {
        super(frame, title, true);
        // jbInit must run before pack() so that the packed size includes the label.
        jbInit();
        pack();
        setLocationRelativeTo(frame);
        setResizable(false);
    }

    /**按任意键关闭对话框
     *@param e 仅关心敲键
     */
    @Override
    protected void processKeyEvent(KeyEvent e) {
        dispose();
    }

    private void jbInit() {
        ResourceBundle rb = ResourceLoader.getBundle();
        JLabel msg = new JLabel(rb.getString("about"));
        msg.setBorder(new EmptyBorder(20, 20, 20, 20));
        new JPanel(new FlowLayout(FlowLayout.CENTER));
        Container c = this.getContentPane();
        c.add(msg, BorderLayout.CENTER);
    }

    @Override
    public void actionPerformed(ActionEvent e)  {
        // Any action event sent to this listener closes the dialog, just as a key does.
        dispose();
    }
}
