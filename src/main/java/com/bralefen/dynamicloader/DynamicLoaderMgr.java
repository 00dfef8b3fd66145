package com.bralefen.dynamicloader;

/**
 * Loads the native libraries that are downloaded after install. This build ships none, so there is
 * nothing to load.
 */
public class DynamicLoaderMgr {
    public static void init() {
    }

    private static final DynamicLoaderMgr INSTANCE = new DynamicLoaderMgr();

    public static DynamicLoaderMgr getInstance() {
        return INSTANCE;
    }

    /**
     * Loads the named resource files (name to priority) into the app's dyload/ folder and tells the
     * listener on the main thread. This build has no download server for them: only files already
     * in dyload/ count, so it succeeds only when all of them are there.
     */
    public void loadFiles(DynamicLoadListener listener, java.util.Map<String, Integer> names) {
        java.io.File dir = new java.io.File(com.bralefen.env.AppEnvLite.getContext().getFilesDir(), "dyload");
        boolean all = true;
        for (String name : names.keySet()) {
            all &= new java.io.File(dir, name).isFile();
        }
        final boolean loaded = all;
        this.loaded = loaded;
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> listener.onComplete(loaded,
                loaded ? DynamicLoadListener.CompleteType.LOCAL : DynamicLoadListener.CompleteType.FAILED));
    }

    private volatile boolean loaded;

    /** Whether the last load found all its files. */
    public boolean isLoaded() {
        return loaded;
    }

    /** Where the face model (for the 3D face effects) lies among the loaded files. */
    public String getMediapipeModelPath() {
        return new java.io.File(new java.io.File(com.bralefen.env.AppEnvLite.getContext().getFilesDir(), "dyload"), "mediapipe").getAbsolutePath();
    }
}
