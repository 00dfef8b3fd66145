package com.bralefen.cloudcontrol.info;

/**
 * Posted on the event bus when the cloud-control settings change.
 */
public class CloudControlState {
}
