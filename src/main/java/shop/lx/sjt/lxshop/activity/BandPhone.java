/*
 * Registers an account that links a third-party login (type and social_id from the intent) to a
 * phone number. getCode checks the number and asks the server for an SMS code. It then starts a
 * 60-second countdown on the code button, or shows a dialog when the server answers with the
 * "参数错误" message. The register button reads the code and password and calls BandAccount. On
 * success, BandAccount stores the user id, invite code and MD5 client id in Constant, starts the
 * chat login, calls UpAccount, saves the login state and opens HomeActivity2. The mobile number is
 * captured only by getCode, so registration uses the number from the last code request.
 */
package shop.lx.sjt.lxshop.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import shop.lx.sjt.lxshop.InterFace.DiaLogPopupCall;
import shop.lx.sjt.lxshop.JSON_object.ThreeRegister;
import shop.lx.sjt.lxshop.R;
import shop.lx.sjt.lxshop.base.MyBaseActivity;
import shop.lx.sjt.lxshop.chat.UserProfileSampleHelper;
import shop.lx.sjt.lxshop.config.Constant;
import shop.lx.sjt.lxshop.popupwindow.DialogPopup;
import shop.lx.sjt.lxshop.utils.MyMethod;
import shop.lx.sjt.lxshop.utils.MyOkHttpHelper;
import shop.lx.sjt.lxshop.utils.MyUtils;
import shop.lx.sjt.lxshop.utils.TimeCount;

public class BandPhone extends MyBaseActivity {

