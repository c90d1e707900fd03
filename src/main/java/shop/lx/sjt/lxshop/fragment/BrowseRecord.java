/*
 * Lists products the user has browsed, read from the local SQLite store rather than from the
 * server. A worker thread loads the rows as ProductDetail.DetailBean objects and posts message 1
 * to a Handler. The Handler passes the list to RecordAdapter. The worker then logs each product id
 * and first intro image.
 */
package shop.lx.sjt.lxshop.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import shop.lx.sjt.lxshop.JSON_object.ProductDetail;
import shop.lx.sjt.lxshop.R;
import shop.lx.sjt.lxshop.adapter.RecordAdapter;
import shop.lx.sjt.lxshop.sqlite.Sqlite_Operate;

//浏览记录
public class BrowseRecord extends Fragment {
    private RecyclerView browse_rv;
    private Context context;
    /**
     * Shared between the worker thread, which assigns it, and the handler, which reads it after
     * message 1 arrives.
     */
    private List<Object> list;
    private RecordAdapter recordAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.browserecord,container,false);
        browse_rv=(RecyclerView) view.findViewById(R.id.browse_rv);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context=getActivity();
        LinearLayoutManager manager=new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        browse_rv.setLayoutManager(manager);
        // The list is still null at this point, so the adapter receives its rows later through
        // UpData.
        recordAdapter=new RecordAdapter(context,list);
        browse_rv.setAdapter(recordAdapter);
        //采用Sqlite
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The query runs on this background thread so the database read does not block the
                // UI thread.
                list= Sqlite_Operate.Select_Product(ProductDetail.DetailBean.class);
                // Signals the handler as soon as the rows are loaded, so the list is shown before
                // the logging loop below runs.
                handler.sendEmptyMessage(1);
                for(int i=0;i<list.size();i++){
                   String product_id=((ProductDetail.DetailBean)list.get(i)).getProduct_id();
                   List<String> intro_img=((ProductDetail.DetailBean)list.get(i)).getIntro_img();
                    Log.i("BrowseRecord","product_id==="+product_id);
                    // When intro_img is empty this logs null instead of calling get(0), which
                    // would throw IndexOutOfBoundsException.
                    Log.i("BrowseRecord","intro_img==="+(intro_img.isEmpty() ? null : intro_img.get(0)));
                }

            }
        }).start();
    }
    /**
     * The no-argument Handler binds to the looper of the thread that creates this fragment, and
     * messages from the worker are handled there.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==1){
                recordAdapter.UpData(list);
            }
        }
    };
}
