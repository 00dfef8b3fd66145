package com.bralefen.user;

/**
 * The plain sign-in screen: a phone number and its texted code.
 */
public class LoginActivity extends NewSmsLoginActivity {
}
