/*
 * Shows the shopping cart as a header row with a select-all checkbox, one row per cart item, and a
 * footer grid of recommended products. Row positions are offset by one for the header, so item
 * rows read list index position - 1. Select-all works through the shared flag field, which each
 * item bind applies to its entry; ticking items reports the whole list through the
 * ShopCartAdapterCall. Quantity edits, from the plus and minus buttons or typing, are sent to the
 * server as differences through addPost, and a long press deletes an item on the server before
 * removing it locally.
 */
package shop.lx.sjt.lxshop.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;

import shop.lx.sjt.lxshop.InterFace.ShopCartAdapterCall;
import shop.lx.sjt.lxshop.JSON_object.ProductListBean;
import shop.lx.sjt.lxshop.JSON_object.ShopCartList;
import shop.lx.sjt.lxshop.R;
import shop.lx.sjt.lxshop.activity.ProductDetail;
import shop.lx.sjt.lxshop.config.Constant;
import shop.lx.sjt.lxshop.config.CostomFlag;
import shop.lx.sjt.lxshop.costomview.MyGridView;
import shop.lx.sjt.lxshop.utils.MyMethod;
import shop.lx.sjt.lxshop.utils.MyOkHttpHelper;

public class ShopCart_RV_Adapter extends RecyclerView.Adapter {
    private Context context;
    private List<ShopCartList.DataBean.CartBean> list;
    private LayoutInflater layoutInflater;
    private View shopcart_itemview;
    private View shopcart_titleview;
    private View shopcart_foote_view;
    //全选标识，1为全选
    private int flag;
    /**
     * Replaced on every footer bind; the grid's click listener reads it, so clicks open products
     * from the most recent pick.
     */
    private List<ProductListBean.DataBean.ProductBean> list_tuijian;//推荐列表

