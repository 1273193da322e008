/*
 * Holds a RingtonesView so a type tap can reach its pager; TypeClickListener casts the adapter's
 * listener to this class.
 */
package ringtones.adapters;

import com.raldator.ringtones.ui.RingtonesView;

public class RingtonesViewListener implements TypeAdapter.TypeSelectListener {

    public final RingtonesView ringtonesView;

    public RingtonesViewListener(RingtonesView ringtonesView) {
        this.ringtonesView = ringtonesView;

    }
}
