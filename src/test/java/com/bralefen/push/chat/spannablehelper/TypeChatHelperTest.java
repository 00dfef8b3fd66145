/*
 * Checks how the chat-line helper colours a comment message. comment builds a type-9 message with
 * an author nickname and text. Each test inspects the ForegroundColorSpans on the line returned by
 * buildFullChatText. Each test initialises the app environment before the helper runs.
 */
package com.bralefen.push.chat.spannablehelper;

import static org.junit.Assert.assertEquals;

import android.text.style.ForegroundColorSpan;

import com.bralefen.bean.AuchorBean;
import com.bralefen.bean.VerifiedBean;
import com.bralefen.bean.chat.ChatMsg;
import com.bralefen.env.AppEnvLite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TypeChatHelperTest {
    private ChatMsg comment(String name, String text) {
        ChatMsg msg = new ChatMsg();
        // Type 9 is the message type these tests treat as a comment.
        msg.type = 9;
        msg.text = text;
        msg.mAuthorBean = new AuchorBean();
        msg.mAuthorBean.nickname = name;
        return msg;
    }

    @Test
    public void aCommentShowsItsAuthorsNameInTheNameColourThenItsText() {
        AppEnvLite.init(RuntimeEnvironment.getApplication(), "cn.ruzuo.hj", "1.0", 1, "test", "");
        CharSequence line = new TypeChatHelper().buildFullChatText(comment("Tom", "hello"));
        // The nickname and the text are joined by one space, so the three-letter nickname covers
        // characters 0 to 3.
        assertEquals("Tom hello", line.toString());
        // The spans are queried over the nickname's range, 0 to 3, and the first one found must
        // carry the name colour.
        ForegroundColorSpan[] spans = ((android.text.Spanned) line).getSpans(0, 3, ForegroundColorSpan.class);
        assertEquals(RuntimeEnvironment.getApplication().getColor(cn.ruzuo.hj.R.color.e3), spans[0].getForegroundColor());
    }

    @Test
    public void anOfficialAuthorsCommentIsAllInTheOfficialColour() {
        AppEnvLite.init(RuntimeEnvironment.getApplication(), "cn.ruzuo.hj", "1.0", 1, "test", "");
        ChatMsg msg = comment("Staff", "rules");
        msg.mAuthorBean.verifiedinfo = new VerifiedBean();
        msg.mAuthorBean.verifiedinfo.official = true;
        android.text.Spanned line = new TypeChatHelper().buildFullChatText(msg);
        int official = RuntimeEnvironment.getApplication().getColor(cn.ruzuo.hj.R.color.e2);
        // The spans over the whole line are checked, covering both the nickname and the text.
        for (ForegroundColorSpan span : line.getSpans(0, line.length(), ForegroundColorSpan.class)) {
            assertEquals(official, span.getForegroundColor());
        }
    }
}
