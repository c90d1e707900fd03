/*
 * Plays videos from a list, one row at a time: each row shows its cover image until the cover is
 * tapped, and then that row streams its video into its SurfaceView with a seek bar, the elapsed
 * time and the total time. Tapping a cover stores the row index in clickPosition and rebinds every
 * row. On each bind the holder gets a fresh MediaPlayer, and only the row whose index matches
 * clickPosition is given a data source and starts asynchronous preparation. Once prepared, the
 * player starts and posts a once-a-second progress tick and a three-second hide of the control
 * bar. All rows share one main-thread Handler, so every post and removal names the holder's own
 * runnable.
 */
package shop.lx.sjt.lxshop.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zhy.autolayout.utils.AutoUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;

import shop.lx.sjt.lxshop.JSON_object.VideoArrayObject;
import shop.lx.sjt.lxshop.R;

public class VideoRecycleAdapter extends RecyclerView.Adapter<VideoRecycleAdapter.IncludeControllerHolder> {
    private Context context;
    private List<VideoArrayObject> list;
    private LayoutInflater layoutInflater;
    /**
     * Only the progress tick writes this, setting it to the bound position while that row is
     * playing.
     */
    private int currentPosition = 100;   //默认不选中视频
    /**
     * Compared with each bound position in onBindViewHolder; tapping a row's cover stores that
     * row's index here and rebinds every row. -1 is no row, until the first tap.
     */
    private int clickPosition = -1;       //选中的视频的位子
    private int flag;  //0代表暂停    1代表播放
    private long totaltime;
    private long currenttime;
    private Timer timer;
    /**
     * The no-argument Handler uses the looper of the thread that builds the adapter, so posted
     * runnables touch views on that thread.
     */
    private Handler handler = new Handler();

    public VideoRecycleAdapter(Context context, List<VideoArrayObject> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the list reference and rebinds every row. clickPosition is not reset, so it keeps
     * pointing at the same index in the new list.
     */
    public void UpData(List<VideoArrayObject> list){
        this.list = list;
        notifyDataSetChanged();
    }


    @Override
    public IncludeControllerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view_c = layoutInflater.inflate(R.layout.videoitem1,parent,false);
        AutoUtils.autoSize(view_c);
        return new IncludeControllerHolder(view_c);
    }

    /**
     * Every bind creates a new MediaPlayer and new runnables for this holder; the holder's previous
     * player is stopped and released first, with its progress tick and surface callback.
     */
    @Override
    public void onBindViewHolder(final IncludeControllerHolder holder, final int position) {
        // The cover click listener is set once in the holder constructor, so it reads this field
        // to learn which row a recycled holder is showing now.
        holder.position = position;
        final SurfaceHolder surfaceHolder = holder.surfaceView.getHolder();

        // On the first bind of a holder there is no player yet. On later binds, the old tick and
        // surface callback are removed before the old player is released, so none of them runs
        // against a released player.
        if (holder.mediaPlayer!=null){
            handler.removeCallbacks(holder.run);
            surfaceHolder.removeCallback(holder.callback);
            holder.mediaPlayer.release();
        }
        final MediaPlayer mediaPlayer = new MediaPlayer();
        holder.mediaPlayer = mediaPlayer;
        
        mediaPlayer.reset();

//每隔1秒钟来更新播放进度
        holder.run = new Runnable() {
            @Override
            public void run() {
                Log.w("VideoRecycleAdapter", "isPlaying==" + mediaPlayer.isPlaying());
                // Each tick reposts itself only while the player is playing, so a pause or
                // completion ends the chain; the play button posts it again. For example, 45,000
                // ms into a 180,000 ms video gives 45000/180000*100 = 25 on the seek bar.
                boolean playing = mediaPlayer.isPlaying();
                try {
                    if (playing){
                        int currentPlayer = mediaPlayer.getCurrentPosition();
                        if (currentPlayer>0){
                            mediaPlayer.getCurrentPosition();
                            holder.textView_playtime.setText(formatTime(currentPlayer));
                            currentPosition = position;
                            int progress = (int) ((float) currentPlayer / (float) mediaPlayer.getDuration() * 100);
                            holder.seekbar.setProgress(progress);
                        }else {
                            holder.textView_playtime.setText("00:00");
                            holder.seekbar.setProgress(0);
                        }
                        handler.postDelayed(holder.run,1000);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        };
//设置每3秒后 让底部控制条消失
        holder.run2 = new Runnable() {
            @Override
            public void run() {
                // Posted three seconds after preparation, after a touch that reveals the bar, and
                // after the seek bar is released.
                holder.bottom_layout.setVisibility(View.GONE);
            }
        };

        surfaceHolder.addCallback(holder.callback = new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {


            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                Log.w("VideoRecycleAdapter", "surfaceDestroyed");
                // Resetting returns the player to idle with no data source, so playback resumes
                // only when a later bind matches clickPosition again.
                if (mediaPlayer!=null)
                    mediaPlayer.reset();
            }
        });
//    准备好时候就播放
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                Log.w("VideoRecycleAdapter", "onPrepared");
                mp.start();
                mp.setDisplay(surfaceHolder);
                // The duration is read here because MediaPlayer reports it only once it is
                // prepared.
                totaltime = mp.getDuration();
                holder.textView_totaltime.setText(formatTime(totaltime));
                holder.imageView_play.setImageResource(R.mipmap.zanting);
                handler.postDelayed(holder.run,1000);
                handler.postDelayed(holder.run2,3000);//3秒后隐藏控制条
                Log.w("VideoRecycleAdapter", "totaltime=="+totaltime);
            }
        });

