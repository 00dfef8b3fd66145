package com.bralefen.live;

import com.lidroid.xutils.BaseBean;

import java.util.List;

/** The broadcast's replies: the live started (/live/start) and the private text it may carry. */
public class Beans {
    /** The reply to a live's start: the live, the task tickets it earns and its private text. */
    public static class LiveInfo extends BaseBean {
        public Live live;
        public List<TaskTicket> taskticket;
        public SipingText text;
    }

    /** The live started: its id and whether it is private ("Y"). */
    public static class Live {
        public String liveid;
        public String privacy;
    }

    /** A task's ticket and category, for its progress reports. */
    public static class TaskTicket {
        public String ticket;
        public String catestr;
    }

    /** The private text shown to the anchor a number of seconds after the start. */
    public static class SipingText {
        public String private_content;
        public int send_private_after;
    }
}
