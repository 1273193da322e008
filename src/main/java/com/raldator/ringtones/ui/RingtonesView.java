/*
 * Compound view for the ringtone screen. Only the AttributeSet constructor, used when inflating
 * from XML, inflates view_ringtones, sets context and wires the tutorial and back buttons. With
 * the one-argument constructor those fields stay null. The lists stay empty until the host calls
 * setup. setup builds a vertical ringtone list, a ViewPager2 of sort pages with a
 * PageChangeListener, and a horizontal tab strip whose RingtonesViewListener receives this view.
 * The security check decides whether the scroll area or the error view is shown.
 */
package com.raldator.ringtones.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.raldator.ringtones.core.RingtonesGuideActivity;
import com.raldator.security.SecurityVerify;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import ringtones.adapters.SortAdapter;
import ringtones.adapters.TypeAdapter;
import ringtones.adapters.PermissionRequester;
import ringtones.adapters.RingtoneData;
import ringtones.adapters.RingtonesViewListener;
import ringtones.adapters.PageChangeListener;
import ringtones.adapters.RingtoneSlideAdapter;

public class RingtonesView extends ConstraintLayout {
    public static PermissionRequester permissionRequester;
    public RecyclerView mp3List;
    public ViewPager2 sortPager;
    public RecyclerView textList;
    public ImageView backButton;
    public ImageView tutorialIcon;
    public RingtoneSlideAdapter  ringtoneAdapter = null;
    public ConstraintLayout errorView;
    public TypeAdapter tabAdapter;
    public String category = "";
    public Context context;
    public BFYBaseActivity host;

    public RingtonesView(@NonNull Context context) {
        super(context);
    }

    public RingtonesView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Passing this as the root attaches the inflated children directly to this layout.
        LayoutInflater.from(context).inflate(R.layout.view_ringtones, this);
        tutorialIcon = findViewById(R.id.tv_tutorials_ringtones);
        addScaleTouch(tutorialIcon);
        mp3List = findViewById(R.id.rc_mp3);
        ImageView mImage = findViewById(R.id.iv_image_bj);
        sortPager = findViewById(R.id.rc_sort);
        textList = findViewById(R.id.rc_text);
        errorView = findViewById(R.id.csl_error);
        backButton = findViewById(R.id.iv_back);
        tutorialIcon.setOnClickListener(this::openGuide);
        backButton.setOnClickListener(this::closeActivity);

    }

    private void openGuide(View v) {

        if (RingtoneData.isFastClick()) {
            return;
        }

        // Uses the context stored by the AttributeSet constructor.
        RingtonesGuideActivity.startActivity(context);
    }

    /**
     * Casts context to Activity, so the view must be created with an Activity context, or this
     * throws ClassCastException.
     */
    private void closeActivity(View v) {
        ((Activity) context).finish();
    }


    /**
     * Returns false so taps still reach the click listener. The view shrinks to 80% while pressed
     * and is restored on release or cancel.
     */
    public void addScaleTouch(View view) {
        view.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    view.animate().scaleX(0.8f).scaleY(0.8f).setDuration(50).start();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    view.animate().scaleX(1f).scaleY(1f).setDuration(50).start();
                    break;
            }
            return false;
        });
    }


    /**
     * Also stores the requester in a static field shared by all RingtonesView instances, so a later
     * setup call replaces it for every instance.
     */
    public void setup(BFYBaseActivity activity, String securityCode, PermissionRequester permissionRequester) {
        this.host = activity;
        RingtonesView.permissionRequester = permissionRequester;
        // Only logs the security check result; the branches below evaluate it again.
        Log.e("23133123", "init: "+SecurityVerify.securityPackageName(host.getPackageName(), securityCode));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(host);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        // category is "" unless it was changed before setup, and RingtoneData.styleIndex(category)
        // picks the adapter's type.
        ringtoneAdapter = new RingtoneSlideAdapter(host, category, permissionRequester, RingtoneData.styleIndex(category));
        mp3List.setLayoutManager(linearLayoutManager);
        mp3List.setAdapter(ringtoneAdapter);
        SortAdapter sortAdapter = new SortAdapter(context, permissionRequester);
        sortPager.setAdapter(sortAdapter);
        LinearLayoutManager slidelayoutManager = new LinearLayoutManager(context);
        slidelayoutManager.setOrientation(RecyclerView.HORIZONTAL);

        // The listener receives this view.
        sortPager.registerOnPageChangeCallback(new PageChangeListener(this));

        tabAdapter = new TypeAdapter(context, new RingtonesViewListener(this));
        textList.setAdapter(tabAdapter);
        LinearLayoutManager tabLayoutManager = new LinearLayoutManager(context);
        tabLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        textList.setLayoutManager(tabLayoutManager);
        // Exactly one of the two is visible: a passing check shows the scroll area and hides
        // errorView, and a failing check does the reverse.
        findViewById(R.id.scrollview).setVisibility(SecurityVerify.securityPackageName(host.getPackageName(), securityCode) ? View.VISIBLE : View.GONE);

        errorView.setVisibility(SecurityVerify.securityPackageName(host.getPackageName(), securityCode) ? View.GONE : View.VISIBLE);

    }


}
