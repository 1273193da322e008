/*
 * Lets an activity's window extend into the display cutout on its short edges, and reports the
 * cutout's bounding rectangles asynchronously once the decor view is attached. Call adapt before
 * the window is shown, then getCutoutInfo, which answers through a Listener.
 */
package cutout.support;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets a window lay out into the display cutout and reports the cutout, once the window is
 * attached and its insets are known.
 */
public class CutoutManager {
    /**
     * There is one shared instance, and it holds no state, so every activity can reuse it.
     */
    private static final CutoutManager instance = new CutoutManager();

    public static CutoutManager getInstance() {
        return instance;
    }

    public void adapt(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(lp);
        }
    }

    public void getCutoutInfo(Activity activity, Listener listener) {
        View decorView = activity.getWindow().getDecorView();
        // Posting waits until the decor view is attached, because getRootWindowInsets returns null
        // before that.
        decorView.post(() -> {
            CutoutInfo info = new CutoutInfo();
            WindowInsets insets = decorView.getRootWindowInsets();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && insets != null && insets.getDisplayCutout() != null) {
                DisplayCutout cutout = insets.getDisplayCutout();
                info.cutoutRects.addAll(cutout.getBoundingRects());
                // Below API 28, or with no insets or no cutout, the listener still fires, with
                // hasCutout false and an empty list.
                info.hasCutout = !info.cutoutRects.isEmpty();
            }
            listener.onCutoutInfo(info);
        });
    }

    public interface Listener {
        void onCutoutInfo(CutoutInfo info);
    }

    public static class CutoutInfo {
        public boolean hasCutout;
        public List<Rect> cutoutRects = new ArrayList<>();
    }
}
