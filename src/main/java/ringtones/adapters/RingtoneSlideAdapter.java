/*
 * Shows eight ringtone rows, each mapped to a track by (offset + position) modulo 15, and handles
 * play and download taps. A full bind finds the row's views, sets the name and cached duration,
 * and wires the listeners; a bind with a payload only redraws the stop and download icons. Tapping
 * a row records the playing key in RingtoneData, points RingtoneDownloader's static callbacks at
 * that row and starts playback, then refreshes the old and new playing rows. Tapping download
 * requests storage permission through the PermissionRequester. On success it saves the track and
 * appends its name to a preference.
 */
package ringtones.adapters;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.ringtones.ui.R;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;

import ringtones.media.PermissionChecker;
import ringtones.media.RingtoneDownloader;

import java.io.File;
import java.util.List;

public class RingtoneSlideAdapter extends RecyclerView.Adapter {
    /**
     * Static, so every instance shares it. It holds the last row tapped for playback so the next
     * tap can refresh that row.
     */
    public static int playingPosition = 0;
    public Context context;
    /**
     * Shifts which tracks this adapter shows: offset 12 at position 5 gives (12 + 5) % 15 = 2.
     */
    public int offset = 0;
    /**
     * Prepended to track names to build RingtoneData.playingKey. The same track in two adapters
     * with different prefixes therefore counts as a different key.
     */
    public String keyPrefix = "";
    public PermissionRequester permissionRequester;

    public RingtoneSlideAdapter(Context context, String keyPrefix, PermissionRequester permissionRequester, int offset) {
        this.context = context;
        this.keyPrefix = keyPrefix;
        this.offset = offset;
        this.permissionRequester = permissionRequester;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ringtones_slide, parent, false);

        return new SlideViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        SlideViewHolder viewHolder = (SlideViewHolder) holder;
        if (payloads.isEmpty()) {
            onBindViewHolder(viewHolder, position);
        } else {
            viewHolder.stopButton = viewHolder.itemView.findViewById(R.id.iv_slide_stop);
            viewHolder.downloadButton = viewHolder.itemView.findViewById(R.id.iv_slide_download);
            Log.e("232313", "onBindViewHolder:刷新 " + position);
            // The playing row shows the stop icon while playing and the play icon while paused;
            // every other row falls back to the stop icon.
            if (RingtoneData.playingKey.equals(keyPrefix + viewHolder.nameText.getText().toString())) {
                if (RingtoneDownloader.isPlaying) {
                    viewHolder.stopButton.setImageResource(R.mipmap.icon_ringtones_slide_stop);
                } else {
                    viewHolder.stopButton.setImageResource(R.mipmap.icon_ringtones_slides_play);
                }
                viewHolder.stopButton.setVisibility(View.VISIBLE);
            } else {
                viewHolder.stopButton.setImageResource(R.mipmap.icon_ringtones_slide_stop);
            }

            // Without read permission the file is not checked, so the plain download icon is
            // shown.
            if (PermissionChecker.hasPermissions(context, new String[]{"android.permission.READ_EXTERNAL_STORAGE"})) {
                File mp3File = new File(RingtoneDownloader.downloadDir + File.separator + RingtoneData.trackNames[(offset + viewHolder.getAdapterPosition()) % RingtoneData.trackNames.length] + ".mp3");
                if (mp3File.exists()) {
                    viewHolder.downloadButton.setImageResource(R.mipmap.icon_download_ringtone_already);
                } else {
                    viewHolder.downloadButton.setImageResource(R.mipmap.icon_ringtones_slides_download);
                }
            } else {
                viewHolder.downloadButton.setImageResource(R.mipmap.icon_ringtones_slides_download);
            }

        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((SlideViewHolder) holder, position);
    }

