/*
 * Shows the comments of the current product in a vertical list. onCreateView finds the
 * RecyclerView, and onActivityCreated creates the empty list and the adapter. onResume then
 * attaches a scroll listener and posts the product id from CostomFlag.Product_Detail_Id to the
 * comment endpoint. The response callback refills list_bean and calls Updata to hand it to the
 * adapter, which relies on onActivityCreated having already created list_bean.
 */
package shop.lx.sjt.lxshop.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import shop.lx.sjt.lxshop.JSON_object.CommentList;
import shop.lx.sjt.lxshop.R;
import shop.lx.sjt.lxshop.adapter.AppraiseAdapter;
import shop.lx.sjt.lxshop.config.CostomFlag;
import shop.lx.sjt.lxshop.utils.MyOkHttpHelper;

public class ProductAppraiseFragment extends Fragment {
    private Context context;
    private RecyclerView appraise_fragment_rv;
    private Gson gson;
    /**
     * Holds the "nextpageurl" value of the last response and is overwritten on each successful
     * parse.
     */
    private String next_page;
    private List<CommentList> list_bean;
    private AppraiseAdapter appraiseAdapter;
    /**
     * Set to true when a drag starts while the list cannot scroll further down, and reset to false
     * when the list settles back to idle still at the bottom.
     */
    boolean bottom;//用来记录底部

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.product_appraise_fragment, container, false);
        appraise_fragment_rv = view.findViewById(R.id.appraise_fragment_rv);
        return view;
    }

    /**
     * Pushes the current list_bean into the adapter. Before onActivityCreated the adapter is null,
     * so the call does nothing.
     */
    public void Updata() {
        if (appraiseAdapter != null) {
            appraiseAdapter.UpData(list_bean);
        }
    }

    /**
     * Posts product_id and, on success, turns the "data" object into CommentList beans. A failed
     * request leaves the list as it was.
     */
    private void GetAppraise() {
        Map<String, String> map = new HashMap<>();
        Log.e("ProductAppraise","product_id====="+CostomFlag.Product_Detail_Id);
        map.put("product_id",CostomFlag.Product_Detail_Id);
        MyOkHttpHelper.getInstance().PostData("http://shop-backend.example/api/comment/getallcomments", map)
                .excute(new MyOkHttpHelper.OkCallBack() {
                    @Override
                    public void onFailure(String message) {

                    }

                    @Override
                    public void onResponse(String message) {
                        Log.i("ProductAppraise","message===="+message);
                        Gson gson = new Gson();
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(message).getJSONObject("data");
                            // This read shares the try block with the line above, so a missing
                            // "nextpageurl" is only logged: jsonObject is already set and parsing
                            // continues.
                            next_page = jsonObject.getString("nextpageurl");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (jsonObject == null) {
                            return;
                        }
                        Log.i("ProductAppraise","length===="+jsonObject.length());
                        int length = jsonObject.length();
                        // "data" holds the comments under keys "0", "1", and so on, plus two other
                        // keys, so length minus 2 is the comment count. For example, 5 keys give
                        // comments "0", "1" and "2", while 2 or fewer keys mean no comments and
                        // the old list stays.
                        if (length > 2) {
                            list_bean.clear();
                            for (int i = 0; i < length - 2; i++) {
                                try {
                                    // A key that is absent or not an object throws here and is
                                    // only logged, so that entry is skipped and the loop goes on.
                                    String json = jsonObject.getJSONObject("" + i).toString();
                                    CommentList comment = gson.fromJson(json, CommentList.class);
                                    list_bean.add(comment);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            Log.i("ProductAppraise","size==="+list_bean.size());
                            Updata();
                        }
                    }
                });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        context = getActivity();
        gson = new Gson();
        list_bean = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        appraise_fragment_rv.setLayoutManager(manager);
        appraiseAdapter = new AppraiseAdapter(context,null);
        appraise_fragment_rv.setAdapter(appraiseAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, so the comments are requested again every time the fragment comes
        // back.
        Log.i("ProductAppraise", "onResume");
        appraise_fragment_rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                //判断是否滑到底部
                boolean canScrollDown = appraise_fragment_rv.canScrollVertically(1);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING && !canScrollDown) {
                    bottom = true;
                } else if (bottom && newState == RecyclerView.SCROLL_STATE_IDLE && !canScrollDown) {
                    bottom = false;
                }
            }
        });
        //加载评论
        GetAppraise();
    }
}
