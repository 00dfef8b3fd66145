package com.bralefen.main.newuserhelper;

/** The new-user action offered in a room: a title, a text, a picture, a button's text and the page it opens. */
public class NewUserActionBean {
    public String title;
    public String content;
    public String image;
    public String button;
    public String url;
}
