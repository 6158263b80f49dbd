/*
 * Base screen for module activities. onCreate reads the intent extras (an empty bundle when there
 * are none), takes the sign from them, looks up that module's tables and opens the private
 * cache.db, which onDestroy closes. Subclasses must call setContentView(int, boolean) before
 * initBaseViews, and initBaseViews before showContentView or showLoadingFailureContainer, since
 * each of these uses a view that the previous one creates. A mostly horizontal swipe from left to
 * right anywhere on the screen calls left2Right.
 */
package com.zenbefen.android.factory.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zenbefen.android.factory.modharveststyle6.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.views.ActionBarView;
import com.zenbefen.android.library.bean.EventBean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Map;

/** A module screen: its sign's configuration, an action bar, a load-failure view, requests and the cache. */
public abstract class BaseSimpleActivity extends AppCompatActivity {

    /**
     * Menu id of the back item that initActionBar adds and onMenuClick handles.
     */
    public static final int BACK_MENU = 1;

    protected Context mContext;
    protected Bundle bundle;
    protected String sign;
    protected Map<String, Object> module_data;
    protected Map<String, Object> api_data;
    protected ActionBarView actionBar;
    protected DataRequestUtil mDataRequestUtil = new DataRequestUtil();
    /**
     * Opened in onCreate and closed in onDestroy; it is the database that Util.find and Util.save
     * work on.
     */
    protected SQLiteDatabase fdb;

    private FrameLayout rootLayout;
    private TextView loadingFailureView;
    /**
     * Touch position at ACTION_DOWN, compared with the position at ACTION_UP.
     */
    private float downX;
    private float downY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        bundle = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        sign = bundle.getString("sign");
        // getMap returns a new empty map for a missing path, so module_data and api_data are never
        // null, even when there is no sign.
        module_data = ConfigureUtils.getModuleData(sign);
        api_data = ConfigureUtils.getApiData(sign);
        fdb = openOrCreateDatabase("cache.db", MODE_PRIVATE, null);
    }

    /** The layout with the action bar above it (barAbove) or lying over it. */
    public void setContentView(int layoutResID, boolean barAbove) {
        rootLayout = new FrameLayout(this);
        // Inflating against rootLayout without attaching gives the content
        // FrameLayout.LayoutParams, which the cast below relies on.
        View content = getLayoutInflater().inflate(layoutResID, rootLayout, false);
        initActionBar();
        // The content starts below the bar; otherwise the bar, added last and so drawn on top,
        // covers the top of the content.
        if (barAbove) {
            ((FrameLayout.LayoutParams) content.getLayoutParams()).topMargin = actionBar.getActionBarHeight();
        }
        rootLayout.addView(content);
        // Added after the content so that it lies above it in z-order, with ActionBarView's own
        // height.
        rootLayout.addView(actionBar, FrameLayout.LayoutParams.MATCH_PARENT, actionBar.getActionBarHeight());
        super.setContentView(rootLayout);
    }

    protected void initActionBar() {
        actionBar = new ActionBarView(this);
        TextView back = new TextView(this);
        back.setText(R.string.back);
        back.setTextColor(Color.WHITE);
        back.setGravity(Gravity.CENTER);
        // The padding is in pixels, not dp.
        back.setPadding(30, 0, 30, 0);
        actionBar.addMenu(BACK_MENU, back, true);
    }

    /** The load-failure view, hidden until showLoadingFailureContainer. */
    protected void initBaseViews() {
        loadingFailureView = new TextView(this);
        loadingFailureView.setText(R.string.load_failure);
        loadingFailureView.setGravity(Gravity.CENTER);
        loadingFailureView.setVisibility(View.GONE);
        // Index 0 places it beneath the content and the bar, so it shows only while the content is
        // hidden. It needs rootLayout from setContentView(int, boolean); without it this call
        // throws.
        rootLayout.addView(loadingFailureView, 0);
    }

    public void onMenuClick(int mid, View v) {
        // Only BACK_MENU is handled here; other ids do nothing unless a subclass overrides this
        // method.
        if (mid == BACK_MENU) {
            finish();
        }
    }

    /** Called on a left-to-right swipe; closes the screen unless a subclass overrides it. */
    protected void left2Right() {
        finish();
    }

    /** A swipe: from down to up more than a quarter of the width to the right, mostly horizontal. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Example on a screen 1080 px wide: the threshold is 270 px. A move of dx 300 and dy 100
        // closes the screen (300 > 270 and 300 > 200); dx 300 and dy 160 does not (300 ≤ 320).
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && ev.getX() - downX > getResources().getDisplayMetrics().widthPixels / 4f
                && ev.getX() - downX > 2 * Math.abs(ev.getY() - downY)) {
            left2Right();
        }
        // The event always goes on to the views, so a swipe over a scrolling child also reaches
        // that child.
        return super.dispatchTouchEvent(ev);
    }

    public void showContentView(boolean withAnimation, View contentView) {
        // Needs initBaseViews to have run, because loadingFailureView is created there.
        loadingFailureView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
    }

    public void showLoadingFailureContainer(boolean withAnimation, View contentView) {
        contentView.setVisibility(View.GONE);
        loadingFailureView.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBean event) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        fdb.close();
    }
}
