package com.bralefen.utils;

import java.io.File;

public class FileUtilsLite {
    /**
     * Makes the directory and its missing parents; an existing directory is left as it is.
     */
    public static boolean mkdirs(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }
}
