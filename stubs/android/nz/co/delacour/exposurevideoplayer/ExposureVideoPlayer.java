/*
 * Stand-in for the ExposureVideoPlayer library, which no registry serves: a view that plays a URL
 * or a file path through Android's VideoView, starts by itself when auto-play is on, stops on
 * stop(), and tells its listener of start, end and error.
 */
package nz.co.delacour.exposurevideoplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

public class ExposureVideoPlayer extends FrameLayout {
    private final VideoView videoView;
    private String source;
    private boolean autoPlay;
    private VideoListeners listeners;

    public ExposureVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void init(Context context) {
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (listeners != null && autoPlay) {
                    listeners.OnVideoStarted(ExposureVideoPlayer.this);
                }
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (listeners != null) {
                    listeners.OnVideoFinished(ExposureVideoPlayer.this);
                }
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (listeners != null) {
                    listeners.OnVideoError(new Exception("playback error " + what + "/" + extra));
                }
                return true;
            }
        });
    }

    public void setSource(String source) {
        this.source = source;
        videoView.setVideoPath(source);
        if (autoPlay) {
            videoView.start();
        }
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        if (autoPlay && source != null) {
            videoView.start();
        }
    }

    public void setFullScreen(boolean fullScreen) {
        setSystemUiVisibility(fullScreen ? SYSTEM_UI_FLAG_FULLSCREEN : SYSTEM_UI_FLAG_VISIBLE);
    }

    public void setOnVideoListeners(VideoListeners listeners) {
        this.listeners = listeners;
    }

    public void stop() {
        videoView.stopPlayback();
        if (listeners != null) {
            listeners.OnVideoStopped(this);
        }
    }
}
