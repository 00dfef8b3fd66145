package com.bralefen.interfaces;

/**
 * Posted on the app's bus when the server asks the user to verify their real name.
 */
public class RealNameVerifiedStatusBean {
}
