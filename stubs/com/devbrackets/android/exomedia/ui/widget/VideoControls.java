// Stand-in for the ExoMedia video controls (not served): they hold the duration and the button
// listener; their play/pause button calls the listener's onPlayPauseClicked().
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.devbrackets.android.exomedia.listener.VideoControlsButtonListener;

public class VideoControls {
    public final Button playPauseButton;
    private long duration;
    private VideoControlsButtonListener buttonListener;

    VideoControls(Context context) {
        playPauseButton = new Button(context);
        playPauseButton.setText("Play/Pause");
        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (buttonListener != null) {
                    // Its result is ignored; ExoMedia toggles playback itself when this returns
                    // false.
                    buttonListener.onPlayPauseClicked();
                }
            }
        });
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setButtonListener(VideoControlsButtonListener buttonListener) {
        this.buttonListener = buttonListener;
    }
}
