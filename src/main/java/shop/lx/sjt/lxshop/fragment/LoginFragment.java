/*
 * Login page offering three paths that end the same way: the phone form, QQ and Weibo. Each path
 * posts to the back end through MyOkHttpHelper and hands the answer to SaveLogin. SaveLogin fills
 * the Constant login fields, starts the chat login, persists the state and finishes the hosting
 * activity. A social login that fails, or whose answer holds no user, opens BandPhone with the
 * social type and id. The getters give the hosting activity the Tencent instance, QQ listener and
 * SsoHandler.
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
import android.widget.TextView;

import com.google.gson.Gson;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import shop.lx.sjt.lxshop.JSON_object.RegisterUserInfo;
import shop.lx.sjt.lxshop.R;
import shop.lx.sjt.lxshop.activity.BandPhone;
import shop.lx.sjt.lxshop.activity.LoginActivity;
import shop.lx.sjt.lxshop.chat.UserProfileSampleHelper;
import shop.lx.sjt.lxshop.config.Constant;
import shop.lx.sjt.lxshop.costomview.LoginInputView;
import shop.lx.sjt.lxshop.utils.MyMethod;
import shop.lx.sjt.lxshop.utils.MyOkHttpHelper;
import shop.lx.sjt.lxshop.utils.MyUtils;

/**
 * Page 1 of LoginActivity: phone/password login, QQ and Weibo login, links to forgot (0) and register (2).
 */
public class LoginFragment extends Fragment implements View.OnClickListener {
    private LoginInputView login_phone, login_password;
    private View login_view;
    private Context context;
    /**
     * Both stay null until the matching button is tapped, so callers of the getters must allow for
     * null.
     */
    private Tencent mTencent;
    private SsoHandler mSsoHandler;

    // QQ answers with a JSONObject holding "openid".
    private IUiListener qqLoginListtenr = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            Log.i("Login", "qq=" + o);
            // The openid is posted as the social_id with type "qq".
            SocialLogin("qq", ((JSONObject) o).optString("openid"));
        }

        @Override
        public void onError(UiError uiError) {
            MyMethod.showToast(context, "QQ登录失败");
        }

        // Cancelling leaves the page as it is, with no message.
        @Override
        public void onCancel() {
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        login_view = inflater.inflate(R.layout.loginfragment, container, false);
        login_phone = login_view.findViewById(R.id.login_phone);
        login_password = login_view.findViewById(R.id.login_password);
        // One listener serves all five buttons; onClick tells them apart by view id.
        int[] ids = {R.id.login_btn, R.id.login_forget, R.id.login_register, R.id.login_qq, R.id.login_weibo};
        for (int id : ids) {
            login_view.findViewById(id).setOnClickListener(this);
        }
        return login_view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // context is set only here, so clicks and callbacks rely on the fragment being attached;
        // SaveLogin also casts it to Activity.
        context = getActivity();
    }

    public Tencent getmTencent() {
        return mTencent;
    }

    public IUiListener getQqLoginListtenr() {
        return qqLoginListtenr;
    }

    public SsoHandler getSsoHandler() {
        return mSsoHandler;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn:
                Login();
                break;
            case R.id.login_forget:
                // Switches LoginActivity's static pager directly; pages 0 and 2 are the forgot and
                // register pages.
                LoginActivity.login_vp.setCurrentItem(0);
                break;
            case R.id.login_register:
                LoginActivity.login_vp.setCurrentItem(2);
                break;
            case R.id.login_qq:
                // A new Tencent instance is made on each tap, replacing the one the getter
                // returns.
                mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context.getApplicationContext());
                mTencent.login(getActivity(), "all", qqLoginListtenr);
                break;
            case R.id.login_weibo:
                mSsoHandler = new SsoHandler(getActivity());
                mSsoHandler.authorize(new WeiboAuthListener() {
                    @Override
                    public void onComplete(Bundle values) {
                        // The Weibo "uid" becomes the social_id with type "weibo".
                        SocialLogin("weibo", values.getString("uid"));
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                break;
        }
    }

    private void Login() {
        String mobile = login_phone.getETText();
        String password = login_password.getETText();
        // Checks run in order and stop at the first problem: empty phone, empty password, then a
        // password under 8 characters; "abc12345" passes and "abc1234" is refused.
        if (mobile.equals("")) {
            MyMethod.showToast(context, R.string.input_phone);
        } else if (password.equals("")) {
            MyMethod.showToast(context, R.string.input_password);
        } else if (password.length() < 8) {
            MyMethod.showToast(context, R.string.input_real_password);
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("mobile", mobile);
            map.put("password", password);
            MyOkHttpHelper.getInstance().PostData("http://app.shop.example/api/auth/login", map)
                    .excute(new MyOkHttpHelper.OkCallBack() {
                        @Override
                        public void onFailure(String message) {
                            Log.i("Login", "login=fail=" + message);
                            // A network failure and a wrong password show the same message.
                            MyMethod.showToast(context, "手机号或密码错误");
                        }

                        @Override
                        public void onResponse(String message) {
                            Log.i("Login", "login=success=" + message);
                            // An answer that holds no user counts as a failed login.
                            if (!SaveLogin(message)) {
                                MyMethod.showToast(context, "手机号或密码错误");
                            }
                        }
                    });
        }
    }

    /**
     * A bound social account logs in; one the back end does not know (non-200) goes to BandPhone.
     */
    private void SocialLogin(final String type, final String social_id) {
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("social_id", social_id);
        MyOkHttpHelper.getInstance().PostData("http://app.shop.example/api/auth/social/login", map)
                .excute(new MyOkHttpHelper.OkCallBack() {
                    @Override
                    public void onFailure(String message) {
                        Log.i("Login", "social=fail=" + message);
                        // A failed request is treated like an unknown account and also goes to
                        // binding.
                        toBand(type, social_id);
                    }

                    @Override
                    public void onResponse(String message) {
                        Log.i("Login", "social=success=" + message);
                        if (!SaveLogin(message)) {
                            toBand(type, social_id);
                        }
                    }
                });
    }

    private void toBand(String type, String social_id) {
        MyMethod.toActivity(context, BandPhone.class, new String[]{"type", "social_id"}, new String[]{type, social_id});
    }

    /**
     * Stores the login the way RegisterFragment does and closes LoginActivity; false when the answer holds no user.
     */
    private boolean SaveLogin(String message) {
        // A null message gives false without parsing.
        RegisterUserInfo userInfo = message == null ? null : new Gson().fromJson(message, RegisterUserInfo.class);
        if (userInfo == null || userInfo.getData() == null) {
            return false;
        }
        Constant.USER_ID = userInfo.getData().getUser_id();
        Constant.USER_NAME = userInfo.getData().getUsername();
        Constant.INVITE = userInfo.getData().getInvitecode();
        // CLIENT is derived from USER_ID by MyUtils.stringToMD5 and must be set before startLogin,
        // which passes it as the chat password.
        Constant.CLIENT = MyUtils.stringToMD5(Constant.USER_ID);
        // startLogin returns at once if USER_ID is empty, so the chat login starts only with an id
        // from the answer.
        UserProfileSampleHelper.startLogin(context);
        MyUtils.SaveLoginState(context);
        ((Activity) context).finish();
        // true only after the host has been asked to finish, so callers show no error.
        return true;
    }
}
