/*
 * Shows four category tiles from ringtoneIcons and opens RingtonesSlideActivity with the tapped
 * index. Each opening increments the "type_music" preference. It also hands the permission
 * requester to the activity through a static field before starting it.
 */
package ringtones.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.ringtones.ui.R;
import com.raldator.ringtones.ui.RingtonesSlideActivity;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;

public class SortAdapter extends RecyclerView.Adapter {

    public Context context;
    public PermissionRequester permissionRequester;

    public SortAdapter(Context context, PermissionRequester permissionRequester) {
        this.context = context;
        this.permissionRequester = permissionRequester;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_type1, parent, false);

        return new SortViewHolder(itemView);
    }


    /**
     * position indexes ringtoneIcons directly, which has four entries, matching getItemCount. Both
     * the background and the icon open the player.
     */
    public void onBindViewHolder(@NonNull SortViewHolder holder, int position) {
        ConstraintLayout sortLayout = holder.itemView.findViewById(R.id.crl_sort);

        holder.sortIcon = holder.itemView.findViewById(R.id.iv_sort);

        TextView name = holder.itemView.findViewById(R.id.tv_sort_text);

        holder.backgroundIcon = holder.itemView.findViewById(R.id.iv_image_bj);

        holder.sortIcon.setImageResource(RingtoneData.ringtoneIcons[position]);
        // The touch listener returns false, so the press animation runs and the click still fires.
        holder.backgroundIcon.setOnTouchListener(new ScaleTouchListener(this));

        holder.backgroundIcon.setOnClickListener((v) -> openPlayer(position, v));
        holder.sortIcon.setOnClickListener((v) -> openPlayerFromIcon(position, v));


    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((SortViewHolder) holder, position);
    }


    /**
     * The permission requester goes through a static field rather than the Intent. It is set
     * before startActivity so it is in place when the activity starts.
     */
    public final void openPlayer(int position, View v) {
        // The counter starts at 0 when unset and grows by one per opening.
        // RingtoneSlideAdapter.onPlayClick appends it to its play key.
        int type = PreferenceUtil.getInt("type_music", 0);
        PreferenceUtil.put("type_music", type + 1);
        RingtonesSlideActivity.permissionRequester = permissionRequester;
        Intent intent = new Intent(context, RingtonesSlideActivity.class);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }


    public final void openPlayerFromIcon(int position, View v) {
        openPlayer(position, v);
    }


    @Override
    public int getItemCount() {
        return 4;
    }

    public class SortViewHolder extends RecyclerView.ViewHolder {
        public ImageView sortIcon;

        public ImageView backgroundIcon;


        /**
         * sortIcon is looked up here and again on each bind.
         */
        public SortViewHolder(@NonNull View itemView) {
            super(itemView);
            sortIcon = itemView.findViewById(R.id.iv_sort);

        }
    }
}
