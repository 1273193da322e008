/*
 * Carries the slide adapter, the row's stop button and its position.
 * RingtoneSlideAdapter.bindCallbacks installs it as RingtoneDownloader.playCallback for the row
 * last tapped.
 */
package ringtones.adapters;

import android.widget.ImageView;

import ringtones.media.RingtoneDownloader;

public final class SlideDownloadCallback implements RingtoneDownloader.RingtoneCallback {
    private final RingtoneSlideAdapter parent;
    private final ImageView view;
    private final int position;

    public SlideDownloadCallback(RingtoneSlideAdapter parent, ImageView view, int position) {
        this.parent = parent;
        this.view = view;
        this.position = position;
    }

}
