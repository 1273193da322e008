/*
 * Portrait list screen for one album, chosen by the "position" intent extra. The position gives
 * both the title, from RingtoneData.albumNames, and the slide type passed to RingtoneSlideAdapter.
 * The adapter receives whatever the static permissionRequester holds when initBaseView runs. The
 * back button shrinks while pressed and finishes the activity on click. On pause,
 * RingtoneDownloader.stopAll runs and the list is rebound.
 */
package com.raldator.ringtones.ui;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import ringtones.media.RingtoneDownloader;
import ringtones.adapters.PermissionRequester;
import ringtones.adapters.RingtoneData;
import ringtones.adapters.RingtoneSlideAdapter;
import statusbar.support.StatusBarUtils;

public class RingtonesSlideActivity extends BFYBaseActivity {

    public static PermissionRequester permissionRequester;
    public RecyclerView slideList;
    public RingtoneSlideAdapter slideAdapter;
    public TextView titleText;
    public ImageView backButton;
    public String slideName = "";
    public int position;

    @Override
    public int getBaseLayout() {
        return R.layout.activity_slide;
    }

    @Override
    public void onPrepareCreate() {

    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        RingtonesView ringtonesView = findViewById(R.id.rtv_ringtones);

        String securityCode = getIntent().getStringExtra("security");
        titleText = findViewById(R.id.tv_slides_name);
        backButton = findViewById(R.id.iv_slide_back);
        slideList = findViewById(R.id.rc_slide_first);
        // A missing extra gives position 0.
        position = getIntent().getIntExtra("position", 0);
        // Maps position to slide type: 0 gives 2, 1 gives 4, 2 gives 5, and any other value,
        // including negatives, gives 7. For example, position 3 gives 7.
        int slideType = 2;
        if (position == 0) {
            Log.e("HuaDoActivity", "setHuaDo: 2222");
        } else if (position == 1) {
            Log.e("HuaDoActivity", "setHuaDo: 22555");
            slideType = 4;
        } else if (position == 2) {
            Log.e("HuaDoActivity", "setHuaDo: 8888");
            slideType = 5;
        } else {
            Log.e("HuaDoActivity", "setHuaDo: 77777");
            slideType = 7;
        }
        // slideName is still "" here, so the adapter is built with an empty name.
        slideAdapter = new RingtoneSlideAdapter(this, slideName, permissionRequester, slideType);
        slideList.setAdapter(slideAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(null);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        slideList.setLayoutManager(linearLayoutManager);
        // position also indexes albumNames, so a value outside that array throws
        // ArrayIndexOutOfBoundsException.
        titleText.setText(RingtoneData.albumNames[position]);
        slideAdapter.notifyDataSetChanged();
        backButton = findViewById(R.id.iv_slide_back);
        StatusBarUtils.setupWindow(getWindow());
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        addScaleTouch(backButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * Returning false leaves the touch unconsumed, so the view still handles it and fires its
     * click listener. Returning true would block the finish() click on the back button.
     */
    public void addScaleTouch(View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Shrinks to 80% on press and restores on release or cancel, over 50 ms
                        // each way.
                        view.animate().scaleX(0.8f).scaleY(0.8f).setDuration(50).start();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        view.animate().scaleX(1f).scaleY(1f).setDuration(50).start();
                        break;
                }
                return false;
            }
        });
    }

    @Override
    public void initAnylayerShow() {

    }

    @Override
    public void onPause() {
        super.onPause();
        RingtoneDownloader.stopAll();
        // Rebinds every row after RingtoneDownloader.stopAll.
        slideAdapter.notifyDataSetChanged();
    }
}
