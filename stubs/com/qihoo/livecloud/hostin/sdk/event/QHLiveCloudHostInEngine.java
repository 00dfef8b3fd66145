package com.qihoo.livecloud.hostin.sdk.event;

/** Stands in for the LiveCloud host-in (link-mic) engine SDK's engine: no engine in this build. */
public class QHLiveCloudHostInEngine {
}
