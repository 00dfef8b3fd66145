package com.bralefen.main.livewindow;

import android.app.Application;

import com.bralefen.home.channels.hot.livewindow.OutLiveWindowViewModel;

/**
 * The home's view model of the small floating live window, which the home makes for its pages.
 */
public class OutLiveWindowInstance extends OutLiveWindowViewModel {
    public OutLiveWindowInstance(Application app) {
        super(app);
    }
}
