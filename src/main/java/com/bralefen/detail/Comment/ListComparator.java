/*
 * Sorts audience members by contribute_score, highest first.
 */
package com.bralefen.detail.Comment;

import com.bralefen.bean.AuchorBean;

import java.util.Comparator;

/** Orders the audience list: higher contribution first. */
public class ListComparator implements Comparator<AuchorBean> {
    @Override
    public int compare(AuchorBean a, AuchorBean b) {
        // Arguments are swapped for descending order, and a null bean scores Long.MIN_VALUE, so it
        // sorts last.
        return Long.compare(score(b), score(a));
    }

    private static long score(AuchorBean bean) {
        return bean == null ? Long.MIN_VALUE : bean.contribute_score;
    }
}
