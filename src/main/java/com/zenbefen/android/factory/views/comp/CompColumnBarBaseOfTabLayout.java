/*
 * Builds a horizontally scrolling row of text tabs, one per TagBean, that tracks the selected page
 * of a ViewPager. The selected index lives in position and only onPageSelected changes it.
 * markSelected repaints every tab from that index whenever the tags, colours or page change. A tap
 * only moves the pager; the pager's callback, once getTabLayout() is registered with it, then
 * marks the tab, so tabs change colour only through the pager.
 */
package com.zenbefen.android.factory.views.comp;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.util.SizeUtils;

import java.util.List;
import java.util.Map;

/** One tab per TagBean; a tap shows that page, and the page callbacks to getTabLayout() mark the tab. */
public class CompColumnBarBaseOfTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    private final LinearLayout tabs;
    private int position;
    /**
     * Both colours are 0 (transparent) until setModuleData runs; either setter may come first,
     * because each one repaints.
     */
    private int selectedColor;
    private int normalColor;

    public CompColumnBarBaseOfTabLayout(Context context) {
        super(context);
        tabs = new LinearLayout(context);
        addView(tabs, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    public void setTagBeanList(List<TagBean> tagBeans) {
        // Replacing the tabs also drops their click listeners, so setCompBar must run again after
        // a new list.
        tabs.removeAllViews();
        for (TagBean tagBean : tagBeans) {
            TextView tab = new TextView(getContext());
            tab.setText(tagBean.getName());
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(SizeUtils.dp2px(15), 0, SizeUtils.dp2px(15), 0);
            tabs.addView(tab, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        }
        // position is not reset here, so with a shorter list no tab may match it.
        markSelected();
    }

    /** Tab colours from the module's attrs/column_selected_color and attrs/column_normal_color. */
    public void setModuleData(Map<String, Object> module_data) {
        selectedColor = ConfigureUtils.parseColor(ConfigureUtils.getMultiValue(module_data, "attrs/column_selected_color", "#e60012"));
        normalColor = ConfigureUtils.parseColor(ConfigureUtils.getMultiValue(module_data, "attrs/column_normal_color", "#333333"));
        markSelected();
    }

    /** A tap on tab i shows page i of viewPager, then calls listener when one is given. */
    public void setCompBar(final ViewPager viewPager, final OnClickListener listener) {
        // Only the tabs present now get listeners, so call this after setTagBeanList.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            final int index = i;
            // index is a fresh copy on each loop turn, so each lambda keeps its own tab number.
            tabs.getChildAt(i).setOnClickListener(v -> {
                viewPager.setCurrentItem(index);
                if (listener != null) {
                    listener.onClick(v);
                }
            });
        }
    }

    public ViewPager.OnPageChangeListener getTabLayout() {
        return this;
    }

    public int getPosition() {
        return position;
    }

    private void markSelected() {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            tab.setTextColor(i == position ? selectedColor : normalColor);
            tab.setTypeface(Typeface.defaultFromStyle(i == position ? Typeface.BOLD : Typeface.NORMAL));
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        this.position = position;
        markSelected();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
