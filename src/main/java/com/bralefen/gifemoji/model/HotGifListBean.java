package com.bralefen.gifemoji.model;

import java.util.List;

/**
 * A list of GIF emoji as the GIF search answers it: each with its thumbnail and its original.
 */
public class HotGifListBean {
    public List<EmojiBean> list;

    public static class EmojiBean {
        public String id;
        private GifBean thumb;
        private GifBean origin;

        public GifBean getThumb() {
            return thumb;
        }

        public GifBean getOrigin() {
            return origin;
        }
    }

    /** One rendition of a GIF: its URL and size. */
    public static class GifBean {
        private String gif;
        public int width;
        public int height;

        public String getGif() {
            return gif;
        }
    }
}
