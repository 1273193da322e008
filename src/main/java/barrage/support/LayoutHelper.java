/*
 * Holds a listener field. The constructor takes an activity but keeps nothing from it.
 */
package barrage.support;

import android.app.Activity;

/**
 * Kept by BarrageActivity with a listener that has nothing to handle.
 */
public class LayoutHelper {
    public Listener listener;

    public LayoutHelper(Activity activity) {
    }

    public interface Listener {
    }
}
