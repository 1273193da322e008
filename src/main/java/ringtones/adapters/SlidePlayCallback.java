package ringtones.adapters;

import android.widget.ImageView;

import ringtones.media.RingtoneDownloader;

/**
 * Same shape as SlideDownloadCallback but bound to a RingtoneSlideAdapter, keeping the button and
 * position passed in.
 */
public final class SlidePlayCallback implements RingtoneDownloader.RingtoneCallback {
    private final RingtoneSlideAdapter controller;
    private final ImageView view;
    private final int position;

    public SlidePlayCallback(RingtoneSlideAdapter controller0, ImageView view0, int position0) {
        this.controller = controller0;
        this.view = view0;
        this.position = position0;
    }

}
