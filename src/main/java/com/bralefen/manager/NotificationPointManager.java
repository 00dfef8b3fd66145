package com.bralefen.manager;

/**
 * The red dots of the home's tabs: unread messages and the user's news.
 */
public class NotificationPointManager {
    private static int imPoint;
    private static int userPoint;

    public static void setImPoint(int count) {
        imPoint = count;
    }

    public static void setUserPoint(int count) {
        userPoint = count;
    }
}
