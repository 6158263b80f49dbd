/*
 * Shows one subscription account's profile and content. onCreate reads the account id from the
 * launch bundle, builds the views and requests the account detail. That response fills the header
 * and starts two more requests, one for recommended accounts and one for the account's columns.
 * The column response builds a tab bar and a ViewPager, one fragment per column, matched index for
 * index. Subscribe state lives in the shared subscribeBean field, which stays null until the
 * detail arrives, and event-bus messages keep the header button and the recommended list in step
 * with subscribe changes made elsewhere.
 */
package com.zenbefen.android.factory;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.zenbefen.android.factory.adapter.ModHarvestStyle6FragmentAdapter;
import com.zenbefen.android.factory.adapter.ModHarvestStyle6RecommendSubscribeListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.Harvest6ColumnBean;
import com.zenbefen.android.factory.bean.SubscribeBean;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.constants.ModHarvestApi;
import com.zenbefen.android.factory.constants.ShareVariable;
import com.zenbefen.android.factory.fragment.ModHarvestStyle6ContentFragment;
import com.zenbefen.android.factory.fragment.ModHarvestStyle6MatrixFragment;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modharveststyle6.R;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Harvest6JsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.fusion.ISubscribeCallback;
import com.zenbefen.android.factory.util.fusion.SubscribeActionUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.utils.ShareUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.PopWindowDismissLisener;
import com.zenbefen.android.factory.views.SmartPopupWindow;
import com.zenbefen.android.factory.views.comp.CompColumnBarBaseOfTabLayout;
import com.zenbefen.android.factory.views.comp.CompUtil;
import com.zenbefen.android.inter.LoadingImageListener;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLImageLoader;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Subscription-account detail screen: a collapsing header with avatar, stats and brief, a
 * horizontal list of recommended accounts, and one ViewPager page per column of the account
 * identified by site_id.
 */
public class ModHarvestStyle6UserCenterActivity extends BaseSimpleActivity {

    /**
     * Menu ids passed to actionBar.addMenu; onMenuClick compares against them to route taps. Only
     * SHARE_MENU is handled there, while the subscribe menu view gets its own click listener in
     * setListener.
     */
    public static final int SHARE_MENU = 100;
    public static final int SUBSCRIBE_MENU = 101;

    /**
     * Account id from the launch bundle. It is used in the detail URL, the share link, the
     * recommend exclusion filter and the column request, and to match incoming subscribe events.
     */
    private String site_id;

    private Toolbar harvest5_user_center_toolbar;
    private CoordinatorLayout content_layout;
    private AppBarLayout harvest5_user_center_appbarlayout;
    private ImageView harvest5_user_center_header_bg;
    private CircleImageView harvest5_user_center_civ;
    private TextView harvest5_user_center_name_tv;
    private TextView harvest5_user_center_brief_tv;
    private TextView harvest5_user_center_subscribe_tv;
    private TextView subscribeMenu;//actionBar上的订阅

    /**
     * Expanded header height in px. setListener compares the app bar's scroll offset with this
     * value minus the action bar height to decide when the compact title bar appears.
     */
    private int headerHeight = SizeUtils.dp2px(250);

    private TextView harvest6_user_center_fans_num;
    private TextView harvest6_user_center_watch_num;
    private TextView harvest6_user_center_zan_num;
    private TextView harvest6_user_center_place;

    private LinearLayout harvest5_user_center_recommend_layout;
    private ImageView harvest5_user_center_expand_recommend_iv;
    private RecyclerView harvest5_user_center_recommend_subscribe_rv;
    private ModHarvestStyle6RecommendSubscribeListAdapter recommendSubscribeListAdapter;
    /**
     * Full height of the recommended-accounts strip; the expand and collapse animators run between
     * 0 and this value.
     */
    private int recommendHeight = SizeUtils.dp2px(230);
    /**
     * Decides which way the next tap on the expand arrow animates. It is flipped at the start of
     * expandRecommend and closeRecommend, not when their animations end.
     */
    private boolean isExpandRecommend = false;

    private RelativeLayout harvest5_user_center_tab_layout;
    private View harvest5_user_center_magic_indicator_line_view;
    private ViewPager harvest5_user_center_view_pager;
    /**
     * Null until the column list has loaded; goSubscribeAction reads its current position only
     * when it exists.
     */
    private CompColumnBarBaseOfTabLayout mCompColumnBarBase;

    /**
     * Copied from the detail bean in setDataToView and handed to matrix column fragments.
     */
    private String type_id;

    /**
     * Posted as the harvest6_cur_pos event once detail data arrives.
     */
    private int cur_position;//从第几个栏目进入的订阅号

    /**
     * Null until the detail response is parsed. goShareAction, goSubscribeAction and the offset
     * listener check it, and subscribe callbacks and events change its is_subscribe value in
     * place.
     */
    private SubscribeBean subscribeBean;

    private CircleImageView actionBarAvatar;
    private TextView actionBarTitle;
    private View actionBarView;
    private ImageView harvest6_user_center_titlebg;
    private ImageView mImgLookMore;
    private SmartPopupWindow smartPopupWindow;
    private RelativeLayout rlTop;
    /**
     * Compared with Variable.Mix12SubscribeRefreshTime in refreshAllData so the same global
     * refresh is applied once. It is zero until the first refresh is recorded.
     */
    private long lastLoadTimestamp;//上次刷新订阅状态的时间戳

    /**
     * Defaults used when the userCenterAttrs config omits a key; initConfiguration overwrites them
     * before the views are styled.
     */
    private String darkColor = "#ffffff";
    private String lightColor = "#a6ffffff";
    private String subscribeColor = "#ffffff";

