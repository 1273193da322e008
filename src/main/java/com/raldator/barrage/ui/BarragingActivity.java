/*
 * Full-screen landscape display that shows the message from the intent in a horizontal
 * RecyclerView and scrolls it continuously. initBaseView reads the "msg" and "color" extras,
 * builds the adapter and then posts messages 0, 1 and 2 to a main-looper Handler. Message 0
 * scrolls and reposts itself every 10 ms, message 1 only reposts itself every 50 ms, and message 2
 * matches neither branch. onDestroy removes every pending message, which is what ends both
 * self-reposting loops. The static bindViewWidth is also used by BarrageActivity to size a notch
 * spacer.
 */
package com.raldator.barrage.ui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.security.SecurityVerify;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import barrage.support.BarrageAdapter;
import common.display.DisplayUtils;
import cutout.support.CutoutManager;

import java.util.ArrayList;
import java.util.List;

public class BarragingActivity extends BFYBaseActivity {

    public ImageView backButton;
    public RecyclerView noticeList;
    public String textColor;
    public List<String> messages;

    @Override
    public int getBaseLayout() { return R.layout.activity_led; }

    @Override
    public void onPrepareCreate() { }

    @Override
    public void initBaseView(Bundle savedInstanceState) {

        bindViewWidth(this, findViewById(R.id.ivNotch));

        backButton = findViewById(R.id.ivBack);
        noticeList = findViewById(R.id.user_notice);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //传递弹幕数据
        Bundle bundle = this.getIntent().getExtras();
        String text = bundle.getString("msg");
        messages = new ArrayList<>();
        // The adapter gets a one-item list holding the message plus a trailing space, e.g. "hi"
        // becomes "hi ".
        messages.add(text + " ");
        textColor = bundle.getString("color");
        BarrageAdapter barrageAdapter = new BarrageAdapter();
        barrageAdapter.messages = messages;
        barrageAdapter.color = textColor;
        LinearLayoutManager layout = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        noticeList.setLayoutManager(layout);
        noticeList.setAdapter(barrageAdapter);
        barrageAdapter.notifyDataSetChanged();
        //开始滚动
        scrollHandler.sendEmptyMessageDelayed(0, 10);
        scrollHandler.sendEmptyMessageDelayed(1, 10);
        scrollHandler.sendEmptyMessageDelayed(2, 1000);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Unlike BarrageActivity, the security code is read from the intent extra here.
        findViewById(R.id.tvSecurity).setVisibility(SecurityVerify.securityPackageName(getPackageName(), getIntent().getStringExtra("security")) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void initAnylayerShow() {

    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending message. Without this the what-0 and what-1 loops
        // would keep reposting and keep touching noticeList after the activity is gone.
        scrollHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 有刘海屏时将控件宽度设为缺口区域的右边界，否则设为10dp
     */
    public static void bindViewWidth(Activity activity, final View view) {

        // adapt is called before the cutout is queried.
        CutoutManager.getInstance().adapt(activity); //适配

        CutoutManager.getInstance().getCutoutInfo(activity, notchInfo -> { //获取刘海屏信息
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            // Only the first cutout rectangle is used. Its right edge in pixels becomes the width,
            // e.g. a cutout spanning 0 to 120 px gives a 120 px wide view.
            if (notchInfo.hasCutout && notchInfo.cutoutRects.size() > 0) { //有带缺口屏幕
                lp.width = notchInfo.cutoutRects.get(0).right;
            } else {
                lp.width = DisplayUtils.dpToPx(10f);
            }
            // Reassigning the params makes the view request a new layout, which changing lp.width
            // in place alone does not do.
            view.setLayoutParams(lp);
        });
    }

    //处理滚动的handler
    public final Handler scrollHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            //播放
            if (msg.what == 0) {
                // Each tick scrolls by the current scrollX plus 8 px, then reposts itself 10 ms
                // later, so the loop keeps running until onDestroy removes its messages.
                noticeList.scrollBy(noticeList.getScrollX() + 8, noticeList.getScrollY());
                scrollHandler.sendEmptyMessageDelayed(0, 10);
            } else if (msg.what == 1) {
                // Only reschedules itself, and has no other effect.
                scrollHandler.sendEmptyMessageDelayed(1, 50);
            }
        }
    };
}
