package com.igexin.push.core;

// Stand-in for the GeTui push SDK's runtime state, as the database tasks in core.b read it.
public class g {

    public static String y = "";
    public static String r = "";
    public static String w = "";
    public static long F, I, J, K, N, P, R, q_2;
}
