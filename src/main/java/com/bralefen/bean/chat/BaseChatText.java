package com.bralefen.bean.chat;

import android.text.SpannableStringBuilder;
import com.bralefen.livespan.spankind.capsulation.SpanArrayWrapper;
import android.os.Parcel;

import com.bralefen.bean.AuchorBean;

/**
 * A chat message shown as a line of the room's chat: its text, its author, and the styled line
 * built for the normal and the large text size.
 */
public class BaseChatText extends BaseChat {
    public AuchorBean mAuthorBean;
    public SpannableStringBuilder mChatText;
    public SpannableStringBuilder mLargeChatText;

    /** The spans of the line's author (name, badges), drawn by the span builder. */
    public SpanArrayWrapper mBaseSpannableImp;
    /** The spans of the line's gift (its icon). */
    public SpanArrayWrapper mBaseSpannableImpGift;

    public BaseChatText() {
    }

    /** The parent's fields, then the text and the author; the styled lines and spans are not carried. */
    protected BaseChatText(Parcel in) {
        super(in);
        text = in.readString();
        mAuthorBean = (AuchorBean) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(text);
        dest.writeSerializable(mAuthorBean);
    }
}
