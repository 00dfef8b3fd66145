package com.bralefen.bean;

/**
 * One picture of a profile's picture wall, kept by UserUtils as the JSON the server sends. Its
 * fields come with the screens that read them.
 */
public class WallDetail {
}
