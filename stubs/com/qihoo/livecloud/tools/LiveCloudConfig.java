// Stand-in for the LiveCloud SDK's session configuration (ids, sign, network, time).
package com.qihoo.livecloud.tools;

public class LiveCloudConfig {
    private String cid, uid, ver, bid, sid, mid, net, sn, sign, ts;
    public void setCid(String v) { cid = v; }
    public void setUid(String v) { uid = v; }
    public void setVer(String v) { ver = v; }
    public void setBid(String v) { bid = v; }
    public void setSid(String v) { sid = v; }
    public void setMid(String v) { mid = v; }
    public void setNet(String v) { net = v; }
    public void setSn(String v) { sn = v; }
    public void setSign(String v) { sign = v; }
    public void setTs(String v) { ts = v; }
    public String getSid() { return sid; }
}
