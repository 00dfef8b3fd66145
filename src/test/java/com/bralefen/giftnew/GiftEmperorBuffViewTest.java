/*
 * Feeds GiftEmperorBuffView a sequence of events through its subject and checks its visibility
 * after each post, with no waiting between them. The buff update shows the badge with the
 * emperor's name. Selecting a lucky bag hides it, and unselecting restores it while the buff still
 * runs. The buff's end hides it for good.
 */
package com.bralefen.giftnew;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.bralefen.bean.AuchorBean;
import com.bralefen.detail.gift.model.GiftModel;
import com.bralefen.giftnew.manager.top.emperor.EmperorAuthor;
import com.bralefen.giftnew.manager.top.emperor.GiftEmperorBuffView;
import com.bralefen.giftnew.observer.GiftEvent;
import com.bralefen.giftnew.observer.GiftEventSubject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.ruzuo.hj.R;

/** The gift panel's emperor buff badge: shown while an emperor's buff runs, hidden for lucky bags and at its end. */
@RunWith(RobolectricTestRunner.class)
public class GiftEmperorBuffViewTest {
    private static GiftEvent event(GiftEvent.TYPE type, Object data) {
        GiftEvent e = new GiftEvent();
        e.type = type;
        e.data = data;
        return e;
    }

    @Test
    public void theBuffShowsItsEmperorUntilItEnds() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        GiftEmperorBuffView view = new GiftEmperorBuffView(host);
        view.initView(); // as inflating it from a layout would
        host.setContentView(view);
        GiftEventSubject subject = new GiftEventSubject();
        // Every check below follows its post directly, so the view updates on the posting thread.
        view.registerObserver(subject);
        AuchorBean user = new AuchorBean();
        user.avatar = "http://img.example/emperor.png";
        // EmperorAuthor pairs the user, whose avatar the badge loads, with the name shown in aep.
        subject.post(event(GiftEvent.TYPE.UPDATE_EMPEROR_BUFF, new EmperorAuthor(user, "Emperor Li")));
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals("Emperor Li", ((TextView) view.findViewById(R.id.aep)).getText().toString());
        GiftModel luckyBag = new GiftModel();
        luckyBag.type = "luckybag";
        subject.post(event(GiftEvent.TYPE.SELECTED_GIFT, luckyBag));
        assertEquals(View.GONE, view.getVisibility());
        // The buff has not ended, so clearing the lucky bag selection makes the badge visible
        // again.
        subject.post(event(GiftEvent.TYPE.UNSELECT_GIFT, null));
        assertEquals(View.VISIBLE, view.getVisibility());
        subject.post(event(GiftEvent.TYPE.EMPEROR_BUFF_END, null));
        assertEquals(View.GONE, view.getVisibility());
    }
}
