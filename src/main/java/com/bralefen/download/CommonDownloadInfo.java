package com.bralefen.download;

/** A file to download: from url to path, its md5 to check, whether to unzip it and where. */
public class CommonDownloadInfo {
    public final String url;
    public final String path;
    public String md5;
    public boolean unzip;
    public String unzipPath;

    public CommonDownloadInfo(String url, String path) {
        this.url = url;
        this.path = path;
    }
}
