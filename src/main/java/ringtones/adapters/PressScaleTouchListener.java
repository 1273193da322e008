package ringtones.adapters;

import android.view.MotionEvent;
import android.view.View;

/**
 * Same press animation as ScaleTouchListener: 80% on down and back to full size on up or cancel,
 * over 50 ms. Returning false lets clicks through.
 */
public class PressScaleTouchListener implements View.OnTouchListener {
    public PressScaleTouchListener(RingtoneSlideAdapter ringtoneSlideAdapter) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.animate().scaleX(0.8f).scaleY(0.8f).setDuration(50).start();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                v.animate().scaleX(1f).scaleY(1f).setDuration(50).start();
                break;

            default:
                break;
        }


        return false;
    }
}
