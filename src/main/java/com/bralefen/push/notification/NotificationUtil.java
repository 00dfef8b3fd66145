/*
 * Guesses whether the device's notification theme is dark. It builds a sample notification,
 * inflates its content layout and reads a text color from it. getNotificationTextColor takes the
 * title view's color when there is one; otherwise it scans the layout with findTextColor.
 * isDarkNotificationTheme treats a color far from black, by RGB distance, as a dark theme.
 */
package com.bralefen.push.notification;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import cn.ruzuo.hj.R;

import com.bralefen.utils.StringUtils;

import java.util.LinkedList;

public class NotificationUtil {

    @SuppressLint("RestrictedApi")
    public static int getNotificationTextColor(Context context) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setOngoing(false);
        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        builder.setSmallIcon(R.drawable.ahc);
        builder.setContentTitle(StringUtils.getString(R.string.bsk));
        builder.setContentText(StringUtils.getString(R.string.bsj));

        builder.setWhen(System.currentTimeMillis());

        Notification notification = builder.build();

        // Returns -1 (opaque white) when no layout id is available or inflation yields null; an
        // exception gives Color.BLACK instead.
        int notificationTextColor = -1;
        try {

            int layoutId;
            // The built notification's content view is tried first, then the builder's.
            if (notification.contentView != null) {
                layoutId = notification.contentView.getLayoutId();
            } else if (builder.getContentView() != null) {
                layoutId = builder.getContentView().getLayoutId();
            } else {
                return -1;
            }

            ViewGroup localView = (ViewGroup) LayoutInflater.from(context).inflate(layoutId, null, false);
            if (localView == null) return -1;

            if (localView.findViewById(android.R.id.title) != null) {
                notificationTextColor = ((TextView) localView.findViewById(android.R.id.title)).getCurrentTextColor();
            } else {
                notificationTextColor = findTextColor(localView);
            }
        } catch (Exception e) {
            e.printStackTrace();
            notificationTextColor = Color.BLACK;
        }

        return notificationTextColor;
    }

    public static boolean isDarkNotificationTheme(Context context) {
        // For example, a white title gives a distance of about 441 from black, which is not close,
        // so the theme counts as dark. A gray of 0x333333 gives about 88, which is close, so the
        // theme counts as light.
        return !isColorClose(Color.BLACK, getNotificationTextColor(context));
    }

    /**
     * 判断两个颜色是否相近
     *
     * @return true: 相近颜色 ; false: 不相近颜色
     */
    private static boolean isColorClose(int color1, int color2) {
        // Alpha is forced to opaque so that only the RGB channels are compared by Euclidean
        // distance against 180.
        color1 |= 0xff000000;
        color2 |= 0xff000000;
        int diffA = Color.red(color1) - Color.red(color2);
        int diffB = Color.green(color1) - Color.green(color2);
        int diffC = Color.blue(color1) - Color.blue(color2);
        double dist = Math.sqrt(diffA * diffA + diffB * diffB + diffC * diffC);
        return dist < 180;
    }

    private static int findTextColor(ViewGroup p) {
        // Walks nested ViewGroups breadth-first. The last TextView visited whose color is not -1
        // wins; 0 is returned when none qualifies.
        int textColor = 0;
        LinkedList<ViewGroup> gps = new LinkedList<ViewGroup>();
        gps.add(p);
        while (gps.size() > 0) {
            ViewGroup vg = gps.getFirst();

            for (int i = 0; i < vg.getChildCount(); i++) {
                if (vg.getChildAt(i) instanceof ViewGroup) {
                    gps.add((ViewGroup) vg.getChildAt(i));
                } else if (vg.getChildAt(i) instanceof TextView) {
                    if (((TextView) vg.getChildAt(i)).getCurrentTextColor() != -1) {
                        textColor = ((TextView) vg.getChildAt(i))
                                .getCurrentTextColor();
                    }
                }
            }
            // Drops the head just processed. remove(Object) deletes the first equal element, which
            // is that head.
            gps.remove(vg);
        }
        return textColor;
    }
}
