package com.prinono.zego.lianmaipk.view;

/** Told of taps on the PK's background view: a() on its left side's button, b() on its right side's. */
public interface OnPkBgListener {
    void a();

    void b();
}
