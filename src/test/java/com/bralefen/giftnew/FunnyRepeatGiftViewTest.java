package com.bralefen.giftnew;

import static standin.Await.await;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.bralefen.bean.comment.GiftPropertyBean;
import com.bralefen.detail.gift.model.GiftEffectModel;
import com.bralefen.detail.gift.model.GiftModel;
import com.bralefen.giftnew.observer.GiftEvent;
import com.bralefen.giftnew.observer.GiftEventSubject;
import com.bralefen.giftnew.repeatgift.funny.FunnyRepeatGiftView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.ruzuo.hj.R;
import standin.BackendRule;

/** A repeated "funny" gift plays its bursts over its background. */
@RunWith(RobolectricTestRunner.class)
public class FunnyRepeatGiftViewTest {
    /**
     * Serves the effect zip and records each request by path, which shows the download was asked
     * for.
     */
    @Rule public BackendRule backend = new BackendRule();

    private static GiftEvent event(GiftEvent.TYPE type, Object data) {
        GiftEvent e = new GiftEvent();
        e.type = type;
        e.data = data;
        return e;
    }

    @Test
    public void aRepeatedClickPlaysABurst() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FunnyRepeatGiftView view = new FunnyRepeatGiftView(host, null);
        host.setContentView(view);
        GiftEventSubject subject = new GiftEventSubject();
        // Events posted on the subject from here on reach the view.
        view.subscribe(subject);
        GiftModel gift = new GiftModel();
        gift.property = new GiftPropertyBean();
        gift.property.funny_repeat_send_effect = new GiftEffectModel();
        gift.property.funny_repeat_send_effect.ver = "funny_v1";
        gift.property.funny_repeat_send_effect.url = "http://static.example/effects/funny_v1.zip";
        subject.post(event(GiftEvent.TYPE.SELECTED_GIFT, gift));
        await(() -> !backend.get().requests("/effects/funny_v1.zip").isEmpty());
        // A click before the effect is unpacked does nothing; the first one after it shows the background.
        await(() -> {
            // The click is posted inside the polled condition, so it repeats on every poll until
            // one lands after unpacking.
            subject.post(event(GiftEvent.TYPE.FUNNY_REPEAT_CLICK, null));
            return view.findViewById(R.id.funny_bg_image).getVisibility() == View.VISIBLE;
        });
        // A one-element array, since the lambda may only capture an effectively final local. It
        // keeps the last slot found holding a composition.
        LottieAnimationView[] burst = {null};
        await(() -> {
            // All three slots are scanned because the test does not fix which one the burst uses.
            for (int id : new int[]{R.id.funny_lottie_1, R.id.funny_lottie_2, R.id.funny_lottie_3}) {
                LottieAnimationView v = view.findViewById(id);
                if (v.getComposition() != null) burst[0] = v;
            }
            return burst[0] != null;
        });
        assertNotNull(burst[0]);
        subject.post(event(GiftEvent.TYPE.FUNNY_REPEAT_OVER, null));
        // Read straight after the post with no wait, so the over event is handled on the posting
        // thread.
        assertEquals(View.GONE, view.findViewById(R.id.funny_bg_image).getVisibility());
    }
}
