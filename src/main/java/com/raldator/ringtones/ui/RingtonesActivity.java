/*
 * Portrait screen that hosts a RingtonesView and sets it up with the security code from the intent
 * and a PermissionRequester. The requester is passed through a static field that startActivity
 * assigns before launching. On pause, RingtoneDownloader.stopAll is called and the view's ringtone
 * list is rebound so its rows redraw.
 */
package com.raldator.ringtones.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import ringtones.media.RingtoneDownloader;
import ringtones.adapters.PermissionRequester;
import statusbar.support.StatusBarUtils;

public class RingtonesActivity extends BFYBaseActivity {
    public static PermissionRequester permissionRequester;
    public RingtonesView ringtonesView;

    /**
     * The requester is kept in a static field rather than in the intent, so the latest call
     * replaces it for any RingtonesActivity.
     */
    public static void startActivity(Context context, String securityCode, PermissionRequester permissionRequester) {
        RingtonesActivity.permissionRequester = permissionRequester;
        Intent intent = new Intent(context, RingtonesActivity.class);
        intent.putExtra("security", securityCode);
        context.startActivity(intent);
    }

    @Override
    public int getBaseLayout() {
        return R.layout.activity_ringtones;
    }

    @Override
    public void onPrepareCreate() {

    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        ringtonesView = findViewById(R.id.rtv_ringtones);
        // Relies on permissionRequester having been assigned by startActivity.
        ringtonesView.setup(this, getIntent().getStringExtra("security"), permissionRequester);
        StatusBarUtils.setupWindow(getWindow());
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The back button is made visible in this host.
        ImageView backButton = ringtonesView.backButton;
        if (backButton != null) {
            backButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initAnylayerShow() {

    }

    @Override
    public void onPause() {
        super.onPause();
        RingtoneDownloader.stopAll();
        // ringtonesView is null if initBaseView did not assign it, so the rebind is skipped in
        // that case.
        if (ringtonesView != null) {
            ringtonesView.ringtoneAdapter.notifyDataSetChanged();
        }
    }
}
