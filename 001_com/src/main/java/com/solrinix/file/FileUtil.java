/*
 * Helpers for saving text through a Swing save dialog. selectFileToSave shows a chooser limited to
 * the given filters and, when the typed name has no dot, appends the extension of the selected
 * filter, found through getDefaultExtention. saveFile then writes a string to the chosen file.
 */
package com.solrinix.file;

import java.awt.Component;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * 文件选择与保存的工具
 */
public final class FileUtil {
    private FileUtil() {
    }

    /**
     * @return 选择器当前过滤器的默认扩展名，如".xls"；当前过滤器不是ZCFileFilter时为null
     */
    public static String getDefaultExtention(JFileChooser chooser) {
        FileFilter filter = chooser.getFileFilter();
        if (filter instanceof ZCFileFilter)
            return "." + ((ZCFileFilter) filter).getDefaultExtension();
        return null;
    }

    /**
     * 显示保存对话框。文件名中没有点时按所选过滤器补全扩展名。
     * @param filters 可选的过滤器，第一个为默认
     * @param defaultFile 默认文件，可为null
     * @return 选中的文件，取消时为null
     */
    public static File selectFileToSave(Component parent, FileFilter[] filters, File defaultFile) {
        JFileChooser chooser = new JFileChooser();
        // With the accept-all filter removed, the current filter is one of those passed in
        // whenever the array is non-empty.
        chooser.setAcceptAllFileFilterUsed(false);
        for (int i = 0; i < filters.length; i++) {
            chooser.addChoosableFileFilter(filters[i]);
        }
        if (filters.length > 0)
            chooser.setFileFilter(filters[0]);
        if (defaultFile != null)
            chooser.setSelectedFile(defaultFile);
        if (chooser.showSaveDialog(parent) != JFileChooser.APPROVE_OPTION)
            return null;
        File file = chooser.getSelectedFile();
        // A name containing any dot is kept as typed, so "report.v2" gets no extension, while
        // "report" becomes "report.xls" under an xls filter.
        if (file.getName().lastIndexOf('.') < 0) {
            String extention = getDefaultExtention(chooser);
            if (extention != null)
                file = new File(file.getAbsolutePath() + extention);
        }
        return file;
    }

    /**
     * 以默认字符集将文本写入文件，已有文件被覆盖
     */
    public static void saveFile(File file, String text) throws IOException {
        // FileWriter uses the platform default charset; the close in finally releases the file
        // even when write throws.
        Writer out = new FileWriter(file);
        try {
            out.write(text);
        } finally {
            out.close();
        }
    }
}
