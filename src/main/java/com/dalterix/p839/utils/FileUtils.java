package com.dalterix.p839.utils;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FileUtils {

    /**
     * Copies the file at srcPath to destPath, creating destPath's folders. Returns false when
     * there is nothing to copy or the copy fails.
     */
    public static boolean copyFile(String srcPath, String destPath) {
        if (srcPath == null || destPath == null || !new File(srcPath).isFile()) {
            return false;
        }
        File dest = new File(destPath);
        if (dest.getParentFile() != null && !dest.getParentFile().exists()) {
            dest.getParentFile().mkdirs();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(srcPath);
            out = new FileOutputStream(dest);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            Log.e("FileUtils", "copy " + srcPath + " -> " + destPath + " failed: " + e);
            return false;
        } finally {
            close(in);
            close(out);
        }
    }

    /**
     * Deletes everything inside the folder except the files named in keepPaths; the folder itself
     * goes too when deleteThisPath is set and nothing was kept in it.
     */
    public static void deleteFolderFile(String folderPath, boolean deleteThisPath, List<String> keepPaths) {
        if (folderPath == null) {
            return;
        }
        Set<String> keep = new HashSet<>();
        if (keepPaths != null) {
            for (String path : keepPaths) {
                if (path != null) {
                    keep.add(new File(path).getAbsolutePath());
                }
            }
        }
        deleteFolder(new File(folderPath), deleteThisPath, keep);
    }

    private static void deleteFolder(File folder, boolean deleteThisPath, Set<String> keep) {
        if (keep.contains(folder.getAbsolutePath())) {
            return;
        }
        if (folder.isDirectory()) {
            File[] children = folder.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFolder(child, true, keep);
                }
            }
        }
        if (deleteThisPath) {
            // A folder that still holds a kept file is not empty, and delete leaves it.
            folder.delete();
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
