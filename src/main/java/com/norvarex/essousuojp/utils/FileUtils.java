/*
 * Deletes a file, or a whole directory tree depth-first, so each directory is already empty when
 * its own delete runs. Null and missing paths are ignored.
 */
package com.norvarex.essousuojp.utils;

import java.io.File;

/**
 * 类描述：文件工具类
 */
public class FileUtils {

    /**
     * 删除文件；是目录时连同其中内容一起删除
     */
    public static void deleteByDir(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // listFiles returns null for a plain file, so the recursion stops there.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteByDir(child);
            }
        }
        file.delete();
    }
}
