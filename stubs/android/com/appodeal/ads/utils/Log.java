package com.appodeal.ads.utils;

/** Stand-in for the Appodeal SDK's log settings (com.appodeal.ads:sdk): only the level type. */
public class Log {
    public enum LogLevel {
        none
    }
}
