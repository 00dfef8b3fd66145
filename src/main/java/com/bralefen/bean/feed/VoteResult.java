package com.bralefen.bean.feed;

/** The outcome of a vote on a vote post: the post and the option voted for. */
public class VoteResult {
    public String relateid;
    public String option;

    public VoteResult(String relateid, String option) {
        this.relateid = relateid;
        this.option = option;
    }
}
