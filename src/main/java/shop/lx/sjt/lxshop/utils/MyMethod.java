/*
 * Stateless helpers shared by the screens: navigation, short user messages, connectivity and phone
 * calls, and date and duration formatting. Nothing is kept between calls; each method acts only on
 * the Context or values it is given.
 */
package shop.lx.sjt.lxshop.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;

import shop.lx.sjt.lxshop.costomview.TwoTextHorizontal;

public class MyMethod {

    public static void toActivity(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }

    /** keys[i] and values[i] become String extras. */
    public static void toActivity(Context context, Class<?> cls, String[] keys, String[] values) {
        Intent intent = new Intent(context, cls);
        // The loop runs over keys only, so values needs at least keys.length entries or an
        // ArrayIndexOutOfBoundsException is thrown; extra values are ignored.
        for (int i = 0; i < keys.length; i++) {
            intent.putExtra(keys[i], values[i]);
        }
        context.startActivity(intent);
    }

    /** Opens cls for a result; context must be an Activity. */
    public static void toActivity(Context context, Class<?> cls, int requestCode) {
        ((Activity) context).startActivityForResult(new Intent(context, cls), requestCode);
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showDialog(Context context, String msg) {
        new AlertDialog.Builder(context).setMessage(msg).setPositiveButton("确定", null).show();
    }

    /** The confirm button opens cls. */
    public static void showDialogTo(final Context context, String msg, final Class<?> cls) {
        new AlertDialog.Builder(context).setMessage(msg).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                toActivity(context, cls);
            }
        }).show();
    }

    public static Dialog createLoadingDialog(Context context) {
        Dialog dialog = new Dialog(context);
        // The plain Dialog holds only a spinner; the caller shows it and dismisses it.
        dialog.setContentView(new ProgressBar(context));
        return dialog;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, which counts as not
        // connected.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void CallPhone(Context context, String number) {
        // ACTION_CALL dials at once instead of opening the dialer, so without the CALL_PHONE
        // permission startActivity throws SecurityException.
        context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number)));
    }

    public static String[] getTextS(TwoTextHorizontal[] views) {
        String[] texts = new String[views.length];
        for (int i = 0; i < views.length; i++) {
            texts[i] = views[i].getText();
        }
        return texts;
    }

    /** time is epoch milliseconds as a string. */
    public static String getDateTimeByMillisecond(String time, String pattern) {
        // Long.parseLong throws NumberFormatException for null or non-numeric text.
        return getCurrentDate(Long.parseLong(time), pattern);
    }

    public static String getCurrentDate(long millis, String pattern) {
        // A new SimpleDateFormat on each call, since that class is not thread-safe. It uses the
        // device's default time zone and locale, and an invalid pattern throws
        // IllegalArgumentException.
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }

    /** Splits a span of seconds into {years, months, days, hh, mm, ss}; years and months stay "00". */
    public static String[] getDateArray(int seconds) {
        // Days are not capped at a month. For example, 90061 gives 90061/86400 = 1 day, 90061/3600
        // = 25 % 24 = 1 h, 1501 % 60 = 1 min and 1 s, so {"00","00","01","01","01","01"}. Spans of
        // 100 days or more give three-digit day strings.
        return new String[]{"00", "00", String.format("%02d", seconds / 86400), String.format("%02d", seconds / 3600 % 24),
                String.format("%02d", seconds / 60 % 60), String.format("%02d", seconds % 60)};
    }
}