    /**
     * The view lookups and listeners are redone on every full bind because the holder's
     * constructor leaves its fields empty.
     */
    public void onBindViewHolder(@NonNull SlideViewHolder viewHolder, int position) {
        Log.e("232313", "onBindViewHolder:刷新" + keyPrefix + position);
        viewHolder.itemLayout = viewHolder.itemView.findViewById(R.id.csl_slide);
        viewHolder.nameText = viewHolder.itemView.findViewById(R.id.tv_slide_name);
        viewHolder.timeText = viewHolder.itemView.findViewById(R.id.tv_slide_time);
        viewHolder.stopButton = viewHolder.itemView.findViewById(R.id.iv_slide_stop);
        viewHolder.downloadButton = viewHolder.itemView.findViewById(R.id.iv_slide_download);


        viewHolder.stopButton.setOnTouchListener(new PressScaleTouchListener(this));
        viewHolder.downloadButton.setOnTouchListener(new PressScaleTouchListener(this));


        // Track name for this row; the same expression also builds the file name and the duration
        // cache key.
        String nameStr = RingtoneData.trackNames[(offset + viewHolder.getAdapterPosition()) % RingtoneData.trackNames.length];

        viewHolder.nameText.setText(nameStr);
        Log.e("232313", "onBindViewHolder: " + nameStr);
        if (RingtoneData.playingKey.equals(keyPrefix + viewHolder.nameText.getText().toString())) {
            if (RingtoneDownloader.isPlaying) {
                viewHolder.stopButton.setImageResource(R.mipmap.icon_ringtones_slide_stop);
            } else {
                viewHolder.stopButton.setImageResource(R.mipmap.icon_ringtones_slides_play);
            }
            viewHolder.stopButton.setVisibility(View.VISIBLE);

        } else {
            viewHolder.stopButton.setImageResource(R.mipmap.icon_ringtones_slide_stop);
        }

        // position is captured at bind time, while the handlers also read getAdapterPosition when
        // they run.
        viewHolder.itemLayout.setOnClickListener((v) -> onPlayClick(viewHolder, viewHolder, position, v));
        viewHolder.downloadButton.setOnClickListener((v) -> onDownloadClick(viewHolder, viewHolder, position, v));
        // The duration is computed once per track name from the raw resource and stored in
        // PreferenceUtil, and later binds read the cached string. An empty stored value triggers
        // recomputation.
        if (PreferenceUtil.getString(RingtoneData.trackNames[(offset + viewHolder.getAdapterPosition()) % RingtoneData.trackNames.length], "").equals("")) {
            PreferenceUtil.put(RingtoneData.trackNames[(offset + viewHolder.getAdapterPosition()) % RingtoneData.trackNames.length],RingtoneDownloader.formatDuration(context, RingtoneData.rawTracks[(offset + position) % RingtoneData.rawTracks.length]));
        }
        viewHolder.timeText.setText(PreferenceUtil.getString(RingtoneData.trackNames[(offset + viewHolder.getAdapterPosition()) % RingtoneData.trackNames.length], ""));

        if (PermissionChecker.hasPermissions(context, new String[]{"android.permission.READ_EXTERNAL_STORAGE"})) {
            File mp3File = new File(RingtoneDownloader.downloadDir + File.separator + RingtoneData.trackNames[(offset + viewHolder.getAdapterPosition()) % RingtoneData.trackNames.length] + ".mp3");
            if (mp3File.exists()) {
                viewHolder.downloadButton.setImageResource(R.mipmap.icon_download_ringtone_already);
            } else {
                viewHolder.downloadButton.setImageResource(R.mipmap.icon_ringtones_slides_download);
            }
        } else {
            viewHolder.downloadButton.setImageResource(R.mipmap.icon_ringtones_slides_download);
        }
    }

    /**
     * Whatever the new state, resets the button to the stop icon and requests a payload rebind of
     * the row given to bindCallbacks.
     */
    private void onStateChanged(ImageView imageView, int position, String newState) {
        imageView.setImageResource(R.mipmap.icon_ringtones_slide_stop);
        notifyItemChanged(position, 1);
    }

    private void onStateChangedDetailed(ImageView imageView, int position, String newState, String detailedError) {
        imageView.setImageResource(R.mipmap.icon_ringtones_slide_stop);
        notifyItemChanged(position, 1);
    }


    /**
     * Returning the position gives every row its own view type, so a holder is only reused for the
     * same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Fixed at eight rows; the click handlers reject adapter positions outside 0 to 7.
     */
    @Override
    public int getItemCount() {
        return 8;
    }


    /**
     * Order matters here. playingKey is set and the callbacks are rebound before play is called.
     * The old playingPosition is refreshed before it is overwritten, so the previous row drops its
     * play state.
     */
    private void onPlayClick(SlideViewHolder holder, SlideViewHolder viewHolder, int position, View v) {
        if (RingtoneData.isFastClick()) {
            return;
        }
        // getAdapterPosition returns -1 when the holder is no longer bound, and this check rejects
        // that as well.
        if (holder.getAdapterPosition() >= 8 || holder.getAdapterPosition() < 0) {
            return;
        }
        RingtoneData.playingKey = keyPrefix + RingtoneData.trackNames[(offset + holder.getAdapterPosition()) % RingtoneData.trackNames.length];
        bindCallbacks(viewHolder.stopButton, holder.getAdapterPosition());
        String trackKey = keyPrefix + viewHolder.nameText.getText().toString();
        // SortAdapter.openPlayer bumps type_music each time the player opens, so the key passed to
        // play differs per opening.
        int type = PreferenceUtil.getInt("type_music", 0);

        RingtoneDownloader.play(trackKey + type, context.getResources().openRawResourceFd(RingtoneData.rawTracks[(offset + position) % RingtoneData.rawTracks.length]));

        if (RingtoneDownloader.isPlaying) {
            viewHolder.stopButton.setImageResource(R.mipmap.icon_ringtones_slide_stop);
        } else {
            viewHolder.stopButton.setImageResource(R.mipmap.icon_ringtones_slides_play);
        }
        viewHolder.stopButton.setVisibility(View.VISIBLE);
        notifyItemChanged(holder.getAdapterPosition(), 1);
        notifyItemChanged(playingPosition, 1);
        playingPosition = holder.getAdapterPosition();


    }

