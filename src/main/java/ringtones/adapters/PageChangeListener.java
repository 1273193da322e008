/*
 * Keeps a RingtonesView's tab strip in step with its pager. When a page is selected, textList
 * scrolls to the same index and the tab adapter's selected index is set and redrawn. The scroll
 * and scroll-state callbacks only pass through to the base class.
 */
package ringtones.adapters;

import android.util.Log;

import androidx.viewpager2.widget.ViewPager2;

import com.raldator.ringtones.ui.RingtonesView;

public class PageChangeListener extends ViewPager2.OnPageChangeCallback {


    public final RingtonesView ringtonesView;

    public PageChangeListener(RingtonesView ringtonesView) {
        this.ringtonesView = ringtonesView;

    }




    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);

    }

    @Override
    public void onPageSelected(int position) {
        Log.e("fasfasa","position="+position);
        ringtonesView.textList.smoothScrollToPosition(position);

        // tabAdapter may still be null when a page is selected; in that case only the scroll
        // happens.
        if(ringtonesView.tabAdapter!=null) {
            ringtonesView.tabAdapter.selectedIndex = position;
            ringtonesView.tabAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        super.onPageScrollStateChanged(state);
    }
}
