/*
 * One shared SQLiteOpenHelper for the "lxgoods" database at version 1; it creates no tables
 * itself, as Sqlite_Operate adds them at run time.
 */
package shop.lx.sjt.lxshop.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Helper extends SQLiteOpenHelper {
	private static Helper helper;

	private Helper(Context context) {
		// 数据库名称为lxgoods，版本为1
		super(context,"lxgoods", null, 1);
	}

	public static Helper getInstance(Context context) {
		// The first context passed is kept for every later call, and this check is unsynchronized.
		if (helper == null) {
			helper = new Helper(context);
		}
		return helper;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}



}
