/*
 * Shows the forgot-password, login and register fragments in a pager that cannot be swiped,
 * starting on the login page. The pager is held in a public static field, and results from
 * third-party sign-in pass through onActivityResult to the login fragment's QQ listener and SSO
 * handler.
 */
package shop.lx.sjt.lxshop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.List;

import shop.lx.sjt.lxshop.R;
import shop.lx.sjt.lxshop.base.MyBaseActivity;
import shop.lx.sjt.lxshop.costomview.NoScrollViewPager;
import shop.lx.sjt.lxshop.fragment.ForgetFragment;
import shop.lx.sjt.lxshop.fragment.LoginFragment;
import shop.lx.sjt.lxshop.fragment.RegisterFragment;

public class LoginActivity extends MyBaseActivity {
    private Context context;
    public static NoScrollViewPager login_vp;
    private LoginFragment loginfragment;
    private RegisterFragment registerfragment;
    private ForgetFragment forgetfragment;
    private List<Fragment> list_f;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        context = this;
        Init();
    }

    private void Init() {
        // Swiping is turned off, so pages change only through setCurrentItem calls.
        login_vp = (NoScrollViewPager) findViewById(R.id.login_vp);
        login_vp.setScrollable(false);
        loginfragment = new LoginFragment();
        registerfragment = new RegisterFragment();
        forgetfragment = new ForgetFragment();
        // Page order is 0 forgot password, 1 login, 2 register; setCurrentItem(1) opens on login,
        // and instantiateItem relies on login being at index 1.
        list_f = new ArrayList<>();
        list_f.add(forgetfragment);
        list_f.add(loginfragment);
        list_f.add(registerfragment);
        FragmentManager manager = getSupportFragmentManager();
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(manager);
        login_vp.setAdapter(viewPagerAdapter);
        login_vp.setCurrentItem(1);


    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each handler gets the result only when the login fragment has already created it.
        if (loginfragment.getmTencent() != null){
            Tencent.onActivityResultData(requestCode, resultCode, data, loginfragment.getQqLoginListtenr());
        }
        if (loginfragment.getSsoHandler() != null) {
            loginfragment.getSsoHandler().authorizeCallBack(requestCode, resultCode, data);
        }

    }

    class ViewPagerAdapter extends FragmentPagerAdapter {

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the fragment built in Init; the manager calls this only when it holds no
            // saved page for that position.
            return list_f.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After a recreation the manager hands back the page it restored, so the login results
            // go to the fragment on screen.
            Object fragment = super.instantiateItem(container, position);
            if (position == 1) {
                loginfragment = (LoginFragment) fragment;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return list_f == null ? 0 : list_f.size();
        }
    }

}
