/*
 * Shows and edits the signed-in user's profile. Each onStart fetches the profile by the static
 * user id and fills the nickname, phone and sex rows and a circular head image, and the update
 * button posts those rows' current text back. Tapping the head image opens a bottom popup whose
 * camera and album choices upload the picked file with the user id. The popup's buttons share this
 * activity's onClick, and the window is dimmed while the popup is up and restored by its dismiss
 * listener. The title callback logs out by clearing saved login state and the static user fields.
 */
package shop.lx.sjt.lxshop.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import shop.lx.sjt.lxshop.JSON_object.PersonDetail;
import shop.lx.sjt.lxshop.R;
import shop.lx.sjt.lxshop.base.MyBaseActivity;
import shop.lx.sjt.lxshop.base.MyTitleView;
import shop.lx.sjt.lxshop.base.TitleCall;
import shop.lx.sjt.lxshop.config.Constant;
import shop.lx.sjt.lxshop.config.CostomFlag;
import shop.lx.sjt.lxshop.costomview.GlideCircleTransform;
import shop.lx.sjt.lxshop.costomview.TwoTextHorizontal;
import shop.lx.sjt.lxshop.privateimage.IWxCallback;
import shop.lx.sjt.lxshop.privateimage.PictureUtils;
import shop.lx.sjt.lxshop.qrcode.DisplayUtil;
import shop.lx.sjt.lxshop.utils.MyMethod;
import shop.lx.sjt.lxshop.utils.MyOkHttpHelper;

/**
 * Acts as the click listener for the head image, the address row, the update button and the
 * popup's three buttons, and dispatches on view id.
 */
