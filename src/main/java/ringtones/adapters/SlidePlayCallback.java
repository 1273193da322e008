package ringtones.adapters;

import android.widget.ImageView;

import ringtones.media.RingtoneDownloader;

/**
 * Same shape as SlideDownloadCallback: it keeps the adapter, button and position passed in.
 */
public final class SlidePlayCallback implements RingtoneDownloader.RingtoneCallback {
    private final RingtoneSlideAdapter parent;
    private final ImageView view;
    private final int position;

    public SlidePlayCallback(RingtoneSlideAdapter parent, ImageView view, int position) {
        this.parent = parent;
        this.view = view;
        this.position = position;
    }

}
