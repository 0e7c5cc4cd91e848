// Stand-in for the ExoMedia VideoView (not served): the framework's VideoView with ExoMedia's
// listeners and controls.
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;

import com.devbrackets.android.exomedia.a.c_2;
import com.devbrackets.android.exomedia.a.d_2;

public class VideoView extends android.widget.VideoView {
    private final VideoControls videoControls;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoControls = new VideoControls(context);
    }

    public VideoControls getVideoControls() {
        return videoControls;
    }

    public void setOnPreparedListener(final d_2 listener) {
        setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                listener.a();
            }
        });
    }

    public void setOnErrorListener(final c_2 listener) {
        setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                return listener.a(new Exception("Playback error " + what + "/" + extra));
            }
        });
    }

    /** Is playing. */
    public boolean c() {
        return isPlaying();
    }

    /** Start. */
    public void d() {
        start();
    }

    /** Pause. */
    public void e() {
        pause();
    }
}
