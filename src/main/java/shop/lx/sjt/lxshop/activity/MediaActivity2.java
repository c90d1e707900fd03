/*
 * Lists the server's videos in a vertical RecyclerView, each with a thumbnail. onResume posts for
 * the video list; a successful reply is parsed with Gson and its rows are copied into an array for
 * MyAsyncTask. The task builds one VideoArrayObject per row in the background, with a bitmap made
 * from the video's remote path, and reports its progress to the ProgressBar. When every row is
 * done, onPostExecute hands the finished list to the adapter and hides the bar.
 */
package shop.lx.sjt.lxshop.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import shop.lx.sjt.lxshop.JSON_object.VedioListObject;
import shop.lx.sjt.lxshop.JSON_object.VideoArrayObject;
import shop.lx.sjt.lxshop.R;
import shop.lx.sjt.lxshop.adapter.VedioRecycleAdapter;
import shop.lx.sjt.lxshop.adapter.VideoRecycleAdapter;
import shop.lx.sjt.lxshop.base.MyBaseActivity;
import shop.lx.sjt.lxshop.base.MyTitleView;
import shop.lx.sjt.lxshop.utils.CreateBitmap;
import shop.lx.sjt.lxshop.utils.MyOkHttpHelper;

public class MediaActivity2 extends MyBaseActivity
{
    private Context context;
    private MyTitleView media_title;
    private RecyclerView media_rv;
    private VedioRecycleAdapter vedioRecycleAdapter;
    /**
     * Empty list the adapter starts with; results arrive later as a new list through UpData.
     */
    List<VideoArrayObject> list_a;
    private VideoRecycleAdapter videoRecycleAdapter;
    private ProgressBar progress;
    private RelativeLayout rl;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media2);
        context = this;
        init();
    }

    private void init()
    {
        list_a = new ArrayList<>();
        rl = (RelativeLayout) findViewById(R.id.rl);
        media_title = (MyTitleView) findViewById(R.id.media_title);
        media_rv = (RecyclerView) findViewById(R.id.media_rv);
        progress = (ProgressBar) findViewById(R.id.progress);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        media_rv.setLayoutManager(manager);
        videoRecycleAdapter = new VideoRecycleAdapter(context,list_a);
        media_rv.setAdapter(videoRecycleAdapter);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The fetch runs on every resume, so coming back to the screen builds all the thumbnails
        // again.
        getData();
    }
    private List<VedioListObject.DataBean> list;
    /**
     * A failed request is ignored, and a reply with no rows starts no task, so in both cases the
     * progress bar stays visible.
     */
    private void getData()
    {
        MyOkHttpHelper.getInstance()
                .PostData("http://app.videoshop.example/api/videolist",null)
                .excute(new MyOkHttpHelper.OkCallBack() {
                    @Override
                    public void onFailure(String message)
                    {

                    }

                    @Override
                    public void onResponse(String message)
                    {
                        if (message!=null)
                        {
                            Log.i("MediaActivity2","message=s=="+message);
                            Gson gson = new Gson();
                            try
                            {
                                if (new JSONObject(message).getString("msg").equals("success"))
                                {
                                    VedioListObject vedioListObject = gson.fromJson(message, VedioListObject.class);
                                    list = vedioListObject.getData();
                                    if(list!=null&&list.size()!=0)
                                    {
                                        // The rows are copied into an array because execute takes
                                        // its params as varargs of DataBean.
                                        VedioListObject.DataBean[] bean = new VedioListObject.DataBean[list.size()];
                                        for (int i = 0; i <list.size() ; i++)
                                        {
                                            bean[i]  = list.get(i);
                                        }
                                        new MyAsyncTask().execute(bean);
                                    }
                                }
                            } catch (JSONException e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }
    /**
     * Takes the rows as params, publishes a whole-number percentage and returns the built list to
     * onPostExecute on the main thread.
     */
    class MyAsyncTask extends AsyncTask<VedioListObject.DataBean,Integer,List<VideoArrayObject>>
    {

        @Override
        protected void onPostExecute(List<VideoArrayObject> list_a) {
            super.onPostExecute(list_a);
            videoRecycleAdapter.UpData(list_a);
            progress.setVisibility(View.GONE);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // values[0] is the percentage passed to publishProgress, set on the bar as it is.
            progress.setProgress(values[0]);
        }

        @Override
        protected List<VideoArrayObject> doInBackground(VedioListObject.DataBean... params)
        {
            // Each run fills its own list and hands it to its own onPostExecute, so a second run
            // neither appends to nor replaces the list of the first.
            List<VideoArrayObject> list_a = new ArrayList<>();
            for (int i = 0; i <params.length ; i++)
            {
                Log.i("MediaActivity2","i=s=="+i);
                VideoArrayObject videoArrayObject = new VideoArrayObject();
                // Each thumbnail is requested at 500 by 300 from the server base plus the row's
                // path, one row after another.
                Bitmap bitmap = CreateBitmap.createBitmapFromVideoPath("http://app.videoshop.example/"+params[i].getPath(), 500, 300);
                Drawable drawable  = new BitmapDrawable(bitmap);
                videoArrayObject.setName(params[i].getName());
                videoArrayObject.setPath(params[i].getPath());
                videoArrayObject.setDrawable(drawable);
                list_a.add(videoArrayObject);
                // Progress counts the rows done before this one: with 4 rows it posts 0, 25, 50
                // and 75, never 100, and onPostExecute then hides the bar.
                publishProgress(i*100/params.length);
            }
            return list_a;
        }
    }
}
