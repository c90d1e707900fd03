/*
 * Two-level category browser: a ListView on the left holds first-level category names, and a
 * RecyclerView on the right holds the sublist of the selected category. The selected index is kept
 * in the static CostomFlag.ClassifyFragmentFlag, so it outlives this fragment instance. Every
 * onResume refetches the categories. The reply rebuilds the name list, refreshes the left adapter
 * with the saved selection and loads that category's sublist into the right adapter. Clicking a
 * left row stores the new index and redraws both sides from the cached list_first, with no new
 * request.
 */
package shop.lx.sjt.lxshop.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import shop.lx.sjt.lxshop.JSON_object.Classify;
import shop.lx.sjt.lxshop.R;
import shop.lx.sjt.lxshop.adapter.ClassifyAdapter;
import shop.lx.sjt.lxshop.adapter.ClassifyLVAdapter;
import shop.lx.sjt.lxshop.config.CostomFlag;
import shop.lx.sjt.lxshop.costomview.SearchItem;
import shop.lx.sjt.lxshop.utils.MyMethod;
import shop.lx.sjt.lxshop.utils.MyOkHttpHelper;

public class ClassifyFragment2 extends Fragment{
    private SearchItem searchItem;
    private ListView first_lv;
    private RecyclerView second_rv;
    private Context context;
    private ClassifyLVAdapter classifyLVAdapter;
    private ClassifyAdapter classifyAdapter;
    /**
     * The last parsed first-level categories; row i of the left list corresponds to element i
     * here.
     */
    private List<Classify.DataBean.CatsBean> list_first;
    private List<Classify.DataBean.CatsBean.SublistBean> list_second;
    private View view;
    private AsyncTask asyncTask;
    /**
     * Category names in the same order as list_first, built in getClassifyData, so both lists
     * share indexes.
     */
    private List<String> list_first_name;
    private Dialog dialog;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.classifyfragment,container,false);
        searchItem=(SearchItem) view.findViewById(R.id.classify_title);
        first_lv=(ListView)view.findViewById(R.id.first_lv);
        second_rv=(RecyclerView)view.findViewById(R.id.second_rv);
        list_first_name=new ArrayList<>();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
          context=getActivity();
          dialog= MyMethod.createLoadingDialog(context);
           Log.i("ClassifyFragment","flag==="+CostomFlag.ClassifyFragmentFlag);
          // Starts with no names; the saved index tells the adapter which row to mark once data
          // arrives.
          classifyLVAdapter=new ClassifyLVAdapter(context,null, CostomFlag.ClassifyFragmentFlag);
          first_lv.setAdapter(classifyLVAdapter);
          first_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
              @Override
              public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                  // Saving the index in the static flag lets the next fetch and later fragment
                  // instances restore the same selection.
                  CostomFlag.ClassifyFragmentFlag=i;
                  // The name list stays empty until the first response, so this check skips the
                  // highlight update before data exists.
                  if(classifyLVAdapter!=null&&list_first_name.size()!=0){
                     classifyLVAdapter.UpData(list_first_name,i);
                  }
                  if(classifyAdapter!=null){
                      // Uses the same index i into list_first, which relies on the name list
                      // having been built in list_first order.
                      classifyAdapter.UpData(list_first.get(i).getSublist());
                  }else {
                      Log.i("ClassifyFragment","classifyAdapter is null");
                  }
              }
          });
          LinearLayoutManager manager=new LinearLayoutManager(context);
          manager.setOrientation(LinearLayoutManager.VERTICAL);
          second_rv.setLayoutManager(manager);
          classifyAdapter=new ClassifyAdapter(context,null);
          second_rv.setAdapter(classifyAdapter);
         asyncTask= new MyAsync();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("ClassifyFragment","onResume");
        // Fetching in onResume reloads the categories every time the fragment comes back to the
        // foreground.
        getClassifyData();
    }
    public void getClassifyData(){
        MyOkHttpHelper.getInstance().GetData("http://app.shop.example/api/getCats", null).excute(new MyOkHttpHelper.OkCallBack() {
            @Override
            public void onFailure(String message) {
                Log.i("ClassifyFragment2","Fail ====== "+message);
            }
            @Override
            public void onResponse(String message) {
                if(message!=null){
                    Gson gson=new Gson();
                    Classify classify=gson.fromJson(message,Classify.class);
                    // Clearing first stops repeated resumes from appending names again; for
                    // example, 5 categories fetched twice would otherwise produce 10 rows.
                    if(list_first_name!=null){
                        list_first_name.clear();
                    }
                    list_first=classify.getData().getCats();
                   for(int i=0;i<list_first.size();i++){
                       list_first_name.add(list_first.get(i).getCat_name());
                   }
                   // If the left adapter is missing it is rebuilt with the fresh names and
                   // attached to the ListView.
                   if(classifyLVAdapter!=null){
                       classifyLVAdapter.UpData(list_first_name, CostomFlag.ClassifyFragmentFlag);
                   }else {
                       classifyLVAdapter=new ClassifyLVAdapter(context,list_first_name, CostomFlag.ClassifyFragmentFlag);
                       first_lv.setAdapter(classifyLVAdapter);
                   }
                    // The saved index must fall inside the new category list; flag 2, for example,
                    // shows the third category's sublist on the right.
                    list_second=list_first.get(CostomFlag.ClassifyFragmentFlag).getSublist();
                    classifyAdapter.UpData(list_second);
                }
            }
        });
    }

    class MyAsync extends AsyncTask<String,Integer,String>{
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected String doInBackground(String... strings) {
            return null;
        }
    }
}
