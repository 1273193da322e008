package ringtones.adapters;

import android.widget.ImageView;

import ringtones.media.RingtoneDownloader;

/**
 * Same shape as SlideDownloadCallback but bound to a SlideController, keeping the button and
 * position passed in.
 */
public final class SlidePlayCallback implements RingtoneDownloader.RingtoneCallback {
    private final SlideController controller;
    private final ImageView view;
    private final int position;

    public SlidePlayCallback(SlideController controller0, ImageView view0, int position0) {
        this.controller = controller0;
        this.view = view0;
        this.position = position0;
    }

}
