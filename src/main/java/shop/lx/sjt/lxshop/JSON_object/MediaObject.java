/*
 * Holds a MediaPlayer together with a TextView and a SeekBar as one mutable bundle. Each getter
 * and setter only reads or replaces its stored reference, and all three fields stay null until
 * they are set.
 */
package shop.lx.sjt.lxshop.JSON_object;

import android.media.MediaPlayer;
import android.widget.SeekBar;
import android.widget.TextView;

public class MediaObject {
    private MediaPlayer mediaPlayer;
    private TextView textView_playtime;
    private SeekBar seekBar;
    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public void setMediaPlayer(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    public TextView getTextView_playtime() {
        return textView_playtime;
    }

    public void setTextView_playtime(TextView textView_playtime) {
        this.textView_playtime = textView_playtime;
    }

    public SeekBar getSeekBar() {
        return seekBar;
    }

    public void setSeekBar(SeekBar seekBar) {
        this.seekBar = seekBar;
    }

}
