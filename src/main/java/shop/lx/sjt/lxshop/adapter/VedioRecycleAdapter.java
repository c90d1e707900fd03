/*
 * Shows a list of videos in a RecyclerView in one of two row styles, with flag choosing the style
 * for the whole list. Surface-only rows pass taps and touches to a VedioAdapterCall, while
 * controller rows each own a MediaPlayer with controls. In the controller style, tapping a cover
 * stores that row's position in clickPosition and rebinds every row. The row at that position
 * prepares its player from the video path, and every other row resets its player and shows its
 * cover. A prepared player starts, draws on its row's surface, stores its duration in the shared
 * totaltime and schedules a Runnable on the shared handler that updates the time text and seek bar
 * once a second.
 */
package shop.lx.sjt.lxshop.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zhy.autolayout.utils.AutoUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;

import shop.lx.sjt.lxshop.InterFace.VedioAdapterCall;
import shop.lx.sjt.lxshop.InterFace.VedioControllerCall;
import shop.lx.sjt.lxshop.JSON_object.VedioListObject;
import shop.lx.sjt.lxshop.R;

public class VedioRecycleAdapter extends RecyclerView.Adapter {
    private LayoutInflater layoutInflater;
    private Context context;
    private List<VedioListObject.DataBean> list;
    /**
     * Row type for every row: getItemViewType returns it unchanged, 1 giving surface-only rows and
     * 2 controller rows.
     */
    private int flag;
    /**
     * clickPosition starts at -1, which no row position matches, so no controller row plays until
     * a cover is tapped; currentPosition is only written by the progress updater and logged.
     */
    private int currentPosition = 100, clickPosition = -1;
    private Timer timer;
    private VedioControllerCall vedioControllerCall;
    /**
     * These are shared by all rows: totaltime holds the duration of whichever player was prepared
     * last, and currenttime is read when the clicked row is bound.
     */
    private long currenttime, totaltime;
    private Handler handler = new Handler();
    private VedioAdapterCall vedioAdapterCall;

    public VedioRecycleAdapter(Context context, List<VedioListObject.DataBean> list, int flag) {
        this.context = context;
        this.list = list;
        this.flag = flag;
        this.layoutInflater = LayoutInflater.from(context);
    }

    public void UpData(List<VedioListObject.DataBean> list, int flag) {
        this.list = list;
        this.flag = flag;
        notifyDataSetChanged();
    }

    /**
     * Receives the taps of the surface-only rows (flag 1); set it before such rows are shown.
     */
    public void setVedioAdapterCall(VedioAdapterCall vedioAdapterCall) {
        this.vedioAdapterCall = vedioAdapterCall;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both layouts are inflated and scaled on every call, but only the one that matches
        // viewType ends up in a holder.
        View view_s = layoutInflater.inflate(R.layout.videoitem, parent, false);
        View view_c = layoutInflater.inflate(R.layout.videoitem1, parent, false);
        AutoUtils.autoSize(view_s);
        AutoUtils.autoSize(view_c);
        return viewType == 1 ? new SurfaceHolder(view_s) : viewType == 2 ? new IncludeControllerHolder(view_c) : null;
    }

    /**
     * Row for flag 1: it has no player of its own and hands each tap or press, with its position
     * and its three views, to vedioAdapterCall.
     */
    class SurfaceHolder extends RecyclerView.ViewHolder {
        SurfaceView surfaceView;
        ImageView imageView, view;
        int position;

