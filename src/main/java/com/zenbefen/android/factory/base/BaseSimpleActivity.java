package com.zenbefen.android.factory.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.GestureDetector;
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

/**
 * A module screen: its sign's configuration, an action bar with a back menu, a load-failure view, the
 * request helper and the SQLite cache. Subclasses register with EventUtil to get onEventMainThread.
 */
public abstract class BaseSimpleActivity extends AppCompatActivity {

    public static final int BACK_MENU = 1;

    protected Context mContext;
    protected Bundle bundle;
    protected String sign;
    protected Map<String, Object> module_data;
    protected Map<String, Object> api_data;
    protected ActionBarView actionBar;
    protected DataRequestUtil mDataRequestUtil = new DataRequestUtil();
    protected SQLiteDatabase fdb;

    private FrameLayout rootLayout;
    private TextView loadingFailureView;
    private GestureDetector gestureDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        bundle = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        sign = bundle.getString("sign");
        module_data = ConfigureUtils.getModuleData(sign);
        api_data = ConfigureUtils.getMap(module_data, "api");
        fdb = openOrCreateDatabase("cache.db", MODE_PRIVATE, null);
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                float dx = e2.getX() - (e1 == null ? e2.getX() : e1.getX());
                float dy = e2.getY() - (e1 == null ? e2.getY() : e1.getY());
                if (dx > getResources().getDisplayMetrics().widthPixels / 4f && dx > 2 * Math.abs(dy)) {
                    left2Right();
                }
                return false;
            }
        });
    }

    /**
     * The layout with the action bar: with barAbove the content starts below the bar, otherwise the bar
     * lies over the content.
     */
    public void setContentView(int layoutResID, boolean barAbove) {
        rootLayout = new FrameLayout(this);
        View content = getLayoutInflater().inflate(layoutResID, rootLayout, false);
        initActionBar();
        if (barAbove) {
            ((FrameLayout.LayoutParams) content.getLayoutParams()).topMargin = actionBar.getActionBarHeight();
        }
        rootLayout.addView(content);
        rootLayout.addView(actionBar, FrameLayout.LayoutParams.MATCH_PARENT, actionBar.getActionBarHeight());
        super.setContentView(rootLayout);
    }

    protected void initActionBar() {
        actionBar = new ActionBarView(this);
        TextView back = new TextView(this);
        back.setText(R.string.back);
        back.setTextColor(Color.WHITE);
        back.setGravity(Gravity.CENTER);
        back.setPadding(30, 0, 30, 0);
        actionBar.addMenu(BACK_MENU, back, true);
    }

    /** The load-failure view, hidden until showLoadingFailureContainer. */
    protected void initBaseViews() {
        loadingFailureView = new TextView(this);
        loadingFailureView.setText(R.string.load_failure);
        loadingFailureView.setGravity(Gravity.CENTER);
        loadingFailureView.setVisibility(View.GONE);
        rootLayout.addView(loadingFailureView, 0);
    }

    public void onMenuClick(int mid, View v) {
        if (mid == BACK_MENU) {
            finish();
        }
    }

    /** Called on a left-to-right swipe; closes the screen unless a subclass overrides it. */
    protected void left2Right() {
        finish();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    public void showContentView(boolean withAnimation, View contentView) {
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
