package com.bralefen.utils;

/**
 * The app's string helpers; getString comes from StringUtilsLite.
 */
public class StringUtils extends StringUtilsLite {
}
