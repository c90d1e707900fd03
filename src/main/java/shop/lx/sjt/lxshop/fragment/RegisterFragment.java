/*
 * Handles sign-up by collecting phone, SMS code, invite code and password from four LoginInputView
 * fields and posting them to the register endpoint. The SMS button is wired in onResume and asks
 * the server to send a code once the phone number passes MyUtils.checkMobile. A successful
 * registration fills the static Constant user fields, starts the chat login, saves the login state
 * and closes the host activity. The login row switches LoginActivity's pager instead.
 */
package shop.lx.sjt.lxshop.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import shop.lx.sjt.lxshop.InterFace.DiaLogPopupCall;
import shop.lx.sjt.lxshop.JSON_object.RegisterUserInfo;
import shop.lx.sjt.lxshop.R;
import shop.lx.sjt.lxshop.activity.LoginActivity;
import shop.lx.sjt.lxshop.chat.UserProfileSampleHelper;
import shop.lx.sjt.lxshop.config.Constant;
import shop.lx.sjt.lxshop.costomview.LoginInputView;
import shop.lx.sjt.lxshop.popupwindow.DialogPopup;
import shop.lx.sjt.lxshop.utils.MyMethod;
import shop.lx.sjt.lxshop.utils.MyOkHttpHelper;
import shop.lx.sjt.lxshop.utils.MyUtils;
import shop.lx.sjt.lxshop.utils.TimeCount;

public class RegisterFragment extends Fragment implements View.OnClickListener {
    private LoginInputView register_phone, register_code, register_invite, register_password;
    private RelativeLayout register_login_rl;
    private TextView register;
    private View register_view;
    /**
     * Filled from the inputs on each Register call, so they hold the values of the last attempt.
     */
    private String mobile, code, password;
    private String invite;
    private Context context;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is kept because the SMS reply shows its dialog anchored to it.
        register_view = inflater.inflate(R.layout.registerfragment, container, false);
        register_phone = register_view.findViewById(R.id.register_phone);
        register_code = register_view.findViewById(R.id.register_code);
        register_invite = register_view.findViewById(R.id.register_invite);
        register_password = register_view.findViewById(R.id.register_password);
        register_login_rl = register_view.findViewById(R.id.register_login_rl);
        register = register_view.findViewById(R.id.register);
        register_login_rl.setOnClickListener(this);
        register.setOnClickListener(this);
        return register_view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the code button's listener on each resume; setOnClickListener replaces the previous
        // one, so a single handler stays attached.
        register_code.getCode().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is read at click time, so edits made after an earlier request are
                // picked up.
                final String mobile = register_phone.getETText().toString();
                if (MyUtils.checkMobile(mobile)) {
                    Map<String, String> map = new HashMap<>();
                    map.put("mobile", mobile);
                    MyOkHttpHelper.getInstance().PostData("http://shop-backend.example/api/user/sms", map)
                            .excute(new MyOkHttpHelper.OkCallBack() {
                                @Override
                                public void onFailure(String message) {
                                    Log.i("Register", "message=fail=" + message);
                                }

                                @Override
                                public void onResponse(String message) {
                                    Log.i("Register", "message=success=" + message);
                                    try {
                                        JSONObject jsonObject = new JSONObject(message);
                                        String msg = jsonObject.getString("msg");
                                        // A reply msg of "参数错误" is treated as an already
                                        // registered number: the dialog says so and no countdown
                                        // starts.
                                        if (msg.equals("参数错误")) {
                                            DialogPopup.ShowDialog(context, register_view, "提示信息"
                                                    , "该用户名已注册", new DiaLogPopupCall() {
                                                        @Override
                                                        public void ok() {

                                                        }
                                                    });

                                        } else {
                                            // Any other msg starts a TimeCount on the code button
                                            // with 60000 ms total and a 1000 ms step.
                                            new TimeCount(60000, 1000, register_code.getCode()).start();
                                        }
                                    } catch (JSONException e) {
                                        // A reply that is not JSON, or that has no "msg" string,
                                        // is only logged.
                                        e.printStackTrace();
                                    }
                                }
                            });
                } else {
                    // An invalid number sends no request and shows the dialog anchored to the
                    // clicked button.
                    DialogPopup.ShowDialog(context, v, "提示信息"
                            , "请输入正确电话号码", new DiaLogPopupCall() {
                                @Override
                                public void ok() {

                                }
                            });
                }

            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_login_rl:
                // Switches the static pager held by LoginActivity to page 1.
                LoginActivity.login_vp.setCurrentItem(1);
                break;
            case R.id.register:
                Register();
                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure: empty phone, empty code, empty password,
     * then a password under 8 characters. For example, "abc1234" (7 characters) gets the
     * real-password toast, while "abc12345" (8 characters) is sent. The invite code may be empty
     * and is sent as it is.
     */
    private void Register() {
        mobile = register_phone.getETText().toString();
        code = register_code.getETText().toString();
        invite = register_invite.getETText().toString();
        password = register_password.getETText().toString();
        if (mobile.equals("")) {
            MyMethod.showToast(context, R.string.input_phone);
        } else if (code.equals("")) {
            MyMethod.showToast(context, R.string.input_code);
        } else if (password.equals("")) {
            MyMethod.showToast(context, R.string.input_password);
        } else if (password.length() < 8) {
            MyMethod.showToast(context, R.string.input_real_password);
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("mobile", mobile);
            map.put("password", password);
            map.put("captcha", code);
            map.put("invitecode", invite);
            MyOkHttpHelper.getInstance().PostData("https://shop-backend.example/api/auth/register", map)
                    .excute(new MyOkHttpHelper.OkCallBack() {
                        @Override
                        public void onFailure(String message) {
                            Log.i("Register", "register=fail=" + message);
                        }

                        @Override
                        public void onResponse(String message) {
                            Log.i("Register", "register=success=" + message);
                            // A null body skips everything, leaving the user on this screen.
                            if (message != null) {
                                Gson gson = new Gson();
                                RegisterUserInfo userInfo = gson.fromJson(message, RegisterUserInfo.class);
                                // When the reply carries no data, its msg is shown as a toast and
                                // nothing is stored.
                                if (userInfo.getData() == null) {
                                    MyMethod.showToast(context, userInfo.getMsg());
                                    return;
                                }
                                String user_id = userInfo.getData().getUser_id();
                                String username = userInfo.getData().getUsername();
                                String invitecode = userInfo.getData().getInvitecode();
                                Constant.USER_ID = user_id;
                                Constant.USER_NAME = username;
                                Constant.INVITE = invitecode;
                                // CLIENT is the MD5 of USER_ID, so USER_ID has to be assigned
                                // first.
                                Constant.CLIENT = MyUtils.stringToMD5(Constant.USER_ID);
                                UserProfileSampleHelper.startLogin(context);
                                // Saves the login state before the host is closed on the next
                                // line. context came from getActivity, which is what lets the cast
                                // to Activity hold.
                                MyUtils.SaveLoginState(context);
                                ((Activity) context).finish();
                            }
                        }
                    });
        }
    }
}
