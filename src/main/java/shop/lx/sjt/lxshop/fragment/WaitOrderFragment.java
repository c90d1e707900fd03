/*
 * Shows the user's unpaid orders (paystatus "0") in a vertical list backed by PayOrderAdapter. The
 * request is sent once from onActivityCreated, and onResume does not repeat it, so returning to
 * the fragment keeps the earlier rows. The same orderPayment endpoint is used as for paid orders,
 * differing only in the paystatus parameter. A reply is parsed with Gson into OrderObject, and its
 * inner data list goes to the adapter. Replies with a null data object are ignored.
 */
package shop.lx.sjt.lxshop.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import shop.lx.sjt.lxshop.InterFace.PayOrderAdapterCall;
import shop.lx.sjt.lxshop.JSON_object.OrderObject;
import shop.lx.sjt.lxshop.R;
import shop.lx.sjt.lxshop.adapter.PayOrderAdapter;
import shop.lx.sjt.lxshop.config.Constant;
import shop.lx.sjt.lxshop.utils.MyOkHttpHelper;

public class WaitOrderFragment extends Fragment {
    private RecyclerView wait_order_rv;
    private Context context;
    /**
     * Holds the rows of the latest reply; each response replaces the reference.
     */
    private List<OrderObject.DataBeanX.DataBean> list;
    private Gson gson;
    private PayOrderAdapter payOrderAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.waitorderfragment, container, false);
        wait_order_rv = (RecyclerView) view.findViewById(R.id.wait_order_rv);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        gson = new Gson();
        wait_order_rv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // Starts with null data until the single load in onActivityCreated answers.
        payOrderAdapter = new PayOrderAdapter(context, null);
        wait_order_rv.setAdapter(payOrderAdapter);
        getOrderList();
    }

    @Override
    public void onResume() {
        super.onResume();
        payOrderAdapter.setPayOrderAdapterCall(new PayOrderAdapterCall() {
            @Override
            public void onClick(int position) {

            }
        });
    }

    /**
     * Public, so a caller holding this fragment can trigger a reload; failures are dropped and the
     * shown rows stay.
     */
    public void getOrderList() {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", Constant.USER_ID);
        // "0" is the status sent for this list; the paid-orders fragment sends "1" to the same
        // URL.
        map.put("paystatus", "0");
        MyOkHttpHelper.getInstance().GetData("http://app.shop.example/api/user/orderPayment", map)
                .excute(new MyOkHttpHelper.OkCallBack() {
                    @Override
                    public void onFailure(String message) {

                    }

                    @Override
                    public void onResponse(String message) {
                        if (message != null) {
                            OrderObject orderObject = gson.fromJson(message, OrderObject.class);
                            // A missing data object ends the callback early without touching the
                            // adapter.
                            if (orderObject.getData() == null) {
                                return;
                            }
                            list = orderObject.getData().getData();
                            // Always the full-list UpData; this fragment never refreshes a single
                            // position.
                            payOrderAdapter.UpData(list);
                        }
                    }
                });
    }
}
