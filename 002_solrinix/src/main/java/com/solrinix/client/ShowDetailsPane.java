/*
 * Shows a failure message with optional details in a message dialog. One shared panel holds a
 * label for the main text, a toggle button that reveals a read-only detail area, and a button that
 * copies both texts to the clipboard. showDetails reinitialises the shared panel with the details
 * hidden, then shows it in a modal JOptionPane; toggling repacks the dialog to fit.
 */
package com.solrinix.client;

import com.solrinix.swing.ZCFixPanel;
import com.solrinix.util.ZCToolKits;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

public class ShowDetailsPane extends JPanel implements ActionListener{
    private JButton butShowDetail = new JButton();
    private String msg;
    private JLabel labMsg = new JLabel();
    private JTextArea txtDetail = new JTextArea(5, 5);
    JPanel details = null;
    private JButton butCopy = new JButton("复制到剪切板");
    
    /**
     * One panel is reused by every call, so showInit overwrites the previous message and detail.
     */
    static ShowDetailsPane instance = new ShowDetailsPane();
    private ShowDetailsPane() {
        super(new BorderLayout());
        JPanel mp = new JPanel(new FlowLayout(FlowLayout.LEFT));

        mp.add(labMsg);
        mp.add(butShowDetail);

        details = new JPanel(new BorderLayout());
        details.add(new JScrollPane(txtDetail), BorderLayout.CENTER);
        
        //在detailButPane上添加复制到剪切板的按钮
        JPanel detailButPane = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        detailButPane.add(butCopy);
        details.add(detailButPane, BorderLayout.SOUTH);
        
        add(mp, BorderLayout.CENTER);
        add(details, BorderLayout.SOUTH);

        txtDetail.setEditable(false);

        butShowDetail.addActionListener(this);
        butCopy.addActionListener(this);
    }

    public void actionPerformed(ActionEvent e) {
        if(e.getSource() == butShowDetail){
            boolean is = details.isVisible();
            // The button text names the next action, and pack resizes the dialog window to the new
            // content.
            butShowDetail.setText(is ? "显示详细>>" : "隐藏详细<<");
            details.setVisible(!is);
            SwingUtilities.getWindowAncestor(instance).pack();
        }
        else if(e.getSource() == butCopy){
        	// The clipboard text puts the labelled main message first and the labelled detail text
        	// after a newline.
        	StringSelection stsel = new StringSelection("主要信息："+msg+"\n"+"详细信息："+txtDetail.getText());
        	Toolkit.getDefaultToolkit().getSystemClipboard().setContents(stsel, stsel);
            ZCFixPanel.showMessageDialog(ShowDetailsPane.this, "复制成功！");
        }
    }

    /** Multi-line messages are shown as html with line breaks. */
    public void showInit(String msg, String detail){
        this.msg = msg;
        // A JLabel does not break lines at newlines, so they become <br> inside html text.
        if(msg != null && msg.indexOf('\n') != -1)
            labMsg.setText("<html>" + ZCToolKits.replaceAll(msg, "\n", "<br>") + "</html>");
        else labMsg.setText(msg);
        txtDetail.setText(detail);

        // Each dialog opens collapsed.
        details.setVisible(false);
        butShowDetail.setText("显示详细>>");
    }
    
    public static void showDetails(Component parent, String msg, String detail){
        instance.showInit(msg, detail);
        JOptionPane.showMessageDialog(parent, instance, "提示", JOptionPane.INFORMATION_MESSAGE);
    }
}
