// Stand-in for the LiveCloud upload SDK's settings of a log upload, which no registry serves.
package com.qihoo.livecloud.upload;

public class LiveCloudUploadConfig {
    public String uid, sid, cid, ver, net, mid;

    public void setUid(String uid) { this.uid = uid; }

    public void setSid(String sid) { this.sid = sid; }

    public void setCid(String cid) { this.cid = cid; }

    public void setVer(String ver) { this.ver = ver; }

    public void setNet(String net) { this.net = net; }

    public void setMid(String mid) { this.mid = mid; }
}
