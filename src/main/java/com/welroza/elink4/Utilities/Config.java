package com.welroza.elink4.Utilities;

public class Config {

    // The system properties api_url and flag_url point the app at another server, e.g. the stand-in
    // in stubs/server; without them the portal's own address is used.
    public static String api_url = System.getProperty("api_url", "http://203.0.113.10/~app/api/get-request/");
    public static String flag_url = System.getProperty("flag_url", "http://203.0.113.10/~app/storage/datafolder/flags/lang/");


}
