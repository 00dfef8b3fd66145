// Stand-in for xUtils' BaseBean, which no registry serves: the envelope fields of a server reply
// that the app's beans inherit and its parsers fill.
package com.lidroid.xutils;

public class BaseBean {
    public int errno;
    public String errmsg;
    public long time;
    public int consume;
    public String md5;
    public String data;
}
