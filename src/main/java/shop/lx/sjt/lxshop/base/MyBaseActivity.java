/*
 * Base activity that asks for portrait orientation on every resume, unless it is already set, and
 * finishes when the back key comes up without repeats. Other key-ups go to the default handling.
 */
package shop.lx.sjt.lxshop.base;

import android.content.pm.ActivityInfo;
import android.view.KeyEvent;

import com.zhy.autolayout.AutoLayoutActivity;

public class MyBaseActivity extends AutoLayoutActivity {

    @Override
    protected void onResume() {
        if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)// 切换为竖屏;
        {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 切换为竖屏;
        }
        super.onResume();
    }



    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();//结束自己
            result = true;
        } else {
            result = super.onKeyUp(keyCode, event);
        }
        return result;
    }
}
