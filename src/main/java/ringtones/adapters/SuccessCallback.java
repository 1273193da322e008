/*
 * Single-method callback; RingtoneSlideAdapter passes one that calls startDownload.
 */
package ringtones.adapters;

public interface SuccessCallback {
    void onSuccess();
}
