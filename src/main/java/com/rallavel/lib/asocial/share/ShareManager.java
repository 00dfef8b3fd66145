package com.rallavel.lib.asocial.share;

/**
 * Social sharing.
 */
public class ShareManager {
    /**
     * The social channel a share goes to. Its channels come with the sharing code that names them.
     */
    public enum ShareChannel {
    }
}
