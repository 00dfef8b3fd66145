/*
 * Saves a profile with UserUtils.saveProfile and reads it back through getCurrentAuchor. The uid
 * comes from the "uid" preference, while every other field, including the nested verified and
 * noble objects, comes from the saved bean. clearUserData must then leave no logged-in user, no
 * current profile and an empty nickname.
 */
package com.bralefen.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.bralefen.bean.AuchorBean;
import com.bralefen.bean.AuchorMeBean;
import com.bralefen.bean.NobleBean;
import com.bralefen.bean.VerifiedBean;
import com.bralefen.env.AppEnvLite;
import com.bralefen.manager.PreferenceManagerLite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserUtilsTest {
    @Test
    public void aSavedProfileReadsBackUntilTheUserDataIsCleared() {
        // AppEnvLite is given the application before any preference is written.
        AppEnvLite.init(RuntimeEnvironment.getApplication(), "cn.ruzuo.hj", "1.0", 1, "test", "");
        // The bean has no uid field set, so getCurrentAuchor must take the uid from this
        // preference.
        PreferenceManagerLite.putStringPref("uid", "31001");
        AuchorMeBean me = new AuchorMeBean();
        me.display_uid = "88001";
        me.nickname = "Lin";
        me.avatar = "a.jpg";
        me.verified = true;
        me.verifiedinfo = new VerifiedBean();
        me.verifiedinfo.type = 2;
        me.verifiedinfo.realname = "Lin Hua";
        me.noble = new NobleBean();
        me.noble.id = "7";
        UserUtils.saveProfile(me);

        AuchorBean current = UserUtils.getCurrentAuchor();
        assertEquals("31001", current.uid);
        assertEquals("88001", current.display_uid);
        assertEquals("Lin", current.nickname);
        assertEquals("a.jpg", current.avatar);
        assertEquals("Lin Hua", current.verifiedinfo.realname);
        assertEquals("7", current.noble.id);

        // After clearing, the nickname reads as an empty string rather than null.
        UserUtils.clearUserData(0);
        assertFalse(UserUtilsLite.isLogin());
        assertNull(UserUtils.getCurrentAuchor());
        assertEquals("", UserUtilsLite.getNickname());
    }
}
