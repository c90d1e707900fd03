/*
 * Password-reset screen hosted in LoginActivity's static pager, login_vp. The code button that
 * forget_code exposes through getCode checks the phone number with MyUtils.checkMobile. It then
 * starts a 60-second countdown on that button and asks the server to send a code. Submitting
 * checks the phone, code and new password in order, then POSTs all three. A reply whose msg is
 * "success" moves the pager to page 1, the same page the login view opens.
 */
package shop.lx.sjt.lxshop.fragment;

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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import shop.lx.sjt.lxshop.InterFace.DiaLogPopupCall;
import shop.lx.sjt.lxshop.R;
import shop.lx.sjt.lxshop.activity.LoginActivity;
import shop.lx.sjt.lxshop.costomview.LoginInputView;
import shop.lx.sjt.lxshop.popupwindow.DialogPopup;
import shop.lx.sjt.lxshop.utils.MyMethod;
import shop.lx.sjt.lxshop.utils.MyOkHttpHelper;
import shop.lx.sjt.lxshop.utils.MyUtils;
import shop.lx.sjt.lxshop.utils.TimeCount;

public class ForgetFragment extends Fragment implements View.OnClickListener{
    private RelativeLayout login;
    /**
     * Custom input rows: getETText returns the typed text, and forget_code also exposes its
     * send-code button through getCode.
     */
    private LoginInputView forget_phone,forget_code,forget_password;
    private TextView forget_find;
    /**
     * Filled from the inputs on each submit, so they always hold the values from the latest
     * attempt.
     */
    private String phone,code,password;
    private View view;
    private Context context;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.forgetfragment,container,false);
        login=(RelativeLayout)view.findViewById(R.id.login);
        forget_phone=(LoginInputView) view.findViewById(R.id.forget_phone);
        forget_code=(LoginInputView)view.findViewById(R.id.forget_code);
        forget_password=(LoginInputView)view.findViewById(R.id.forget_password);
        forget_find=(TextView) view.findViewById(R.id.forget_find);
        login.setOnClickListener(this);
        forget_find.setOnClickListener(this);
        return view;
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context=getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
         // Attached in onResume; setOnClickListener replaces the previous listener, so repeated
         // resumes do not stack handlers.
         forget_code.getCode().setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 // The number is read at click time, so the request uses whatever is typed when
                 // the button is pressed.
                 final String mobile=forget_phone.getETText().toString();
                 if(MyUtils.checkMobile(mobile)){
                     //发送手机号码给服务器，发送验证码
                     new TimeCount(60*1000L,1000L, forget_code.getCode()).start();
                     Map<String,String> map=new HashMap<>();
                     map.put("mobile",mobile);
                     MyOkHttpHelper.getInstance().GetData("http://app.shop.example/api/personal/getcode",map).excute(new MyOkHttpHelper.OkCallBack() {
                         @Override
                         public void onFailure(String message) {
                             Log.i("Forget","message=fail="+message);
                             // A failed request shows its message as a toast. A response is only
                             // logged, and its body is not checked.
                             MyMethod.showToast(context,message);
                         }

                         @Override
                         public void onResponse(String message) {
                             Log.i("Forget","message=success="+message);
                         }
                     });

                 }else {
                     //提示弹窗
                     DialogPopup.ShowDialog(context, view, "提示信息", "请输入正确电话号码", new DiaLogPopupCall() {
                         // The invalid-number popup is purely informational; pressing ok does
                         // nothing further.
                         @Override
                         public void ok() {

                         }
                     });
                 }
             }
         });
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.login:
                // Jumps the static pager in LoginActivity to page 1, the page a successful reset
                // also opens.
                LoginActivity.login_vp.setCurrentItem(1);
                break;
             case R.id.forget_find:
                 FindPassword();
                 break;
        }
    }
    private void FindPassword() {
        phone=forget_phone.getETText().toString();
        code=forget_code.getETText().toString();
        password=forget_password.getETText().toString();
        // The checks run in order and report only the first problem; with a phone filled in but
        // the code and password empty, only the input_code toast appears.
        if (phone.equals("")){
            MyMethod.showToast(context,R.string.input_phone);
        } else if (code.equals("")){
            MyMethod.showToast(context,R.string.input_code);
        } else if (password.equals("")){
            MyMethod.showToast(context,R.string.input_password);
        } else if (password.length()<8){
            MyMethod.showToast(context,R.string.input_real_password);
        }else {
            Map<String ,String> map= new HashMap<>();
            map.put("mobile",phone);
            map.put("code",code);
            map.put("password",password);
            // The phone, code and new password are sent together as one POST; this request only
            // runs once every check above has passed.
            MyOkHttpHelper.getInstance().PostData("https://app.shop.example/api/personal/forgetpassword",map).excute(new MyOkHttpHelper.OkCallBack() {
                @Override
                public void onFailure(String message) {
                    Log.i("Forget","find=fail="+message);
                }
                @Override
                public void onResponse(String message) {
                    Log.i("Forget","find=success="+message);
                    // Only a msg of exactly "success" changes the page; any other msg, or a reply
                    // that is not JSON, leaves the form as it is.
                    try {
                        JSONObject jsonObject=new JSONObject(message);
                        String msg=jsonObject.getString("msg");
                        if(msg.equals("success")){
                            LoginActivity.login_vp.setCurrentItem(1);
                        }
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
