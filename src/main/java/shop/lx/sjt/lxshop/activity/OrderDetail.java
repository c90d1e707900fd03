/*
 * Order confirmation screen: it takes the cart lines marked selected, sums their price, lets the
 * user apply at most one of three deductions (green beans, a coupon or commission), adds shipping
 * and posts the order. Init builds the item list once; onResume recomputes the sums, re-applies
 * whichever deduction is still active and registers the checkbox listeners; onActivityResult
 * brings back the address or coupon picked in other screens before onResume runs. Shared static
 * state in Constant and CostomFlag carries the user, address, bean and commission balances and the
 * cart between screens. After a successful post, a payment popup opens with the new order id.
 */
package shop.lx.sjt.lxshop.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import shop.lx.sjt.lxshop.JSON_object.ShopCartList;
import shop.lx.sjt.lxshop.R;
import shop.lx.sjt.lxshop.adapter.OrderAdapter;
import shop.lx.sjt.lxshop.base.MyBaseActivity;
import shop.lx.sjt.lxshop.config.Constant;
import shop.lx.sjt.lxshop.config.CostomFlag;
import shop.lx.sjt.lxshop.costomview.AddressDefault;
import shop.lx.sjt.lxshop.popupwindow.ZhiFuPopup;
import shop.lx.sjt.lxshop.qrcode.DisplayUtil;
import shop.lx.sjt.lxshop.utils.MyMethod;
import shop.lx.sjt.lxshop.utils.MyOkHttpHelper;

