package com.bralefen.bean.link;

import com.bralefen.bean.AuchorBean;
import com.bralefen.bean.Relay;

/**
 * One guest's link to the anchor: the user who joins the link-mic.
 */
public class SlaveLink implements Comparable<SlaveLink> {
    public AuchorBean guest;
    /** The guest's stream and the relay it is pulled through. */
    public String sn;
    public Relay relay;
    private String liveid;
    private String linkid;
    private String inviteid;
    private String applyid;
    /** A link PK's terms: its time limit (seconds), topic, punishment, type, award share and method. */
    private int time_limit;
    private String topic;
    private String punish;
    private int pk_type;
    private int award_percent;
    private String pkMethod;

    public AuchorBean getGuest() {
        return guest;
    }

    public void setGuest(AuchorBean guest) {
        this.guest = guest;
    }

    public String getLiveid() {
        return liveid;
    }

    public void setLiveid(String liveid) {
        this.liveid = liveid;
    }

    public String getLinkid() {
        return linkid;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setInviteid(String inviteid) {
        this.inviteid = inviteid;
    }

    public void setApplyid(String applyid) {
        this.applyid = applyid;
    }

    public void setTime_limit(int timeLimit) {
        this.time_limit = timeLimit;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setPunish(String punish) {
        this.punish = punish;
    }

    public void setPk_type(int pkType) {
        this.pk_type = pkType;
    }

    public void setAward_percent(int awardPercent) {
        this.award_percent = awardPercent;
    }

    public void setPkMethod(String pkMethod) {
        this.pkMethod = pkMethod;
    }

    public void setLinkid(String linkid) {
        this.linkid = linkid;
    }

    public String getInviteid() {
        return inviteid;
    }

    /** Links in the order they were made (by link id; links without one last). */
    @Override
    public int compareTo(SlaveLink other) {
        String mine = linkid == null ? "" : linkid;
        String theirs = other == null || other.linkid == null ? "" : other.linkid;
        if (mine.isEmpty() != theirs.isEmpty()) {
            return mine.isEmpty() ? 1 : -1;
        }
        return mine.length() != theirs.length() ? mine.length() - theirs.length() : mine.compareTo(theirs);
    }
}
