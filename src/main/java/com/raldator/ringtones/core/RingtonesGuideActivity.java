/*
 * Shows a fixed guide screen from the activity_guide layout, opened through startActivity, whose
 * back icon finishes it.
 */
package com.raldator.ringtones.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.raldator.ringtones.ui.R;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

/**
 * Shows how to set a saved track as the phone's ringtone.
 */
public class RingtonesGuideActivity extends BFYBaseActivity {

    /**
     * Starts the guide with no extras, so the screen depends on nothing passed in.
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, RingtonesGuideActivity.class));
    }

    @Override
    public int getBaseLayout() {
        return R.layout.activity_guide;
    }

    @Override
    public void onPrepareCreate() {

    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        // The back icon is the only control wired up, and it closes the screen.
        findViewById(R.id.iv_guide_back).setOnClickListener(v -> finish());
    }

    @Override
    public void initAnylayerShow() {

    }
}
