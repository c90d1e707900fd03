/*
 * Shows a delivery-address form that either creates a new address or edits an existing one. The
 * mode comes from the static CostomFlag.Add_Updata_Address_Flag: 0 means add and 1 means edit. In
 * edit mode, onCreate reads addr_id from the intent and GetAddressDetail fills the four fields
 * from the server. On confirm, onClick checks that every field is non-empty, then AddAddress or
 * UpDataAddress posts the fields, opens Address_Manager and finishes. onDestroy sets the flag back
 * to 0, so a caller must set it to 1 before each launch that should edit.
 */
package shop.lx.sjt.lxshop.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import shop.lx.sjt.lxshop.JSON_object.AddressDetail;
import shop.lx.sjt.lxshop.R;
import shop.lx.sjt.lxshop.base.MyBaseActivity;
import shop.lx.sjt.lxshop.base.MyTitleView;
import shop.lx.sjt.lxshop.config.Constant;
import shop.lx.sjt.lxshop.config.CostomFlag;
import shop.lx.sjt.lxshop.costomview.TwoTextHorizontal;
import shop.lx.sjt.lxshop.utils.MyMethod;
import shop.lx.sjt.lxshop.utils.MyOkHttpHelper;

/**
 * 增加和更改收货地址
 */
public class Add_Updata_Address extends MyBaseActivity implements View.OnClickListener {

    private MyTitleView add_title;
    private TwoTextHorizontal receiveName;
    private TwoTextHorizontal receivePhone;
    private TwoTextHorizontal receiveArea;
    private TwoTextHorizontal receiveDetail;
    private TextView addOk;
    private Context context;
    private Gson gson;
    /**
     * Set from the intent only in edit mode; in add mode it stays null and is not used, because
     * only UpDataAddress sends it.
     */
    private String addr_id;

