package com.bralefen.byteeffect;

import java.io.File;

/** Checks an unpacked effect bundle against the files it must hold. */
public class BaseZipCheck {
    /**
     * True when every listed file is under zipPath with its listed size, so nothing needs to be
     * fetched or unpacked; false as soon as one is missing or of another size.
     */
    public static boolean checkZipNeedCopyAndUnZip(AssetsTypeInfo[] list, String zipPath) {
        for (AssetsTypeInfo info : list) {
            File file = new File(zipPath, info.path);
            if (!file.isFile() || file.length() != info.size) {
                return false;
            }
        }
        return true;
    }
}
