package com.raldator.zh.bafenyilib.base;

import android.app.Activity;
import android.os.Bundle;

import com.raldator.zh.bafenyilib.util.PreferenceUtil;

/**
 * Stand-in for the maker's base activity library, which is not to be had. It runs the steps the
 * screens override: onPrepareCreate, the content view from getBaseLayout, initBaseView and
 * initAnylayerShow. It also hands the application to PreferenceUtil.
 */
public abstract class BFYBaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceUtil.init(getApplicationContext());
        onPrepareCreate();
        setContentView(getBaseLayout());
        initBaseView(savedInstanceState);
        initAnylayerShow();
    }

    public abstract int getBaseLayout();

    public abstract void onPrepareCreate();

    public abstract void initBaseView(Bundle savedInstanceState);

    public abstract void initAnylayerShow();
}
