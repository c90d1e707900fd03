/*
 * Shows the user's team in a ListView. onCreate sets up the title, an empty MyTeamAdapter and
 * Gson. onResume calls getData every time the screen comes to the front. getData posts
 * Constant.USER_ID to the team endpoint and hands the Gson-parsed data list to the adapter through
 * UpData.
 */
package shop.lx.sjt.lxshop.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import shop.lx.sjt.lxshop.JSON_object.MyTeamObject;
import shop.lx.sjt.lxshop.R;
import shop.lx.sjt.lxshop.adapter.MyTeamAdapter;
import shop.lx.sjt.lxshop.base.MyBaseActivity;
import shop.lx.sjt.lxshop.base.MyTitleView;
import shop.lx.sjt.lxshop.config.Constant;
import shop.lx.sjt.lxshop.utils.MyOkHttpHelper;

public class MyTeam extends MyBaseActivity
{

    private Context context;
    private ListView team_lv;
    private MyTeamAdapter myTeamAdapter;
    private MyTitleView team_title;
    private Gson gson;
    private List<MyTeamObject.DataBean> list;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_team);
        context=this;

        team_title= (MyTitleView) findViewById(R.id.team_title);

        team_lv= (ListView) findViewById(R.id.team_lv);
        // The adapter starts with null data, and getData fills it later.
        myTeamAdapter=new MyTeamAdapter(context,null);
        team_lv.setAdapter(myTeamAdapter);

        gson=new Gson();
        // Starts empty. Each response replaces it with the parsed list instead of appending.
        list=new ArrayList<>();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Fetching in onResume reloads the team each time the user returns to this screen, not
        // just once.
        getData();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        Log.i("MyTeam","onDestroy");
    }

    public void getData(){
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", Constant.USER_ID);
        // A failed request is ignored, and the list keeps its last contents.
        MyOkHttpHelper.getInstance().PostData("http://app.shop.example/api/myteam", map).excute(new MyOkHttpHelper.OkCallBack() {

            @Override
            public void onFailure(String message) {
            }

            @Override
            public void onResponse(String message) {

                // A null body leaves the list unchanged. A non-null body is trusted to parse into
                // MyTeamObject.
                if (message!=null){
                    Log.i("MyTeam","message==="+message);
                    MyTeamObject   myTeamObject=gson.fromJson(message,MyTeamObject.class);
                    list=myTeamObject.getData();
                    myTeamAdapter.UpData(list);
                }
            }

        });
    }


}
