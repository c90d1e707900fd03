/*
 * Runs the main screen: each of the four bottom tabs swaps its own fragment into one container and
 * recolours its icon and label, while a centre button shows a popup over the layout. The chosen
 * tab is kept in CostomFlag.HomeActivityIndex, which clicks set and onResume replays. The cart and
 * personal tabs open LoginActivity instead when no user id is stored. onStart copies the saved
 * login fields from shared preferences into Constant, and onPause records that the screen has been
 * seen. onCreate starts the push SDK and onDestroy stops it; early launches also read push keys
 * from the manifest and ask for runtime permissions.
 */
package shop.lx.sjt.lxshop.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.igexin.sdk.PushManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import shop.lx.sjt.lxshop.R;
import shop.lx.sjt.lxshop.base.MyBaseActivity;
import shop.lx.sjt.lxshop.chat.UserProfileSampleHelper;
import shop.lx.sjt.lxshop.config.Constant;
import shop.lx.sjt.lxshop.config.CostomFlag;
import shop.lx.sjt.lxshop.costomview.CircleImageView;
import shop.lx.sjt.lxshop.costomview.CircleView;
import shop.lx.sjt.lxshop.costomview.Countdown;
import shop.lx.sjt.lxshop.fragment.ClassifyFragment2;
import shop.lx.sjt.lxshop.fragment.HomeFragment2;
import shop.lx.sjt.lxshop.fragment.PersonCenterFragment2;
import shop.lx.sjt.lxshop.fragment.ShopCartFragment2;
import shop.lx.sjt.lxshop.getui.GeTuiFinal;
import shop.lx.sjt.lxshop.getui.HttpPost;
import shop.lx.sjt.lxshop.getui.MyIntentService;
import shop.lx.sjt.lxshop.getui.PushService;
import shop.lx.sjt.lxshop.popupwindow.Home;
import shop.lx.sjt.lxshop.qrcode.DisplayUtil;
import shop.lx.sjt.lxshop.utils.MyMethod;

/**
 * Bottom-tab host screen. Four tab fragments are swapped into home_fl, the centre button opens a
 * popup, and push setup runs on every launch.
 */
public class HomeActivity2 extends MyBaseActivity implements View.OnClickListener {
   
