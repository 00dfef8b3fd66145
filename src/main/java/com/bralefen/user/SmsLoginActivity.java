package com.bralefen.user;

/**
 * The phone sign-in that binds an outside account (extras "rid", "source", "code") to the phone,
 * when the server asks for a phone (errno 1144).
 */
public class SmsLoginActivity extends NewSmsLoginActivity {
}