public class AccountSetting extends MyBaseActivity implements View.OnClickListener {
    private Context context;
    private MyTitleView account_title;
    private ImageView user_headimg;
    private TwoTextHorizontal account_nickname, account_sex, account_phone, account_addr_manager;
    private TextView account_updata;
    /**
     * Replaced on each showPictureWindow call; the cancel and album cases can dismiss it only
     * because their buttons exist solely inside this popup.
     */
    private PopupWindow popupWindow;
    private Gson gson;
    /**
     * Set in Init and used only to check whether the camera permission is granted before capture
     * starts.
     */
    private PackageManager pkgManager;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_setting);
        // The activity itself, kept so the asynchronous callbacks can show dialogs, load images
        // and start activities.
        context = this;

        Log.i("AccountSetting", "ADDRESS==create==" + Constant.ADDRESS);

        // Runs after setContentView because it looks up views in that layout.
        Init();
    }

    /**
     * Creates the Gson parser and binds the views; only the head image, address row and update
     * button get listeners, so the nickname, sex and phone rows are not clickable from here.
     */
    private void Init() {
        gson = new Gson();
        pkgManager = getPackageManager();

        account_title = (MyTitleView) findViewById(R.id.account_title);
        user_headimg = (ImageView) findViewById(R.id.user_headimg);
        account_nickname = (TwoTextHorizontal) findViewById(R.id.account_nickname);
        account_sex = (TwoTextHorizontal) findViewById(R.id.account_sex);
        account_phone = (TwoTextHorizontal) findViewById(R.id.account_phone);
        account_addr_manager = (TwoTextHorizontal) findViewById(R.id.account_addr_manager);
        account_updata = (TextView) findViewById(R.id.account_updata);
        user_headimg.setOnClickListener(this);
        account_addr_manager.setOnClickListener(this);
        account_updata.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.user_headimg:
                showPictureWindow();
                break;
            case R.id.account_addr_manager:
                // Resets the shared static flag to 0 each time, before the address manager screen
                // is started.
                CostomFlag.Address_Manager_Flag = 0;
                MyMethod.toActivity(context, Address_Manager.class);
                break;
            case R.id.account_updata:
                //修改资料
                UpAccount();
                break;
            case R.id.cancel:
                // Dismissing fires the listener set in showPictureWindow, which restores full
                // window opacity.
                popupWindow.dismiss();
                break;
            case R.id.photograph:
                // Checks the CAMERA permission for this package, and starts the capture flow only
                // when it is granted.
                if (pkgManager.checkPermission("android.permission.CAMERA", getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                    PictureUtils.PreviewImage(this, new shop.lx.sjt.lxshop.privateimage.IWxCallback() {
                        @Override
                        public void onSuccess(Object... results) {
                            // The camera callback delivers a File in results[0], unlike the album
                            // callback, which delivers a path string; the file's short name is
                            // sent as the upload filename, with the user id as a form field.
                            File file = (File) results[0];
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("uid", Constant.USER_ID);
                            MyOkHttpHelper.getInstance().PostImage("http://shop-api.example/api/user/headimg", map, file.getName(), file).excute(new MyOkHttpHelper.OkCallBack() {
                                @Override
                                public void onFailure(String msg) {
                                }

                                @Override
                                public void onResponse(String response) {
                                    // The upload response is only logged, and failures are
                                    // ignored.
                                    Log.i("Setting_Head", "message==camera==" + response);
                                }
                            });
                        }

                        @Override
                        public void onProgress(int progress) {

                        }

                        @Override
                        public void onError(int code, String message) {

                        }
                    });
                } else {
                    // Without the permission only the request is made, with request code 0;
                    // capture does not start, so the user has to tap again after granting.
                    ActivityCompat.requestPermissions((Activity) context, new String[]{"android.permission.CAMERA"}, 0);
                }
                break;
            case R.id.album:
                // Dismissed before the picker opens, so the dim is lifted first.
                popupWindow.dismiss();
                PictureUtils.getPictureFromAlbum(this, new IWxCallback() {
                    @Override
                    public void onSuccess(Object... results) {
                        Log.i("Account","var1===="+results[0]);
                        // Here results[0] is a path string; the full path is toasted, wrapped in a
                        // File and also used as the upload filename.
                        String filename = (String) results[0];
                        Toast.makeText(context, filename, Toast.LENGTH_LONG).show();
                        File file = new File(filename);
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("uid", Constant.USER_ID);
                        MyOkHttpHelper.getInstance().PostImage("http://shop-api.example/api/user/headimg", map, filename, file).excute(new MyOkHttpHelper.OkCallBack() {
                            @Override
                            public void onFailure(String msg) {

                            }

                            @Override
                            public void onResponse(String message) {
                                Log.i("AccountSetting", "message==album==" + message);
                                // The server's msg field is shown whatever the code is; a body
                                // that is not JSON, or that lacks msg, only prints a stack trace.
                                try {
                                    JSONObject jsonObject = new JSONObject(message);
                                    MyMethod.showDialog(context, jsonObject.getString("msg"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }

                    @Override
                    public void onProgress(int progress) {

                    }

                    @Override
                    public void onError(int code, String message) {

                    }
                });
                break;
        }
    }

    private void SendImage() {

    }

    public void showPictureWindow() {
        // Popup height is 331/1920 of the screen height, multiplied before dividing so integer
        // math keeps precision: a 1280px screen gives 1280*331/1920 = 220px, whereas 1280/1920
        // first would give 0.
        int screenhight = DisplayUtil.screenhightPx * 331 / 1920;
        View view = View.inflate(context, R.layout.picture_window, null);
        // Spans the full screen width and is focusable, so it takes focus while open.
        popupWindow = new PopupWindow(view, DisplayUtil.screenWidthPx, screenhight, true);
        TextView photograph = (TextView) view.findViewById(R.id.photograph);
        TextView album = (TextView) view.findViewById(R.id.album);
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        photograph.setOnClickListener(this);
        album.setOnClickListener(this);
        cancel.setOnClickListener(this);
        popupWindow.setAnimationStyle(R.style.pictrue_popup);
        // Semi-transparent black, where alpha 0xb0 is 176 of 255.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        popupWindow.setBackgroundDrawable(dw);
        // The y offset is the screen height minus the popup height, for example 1920 - 331 =
        // 1589px.
        popupWindow.showAsDropDown(view, 0, DisplayUtil.screenhightPx - screenhight);
        // Dims the activity until the popup closes; every dismissal runs the listener below, which
        // restores full opacity.
        hideWindow();
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                showWindow();
            }
        });

    }

    /**
     * Alpha is applied by reading the window attributes, changing alpha and setting them back; 0.5
     * draws the activity at half opacity.
     */
    private void hideWindow() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
    }

    private void showWindow() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1.0f;
        getWindow().setAttributes(lp);
    }

    @Override
    protected void onStart() {
        // The profile is reloaded each time the screen becomes visible, so changes made on other
        // screens show when the user returns.
        super.onStart();
        getUserInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on every resume, replacing any earlier callback; the title's action logs the
        // user out here.
        account_title.setTitleCall(new TitleCall() {
            @Override
            public void OnClassifyCheck() {
                Logout();
            }
        });

    }

    /**
     * Requests the profile for the static user id; a network failure is ignored and leaves the
     * rows unchanged.
     */
    private void getUserInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("uid", Constant.USER_ID);
        MyOkHttpHelper.getInstance().GetData("http://shop-api.example/api/personal/getuserinfo", map).excute(new MyOkHttpHelper.OkCallBack() {
            @Override
            public void onFailure(String msg) {
            }

            @Override
            public void onResponse(String message) {
                if (message != null) {
                    Log.i("Setting", "message==" + message);
                    // Any exception in this block, including a null data object, sends the user to
                    // login and closes this screen, so an unparsable response is handled like a
                    // lost session.
                    try {
                        PersonDetail person = gson.fromJson(message, PersonDetail.class);
                        if (person != null && person.getData().getUser_info() != null) {
                            account_nickname.setText(person.getData().getUser_info().getNickname());
                            account_phone.setText(person.getData().getUser_info().getMobile());
                            account_sex.setText(person.getData().getUser_info().getSex());
                            String image = person.getData().getUser_info().getUser_img();
                            // Values containing http are loaded as full URLs, and anything else is
                            // loaded as a path under the API host; a failed load shows the app
                            // logo, and the image is cropped to a circle.
                            if (image != null && image.contains("http")) {
                                Glide.with(context).load(image).transform(new GlideCircleTransform(context)).error(R.mipmap.logo).into(user_headimg);
                            } else {
                                Glide.with(context).load("http://shop-api.example/" + image).transform(new GlideCircleTransform(context)).error(R.mipmap.logo).into(user_headimg);
                            }
                        }
                    } catch (Exception e) {
                        MyMethod.toActivity(context, LoginActivity.class);
                        finish();
                    }

                }
            }
        });
    }

    /**
     * Sends the text the three rows currently show, with the user id; a dialog appears only when
     * the response code is 200, while other codes and failures pass silently.
     */
    private void UpAccount() {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", Constant.USER_ID);
        String nickname = account_nickname.getText().toString();
        String phone = account_phone.getText().toString();
        String sex = account_sex.getText().toString();
        map.put("nickname", nickname);
        map.put("mobile", phone);
        map.put("sex", sex);
        MyOkHttpHelper.getInstance().PostData("http://shop-api.example/api/user/set", map).excute(new MyOkHttpHelper.OkCallBack() {
            @Override
            public void onFailure(String msg) {

            }

            @Override
            public void onResponse(String message) {
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    if (jsonObject.getInt("code") == 200) {
                        MyMethod.showDialog(context, jsonObject.getString("msg"));

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Clears the whole login preferences file with commit, which writes synchronously, then blanks
     * the static user id and invite code and sets the home tab index to 0 before opening the home
     * screen.
     */
    private void Logout() {
        SharedPreferences shared = getSharedPreferences(Constant.SHAREDPREFERENCE_LOGIN_STATE, MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.clear();
        editor.commit();
        Constant.USER_ID="";
        Constant.INVITE="";
        CostomFlag.HomeActivityIndex=0;
        MyMethod.toActivity(context,HomeActivity2.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i("AccountSetting", "ADDRESS====" + Constant.ADDRESS);

    }
}