    /**
     * No callback exists yet; it must be set separately through setShopCartAdapterCall.
     */
    public ShopCart_RV_Adapter(Context context, List<ShopCartList.DataBean.CartBean> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    //刷新适配器
    public void UpData(List<ShopCartList.DataBean.CartBean> list) {
        // Keeps the caller's list reference, which holders and addPost then read and modify in
        // place.
        this.list = list;
        notifyDataSetChanged();
    }

    //设置接口回调接口
    private ShopCartAdapterCall shopCartAdapterCall;

    /**
     * Must be set before an item's checkbox changes or a deletion succeeds, since both call
     * CheckBoxChanged on it with no null check.
     */
    public void setShopCartAdapterCall(ShopCartAdapterCall shopCartAdapterCall) {
        this.shopCartAdapterCall = shopCartAdapterCall;
    }

    //设置项的类型
    private final int Title = 0;
    /**
     * getItemViewType returns these values and onCreateViewHolder maps them to holders.
     */
    private final int Content = 1;
    private final int Foote = 2;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //根据类型创建相应的view
        shopcart_titleview = layoutInflater.inflate(R.layout.shopcart_item_title, parent, false);
        shopcart_itemview = layoutInflater.inflate(R.layout.shopcart_item1, parent, false);
        shopcart_foote_view = layoutInflater.inflate(R.layout.home_foote_view, parent, false);
        AutoUtils.autoSize(shopcart_titleview);
        AutoUtils.autoSize(shopcart_itemview);
        AutoUtils.autoSize(shopcart_foote_view);
        // Three layouts were inflated above; only the one matching viewType is wrapped: Title gets
        // the select-all header, Foote the recommendation grid, anything else an item row.
        return viewType == Title ? new ShopCartTitleHolder(shopcart_titleview) : viewType == Foote ? new RecommendHolder(shopcart_foote_view) :new ShopCartItemHolder(shopcart_itemview);
    }
    //刷新控件数据
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
       if (holder instanceof ShopCartTitleHolder) {
            ((ShopCartTitleHolder) holder).position = position;
        } else if (holder instanceof ShopCartItemHolder) {
            ((ShopCartItemHolder) holder).position = position;
            // Each time an item is bound, its check shows its own isselect; only select-all in
            // the header ticks it.
            if (list != null && list.size() != 0) {
                // While select-all is on (flag 1), each bind writes isselect true into the entry
                // itself, so the selection persists after flag is later cleared by unticking one
                // item.
                if (flag == 1) {
                    list.get(position - 1).setIsselect(true);//设置全选
                }
                ((ShopCartItemHolder) holder).checkButton.setChecked(list.get(position - 1).getIsselect());
                ((ShopCartItemHolder) holder).shopitem_name.setText(list.get(position - 1).getName());
                ((ShopCartItemHolder) holder).total_price.setText(list.get(position - 1).getSpecialprice());
                // The baseline is cleared while the quantity is set by code, so the bind posts nothing.
                ((ShopCartItemHolder) holder).local_num = null;
                ((ShopCartItemHolder) holder).shopitem_edit.setText(list.get(position - 1).getCart_goods_num());
                ((ShopCartItemHolder) holder).local_num = list.get(position - 1).getCart_goods_num();
                // Cart images are always treated as relative paths and prefixed with the server
                // root, and a loading placeholder shows until Glide finishes.
                Glide.with(context)
                        .load("http://app.shop.example/" + list.get(position - 1).getSmall_pic_wap())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.loading)
                        .into(((ShopCartItemHolder) holder).shopitem_iv);

            }
        } else if (holder instanceof RecommendHolder) {
            ((RecommendHolder) holder).position = position;
            ((RecommendHolder) holder).foote_title.setText("为你推荐");
            // Without a recommendation list the footer keeps only its title and the grid is left
            // as it was.
            if (Constant.list_p == null){
                return;
            }
            int size = Constant.list_p.size();
            Log.i("ShopCart","Constant.size===="+size);
           list_tuijian = new ArrayList<>();
            //如果列表数量>10则随机挑选
            if (size > 10) {
                HashSet<Integer> set = new HashSet<>();
                // Ten draws are made; a repeated index is skipped, not redrawn, so the grid holds
                // between 1 and 10 distinct products. With 30 products and draws 4, 9, 4 and so
                // on, the second 4 adds nothing.
                for (int i = 0; i < 10; i++) {
                    Random random = new Random();
                    int x = random.nextInt(size);//每次随机生成一个数字
                    Log.i("ShopCart","x==="+x);
                    if (!set.contains(x)) {
                        set.add(x);
                        list_tuijian.add(Constant.list_p.get(x));
                    }
                }
            } else {
                // Ten or fewer products are all shown, in their stored order.
                list_tuijian.addAll(Constant.list_p);
            }
                Log.i("ShopCart","list_tuijian.size()===="+list_tuijian.size());
                // A new grid adapter is made on every footer bind, so the recommendations are
                // picked again each time the footer is rebound, for instance after UpData.
                TuiJianGridAdapter tuiJianGridAdapter = new TuiJianGridAdapter(context,list_tuijian);
                ((RecommendHolder) holder).foote_mgv.setAdapter(tuiJianGridAdapter);

        }
    }


    //获取项数量，内容项加表头和底部布局
    @Override
    public int getItemCount() {
        // Zero rows for a null or empty cart, so neither header nor recommendations show;
        // otherwise items plus header plus footer, so 3 items give 5 rows.
        return list != null && list.size() != 0 ? getContentCount() + 2 : 0;
    }

    //获取内容项数量
    private int getContentCount() {
        // getItemViewType uses this count to place the footer at index count + 1.
        return list == null ? 0 : list.size();
    }

    //设置项类型
    @Override
    public int getItemViewType(int position) {
        // With 3 items, position 0 is Title, 1 to 3 are Content (list indexes 0 to 2), and 4 is
        // Foote.
        return position == 0 ? Title : (position == getContentCount() + 1 ? Foote : Content);
    }


    /**
     * Holds one cart row and handles its checkbox, image tap, quantity buttons and quantity field;
     * the field's listeners compare against local_num to decide what change to post.
     */
    class ShopCartItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CheckBox checkButton;
        TextView shopitem_name, total_price;
        ImageView shopitem_iv;
        Button shopitem_reduce_btn, shopitem_add_btn;
        EditText shopitem_edit;
        View shopitem_view;
        /**
         * Set at each bind; listeners subtract one from it to reach the list entry, because
         * position 0 is the header.
         */
        int position;

        public ShopCartItemHolder(View itemView) {
            super(itemView);
            shopitem_view = itemView.findViewById(R.id.shopitem_view);
            checkButton = (CheckBox) itemView.findViewById(R.id.checkButton);
            shopitem_name = (TextView) itemView.findViewById(R.id.shopitem_name);
            total_price = (TextView) itemView.findViewById(R.id.total_price);
            shopitem_iv = (ImageView) itemView.findViewById(R.id.shopitem_iv);
            shopitem_edit = (EditText) itemView.findViewById(R.id.shopitem_edit);
            shopitem_reduce_btn = (Button) itemView.findViewById(R.id.shopitem_reduce_btn);
            shopitem_add_btn = (Button) itemView.findViewById(R.id.shopitem_add_btn);
            //添加点击事件
            checkButton.setOnClickListener(this);
            shopitem_iv.setOnClickListener(this);
            shopitem_add_btn.setOnClickListener(this);
            shopitem_reduce_btn.setOnClickListener(this);
            shopitem_edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean b) {
                    Log.i("ShopCart","b==edit=="+b);
                    if(b){
                        // Gaining focus resets the baseline to the shown quantity, so the next
                        // typed value is compared with what the field held when editing started.
                        local_num = shopitem_edit.getText().toString();
                    }
                }
            });

            //单选按钮
            checkButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Log.i("CheckButton", "b===" + isChecked);
                    Log.i("CheckButton", "position-1===" + (position - 1));
                    //如果点击单选
                    list.get(position - 1).setIsselect(isChecked);
                    Log.i("CheckButton", "isselect===" + list.get(position - 1).getIsselect());
                    // The whole list goes to the callback on each change, including a change made
                    // by the setChecked call during binding when it flips the box.
                    shopCartAdapterCall.CheckBoxChanged(list);
                    // A ticked item's quantity buttons and field stop taking input; unticking
                    // re-enables the buttons and touch focus.
                    if (isChecked) {
                        //如果被选中，则禁止修改数量
                        shopitem_add_btn.setClickable(false);
                        shopitem_reduce_btn.setClickable(false);
                        shopitem_edit.setFocusableInTouchMode(false);
                        shopitem_edit.setFocusable(false);
                    } else {
                        shopitem_add_btn.setClickable(true);
                        shopitem_reduce_btn.setClickable(true);
                        shopitem_edit.setFocusableInTouchMode(true);
                    }
                }
            });

            //长按删除购物车项
            shopitem_view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The negative button carries the confirm label and the positive one cancel;
                    // confirming sends the product id as "cart" in a GET to the delete endpoint
                    // for the current user.
                    AlertDialog dialog = new AlertDialog.Builder(context).setMessage("是否从购物车移除该商品").setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Map<String, String> map = new HashMap<>();
                            Log.i("Shop_Cart", "Product_id===" + list.get(position - 1).getProduct_id());
                            map.put("cart", list.get(position - 1).getProduct_id());
                            MyOkHttpHelper.getInstance().GetData("http://app.shop.example/api/cart/delFromCart/" + Constant.USER_ID, map).excute(new MyOkHttpHelper.OkCallBack() {
                                @Override
                                public void onFailure(String message) {

                                }

                                @Override
                                public void onResponse(String data) {
                                    Log.i("Shop_Cart", "Detele===" + data);
                                    // Only on a server response is the entry removed; the list is
                                    // then redrawn and the callback told. A failure leaves the
                                    // cart unchanged with no message.
                                    list.remove(position - 1);
                                    UpData(list);
                                    shopCartAdapterCall.CheckBoxChanged(list);
                                }
                            });
                        }
                    }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create();
                    dialog.show();
                    return true;
                }
            });

            shopitem_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    //关闭光标
                    shopitem_edit.setCursorVisible(false);
                    // Pressing an editor action hides the cursor and writes back the last typed
                    // text, or "1" if the field was left empty; returning false lets the default
                    // action run too.
                    if (p.length() == 0) {
                        shopitem_edit.setText("1");
                    } else {
                        shopitem_edit.setText(p);
                    }
                    return false;
                }
            });

            //设置删除按键监听，，当长度为空时自动为一
            shopitem_edit.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Delete on an empty field puts "1" back, keeping a quantity in the box.
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        if (p.length() == 0) {
                            shopitem_edit.setText("1");
                        }
                    }
                    return false;
                }
            });

            //设置输入变化的监听
            shopitem_edit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    p = s.toString();
                    // An empty field is replaced by "1"; that setText fires this watcher again
                    // with "1", and the return keeps the empty text from being parsed. With
                    // baseline 3, clearing the field sends -2.
                    if (p.length() == 0) {
                        shopitem_edit.setText("1");
                        return;
                    }
                    // Each edit, typed or by the buttons, sends the difference from the baseline
                    // set at bind as a change for this row's product. For example, with baseline 3,
                    // typing 5 sends +2 and the baseline becomes 5.
                    if (local_num != null) {
                        int con = Integer.parseInt(s.toString()) - Integer.parseInt(local_num);
                        // The position passed on lets addPost update the matching list entry when
                        // the server answers.
                        addPost(list.get(position - 1).getProduct_id(), String.valueOf(con), position);
                        Log.i("ShopCart","after=="+con);
                        local_num = s.toString();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

        //记录原有数量，用于比较增加或减少
        String local_num;

        //记录用户输入的字符，用于删除时判断是否为空
        String p;

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.checkButton:
                    //标识没有全选
                    if (!checkButton.isChecked()) {
                        // Unticking one item clears select-all, so later binds stop forcing every
                        // entry to selected; ticking leaves flag as it is.
                        flag = 0;
                    }
                    break;
                //跳转商品详情页
                case R.id.shopitem_iv:
                    // The product id goes to the static CostomFlag.Product_Detail_Id before
                    // ProductDetail starts.
                    CostomFlag.Product_Detail_Id = list.get(position - 1).getProduct_id();
                    MyMethod.toActivity(context, ProductDetail.class);
                    break;
                //增减数量的按钮
                case R.id.shopitem_reduce_btn:
                    String num1 = shopitem_edit.getText().toString();
                    // The buttons keep the quantity between 1 and 99. Each press changes the text by
                    // one, and the text watcher sends the change of -1 or +1, not a total.
                    if (Integer.parseInt(num1) == 1) {
                        Toast.makeText(context, "数量最少1，如不需要可以长按删除", Toast.LENGTH_SHORT).show();
                    } else {
                        shopitem_edit.setText("" + (Integer.parseInt(num1) - 1));
                    }
                    break;
                case R.id.shopitem_add_btn:
                    String num = shopitem_edit.getText().toString();
                    // At 99 only a toast shows and nothing is sent.
                    if (Integer.parseInt(num) == 99) {
                        Toast.makeText(context, "数量最多99", Toast.LENGTH_SHORT).show();
                    } else {
                        shopitem_edit.setText("" + (Integer.parseInt(num) + 1));
                    }
                    break;
            }
        }
    }

    //提交请求，修改购物车中的数量
    private void addPost(String product_id, final String cart_goods_num, final int position) {
        //用于记录原始数量
        final int local_num = Integer.parseInt(list.get(position - 1).getCart_goods_num());
        // Posts the goods id, the signed change as num and the user id to the add-to-cart
        // endpoint; the server is given the difference, not the new total.
        Map<String, String> map = new HashMap<>();
        Log.i("Shop_Cart2", "product_id==" + product_id);
        map.put("goods_id", product_id);
        map.put("num", cart_goods_num);
        map.put("user_id", Constant.USER_ID);
        MyOkHttpHelper.getInstance().PostData("http://app.shop.example/api/cart/addToCart", map).excute(new MyOkHttpHelper.OkCallBack() {
            @Override
            public void onFailure(String message) {

            }

            @Override
            public void onResponse(String data) {
                //修改原始数量
                int change_num = Integer.parseInt(cart_goods_num);
                Log.i("CheckButton","change_num=="+change_num);
                Log.i("CheckButton","local_num=="+local_num);
                // The change is added to the stored count as it is when the answer arrives, so
                // answers to presses in quick succession all count. For example, 3 with "-1"
                // becomes "2". On failure the stored count is left as it was.
                list.get(position - 1).setCart_goods_num("" + (Integer.parseInt(list.get(position - 1).getCart_goods_num()) + change_num));
            }
        });
    }

    //表头的check全选
    class ShopCartTitleHolder extends RecyclerView.ViewHolder {
        CheckBox shop_title_cb;
        int position;

        public ShopCartTitleHolder(View itemView) {
            super(itemView);
            // The header checkbox is never set during bind, so it keeps whatever the user last
            // clicked.
            shop_title_cb = (CheckBox) itemView.findViewById(R.id.shop_title_cb);
            //设置全选操作
            shop_title_cb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sets the flag (or unticks every item) and refreshes all rows, so every item
                    // bind applies the header state.
                    if (shop_title_cb.isChecked()) {
                        flag = 1;
                        //刷新适配器数据
                        UpData(list);
                    } else {
                        flag = 0;
                        for (ShopCartList.DataBean.CartBean cartBean : list) {
                            cartBean.setIsselect(false);//设置全不选
                        }
                        UpData(list);
                    }
                }
            });
        }
    }

    //脚布局的推荐商品
    class RecommendHolder extends RecyclerView.ViewHolder {
        TextView foote_title;
        MyGridView foote_mgv;
        int position;

        public RecommendHolder(View itemView) {
            super(itemView);
            foote_title = (TextView) itemView.findViewById(R.id.foote_title);
            foote_mgv = (MyGridView) itemView.findViewById(R.id.foote_mgv);
            foote_mgv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position here is the grid cell's index into list_tuijian, not the
                    // holder's row position.
                    CostomFlag.Product_Detail_Id = list_tuijian.get(position).getProduct_id();
                    MyMethod.toActivity(context,ProductDetail.class);
                }
            });
        }
    }
}
