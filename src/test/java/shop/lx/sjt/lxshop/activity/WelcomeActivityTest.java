/*
 * Checks the two paths of the launch screen, chosen by the isfirst flag in the welcome
 * preferences. A first run shows the guide pager, and later runs show the splash image with the
 * local version; both hand over to the home screen after a delay on the test clock.
 */
package shop.lx.sjt.lxshop.activity;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import shop.lx.sjt.lxshop.R;
import shop.lx.sjt.lxshop.ShopTest;
import shop.lx.sjt.lxshop.config.Constant;

import static org.junit.Assert.assertEquals;

public class WelcomeActivityTest extends ShopTest {

    @Test
    public void firstRunShowsGuideThenHomeAndReadsVersion() {
        WelcomeActivity welcome = start(WelcomeActivity.class);
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.welcome_vp).getVisibility());
        // versionNet holds the version fetched from the back end, 1.1, while the label keeps
        // showing the local 1.0.
        waitUntil(() -> "1.1".equals(Constant.versionNet));
        advance(4000);
        TextView version = welcome.findViewById(R.id.qidong_tv);
        assertEquals("版本号: 1.0", version.getText().toString());
        next(HomeActivity2.class);
    }

    @Test
    public void laterRunsShowSplashWithVersionThenHome() {
        // commit writes the flag synchronously, so it is stored before the activity reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("welcome", 0).edit().putBoolean("isfirst", false).commit();
        WelcomeActivity welcome = start(WelcomeActivity.class);
        assertEquals(View.GONE, welcome.findViewById(R.id.welcome_vp).getVisibility());
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.qidong_iv).getVisibility());
        assertEquals("版本号: 1.0", text(welcome, R.id.qidong_tv));
        advance(3000);
        next(HomeActivity2.class);
    }
}
