/*
 * Builds an action bar in code as a RelativeLayout: two menu rows pinned left and right, a centred
 * title, and a one-pixel divider along the bottom. Each menu view gets a click listener that
 * forwards the tap to the owning activity's onMenuClick. A caller may also lay an extra title view
 * over the bar.
 */
package com.zenbefen.android.factory.views;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.util.SizeUtils;

/**
 * The bar of a BaseSimpleActivity: menus left and right (a tap calls onMenuClick with the menu's id), the
 * title in the centre and a divider line at the bottom.
 */
public class ActionBarView extends RelativeLayout {

    private final BaseSimpleActivity activity;
    private final LinearLayout leftMenus;
    private final LinearLayout rightMenus;
    private final TextView title;
    private final View divider;

    public ActionBarView(BaseSimpleActivity activity) {
        super(activity);
        this.activity = activity;
        // Children are added in this order, so child 0 is the left row and child 1 the right row;
        // lookups by child index, such as the tests' menu(side), depend on it.
        leftMenus = addMenuLayout(ALIGN_PARENT_LEFT);
        rightMenus = addMenuLayout(ALIGN_PARENT_RIGHT);
        title = new TextView(activity);
        // Read once here; a later change to the activity title is not shown.
        title.setText(activity.getTitle());
        title.setTextColor(Color.BLACK);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(title, titleParams);
        divider = new View(activity);
        // The height is 1 pixel, not 1 dp, and the line has no colour until setDividerColor is
        // called.
        LayoutParams dividerParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        dividerParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(divider, dividerParams);
    }

    private LinearLayout addMenuLayout(int rule) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        params.addRule(rule);
        addView(layout, params);
        return layout;
    }

    /** Hides (true) or shows the bar's own title. */
    public void setHide_actionBar(boolean hide) {
        title.setVisibility(hide ? GONE : VISIBLE);
    }

    public void setDividerColor(int color) {
        divider.setBackgroundColor(color);
    }

    /** Adds a view in the title's place, placed by its layout params. */
    public void setTitleView(View view) {
        // Added last, so it is drawn above the earlier children.
        addView(view);
    }

    public void addMenu(final int id, View view, boolean left) {
        view.setOnClickListener(v -> activity.onMenuClick(id, v));
        (left ? leftMenus : rightMenus).addView(view);
    }

    public int getActionBarHeight() {
        // A fixed 48 dp, e.g. 144 px at density 3.0, not the bar's measured height.
        return SizeUtils.dp2px(48);
    }
}
