package com.common.http.url;

/**
 * Addresses of the web API that {@link com.common.http.retrofit.HttpRequest} posts to; a path
 * without a host goes to {@link #HOST}.
 */
public class Api {
    public static final String HOST = "https://api.vendor.example";

    public static final String D011_STATUS_DSHOW = HOST + "/D011/status/show";
    public static final String D012_STATUS_DSHOW = HOST + "/D012/status/show";
}
