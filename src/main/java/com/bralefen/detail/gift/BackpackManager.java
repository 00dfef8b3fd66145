/*
 * Posts one item use with no listener attached to the StringRequest, so callers never see the
 * server's answer or a failure. The item supplies its id and use type, and the bean supplies the
 * origin and the uid paid for.
 */
package com.bralefen.detail.gift;

import com.bralefen.detail.gift.model.backpack.BackpackItem;
import com.bralefen.detail.gift.model.backpack.BackpackUseBean;
import com.bralefen.network.HttpClient;
import com.bralefen.network.HttpConstant;
import com.bralefen.network.HttpRequest;
import com.bralefen.network.Request.StringRequest;

/** Uses the items of the user's backpack. */
public class BackpackManager {
    public static final String USE_ITEM = "https://" + HttpConstant.HOST + "/backpack/useItem";

    /** Posts the use of an item to the server. */
    public static void useItem(BackpackUseBean bean, BackpackItem item) {
        StringRequest request = new StringRequest(HttpRequest.POST, USE_ITEM, null);
        // Both item and bean must be non-null, or reading their fields throws before the request
        // is queued.
        request.addPostParameter("item_id", String.valueOf(item.item_id));
        request.addPostParameter("use_type", String.valueOf(item.use_type));
        request.addPostParameter("use_from", bean.useFrom);
        request.addPostParameter("payforuid", bean.payforUid);
        HttpClient.addRequest(request);
    }
}