        public SurfaceHolder(View itemView) {
            super(itemView);
            surfaceView = (SurfaceView) itemView.findViewById(R.id.surfaceView);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            view = (ImageView) itemView.findViewById(R.id.view);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vedioAdapterCall.onClick(position,view,surfaceView,imageView);
                }
            });
            surfaceView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // A press is forwarded only while both cover images are hidden;
                            // returning true consumes every touch, including the ones that are not
                            // forwarded.
                            if (imageView.getVisibility() != View.VISIBLE && view.getVisibility() != View.VISIBLE) {
                                vedioAdapterCall.onTouch(position,view,surfaceView,imageView);
                            }
                            break;
                    }
                    return true;
                }
            });
        }
    }

    private String formatTime(long time) {

        // Only minutes and seconds are printed, so 75000 ms gives "01:15" and an hour or more
        // wraps: 3675000 ms also gives "01:15". A length is read as UTC, so no time-zone offset is
        // added to it.
        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));

        Date date = new Date(time);

        return formatter.format(date);

    }

    /**
     * Surface rows only record their position; a controller row either starts loading its video,
     * if it is the clicked row, or goes back to its cover.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof IncludeControllerHolder) {

            ((IncludeControllerHolder) holder).position = position;
            Log.i("VideoRecycleAdapter", "current==" + currentPosition + "\nclick==" + clickPosition);
            // After the load attempt, the time texts and the bar are filled from currenttime and
            // totaltime: 30000 of 120000 ms gives a bar of 25, while a totaltime of 0 gives NaN,
            // which the int cast turns into 0.
            if (position == clickPosition) {
                ((IncludeControllerHolder) holder).view.setVisibility(View.GONE);
                ((IncludeControllerHolder) holder).imageView.setVisibility(View.GONE);
                ((IncludeControllerHolder) holder).bottom_layout.setVisibility(View.VISIBLE);

                try {

                    // reset puts the player back in its idle state, which setDataSource requires
                    // before a new path can be set.
                    String filepath = "http://app.mall.example/" + list.get(position).getPath();
                    Log.w("VideoRecycleAdapter", "filepath===" + filepath);
                    Log.w("VideoRecycleAdapter", "MediaPlayer==" + ((IncludeControllerHolder) holder).mediaPlayer);

                    ((IncludeControllerHolder) holder).mediaPlayer.reset();

                    Log.w("VideoRecycleAdapter", "开始加载数据");
                    ((IncludeControllerHolder) holder).mediaPlayer.setDataSource(filepath);
                    // prepareAsync returns at once; starting, attaching the surface and reading
                    // the duration all happen later in onPreparedListener.
                    Log.w("VideoRecycleAdapter", "加载数据完成");

                    ((IncludeControllerHolder) holder).mediaPlayer.prepareAsync();
                    Log.w("VideoRecycleAdapter", "准备完成");

                    ((IncludeControllerHolder) holder).mediaPlayer.setLooping(false);
                } catch (IOException e) {
                    Log.w("VideoRecycleAdapter", "异常信息==1=" + e.getMessage());
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    // If the player rejects one of these calls, it is started as it stands and the
                    // row shows its cover images again with the controls hidden.
                    Log.w("VideoRecycleAdapter", "异常信息==2=" + position + e.getMessage());
                    ((IncludeControllerHolder) holder).mediaPlayer.start();
                    ((IncludeControllerHolder) holder).view.setVisibility(View.VISIBLE);
                    ((IncludeControllerHolder) holder).imageView.setVisibility(View.VISIBLE);
                    ((IncludeControllerHolder) holder).bottom_layout.setVisibility(View.GONE);
                    e.printStackTrace();

                }
                ((IncludeControllerHolder) holder).textView_playtime.setText(formatTime(currenttime));
                ((IncludeControllerHolder) holder).textView_totaltime.setText(formatTime(totaltime));
                ((IncludeControllerHolder) holder).seekbar.setProgress((int) ((float) (currenttime * 100) / (float) totaltime));

            } else {
                Log.w("VideoRecycleAdapter", "else=====" + position);
                // A row that is not the clicked one stops its player, so only the clicked row plays.
                ((IncludeControllerHolder) holder).mediaPlayer.reset();

                ((IncludeControllerHolder) holder).view.setVisibility(View.VISIBLE);
                ((IncludeControllerHolder) holder).imageView.setVisibility(View.VISIBLE);
                ((IncludeControllerHolder) holder).bottom_layout.setVisibility(View.GONE);
                // Glide is given the video's own address as the source for the cover image.
                Glide.with(context).load("http://app.mall.example/" + list.get(position).getPath()).into(((IncludeControllerHolder) holder).view);

            }
        } else if (holder instanceof SurfaceHolder) {
            ((SurfaceHolder) holder).position = position;
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        return flag;
    }

    /**
     * Row for flag 2; its player is made once per holder and kept across rebinds, so a recycled
     * holder takes its player along to the next row it is bound to.
     */
    class IncludeControllerHolder extends RecyclerView.ViewHolder {
        SurfaceView surfaceView;
        ImageView imageView, imageView_play, imageView_stop, view;
        android.view.SurfaceHolder surfaceHolder;
        LinearLayout bottom_layout;
        SeekBar seekbar;
        TextView textView_playtime, textView_totaltime;
        MediaPlayer mediaPlayer;
        int position;
        /**
         * When the surface goes away the player is reset and drops its source, so it plays again
         * only after this row is bound as the clicked one.
         */
        android.view.SurfaceHolder.Callback callback = new android.view.SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(android.view.SurfaceHolder surfaceHolder) {
                Log.w("VideoRecycleAdapter", "surfaceCreated");
            }

            @Override
            public void surfaceChanged(android.view.SurfaceHolder surfaceHolder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(android.view.SurfaceHolder surfaceHolder) {
                Log.w("VideoRecycleAdapter", "surfaceDestroyed");
                if (mediaPlayer != null) {
                    mediaPlayer.reset();
                }
            }
        };
        /**
         * The surface is attached after start, the duration goes into the shared totaltime, and
         * the first progress update is posted one second later.
         */
        MediaPlayer.OnPreparedListener onPreparedListener = new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                Log.w("VideoRecycleAdapter", "onPrepared");
                mediaPlayer.start();
                mediaPlayer.setDisplay(surfaceHolder);

                totaltime = mediaPlayer.getDuration();
                textView_totaltime.setText(formatTime(totaltime));

                handler.postDelayed(run, 1000);

                Log.w("VideoRecycleAdapter", "totaltime==" + totaltime);
            }
        };
        /**
         * Returning false reports the error as unhandled, so MediaPlayer then calls the failed
         * player's completion listener.
         */
        MediaPlayer.OnErrorListener onErrorListener = new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // replace the failed player with a fresh one
                mediaPlayer = new MediaPlayer();
                surfaceHolder = surfaceView.getHolder();
                mediaPlayer.reset();
                surfaceHolder.addCallback(callback);
                mediaPlayer.setOnPreparedListener(onPreparedListener);
                imageView.setVisibility(View.VISIBLE);
                return false;
            }
        };
        /**
         * Each time it runs while the player is playing, it writes the elapsed time and a 0–100
         * bar value and posts itself again one second later. It stops posting as soon as it finds
         * the player not playing. Example: 30000 ms into a 120000 ms video gives 0.25, so the bar
         * is set to 25.
         */
        Runnable run = new Runnable() {
            @Override
            public void run() {
                boolean isPlaying = mediaPlayer.isPlaying();
                try {

                    if (isPlaying) {
                        int currentPlayer = mediaPlayer.getCurrentPosition();

                        if (currentPlayer > 0) {
                            mediaPlayer.getCurrentPosition();
                            textView_playtime.setText(formatTime(currentPlayer));
                            currentPosition = position;
                            float percent1 = (float) currentPlayer / (float) mediaPlayer.getDuration();
                            int percent = (int) (percent1 * 100);
                            seekbar.setProgress(percent);
                        } else {
                            textView_playtime.setText("00:00");
                            seekbar.setProgress(0);
                        }
                        handler.postDelayed(run, 1000);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        /**
         * The player starts idle and gets its surface callback and its prepared, error and
         * completion listeners before any source is set; covers stay visible and controls hidden
         * until the row is bound as the clicked one.
         */
        public IncludeControllerHolder(View itemView) {
            super(itemView);
            surfaceView = (SurfaceView) itemView.findViewById(R.id.surfaceView);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            view = (ImageView) itemView.findViewById(R.id.view);
            imageView.setVisibility(View.VISIBLE);
            view.setVisibility(View.VISIBLE);
            imageView_play = (ImageView) itemView.findViewById(R.id.imageView_play);
            imageView_stop = (ImageView) itemView.findViewById(R.id.imageView_stop);
            bottom_layout = (LinearLayout) itemView.findViewById(R.id.bottom_layout);
            bottom_layout.setVisibility(View.GONE);
            textView_playtime = (TextView) itemView.findViewById(R.id.textView_playtime);
            textView_totaltime = (TextView) itemView.findViewById(R.id.textView_totaltime);
            seekbar = (SeekBar) itemView.findViewById(R.id.seekbar);
            mediaPlayer = new MediaPlayer();
            surfaceHolder = surfaceView.getHolder();
            mediaPlayer.reset();
            Log.w("VideoRecycleAdapter", "MediaPlayer=----=" + mediaPlayer);
            surfaceHolder.addCallback(callback);
            mediaPlayer.setOnPreparedListener(onPreparedListener);
            mediaPlayer.setOnErrorListener(onErrorListener);
            // Resets the player, shows the cover button, hides the controls and removes any
            // pending progress update.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    mediaPlayer.reset();
                    imageView.setVisibility(View.VISIBLE);
                    bottom_layout.setVisibility(View.GONE);
                    handler.removeCallbacks(run);
                    Log.w("VideoRecycleAdapter", "onCompletion");
                }
            });
            // Rebinding every row is what resets all the other rows' players and starts this one
            // loading.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickPosition = position;
                    notifyDataSetChanged();

                }
            });
            surfaceView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            // Resuming has to post run again, because run stopped posting itself once playback
            // paused.
            imageView_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mediaPlayer != null) {
                        if (!mediaPlayer.isPlaying()) {
                            mediaPlayer.start();
                            imageView.setImageResource(R.mipmap.zanting);
                            handler.postDelayed(run, 1000);
                        } else {
                            mediaPlayer.pause();
                            imageView.setImageResource(R.mipmap.bofang);
                        }

                    }
                }
            });
            imageView_stop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
            //拉动播放进度
            seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                // Only a drag by the user seeks, so setProgress calls from run and from bind do
                // not move playback; progress 25 on a 200000 ms video seeks to 50000 ms.
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (fromUser) {
                        int playtime = mediaPlayer.getDuration() * progress / 100;
                        mediaPlayer.seekTo(playtime);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        }
    }
}
