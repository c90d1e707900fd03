package com.igexin.push.util;

// Stand-in for the GeTui push SDK's EncryptUtils: a plain reversible transform (xor),
// for the SDK's own stored settings.
public class EncryptUtils {

    public static byte[] getBytesEncrypted(byte[] data) {
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = (byte) (data[i] ^ 0x5a);
        }
        return out;
    }
}
