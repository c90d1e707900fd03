/*
 * Runs once at process start to publish the app context, screen sizes and version name into static
 * fields of Constant and DisplayUtil.
 */
package shop.lx.sjt.lxshop;

import android.app.Application;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

import shop.lx.sjt.lxshop.config.Constant;
import shop.lx.sjt.lxshop.qrcode.DisplayUtil;

/**
 * Sets the state that screens read before any of them writes it.
 */
public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Constant.context = this;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        DisplayUtil.screenWidthPx = dm.widthPixels;
        DisplayUtil.screenhightPx = dm.heightPixels;
        // Integer division: a 1080-pixel-wide screen gives 720 for both CirCleSide and
        // surfaceHeight.
        DisplayUtil.CirCleSide = DisplayUtil.surfaceHeight = dm.widthPixels * 2 / 3;
        // A 1920-pixel-tall screen gives 192.
        DisplayUtil.controllerHeight = dm.heightPixels / 10;
        // If the lookup fails, versionName keeps whatever value Constant already held.
        try {
            Constant.versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
