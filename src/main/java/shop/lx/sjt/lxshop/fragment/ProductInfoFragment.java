/*
 * Shows a product's details, its comments and a list of recommended products in one RecyclerView.
 * The host supplies the product through UpData and a ProductInfoCall through setProductInfoCall,
 * and adapter clicks and recommendation lists are forwarded to that callback. Each resume pushes
 * any known product, fetches the comments for CostomFlag.Product_Detail_Id, and adds a scroll
 * listener. That listener loads products of the same category once the last row is reached, and
 * the start flag, reset in onPause, keeps the load to one request per resume.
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

import shop.lx.sjt.lxshop.InterFace.ProductInfoAdapterCall;
import shop.lx.sjt.lxshop.InterFace.ProductInfoCall;
import shop.lx.sjt.lxshop.JSON_object.CommentList;
import shop.lx.sjt.lxshop.JSON_object.ProductDetail;
import shop.lx.sjt.lxshop.JSON_object.ProductListBean;
import shop.lx.sjt.lxshop.R;
import shop.lx.sjt.lxshop.adapter.ProductInfoRVAdapter;
import shop.lx.sjt.lxshop.config.CostomFlag;
import shop.lx.sjt.lxshop.utils.MyOkHttpHelper;

public class ProductInfoFragment extends Fragment {
    private RecyclerView product_info_rv;
    private Context context;
    private ProductDetail.DetailBean product;
    private List<CommentList> list_bean;
    private ProductInfoRVAdapter productInfoRVAdapter;
    /**
     * Must be set before the adapter reports a click or recommendations arrive, since both paths
     * call it directly.
     */
    private ProductInfoCall productInfoCall;
    private LinearLayoutManager manager;
    /**
     * True once the recommendation request has been sent during the current resume.
     */
    boolean start = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.product_info_fragment, container, false);
        product_info_rv = view.findViewById(R.id.product_info_rv);
        return view;
    }

    public void setProductInfoCall(ProductInfoCall productInfoCall) {
        this.productInfoCall = productInfoCall;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        list_bean = new ArrayList<>();
        manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        product_info_rv.setLayoutManager(manager);
        // product is null here unless UpData ran before the view was created. In that case the
        // adapter gets it in onResume instead.
        productInfoRVAdapter = new ProductInfoRVAdapter(context, product, list_bean);
        product_info_rv.setAdapter(productInfoRVAdapter);
        productInfoRVAdapter.setProductInfoAdapterCall(new ProductInfoAdapterCall() {
            @Override
            public void onClick(View view) {
                productInfoCall.onClick(view);
            }

            @Override
            public void TuiJianList(List<ProductListBean.DataBean.ProductBean> list_p) {
                productInfoCall.TuiJianList(list_p);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers a product that arrived through UpData before the adapter existed, when that call
        // could only store it.
        if (product != null) {
            productInfoRVAdapter.UpData(product);
            Log.i("ProductInfoRVAdapter", "移位");
        }
        GetAppraise();
        product_info_rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                //判断是否滑到底部，到底后加载推荐列表
                int last_i = manager.findLastVisibleItemPosition();
                int count = productInfoRVAdapter.getItemCount();
                Log.i("ProductInfoRVAdapter", "last_i==" + last_i + "\n" + "count==" + count + "\n" + "start==" + start);
                if (!start && product != null && last_i == count - 1 && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    getListHas();
                    start = true;
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        start = false;
    }

    /**
     * Stores the product and, if the adapter exists, shows it and jumps back to the first row so a
     * new product starts at the top.
     */
    public void UpData(ProductDetail.DetailBean product) {
        this.product = product;
        if (productInfoRVAdapter != null) {
            productInfoRVAdapter.UpData(product);
            product_info_rv.scrollToPosition(0);
        }
    }

    /**
     * Hands the refilled comment list to the adapter. It does nothing until onActivityCreated has
     * created the adapter.
     */
    public void UpData() {
        if (productInfoRVAdapter != null) {
            Log.i("ProductInfo", "UpData");
            productInfoRVAdapter.UpData(list_bean);
        }
    }

    /**
     * Sends the same comment request as the appraise page, but keeps only the comment beans and
     * does not read "nextpageurl".
     */
    private void GetAppraise() {
        Map<String, String> map = new HashMap<>();
        Log.e("ProductInfo","product_id====="+CostomFlag.Product_Detail_Id);
        map.put("product_id",CostomFlag.Product_Detail_Id);
        MyOkHttpHelper.getInstance().PostData("http://shop-backend.example/api/comment/getallcomments", map)
                .excute(new MyOkHttpHelper.OkCallBack() {
                    @Override
                    public void onFailure(String message) {

                    }

                    @Override
                    public void onResponse(String message) {
                        Log.i("ProductInfo","message===="+message);
                        Gson gson = new Gson();
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(message).getJSONObject("data");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (jsonObject == null) {
                            return;
                        }
                        int length = jsonObject.length();
                        Log.i("ProductInfo","length===="+length);
                        // All keys of "data" except two are comments named "0", "1", and so on.
                        // For example, 4 keys give comments "0" and "1"; with 2 or fewer keys the
                        // previous list stays.
                        if (length > 2) {
                            list_bean.clear();
                            for (int i = 0; i < length - 2; i++) {
                                Log.i("ProductInfo","i==="+i);
                                try {
                                    String json = jsonObject.getJSONObject("" + i).toString();
                                    Log.i("ProductInfo","json==="+json);
                                    CommentList comment = gson.fromJson(json, CommentList.class);
                                    Log.i("ProductInfo","name==="+comment.getName());
                                    list_bean.add(comment);
                                    Log.i("ProductInfo","list_bean==="+list_bean.size());
                                } catch (JSONException e) {
                                    Log.i("ProductInfo","continue");
                                }
                            }
                            Log.i("ProductInfo","size==="+list_bean.size());
                            UpData();
                        }
                    }
                });
    }

    /**
     * Reads cat_id from the current product, so it may only run once product is set, which the
     * scroll check requires before calling it.
     */
    private void getListHas() {
        String cat_id = product.getCat_id();
        Map<String, String> map = new HashMap<>();
        map.put("cat_id", cat_id);
        Log.i("ProductInfoRVAdapter", "cat_id===" + cat_id);
        MyOkHttpHelper.getInstance().GetData("http://shop-backend.example/api/getProducts", map)
                .excute(new MyOkHttpHelper.OkCallBack() {
                    @Override
                    public void onFailure(String message) {

                    }

                    @Override
                    public void onResponse(String message) {
                        Gson gson = new Gson();
                        Log.i("ProductInfoRVAdapter", "message==" + message);
                        ProductListBean productlist = gson.fromJson(message, ProductListBean.class);
                        List<ProductListBean.DataBean.ProductBean> list_p = productlist.getData().getProduct();
                        // The same recommendation list goes both to the host callback and to the
                        // adapter.
                        productInfoCall.TuiJianList(list_p);
                        productInfoRVAdapter.UpData2(list_p);
                    }
                });
    }
}
