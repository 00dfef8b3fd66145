package com.bralefen.face.facehelper;

/**
 * The emoji of the chat panels.
 */
public class EmojiHelper {
    private static final EmojiHelper INSTANCE = new EmojiHelper();

    public static EmojiHelper getInstance() {
        return INSTANCE;
    }

    public void init() {
    }

    private java.util.List<com.bralefen.face.model.EmojiModel> gifAlbums = new java.util.ArrayList<>();

    /**
     * Reads the GIF packages again from the cache that GifManager.getAlbumsList fills (the albums'
     * reply, {"list": [...]}).
     */
    public void refreshGifAlbums() {
        String json = com.bralefen.manager.PreferenceCacheManagerLite.getString("hot_gif_album_key");
        org.json.JSONArray list = null;
        try {
            list = android.text.TextUtils.isEmpty(json) ? null : new org.json.JSONObject(json).optJSONArray("list");
        } catch (org.json.JSONException e) {
            com.bralefen.utils.LivingLog.error("EmojiHelper", "bad GIF albums: " + json, e);
        }
        gifAlbums = list == null ? new java.util.ArrayList<>()
                : com.engine.utils.JSONUtils.parseList(com.bralefen.face.model.EmojiModel[].class, list.toString());
    }

    /** The GIF packages last read by refreshGifAlbums. */
    public java.util.List<com.bralefen.face.model.EmojiModel> getGifAlbums() {
        return gifAlbums;
    }
}
