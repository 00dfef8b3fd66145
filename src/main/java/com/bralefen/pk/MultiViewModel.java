package com.bralefen.pk;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.bralefen.h5plugin.bean.JSBridgeBean;

import org.json.JSONObject;

/**
 * The multi-link's state shared by the watch screen's views (one per activity): the answers of the
 * link-apply view and of the link-mic invitation view, handed to the H5 page that opened them.
 */
public class MultiViewModel extends ViewModel {
    private final MutableLiveData<JSBridgeBean> showLinkApplyViewCallback = new MutableLiveData<>();
    private final MutableLiveData<JSBridgeBean> showLinkMicInvitationViewCallback = new MutableLiveData<>();

    public MutableLiveData<JSBridgeBean> getShowLinkApplyViewCallback() {
        return showLinkApplyViewCallback;
    }

    public MutableLiveData<JSBridgeBean> getShowLinkMicInvitationViewCallback() {
        return showLinkMicInvitationViewCallback;
    }

    /** Answers for the broadcaster's H5 plugin pages (their JS callback and result). */
    private final MutableLiveData<JSBridgeBean> jsBridgeResult = new MutableLiveData<>();

    public MutableLiveData<JSBridgeBean> getJsBridgeResult() {
        return jsBridgeResult;
    }

    /** A plugin page's event (its JS callback, name and data): answered with its data on jsBridgeResult. */
    public void onH5Event(String callback, String event, JSONObject data) {
        jsBridgeResult.postValue(new JSBridgeBean(callback, data));
    }

    /** The multi view's chat: texts the host sends while linked or in a PK, for the link's views. */
    private final MessageHelper messageHelper = new MessageHelper();

    public MessageHelper getMessageHelper() {
        return messageHelper;
    }

    public static class MessageHelper {
        private final MutableLiveData<String> messages = new MutableLiveData<>();

        public void sendMessage(String msg) {
            messages.postValue(msg);
        }
    }
}
