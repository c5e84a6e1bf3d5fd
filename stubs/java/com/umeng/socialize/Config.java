// Stand-in for the Umeng social SDK: the global debug switch.
package com.umeng.socialize;

public class Config {
    public static boolean DEBUG = false;
}
