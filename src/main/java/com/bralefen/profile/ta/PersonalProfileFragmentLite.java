package com.bralefen.profile.ta;

import android.os.Bundle;

/**
 * The reduced profile's "about" page (the "uid" argument).
 */
public class PersonalProfileFragmentLite extends PersonalProfileFragment {
    public static PersonalProfileFragmentLite newInstance(Bundle args) {
        PersonalProfileFragmentLite fragment = new PersonalProfileFragmentLite();
        fragment.setArguments(args);
        return fragment;
    }
}
