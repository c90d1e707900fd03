/*
 * Plays videos from a server-supplied list inside a ListView, sharing one MediaPlayer field, one
 * PopupWindow controller and a broadcast-driven replay prompt. onResume builds the adapter,
 * fetches the list with a POST and gives the adapter a callback. Clicking a row hands over that
 * row's player, which Listener, SeekBarListener and LoadData wire up and prepare before it starts.
 * While a video plays, a Timer posts WHAT to the handler every second to refresh the elapsed time
 * and the seek bar. Completion sends a broadcast that the inner receiver turns into a dialog;
 * onStop cancels the timer and releases the player, and onDestroy unregisters the receiver.
 */
package shop.lx.sjt.lxshop.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zhy.autolayout.utils.AutoUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import shop.lx.sjt.lxshop.JSON_object.VedioListObject;
import shop.lx.sjt.lxshop.R;
import shop.lx.sjt.lxshop.adapter.ListMediaAdapter;
import shop.lx.sjt.lxshop.base.MyBaseActivity;
import shop.lx.sjt.lxshop.base.MyTitleView;
import shop.lx.sjt.lxshop.myvedio.ListMediaAdapterCall;
import shop.lx.sjt.lxshop.qrcode.DisplayUtil;
import shop.lx.sjt.lxshop.utils.MyOkHttpHelper;

/**
 * The activity is the click listener for the controller's play button; the fullscreen button also
 * gets it in InitPopup, but onResume replaces that with its own listener.
 */