    private static final String Tag = "LXSHOP";
    /**
     * Bottom-tab containers; onClick dispatches on their view ids.
     */
    private LinearLayout my_shop, my_classify, my_gouwuche, my_info;
    /**
     * Tab icons and labels: HideAll resets all of them and one Show method then highlights a
     * single tab.
     */
    private ImageView home_iv, fenyong_iv, gouwuche_iv, my_info_iv;
    private TextView home_tv, fenyong_tv, gouwuche_tv, my_info_tv;
    /**
     * Each tab fragment is created once in Init and reused on every switch to its tab.
     */
    private HomeFragment2 homefragment2;//首页
    private ClassifyFragment2 classifyfragment2;//分类
    private ShopCartFragment2 shopcartfragment2;//购物车
    private PersonCenterFragment2 personcenterfragment2;//个人中心
    private FrameLayout home_fl;
    /**
     * Support fragment manager saved by Init; every Select method begins a new transaction on it,
     * and ft holds only the latest one.
     */
    private FragmentManager manager;
    private FragmentTransaction ft;
    private CircleImageView jiahao;
    private CircleView circleView;
    private TextView fenlei;
    /**
     * Static, so Init, the popup and the listeners share this activity as context; onCreate sets
     * it before Init runs.
     */
    private static Context context;
    /**
     * Time in ms of the last counted back press, 0 before the first; only onKeyUp reads and writes
     * it.
     */
    private long down_time;
    /**
     * Root layout the popup is anchored to when the centre button is clicked.
     */
    private RelativeLayout rl;
    /**
     * Popup opened by the centre button; the dismiss listener set in onResume restores the window
     * alpha when it closes.
     */
    private Home home;
    /**
     * Request code for the runtime permission dialog, matched again in onRequestPermissionsResult.
     */
    private static final int REQUEST_PERMISSION = 0;
    private String permissionInfo;
    /**
     * Service class passed to PushManager.initialize, both in onCreate and after the permission
     * answer.
     */
    private Class userPushService = PushService.class;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home2);
        // Must come before Init, because InitWidget passes context to the Home popup constructor.
        context = this;
        rl = findViewById(R.id.rl);
        Init();
        // isfirst stays 0 until onPause first writes 1. Manifest parsing and the permission request
        // therefore run only on launches before the activity has ever paused; the push setup runs
        // on every launch, as onDestroy stops the push service.
        Constant.isfirst = getSharedPreferences(Constant.SHAREDPREFERENCE_LOGIN_STATE, MODE_PRIVATE).getInt("isfirst", 0);
        if (Constant.isfirst == 0) {
            parseManifests();
            InitPermission();
        }
        // Starts the push SDK with the custom service, then registers MyIntentService as its
        // intent service.
        PushManager.getInstance().initialize(this.getApplicationContext(), userPushService);
        PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), MyIntentService.class);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void InitPermission() {
        getPackageManager();

        // Collects every permission still missing, so they can all be requested in a single
        // dialog.
        ArrayList<String> permissions = new ArrayList<String>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Location permissions are added whenever they are not granted, without the rationale
            // check that addPermission applies.
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            // 读写 sd card 权限
            if (addPermission(permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                permissionInfo += "Manifest.permission.WRITE_EXTERNAL_STORAGE Deny \n";
            }
            // read phone state用于获取 imei 设备信息
            if (addPermission(permissions, Manifest.permission.READ_PHONE_STATE)) {
                permissionInfo += "Manifest.permission.READ_PHONE_STATE Deny \n";
            }
            // Asks only when something is missing; the answer arrives in
            // onRequestPermissionsResult with REQUEST_PERMISSION.
            if (permissions.size() > 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), REQUEST_PERMISSION);
            }
        }

        if (Constant.linkedList != null) {
        }

        // cpu架构相关信息
        Log.d("LXSHOP", "cpu arch = " + (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ? Build.CPU_ABI : Build.SUPPORTED_ABIS[0]));
        // 检测是否存在 so 库
        File libFile = new File(this.getApplicationInfo().nativeLibraryDir + File.separator + "libgetuiext2.so");
        Log.e("LXSHOP", "libgetuiext2.so exist = " + libFile.exists());

    }

    /**
     * Adds the permission to the list only when it is not granted and no rationale is due,
     * returning false in that case and true otherwise. Example: a denied permission with no
     * rationale due is added and gives false.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private boolean addPermission(ArrayList<String> permissionsList, String permission) {
        boolean retValue = true;
        //这个权限没有开启
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED && !shouldShowRequestPermissionRationale(permission)) {
            permissionsList.add(permission);
            retValue = false;
        }
        return retValue;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // InitPermission asks with REQUEST_PERMISSION (0), so its answer is handled here; other
        // codes go to super. Both branches start the push SDK. They differ only in the log line,
        // written when the result count is not two or either result is denied.
        if (requestCode == REQUEST_PERMISSION) {
            if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                PushManager.getInstance().initialize(this.getApplicationContext(), userPushService);
            } else {
                Log.e("LXSHOP", "We highly recommend that you need to grant the special permissions before initializing the SDK, otherwise some functions will not work");
                PushManager.getInstance().initialize(this.getApplicationContext(), userPushService);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Binds the views, wires the four tabs and the centre button to onClick, and builds the four
     * tab fragments; no fragment is shown until onResume selects one.
     */
    private void Init() {
        InitWidget();
        home_fl = findViewById(R.id.home_fl);
        my_shop = findViewById(R.id.my_shop);
        my_classify = findViewById(R.id.my_classify);
        my_gouwuche = findViewById(R.id.my_gouwuche);
        my_info = findViewById(R.id.my_info);
        jiahao = findViewById(R.id.jiahao);
        my_shop.setOnClickListener(this);
        my_classify.setOnClickListener(this);
        my_gouwuche.setOnClickListener(this);
        my_info.setOnClickListener(this);
        jiahao.setOnClickListener(this);
        homefragment2 = new HomeFragment2();
        classifyfragment2 = new ClassifyFragment2();
        shopcartfragment2 = new ShopCartFragment2();
        personcenterfragment2 = new PersonCenterFragment2();
        // Only saved here; transactions begin when a tab is first selected.
        manager = getSupportFragmentManager();
    }

    private void InitWidget() {
        home_iv = findViewById(R.id.home_iv);
        fenyong_iv = findViewById(R.id.fenyong_iv);
        gouwuche_iv = findViewById(R.id.gouwuche_iv);
        my_info_iv = findViewById(R.id.my_info_iv);
        home_tv = findViewById(R.id.home_tv);
        fenyong_tv = findViewById(R.id.fenyong_tv);
        gouwuche_tv = findViewById(R.id.gouwuche_tv);
        my_info_tv = findViewById(R.id.my_info_tv);
        // Needs context, which is why onCreate assigns it before calling Init; both size arguments
        // are DisplayUtil.surfaceHeight.
        home = new Home(context, DisplayUtil.surfaceHeight, DisplayUtil.surfaceHeight);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i("HomeActivity2", "onStart");
        Log.i("HomeActivity2", "Constant.USER_ID==" + Constant.USER_ID);
        // Refreshes the Constant login fields from preferences on every start, before onResume
        // checks USER_ID. Missing keys give empty strings, except receive_id, which gives null,
        // and bean_num, which gives "0".
        SharedPreferences preferences = getSharedPreferences(Constant.SHAREDPREFERENCE_LOGIN_STATE, MODE_PRIVATE);
        Constant.USER_ID = preferences.getString("user_id", "");
        Constant.USER_NAME = preferences.getString("user_name", "");
        Constant.CLIENT = preferences.getString("client", "");
        Constant.INVITE = preferences.getString("invite", "");
        Constant.USER_ICON = preferences.getString("user_image", "");
        Constant.ADDRESS = preferences.getString("user_address", "");
        Constant.Receive_Id = preferences.getString("receive_id", null);
        Constant.BEANNUM = preferences.getString("bean_num", "0");
        Log.i("HomeActivity2", "Constant.USER_ID==" + Constant.USER_ID);
        // Starts the chat login only when CostomFlag.isLoginYW is false and a client value is
        // present.
        if (!CostomFlag.isLoginYW) {
            if (Constant.CLIENT!=null){
                UserProfileSampleHelper.startLogin(context);
            }

        }
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        Log.i("HomeActivity2", "onRestart");
    }



    @Override
    protected void onResume() {
        super.onResume();
        Log.i("HomeActivity2", "onResume");
        Log.i("HomeActivity2", "CostomFlag.HomeActivity2Index===" + CostomFlag.HomeActivityIndex);
        // Restores the tab stored in HomeActivityIndex; a value outside 0 to 3 selects nothing.
        // Tabs 2 and 3 need a non-empty USER_ID, else LoginActivity opens and the index is left as
        // it was.
        switch (CostomFlag.HomeActivityIndex) {
            case 0:
                SelectHome();
                break;
            case 1:
                SelectClassify();
                break;
            case 2:
                if (Constant.USER_ID == null || Constant.USER_ID.length() == 0) {
                    MyMethod.toActivity(context, LoginActivity.class);
                } else {
                    SelectGouWuChe();
                }
                break;
            case 3:
                if (Constant.USER_ID == null || Constant.USER_ID.length() == 0) {
                    MyMethod.toActivity(context, LoginActivity.class);
                } else {
                    SelectMyInfo();
                }

                break;
        }
        // Set again on every resume; when the popup closes, ShowWindows puts the window alpha back
        // to 1.
        home.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ShowWindows();
            }
        });
    }


    /**
     * Builds a push request map holding the app key and id, a fixed text, the current time, the
     * client id and an expire value of 3600, signs it, and posts it through HttpPost. Without a
     * network connection it only shows a toast.
     */
    private void showTransmission() {
        if (MyMethod.isNetworkConnected(context) == true) {

            Map<String, Object> param = new HashMap<>();
            param.put("action", "pushmessage");
            param.put("appkey", GeTuiFinal.appkey);
            param.put("appid", GeTuiFinal.appid);
            param.put("data", "收到一条透传测试消息");
            param.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(System.currentTimeMillis())));
            Log.i("LXSHOP", CostomFlag.GeTui_ClientId + "");
            param.put("clientid", CostomFlag.GeTui_ClientId);
            param.put("expire", 3600);
            // makeSign receives the map with every other entry already set, so the sign is put
            // last.
            param.put("sign", HttpPost.makeSign("YOUR_GETUI_MASTER_SECRET", param));

            HttpPost.httpPost(param);
        } else {
            Toast.makeText(this, "对不起，当前网络不可用!", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        SharedPreferences preferences = getSharedPreferences(Constant.SHAREDPREFERENCE_LOGIN_STATE, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Marks the screen as seen, so from the next onCreate on the manifest parsing and the
        // permission request are skipped; commit writes synchronously before onPause returns.
        editor.putInt("isfirst", 1);
        editor.commit();
        // Clears the Countdown static flag whenever this screen leaves the foreground.
        Countdown.countdown = false;
    }


    @Override
    protected void onStop() {
        super.onStop();

        Log.i("HomeActivity2", "onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i("HomeActivity2", "onDestroy");
        // Stops the push service and clears GeTuiFinal.isServiceRunning so the flag matches the
        // stopped service.
        PushManager.getInstance().stopService(getApplicationContext());
        GeTuiFinal.isServiceRunning = false;
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }


    /**
     * Double press to exit. down_time 0 means no earlier press. A second press less than 3000 ms
     * after the first finishes the activity and ends the process; a later press starts a new
     * window. Example: presses at 10000 and 12500 exit (gap 2500). A press at 13500 instead resets
     * down_time to 13500.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (down_time == 0) {
                down_time = new Date().getTime();
                MyMethod.showToast(context, "3秒内再次按下退出");
            } else {
                long current_time = new Date().getTime();
                if (current_time - down_time < 3000) {
                    finish();
                    System.exit(0);
                } else {
                    down_time = current_time;
                    MyMethod.showToast(context, "3秒内再次按下退出");
                }
            }

        }
        // Returns false for every key, back included, so the event is not reported as handled
        // here.
        return false;
    }

    @Override
    public void onClick(View v) {
        // Tab clicks switch the fragment and store its index for onResume; the centre button only
        // shows the popup and leaves the index unchanged.
        switch (v.getId()) {
            case R.id.my_shop:
                SelectHome();
                CostomFlag.HomeActivityIndex = 0;
                break;
            case R.id.my_classify:
                SelectClassify();
                CostomFlag.HomeActivityIndex = 1;
                break;
            case R.id.jiahao:
                // Shown centred on rl, offset on the y axis by DisplayUtil.controllerHeight.
                home.showAtLocation(rl, Gravity.CENTER, 0, DisplayUtil.controllerHeight);
                break;
            case R.id.my_gouwuche:
                // Without a stored user id the cart is not shown; LoginActivity opens and
                // HomeActivityIndex keeps its value.
                if (Constant.USER_ID == null || Constant.USER_ID.length() == 0) {

                    MyMethod.toActivity(context, LoginActivity.class);
                } else {
                    SelectGouWuChe();
                    CostomFlag.HomeActivityIndex = 2;
                }


                break;
            case R.id.my_info:
                if (Constant.USER_ID == null || Constant.USER_ID.length() == 0) {
                    MyMethod.toActivity(context, LoginActivity.class);
                } else {
                    SelectMyInfo();
                    CostomFlag.HomeActivityIndex = 3;
                }

                break;
            default:
                break;
        }

    }


    /**
     * 恢复窗口的透明度
     */
    private void ShowWindows() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1f;
        getWindow().setAttributes(lp);
    }

    /**
     * Dims the window to half alpha; ShowWindows sets it back to full when the popup is dismissed.
     */
    private void HideWindows() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
    }


    /**
     * Each Select method resets every tab, replaces the container content with its own fragment
     * and then highlights its tab. replace removes whatever fragment the container held, so only
     * one tab fragment is attached at a time.
     */
    private void SelectHome() {
        HideAll();
        ft = manager.beginTransaction();
        ft.replace(R.id.home_fl, homefragment2);
        // commit schedules the transaction to run later, while the tab colours below change at
        // once.
        ft.commit();
        ShowHome();
    }

    private void SelectClassify() {
        HideAll();
        ft = manager.beginTransaction();
        ft.replace(R.id.home_fl, classifyfragment2);
        ft.commit();
        ShowClassify();
    }

    private void SelectGouWuChe() {
        HideAll();
        ft = manager.beginTransaction();
        ft.replace(R.id.home_fl, shopcartfragment2);
        ft.commit();
        ShowGouWuChe();
    }

    private void SelectMyInfo() {
        HideAll();
        ft = manager.beginTransaction();
        ft.replace(R.id.home_fl, personcenterfragment2);
        ft.commit();
        ShowMyInfo();
    }

    /**
     * Sets every tab to its normal icon and black label; run before a Show method, this leaves
     * exactly one tab highlighted.
     */
    private void HideAll() {
        home_iv.setImageResource(R.mipmap.home_normal_no);
        home_tv.setTextColor(getResources().getColor(R.color.textBlack));
        fenyong_iv.setImageResource(R.mipmap.distributions_normal);
        fenyong_tv.setTextColor(getResources().getColor(R.color.textBlack));
        gouwuche_iv.setImageResource(R.mipmap.shopcar_normal);
        gouwuche_tv.setTextColor(getResources().getColor(R.color.textBlack));
        my_info_iv.setImageResource(R.mipmap.my_normal);
        my_info_tv.setTextColor(getResources().getColor(R.color.textBlack));
    }

    private void ShowHome() {
        home_iv.setImageResource(R.mipmap.home_normal);
        home_tv.setTextColor(getResources().getColor(R.color.selectgreen));
    }

    private void ShowClassify() {
        fenyong_iv.setImageResource(R.mipmap.distributions_normal_select);
        fenyong_tv.setTextColor(getResources().getColor(R.color.selectgreen));
    }

    private void ShowGouWuChe() {
        gouwuche_iv.setImageResource(R.mipmap.shopcar_normal_select);
        gouwuche_tv.setTextColor(getResources().getColor(R.color.selectgreen));
    }

    private void ShowMyInfo() {
        my_info_iv.setImageResource(R.mipmap.my_normal_select);
        my_info_tv.setTextColor(getResources().getColor(R.color.selectgreen));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("LXSHOP", "requestCode==" + requestCode + "\nresultCode==" + resultCode);
        // Only request 100 is handled; results with any other code are just logged.
        switch (requestCode) {
            // Request 100 returns its text in the result_string extra, shown in a dialog. data is
            // read only on RESULT_OK.
            case 100:

                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    Log.e("LXSHOP", "text===" + bundle.getString("result_string"));
                    MyMethod.showDialog(context, bundle.getString("result_string"));
                }

                break;
        }
    }

    /**
     * 解析AndroidManifest.xml中的信息
     */

    private void parseManifests() {
        // Copies the push app id, secret and key from the application's manifest meta-data into
        // GeTuiFinal statics. Without meta-data they keep their earlier values, an absent key
        // gives null, and a lookup failure is only printed.
        String packageName = getApplicationContext().getPackageName();
        ApplicationInfo appInfo;
        try {
            appInfo = getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                GeTuiFinal.appid = appInfo.metaData.getString("PUSH_APPID");
                GeTuiFinal.appsecret = appInfo.metaData.getString("PUSH_APPSECRET");
                GeTuiFinal.appkey = appInfo.metaData.getString("PUSH_APPKEY");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