    /**
     * Only the confirm button gets this activity as its click listener, so onClick only has to
     * recognise addOk.
     */
    private void findViews() {
        add_title = (MyTitleView) findViewById(R.id.add_title);
        receiveName = (TwoTextHorizontal) findViewById(R.id.receive_name);
        receivePhone = (TwoTextHorizontal) findViewById(R.id.receive_phone);
        receiveArea = (TwoTextHorizontal) findViewById(R.id.receive_area);
        receiveDetail = (TwoTextHorizontal) findViewById(R.id.receive_detail);
        addOk = (TextView) findViewById(R.id.add_ok);
        addOk.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add__updata__address);
        context = this;
        gson = new Gson();
        findViews();
        // Any flag value other than 1 keeps the layout's own title and button text and leaves the
        // fields empty for a new entry.
        if (CostomFlag.Add_Updata_Address_Flag == 1) {
            add_title.setTitle("编辑收货地址");
            addOk.setText("更新收货信息");
            addr_id = getIntent().getStringExtra("addr_id");
            // The request is asynchronous, so the fields stay empty until the response arrives.
            GetAddressDetail(addr_id);
        }
    }

    private void GetAddressDetail(String addr_id) {
        // The address id and the current Constant.USER_ID are appended as path segments rather
        // than sent as parameters.
        String url = "http://app.shop.example/api/cart/getUserAddrDetail/" + addr_id + "/" + Constant.USER_ID;
        MyOkHttpHelper.getInstance().GetData(url, null).excute(new MyOkHttpHelper.OkCallBack() {
            @Override
            public void onFailure(String message) {

            }

            @Override
            public void onResponse(String message) {
                if (message != null) {
                    AddressDetail addressdetail = gson.fromJson(message, AddressDetail.class);
                    receiveName.setText(addressdetail.getData().getAddr().getName());
                    receivePhone.setText(addressdetail.getData().getAddr().getMobile());
                    // The area is joined with single spaces, the format AddAddress and
                    // UpDataAddress split on. An empty district gives "P C ", and split drops the
                    // trailing empty string, so it comes back as two parts and takes the
                    // empty-district branch.
                    receiveArea.setText(addressdetail.getData().getAddr().getProvince() + " " +
                            addressdetail.getData().getAddr().getCity() + " " + addressdetail.getData().getAddr().getDistrict());
                    receiveDetail.setText(addressdetail.getData().getAddr().getAddr());
                }
            }
        });

    }

    @Override
    public void onClick(View view) {
        if (view == addOk) {
            boolean valid = true;
            if (CostomFlag.Add_Updata_Address_Flag == 0) {
                try {
                    // getTextS reads the text of the four fields, and any null or zero-length
                    // entry clears valid. If getTextS throws, the exception is only printed and
                    // valid keeps its current value.
                    String[] strings = MyMethod.getTextS(new TwoTextHorizontal[]{receiveName, receivePhone, receiveArea, receiveDetail});
                    for (int i = 0; i < strings.length; i++) {
                        if (strings[i] == null || strings[i].length() == 0) {
                            valid = false;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (valid) {
                    MyMethod.showToast(context, "新增");
                    AddAddress();
                } else {
                    MyMethod.showToast(context, "信息输入不完整");
                }
            } else if (CostomFlag.Add_Updata_Address_Flag == 1) {
                try {
                    String[] strings = MyMethod.getTextS(new TwoTextHorizontal[]{receiveName, receivePhone, receiveArea, receiveDetail});
                    for (int i = 0; i < strings.length; i++) {
                        if (strings[i] == null || strings[i].length() == 0) {
                            valid = false;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (valid) {
                    MyMethod.showToast(context, "更新");
                    UpDataAddress();
                } else {
                    MyMethod.showToast(context, "信息输入不完整");
                }
            }
        }
    }

    /**
     * 增加收货地址
     */
    private void AddAddress() {
        String url = "api/cart/createUserAddr";
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", Constant.USER_ID);
        map.put("name", receiveName.getText());
        map.put("mobile", receivePhone.getText());
        map.put("def_addr", "0");//不设为默认地址
        // Area text is split on single spaces. For example, "A B C" gives province A, city B and
        // district C, and "A B" gives district "". Any other count, such as one part or four, puts
        // no province, city or district key in the map.
        String[] strs = receiveArea.getText().split(" ");
        int length = strs.length;
        if (length == 3) {
            map.put("city", strs[1]);
            map.put("province", strs[0]);
            map.put("district", strs[2]);
        } else if (length == 2) {
            map.put("city", strs[1]);
            map.put("province", strs[0]);
            map.put("district", "");
        }

        map.put("addr", receiveDetail.getText());
        // The relative API path is prefixed with the server root before posting.
        String uri = "http://app.shop.example/" + url;
        MyOkHttpHelper.getInstance().PostData(uri, map).excute(new MyOkHttpHelper.OkCallBack() {
            @Override
            public void onFailure(String message) {

            }

            @Override
            public void onResponse(String message) {
                // The response body is only logged and not checked before moving on.
                Log.i("Add_Address", "message===" + message);
                // A new Address_Manager instance loads its list in onCreate, so the saved entry
                // shows up; finish removes this form from the back stack.
                MyMethod.toActivity(context, Address_Manager.class);
                finish();
            }
        });
    }

    /**
     * 更新收货地址
     */
    private void UpDataAddress() {
        String url = "api/cart/updateUserAddrDetail";
        Map<String, String> map = new HashMap<String, String>();
        // addr_id identifies which stored address the server overwrites.
        map.put("addr_id", addr_id);
        map.put("user_id", Constant.USER_ID);
        map.put("name", receiveName.getText());
        map.put("mobile", receivePhone.getText());
        map.put("def_addr", "0");//不设为默认地址
        // Same split rules as in AddAddress: three parts, two parts with an empty district, or no
        // area keys at all.
        String[] strs = receiveArea.getText().split(" ");
        int length = strs.length;
        if (length == 3) {
            map.put("city", strs[1]);
            map.put("province", strs[0]);
            map.put("district", strs[2]);
        } else if (length == 2) {
            map.put("city", strs[1]);
            map.put("province", strs[0]);
            map.put("district", "");
        }

        map.put("addr", receiveDetail.getText());
        String uri = "http://app.shop.example/" + url;

        MyOkHttpHelper.getInstance().PostData(uri, map).excute(new MyOkHttpHelper.OkCallBack() {
            @Override
            public void onFailure(String message) {

            }

            @Override
            public void onResponse(String message) {

                // As in AddAddress, the screen moves on whatever the response says.
                MyMethod.toActivity(context, Address_Manager.class);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resetting here makes the next launch default to add mode unless the caller sets the flag
        // to 1 again.
        CostomFlag.Add_Updata_Address_Flag = 0;
    }
}
