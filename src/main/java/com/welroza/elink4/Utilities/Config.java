package com.welroza.elink4.Utilities;

public class Config {

    public static String api_url = "http://203.0.113.10/~app/api/get-request/";
    public static String flag_url = "http://203.0.113.10/~app/storage/datafolder/flags/lang/";


}