        // Returning false makes MediaPlayer also call the completion listener, which resets the
        // player and hides the bar.
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                holder.imageView.setVisibility(View.VISIBLE);
                return false;
            }
        });

        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The reset clears the data source, and the tick is removed so it does not read a
                // player that has stopped.
                mp.reset();
                //播放完成后显示封面图
                holder.imageView.setVisibility(View.VISIBLE);
                holder.bottom_layout.setVisibility(View.GONE);
                handler.removeCallbacks(holder.run);   //播放完成后就不要运行进度的线程了
                Log.w("VideoRecycleAdapter", "onCompletion");

            }
        });

        holder.seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser){
                    // The fromUser check keeps the tick's own setProgress calls from seeking. For
                    // example, with a 200,000 ms duration and progress 30, the player seeks to
                    // 60,000 ms.
                    int playtime = mediaPlayer.getDuration()*progress/100;
                    mediaPlayer.seekTo(playtime);
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // While the user drags, the pending hide is cancelled, so the bar stays visible.
                // It is posted again for three seconds on release.
                handler.removeCallbacks(holder.run2);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                handler.postDelayed(holder.run2,3000);
            }
        });

        holder.imageView_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    if (mediaPlayer!=null){
                        if (!mediaPlayer.isPlaying()){
                            mediaPlayer.start();
                            holder.imageView.setImageResource(R.mipmap.zanting);
                            holder.imageView_play.setImageResource(R.mipmap.zanting);
                            // The tick must be posted again here because it stopped itself when
                            // the player was no longer playing.
                            handler.postDelayed(holder.run,1000);
                        }else {
                            mediaPlayer.pause();
                            holder.imageView.setImageResource(R.mipmap.bofang);
                            holder.imageView_play.setImageResource(R.mipmap.bofang);
                        }
                    }
            }
        });

        holder.surfaceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN is handled. Returning true consumes the gesture, and the hide
                // is posted only when the bar was hidden, so repeated taps don't stack posts.
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        if (holder.bottom_layout.getVisibility()!=View.VISIBLE){
                            holder.bottom_layout.setVisibility(View.VISIBLE);
                            handler.postDelayed(holder.run2,3000);
                        }
                        break;
                }
                return true;
            }
        });

        // Only the tapped row hides its cover and play icon, shows the bar and loads its video.
        if (position==clickPosition){

            holder.view.setVisibility(View.GONE);
            holder.imageView.setVisibility(View.GONE);
            holder.bottom_layout.setVisibility(View.VISIBLE);

            // The item's path is appended to a fixed base URL.
            String filepath = "http://media.example/" + list.get(position).getPath();
            Log.w("VideoRecycleAdapter", "filepath===" + filepath);
            try {

                Log.w("VideoRecycleAdapter", "MediaPlayer==" + mediaPlayer);
                // The order matters: setDataSource is accepted only in the idle state that reset
                // guarantees, and prepareAsync only after a source is set. The prepared listener
                // then starts playback.
                mediaPlayer.reset();
                Log.w("VideoRecycleAdapter","开始加载数据");
                mediaPlayer.setDataSource(filepath);
                Log.w("VideoRecycleAdapter","加载数据完成");
                mediaPlayer.prepareAsync();
                Log.w("VideoRecycleAdapter","准备完成");
                // With looping off, the end of the video reaches the completion listener.
                mediaPlayer.setLooping(false);

            } catch (IOException e1) {
                Log.w("VideoRecycleAdapter", "异常信息==1=" + e1.getMessage());
                e1.printStackTrace();
            }catch (IllegalStateException e2){
                // On this path the cover and play icon are shown again and the control bar is
                // hidden.
                Log.w("VideoRecycleAdapter", "异常信息==2=" + position + e2.getMessage());
                mediaPlayer.start();
                holder.view.setVisibility(View.VISIBLE);
                holder.imageView.setVisibility(View.VISIBLE);
                holder.bottom_layout.setVisibility(View.GONE);
                e2.printStackTrace();
            }


        }else {
              Log.w("VideoRecycleAdapter", "else=====" + position);
            // Rows that were not tapped show their cover and play icon, with the bar hidden.
            holder.view.setVisibility(View.VISIBLE);
            holder.imageView.setVisibility(View.VISIBLE);
            holder.bottom_layout.setVisibility(View.GONE);
            Log.w("VideoRecycleAdapter", "path=====http://media.example/" + list.get(position).getPath());

            // The cover comes from the list item's drawable.
            holder.view.setImageDrawable(list.get(position).getDrawable());
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return list == null ? 0 : list.size();
    }

    /**
     * Besides view references, the holder keeps the current bind's position, runnables, player and
     * surface callback so that the next bind can tear them down.
     */
    class IncludeControllerHolder extends RecyclerView.ViewHolder{
        SurfaceView surfaceView;    //播放控制页
        ImageView imageView,view;   //播放图标   和 视频图片
        ImageView imageView_play,imageView_stop;   //开始,暂停键和停止键
        LinearLayout bottom_layout;       //播放控制条的底部布局
        TextView textView_playtime,textView_totaltime;    //播放时间和总时间
        SeekBar seekbar;   //播放进度
        int position;
        Runnable run,run2;
        MediaPlayer mediaPlayer;
        SurfaceHolder.Callback callback;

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
            bottom_layout.setVisibility(View.GONE);       //默认控制条底部不显示
            textView_playtime = (TextView) itemView.findViewById(R.id.textView_playtime);
            textView_totaltime = (TextView) itemView.findViewById(R.id.textView_totaltime);
            seekbar = (SeekBar) itemView.findViewById(R.id.seekbar);

            /*播放前显示的封面*/
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The full rebind moves playback to this row: every holder gets a new player,
                    // and only this index loads a source.
                    clickPosition = position;
                    notifyDataSetChanged();
                }
            });

            surfaceView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    switch (motionEvent.getAction()){
                        
                    }
                    return true;
                }
            });

            imageView_stop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }
    }

    /*用来转换时间*/
    private String formatTime(long time) {
        // Minutes wrap at 60, e.g. 3,723,000 ms (62 min 3 s) shows "02:03". A length is read as
        // UTC, so no time-zone offset is added to it.
        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        return formatter.format(new Date(time));
    }

}
