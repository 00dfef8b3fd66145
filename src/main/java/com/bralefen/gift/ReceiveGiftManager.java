package com.bralefen.gift;

import com.bralefen.bean.chat.ChatGift;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The gifts the anchor received during the live, by the live's id; a new broadcast starts them afresh. */
public class ReceiveGiftManager {
    private static final ReceiveGiftManager INSTANCE = new ReceiveGiftManager();
    private final Map<String, List<ChatGift>> received = new LinkedHashMap<>();

    public static ReceiveGiftManager getInstance() {
        return INSTANCE;
    }

    /** A gift received in live liveId. */
    public synchronized void addReceived(String liveId, ChatGift gift) {
        if (gift == null) {
            return;
        }
        List<ChatGift> list = received.get(liveId);
        if (list == null) {
            list = new ArrayList<>();
            received.put(liveId, list);
        }
        list.add(gift);
    }

    /** Forgets the gifts received. */
    public synchronized void reset() {
        received.clear();
    }
}
