package ringtones.adapters;

import android.view.MotionEvent;
import android.view.View;

/**
 * Shrinks the touched view to 80% on press and restores it on release or cancel, each over 50 ms.
 * The adapter argument is not kept.
 */
public class ScaleTouchListener implements View.OnTouchListener {
    public ScaleTouchListener(SortAdapter adapter) {
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                view.animate().scaleX(0.8f).scaleY(0.8f).setDuration(50).start();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                view.animate().scaleX(1f).scaleY(1f).setDuration(50).start();
                break;
            default:
                break;
        }
        // False leaves the event unconsumed, so the view's click listener still fires.
        return false;
    }
}
