package shop.lx.sjt.lxshop.activity;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import shop.lx.sjt.lxshop.R;
import shop.lx.sjt.lxshop.ShopTest;
import shop.lx.sjt.lxshop.config.Constant;

import static org.junit.Assert.assertEquals;

public class WelcomeActivityTest extends ShopTest {

    @Test
    public void firstRunShowsGuideThenHomeAndReadsVersion() {
        WelcomeActivity welcome = start(WelcomeActivity.class);
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.welcome_vp).getVisibility());
        waitUntil(() -> "1.1".equals(Constant.versionNet));
        advance(4000);
        TextView version = welcome.findViewById(R.id.qidong_tv);
        assertEquals("版本号: 1.0", version.getText().toString());
        next(HomeActivity2.class);
    }
}
