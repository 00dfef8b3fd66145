package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseReq;

/**
 * Stand-in for the WeChat Open SDK's sign-in request: only the field the app sets.
 */
public class SendAuth {
    public static class Req extends BaseReq {
        public String scope;
    }
}