    /**
     * Null until initConfiguration runs. If unset, each falls back there to darkColor or
     * subscribeColor, and subscribeBgColor falls back to a fully transparent white.
     */
    private String paramKeyColor;
    private String paramValueColor;
    private boolean paramValueIsBold = false;
    private String unSubscribeColor;
    private String subscribeStrokeColor;
    private String subscribeBgColor;

    /**
     * Read from attrs/shareShowBusinessCard in initView and forwarded as showIdCard in the share
     * bundle.
     */
    private boolean shareShowBusinessCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order below matters. The bundle must be read before initView and getSubscribeDetail
        // use site_id. initView must find the views that setListener attaches to. getSubscribeDetail
        // runs last because its response fills those views.
        setContentView(R.layout.harvest6_user_center_layout, false);
        getDataFromBundle();
        initView();
        initBaseViews();
        setListener();
        getSubscribeDetail();
        //注册event事件
        EventUtil.getInstance().register(this);
    }

    @Override
    protected void initActionBar() {
        // Parses the userCenterAttrs config first so darkColor and subscribeColor are settled
        // before the title text and the subscribe menu below are colored with them.
        initConfiguration();
        try {
            super.initActionBar();
            actionBar.setHide_actionBar(true);
            actionBar.setBackgroundColor(ResourceUtils.getColor(R.color.transparent));
            actionBar.setDividerColor(ResourceUtils.getColor(R.color.transparent));
            actionBar.setClickable(true);

            // Custom title view with avatar and name, centered in the bar. onOffsetChanged fills
            // it and toggles its visibility.
            actionBarView = getActionBarView();
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            actionBarView.setLayoutParams(params);
            actionBar.setTitleView(actionBarView);

            // The subscribe menu is a 50x23dp pill that reuses the header button's drawable so
            // both look alike. It starts invisible and is shown after the header collapses.
            subscribeMenu = Util.getNewTextView(mContext);
            subscribeMenu.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            subscribeMenu.setTextColor(ConfigureUtils.parseColor(subscribeColor));
            subscribeMenu.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams subscribeParams = new LinearLayout.LayoutParams(
                    SizeUtils.dp2px(50),
                    SizeUtils.dp2px(23));
            subscribeMenu.setLayoutParams(subscribeParams);
            subscribeMenu.setBackground(getSubscribeDrawable());
            actionBar.addMenu(SUBSCRIBE_MENU, subscribeMenu, false);
            Util.setVisibility(subscribeMenu, View.INVISIBLE);

            ImageView shareImageView = new ImageView(mContext);
            shareImageView.setPadding(SizeUtils.dp2px(10), SizeUtils.dp2px(15), SizeUtils.dp2px(15), SizeUtils.dp2px(15));
            ThemeUtil.setImageResource(mContext, shareImageView, R.drawable.harvest6_user_center_more_icon);
            LinearLayout.LayoutParams shareParams = new LinearLayout.LayoutParams(
                    SizeUtils.dp2px(45),
                    SizeUtils.dp2px(34));
            shareImageView.setLayoutParams(shareParams);
            actionBar.addMenu(SHARE_MENU, shareImageView, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMenuClick(int mid, View v) {
        super.onMenuClick(mid, v);
        if (mid == SHARE_MENU) {
            goShareAction();
        }
    }

    private View getActionBarView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.harvest6_title_layout, null);
        actionBarTitle = view.findViewById(R.id.tv_title);
        actionBarTitle.setTextColor(ConfigureUtils.parseColor(darkColor));
        actionBarAvatar = view.findViewById(R.id.title_avatar);
        return view;
    }


    /**
     * Overridden with an empty body, so the base class's version of this step does nothing on this
     * screen.
     */
    @Override
    protected void left2Right() {
    }

    /**
     * 分享栏目
     */
    private void goShareAction() {
        // Nothing to share until the detail response has filled subscribeBean.
        if (subscribeBean == null) {
            return;
        }
        String content_url = "";
        // When a global share prefix is configured, a generated share link is tried first. If that
        // yields nothing, the content_url from the detail response is used instead.
        if (!TextUtils.isEmpty(ShareVariable.share_url_prefix)) {
            content_url = ShareUtils.getShareLink("harvest", site_id, null, null);
        }
        if (Util.isEmpty(content_url)) {
            content_url = subscribeBean.getContent_url();
        }
        Bundle bundle = new Bundle();
        bundle.putString("content", Variable.briefPrefix + subscribeBean.getBrief());
        bundle.putString("content_url", content_url);
        bundle.putString("title", subscribeBean.getName() + Variable.titlePostfix);
        // The share thumbnail URL asks for a 640x480 image, each side scaled through Util.toDip.
        bundle.putString("pic_url", Util.getImageUrlByWidthHeight(subscribeBean.getIndexpic(), Util.toDip(640), Util.toDip(480)));
        bundle.putString("id", subscribeBean.getSite_id());
        bundle.putBoolean("showCopyLink", true);
        bundle.putBoolean("showIdCard", shareShowBusinessCard);
        Go2Util.goShareActivity(mContext, sign, bundle, null);
    }

    /**
     * 从bundle中获取数据
     */
    private void getDataFromBundle() {
        // site_id defaults to "" when absent; cur_position defaults to 0.
        site_id = bundle.getString("id", "");
        cur_position = bundle.getInt("cur_position");
    }

    private void initView() {
        // 分享时是否展示名片，默认不展示
        shareShowBusinessCard = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/shareShowBusinessCard", "0"));

        harvest5_user_center_toolbar = findViewById(R.id.harvest5_user_center_toolbar);
        // Sized to the action bar height, which is available only after initActionBar has created
        // actionBar.
        harvest5_user_center_toolbar.getLayoutParams().height = actionBar.getActionBarHeight();

        content_layout = findViewById(R.id.harvest6_content_layout);

        harvest5_user_center_appbarlayout = findViewById(R.id.harvest5_user_center_appbarlayout);
        harvest5_user_center_header_bg = findViewById(R.id.harvest5_user_center_header_bg);
        harvest5_user_center_civ = findViewById(R.id.harvest5_user_center_civ);
        harvest5_user_center_name_tv = findViewById(R.id.harvest5_user_center_name_tv);
        harvest5_user_center_brief_tv = findViewById(R.id.harvest5_user_center_brief_tv);
        harvest5_user_center_subscribe_tv = findViewById(R.id.harvest5_user_center_subscribe_tv);

        harvest6_user_center_fans_num = findViewById(R.id.harvest6_user_center_fans_num);
        harvest6_user_center_watch_num = findViewById(R.id.harvest6_user_center_watch_num);
        harvest6_user_center_zan_num = findViewById(R.id.harvest6_user_center_zan_num);
        harvest6_user_center_place = findViewById(R.id.harvest6_user_center_place);
        harvest6_user_center_titlebg = findViewById(R.id.harvest6_user_center_titlebg);
        mImgLookMore = findViewById(R.id.iv_arrrow_closed);
        rlTop = findViewById(R.id.rl_top);

        // Header colors come from the parsed config. The four stat label and value pairs go
        // through initMenuTextView so keys and values can take different colors and weights.
        harvest5_user_center_name_tv.setTextColor(ConfigureUtils.parseColor(darkColor));
        harvest5_user_center_brief_tv.setTextColor(ConfigureUtils.parseColor(lightColor));
        harvest5_user_center_subscribe_tv.setTextColor(ConfigureUtils.parseColor(subscribeColor));
        harvest5_user_center_subscribe_tv.setBackground(getSubscribeDrawable());
        initMenuTextView(findViewById(R.id.harvest6_user_center_fans_num_tv), paramKeyColor, false);
        initMenuTextView(harvest6_user_center_fans_num, paramValueColor, paramValueIsBold);
        initMenuTextView(findViewById(R.id.harvest6_user_center_watch_num_tv), paramKeyColor, false);
        initMenuTextView(harvest6_user_center_watch_num, paramValueColor, paramValueIsBold);
        initMenuTextView(findViewById(R.id.harvest6_user_center_zan_num_tv), paramKeyColor, false);
        initMenuTextView(harvest6_user_center_zan_num, paramValueColor, paramValueIsBold);
        initMenuTextView(findViewById(R.id.harvest6_user_center_place_tv), paramKeyColor, false);
        initMenuTextView(harvest6_user_center_place, paramValueColor, paramValueIsBold);

        harvest5_user_center_recommend_layout = findViewById(R.id.harvest5_user_center_recommend_layout);
        harvest5_user_center_expand_recommend_iv = findViewById(R.id.harvest5_user_center_expand_recommend_iv);
        harvest5_user_center_recommend_subscribe_rv = findViewById(R.id.harvest5_user_center_recommend_subscribe_rv);
        // The adapter is created empty; getRecommendList fills it from cache and then from the
        // network.
        recommendSubscribeListAdapter = new ModHarvestStyle6RecommendSubscribeListAdapter(mContext, sign, getClass().getName());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        harvest5_user_center_recommend_subscribe_rv.setLayoutManager(linearLayoutManager);
        harvest5_user_center_recommend_subscribe_rv.setAdapter(recommendSubscribeListAdapter);
        // Horizontal spacing: the first item gets 15dp on the left, the last gets 12dp left and
        // 15dp right, and the rest get 12dp left. With three items that is 15, 12, then 12 plus 15
        // on the right. A single item is at position 0 and matches the first branch, so it gets
        // 15dp left and no right margin.
        harvest5_user_center_recommend_subscribe_rv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int childAdapterPosition = parent.getChildAdapterPosition(view);
                if (childAdapterPosition == 0) {
                    outRect.left = SizeUtils.dp2px(15);
                } else if (childAdapterPosition == parent.getAdapter().getItemCount() - 1) {
                    outRect.right = SizeUtils.dp2px(15);
                    outRect.left = SizeUtils.dp2px(12);
                } else {
                    outRect.left = SizeUtils.dp2px(12);
                }
            }
        });

        harvest5_user_center_tab_layout = findViewById(R.id.harvest5_user_center_tab_layout);
        harvest5_user_center_magic_indicator_line_view = findViewById(R.id.harvest5_user_center_magic_indicator_line_view);
        harvest5_user_center_view_pager = findViewById(R.id.harvest5_user_center_view_pager);

        // Posts false at start; onOffsetChanged later posts true whenever the app bar is fully
        // expanded.
        EventUtil.getInstance().post("scroll_to_top_sign", "scroll_to_top_action", false);
    }

    /**
     * Parses "key:value" pairs separated by semicolons, for example
     * "darkColor:#333333;paramValueIsBold:1" sets darkColor and the bold flag. Pieces without a
     * colon are skipped and unknown keys are ignored. Only the text between the first and second
     * colon is kept as the value. An empty config splits into one empty piece, which is skipped,
     * so all defaults stay.
     */
    private void initConfiguration() {
        String table_attrs = ConfigureUtils.getMultiValue(module_data, "attrs/userCenterAttrs", "");
        String[] split_array = table_attrs.split(";");

        for (String text : split_array) {
            String[] val_array = text.split(":");
            if (val_array.length >= 2) {
                switch (val_array[0]) {
                    case "darkColor":
                        darkColor = val_array[1];
                        break;
                    case "lightColor":
                        lightColor = val_array[1];
                        break;
                    case "subscribeColor":
                        subscribeColor = val_array[1];
                        break;
                    case "paramKeyColor":
                        paramKeyColor = val_array[1];
                        break;
                    case "paramValueColor":
                        paramValueColor = val_array[1];
                        break;
                    case "paramValueIsBold":
                        paramValueIsBold = ConvertUtils.toBoolean(val_array[1], false);
                        break;
                    case "unSubscribeColor":
                        unSubscribeColor = val_array[1];
                        break;
                    case "subscribeBgColor":
                        subscribeBgColor = val_array[1];
                        break;
                    case "subscribeStrokeColor":
                        subscribeStrokeColor = val_array[1];
                        break;
                    default:
                        break;
                }
            }
        }

        // Fallbacks: stat labels and values inherit darkColor, the unsubscribed text color and the
        // button stroke inherit subscribeColor, and the button fill defaults to transparent.
        if (TextUtils.isEmpty(paramKeyColor)) {
            paramKeyColor = darkColor;
        }
        if (TextUtils.isEmpty(paramValueColor)) {
            paramValueColor = darkColor;
        }
        if (TextUtils.isEmpty(unSubscribeColor)) {
            unSubscribeColor = subscribeColor;
        }

        if (TextUtils.isEmpty(subscribeStrokeColor)) {
            subscribeStrokeColor = subscribeColor;
        }

        if (TextUtils.isEmpty(subscribeBgColor)) {
            subscribeBgColor = "#00ffffff";
        }


    }

    /**
     * The null check matters because callers pass findViewById results straight in. A layout
     * lacking one of the label views is simply skipped.
     */
    private void initMenuTextView(TextView textView, String textColor, boolean isBold) {
        if (textView == null) {
            return;
        }
        textView.setTextColor(ColorUtil.getColor(textColor));
        if (isBold) {
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

    /**
     * Pill drawable for both subscribe buttons, built from subscribeBgColor and
     * subscribeStrokeColor with sizes of 11.5dp and 1dp. It needs initConfiguration to have run
     * first so both color strings are filled.
     */
    private Drawable getSubscribeDrawable() {
        return ShapeUtil.getDrawable(SizeUtils.dp2px(11.5f), ColorUtil.getColor(subscribeBgColor),
                SizeUtils.dp2px(1), ConfigureUtils.parseColor(subscribeStrokeColor));
    }

    /**
     * 初始化tab栏和viewpager
     */
    private void initTabMagicIndicator(final ArrayList<Harvest6ColumnBean> newItems) {
        try {
            // The tab bar component is built from module config and replaces any previous content
            // of the tab container. Tags are set before setCompBar links it to the pager.
            mCompColumnBarBase = CompUtil.getColumnBarOfTabLayout(mContext, module_data);
            harvest5_user_center_tab_layout.removeAllViews();
            harvest5_user_center_tab_layout.addView(mCompColumnBarBase);
            mCompColumnBarBase.setTagBeanList(initTagBeans(newItems));
            mCompColumnBarBase.setModuleData(module_data);
            mCompColumnBarBase.setCompBar(harvest5_user_center_view_pager, null);
            // Forwards each of the three pager callbacks to the inner tab layout so its indicator
            // follows swipes.
            harvest5_user_center_view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    mCompColumnBarBase.getTabLayout().onPageScrolled(position, positionOffset, positionOffsetPixels);
                }

                @Override
                public void onPageSelected(int position) {
                    mCompColumnBarBase.getTabLayout().onPageSelected(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    mCompColumnBarBase.getTabLayout().onPageScrollStateChanged(state);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Copies id and name per column in order, so tab i pairs with the fragment that initFragment
     * builds at index i.
     */
    private ArrayList<TagBean> initTagBeans(final ArrayList<Harvest6ColumnBean> newItems) {
        ArrayList<TagBean> tagBeans = new ArrayList<>();
        for (int i = 0; i < newItems.size(); i++) {
            TagBean tagBean = new TagBean();
            Harvest6ColumnBean harvest6ColumnBean = newItems.get(i);
            tagBean.setId(harvest6ColumnBean.getId());
            tagBean.setName(harvest6ColumnBean.getName());
            tagBeans.add(tagBean);
        }
        return tagBeans;
    }

    private void setListener() {
        // verticalOffset is 0 when the app bar is fully expanded and grows more negative as it
        // collapses. For example, at 2x density headerHeight is 500px. With a 96px action bar, the
        // compact title bar appears once the offset reaches -404 or less.
        harvest5_user_center_appbarlayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (-verticalOffset >= headerHeight - actionBar.getActionBarHeight()) {
                    Util.setVisibility(subscribeMenu, View.VISIBLE);
                    Util.setVisibility(actionBarView, View.VISIBLE);
                    // The compact bar gets its background, the account name and a 21dp avatar.
                    // Name and avatar are reapplied on every offset callback past the threshold,
                    // and are skipped while subscribeBean is still null.
                    actionBar.setBackground(getResources().getDrawable(R.drawable.harvest6_actionbar_bg));
                    if (subscribeBean != null) {
                        actionBarTitle.setText(subscribeBean.getName());
                        ImageLoaderUtil.loadingImg(mContext, subscribeBean.getIndexpic(), actionBarAvatar,
                                ImageLoaderUtil.default_avatar, Util.toDip(21), Util.toDip(21));
                    }
                } else {
                    actionBar.setBackground(null);
                    Util.setVisibility(subscribeMenu, View.INVISIBLE);
                    Util.setVisibility(actionBarView, View.INVISIBLE);
                }

                // Posted on every offset change; it is true only when fully expanded, for
                // listeners under scroll_to_top_sign.
                if (verticalOffset == 0) {
                    EventUtil.getInstance().post("scroll_to_top_sign", "scroll_to_top_action", true);
                } else {
                    EventUtil.getInstance().post("scroll_to_top_sign", "scroll_to_top_action", false);
                }
            }
        });

        // The toggle reads isExpandRecommend, which flips at once. A second tap during the 350ms
        // animation therefore starts the opposite animation from that animation's own start value.
        harvest5_user_center_expand_recommend_iv.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                if (isExpandRecommend) {
                    closeRecommend();
                } else {
                    expandRecommend();
                }
            }
        });

        // The header button and the compact-bar menu run the same action with
        // isSubscribeFooterRefresh false.
        harvest5_user_center_subscribe_tv.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                goSubscribeAction(false);
            }
        });

        subscribeMenu.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                goSubscribeAction(false);
            }
        });
    }

    /**
     * isSubscribeFooterRefresh  true 订阅号详情列表页点击订阅操作，不需要刷新详情列表页，只需要刷新当前订阅号tab下的列表
     */
    private void goSubscribeAction(final boolean isSubscribeFooterRefresh) {
        // Does nothing before the detail loads. The request carries the current state so
        // SubscribeActionUtil can toggle it. subscribeNeedSendEvent is false, and the success
        // callback below posts its own event through setSubscribeEvent with the current tab
        // position.
        if (subscribeBean == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("sign", sign);
        bundle.putString("className", getClass().getName());
        bundle.putString("id", site_id);
        bundle.putBoolean("isSubsbried", ConvertUtils.toBoolean(subscribeBean.getIs_subscribe()));
        bundle.putBoolean("subscribeNeedSendEvent", false);
        SubscribeActionUtil.goSubscribe(mContext, bundle, new ISubscribeCallback() {
            @Override
            public void startSubscribe(boolean subscribe) {
            }

            @Override
            public void subscribeSuccess(boolean subscribe_status, String text) {
                // Stores the new state as "1" or "0" on the shared bean before posting, so the
                // event reads the updated value. The button text is not changed directly here.
                if (subscribe_status) {
                    subscribeBean.setIs_subscribe("1");
                } else {
                    subscribeBean.setIs_subscribe("0");
                }
                Bundle bundle = new Bundle();
                // columnPosition is added only once the tab bar exists, that is, after the column
                // list has loaded.
                if (mCompColumnBarBase != null) {
                    bundle.putInt("columnPosition", mCompColumnBarBase.getPosition());
                }
                SubscribeActionUtil.setSubscribeEvent(bundle, isSubscribeFooterRefresh, ConvertUtils.toBoolean(subscribeBean.getIs_subscribe()), site_id);
            }

            @Override
            public void subscribeError(boolean subscribe, String error) {
            }
        });
    }

    private void expandRecommend() {
        isExpandRecommend = true;
        // Animates the strip height from 0 to 230dp over 350ms, writing the new height into its
        // layout params on each frame. The cast requires the strip's parent to be a LinearLayout.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, recommendHeight);
        valueAnimator.setDuration(350);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentValue = (int) animation.getAnimatedValue();
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) harvest5_user_center_recommend_layout.getLayoutParams();
                layoutParams.height = currentValue;
                harvest5_user_center_recommend_layout.setLayoutParams(layoutParams);
            }
        });
        valueAnimator.start();
        openRecommendIcon(true);
    }

    private void closeRecommend() {
        isExpandRecommend = false;
        // Mirror of expandRecommend, from full height down to 0. It starts from full height even
        // if an opening animation is still running.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(recommendHeight, 0);
        valueAnimator.setDuration(350);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentValue = (int) animation.getAnimatedValue();
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) harvest5_user_center_recommend_layout.getLayoutParams();
                layoutParams.height = currentValue;
                harvest5_user_center_recommend_layout.setLayoutParams(layoutParams);
            }
        });
        valueAnimator.start();
        openRecommendIcon(false);
    }

    /**
     * 张开、关闭推荐订阅号图标
     */
    private void openRecommendIcon(final boolean isExpand) {
        // Rotates the arrow from 0 to 180 degrees in 350ms for both directions. When the rotation
        // ends, it swaps in the expand or close drawable.
        ObjectAnimator rotate = ObjectAnimator.ofFloat(harvest5_user_center_expand_recommend_iv, "rotation", 0, 180);
        rotate.setDuration(350);
        rotate.setRepeatCount(0);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (isExpand) {
                    ThemeUtil.setImageResource(harvest5_user_center_expand_recommend_iv, R.drawable.harvest6_expand_icon);
                } else {
                    ThemeUtil.setImageResource(harvest5_user_center_expand_recommend_iv, R.drawable.harvest6_close_icon);
                }
            }
        });
        rotate.start();
    }

    /**
     * 获取订阅号详情
     */
    private void getSubscribeDetail() {
        // The URL template comes from api_data under getSecondSubscribe, or is empty if that key
        // is missing.
        String url = ConfigureUtils.getMultiValue(api_data, "getSecondSubscribe", "");
        // The account id is appended as the last path segment, for example
        // ".../getSecondSubscribe/42" for site_id "42".
        url = ConfigureUtils.getUrl(url + "/" + site_id);
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // Parse failures are only logged, and the recommend request below still runs. A
                // network error instead shows the failure view and skips that request.
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    subscribeBean = Harvest6JsonUtil.getSubscribe(jsonObject.optJSONObject("data"));
                    setDataToView(subscribeBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                getRecommendList();
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                showLoadingFailureContainer(false, content_layout);
            }
        });
    }

    /**
     * 设置数据
     */
    private void setDataToView(SubscribeBean subscribeBean) {
        // A null bean leaves the content view hidden. Past this check the content is revealed and
        // the column request starts, so column loading waits on a successful detail parse.
        if (subscribeBean == null) {
            return;
        }
        EventUtil.getInstance().post(sign, "harvest6_cur_pos", cur_position);
        showContentView(false, content_layout);
        getColumnList();

        type_id = subscribeBean.getType_id();
        //头像
        ImageLoaderUtil.loadingImg(mContext, subscribeBean.getIndexpic(), harvest5_user_center_civ,
                ImageLoaderUtil.default_avatar, SizeUtils.dp2px(70), SizeUtils.dp2px(70));
        //title的背景图片
        if (Util.isEmpty(subscribeBean.getBackground())) {
            harvest5_user_center_header_bg.setBackgroundResource(R.drawable.harvest6_user_center_bg);
        } else {
            HGLImageLoader.loadingImg(mContext, subscribeBean.getBackground(), new LoadingImageListener() {
                @Override
                public <T> void onResourceReady(T drawable) {
                    harvest6_user_center_titlebg.setVisibility(View.VISIBLE);
                    harvest5_user_center_header_bg.setImageBitmap((Bitmap) drawable);
                }

                @Override
                public void onLoadFailed() {
                    harvest5_user_center_header_bg.setBackgroundResource(R.drawable.harvest6_user_center_bg);
                }
            });

        }

        Util.setTextView(harvest5_user_center_name_tv, subscribeBean.getName());
        // Counts pass through getNum so large numbers are shortened; the area name and brief are
        // shown as given.
        Util.setTextView(harvest6_user_center_fans_num, getNum(subscribeBean.getFans_num()));
        Util.setTextView(harvest6_user_center_watch_num, getNum(subscribeBean.getArticle_click_num()));
        Util.setTextView(harvest6_user_center_zan_num, getNum(subscribeBean.getArticle_praise_num()));
        Util.setTextView(harvest6_user_center_place, subscribeBean.getArea_name());
        Util.setTextView(harvest5_user_center_brief_tv, subscribeBean.getBrief());
        // The line count is known only after layout, so the check runs just before the first draw.
        // A brief of at most two lines hides the arrow and is not clickable. A longer one is cut
        // to two lines with an ellipsis and opens the full text in a popup on tap. The listener
        // removes itself so this runs once, and returning false skips that frame so the clamped
        // text is drawn on the next one.
        harvest5_user_center_brief_tv.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (harvest5_user_center_brief_tv.getLineCount() <= 2) {
                    mImgLookMore.setVisibility(View.GONE);
                    harvest5_user_center_brief_tv.setClickable(false);
                } else {
                    harvest5_user_center_brief_tv.setMaxLines(2);
                    harvest5_user_center_brief_tv.setEllipsize(TextUtils.TruncateAt.END);
                    mImgLookMore.setVisibility(View.VISIBLE);
                    harvest5_user_center_brief_tv.setClickable(true);
                    harvest5_user_center_brief_tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mImgLookMore.setVisibility(View.GONE);
                            showTextDialog(harvest5_user_center_brief_tv.getText().toString());
                        }
                    });
                }
                harvest5_user_center_brief_tv.getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });

        showSubscribeView(subscribeBean);

    }

    /**
     * 展示全部简介内容
     */
    private void showTextDialog(String contents) {
        // The popup is the screen width less 50dp wide and anchored to the header area rlTop. The
        // arrow hidden by the tap is shown again on outside dismissal or on the close button.
        View view = getLayoutInflater().inflate(R.layout.harvest6_layout_popup, null);
        smartPopupWindow = SmartPopupWindow.Builder.build(this, view)
                .setSize(Variable.WIDTH - Util.dip2px(50), ViewGroup.LayoutParams.WRAP_CONTENT)
                .setOutsideTouchDismissLisener(new PopWindowDismissLisener() {
                    @Override
                    public void disMisss() {
                        if (mImgLookMore != null) {
                            mImgLookMore.setVisibility(View.VISIBLE);
                        }
                    }
                }).createPopupWindow();
        smartPopupWindow.showAtAnchorView(rlTop, 2, 0);

        ImageView cancel = view.findViewById(R.id.iv_close);
        TextView content = view.findViewById(R.id.tv_content);
        content.setText(contents);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (smartPopupWindow != null) {
                    smartPopupWindow.dismiss();
                }
                if (mImgLookMore != null) {
                    mImgLookMore.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private static int makeDropDownMeasureSpec(int measureSpec) {
        int mode;
        if (measureSpec == ViewGroup.LayoutParams.WRAP_CONTENT) {
            mode = View.MeasureSpec.UNSPECIFIED;
        } else {
            mode = View.MeasureSpec.EXACTLY;
        }
        return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(measureSpec), mode);
    }

    /**
     * Formats a count string for display. Above 10000 it divides by 10000, passes the result to
     * ConvertUtils.round with one decimal place and appends the unit character; for example
     * "25300" gives 2.53 before rounding. Values from 0 to 10000 are shown unchanged, so exactly
     * 10000 stays "10000", and a negative number gives "". If conversion throws, the raw string is
     * returned.
     */
    private String getNum(String value) {
        try {
            int num = ConvertUtils.toInt(value);
            String result = "";
            if (num > 10000) {
                double d = num * 1.0 / 10000;
                result = ConvertUtils.round((float) d, 1) + "万";
            } else if (num >= 0) {
                result = num + "";
            }
            return result;
        } catch (Exception e) {
            return value;
        }

    }

    /**
     * Any non-empty value other than "0" counts as subscribed, for example "1" or "2"; null or ""
     * counts as not subscribed. Both buttons get the label, but only the header button's text
     * color changes here.
     */
    private void showSubscribeView(SubscribeBean subscribeBean) {
        if (!TextUtils.equals("0", subscribeBean.getIs_subscribe()) && !Util.isEmpty(subscribeBean.getIs_subscribe())) {
            Util.setTextView(harvest5_user_center_subscribe_tv, Variable.subscribed_button_title);
            Util.setTextView(subscribeMenu, Variable.subscribed_button_title);
            harvest5_user_center_subscribe_tv.setTextColor(ColorUtil.getColor(subscribeColor));
        } else {
            Util.setTextView(harvest5_user_center_subscribe_tv, Variable.subscribe_button_title);
            Util.setTextView(subscribeMenu, Variable.subscribe_button_title);
            harvest5_user_center_subscribe_tv.setTextColor(ColorUtil.getColor(unSubscribeColor));
        }
    }

    /**
     * 获取订阅推荐列表
     */
    private void getRecommendList() {
        // Filters by the account's sort_id when known and excludes the current account through
        // except_site_id. The URL built from these also serves as the cache key.
        Map<String, String> params = new HashMap<>();
        if (subscribeBean != null && !Util.isEmpty(subscribeBean.getSort_id())) {
            params.put("sort_id", subscribeBean.getSort_id());
        }
        if (!Util.isEmpty(site_id)) {
            params.put("except_site_id", site_id);
        }
        final String finalUrl = ModHarvestApi.getSubscribeIndex(api_data, params);
        // A cached response for the same URL is shown first, without changing any visibility; a
        // failed cache read is only logged.
        try {
            DBListBean dbListBean = (DBListBean) Util.find(fdb, DBListBean.class, finalUrl);
            if (dbListBean != null) {
                ArrayList<SubscribeBean> subscribeBeans = Harvest6JsonUtil.getSubscribeList(dbListBean.getData(), site_id);
                if (subscribeBeans != null && subscribeBeans.size() > 0) {
                    recommendSubscribeListAdapter.clearData();
                    recommendSubscribeListAdapter.appendData(subscribeBeans);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mDataRequestUtil.request(finalUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // The network result overwrites the cache and replaces the adapter contents. With
                // results the strip is made visible. The expand arrow is hidden in both cases, so
                // the expand toggle is not offered.
                try {
                    ArrayList<SubscribeBean> subscribeBeans = Harvest6JsonUtil.getSubscribeList(response, site_id);
                    Util.save(fdb, DBListBean.class, response, finalUrl);
                    recommendSubscribeListAdapter.clearData();
                    if (subscribeBeans != null && subscribeBeans.size() > 0) {
                        Util.setVisibility(harvest5_user_center_recommend_layout, View.VISIBLE);
                        Util.setVisibility(harvest5_user_center_expand_recommend_iv, View.GONE);
                        recommendSubscribeListAdapter.appendData(subscribeBeans);
                    } else {
                        Util.setVisibility(harvest5_user_center_recommend_layout, View.GONE);
                        Util.setVisibility(harvest5_user_center_expand_recommend_iv, View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // On a network error the strip and arrow are hidden, even if cached items were
                // shown.
                Util.setVisibility(harvest5_user_center_recommend_layout, View.GONE);
                Util.setVisibility(harvest5_user_center_expand_recommend_iv, View.GONE);
            }
        });
    }

    /**
     * 获取栏目列表
     */
    private void getColumnList() {
        // Requests the account's columns. The response is saved under the URL, but this method
        // does not read the cache back.
        Map<String, String> params = new HashMap<>();
        if (!Util.isEmpty(site_id)) {
            params.put("site_id", site_id);
        }
        final String url = ModHarvestApi.getSubscribeChildColumns(api_data, params);
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    ArrayList<Harvest6ColumnBean> harvest6ColumnBeans = Harvest6JsonUtil.getColumnBeanList(response);
                    Util.save(fdb, DBListBean.class, response, url);

                    // The pager and divider appear for one or more columns, and the tab bar needs
                    // two or more. For example, one column shows the pager without tabs, and zero
                    // columns hides all three.
                    if (harvest6ColumnBeans != null && harvest6ColumnBeans.size() > 0) {
                        initTabMagicIndicator(harvest6ColumnBeans);
                        initFragment(harvest6ColumnBeans);
                        Util.setVisibility(harvest5_user_center_view_pager, View.VISIBLE);
                        Util.setVisibility(harvest5_user_center_magic_indicator_line_view, View.VISIBLE);
                    } else {
                        Util.setVisibility(harvest5_user_center_view_pager, View.GONE);
                        Util.setVisibility(harvest5_user_center_magic_indicator_line_view, View.GONE);
                    }

                    if (harvest6ColumnBeans != null && harvest6ColumnBeans.size() > 1) {
                        Util.setVisibility(harvest5_user_center_tab_layout, View.VISIBLE);
                    } else {
                        Util.setVisibility(harvest5_user_center_tab_layout, View.GONE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                Util.setVisibility(harvest5_user_center_tab_layout, View.GONE);
                Util.setVisibility(harvest5_user_center_view_pager, View.GONE);
                Util.setVisibility(harvest5_user_center_magic_indicator_line_view, View.GONE);
            }
        });
    }

    /**
     * Builds one fragment per column in order. Columns whose ext_type is "matrix" get a matrix
     * fragment with type_id. Others get a content fragment with their column id and the account's
     * current subscribe state. Each bundle carries columnPosition i, the same index as its tab.
     */
    private void initFragment(ArrayList<Harvest6ColumnBean> newItems) {
        List<Fragment> fragmentList = new ArrayList<>();
        for (int i = 0; i < newItems.size(); i++) {
            Harvest6ColumnBean harvest6ColumnBean = newItems.get(i);
            if (TextUtils.equals("matrix", harvest6ColumnBean.getExt_type())) {//栏目矩阵
                Bundle bundle = new Bundle();
                bundle.putString("sign", sign);
                bundle.putString("site_id", site_id);
                bundle.putString("type_id", type_id);
                bundle.putInt("columnPosition", i);
                ModHarvestStyle6MatrixFragment matrixFragment = new ModHarvestStyle6MatrixFragment();
                matrixFragment.setArguments(bundle);
                fragmentList.add(matrixFragment);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("sign", sign);
                bundle.putString("column_id", harvest6ColumnBean.getId());
                bundle.putString("site_id", site_id);
                bundle.putBoolean("is_subscribe", ConvertUtils.toBoolean(subscribeBean.getIs_subscribe()));

                bundle.putInt("columnPosition", i);
                ModHarvestStyle6ContentFragment contentFragment = new ModHarvestStyle6ContentFragment();
                contentFragment.setArguments(bundle);
                fragmentList.add(contentFragment);
            }
        }
        ModHarvestStyle6FragmentAdapter adapter = new ModHarvestStyle6FragmentAdapter(getSupportFragmentManager(), fragmentList);

        harvest5_user_center_view_pager.setAdapter(adapter);
        // The offscreen limit equals the page count, so all column pages are kept alive rather
        // than recreated while swiping.
        harvest5_user_center_view_pager.setOffscreenPageLimit(fragmentList.size());
    }

    @Override
    public void onEventMainThread(EventBean event) {
        super.onEventMainThread(event);
        // Sent when an account's subscribe state changes; the Bundle holds id and isSubsbried. The
        // header updates if id is this account, matching recommended items are updated, and then
        // all rows are rebound with the "notifyChange" payload. Exceptions are only logged.
        if (EventUtil.isEvent(event, "refresh_subscribe_sign", "action_refresh_subscribe_list")) {
            //订阅推荐列表，点击订阅
            try {
                Bundle bundle = (Bundle) event.object;
                String id = bundle.getString("id", "");
                boolean isSubscribed = bundle.getBoolean("isSubsbried");
                //处理当前订阅号详情
                if (TextUtils.equals(id, site_id)) {
                    subscribeBean.setIs_subscribe(isSubscribed ? "1" : "0");
                    showSubscribeView(subscribeBean);
                }
                //处理订阅号推荐列表
                if (recommendSubscribeListAdapter != null && recommendSubscribeListAdapter.getItems() != null) {
                    for (int i = 0; i < recommendSubscribeListAdapter.getItems().size(); i++) {
                        SubscribeBean subscribeBean = recommendSubscribeListAdapter.getItems().get(i);
                        if (TextUtils.equals(id, subscribeBean.getSite_id())) {
                            subscribeBean.setIs_subscribe(isSubscribed ? "1" : "0");
                        }
                    }
                    recommendSubscribeListAdapter.notifyItemRangeChanged(0, recommendSubscribeListAdapter.getItemCount(), "notifyChange");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (EventUtil.isEvent(event, "content_footer_subscribe_sign", "content_footer_subscribe_action")) {
            //订阅号详情列表页点击订阅操作，不需要刷新详情列表页，只需要刷新当前订阅号tab下的列表
            goSubscribeAction(true);
        } else if (TextUtils.equals("AUTHORITY_LOGIN_SUCCESS", event.action) || TextUtils.equals("AUTHORITY_PRMS_FAIL", event.action)) {
            refreshAllData();
        }
    }

    /**
     * 刷新全部的订阅状态：当前订阅号和推荐订阅列表
     */
    private void refreshAllData() {
        // Skips when this screen has already applied the current global refresh time. Missing or
        // false entries in SubscribeActionUtil.subscribeMap count as unsubscribed. The timestamp
        // is recorded only when the recommend adapter has items; otherwise a later event repeats
        // the refresh. Any exception falls back to reloading the account detail.
        if (lastLoadTimestamp == Variable.Mix12SubscribeRefreshTime) {
            return;
        }
        try {
            Boolean isSubscribe = SubscribeActionUtil.subscribeMap.get(site_id);
            subscribeBean.setIs_subscribe((isSubscribe != null && isSubscribe) ? "1" : "0");
            showSubscribeView(subscribeBean);

            if (recommendSubscribeListAdapter != null && recommendSubscribeListAdapter.getItems() != null) {
                lastLoadTimestamp = Variable.Mix12SubscribeRefreshTime;
                int size = recommendSubscribeListAdapter.getItems().size();
                for (int i = 0; i < size; i++) {//刷新推荐列表订阅状态
                    SubscribeBean subscribeBean = recommendSubscribeListAdapter.getItems().get(i);
                    if (!TextUtils.isEmpty(subscribeBean.getSite_id())) {
                        Boolean isSubscribeBean = SubscribeActionUtil.subscribeMap.get(subscribeBean.getSite_id());
                        subscribeBean.setIs_subscribe((isSubscribeBean != null && isSubscribeBean) ? "1" : "0");
                    }
                }
                recommendSubscribeListAdapter.notifyItemRangeChanged(0, recommendSubscribeListAdapter.getItemCount(), "notifyChange");
            }
        } catch (Exception e) {
            getSubscribeDetail();
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters from the event bus registered in onCreate, and dismisses the brief popup if
        // one was created.
        super.onDestroy();
        EventUtil.getInstance().unregister(this);
        if (smartPopupWindow != null) {
            smartPopupWindow.dismiss();
        }
    }

}
