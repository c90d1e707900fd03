/*
 * Builds list rows for video entries, each with a SurfaceView, a preview image and an overlay
 * image. Every getView creates a MediaPlayer for the row, attaches it to the surface through a
 * SurfaceHolder callback and loads the video URL into the preview with Glide. Tapping the overlay
 * hides both images, detaches the callback and passes the player to ListMediaAdapterCall.onClick;
 * a later press on the surface, once both images are hidden, passes it to onTouch. The holder
 * keeps the row's current player and callback so the next rebinding can release a player nobody
 * took.
 */
package shop.lx.sjt.lxshop.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zhy.autolayout.utils.AutoUtils;

import java.io.IOException;
import java.util.List;

import shop.lx.sjt.lxshop.JSON_object.VedioListObject;
import shop.lx.sjt.lxshop.R;
import shop.lx.sjt.lxshop.myvedio.ListMediaAdapterCall;

public class ListMediaAdapter extends BaseAdapter {
    private Context context;
    private List<VedioListObject.DataBean> list;
    private LayoutInflater layoutInflater;
    private int tag;
    private ListMediaAdapterCall listMediaAdapterCall;

    public ListMediaAdapter(Context context, List<VedioListObject.DataBean> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    public void UpData(List<VedioListObject.DataBean> list){
        this.list=list;
        notifyDataSetChanged();
    }

    /**
     * Sets tag and redraws every row; each rebinding releases the row's old player unless a tap or
     * touch has already handed it on.
     */
    public void Stop(){
        tag=Integer.MAX_VALUE;
        notifyDataSetChanged();
    }

    public void setListMediaAdapterCall(ListMediaAdapterCall listMediaAdapterCall) {
        this.listMediaAdapterCall = listMediaAdapterCall;
    }

    @Override
    public int getCount() {
        return list == null?0:list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ListHolder holder;
        // Inflates and looks up the views only for a new row; recycled rows reuse the holder
        // stored in the view's tag.
        if (view == null){
            view = layoutInflater.inflate(R.layout.videoitem,viewGroup,false);
            holder = new ListHolder();
            holder.surfaceView = (SurfaceView) view.findViewById(R.id.surfaceView);
            holder.view = (ImageView) view.findViewById(R.id.view);
            holder.imageView = (ImageView) view.findViewById(R.id.imageView);
            AutoUtils.autoSize(view);
            view.setTag(holder);
        }else {
            holder = (ListHolder) view.getTag();
        }

        // The entry's path is always prefixed with the image host here, with no check for a full
        // address.
        final String filepath = "http://img.shop.example/"+list.get(position).getPath();
        Log.i("ListMediaAdapter","filepath==="+filepath);
        // A new player is made on every getView call, and recycled rows get one too. It is
        // released when its surface is destroyed, or with its callback taken off the surface when
        // the row is drawn again, so neither piles up there. A player a tap has handed on is the
        // screen's, which releases it itself, so its callback is taken off at the tap.
        final MediaPlayer mediaPlayer = new MediaPlayer();
        final SurfaceHolder surfaceHolder = holder.surfaceView.getHolder();
        if (holder.callback != null) {
            surfaceHolder.removeCallback(holder.callback);
            holder.mediaPlayer.release();
        }
        // Recorded so the next getView for this row can release this player if nothing has taken
        // it.
        holder.mediaPlayer = mediaPlayer;

        if (filepath != null){
            surfaceHolder.addCallback(holder.callback = new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder surfaceHolder) {
                    if (mediaPlayer != null){
                        // Rendering needs the surface to exist, so the display is attached here
                        // rather than when the player is created.
                        mediaPlayer.setDisplay(surfaceHolder);
                    }
                }
                @Override
                public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) { }
                @Override
                public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                    if (mediaPlayer != null){
                        // The row's player ends with its surface, unless the callback was removed
                        // first.
                        mediaPlayer.stop();
                        mediaPlayer.release();
                    }
                }
            });

            ChuShiHua(filepath,mediaPlayer);

            // DiskCacheStrategy.ALL keeps both the downloaded data and the resized result for the
            // preview view in the disk cache.
            Glide.with(context)
            .load(filepath)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(holder.view);
        }

        // Listeners are set again on every getView, so they capture this call's position and
        // player rather than those from the row's earlier use.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.imageView.getVisibility() == View.VISIBLE) {
                    Log.i("MediaActivity","View.GONE=="+position);
                    holder.imageView.setVisibility(View.GONE);
                }
                if (holder.view.getVisibility() == View.VISIBLE) {
                    Log.i("MediaActivity","View.GONE=="+position);
                    holder.view.setVisibility(View.GONE);
                }
                // Removing and nulling the callback keeps surface destruction and the next getView
                // from releasing the player the callee now holds.
                surfaceHolder.removeCallback(holder.callback);
                holder.callback = null;
                listMediaAdapterCall.onClick(holder.view,position,mediaPlayer,holder.imageView);
            }
        });

        holder.surfaceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Only acts after a tap has hidden both images; returning true consumes
                        // every touch event, including ones not acted on.
                        if ((holder.imageView.getVisibility() != View.VISIBLE) && (holder.view.getVisibility() != View.VISIBLE)) {
                              surfaceHolder.removeCallback(holder.callback);
                              holder.callback = null;
                              listMediaAdapterCall.onTouch(holder.view,position,mediaPlayer,holder.imageView);
                        }
                        break;
                }
                return true;
            }
        });

        return view;
    }

    /**
     * Per-row views plus the row's current player and surface callback; a null callback means the
     * player has been handed on or none was attached yet.
     */
    class ListHolder{
        SurfaceView surfaceView;
        ImageView view;
        ImageView imageView;
        MediaPlayer mediaPlayer;
        SurfaceHolder.Callback callback;
    }

    /**
     * prepare() here is synchronous and blocks until the source is ready; IllegalStateException
     * and IOException are logged and swallowed.
     */
    private void ChuShiHua(String filepath,MediaPlayer mediaPlayer){
        if (mediaPlayer == null){
            mediaPlayer = new MediaPlayer();
            mediaPlayer.reset();
            try {
                Log.i("==main==","new MediaPlayer");
                mediaPlayer.setDataSource(filepath);
                Log.i("==main==","setData");
                mediaPlayer.prepare();
                mediaPlayer.setLooping(false);
            } catch (IllegalStateException e) {
                Log.i("==main==","msg==1=="+e.getMessage());
                e.printStackTrace();
            } catch (IOException e) {
                Log.i("==main==","msg==2=="+e.getMessage());
                e.printStackTrace();
            }
        }
    }

}
