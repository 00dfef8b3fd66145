package com.bralefen.push.chat.spannablehelper;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;

import cn.ruzuo.hj.R;

import com.bralefen.bean.AuchorBean;
import com.bralefen.bean.chat.ChatJoinQuit;
import com.bralefen.utils.StringUtils;

/**
 * Builds the styled lines of the room's chat: each line is a run of parts, part i coloured by
 * colors[i] (the last colour for any further part). The colour arrays are shared: a helper fills
 * the slots it needs right before it builds its line.
 */
public class ChatSpannableHelper {
    private static final int NAME = Color.parseColor("#FFD27A");
    private static final int NOTICE = Color.parseColor("#8FE3FF");

    /** Comment lines: name, mention, tip, text. */
    public static int[] commentColors = {NAME, Color.WHITE, Color.WHITE, Color.WHITE};
    /** Follow lines: name, text. */
    public static int[] followColors = {NAME, NAME};
    /** Link-mic lines: name, text. */
    public static int[] linkMicColors = {NAME, Color.WHITE};
    /** The app's own tips. */
    public static int[] localTipColors = {NOTICE};
    public static int[] nameColor = {NAME, Color.WHITE};
    /** Lines about a user (kicked out, silenced): slot 0 the name, slot 1 the usual name colour. */
    public static int[] nobleUserColors = {NAME, NAME, NOTICE};
    public static int[] noticeColors = {NOTICE};
    public static int[] systemColors = {Color.parseColor("#FF6F6F"), NOTICE};
    /** Colour resources of a tourist's entry line: the whole line, then the nickname. */
    public static int[] touristLabelColorRes = {R.color.kn, R.color.f2};

    private static boolean largeText;

    public static void setLargeText(boolean large) {
        largeText = large;
    }

    public static SpannableStringBuilder buildText(int indent, int[] colors, String text) {
        return build(indent, colors, text);
    }

    public static SpannableStringBuilder buildNamedText(int indent, int[] colors, String name, String text) {
        return build(indent, colors, name, text);
    }

    public static SpannableStringBuilder buildUserText(int indent, int[] colors, String name, String text) {
        return build(indent, colors, name, text);
    }

    static SpannableStringBuilder build(int indent, int[] colors, String... parts) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        for (int p = 0; p < parts.length; p++) {
            if (TextUtils.isEmpty(parts[p])) {
                continue;
            }
            int start = ssb.length();
            ssb.append(parts[p]);
            int color = colors[Math.min(p, colors.length - 1)];
            ssb.setSpan(new ForegroundColorSpan(color), start, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (indent > 0) {
            ssb.setSpan(new LeadingMarginSpan.Standard(indent, 0), 0, ssb.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        if (largeText) {
            ssb.setSpan(new RelativeSizeSpan(1.2f), 0, ssb.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return ssb;
    }

    /**
     * Lines that start with their author's name.
     */
    public static class ChatTextSpannableCompat {

        public static SpannableStringBuilder buildAuthorText(AuchorBean author, int[] colors, String name, String text) {
            return build(0, colors, name, text);
        }

        /**
         * A comment: name, text, then the tip (if any).
         */
        public static SpannableStringBuilder buildCommentText(AuchorBean author, int[] colors, String name, String text, String tips) {
            return build(0, new int[]{colors[0], colors[3], colors[2]}, name, text, tips);
        }

        /**
         * A comment that mentions the viewer: name, the mention, text, then the tip (if any).
         */
        public static SpannableStringBuilder buildCommentText(AuchorBean author, int[] colors, String name, String mention, String text, String tips) {
            return build(0, new int[]{colors[0], colors[1], colors[3], colors[2]}, name, mention, text, tips);
        }

        /**
         * A notice about a user: the text, with the user's name in colors[0].
         */
        public static SpannableStringBuilder buildUserNoticeText(AuchorBean author, int[] colors, String text) {
            SpannableStringBuilder ssb = build(0, new int[]{colors[colors.length - 1]}, text);
            String name = author == null ? null : author.getVerifiedName();
            int at = TextUtils.isEmpty(name) || text == null ? -1 : text.indexOf(name);
            if (at >= 0) {
                ssb.setSpan(new ForegroundColorSpan(colors[0]), at, at + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return ssb;
        }

        /**
         * "name joined" followed by the channel the viewer came from, if any.
         */
        public static SpannableStringBuilder buildJoinText(ChatJoinQuit chat, AuchorBean author, String name, int level, String channel) {
            return build(0, new int[]{NAME, NOTICE}, name, " " + StringUtils.getString(R.string.chat_joined) + (TextUtils.isEmpty(channel) ? "" : " " + channel));
        }

        /**
         * A join line whose name opens what the click listener shows.
         */
        public static SpannableStringBuilder buildVirtualInvadeJoinText(ChatJoinQuit chat, AuchorBean author, String name, int level, View.OnClickListener clickListener) {
            SpannableStringBuilder ssb = buildJoinText(chat, author, name, level, "");
            if (clickListener != null) {
                ssb.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        widget.setTag(chat);
                        clickListener.onClick(widget);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(NAME);
                    }
                }, 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return ssb;
        }
    }

    /** Share lines: names, then the text. */
    public static int[] shareColors = {NAME, NOTICE, NAME, NOTICE};

    /** Gift lines: the sender's name, the text. */
    public static int[] giftColors = {NAME, NAME};

    /** Guard lines: the guard's name (slot 1 the usual name colour), the text. */
    public static int[] guardColors = {NAME, NAME};
    /** Guard replaced lines: the new guard, text, the old guard (slot 3 the usual name colour), text. */
    public static int[] guardReplacedColors = {NAME, NAME, NAME, NAME};

    /**
     * A line of its parts (its author's name, then text), coloured by colors; with format (for
     * example "%s%s") the parts are placed by it, an empty format puts them side by side. large
     * marks a line built for the large text size.
     */
    public static SpannableStringBuilder buildLine(boolean large, String format, int[] colors, String... parts) {
        SpannableStringBuilder ssb;
        if (TextUtils.isEmpty(format) || "%s%s".equals(format)) {
            ssb = build(0, colors, parts);
        } else {
            String text = String.format(format, (Object[]) parts);
            ssb = build(0, new int[]{colors[colors.length - 1]}, text);
            int from = 0;
            for (int p = 0; p < parts.length; p++) {
                int at = TextUtils.isEmpty(parts[p]) ? -1 : text.indexOf(parts[p], from);
                if (at >= 0) {
                    ssb.setSpan(new ForegroundColorSpan(colors[Math.min(p, colors.length - 1)]), at,
                            at + parts[p].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    from = at + parts[p].length();
                }
            }
        }
        if (large && !largeText) {
            ssb.setSpan(new RelativeSizeSpan(1.2f), 0, ssb.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return ssb;
    }
}
