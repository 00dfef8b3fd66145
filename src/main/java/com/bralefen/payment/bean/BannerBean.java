package com.bralefen.payment.bean;

import java.util.List;

/** The banners of a page: each card an image and the link it opens. */
public class BannerBean {
    public List<Card> cards;

    public static class Card {
        public String image;
        public String url;
    }
}
