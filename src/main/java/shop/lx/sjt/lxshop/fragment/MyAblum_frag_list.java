/*
 * Shows the images of one album in a grid and hands the full path of a tapped image to the host
 * activity. onActivityCreated reads "name" and "count" from the fragment arguments. It lists the
 * matching JPEG and PNG rows with the highest _id first, resolves a thumbnail for each row, and
 * sets MyImagesAdapter on the grid. onStart adds a click listener that passes the image's full
 * path to AblumCall.ImagePath. Without arguments, no adapter is set and imageInfoList stays null.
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
import shop.lx.sjt.lxshop.adapter.MyImagesAdapter;
import shop.lx.sjt.lxshop.costomview.AutoGridView;
import shop.lx.sjt.lxshop.privateimage.AblumCall;
import shop.lx.sjt.lxshop.privateimage.ImageInfo;

public class MyAblum_frag_list extends Fragment {
    private View view;
    private AutoGridView myablum_gv;
    private Context context;


    private MyImagesAdapter myImagesAdapter;
    private List<ImageInfo> imageInfoList;
    private AblumCall ablumCall;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity must implement AblumCall, or this cast throws a ClassCastException.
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
        context = getActivity();
        Bundle bundle = getArguments();
        if (bundle != null) {
            String name = bundle.getString("name");
            // getInt returns 0 when "count" is missing, so an empty name with no count selects
            // every image.
            int count = bundle.getInt("count");
            // The name and count follow the same rules as the album list. For example, name ""
            // with count 3 selects images with an empty or null bucket name, a real name selects
            // that bucket, and "" with count 0 leaves the selection null.
            imageInfoList = getImagesByBucketDisplayName(name, count);
            myImagesAdapter = new MyImagesAdapter(context,imageInfoList);
            myablum_gv.setAdapter(myImagesAdapter);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        myablum_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes imageInfoList, which is the list the adapter was built
                // from, so both keep the same order.
                String path = imageInfoList.get(position).getBigpath();
                // The full path is passed on, not the thumbnail shown in the grid.
                ablumCall.ImagePath(path);

            }
        });
    }

    private List<ImageInfo> getImagesByBucketDisplayName(String name, int count) {
        List<ImageInfo> imageInfos = new ArrayList<>();
        ContentResolver cr = context.getContentResolver();
        String[] project = {"_id", "_data"};
        String whereClause = null;
        String[] whereArgs = null;
        if (TextUtils.isEmpty(name)){
            if (count>0){
                whereClause = "ifnull(bucket_display_name,'')='' and (mime_type=\"image/jpeg\" or mime_type=\"image/png\")";
            }
        }else{
             whereClause = "bucket_display_name=? and (mime_type=\"image/jpeg\" or mime_type=\"image/png\")";
             whereArgs = new String[]{name};
        }

        Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, project, whereClause, whereArgs, "_id desc");

        if (cursor.moveToFirst()) {
            do {
                ImageInfo imageInfo = new ImageInfo();
                int _id = cursor.getInt(cursor.getColumnIndex("_id"));
                imageInfo.setId(_id);

                String[] projectThumb = {"_data"};
                // Runs one thumbnail query per image, so an album of N images costs N+1 queries.
                Cursor cursorprojectThumb = cr.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, projectThumb, "image_id=" + _id, null, null);
                String path = null;
                if (cursorprojectThumb.moveToFirst()) {
                    path = cursorprojectThumb.getString(cursorprojectThumb.getColumnIndex("_data"));
                }
                if (cursorprojectThumb != null) {
                    cursorprojectThumb.close();
                }

                String bigpath = cursor.getString(cursor.getColumnIndex("_data"));
                // Without a thumbnail row, or with an empty thumbnail path, the grid shows the
                // full image. For example, _id 42 with no thumbnail row gets path equal to
                // bigpath.
                if (TextUtils.isEmpty(path)) {
                    path = bigpath;
                }

                imageInfo.setPath(path);
                // Stores the requested name, so images of the unnamed group carry an empty or null
                // name, not a value from their own row.
                imageInfo.setBucketDisplayName(name);
                // Keeping bigpath apart from path lets a tap always deliver the original file,
                // even when the grid shows a thumbnail.
                imageInfo.setBigpath(bigpath);
                imageInfos.add(imageInfo);

            } while (cursor.moveToNext());
        }

        if (cursor!=null){
            cursor.close();

        }
        return imageInfos;
    }

}
