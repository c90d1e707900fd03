/*
 * Lists the device's image albums in a grid and passes the chosen one to the host activity.
 * onCreate takes the activity as an AblumCall. onCreateView inflates the grid, and
 * onActivityCreated stores the activity as context. onStart then reads one MediaStore row per
 * bucket of JPEG and PNG images together with its image count, and getFirstImage adds a cover path
 * to each bucket. onStart also sets the adapter and a click listener that hands the bucket's name
 * and count to AblumCall.Select. The list is rebuilt on every onStart, so coming back to the
 * fragment reads the media store again.
 */
package shop.lx.sjt.lxshop.fragment;

import android.app.Fragment;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

import shop.lx.sjt.lxshop.R;
import shop.lx.sjt.lxshop.adapter.MyAblum_Adapter;
import shop.lx.sjt.lxshop.costomview.AutoGridView;
import shop.lx.sjt.lxshop.privateimage.AblumCall;
import shop.lx.sjt.lxshop.privateimage.BucketDisplay;

public class MyAblum_frag_dirs extends Fragment {
    private View view;
    private AutoGridView myablum_gv;
    private Context context;
    private MyAblum_Adapter myAblum_adapter;

    /**
     * Holds the list that getAlbum returns, which is the same object as bucketDisplays; the click
     * listener indexes it by grid position, so its order must match what the adapter was given.
     */
    private List<BucketDisplay> bucketList;
    private List<BucketDisplay> bucketDisplays;
    private AblumCall ablumCall;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast fails with a ClassCastException if the host activity does not implement
        // AblumCall.
        ablumCall = (AblumCall) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.ablum, container, false);
        myablum_gv = (AutoGridView) view.findViewById(R.id.myablum_gv);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onStart reads this field; onActivityCreated runs before onStart, so context is set by
        // the time the query needs it.
        context = getActivity();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each onStart builds a new list and adapter, so albums added or removed while the
        // fragment was hidden show up.
        bucketList = getAlbum();
        myAblum_adapter = new MyAblum_Adapter(context,bucketList);
        myablum_gv.setAdapter(myAblum_adapter);
        myablum_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight into bucketList because the adapter was built from
                // this same list in the same order.
                String name = bucketList.get(position).getName();
                int count = bucketList.get(position).getCount();
                ablumCall.Select(name,count);

            }
        });
    }

    private List<BucketDisplay> getAlbum(){
        bucketDisplays = new ArrayList<>();
        ContentResolver contentResolver = context.getContentResolver();
        // the closing parenthesis lets a GROUP BY into the generated query
        String whereClause = "mime_type=\"image/jpeg\" or mime_type=\"image/png\")group by(bucket_display_name";
        // count(*) is aliased as image_count so the loop below can read it by name; with the
        // grouping on bucket_display_name, each row is one album and its number of images.
        String[] project = new String[]{"bucket_display_name", "count(*) as image_count"};
        Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, project,
                whereClause, null, "date_modified desc");
        // An empty result skips the loop, and an empty list reaches the adapter.
        if (cursor.moveToFirst()){
            do {
                BucketDisplay bucketDisplay = new BucketDisplay();
                String name = cursor.getString(cursor.getColumnIndex("bucket_display_name"));
                bucketDisplay.setName(name);
                int count = cursor.getInt(cursor.getColumnIndex("image_count"));
                bucketDisplay.setCount(count);
                // Runs up to two more queries per album, one for the newest image and one for its
                // thumbnail. If no image matches, firstUrl stays unset on that bucket.
                getFirstImage(contentResolver,bucketDisplay ,name, count);

                bucketDisplays.add(bucketDisplay);
            }while (cursor.moveToNext());
        }
        cursor.close();
        return bucketDisplays;
    }

    /**
     * Sets the album cover to the matching image with the highest _id. Its thumbnail is preferred,
     * and the full image path is used when there is no thumbnail row or its path is empty. With an
     * empty name and count above 0, the filter is the JPEG and PNG images without a bucket name.
     * With an empty name and count 0, there is no filter at all.
     */
    private void getFirstImage(ContentResolver contentResolver,BucketDisplay bucketDisplay, String name, int count) {
        String[] project = {"_id", "_data"};
        String whereClause = null;
        String[] whereArgs = null;
        // The unnamed group reported by getAlbum has an empty name. A positive count means it
        // really holds images, so those images are matched with ifnull, which also catches a null
        // bucket_display_name.
        if (TextUtils.isEmpty(name)){
            if (count>0){
                whereClause = "ifnull(bucket_display_name,'')='' and (mime_type=\"image/jpeg\" or mime_type=\"image/png\")";
            }
        }else{
            whereClause = "bucket_display_name=? and (mime_type=\"image/jpeg\" or mime_type=\"image/png\")";
            // The name is bound as an argument rather than spliced into the clause, so names with
            // quotes still match.
            whereArgs = new String[]{name};
        }

        Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, project, whereClause, whereArgs, "_id desc");
        if (cursor.moveToFirst()){
            int _id = cursor.getInt(cursor.getColumnIndex("_id"));
            String[]projectThumb = {"_data"};
            // Thumbnails are looked up by image_id equal to the image's _id. For example, _id 42
            // gives the selection image_id=42.
            Cursor cursorprojectThumb = contentResolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, projectThumb,"image_id="+_id,null,null);
            String path = null;
            if (cursorprojectThumb.moveToFirst()){
                path = cursorprojectThumb.getString(cursorprojectThumb.getColumnIndex("_data"));
            }
            if (cursorprojectThumb!=null){
                cursorprojectThumb.close();
            }
            // The full path is read from the outer cursor even when a thumbnail exists, because it
            // is the fallback when the thumbnail path is empty.
            String bigpath =cursor.getString(cursor.getColumnIndex("_data"));
            if (TextUtils.isEmpty(path)){
                path = bigpath;
            }
            bucketDisplay.setFirstUrl(path);
        }
        cursor.close();
    }


}
