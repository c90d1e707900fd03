/*
 * Personal centre screen: shows the user's profile, order counts and account figures, and opens
 * other screens on tap. onCreateView binds the views and makes this fragment their shared click
 * listener. onActivityCreated sets up context and the Gson parser. Each onResume fetches the user
 * info and, when the reply's msg is "success", fills the views and copies the commission figures
 * into Constant. onClick starts the target activity and, for the order and record screens, stores
 * a tab index in CostomFlag. The customer service item first asks for CALL_PHONE, and the answer
 * arrives in onRequestPermissionsResult.
 */
package shop.lx.sjt.lxshop.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import shop.lx.sjt.lxshop.JSON_object.PersonDetail;
import shop.lx.sjt.lxshop.R;
import shop.lx.sjt.lxshop.activity.AccountSetting;
import shop.lx.sjt.lxshop.activity.CouponsActivity;
import shop.lx.sjt.lxshop.activity.MyCommission;
import shop.lx.sjt.lxshop.activity.MyGreenBean;
import shop.lx.sjt.lxshop.activity.MyOrder;
import shop.lx.sjt.lxshop.activity.MyRecord;
import shop.lx.sjt.lxshop.activity.SignInActitvy;
import shop.lx.sjt.lxshop.chat.UserProfileSampleHelper;
import shop.lx.sjt.lxshop.config.Constant;
import shop.lx.sjt.lxshop.config.CostomFlag;
import shop.lx.sjt.lxshop.costomview.CostemHeadImage;
import shop.lx.sjt.lxshop.costomview.PersonItem1;
import shop.lx.sjt.lxshop.costomview.PersonItem2;
import shop.lx.sjt.lxshop.updata.UpDataActivity;
import shop.lx.sjt.lxshop.utils.MyMethod;
import shop.lx.sjt.lxshop.utils.MyOkHttpHelper;
import shop.lx.sjt.lxshop.utils.MyUtils;

/**
 * 个人中心
 */

