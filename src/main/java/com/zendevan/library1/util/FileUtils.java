/*
 * Reports a file's length in bytes by opening it and asking the fresh stream how many bytes are
 * available.
 */
package com.zendevan.library1.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * desc: 提供File相关的操作类
 */
public class FileUtils {

    /**
     * 获取指定文件大小
     */
    public static long getFileSize(File file) {
        if (!file.exists()) {
            return 0;
        }

        long size = 0;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            // Returns 0 when the file is missing or opening fails; the stream is closed in finally
            // whenever it was opened.
            size = fis.available();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return size;
    }
}
