/*
 * Searches products by the typed text and shows the results in a vertical RecyclerView, loading
 * more pages as the user drags past the end. GetSearchList fetches the first page, replaces the
 * list and stores next_page. getNextList follows next_page and appends to the same list. Both
 * create the adapter on first use and otherwise call UpData with false. The loading flag stops a
 * second next-page request from starting while one is still in flight.
 */
package shop.lx.sjt.lxshop.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;

import com.google.gson.Gson;

import java.util.List;

import shop.lx.sjt.lxshop.JSON_object.SearchList;
import shop.lx.sjt.lxshop.R;
import shop.lx.sjt.lxshop.adapter.Search_RV_Adatper;
import shop.lx.sjt.lxshop.base.MyBaseActivity;
import shop.lx.sjt.lxshop.chat.UserProfileSampleHelper;
import shop.lx.sjt.lxshop.utils.MyMethod;
import shop.lx.sjt.lxshop.utils.MyOkHttpHelper;

/**
 * 搜索界面
 */
public class SearchActivity extends MyBaseActivity implements View.OnClickListener {

    private Context context;
    private RecyclerView search_rv;
    private AutoCompleteTextView auto_text;
    private Gson gson;
    //加载数据
    private List<SearchList.DataBean> list;
    private Search_RV_Adatper search_adapter;
    private ImageView search_iv;
    private String next_page;
    // 下一页正在加载时为true，期间再拖动不重复请求
    private boolean loading;
    private ImageView search_getui;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        context=this;
        Init();
    }

    private void Init() {
        gson = new Gson();
        search_rv = (RecyclerView) findViewById(R.id.search_rv);
        search_iv = (ImageView) findViewById(R.id.search_iv);
        search_getui = (ImageView) findViewById(R.id.search_getui);
        auto_text = (AutoCompleteTextView) findViewById(R.id.auto_text);
        search_iv.setOnClickListener(this);
        search_getui.setOnClickListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        search_rv.setLayoutManager(manager);
        // canScrollDown and canScrollUp are refreshed in onScrolled and read when a new drag
        // begins, so they describe where the list last stopped.
        search_rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            boolean canScrollDown;
            boolean canScrollUp;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                Log.i("SearchActivity", "newState==="+newState);
                // A drag that starts at the bottom of a list that can still scroll up means the
                // end was reached, so UpData is called with true before the next page is
                // requested. A list too short to scroll up never triggers paging.
                if(newState== RecyclerView.SCROLL_STATE_DRAGGING&&canScrollDown==false&&canScrollUp){
                    search_adapter.UpData(list,true);
                    getNextList();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                canScrollDown=search_rv.canScrollVertically(1);
                canScrollUp=search_rv.canScrollVertically(-1);
                Log.i("SearchActivity","a==="+canScrollDown);
                Log.i("SearchActivity","b==="+canScrollUp);
            }
        });

    }
    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.search_iv:
                    // The raw text is passed on even when empty; an empty query ends the search
                    // url with nothing after the final slash.
                    String search = auto_text.getText().toString();
                    Log.i("SearchActivity","search=="+search);
                    GetSearchList(search);
                break;
            case R.id.search_getui:
                UserProfileSampleHelper.startKeFu(context);
                break;
        }

    }

    private void GetSearchList(final String search) {
        MyOkHttpHelper.getInstance()
                .GetData("http://app.shop.example/api/product/search/" + search,null)
                .excute(new MyOkHttpHelper.OkCallBack() {
                    @Override
                    public void onFailure(String failstring) {
                        MyMethod.showToast(context,"网络故障");
                    }
                    @Override
                    public void onResponse(String s) {
                        // A null body skips parsing, so the previous list stays and is redrawn
                        // below.
                        if(s!=null)
                        {
                            SearchList searchlist = gson.fromJson(s, SearchList.class);
                            next_page = searchlist.getNext_page_url();
                            // The old list object is emptied, then list is pointed at the new
                            // data. next_page is reset from this response, so paging restarts from
                            // the new search.
                            if(list!=null&&list.size()!=0)
                            {
                                list.clear();
                            }
                            list= searchlist.getData();
                            Log.i("SearchActivity", "list=="+(list==null?null:list.size()));
                            // Only an empty, non-null list shows the no-products dialog; a null
                            // data list shows nothing.
                            if(list!=null&&list.size()==0)
                            {
                                MyMethod.showDialog(context,"该搜索项没有商品");
                            }
                        }
                        // The adapter is built on the first response and reused after that, with
                        // false passed for each new result set.
                        if (search_adapter==null)
                        {

                            search_adapter = new Search_RV_Adatper(context,list);
                            search_rv.setAdapter(search_adapter);
                        }else
                        {
                           search_adapter.UpData(list,false);
                        }
                    }
                });
    }

    /**
     * 加载下一页
     */
    private void getNextList()
    {
        // The flag is set before the request and cleared in both callbacks, so a failed page can
        // be tried again on the next drag.
        if(loading)
        {
            return;
        }
        // A null next_page means the last response gave no further page, so the list is redrawn
        // with false and an end-of-list toast is shown.
        if(next_page!=null)
        {
            loading = true;
            MyOkHttpHelper.getInstance().GetData(next_page,null).excute(new MyOkHttpHelper.OkCallBack() {
                @Override
                public void onFailure(String failstring) {
                    loading = false;
                }

                @Override
                public void onResponse(String s) {
                    loading = false;
                    if(s!=null)
                    {
                        SearchList searchlist = gson.fromJson(s, SearchList.class);
                        next_page = searchlist.getNext_page_url();
                        if(list!=null&&searchlist.getData()!=null)
                        {
                            // Each page is appended to the current list, so results build up until
                            // a new search replaces them. If list or the page's data is null, the
                            // page is dropped.
                            list.addAll(searchlist.getData());
                            Log.i("SearchActivity", "list=="+list.size());
                        }
                    }
                    if (search_adapter==null)
                    {
                        search_adapter = new Search_RV_Adatper(context,list);
                        search_rv.setAdapter(search_adapter);
                    }else
                    {
                        search_adapter.UpData(list,false);
                    }
                }
            });
        }else
            {
                search_adapter.UpData(list,false);
                MyMethod.showToast(context,"到底了");
            }
    }
}
