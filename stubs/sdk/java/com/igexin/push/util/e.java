package com.igexin.push.util;

import java.util.UUID;

// Stand-in for the GeTui push SDK's device id helper: c() reads the id, e() makes one.
public class e {

    private static String id;

    public static String c() {
        return id;
    }

    public static void e() {
        id = UUID.randomUUID().toString().replace("-", "");
    }

    // Called after the settings are written; nothing to do here.
    public static void a() {
    }
}
