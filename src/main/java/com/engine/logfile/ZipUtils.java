/*
 * Zips a file or folder tree into one archive, and extracts an archive into a directory. Both
 * public methods are static synchronized, so they share the class lock and never run at the same
 * time. zip walks the tree with the recursive addToZip, naming entries by their path relative to
 * the source's parent; unzip recreates those paths under the target directory.
 */
package com.engine.logfile;

import com.bralefen.utils.FileUtilsLite;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipUtils {
    /**
     * @param zipFile 待解压的zip文件
     * @param descDir 解压到目录descDir下
     * @throws Exception
     */
    public static synchronized void unzip(String zipFile, String descDir) throws Exception {
        // Entries whose names contain ../ are skipped. For the rest, the parent directory is
        // created first, and errors there are only printed. Directory entries lose their last
        // character, taken to be the trailing slash, and are created as folders. File entries are
        // written in 1024-byte chunks read from the current entry until it ends.
        try (ZipInputStream inZip = new ZipInputStream(new FileInputStream(zipFile))) {
            ZipEntry zipEntry;
            String szName = "";
            while ((zipEntry = inZip.getNextEntry()) != null) {
                szName = zipEntry.getName();
                if(szName.contains("../")){
                    continue;
                }
                try {
                    FileUtilsLite.mkdirs(new File(descDir + File.separator + szName).getParent());
                } catch(Exception e){
                    e.printStackTrace();
                }
                if (zipEntry.isDirectory()) {

                    //获取部件的文件夹名
                    szName = szName.substring(0, szName.length() - 1);
                    File folder = new File(descDir + File.separator + szName);
                    folder.mkdirs();
                } else {

                    File file = new File(descDir + File.separator + szName);
                    file.createNewFile();
                    // 获取文件的输出流
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        int len;
                        byte[] buffer = new byte[1024];
                        // 读取（字节）字节到缓冲区
                        while ((len = inZip.read(buffer)) != -1) {
                            // 从缓冲区（0）位置写入（字节）字节
                            out.write(buffer, 0, len);
                            out.flush();
                        }
                    }
                }
            }
        }
    }

    /**
     * Resolves path plus srcFile, where srcFile is the name relative to the archive root. Files
     * ending in .mmap3 are left out, and other files are copied in 4096-byte chunks under their
     * relative name. A directory with no children gets its own entry ending in the separator, so
     * it survives extraction; otherwise each child is recursed with srcFile extended by its name.
     */
    private static void addToZip(String path, String srcFile, ZipOutputStream zipOut) throws Exception {
        if (zipOut == null){
            return;
        }
        File file = new File(path + srcFile);
        if (file.isFile()) {
            if(file.getName().endsWith(".mmap3")){
                return;
            }
            ZipEntry zipEntry = new ZipEntry(srcFile);
            try (FileInputStream fileInput = new FileInputStream(file)) {
                zipOut.putNextEntry(zipEntry);
                byte[] buffer = new byte[4096];
                int i = 0;
                while ((i = fileInput.read(buffer)) != -1) {
                    zipOut.write(buffer, 0, i);
                }
            }
            zipOut.closeEntry();
        } else {
            String fileList[] = file.list();
            if (fileList.length <= 0) {
                zipOut.putNextEntry(new ZipEntry(srcFile + File.separator));
                zipOut.closeEntry();
            }
            for (int i = 0; i < fileList.length; i++) {
                ZipUtils.addToZip(path, srcFile + File.separator + fileList[i], zipOut);
            }
        }
    }

    /**
     * Passes the source's parent as path and its name as srcFile, so every entry starts with the
     * source's own name: zipping /data/app/logcache yields entries such as logcache/log. Any
     * exception is swallowed, and the caller gets no signal.
     */
    public static synchronized void zip(String srcFile, String fileName) {
        try{
            try (ZipOutputStream zipOut = new ZipOutputStream(new FileOutputStream(fileName))) {
                File file = new File(srcFile);
                ZipUtils.addToZip(file.getParent() + File.separator, file.getName(), zipOut);
                zipOut.finish();
            }
        } catch (Exception e){
        }
    }
}
