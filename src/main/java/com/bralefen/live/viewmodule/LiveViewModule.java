package com.bralefen.live.viewmodule;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;

/** What the broadcast screen and its overlay share: the overlay's commands and the virtual image's wears. */
public class LiveViewModule extends ViewModel {
    private final MutableLiveData<LiveCmd> liveCmd = new MutableLiveData<>();
    private final MutableLiveData<List<String>> stringList = new MutableLiveData<>();
    private final VirtualModule virtualModule = new VirtualModule();

    /** The virtual image's part: its wears (the models the screen draws). */
    public class VirtualModule {
        public void setWears(List<String> wears) {
            stringList.postValue(wears);
        }
    }

    public MutableLiveData<LiveCmd> getLiveCmd() {
        return liveCmd;
    }

    public MutableLiveData<List<String>> getStringList() {
        return stringList;
    }

    public VirtualModule getVirtualModule() {
        return virtualModule;
    }
}
