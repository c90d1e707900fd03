package com.igexin.push.b;

import android.database.sqlite.SQLiteDatabase;

// Stand-in for the GeTui push SDK's database task: a() runs the task against c_3.
public abstract class d {

    protected SQLiteDatabase c_3;

    public abstract void a();
}