    private LinearLayout band_view;
    private EditText find_password_phone_edt;
    private EditText find_password_verification_edt;
    private EditText find_password_new_password_edt;
    private TextView find_password_verification_btn;
    private TextView register_btn;
    private Context context;
    /**
     * Written only in getCode, so edits to the phone field after requesting a code are not sent
     * with the registration.
     */
    private String mobile;
    private String code;
    private String password;
    private String type;//第三方登录平台类型
    private String social_id;//第三方平台登录值

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_band_phone);
        context = this;
        Init();
    }

    private void Init() {
        band_view = (LinearLayout) findViewById(R.id.band_view);
        find_password_phone_edt = (EditText) findViewById(R.id.find_password_phone_edt);
        find_password_verification_edt = (EditText) findViewById(R.id.find_password_verification_edt);
        find_password_new_password_edt = (EditText) findViewById(R.id.find_password_new_password_edt);
        find_password_verification_btn = (TextView) findViewById(R.id.find_password_verification_btn);
        register_btn = (TextView) findViewById(R.id.register_btn);

        // Both values come from the launching intent and are null when the extras are missing.
        type = getIntent().getStringExtra("type");//第三方登录平台类型
        social_id = getIntent().getStringExtra("social_id");//第三方平台登录值
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listeners are attached in onResume, so each resume installs new ones in place of the
        // previous ones.
        find_password_verification_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getCode(view);
            }
        });

        register_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getData runs first so code and password reflect the current text; mobile is not
                // re-read here.
                getData();
                BandAccount();
            }
        });
    }

    private void getData() {
        code = find_password_verification_edt.getText().toString().trim();
        password = find_password_new_password_edt.getText().toString().trim();
    }

    /**
     * 获取验证码
     *
     * @param view 用于弹出提示的视图
     */
    private void getCode(View view) {
        // Unlike the code and password, the phone text is not trimmed before it is checked and
        // sent.
        mobile = find_password_phone_edt.getText().toString();

        // An invalid number sends no request; the dialog is anchored to the tapped view instead.
        if (MyUtils.checkMobile(mobile)) {
            String url = "http://app.shop.example/api/user/sms";
            Map<String, String> map = new HashMap<>();
            map.put("mobile", mobile);
            map.put("bind", "12");
            MyOkHttpHelper.getInstance().PostData(url, map).excute(new MyOkHttpHelper.OkCallBack() {
                @Override
                public void onFailure(String message) {
                    Log.i("BandPhone", "message=fail=" + message);
                }

                @Override
                public void onResponse(String message) {
                    Log.i("BandPhone", "message=success=" + message);
                    try {
                        // If the body is not JSON or has no "msg" key, the JSONException is
                        // printed and neither the dialog nor the countdown runs.
                        JSONObject jsonObject = new JSONObject(message);
                        String msg = jsonObject.getString("msg");
                        // The server's "参数错误" message is shown as the number already being
                        // registered, and no countdown starts.
                        if (msg.equals("参数错误")) {
                            DialogPopup.ShowDialog(context, band_view, "提示信息", "该用户名已注册", new DiaLogPopupCall() {
                                @Override
                                public void ok() {

                                }
                            });
                        } else {
                            // The timer gets a 60000 ms total, a 1000 ms interval and the code
                            // button.
                            TimeCount timeCount = new TimeCount(60000, 1000, find_password_verification_btn);
                            timeCount.start();// 开始计时
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            DialogPopup.ShowDialog(context, view, "提示信息", "请输入正确电话号码", new DiaLogPopupCall() {
                @Override
                public void ok() {

                }
            });
        }
    }


    private void BandAccount() {
        String url = "https://app.shop.example//api/auth/social/register";
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("password", password);
        map.put("captcha", code);
        map.put("type", type);
        map.put("social_id", social_id);
        // The log lists every request parameter except the password.
        Log.i("BandPhone", "此时的参数" +
                "mobile==" + mobile + "\n" +
                "captcha==" + code + "\n" +
                "type==" + type + "\n" +
                "social_id==" + social_id
        );

        MyOkHttpHelper.getInstance().PostData(url, map).excute(new MyOkHttpHelper.OkCallBack() {
            @Override
            public void onFailure(String message) {
                Log.i("gl", "三方注册失败" + message);
            }

            @Override
            public void onResponse(String message) {
                Log.i("BandPhone", "三方注册返回成功" + message);
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    String responseCode = jsonObject.getString("code");

                    // The code is compared as a string. org.json's getString turns a numeric 200
                    // into "200", so a number or a string both match.
                    if ("200".equals(responseCode)) {

                        Gson gson = new Gson();
                        ThreeRegister lxUserBean = gson.fromJson(message, ThreeRegister.class);
                        if (lxUserBean != null) {
                            // Registration proceeds only when both the code is "200" and the
                            // message is exactly "注册成功"; otherwise nothing happens and the screen
                            // stays open.
                            if ("注册成功".equals(lxUserBean.getMsg())) {
                                //注册信息
                                Constant.USER_ID = lxUserBean.getData().getUser_id() + "";
                                //邀请码
                                Constant.INVITE = lxUserBean.getData().getInvitecode();
                                // The client value is the MD5 of the user id string, so it has to
                                // be computed after USER_ID is set.
                                String md5 = MyUtils.stringToMD5(Constant.USER_ID);
                                Constant.CLIENT = md5;
                                Log.i("BandPhone", "Constant.USER_ID==" + Constant.USER_ID);

                                //聊天模块登录
                                UserProfileSampleHelper.startLogin(context);
                                //修改用户信息
                                UpAccount();
                                // Runs after the Constant fields are filled, so the saved state
                                // includes the new user id and invite code.
                                MyUtils.SaveLoginState(context);
                                MyMethod.toActivity(context, HomeActivity2.class);
                                finish();
                            }
                        }
                    } else {
                        // Any non-"200" code shows the server's message in a dialog, which also
                        // throws if "msg" is missing.
                        MyMethod.showDialog(context, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Posts the profile fields held in Constant (USER_NAME, Phone, SEX) under the id that
     * BandAccount just stored. BandAccount must therefore set Constant.USER_ID before calling
     * this.
     */
    private void UpAccount() {
        String url = "http://app.shop.example/api/user/set";
        Map<String, String> map = new HashMap<>();
        map.put("user_id", Constant.USER_ID);
        String nickname = Constant.USER_NAME;
        String phone = Constant.Phone;
        String sex = Constant.SEX;
        map.put("nickname", nickname);
        map.put("mobile", phone);
        map.put("sex", sex);
        MyOkHttpHelper.getInstance().PostData(url, map).excute(new MyOkHttpHelper.OkCallBack() {
            @Override
            public void onFailure(String message) {

            }

            @Override
            public void onResponse(String message) {
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    int code = jsonObject.getInt("code");
                    // Here the code is read with getInt, so only a numeric or numeric-string 200
                    // shows the message dialog.
                    if (code == 200) {
                        MyMethod.showDialog(context, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
