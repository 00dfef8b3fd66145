package com.bralefen.base;

/**
 * The base of the app's older screens (settings and tools): a BaseFragmentActivity.
 */
public class BaseActivity extends BaseFragmentActivity {
}
