/*
 * Holds shared constants: URL paths, keys for request parameters, headers and preferences, and two
 * numeric time values.
 */
package com.belvovan.library.app.service;

public class ServiceConstants {

    public final static String URL_PATH_LOCALIZE = "/localize";
    public final static String URL_PATH_MATCHES = "/matches";
    public final static String URL_PATH_FOLLOWS = "/follows";
    public final static String URL_PATH_METADATAS = "/metadatas";
    public final static String URL_PATH_METADATAS_GROUP = "/metadatas_group";
    public final static String URL_GET_CALENDAR_EVENTS_BY_ID = "{calendar_id}";
    public final static String KEY_HEADER_METADATAS= "header_metadatas";
    public final static String KEY_ALWAYS_INCLUDE_EMAIL = "alwaysIncludeEmail";
    public final static String KEY_END = "end";
    public final static String KEY_START = "start";
    public final static String KEY_MAX_RESULTS = "maxResults";
    public final static String KEY_CALENDAR_ID = "calendar_id";
    public final static String KEY_ACCESS_TOKEN = "access_token";
    public final static String KEY_TIME_MAX = "timeMax";
    public final static String KEY_TIME_MIN = "timeMin";
    public final static String KEY_TIMEZONE = "timeZone";
    /**
     * Used by ApiRequestImplement as a request header name.
     */
    public final static String KEY_CLIENT_ID = "client_id";
    public final static String KEY_CLIENT_SECRET = "client_secret";
    /**
     * Used both as a request header name and as the preference key holding the sport id sent in
     * that header.
     */
    public final static String KEY_CLIENT_SPORT = "client_sport";
    public final static String KEY_URL_BASE = "url_base";

    public static final long DEFAULT_TIME_ROOM = 10800000;
    public static final int REQUEST_TIMEOUT = 30000;

}