public class MediaActivity extends MyBaseActivity implements View.OnClickListener
{
    private Context context;
    /**
     * Full address of the selected row's video, built from the server base and the row's path.
     * LoadData, the fullscreen button and the replay dialog all load it, and UnRegister clears it.
     */
    private String filepath;
    /**
     * InitPopup creates a first player with no source, each row click replaces it with that row's
     * player, and UnRegister releases it and sets it to null. onClick and the fullscreen button
     * call it with no null check, so they rely on a row callback having set it since.
     */
    private MediaPlayer mediaPlayer;
    private SeekBar seekbar;
    private ImageView imageView_play,imageView,imageView_fullscreen;
    private TextView textView_playtime,textView_totaltime;
    /**
     * Message code the timer posts each second to refresh the elapsed time and the seek bar.
     */
    private static final int WHAT = 0;
    /**
     * Delay in milliseconds before a shown controller hides itself.
     */
    private static final int HIDDEN_TIME = 5000;
    private Timer timer = null;
    /**
     * Preview image of the clicked row, hidden when playback starts and shown again by the
     * fullscreen button.
     */
    private View backview;
    /**
     * format time
     */
    private String formatTime(long time)
    {
        // Only minutes and seconds are printed, so values of an hour or more wrap. For example,
        // 83000 ms gives "01:23". A length is read as UTC, so no time-zone offset is added to it.
        SimpleDateFormat formatter=new SimpleDateFormat("mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        return formatter.format(new Date(time));
    }
    private ListMediaAdapter gridMediaAdapter;
    private ListView media_lv;
    /**
     * Rows from the last successful fetch, null until then; the row callbacks index it by
     * position.
     */
    private List<VedioListObject.DataBean> list;
    /**
     * The handler is created with the activity on the main thread, so WHAT messages sent from the
     * Timer's own thread are handled where views may be changed.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what)
            {
                case WHAT:
                    if (mediaPlayer!=null)
                    {
                        try
                        {
                            // A player in the wrong state throws here; the catch below prints it
                            // and the timer keeps posting.
                            int currentPlayer = mediaPlayer.getCurrentPosition();
                            if (currentPlayer>0)
                            {
                                int totaltime = mediaPlayer.getCurrentPosition();
                                textView_playtime.setText(formatTime(currentPlayer));
                                // Progress is a percentage of the duration: 30000 ms into a 120000
                                // ms video gives 0.25 * 100 = 25.
                                int progress = (int) (((float) currentPlayer / mediaPlayer.getDuration()) * 100);
                                seekbar.setProgress(progress);
                            }else
                            {
                                textView_playtime.setText("00:00");
                                seekbar.setProgress(0);
                            }
                        }catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Row index of the video in use. It starts at 0, so a first click on row 0 counts as the same
     * row and stops nothing.
     */
    private int currentPosition;
    private RelativeLayout rl;
    private MyTitleView media_title;
    private View contentView;
    private PopupWindow popupWindow;
    /**
     * Bottom edge in pixels of the clicked row's view, used to place the controller; it keeps its
     * old value when getChildAt returns null.
     */
    private int bottom;
    private MyVideoBroadcastReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media);
        context = this;
        rl = (RelativeLayout) findViewById(R.id.rl);
        media_title = (MyTitleView) findViewById(R.id.media_title);
        media_lv = (ListView) findViewById(R.id.media_lv);
        // InitPopup must run before onResume, since the row callbacks and the fullscreen listener
        // use the views it finds.
        InitPopup();
        receiver = new MyVideoBroadcastReceiver();
        // The filter matches the action that the completion listener broadcasts, so each finished
        // video reaches the receiver.
        IntentFilter filter = new IntentFilter("com.sample.MediaActivity");
        registerReceiver(receiver,filter);
    }

    /**
     * Builds the controller popup from DisplayUtil's screen width and controller height, finds its
     * buttons, seek bar and time labels, and creates the first player.
     */
    private void InitPopup()
    {
        popupWindow = new PopupWindow(context);
        contentView = LayoutInflater.from(context).inflate(R.layout.controller_popup,null);
        AutoUtils.autoSize(contentView);
        popupWindow.setContentView(contentView);
        popupWindow.setWidth(DisplayUtil.screenWidthPx);
        popupWindow.setHeight(DisplayUtil.controllerHeight);
        imageView_play = (ImageView)contentView.findViewById(R.id.imageView_play);
        imageView_fullscreen = (ImageView)contentView.findViewById(R.id.imageView_fullscreen);
        seekbar = (SeekBar) contentView.findViewById(R.id.seekbar);
        textView_playtime = (TextView)contentView.findViewById(R.id.textView_playtime);
        textView_totaltime = (TextView)contentView.findViewById(R.id.textView_totaltime);
        mediaPlayer = new MediaPlayer();
        imageView_play.setOnClickListener(this);
        imageView_fullscreen.setOnClickListener(this);
    }
    /**
     * Posts to the list endpoint with no body. A reply whose msg is success is parsed with Gson,
     * stored in list and handed to the adapter. A failure is only logged, and a reply that is not
     * JSON or lacks msg throws a JSONException, which is printed.
     */
    private void getVedioList()
    {
        MyOkHttpHelper.getInstance()
                .PostData("http://app.videoshop.example/api/videolist",null)
                .excute(new MyOkHttpHelper.OkCallBack() {
                    @Override
                    public void onFailure(String message)
                    {
                        Log.i("MediaActivity", "message=f==" + message);
                    }
                    @Override
                    public void onResponse(String message)
                    {
                        if (message!=null)
                        {
                            Log.i("MediaActivity", "message=s==" + message);
                            Gson gson = new Gson();
                            try
                            {
                                if (new JSONObject(message).getString("msg").equals("success"))
                                {
                                    VedioListObject vedioListObject = gson.fromJson(message, VedioListObject.class);
                                    list = vedioListObject.getData();
                                    gridMediaAdapter.UpData(list);
                                }
                            } catch (JSONException e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // A new adapter is built on each resume from whatever list holds, then refilled when the
        // fetch replies.
        gridMediaAdapter = new ListMediaAdapter(context,list);
        media_lv.setAdapter(gridMediaAdapter);
        getVedioList();
        // onClick starts the clicked row's video; onTouch toggles the controller on the current
        // row, or switches to another row and prepares it without starting it.
        gridMediaAdapter.setListMediaAdapterCall(new ListMediaAdapterCall() {
            @Override
            public void onClick(ImageView preview, int position, MediaPlayer player, ImageView playOverlay)
            {
                backview = preview;
                imageView = playOverlay;
                // The current player is stopped and released only when a different row is clicked.
                // Clicking the same row just replaces the reference with the row's player.
                if (position!=currentPosition)
                {
                    if (mediaPlayer!=null)
                    {
                        mediaPlayer.stop();
                        mediaPlayer.release();
                        mediaPlayer = null;
                        // A pending hide is dropped so it cannot toggle the controller after the
                        // switch.
                        handler.removeCallbacks(hideControllerTask);
                    }
                }
                currentPosition = position;
                mediaPlayer = player;
                // list must already hold the fetched rows, since position indexes it directly.
                filepath = "http://app.videoshop.example/"+list.get(position).getPath();
                if (media_lv.getChildAt(position) != null) {
                    bottom = media_lv.getChildAt(position).getBottom();
                    Log.i("MediaActivity", "position=1=" + position);
                    Log.i("MediaActivity", "bottom=1=" + bottom);
                }
                // Listeners go on before LoadData so onPrepared is in place when preparation
                // finishes and can start the progress timer.
                Listener();
                SeekBarListener();
                LoadData();
                // Playback starts once the synchronous prepare in LoadData has returned.
                mediaPlayer.start();
            }

            @Override
            public void onTouch(ImageView preview, int position, MediaPlayer player, ImageView playOverlay)
            {
                // A touch on the row in use only toggles the controller.
                if (currentPosition==position)
                {
                    backview = preview;
                    imageView =playOverlay;
                    mediaPlayer = player;
                    Log.i("MediaActivity", "position=2=" + position);
                    Log.i("MediaActivity", "bottom=2=" + bottom);
                    showOrHiddenController();
                }else
                {
                    // Dismissing first means the toggle at the end shows the controller again, now
                    // placed at the new row's bottom.
                    if(popupWindow.isShowing()){
                        popupWindow.dismiss();
                    }
                    backview = preview;
                    imageView =playOverlay;
                    currentPosition = position;
                    if (mediaPlayer!=null)
                    {
                        mediaPlayer.stop();
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }
                    handler.removeCallbacks(hideControllerTask);
                    mediaPlayer = player;
                    filepath = "http://app.videoshop.example/"+list.get(position).getPath();
                    if (media_lv.getChildAt(position) != null) {
                        bottom = media_lv.getChildAt(position).getBottom();
                    }
                    Listener();
                    LoadData();
                    SeekBarListener();
                    showOrHiddenController();
                    imageView_play.setImageResource(R.mipmap.bofang);
                }
            }
        });
        // While a video plays, this resets the player and prepares the same file again, leaving it
        // stopped at the start with the preview shown. When nothing plays, the tap does nothing.
        imageView_fullscreen.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                   if ( mediaPlayer.isPlaying())
                   {
                       mediaPlayer.reset();
                       try {
                           mediaPlayer.setDataSource(filepath);
                           mediaPlayer.prepare();
                       } catch (IOException e) {
                           e.printStackTrace();
                       }
                        imageView_play.setImageResource(R.mipmap.bofang);
                        backview.setVisibility(View.VISIBLE);
                   }
            }
        });
    }
    /**
     * The controller stays open while the user drags and its hide is scheduled again on release.
     * Only user drags seek, so the timer's own setProgress calls do not move playback.
     */
    private void SeekBarListener() {
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
                handler.postDelayed(hideControllerTask, HIDDEN_TIME);
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {
                handler.removeCallbacks(hideControllerTask);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean isTouch) {
                if (isTouch)
                {
                    // Progress 40 on a 120000 ms video seeks to 120000 * 40 / 100 = 48000 ms;
                    // multiplying first keeps integer division from rounding the fraction to zero.
                    int playtime = mediaPlayer.getDuration() * progress / 100;
                    mediaPlayer.seekTo(playtime);
                }
            }
        });
    }

    /**
     * Sets the source and prepares synchronously on the calling thread; any exception is printed
     * and not rethrown, so callers go on as if loading worked.
     */
    private void LoadData()
    {
        Log.i("MediaActivity","LoadData");

        try {
            mediaPlayer.setDataSource(filepath);
            mediaPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Attaches the prepared, error and completion listeners to whatever player the field holds, so
     * it must run after each row switch.
     */
    private void Listener()
    {
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp)
            {
                textView_totaltime.setText(formatTime(mediaPlayer.getDuration()));
                Log.i("MediaActivity","Duration=="+formatTime(mediaPlayer.getDuration()));
                // Each preparation starts a Timer that posts WHAT every 1000 ms, after cancelling
                // the one before, so UnRegister's cancel stops the only Timer running.
                if (timer != null) {
                    timer.cancel();
                }
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        handler.sendEmptyMessage(WHAT);
                    }
                },0,1000);
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra)
            {
                Log.i("MediaActivity","onError=="+what+"==="+extra);
                // Returning false from onError makes MediaPlayer call the completion listener as
                // well. An error therefore also leads to the replay dialog, which uses the player
                // the field still holds: it is reset here, and released when another row takes
                // over or the screen stops.
                mp.reset();
                // The adapter is also told to stop.
                gridMediaAdapter.Stop();
                return false;
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
        {
            @Override
            public void onCompletion(MediaPlayer mp)
            {
                // Completion is passed on as a broadcast; the receiver registered in onCreate
                // shows the replay prompt.
                Intent intent = new Intent();
                intent.setAction("com.sample.MediaActivity");
                context.sendBroadcast(intent);
            }
        });
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.imageView_play:
                // backview and mediaPlayer must have been set by a row callback before this button
                // is usable.
                if (backview.getVisibility() == View.VISIBLE)
                {
                    backview.setVisibility(View.GONE);
                }
                if (mediaPlayer.isPlaying())
                {
                    mediaPlayer.pause();
                    imageView_play.setImageResource(R.mipmap.zanting);
                } else
                {
                    mediaPlayer.start();
                    imageView_play.setImageResource(R.mipmap.bofang);
                    backview.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Several paths remove this task before it runs, since running it while the popup is hidden
     * would show the controller again.
     */
    private Runnable hideControllerTask = new Runnable()
    {
        @Override
        public void run()
        {
            showOrHiddenController();
        }
    };
    private void showOrHiddenController()
    {
        // This toggles the controller, and hideControllerTask calls the same method. Each show
        // schedules its own dismissal after HIDDEN_TIME (5000 ms), which a dismissal drops.
        if(popupWindow.isShowing()){
            popupWindow.dismiss();
            handler.removeCallbacks(hideControllerTask);
        }else{
            // The popup goes at x equal to the screen width and y equal to the row's bottom plus
            // the controller height; with a bottom of 600 and a height of 120, y is 720.
            popupWindow.showAtLocation(rl, Gravity.NO_GRAVITY,
                    DisplayUtil.screenWidthPx,
                    bottom+DisplayUtil.controllerHeight);
            handler.postDelayed(hideControllerTask, HIDDEN_TIME);
        }
    }
    /**
     * On the completion broadcast it shows a dialog whose positive button plays the same file
     * again from the start and whose negative button only closes it.
     */
    class MyVideoBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, Intent intent) {
             String action = intent.getAction();
            if (action.equals("com.sample.MediaActivity")) {
                new android.support.v7.app.AlertDialog.Builder(context)
                        .setIcon(R.mipmap.ic_launcher)
                        .setTitle("提示")
                        .setMessage("视屏播放完毕，是否播放")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // reset returns the finished or failed player to its idle state,
                                // so setDataSource is allowed again.
                                mediaPlayer.reset();
                                try {
                                    mediaPlayer.setDataSource(filepath);
                                    mediaPlayer.prepare();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                mediaPlayer.setLooping(false);
                                mediaPlayer.start();
                                backview.setVisibility(View.GONE);
                            }
                        }).show();
            }
        }
    }
    /**
     * onStop时停止触发计时器
     */
    private void UnRegister() {
        // Cancelling stops new WHAT messages; any already queued still reach the handler, whose
        // null check skips them once the player is gone.
        if (timer != null) {
            timer.cancel();
        }
        filepath = null;
        if ( mediaPlayer!= null) {
            // After release the field is null, so on a later resume the play controls need a new
            // row click first.
            mediaPlayer.release();
             mediaPlayer = null;
        }
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        UnRegister();
        handler.removeCallbacks(hideControllerTask);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Besides the receiver from onCreate, every pending message and task on the handler is
        // cleared, including a late WHAT message or hide task.
        unregisterReceiver(receiver);
        handler.removeCallbacksAndMessages(null);
    }
}
