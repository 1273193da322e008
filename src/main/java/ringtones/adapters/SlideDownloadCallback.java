package ringtones.adapters;

import android.widget.ImageView;

import ringtones.media.RingtoneDownloader;

/**
 * Holds the adapter, stop button and row position for a RingtoneCallback. bindCallbacks installs
 * it as RingtoneDownloader.playCallback.
 */
public final class SlideDownloadCallback implements RingtoneDownloader.RingtoneCallback {
    private final RingtoneSlideAdapter parent;
    private final ImageView view;
    private final int position;

    public SlideDownloadCallback(RingtoneSlideAdapter parent0, ImageView view0, int position0) {
        this.parent = parent0;
        this.view = view0;
        this.position = position0;
    }

}
