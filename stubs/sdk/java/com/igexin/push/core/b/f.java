package com.igexin.push.core.b;

import android.database.sqlite.SQLiteDatabase;

import com.igexin.push.util.EncryptUtils;

import java.util.HashMap;
import java.util.Map;

// Stand-in for the GeTui push SDK's settings store, as the database tasks j..z call it:
// it keeps each value they write under its key.
public class f {

    private static final f instance = new f();
    public final Map<Integer, Object> values = new HashMap<>();

    public static f a() {
        return instance;
    }

    public static void access$6800(f owner, SQLiteDatabase db, int key, String value) {
        owner.values.put(key, value);
    }

    public static void access$6900(f owner, SQLiteDatabase db, int key, byte[] value) {
        owner.values.put(key, value);
    }

    public static byte[] access$7000(f owner, String value) {
        return EncryptUtils.getBytesEncrypted(value.getBytes());
    }

    // Called after a write; nothing to flush here.
    public void f() {
    }
}
