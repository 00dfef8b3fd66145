package com.bralefen.cloudcontrol.info;

/** One cloud control entry: its key and its value (plain text or JSON). */
public class ControlDBInfo {
    public String key;
    public String value;
}
