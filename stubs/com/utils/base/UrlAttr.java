// Stand-in for the native media kit's source description (com.utils.base): the url and media style a player opens.
package com.utils.base;

public class UrlAttr {
    /** The fields a caller fills in before Invalid() applies them. */
    public static class Url_Attr_Info { public int m_nMediaStyle; public String m_pUrl; public long m_nStartTime; }

    private final Url_Attr_Info info = new Url_Attr_Info();
    private String url, attr;
    private long startTime;

    public Url_Attr_Info query_info() { return info; }

    /** Applies the filled-in info. */
    public void Invalid() { url = info.m_pUrl; attr = "style=" + info.m_nMediaStyle; startTime = info.m_nStartTime; }

    public String getUrl() { return url; }

    public String getAttr() { return attr; }

    public long getStartTime() { return startTime; }
}
