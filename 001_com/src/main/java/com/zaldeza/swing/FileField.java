/*
 * A Swing panel with a file name field and a "..." button that opens an open or a save file
 * chooser. An approved choice is written into the field as an absolute path and fired as the
 * field's action event. Listeners added to getFileNameInputField therefore react to a browse the
 * same way they react to Enter.
 */
package com.zaldeza.swing;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

/**
 * 文件名输入框加上一个浏览按钮。从对话框选定文件后填入文件名，并在输入框上触发动作事件。
 */
public class FileField extends JPanel {
    private final JTextField txtFileName = new JTextField(20);
    private final FileFilter filter;
    private final boolean toSave;
    private File defaultDirectory;

    /**
     * @param filter 对话框的文件过滤器，可为null
     * @param toSave true时显示保存对话框，否则显示打开对话框
     */
    public FileField(FileFilter filter, boolean toSave) {
        super(new BorderLayout());
        this.filter = filter;
        this.toSave = toSave;
        JButton butBrowse = new JButton("...");
        // Small side margins keep the button narrow beside the text field.
        butBrowse.setMargin(new Insets(0, 4, 0, 4));
        butBrowse.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                browse();
            }
        });
        add(txtFileName, BorderLayout.CENTER);
        add(butBrowse, BorderLayout.EAST);
    }

    public JTextField getFileNameInputField() {
        return txtFileName;
    }

    public void setDefaultDirectory(File dir) {
        defaultDirectory = dir;
    }

    public String getText() {
        return txtFileName.getText();
    }

    private void browse() {
        // With a null default directory, JFileChooser starts in the user's default directory.
        JFileChooser chooser = new JFileChooser(defaultDirectory);
        if (filter != null)
            chooser.setFileFilter(filter);
        String old = getText();
        // Preselects the current name so the dialog opens on it.
        if (old.length() > 0)
            chooser.setSelectedFile(new File(old));
        int state = toSave ? chooser.showSaveDialog(this) : chooser.showOpenDialog(this);
        // Cancelling the dialog leaves the text unchanged and fires no event.
        if (state == JFileChooser.APPROVE_OPTION) {
            txtFileName.setText(chooser.getSelectedFile().getAbsolutePath());
            txtFileName.postActionEvent();
        }
    }
}
