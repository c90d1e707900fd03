/*
 * Shows the user's daily sign-in records, bean total and sign-in sequence, and lets the user sign
 * in once a day. Init binds the views, attaches an empty adapter, wires the button to GetSignIn
 * and starts GetList right away. Both requests post Constant.USER_ID. Each parses its reply into a
 * Commission and feeds the same adapter, bean label and SignInView. The shared gson field must
 * exist before either callback runs.
 */
package shop.lx.sjt.lxshop.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import shop.lx.sjt.lxshop.JSON_object.Commission;
import shop.lx.sjt.lxshop.R;
import shop.lx.sjt.lxshop.adapter.CommissionAdapter;
import shop.lx.sjt.lxshop.base.MyBaseActivity;
import shop.lx.sjt.lxshop.config.Constant;
import shop.lx.sjt.lxshop.costomview.SignInView;
import shop.lx.sjt.lxshop.utils.MyMethod;
import shop.lx.sjt.lxshop.utils.MyOkHttpHelper;

public class SignInActitvy extends MyBaseActivity {

    private Button qiandao;
    private SignInView signin_circle;
    private Context context;
    private TextView my_beans;
    private CommissionAdapter adapter;
    private List<Commission.DataBean.RecordsBean> list_com;
    private ListView signin_lv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in_actitvy);
        context = this;
        // Created before Init because the GetList callback started inside Init reads this field.
        gson = new Gson();
        Init();
    }

    private void Init() {

        my_beans = (TextView) findViewById(R.id.my_beans);

        signin_circle = (SignInView) findViewById(R.id.signin_circle);

        qiandao = (Button) findViewById(R.id.qiandao);

        signin_lv = (ListView) findViewById(R.id.signin_lv);
        // The adapter starts with a null list and is filled later through UpData once records
        // arrive.
        adapter = new CommissionAdapter(context, null);
        signin_lv.setAdapter(adapter);
        qiandao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                GetSignIn();
            }
        });
        // Loading at startup lets the button be disabled when today's record already exists.
        GetList();
    }

    private void GetList() {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", Constant.USER_ID);
        MyOkHttpHelper.getInstance().PostData("http://app.shop.example/api/AndroidSign", map).excute(new MyOkHttpHelper.OkCallBack() {
            @Override
            public void onFailure(String message) {

            }

            @Override
            public void onResponse(String message) {
                Log.i("SignIn", "message==" + message);
                Commission com = gson.fromJson(message, Commission.class);
                if (com.getData() != null) {
                    // With no records the list stays empty and the button stays enabled, but the
                    // bean total and sequence below are still applied.
                    if (com.getData().getRecords() != null && com.getData().getRecords().size() != 0) {
                        list_com = com.getData().getRecords();
                        adapter.UpData(list_com);
                        // The first record is taken as the latest. Both sides are cut to
                        // yyyy-MM-dd, so a record made at 08:15 and a check at 21:40 on the same
                        // day give equal strings and the button is locked.
                        String time = MyMethod.getDateTimeByMillisecond(list_com.get(0).getCreate_time(), "yyyy-MM-dd");
                        String currenttime = MyMethod.getCurrentDate(System.currentTimeMillis(), "yyyy-MM-dd");
                        if (time.equals(currenttime)) {
                            qiandao.setText("已签到");
                            // Blocks further taps so the sign-in request is not repeated for the
                            // day.
                            qiandao.setClickable(false);

                        }
                    }
                    my_beans.setText(com.getData().getTotalbeans());
                    signin_circle.setX(com.getData().getSequence());
                }

            }
        });
    }

    private void GetSignIn() {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", Constant.USER_ID);
        MyOkHttpHelper.getInstance().PostData("http://app.shop.example/api/AndroidSigning", map).excute(new MyOkHttpHelper.OkCallBack() {
            @Override
            public void onFailure(String message) {

            }

            @Override
            public void onResponse(String message) {
                Log.i("SignIn", "message=11111=" + message);
                String result = null;
                try {
                    // If the body is not JSON or has no msg field, result stays null and neither
                    // branch below runs.
                    result = (new JSONObject(message)).getString("msg");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The sign-in-failed message is shown to the user as already signed in. Only "ok"
                // refreshes the screen, and any other msg is ignored.
                if ("签到失败".equals(result))
                    MyMethod.showToast(context, "已签到");
                else if ("ok".equals(result)) {
                    // A successful sign-in reply has the same shape as the list reply, so it
                    // updates the same views as GetList.
                    Commission com = gson.fromJson(message, Commission.class);
                    list_com = com.getData().getRecords();
                    list_com = com.getData().getRecords();
                    adapter.UpData(list_com);
                    my_beans.setText(com.getData().getTotalbeans());
                    signin_circle.setX(com.getData().getSequence());

                }
            }
        });
    }

    /**
     * Shared by both request callbacks and assigned in onCreate.
     */
    private Gson gson;


}
