/*
 * Contract for asking for permissions with a type key, a message and a success callback.
 */
package ringtones.adapters;

import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

public interface PermissionRequester {


    void requestPermission(BFYBaseActivity activity, String type, String message, String[] permissions, SuccessCallback listener);

}
