package com.tencent.mm.opensdk.modelbase;

/**
 * Stand-in for the WeChat Open SDK's request base (the SDK is not served by any registry).
 */
public abstract class BaseReq {
}
