/*
 * On a tap, marks the adapter's tab as selected, redraws all tabs and moves the RingtonesView's
 * sortPager to the same page. The adapter's listener must be a RingtonesViewListener, or the cast
 * throws ClassCastException.
 */
package ringtones.adapters;

import android.view.View;

public class TypeClickListener implements View.OnClickListener {
    public final int position;
    public final TypeAdapter adapter;

    public TypeClickListener(TypeAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.selectedIndex = position;
        adapter.notifyDataSetChanged();

        ((RingtonesViewListener) adapter.listener).ringtonesView.sortPager.setCurrentItem(position);
    }
}
