package com.selrerix.creflodollar.util;

public class Constant {
    // The feed server's replacement, stubs/FeedServer.java, serves this on this machine.
    public static String CATEGORY_ITEM_URL = "http://localhost:8080/latest";

    /**
     * A row tap sets these, and the tests read them after a click.
     */
    public static int FAV_POSITION;
    public static String MUSIC_ID;
    public static String MUSIC_PLAY_ID;
    public static String MUSIC_NAME;
}
