/*
 * Shows the products the user follows. After the activity is created, the fragment builds a
 * request with Constant.USER_ID and fetches the follow list once. It then reads the reply's "msg"
 * field. On "success" the whole reply is mapped with Gson into FollowProduct and its data goes to
 * FollowAdapter. Any other msg text is shown to the user in a dialog.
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import shop.lx.sjt.lxshop.JSON_object.FollowProduct;
import shop.lx.sjt.lxshop.R;
import shop.lx.sjt.lxshop.adapter.FollowAdapter;
import shop.lx.sjt.lxshop.config.Constant;
import shop.lx.sjt.lxshop.utils.MyMethod;
import shop.lx.sjt.lxshop.utils.MyOkHttpHelper;

//关注商品
public class FollowGoods extends Fragment {
    private RecyclerView follow_rv;
    private Context context;
    private Gson gson;
    private FollowAdapter followAdapter;
    /**
     * Passed to the adapter before any response arrives, so the adapter starts without data and is
     * filled through UpData.
     */
    private List<FollowProduct.DataBean> list;
    /**
     * Request parameters, built once in onActivityCreated and holding only user_id.
     */
    private Map<String,String> map;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState){
        View view=inflater.inflate(R.layout.followgoods,container,false);
        follow_rv=(RecyclerView) view.findViewById(R.id.follow_rv);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context=getActivity();
        gson=new Gson();
        map=new HashMap<>();
        map.put("user_id",Constant.USER_ID);
        LinearLayoutManager manager=new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        follow_rv.setLayoutManager(manager);
        followAdapter=new FollowAdapter(context,list);
        follow_rv.setAdapter(followAdapter);
        MyOkHttpHelper.getInstance().GetData("http://app.shop.example/api/attention/attentionlist",map).excute(new MyOkHttpHelper.OkCallBack() {
            @Override
            public void onFailure(String message) {

            }

            @Override
            public void onResponse(String message) {
                if(message!=null) {
                    try{
                        // Reading the reply as a plain JSONObject first lets msg be checked before
                        // the full Gson mapping. getString throws JSONException if msg is absent,
                        // and that exception is caught below.
                        JSONObject jsonObject = new JSONObject(message);
                        String result=jsonObject.getString("msg");
                        Log.i("FollowGoods","message=="+message);
                        // A reply such as {"msg":"success",...} fills the list; any other msg
                        // string is shown as a dialog.
                        if (result.equals("success")) {
                            FollowProduct products = gson.fromJson(message, FollowProduct.class);
                            List<FollowProduct.DataBean> list_p = products.getData();
                            followAdapter.UpData(list_p);
                        }else {
                            MyMethod.showDialog(context,result);
                        }
                    }catch (JSONException e){
                        e.printStackTrace();
                    }catch (Exception e){

                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        // Nothing is reloaded here, so the follow list is fetched only when onActivityCreated
        // runs.
        super.onResume();
    }

}
