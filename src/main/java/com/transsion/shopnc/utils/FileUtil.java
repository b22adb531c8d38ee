package com.transsion.shopnc.utils;

import java.io.File;

/**
 * File size and clean-up helpers for the cache folder.
 */
public class FileUtil {
    /** Total size in KB of a file, or of every file under a folder. */
    public static float getSizeKB(File file) {
        return getSize(file) / 1024f;
    }

    private static long getSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getSize(child);
            }
        }
        return size;
    }

    /**
     * Deletes the files under dir last changed more than days days ago (0 deletes all), and the
     * folders this leaves empty. dir itself stays.
     */
    public static void deleteByDay(File dir, int days) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        long limit = System.currentTimeMillis() - days * 24L * 60 * 60 * 1000;
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteByDay(child, days);
                String[] left = child.list();
                if (left == null || left.length == 0) {
                    child.delete();
                }
            } else if (days <= 0 || child.lastModified() < limit) {
                child.delete();
            }
        }
    }
}