public class PersonCenterFragment2 extends Fragment implements View.OnClickListener {
    private View view;
    private CostemHeadImage personcenterhead;//头像
    private TextView personName;//姓名
    ///////////////////////////////第一行
    private TextView history_tv;//我的足迹
    private TextView follow_tv;//我的关注
    private TextView setting_tv;//账号设置
    ///////////////////////////////第二行
    private TextView sell_tv;//我的发售
    private TextView version_tv;//版本检测
    private TextView service_tv;//客服中心
    ///////////////////////////////第三行
    private PersonItem1 wait_pay;//待付款
    private PersonItem1 success_pay;//待发货
    private PersonItem1 all_order;//全部订单
    private PersonItem1 link_service;//链里客服
    ///////////////////////////////第四行
    private PersonItem2 my_commission;//我的佣金
    private PersonItem2 my_coupon;//我的优惠券
    private PersonItem2 my_lvdou;//我的绿豆
    private PersonItem2 my_sign_in;//每日签到
    ///////////////////////////////
    private Context context;
    private Gson gson;
    /**
     * Request code for the CALL_PHONE request; onRequestPermissionsResult acts only on results
     * that carry this code.
     */
    private final int PHONE = 400;//电话权限请求码


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.personcenterfragment2, container, false);
        personcenterhead = (CostemHeadImage) view.findViewById(R.id.personcenterhead);
        personName = (TextView) view.findViewById(R.id.personName);
        history_tv = (TextView) view.findViewById(R.id.history_tv);
        follow_tv = (TextView) view.findViewById(R.id.follow_tv);
        setting_tv = (TextView) view.findViewById(R.id.setting_tv);
        sell_tv = (TextView) view.findViewById(R.id.sell_tv);
        version_tv = (TextView) view.findViewById(R.id.version_tv);
        service_tv = (TextView) view.findViewById(R.id.service_tv);
        wait_pay = (PersonItem1) view.findViewById(R.id.wait_pay);
        success_pay = (PersonItem1) view.findViewById(R.id.success_pay);
        all_order = (PersonItem1) view.findViewById(R.id.all_order);
        link_service = (PersonItem1) view.findViewById(R.id.link_service);
        my_commission = (PersonItem2) view.findViewById(R.id.my_commission);
        my_coupon = (PersonItem2) view.findViewById(R.id.my_coupon);
        my_lvdou = (PersonItem2) view.findViewById(R.id.my_lvdou);
        my_sign_in = (PersonItem2) view.findViewById(R.id.my_sign_in);

        // Each clickable item shares this fragment as its listener, and onClick tells them apart
        // by view id. The avatar and name views get no listener.
        history_tv.setOnClickListener(this);
        follow_tv.setOnClickListener(this);
        setting_tv.setOnClickListener(this);
        sell_tv.setOnClickListener(this);
        service_tv.setOnClickListener(this);

        wait_pay.setOnClickListener(this);
        success_pay.setOnClickListener(this);
        all_order.setOnClickListener(this);
        link_service.setOnClickListener(this);

        my_commission.setOnClickListener(this);
        my_coupon.setOnClickListener(this);
        my_lvdou.setOnClickListener(this);
        my_sign_in.setOnClickListener(this);
        version_tv.setOnClickListener(this);

        // Runs after every view is found, so that the AutoLayout helper can resize the whole
        // inflated tree.
        AutoUtils.autoSize(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        // The response callback parses with gson and shows results through context. Both are set
        // here, and onActivityCreated runs before the first onResume fires the request.
        gson = new Gson();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the order or settings screens refreshes the
        // counts shown.
        GetUserInfo();
    }

    /***显示用户信息*/
    private void GetUserInfo() {
        Map<String, String> map = new HashMap<>();
        // The request is keyed by the user id held in Constant.USER_ID.
        map.put("uid", Constant.USER_ID);
        MyOkHttpHelper.getInstance().GetData("http://app.shop.example/api/personal/getuserinfo", map).excute(new MyOkHttpHelper.OkCallBack() {
            @Override
            public void onFailure(String message) {

            }

            @Override
            public void onResponse(String message) {
                Log.i("PersonCenterFragment", "message==s=" + message);
                if (message != null) {
                    String result = null;
                    try {
                        // msg is checked before the full parse. If the text is not a JSON object,
                        // result stays null and nothing below runs.
                        result = new JSONObject(message).getString("msg");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if ("success".equals(result)) {

                        // The whole reply is mapped onto PersonDetail only after msg equals
                        // "success".
                        PersonDetail person = gson.fromJson(message, PersonDetail.class);

                        // The commission figures are written to the shared Constant fields before
                        // MyUtils.SaveUserInfo is called, and my_commission shows the same value
                        // below.
                        Constant.Commission = person.getData().getUser_info().getCommission();//佣金
                        Constant.Commission_Free = person.getData().getUser_info().getCommission_freeze();
                        MyUtils.SaveUserInfo(context);
                        personName.setText(person.getData().getUser_info().getNickname());
                        personcenterhead.setHeadImage(person.getData().getUser_info().getUser_img());//头像
                        wait_pay.setNum(person.getData().getOrder().getOrdernotpaye() + "");//待付款
                        all_order.setNum(person.getData().getOrder().getOrederall() + "");//总的
                        // The awaiting-shipment count is all orders minus unpaid ones. For
                        // example, 10 orders with 3 unpaid shows 7.
                        success_pay.setNum((person.getData().getOrder().getOrederall() - person.getData().getOrder().getOrdernotpaye()) + "");//待发货
                        my_commission.setNum(Constant.Commission);//佣金
                        my_coupon.setNum(person.getData().getUser_info().getFavnums() + "");//优惠券
                        my_lvdou.setNum(person.getData().getUser_info().getBean_nums());//绿豆
                        my_sign_in.setNum(person.getData().getUser_info().getSequence());//签到

                    }


                }

            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            /***我的订单*/
            case R.id.wait_pay://待付款
                MyMethod.toActivity(context, MyOrder.class);
                // MyOrderIndex picks the order tab: 0 for unpaid, 1 for awaiting shipment and 2
                // for all orders.
                CostomFlag.MyOrderIndex = 0;
                break;
            case R.id.success_pay://待发货
                MyMethod.toActivity(context, MyOrder.class);
                CostomFlag.MyOrderIndex = 1;
                break;
            case R.id.all_order://全部订单
                MyMethod.toActivity(context, MyOrder.class);
                CostomFlag.MyOrderIndex = 2;
                break;
            case R.id.link_service://链里客服
                UserProfileSampleHelper.startKeFu(context);
                break;

            /***其他*/
            case R.id.my_commission://我的佣金
                MyMethod.toActivity(context, MyCommission.class);
                break;
            case R.id.my_coupon://我的优惠券
                MyMethod.toActivity(context, CouponsActivity.class);
                break;
            case R.id.my_lvdou://我的绿豆
                MyMethod.toActivity(context, MyGreenBean.class);
                break;
            case R.id.my_sign_in://今日签到
                MyMethod.toActivity(context, SignInActitvy.class);
                break;

            /***第一行*/
            case R.id.history_tv://我的足迹
                MyMethod.toActivity(context, MyRecord.class);
                // MyRecordIndex picks the record tab: 0 here for footprints, 1 for follows and 2
                // for sales.
                CostomFlag.MyRecordIndex = 0;
                break;
            case R.id.follow_tv://我的关注
                MyMethod.toActivity(context, MyRecord.class);
                CostomFlag.MyRecordIndex = 1;
                break;
            case R.id.setting_tv://帐号设置
                MyMethod.toActivity(context, AccountSetting.class);
                break;

            /***第二行*/
            case R.id.sell_tv://我的发售
                MyMethod.toActivity(context, MyRecord.class);
                CostomFlag.MyRecordIndex = 2;
                break;

            case R.id.service_tv://客服中心
                // Below Android 6.0 there are no runtime permissions, so the call is placed
                // directly.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (context.checkSelfPermission(Manifest.permission.CALL_PHONE)!=PackageManager.PERMISSION_GRANTED)
                    {
                        // The request goes through the fragment, so the answer comes back to its
                        // onRequestPermissionsResult below.
                        requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, PHONE);
                        ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.READ_CONTACTS);
                    }else{
                        MyMethod.CallPhone(context,"027-12345678");
                    }
                }else{
                    MyMethod.CallPhone(context,"027-12345678");
                }
                break;

            case R.id.version_tv://版本检测
                // Only equal strings count as current. Any other value, older or newer, opens the
                // update dialog with Constant.versionMsg leading to UpDataActivity.
                if(Constant.versionName.equals(Constant.versionNet)){
                    MyMethod.showDialog(context,"已经是最新版本");
                }else{
                    MyMethod.showDialogTo(context, Constant.versionMsg, UpDataActivity.class);
                }
                break;

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode==PHONE) {
            // permissions and grantResults are parallel arrays, so index i pairs a permission with
            // its result. If the request was interrupted, both arrays are empty and the loop does
            // nothing.
            for(int i = 0;i<permissions.length;i++){
                switch (permissions[i]){
                    case Manifest.permission.CALL_PHONE:
                        // A grant places the call at once. Any other result shows the same dialog
                        // asking for the phone permission.
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            MyMethod.CallPhone(context,"027-12345678");
                        } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                            MyMethod.showDialog(context,"应用电话权限，请授权！");
                        } else {
                            MyMethod.showDialog(context,"应用电话权限，请授权！");
                        }
                        break;

                    default:
                }
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only logs the current Constant.ADDRESS value when the fragment is destroyed.
        Log.i("PersonCenterFragment", "ADDRESS====" + Constant.ADDRESS);
    }
}