/*
*功能描述：订单详情
*/public class OrderDetail extends MyBaseActivity implements View.OnClickListener {
    private Context  context;
    private TextView order_details_confirm_order_btn,order_details_use_green_point,order_details_green_point_number,
    order_details_youhuiquan_number,order_details_yongjin_number,order_num,order_details_price,order_details_carriage;
    private RecyclerView order_rv;
    private CheckBox    order_details_lvdou_cb, order_details_youhui_cb , order_details_yongjin_cb;//绿豆
    private OrderAdapter orderAdapter;
    private List<ShopCartList.DataBean.CartBean> list_c;
    private AddressDefault address_default;
    private RelativeLayout    order_details_shiyonglvdou  ;//使用绿豆
    private RelativeLayout youhuiquan_rl,shoplist_rl,yongjin_rl ;
    private Dialog         dialog ;
    /**
     * total is the payable amount as formatted text, sent as total_amount; tid is the chosen
     * coupon's id; addr_id is sent as the delivery address when not null.
     */
    private  String total,order_id,tid,addr_id;
    /**
     * Shipping fee set by setTotal_Price, either 0 or 10.
     */
    private int yunfei;
    /**
     * price is the undiscounted sum of the selected lines, point_total the most beans they allow,
     * yongjin the most commission they allow, and face the chosen coupon's value.
     */
    private  double price=0.0,point_total,yongjin,face;
    /**
     * Mirror the three deduction checkboxes so onResume can re-apply the active one.
     */
    private boolean lvdou,youhui,yongjin1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        context  =this;
        Init();
    }

    private void Init() {
       list_c =  new ArrayList<>();

       dialog =  MyMethod.createLoadingDialog(context);

        order_details_confirm_order_btn = (TextView) findViewById(R.id.order_details_confirm_order_btn);
        order_details_use_green_point   = (TextView) findViewById(R.id.order_details_use_green_point);
        order_details_green_point_number= (TextView) findViewById(R.id.order_details_green_point_number);
        order_details_youhuiquan_number = (TextView)    findViewById(R.id.order_details_youhuiquan_number);
        order_details_yongjin_number    = (TextView) findViewById(R.id.order_details_yongjin_number);
        order_num                       = (TextView) findViewById(R.id.order_num);
        order_details_price             = (TextView) findViewById(R.id.order_details_price);
        order_details_carriage          = (TextView) findViewById(R.id.order_details_carriage);

        address_default                 = (AddressDefault) findViewById(R.id.address_default);
        order_details_shiyonglvdou      = (RelativeLayout) findViewById(R.id.order_details_shiyonglvdou);
        youhuiquan_rl                   = (RelativeLayout) findViewById(R.id.youhuiquan_rl);
        shoplist_rl                     = (RelativeLayout) findViewById(R.id.shoplist_rl);
        yongjin_rl                      = (RelativeLayout) findViewById(R.id.yongjin_rl);
        order_details_lvdou_cb          = (CheckBox) findViewById(R.id.order_details_lvdou_cb);
        order_details_youhui_cb         = (CheckBox) findViewById(R.id.order_details_youhui_cb);
        order_details_yongjin_cb        = (CheckBox) findViewById(R.id.order_details_yongjin_cb);

        order_rv                        = (RecyclerView) findViewById(R.id.order_rv);
        LinearLayoutManager manager     = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        order_rv.setLayoutManager(manager);
        // Only lines whose isselect flag is set are copied, and only once at creation, so the item
        // list stays fixed for the life of this screen.
        if(CostomFlag.list_p != null && CostomFlag.list_p .size() != 0){
            for(int i=0;i<CostomFlag.list_p .size();i++){
                if(CostomFlag.list_p.get(i).getIsselect()){
                    list_c.add( CostomFlag.list_p.get(i));
                }
            }
        }
        orderAdapter = new OrderAdapter(context,list_c);
        order_rv .setAdapter(orderAdapter);


        youhuiquan_rl       .setOnClickListener(this);
        order_details_confirm_order_btn.setOnClickListener(this);
        address_default     .setOnClickListener( this);
        shoplist_rl         .setOnClickListener(this);
        yongjin_rl          .setOnClickListener(this);

    }
    /**
     * Adds a flat 10 shipping below 69 and none from 69 up, e.g. 50 gives total 60.00 and 80 gives
     * 80.00; the result is both shown and kept in total for generateOrder.
     */
    private void setTotal_Price(double price){
        if(price < 69 ){
            total = new DecimalFormat ("#.00").format(price+10);
            order_details_carriage.setText("(含运费10元");
            yunfei = 10;
        }else{
            total = new DecimalFormat ("#.00").format(price);
            order_details_carriage.setText("(含运费0元");
            yunfei = 0;
        }
        order_details_price.setText("￥"+total);
    }
    @Override
    protected void onResume() {
        super.onResume();
        Log.i("OrderDetail" ,"onResume");
        Log.i( "OrderDetail" ,"ADDRESS===="+ Constant.ADDRESS);
        // Counts cart lines, not units: two lines of quantity 3 show 共2件.
        order_num.setText(list_c==null?"共0件":"共"+list_c.size()+"件");
        // Refreshes the bean balance asynchronously, so the bean checkbox may still read an older
        // or null Constant.BEANNUM.
        GetBean();
        //onPause后直接onResume时不经过onStop，先清零再累加
        price=0.0;
        point_total=0.0;
        yongjin=0.0;
        // With an empty list the sums stay zero and setTotal_Price is skipped, so the shown price
        // and total keep their earlier values; otherwise a checked coupon takes precedence over
        // beans, then commission, when the deduction is re-applied.
        if (list_c != null && list_c .size() != 0){
            for (int i = 0;i<list_c .size();i++){
                // Each line adds unit special price times quantity; price, quantity and deduction
                // must be numeric strings or parsing throws.
                price += Double.parseDouble( list_c.get(i).getSpecialprice())*
                        Double.parseDouble(list_c.get(i).getCart_goods_num()) ;
                // Bean cap is deduction per unit times quantity times 100, e.g. deduction 2 and
                // quantity 3 give 600 beans, worth 6 off the price; the commission cap for the
                // same line is 6.
                point_total = this.point_total+Integer.parseInt(list_c.get(i).getPointdeduction())*
                        Integer.parseInt (list_c.get(i).getCart_goods_num() )*100;
                yongjin = this.yongjin+Integer.parseInt(list_c.get(i).getPointdeduction())*
                        Integer.parseInt (list_c.get(i).getCart_goods_num() );//佣金
            }

           //仍勾选的抵扣按提交的抵扣数算
           setTotal_Price(youhui ? price - face : lvdou ? price - Double.parseDouble(order_details_use_green_point.getText().toString())/100
                   : yongjin1 ? price - Double.parseDouble(order_details_yongjin_number.getText().toString()) : price);
        }

        // Takes the delivery address id from shared state each time the screen resumes.
        addr_id = Constant.Receive_Id;
        if(Constant.ADDRESS != null && !Constant.ADDRESS.equals("")){
            address_default.setItem_address(Constant.ADDRESS );
        }else{
            address_default.setItem_address("请选择收货地址");
        }

        // Listeners are set again on every resume; each call replaces the previous listener, so
        // only one per checkbox is active.
        order_details_lvdou_cb          .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                lvdou =b;
                if(b){
                    Log.i("OrderDetail" ,"point_total=="+point_total+"\nBEANNUM=="+Constant.BEANNUM);
                    // Unchecking the other two boxes fires their listeners first, and one of them
                    // may reset the total to the full price; the discounted total is written
                    // afterwards, so it wins. Unchecking a box that is already unchecked fires
                    // nothing.
                    order_details_youhui_cb.setChecked(false);
                    order_details_yongjin_cb.setChecked(false);
                    double lvdou_num = Constant.BEANNUM==null?0.0:Double.parseDouble(Constant.BEANNUM);
                    // Beans used are the lesser of the balance and the cap, e.g. a balance of 450
                    // with a cap of 600 uses 450 and takes 4.50 off.
                    order_details_use_green_point.setText(Math.min(lvdou_num, point_total )+""  );
                    double current_price = price  - Math.min(lvdou_num ,point_total)/100 ;
                   setTotal_Price(current_price);
                }else{
                    order_details_use_green_point.setText("0" );
                    // If a coupon is now checked, that deduction owns the total, so the full price
                    // is not restored here.
                    if(!youhui){
                        setTotal_Price(price );
                    }
                }
            }
        });
        order_details_youhui_cb         .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                youhui =b;
                if(b){
                    order_details_lvdou_cb.setChecked(false);
                    order_details_yongjin_cb.setChecked(false);
                    // Checking the box before a coupon is picked keeps the full price; a picked
                    // coupon's discount is applied in onResume through face.
                    if(order_details_youhuiquan_number.getText().toString().equals("未使用" )){
                        setTotal_Price(price );
                    }
                }else{
                    // Clearing the coupon puts back the unused label that the check branch tests
                    // for.
                    order_details_youhuiquan_number .setText("未使用");
                    if(!lvdou){
                        setTotal_Price(price );
                    }

                }
            }
        });
        order_details_yongjin_cb         .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                yongjin1 =b;
                if(b){
                    order_details_lvdou_cb.setChecked(false);
                    order_details_youhui_cb.setChecked(false);
                    double yongjin_num = Constant.Commission==null?0.0:Double.parseDouble(Constant.Commission);
                    // Commission used is the lesser of the shared balance and the cap and is taken
                    // off one for one, e.g. a balance of 10 with a cap of 6 takes 6 off.
                    order_details_yongjin_number .setText(Math.min(yongjin_num, yongjin )+""  );
                    double current_price = price  - Math.min(yongjin_num ,yongjin);
                    setTotal_Price(current_price);
                }else{
                    order_details_yongjin_number .setText("0");
                    if(!yongjin1){
                        setTotal_Price(price );
                    }

                }
            }
        });


    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Zeroing here pairs with the zeroing in onResume, so the sums are rebuilt, not added to,
        // on return.
        price=0.0;
        point_total=0.0;
        yongjin=0.0;
    }

    /**
     * Fetches the user's bean balance, stores it in Constant.BEANNUM for the bean checkbox and
     * shows it; network failures are ignored, and a malformed reply only prints a stack trace.
     */
    private void GetBean(){
        Map<String,String> map = new HashMap<>();
        map.put( "user_id" , Constant.USER_ID );
        MyOkHttpHelper.getInstance().GetData( "http://app.shop.example/api/user/getbeans" , map).
                excute(new MyOkHttpHelper.OkCallBack() {
            @Override
            public void onFailure(String message) {

            }
            @Override
            public void onResponse(String  message) {
                try{
                    JSONObject jsonObject = new JSONObject ( message );
                    Constant.BEANNUM  = jsonObject.getJSONObject("data" ).getString( "beannums" );
                    order_details_green_point_number .setText( Constant.BEANNUM  );
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        });
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.address_default:
                // With no saved address the user goes straight to adding one (flag 3); otherwise
                // to the address manager (flag 1), whose pick returns with request code 1000.
                if(Constant.ADDRESS == null   ||  Constant.ADDRESS.length() == 0){
                    CostomFlag.Address_Manager_Flag = 3;
                    MyMethod.toActivity(context , Add_Updata_Address.class);
                }else{
                    CostomFlag.Address_Manager_Flag = 1;
                    MyMethod.toActivity(context , Address_Manager.class,1000);

                }
                break;
            case R.id.shoplist_rl:
                MyMethod.toActivity(context , OrderProductList.class);
                break;
            case R.id.youhuiquan_rl:
                // Publishes the undiscounted price for the coupon screen, whose choice returns
                // with request code 2000.
                Constant.total_price = price;
                MyMethod.toActivity(context , CouponsActivity.class,2000);
                break;
            case R.id.order_details_confirm_order_btn:
                generateOrder(view);
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        Log.i("OrderDetail" ,"请求码=="+requestCode+"\n返回码=="+resultCode );
        // Runs before onResume on return, so values set here feed the re-application of discounts
        // there.
        if(requestCode == 1000){
            if(data != null){
                addr_id = data.getStringExtra( "receive_id");
                address_default .setItem_address( Constant.ADDRESS );

            }
        }else if(requestCode == 2000){

            if( data != null ){
                tid=data.getStringExtra("tid");
                order_details_youhuiquan_number.setText(data.getStringExtra("name"));
                order_details_use_green_point.setText("0" );
                // The name is set before checking the box, so the coupon listener skips its
                // full-price reset; face is stored next, and onResume then charges price minus
                // face.
                order_details_youhui_cb         .setChecked(true);
                face = Double.parseDouble(data.getStringExtra("face_price"));
            }
        }

    }


    /**
     * Builds the order request: lesstype picks the deduction and lessnum carries its value (bean
     * count text, coupon id or commission amount); with none checked, lesstype is 0 and lessnum is
     * omitted.
     */
    private void  generateOrder(View view){//1.绿豆 2.优惠券,3.佣金
        dialog.show();

        Map<String,String> map = new HashMap<>();
        map.put("user_id" , Constant.USER_ID );
        if( addr_id != null) {
            map.put( "addr_id", addr_id);
        }

        if(order_details_lvdou_cb.isChecked()){
            map.put( "lesstype" , "1");
            map.put("lessnum" ,order_details_use_green_point .getText().toString());
        }else if(order_details_youhui_cb.isChecked()){
            map.put( "lesstype" , "2");
            map.put("lessnum" ,tid);
        }else if(order_details_yongjin_cb.isChecked()){
            map.put( "lesstype" , "3");
            map.put("lessnum" ,order_details_yongjin_number.getText().toString());
        }else{
            map.put( "lesstype" , "0");
        }
        // total already includes shipping and the deduction, as last computed by setTotal_Price.
        map.put("total_amount" ,total);



        StringBuffer product = new StringBuffer ();

        // Encodes items as productId-quantity joined by commas with none trailing, e.g. ids 5 and
        // 9 with quantities 2 and 1 give 5-2,9-1.
        for(int i=0;i<list_c.size();i++){
            if(i == list_c.size()-1){
                product.append(list_c.get(i).getProduct_id()+"-"+list_c.get(i).getCart_goods_num());
            }else {
                product.append(list_c.get(i).getProduct_id()+"-"+list_c.get(i).getCart_goods_num()+",");
            }


        }
        map.put("products" , product.toString() );


        Log.i("OrderDetail",
                "user_id=" + Constant.USER_ID+"  addr_id="+Constant.Receive_Id+"  total_amount="+total+
        " products=" + product.toString());

        MyOkHttpHelper.getInstance().PostData( "http://app.shop.example/api/testgenerateorder" , map).
                excute(new MyOkHttpHelper.OkCallBack() {
                    @Override
                    public void onFailure(String message) {
                        // The loading dialog is dismissed on every outcome, failure or response.
                        dialog.dismiss();
                    }
                    @Override
                    public void onResponse(String message) {
                        dialog.dismiss();
                        try{
                            JSONObject jsonObject = new JSONObject( message );
                            if(jsonObject.getString( "msg" ).equals( "success" )){
                                order_id = jsonObject.getJSONObject( "data" ).getString( "order_id" );

                                Log.i("OrderDetail" ,"订单提交成功==order_id=="+order_id );
                                // A placed order can change the bean balance, so it is fetched
                                // again.
                                GetBean();
                                // Payment popup spans the full screen width and a third of its
                                // height and is shown at the bottom of the window via the clicked
                                // button.
                                ZhiFuPopup zhiFuPopup =new ZhiFuPopup(context,
                                        DisplayUtil .screenWidthPx,
                                        DisplayUtil .screenhightPx/3,order_id);
                                zhiFuPopup.showAtLocation( view, Gravity.BOTTOM, 0, 0);
                            }else{
                                // Any msg other than success shows the raw response text to the
                                // user.
                                MyMethod  .showDialog(context,message);
                                Log.i("OrderDetail" ,"订单提交失败==="+message );
                            }

                        }catch (JSONException e){
                            e.printStackTrace();
                        }


                    }
                });


    }

}