    /**
     * An already-downloaded track stops here with a toast. Otherwise write permission is
     * requested, and startDownload runs from the success callback. The context must be a
     * BFYBaseActivity, or the cast throws ClassCastException.
     */
    private void onDownloadClick(SlideViewHolder holder, SlideViewHolder viewHolder, int position, View v) {
        if (RingtoneData.isFastClick()) {
            return;
        }
        if (holder.getAdapterPosition() >= 8 || holder.getAdapterPosition() < 0) {
            return;
        }
        if (PermissionChecker.hasPermissions(context, new String[]{"android.permission.READ_EXTERNAL_STORAGE"})) {
            File mp3File = new File(RingtoneDownloader.downloadDir + File.separator + RingtoneData.trackNames[(offset + holder.getAdapterPosition()) % RingtoneData.trackNames.length] + ".mp3");
            if (mp3File.exists()) {
                viewHolder.downloadButton.setImageResource(R.mipmap.icon_download_ringtone_already);
                Toast.makeText(context, "已下载", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        permissionRequester.requestPermission((BFYBaseActivity) context, "ringtones_storage_general_one", "存储权限:用于保存MP3文件到本地", new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, () -> startDownload(holder, viewHolder, position));
    }

    private void startDownload(SlideViewHolder holder, SlideViewHolder viewHolder, int position) {
        // Checks again because the file may have been saved between the tap and the permission
        // result; if it exists, all rows are redrawn.
        if (PermissionChecker.hasPermissions(context, new String[]{"android.permission.READ_EXTERNAL_STORAGE"})) {
            File mp3File = new File(RingtoneDownloader.downloadDir + File.separator + RingtoneData.trackNames[(offset + holder.getAdapterPosition()) % RingtoneData.trackNames.length] + ".mp3");
            if (mp3File.exists()) {
                viewHolder.downloadButton.setImageResource(R.mipmap.icon_download_ringtone_already);
                notifyDataSetChanged();
                Toast.makeText(context, "文件已存在", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // The context must be an Activity for this cast. recordTrack later receives the row index
        // passed here.
        RingtoneDownloader.download(
                (Activity) context,
                RingtoneData.rawTracks[(position + offset) % RingtoneData.rawTracks.length],
                RingtoneData.trackNames[(offset + holder.getAdapterPosition()) % RingtoneData.trackNames.length],
                holder.getAdapterPosition(),
                this::recordTrack
        );
    }

    /**
     * Appends the track name directly onto the stored "mp3" string with no separator, so "A" then
     * "B" gives "AB". It then redraws that row's icons.
     */
    private void recordTrack(int idx) {
        String mp3 = PreferenceUtil.getString("mp3", "");
        mp3 += RingtoneData.trackNames[(offset + idx) % RingtoneData.trackNames.length];
        PreferenceUtil.put("mp3", mp3);
        notifyItemChanged(idx, 1);
    }

    /**
     * RingtoneDownloader keeps one set of static callbacks, so binding them here replaces those of
     * any row tapped earlier. Only the latest row receives state updates.
     */
    public final void bindCallbacks(ImageView imageView, int position) {
        RingtoneDownloader.stateCallback = (newState) -> onStateChanged(imageView, position, newState);
        RingtoneDownloader.detailedCallback = (newState, detailedError) -> onStateChangedDetailed(imageView, position, newState, detailedError);
        RingtoneDownloader.playCallback = new SlideDownloadCallback(this, imageView, position);
    }

    /**
     * Fields are filled during onBindViewHolder, not in the constructor, and stay null until the
     * first full bind.
     */
    public class SlideViewHolder extends RecyclerView.ViewHolder {

        public ConstraintLayout itemLayout;
        public TextView nameText;
        public TextView timeText;

        public ImageView stopButton;
        public ImageView downloadButton;

        public SlideViewHolder(@NonNull View itemView) {
            super(itemView);
        }


    }

}
