/*
 * Runs the launch screen, then opens HomeActivity2 and finishes. The first launch, or any launch
 * before the flag is saved, shows a pager of guide images that moves one page per second. Later
 * launches fade in a logo with the version text. Both paths step the shared index through the same
 * Runnable until it passes the last image. Meanwhile getNetCode stores the newest version info in
 * Constant, and onResume clears a SQLite product table on a worker thread.
 */
package shop.lx.sjt.lxshop.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import shop.lx.sjt.lxshop.JSON_object.ProductDetail;
import shop.lx.sjt.lxshop.R;
import shop.lx.sjt.lxshop.base.MyBaseActivity;
import shop.lx.sjt.lxshop.config.Constant;
import shop.lx.sjt.lxshop.sqlite.Sqlite_Operate;
import shop.lx.sjt.lxshop.updata.NetCodeList;
import shop.lx.sjt.lxshop.utils.MyMethod;
import shop.lx.sjt.lxshop.utils.MyOkHttpHelper;

public class WelcomeActivity extends MyBaseActivity {

    private ViewPager welcome_vp;
    private ImageView qidong_iv;

    private Context context;
    /**
     * There are four images. The count sets both the number of pager pages and when run leaves for
     * home.
     */
    private int[] yindaos = {R.mipmap.welcome_00, R.mipmap.welcome_01, R.mipmap.welcome_02, R.mipmap.welcome};
    private TextView qidong_tv;
    private SharedPreferences sharedPreferences;
    private boolean isfirst;
    private String msg;
    /**
     * Shared by run and the pager. 0 is the first page.
     */
    private int index = 0;


    private Handler handler_yindao = new Handler();
    private Runnable run = new Runnable() {
        @Override
        public void run() {

            // Trace on first launch: run fires after 1 s with index 1, then index 2, then index 3,
            // the last page. At 4 s index is 4, which is not below 4, so home opens. A later
            // launch posts run at once, so home opens after about 3 s.
            index++;
            if (index < yindaos.length) {

                welcome_vp.setCurrentItem(index);
                // Reposts itself, which drives the one-second timing.
                handler_yindao.postDelayed(run, 1000);
            } else {
                //跳到home
                MyMethod.toActivity(context, HomeActivity2.class);
                finish();

            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        context = this;
        welcome_vp = (ViewPager) findViewById(R.id.welcome_vp);
        qidong_iv = (ImageView) findViewById(R.id.qidong_iv);
        qidong_tv = (TextView) findViewById(R.id.qidong_tv);
        sharedPreferences = getSharedPreferences("welcome", MODE_PRIVATE);
        // A missing key counts as a first launch.
        isfirst = sharedPreferences.getBoolean("isfirst", true);
        // Started on both paths. Navigation does not wait for the reply.
        getNetCode();
        if (isfirst) {
            welcome_vp.setVisibility(View.VISIBLE);
            WPagerAdapter adapter = new WPagerAdapter();
            welcome_vp.setAdapter(adapter);
            welcome_vp.setCurrentItem(index);
            handler_yindao.postDelayed(run, 1000);
        } else {
            qidong_iv.setVisibility(View.VISIBLE);
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1f);
            alphaAnimation.setDuration(1000);
            AnimationSet set = new AnimationSet(true);
            set.addAnimation(alphaAnimation);
            qidong_iv.startAnimation(set);

            qidong_tv.setVisibility(View.VISIBLE);
            qidong_tv.setText("版本号: " + Constant.versionName);
            handler_yindao.post(run);

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The table is created before the delete so the delete has a table to work on.
                // Both run on every resume on a new thread, off the UI thread.
                Sqlite_Operate.CreateTable(ProductDetail.DetailBean.class);
                Sqlite_Operate.Delete_Product(ProductDetail.DetailBean.class);
            }
        }).start();

    }

    private void getNetCode() {
        MyOkHttpHelper.getInstance().GetData("https://app.shop.example/api/getnewversion", null).excute(new MyOkHttpHelper.OkCallBack() {
            @Override
            public void onFailure(String message) {

            }

            @Override
            public void onResponse(String message) {
                if (message != null) {
                    try {
                        Gson gson = new Gson();
                        JSONObject jsonObject = new JSONObject(message);
                        String str = jsonObject.getString("msg");
                        // Only a "success" msg is applied, and only the first data entry is used.
                        // Its code, message and download URL go into static Constant fields for
                        // other screens to read.
                        if (str.equals("success")) {
                            NetCodeList netCodeList = gson.fromJson(message, NetCodeList.class);
                            NetCodeList.DataBean dataBean = netCodeList.getData().get(0);
                            Constant.versionNet = dataBean.getApkCode();
                            Constant.versionMsg = dataBean.getUpdateMessage();
                            Constant.versionAdr = dataBean.getApkUrl();
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }

    class WPagerAdapter extends PagerAdapter {


        @Override
        public int getCount() {
            return yindaos.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself, so the page key and the view are the
            // same object.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(context);
            imageView.setImageResource(yindaos[position]);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            container.addView(imageView);
            // Building the last page shows the version and saves isfirst as false, so the next
            // launch takes the fade path. ViewPager by default preloads one page ahead, so this
            // can happen while the page before it is showing.
            if (position == yindaos.length - 1) {
                qidong_tv.setVisibility(View.VISIBLE);
                qidong_tv.setText("版本号: " + Constant.versionName);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("isfirst", false);
                // commit writes the flag to storage synchronously.
                editor.commit();
            }
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }
    }
}
