/*
 * Builds ShareInfo from published feed data and checks the URL, title, description, image and
 * source code for pictures, videos and votes. The share URL puts the uid from preferences in as
 * both author and uid. The nickname comes from the profile saved at sign-in.
 */
package com.bralefen.dynamicpublish.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bralefen.bean.AuchorMeBean;
import com.bralefen.env.AppEnvLite;
import com.bralefen.manager.PreferenceManagerLite;
import com.bralefen.share.ShareInfo;
import com.bralefen.user.UserUtils;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PublishDataShareTest {
    @Before
    public void signIn() {
        AppEnvLite.init(RuntimeEnvironment.getApplication(), "cn.ruzuo.hj", "1.0", 1, "test", "");
        // This uid fills both the author and uid parameters of every share URL below.
        PreferenceManagerLite.putStringPref("uid", "31001"); // as sign-in stores it
        AuchorMeBean me = new AuchorMeBean();
        me.nickname = "Lin";
        UserUtils.saveProfile(me);
    }

    @Test
    public void pictureShareLinksToTheFeedUnlessItIsASingleImage() {
        PicturePublishData pic = new PicturePublishData();
        pic.relatedId = "f1";
        pic.text = "sunset";
        pic.imageUrls = new String[]{"a.jpg", "b.jpg"};
        // The picture share passes the caller's source value 5 through, and the first of several
        // images becomes the share image.
        ShareInfo info = pic.buildShareInfo(5);
        assertEquals("https://h.example/l/feed?relateid=f1&author=31001&uid=31001", info.url);
        assertEquals("sunset", info.title);
        assertEquals(5, info.from);
        assertEquals("a.jpg", info.imageUrl);
        assertEquals("Lin", info.nickName);

        pic.imageUrls = new String[]{"a.jpg"};
        // With exactly one image the share is image-only and has no URL.
        ShareInfo single = pic.buildShareInfo(5);
        assertTrue(single.onlyImage);
        assertNull(single.url);
    }

    @Test
    public void videoShareUsesTheTitleForAnEmptyTextAndTheCoverAsImage() {
        VideoPublishData video = new VideoPublishData();
        video.relatedId = "v9";
        video.coverUrl = "cover.jpg";
        video.videoUrl = "v.mp4";
        // The argument 14 is not used: a video share always reports source 2.
        ShareInfo info = video.buildShareInfo(14);
        assertEquals("https://h.example/l/feed?relateid=v9&author=31001&uid=31001", info.url);
        // With no text, a fixed title is used and copied into the description.
        assertEquals("Watch my new video", info.title);
        assertEquals(info.title, info.desc);
        assertEquals(2, info.from);
        assertEquals("cover.jpg", info.imageUrl);
        assertEquals("v.mp4", info.mVideoParam.mp4);
    }

    @Test
    public void voteShareShowsTheQuestionAndItsOptions() {
        VotePublishData vote = new VotePublishData();
        vote.relatedId = "q3";
        vote.text = "Tea or coffee?";
        vote.options = Arrays.asList("Tea", "Coffee");
        ShareInfo info = vote.buildShareInfo(0);
        assertEquals("https://h.example/l/vote?relateid=q3&author=31001&uid=31001", info.url);
        assertEquals("【投票】Tea or coffee?", info.title);
        // The description lists the options on their own lines, numbered from 1.
        assertEquals("Tea or coffee?\n1. Tea\n2. Coffee", info.desc);
        assertEquals(13, info.from);
        // The vote share image is a fixed URL that does not depend on the vote's data.
        assertEquals("https://image.media.example/07cf2133cc541d8e61228316605a3dc2.jpg", info.imageUrl);
    }
}
