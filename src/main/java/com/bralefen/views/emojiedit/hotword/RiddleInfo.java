package com.bralefen.views.emojiedit.hotword;

/**
 * A riddle the anchor set: viewers guess by commenting its answer. solvedBy names the first
 * viewer who did.
 */
public class RiddleInfo {
    public String question;
    public String answer;
    public String solvedBy;
}
