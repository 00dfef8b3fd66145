package com.bralefen.focuslottery;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.bralefen.base.BaseFragmentActivity;

/** The past winners of a user's lotteries (the intent's uid). */
public class LotteryPastWinnerActivity extends BaseFragmentActivity {

    public static void start(Context context, String uid) {
        context.startActivity(new Intent(context, LotteryPastWinnerActivity.class).putExtra("uid", uid));
    }
}
