package com.bralefen.byteeffect;

import java.io.File;

/** Checks the unpacked model bundle: it must be a directory that holds files. */
public class ByteEffectModelCheck extends BaseZipCheck {
    /** False (fetch or unpack byteeffect.zip) when the bundle directory is missing or empty. */
    public static boolean checkZipNeedCopyAndUnZip(String zipPath) {
        String[] names = new File(zipPath).list();
        return names != null && names.length > 0;
    }
}
