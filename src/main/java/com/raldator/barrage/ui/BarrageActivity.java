/*
 * Screen where the user types a barrage message and picks one of four option containers, then
 * opens BarragingActivity with the trimmed text, the chosen option name and the security code. The
 * static startActivity stores the security code in a static field as well as in the intent, and
 * init reads the static field. A single selection ImageView is moved between the four containers.
 * colorName records which container currently holds it, and clearSelection uses that name to find
 * the container to remove it from before another container adds it.
 */
package com.raldator.barrage.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.raldator.security.SecurityVerify;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.blankj.utilcode.util.ToastUtils;

import barrage.support.LayoutHelper;
import ringtones.adapters.RingtoneData;

public class BarrageActivity extends BFYBaseActivity {
    public static String securityCode;
    public ConstraintLayout firstContainer;
    public ConstraintLayout secondContainer;
    public ConstraintLayout thirdContainer;
    public ConstraintLayout fourContainer;
    public EditText messageInput;
    public ImageView selectedIcon;
    public String colorName;

    /**
     * Sets the static field as well as the extra, because init reads BarrageActivity.securityCode
     * and not the intent.
     */
    public static void startActivity(Context context, String securityCode) {
        Intent intent = new Intent(context, BarrageActivity.class);
        intent.putExtra("security", securityCode);
        BarrageActivity.securityCode = securityCode;
        context.startActivity(intent);
    }

    @Override
    public int getBaseLayout() { return R.layout.activity_led_input; }

    @Override
    public void onPrepareCreate() { }

    @Override
    public void initBaseView(Bundle savedInstanceState) {

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Reuses BarragingActivity's helper, which sets the notch spacer's width to the first
        // cutout's right edge, or to 10 dp when there is no cutout.
        BarragingActivity.bindViewWidth(this, findViewById(R.id.ivNotch));

        init();

        new LayoutHelper(this).listener = new LayoutHelper.Listener() {
        };

    }

    @Override
    public void initAnylayerShow() {

    }

    public final void init() {

        colorName = "white";
        firstContainer = findViewById(R.id.cl_first);
        secondContainer = findViewById(R.id.cl_second);
        thirdContainer = findViewById(R.id.cl_third);
        fourContainer = findViewById(R.id.cl_four);
        messageInput = findViewById(R.id.et_text);

        findViewById(R.id.ivBack).setOnClickListener(this::onBackClick);
        findViewById(R.id.tv_done).setOnClickListener(this::sendBarrage);

        // One ImageView is shared by all four containers. A View can have only one parent, so it
        // must be removed from its current container before being added to another, or addView
        // throws IllegalStateException.
        selectedIcon = new ImageView(this);
        selectedIcon.setBackground(ContextCompat.getDrawable(this, R.mipmap.ic_barrage_select));
        // Width fills the parent and height follows the constraints, so dimensionRatio "1:1" makes
        // the icon square, as tall as it is wide.
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_CONSTRAINT);
        params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        params.dimensionRatio = "1:1"; // 设置宽高比为1:1
        // Inserting at child index 1 needs the container to already hold at least one child,
        // otherwise addView throws IndexOutOfBoundsException.
        firstContainer.addView(selectedIcon, 1, params);
        // From here on colorName names the container holding selectedIcon, and that name is sent
        // as the "color" extra. This replaces the initial "white", which clearSelection would not
        // match.
        colorName = "first";

        // All four handlers receive the same params object, so the icon keeps the same square
        // layout in whichever container it moves to.
        firstContainer.setOnClickListener(v -> selectFirst(params, v));
        secondContainer.setOnClickListener(v -> selectSecond(params, v));
        thirdContainer.setOnClickListener(v -> selectThird(params, v));
        fourContainer.setOnClickListener(v -> selectFour(params, v));

        // The notice is hidden when SecurityVerify.securityPackageName accepts this package name
        // with the stored code, and shown otherwise.
        findViewById(R.id.tvSecurity).setVisibility(SecurityVerify.securityPackageName(getPackageName(), securityCode) ? View.GONE : View.VISIBLE);
    }

    private void onBackClick(View v) {

        if (RingtoneData.isFastClick()) {
            return;
        }

        finish();

    }

    /**
     * Whitespace-only input shows a toast and stays on this screen. Otherwise the keyboard is
     * hidden and the trimmed text is sent, e.g. "  hi " is sent as "hi".
     */
    private void sendBarrage(View v) {

        if (RingtoneData.isFastClick()) {
            return;
        }

        if (messageInput.getText().toString().trim().isEmpty()) {
            ToastUtils.showShort("请输入弹幕文字。");
        } else {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Uses the tapped button's window token, which belongs to the same window as the input
            // field.
            inputManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);


            Intent intent = new Intent();
            intent.setClass(this, BarragingActivity.class);
            intent.putExtra("msg", messageInput.getText().toString().trim());
            intent.putExtra("color", colorName);
            intent.putExtra("security", securityCode);
            startActivity(intent);
        }
    }

    /**
     * A tap on the container that is already selected does nothing. clearSelection must run while
     * colorName still holds the old name, because it uses that name to find the container to
     * remove the icon from. Only after that is colorName updated and the icon added.
     */
    private void selectFirst(ConstraintLayout.LayoutParams params, View v) {

        if (RingtoneData.isFastClick()) {
            return;
        }

        if (!colorName.equals("first")) {
            clearSelection();
            colorName = "first";
            firstContainer.addView(selectedIcon, 1, params);
        }
    }

    /**
     * Same steps as selectFirst, for the second container.
     */
    private void selectSecond(ConstraintLayout.LayoutParams params, View v) {

        if (RingtoneData.isFastClick()) {
            return;
        }

        if (!colorName.equals("second")) {
            clearSelection();
            colorName = "second";
            secondContainer.addView(selectedIcon, 1, params);
        }
    }

    /**
     * Same steps as selectFirst, for the third container.
     */
    private void selectThird(ConstraintLayout.LayoutParams params, View v) {

        if (RingtoneData.isFastClick()) {
            return;
        }

        if (!colorName.equals("third")) {
            clearSelection();
            colorName = "third";
            thirdContainer.addView(selectedIcon, 1, params);
        }
    }

    /**
     * Same steps as selectFirst, for the fourth container.
     */
    private void selectFour(ConstraintLayout.LayoutParams params, View v) {

        if (RingtoneData.isFastClick()) {
            return;
        }

        if (!colorName.equals("four")) {
            clearSelection();
            colorName = "four";
            fourContainer.addView(selectedIcon, 1, params);
        }
    }

    /**
     * Removes the icon from the container named by colorName. Any other value, such as the initial
     * "white", matches no case and removes nothing.
     */
    public final void clearSelection() {
        switch (colorName) {
            case "first":
                firstContainer.removeView(selectedIcon);
                break;
            case "second":
                secondContainer.removeView(selectedIcon);
                break;
            case "third":
                thirdContainer.removeView(selectedIcon);
                break;
            case "four":
                fourContainer.removeView(selectedIcon);
                break;
        }
    }
}
