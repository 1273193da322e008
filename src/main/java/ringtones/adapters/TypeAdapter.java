/*
 * Shows the four style names as tabs and draws the one at selectedIndex in bold. Each tab gets a
 * TypeClickListener that changes selectedIndex and the pager. PageChangeListener also sets
 * selectedIndex from the pager side, so both routes end in a full redraw.
 */
package ringtones.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.ringtones.ui.R;

public class TypeAdapter extends RecyclerView.Adapter {

    /**
     * Index of the bold tab; callers set it and then call notifyDataSetChanged.
     */
    public int selectedIndex = 0;
    public TypeSelectListener listener;

    public TypeAdapter(Context context, TypeSelectListener listener) {

        this.listener = listener;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_type2, parent, false);

        return new TypeViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        TypeViewHolder viewHolder = (TypeViewHolder) holder;

        viewHolder.nameText = viewHolder.itemView.findViewById(R.id.tv_type_text);

        // styleNames has four entries, matching getItemCount.
        viewHolder.nameText.setText(RingtoneData.styleNames[position]);

        if (selectedIndex == position) {

            viewHolder.nameText.setTypeface(Typeface.DEFAULT_BOLD);
        } else {

            viewHolder.nameText.setTypeface(Typeface.DEFAULT);
        }

        viewHolder.nameText.setOnClickListener(new TypeClickListener(this, position));

    }

    @Override
    public int getItemCount() {
        return 4;
    }

    /**
     * Declares no methods; TypeClickListener requires the implementation to be a
     * RingtonesViewListener.
     */
    public interface TypeSelectListener {
    }

    public class TypeViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;


        public TypeViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
