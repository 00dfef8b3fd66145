package com.bralefen.bean;

/**
 * One medal of a user: its kind (such as "tuhao") and its level.
 */
public class MedalBean implements java.io.Serializable {
    public String kind;
    public String medal;

    public MedalBean(String kind, String medal) {
        this.kind = kind;
        this.medal = medal;
    }

    public MedalBean() {
    }
}
