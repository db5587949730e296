/*
 * Stand-in for the ExposureVideoPlayer library, which no registry serves: the player's callbacks.
 */
package nz.co.delacour.exposurevideoplayer;

public interface VideoListeners {
    void OnVideoStarted(ExposureVideoPlayer evp);

    void OnVideoBuffering(ExposureVideoPlayer evp, int percent);

    void OnVideoPaused(ExposureVideoPlayer evp);

    void OnVideoStopped(ExposureVideoPlayer evp);

    void OnVideoRestart(ExposureVideoPlayer evp);

    void OnVideoFinished(ExposureVideoPlayer evp);

    void OnVideoError(Exception ex);
}
