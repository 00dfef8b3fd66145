package com.bralefen.virtualimage.manager;

/** The virtual image's rules on the client. */
public class VirtualConfig {
    /** The property flag of an image that others may not open (a guard's exclusive image). */
    public static final int PROPERTY_RESTRICTED = 1;

    /** Whether an image with this property is closed to a viewer, when the rule applies. */
    public static boolean isRestricted(boolean apply, int property) {
        return apply && (property & PROPERTY_RESTRICTED) != 0;
    }
}
