/*
 * Feeds a horizontally scrolling list with large single-line text items that repeat the messages
 * without end, each coloured by the picked tile name. Callers must set messages and color before
 * the list first binds.
 */
package barrage.support;

import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.barrage.ui.R;

import java.util.List;

/**
 * Horizontal barrage items: the messages repeat without end so the list can keep scrolling, each
 * large and in the colour of the tile that was picked ("first", "second", "third" or "four").
 */
public class BarrageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<String> messages;
    public String color;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView textView = new TextView(parent.getContext());
        // 120 sp together with setSingleLine keeps each message on one wide line for the barrage
        // scroll.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 120);
        textView.setSingleLine(true);
        textView.setTextColor(ContextCompat.getColor(parent.getContext(), colorRes()));
        return new RecyclerView.ViewHolder(textView) {
        };
    }

    /**
     * Folds the position back into the list, so with two messages position 5 shows
     * messages.get(1). This means messages must not be empty.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(messages.get(position % messages.size()));
    }

    @Override
    public int getItemCount() {
        // The very large count lets the list keep scrolling without reaching an end, and
        // onBindViewHolder folds each position back onto the messages.
        return Integer.MAX_VALUE;
    }

    private int colorRes() {
        switch (color) {
            case "second":
                return R.color.barrage_second;
            case "third":
                return R.color.barrage_third;
            case "four":
                return R.color.barrage_four;
            // Any other name, "first" included, falls back to the first colour. A null color would
            // throw in the switch.
            default:
                return R.color.barrage_first;
        }
    }
}
