/*
 * Requests the signed-in user's wallet and hands the reply to every registered listener.
 * requestWallet posts the uid to the wallet endpoint. A reply with an account stores its balance
 * in WalletManager and then calls each listener's success method. A reply with no bean or no
 * account, like a network failure, calls each listener's failure method. Listeners stay registered
 * across requests until removed.
 */
package com.bralefen.wallet;

import com.bralefen.network.HttpClient;
import com.bralefen.network.HttpConstant;
import com.bralefen.network.HttpError;
import com.bralefen.network.HttpRequest;
import com.bralefen.network.Request.ModelRequest;
import com.bralefen.network.Request.ModelRequestListener;
import com.bralefen.user.UserUtilsLite;
import com.bralefen.wallet.bean.WalletBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's wallet: requestWallet asks the server and hands the answer to every
 * listener added (and keeps the balance in WalletManager).
 */
public class MyWalletCache {
    public interface GetMyWalletListener {
        void onGetMyWalletSuccess(WalletBean walletBean);

        void onGetMyWalletFailed(int errno, String errmsg);
    }

    private static final MyWalletCache INSTANCE = new MyWalletCache();
    private final List<GetMyWalletListener> listeners = new ArrayList<>();

    public static MyWalletCache getInstance() {
        return INSTANCE;
    }

    public void addListener(GetMyWalletListener listener) {
        // Adding the same listener again is ignored, so each listener hears each reply only once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(GetMyWalletListener listener) {
        listeners.remove(listener);
    }

    public void requestWallet() {
        // The uid is read before sending, so the balance is stored under the user who asked, even
        // if the signed-in user changes before the reply arrives.
        final String uid = UserUtilsLite.getUserId();
        HttpRequest request = new ModelRequest<>(HttpRequest.POST, HttpConstant.WALLET.GET_WALLET, new ModelRequestListener<WalletBean>() {
            @Override
            public void onAsyncResponse(WalletBean bean) {
            }

            @Override
            public void onResponse(WalletBean bean) {
                // An empty reply is reported as a failure: listeners get onGetMyWalletFailed(-1,
                // "").
                if (bean == null || bean.account == null) {
                    onFailure(null, -1, "", bean);
                    return;
                }
                WalletManager.updateBalance(uid, bean.account.balance);
                // Looping over a copy lets a listener remove itself inside its callback without
                // breaking the loop.
                for (GetMyWalletListener listener : new ArrayList<>(listeners)) {
                    listener.onGetMyWalletSuccess(bean);
                }
            }

            @Override
            public void onFailure(HttpError error, int errno, String msg, WalletBean bean) {
                for (GetMyWalletListener listener : new ArrayList<>(listeners)) {
                    listener.onGetMyWalletFailed(errno, msg);
                }
            }
        });
        request.addPostParameter("uid", uid);
        HttpClient.addRequest(request);
    }
}
