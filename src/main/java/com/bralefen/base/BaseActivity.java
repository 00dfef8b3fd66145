package com.bralefen.base;

/** The base of the app's full screens. */
public class BaseActivity extends BaseFragmentActivity {
}
