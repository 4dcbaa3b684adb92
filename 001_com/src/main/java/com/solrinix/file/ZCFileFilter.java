/*
 * Chooser filter that accepts directories, and files whose lower-cased names end in a dot plus one
 * of its extensions. It shows a description built from those extensions. The first extension also
 * serves as the default that FileUtil appends when saving.
 */
package com.solrinix.file;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * 按扩展名(不分大小写)过滤文件的选择器过滤器，目录总是显示
 */
public class ZCFileFilter extends FileFilter {
    private final String[] extensions;
    private final String description;

    public ZCFileFilter(String extension) {
        this(extension, null);
    }

    public ZCFileFilter(String extension, String description) {
        this(new String[] {extension}, description);
    }

    /**
     * @param extensions 扩展名(不含点)，第一个为保存时补全的默认扩展名
     * @param description 描述，为null时显示如"*.xls"
     */
    public ZCFileFilter(String[] extensions, String description) {
        this.extensions = extensions;
        StringBuffer patterns = new StringBuffer();
        for (int i = 0; i < extensions.length; i++) {
            patterns.append(i == 0 ? "*." : ";*.").append(extensions[i]);
        }
        // For example, extensions {"xls","csv"} with description "Excel" give "Excel
        // (*.xls;*.csv)"; with a null description the result is just "*.xls;*.csv".
        this.description = description == null ? patterns.toString() : description + " (" + patterns + ")";
    }

    public boolean accept(File f) {
        if (f.isDirectory())
            return true;
        String name = f.getName().toLowerCase();
        for (int i = 0; i < extensions.length; i++) {
            // Both sides are lower-cased, so "A.XLS" matches extension "xls".
            if (name.endsWith("." + extensions[i].toLowerCase()))
                return true;
        }
        return false;
    }

    public String getDescription() {
        return description;
    }

    /**
     * @return 默认扩展名(不含点)
     */
    String getDefaultExtension() {
        // Requires the filter to have been built with at least one extension.
        return extensions[0];
    }
}
