// Stand-in for Alibaba's Patronus memory-tuning SDK, which no registry serves: the app only starts
// it; here it tunes nothing.
package com.alibaba.android.patronus;

import android.content.Context;

public class Patrons {
    public static int init(Context context, Object config) {
        return 0;
    }
}
