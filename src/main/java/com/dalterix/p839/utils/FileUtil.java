package com.dalterix.p839.utils;

import android.util.Log;

import java.io.File;
import java.io.IOException;

public class FileUtil {

    /**
     * Creates the file, and the folders above it, when it does not exist yet.
     */
    public static File createIfNotExists(String path) {
        File file = new File(path);
        if (!file.exists()) {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            try {
                file.createNewFile();
            } catch (IOException e) {
                Log.e("FileUtil", "cannot create " + path + ": " + e);
            }
        }
        return file;
    }

    /**
     * Deletes the file at the path if there is one.
     */
    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.delete();
    }
}
