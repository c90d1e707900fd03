/*
 * Lists special-offer products in a vertical RecyclerView and reloads them each time the fragment
 * resumes. onActivityCreated creates the adapter over an empty list, so onResume's request has an
 * adapter to update. A response is used only when its "msg" field equals "success". It is then
 * parsed with Gson into SpecialPush, and its data list is passed to the adapter. Failed requests
 * and non-success replies leave the rows that are already shown.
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import shop.lx.sjt.lxshop.JSON_object.SpecialPush;
import shop.lx.sjt.lxshop.R;
import shop.lx.sjt.lxshop.adapter.SpecialAdapter;
import shop.lx.sjt.lxshop.utils.MyOkHttpHelper;

public class SpecialOffer extends Fragment {


    private RecyclerView special_rv;
    private Context context;
    /**
     * Starts as an empty list so the adapter has something to bind before the first response;
     * later replaced wholesale by each successful reply.
     */
    private List<SpecialPush.DataBean> list;
    private SpecialAdapter specialAdapter;
    private Gson gson;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.specialoffer, container, false);
        special_rv = (RecyclerView) view.findViewById(R.id.special_rv);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        gson = new Gson();
        list = new ArrayList<>();
        LinearLayoutManager layout_manager = new LinearLayoutManager(context);
        layout_manager.setOrientation(LinearLayoutManager.VERTICAL);
        special_rv.setLayoutManager(layout_manager);
        specialAdapter = new SpecialAdapter(context, list);
        special_rv.setAdapter(specialAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        getData();
    }

    private void getData() {

        // Request failures are dropped without logging, so the current rows simply remain.
        MyOkHttpHelper.getInstance().GetData("http://app.shop.example/api/product/gethasview", null).excute(
                new MyOkHttpHelper.OkCallBack() {
                    @Override
                    public void onFailure(String message) {

                    }

                    @Override
                    public void onResponse(String message) {
                        try {
                            if (message != null) {
                                // The reply is read twice: first as a JSONObject only to check
                                // "msg", then fully with Gson; a reply with no "msg" key throws
                                // JSONException, caught below.
                                if (new JSONObject(message).getString("msg").equals("success")) {
                                    SpecialPush specialPush = gson.fromJson(message, SpecialPush.class);
                                    // The adapter gets the new list through UpData rather than by
                                    // mutating the list it was built with.
                                    list = specialPush.getData();
                                    specialAdapter.UpData(list);

                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }
}
