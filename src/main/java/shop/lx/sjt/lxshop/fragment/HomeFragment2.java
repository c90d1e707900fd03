/*
 * Shows the shop home page as a vertical RecyclerView and fetches its data from the server each
 * time the fragment resumes. onCreateView inflates the layout and finds the search box, scan icon,
 * push icon and list. onActivityCreated then gets the hosting activity as context, sets up the
 * adapter and wires the click handlers. onResume and onPause start and stop the adapter's banner
 * and set or clear the shared context. A successful response is parsed with Gson and handed to the
 * adapter.
 */
package shop.lx.sjt.lxshop.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.Gson;

import shop.lx.sjt.lxshop.JSON_object.HomePager;
import shop.lx.sjt.lxshop.R;
import shop.lx.sjt.lxshop.activity.GeTuiActivity;
import shop.lx.sjt.lxshop.activity.SearchActivity;
import shop.lx.sjt.lxshop.adapter.HomeFragment_Adapter_RV;
import shop.lx.sjt.lxshop.qrcode.activity.CaptureActivity;
import shop.lx.sjt.lxshop.utils.MyMethod;
import shop.lx.sjt.lxshop.utils.MyOkHttpHelper;

/**
 * 首页
 * <p>
 * 轮播条
 */
public class HomeFragment2 extends Fragment implements View.OnClickListener{
    /**
     * Set in onActivityCreated, cleared in onPause and restored in onResume; the click handler and
     * the network callbacks both read it.
     */
    private Context context;
    private View view;
    //首页数据
    private HomePager homepager;
    //编辑框
    private EditText home_fragment_search_et;
    //扫描二维码
    private ImageView home_fragment_sao;
    //推送
    private ImageView home_fragment_tui;
    //RecyclerView
    private RecyclerView home_fragment_rv;
    private HomeFragment_Adapter_RV adapter_rv;
    //妈蛋一直在用的PackageManager
    private PackageManager pkgManager;
    /**
     * Android recreates fragments through a public no-argument constructor, so this must stay.
     */
    public HomeFragment2(){}
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view=inflater.inflate(R.layout.homefragment2,container,false);
        home_fragment_search_et=(EditText)view.findViewById(R.id.home_fragment_search_et);
        home_fragment_sao=(ImageView)view.findViewById(R.id.home_fragment_sao);
        home_fragment_tui=(ImageView)view.findViewById(R.id.home_fragment_tui);
        home_fragment_rv=(RecyclerView)view.findViewById(R.id.home_fragment_rv);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.i("HomeFragment2","onActivityCreated");
        context=this.getActivity();
        pkgManager=context.getPackageManager();
        LinearLayoutManager manager=new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        home_fragment_rv.setLayoutManager(manager);
        // homepager is still null here unless an earlier response has already filled it, so the
        // adapter starts without data and is refreshed later through UpData.
        adapter_rv=new HomeFragment_Adapter_RV(context,homepager);
        home_fragment_rv.setAdapter(adapter_rv);
        home_fragment_search_et.setOnClickListener(this);
        home_fragment_sao.setOnClickListener(this);
        home_fragment_tui.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("HomeFragment","onResume");
        // onActivityCreated runs before onResume, so adapter_rv already exists by this point.
        adapter_rv.BannerStart();
        // onPause sets context to null, so it is taken from the activity again before
        // getHomeData's callbacks use it.
        if(context==null) {
            context = this.getActivity();
        }
        // The home data is fetched again on every resume, not only the first time.
        getHomeData();
    }
    @Override
    public void onPause() {
        super.onPause();
        Log.i("HomeFragment","onPause");
        adapter_rv.BannerStop();
        context=null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("HomeFragment","onDestroy");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.home_fragment_search_et:
                home_fragment_search_et.setFocusable(true);
                MyMethod.toActivity(context,SearchActivity.class);
            break;
            case R.id.home_fragment_sao:
                // The scanner is launched from the hosting activity with request code 100, so its
                // result goes to the activity's onActivityResult, not this fragment's. If the
                // permission is not granted, it is requested with code 0 and nothing opens, so the
                // user must tap again.
                if(pkgManager.checkPermission("android.permission.CAMERA", context.getPackageName()) == PackageManager.PERMISSION_GRANTED){
                    Intent intent = new Intent();
                    intent.setClass(context, CaptureActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    ((Activity)context).startActivityForResult(intent, 100);
                }else{
                    ActivityCompat.requestPermissions(((Activity)context), new String[]{"android.permission.CAMERA"},0);
                }
            break;
            case R.id.home_fragment_tui:
                MyMethod.toActivity(context,GeTuiActivity.class);
            break;

        }
    }

    /**
     * 获取首页数据
     */
    public void getHomeData(){
        // A GET with null as the second argument; its result comes back through the callback
        // below.
        MyOkHttpHelper.getInstance().GetData("http://app.example/api/index/indexfloors",null).excute(new MyOkHttpHelper.OkCallBack() {
            @Override
            public void onFailure(String errorMsg) {
                // A null error message shows no toast.
                if(errorMsg!=null) {
                    MyMethod.showToast(context, errorMsg);
                }
            }

            @Override
            public void onResponse(String response) {
                if(response!=null){
                    Gson gson=new Gson();
                    // The parsed page replaces the field, so an adapter built later in
                    // onActivityCreated starts from the latest data.
                    homepager=gson.fromJson(response,HomePager.class);
                    // The adapter is updated only if it exists and the parse gave a non-null
                    // result.
                    if(adapter_rv!=null&&homepager!=null){
                        adapter_rv.UpData(homepager);
                    }
                }
            }
        });
    }
}
