/*
 * Checks the user-centre screen end to end. Each test opens an account through ScreenRun, taps
 * views or posts events, then compares view texts, colours and visibility with ApiServer's
 * records. open restarts the server before each account, so every account starts from the data
 * file's state. close destroys any live activity and stops the server. click waits out the
 * quick-second-tap interval, then settles, so the answers are in before the asserts.
 */
package com.zenbefen.android.factory;

import static com.zenbefen.android.factory.ScreenRun.names;
import static com.zenbefen.android.factory.ScreenRun.settle;
import static com.zenbefen.android.factory.ScreenRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.zenbefen.android.factory.adapter.ModHarvestStyle6FragmentAdapter;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modharveststyle6.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Harvest6JsonUtil;
import com.zenbefen.android.factory.util.fusion.SubscribeActionUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.SizeUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.Map;

import stubs.ApiServer;

/** What the screen does, tested through the activity as the app starts it, against the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserCenterTest {

    private static final String SUBSCRIBED = Variable.subscribed_button_title;
    private ActivityController<ModHarvestStyle6UserCenterActivity> controller;
    private ModHarvestStyle6UserCenterActivity a;

    @After
    public void close() {
        // Skips destroy when a test has already destroyed the activity itself.
        if (controller != null && !a.isDestroyed()) {
            controller.destroy();
        }
        ApiServer.stop();
    }

    /** Opens the account with the server started anew. */
    private void open(String id) throws Exception {
        // Destroys any previous activity first, so one test can open several accounts in turn.
        close();
        ScreenRun.startServer();
        controller = ScreenRun.open(id);
        a = controller.get();
    }

    /** Creates the screen without waiting for any answer. */
    private void create(String id) {
        // Only onCreate runs; the test decides when the looper handles the answers.
        controller = ScreenRun.build(id).create();
        a = controller.get();
    }

    private boolean shown(int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private String state(String id) throws Exception {
        // The server-side record, e.g. "1" once subscribed, whatever the screen shows.
        return ApiServer.account(id).getString("is_subscribe");
    }

    /** The action bar's first menu on the left (0: back) or right (1: subscribe). */
    private View menu(int side) {
        // tv_title sits in the title view given to ActionBarView.setTitleView, and that view's
        // parent is the bar, whose child 0 is the left menu row and child 1 the right.
        return ((ViewGroup) ((ViewGroup) a.findViewById(R.id.tv_title).getParent().getParent()).getChildAt(side)).getChildAt(0);
    }

    private View page(int position) {
        // Relies on getItem returning the fragment the pager shows, whose view is already created.
        return ((ModHarvestStyle6FragmentAdapter) ((ViewPager) a.findViewById(R.id.harvest5_user_center_view_pager)).getAdapter()).getItem(position).getView();
    }

    /** A tap after the quick-second-tap interval, then the answers. */
    private static void click(View view) throws Exception {
        // Without this wait, a tap soon after the previous one would be dropped, as the last test
        // shows.
        SystemClock.sleep(OnClickEffectiveListener.INTERVAL);
        view.performClick();
        settle();
    }

    private static View itemButton(View list, int position) {
        // Only works for a laid-out row; an unbound position gives null and then a
        // NullPointerException.
        return ((RecyclerView) list).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.item_subscribe);
    }

    @Test
    public void headerShowsAccountWithCountsInWan() throws Exception {
        open("1");
        // The likes count shows 10000 as is, while the fans and views counts are shortened with 万.
        assertEquals("城市早报 1.2万 25.6万 10000 杭州 " + Variable.subscribe_button_title, text(a, R.id.harvest5_user_center_name_tv) + " "
                + text(a, R.id.harvest6_user_center_fans_num) + " " + text(a, R.id.harvest6_user_center_watch_num) + " "
                + text(a, R.id.harvest6_user_center_zan_num) + " " + text(a, R.id.harvest6_user_center_place) + " "
                + text(a, R.id.harvest5_user_center_subscribe_tv));
        assertTrue(shown(R.id.harvest6_user_center_titlebg));
    }

    @Test
    public void failedRequestsShowFailureViewOrHideTheirParts() throws Exception {
        // With account 99 the content layout stays hidden, and the failure view shows instead, as
        // in ScreenRun.
        open("99");
        assertFalse(shown(R.id.harvest6_content_layout));
        Map<String, Object> api = ConfigureUtils.getApiData("harvest6");
        // Edits the map that later requests read, so these two endpoints name a path the server
        // does not serve; the header still loads, but the strip, pager and indicator are hidden.
        api.put("subscribe_index", "missing");
        api.put("subscribe_columns", "missing");
        open("1");
        assertTrue(shown(R.id.harvest6_content_layout));
        assertFalse(shown(R.id.harvest5_user_center_recommend_layout));
        assertFalse(shown(R.id.harvest5_user_center_view_pager) || shown(R.id.harvest5_user_center_magic_indicator_line_view));
    }

    @Test
    public void recommendStripListsSameSortWithoutItselfAndToggles() throws Exception {
        open("1");
        // Account 1's own name is left out of its recommendations.
        assertEquals(Arrays.asList("晚报生活", "科技前沿 (subscribed)", "文旅之声"), names(a.findViewById(R.id.harvest5_user_center_recommend_subscribe_rv)));
        View strip = a.findViewById(R.id.harvest5_user_center_recommend_layout);
        click(a.findViewById(R.id.harvest5_user_center_expand_recommend_iv));
        // The expand icon toggles the strip between 230 dp and a height of 0.
        assertEquals(SizeUtils.dp2px(230), strip.getLayoutParams().height);
        click(a.findViewById(R.id.harvest5_user_center_expand_recommend_iv));
        assertEquals(0, strip.getLayoutParams().height);
        open("3");
        assertFalse(shown(R.id.harvest5_user_center_recommend_layout));
    }

    @Test
    public void cachedRecommendationsShowBeforeTheNetworkAnswer() throws Exception {
        // The first open fills the cache; the server then marks account 2, shown as 晚报生活, as
        // subscribed.
        open("1");
        ApiServer.account("2").put("is_subscribe", "1");
        controller.destroy();
        create("1");
        // Runs one main-looper task at a time until the header has a name, so the strip is checked
        // before the network answer has been handled.
        while (text(a, R.id.harvest5_user_center_name_tv).isEmpty()) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        View strip = a.findViewById(R.id.harvest5_user_center_recommend_subscribe_rv);
        assertEquals("晚报生活", names(strip).get(0));
        settle();
        // After the answers, the same row shows the server's new state.
        assertEquals("晚报生活 (subscribed)", names(strip).get(0));
    }

    @Test
    public void columnsGiveOnePagePerColumnAndTabsFollowThePager() throws Exception {
        open("1");
        assertEquals(Arrays.asList("要闻", "生活", "矩阵"), ScreenRun.tabs(a));
        // The last page is the matrix page, which lists accounts including account 1 itself.
        assertEquals(Arrays.asList("城市早报", "晚报生活", "文旅之声"), names(page(2)));
        assertEquals("周末市集指南", ((ListView) page(1).findViewById(R.id.content_list)).getAdapter().getItem(0));
        ViewGroup tabs = ScreenRun.tabRow(a);
        click(tabs.getChildAt(2));
        assertEquals(2, ((ViewPager) a.findViewById(R.id.harvest5_user_center_view_pager)).getCurrentItem());
        // The tap moves the pager, whose page callback then marks the tab bold.
        assertEquals(Typeface.BOLD, ((TextView) tabs.getChildAt(2)).getTypeface().getStyle());
        open("2");
        assertEquals(1, ((ViewPager) a.findViewById(R.id.harvest5_user_center_view_pager)).getAdapter().getCount());
        // One column gives one page and no tab bar; account 3 has no columns, so its pager is
        // hidden.
        assertFalse(shown(R.id.harvest5_user_center_tab_layout));
        open("3");
        assertFalse(shown(R.id.harvest5_user_center_view_pager) || shown(R.id.harvest5_user_center_magic_indicator_line_view));
    }

    @Test
    public void headerButtonAndMenuSubscribeAndUnsubscribe() throws Exception {
        ScreenRun.startServer();
        // Only created, not started: the tap below comes before the account has loaded and leaves
        // the server state at "0".
        create("1");
        click(a.findViewById(R.id.harvest5_user_center_subscribe_tv));
        assertEquals("0", state("1"));
        controller.start().resume().visible();
        TextView button = a.findViewById(R.id.harvest5_user_center_subscribe_tv);
        click(button);
        // One subscribe also changes the server's fans count and records true in
        // SubscribeActionUtil.subscribeMap.
        assertEquals("1 12346 true", state("1") + " " + ApiServer.account("1").getString("fans_num") + " " + SubscribeActionUtil.subscribeMap.get("1"));
        // The header button and the right menu show the same subscribed text.
        assertEquals(SUBSCRIBED + " " + SUBSCRIBED, button.getText() + " " + ((TextView) menu(1)).getText());
        assertEquals(Color.WHITE, button.getCurrentTextColor());
        // Unsubscribing through the menu also updates the header button, including its text
        // colour.
        click(menu(1));
        assertEquals("0", state("1"));
        assertEquals(Color.parseColor("#ffeb3b"), button.getCurrentTextColor());
    }

    @Test
    public void subscribingAnItemShowsInItAndInTheHeaderOfTheSameAccount() throws Exception {
        open("1");
        View strip = a.findViewById(R.id.harvest5_user_center_recommend_subscribe_rv);
        // Row 0 of the strip is account 2; tapping its button subscribes that account on the
        // server and updates the row.
        click(itemButton(strip, 0));
        assertEquals("1", state("2"));
        assertEquals(SUBSCRIBED, text(itemButton(strip, 0)));
        // Row 0 of the matrix page is account 1, so subscribing it there must also change the
        // header.
        click(itemButton(page(2), 0));
        assertEquals("1", state("1"));
        assertEquals(SUBSCRIBED, text(a, R.id.harvest5_user_center_subscribe_tv));
        ((RecyclerView) strip).findViewHolderForAdapterPosition(1).itemView.performClick();
        // The tap on row 1 itself, not its button, opened the same activity for that account, id
        // 4.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(a.getClass().getName() + " 4", next.getComponent().getClassName() + " " + next.getStringExtra("id"));
    }

    @Test
    public void footerSubscribeSubscribesAndReloadsThatPage() throws Exception {
        open("1");
        View footer = page(0).findViewById(R.id.content_footer_subscribe);
        assertEquals(View.VISIBLE, footer.getVisibility());
        // Adds an extra content to column 0 on the server, so the reload can be told apart from
        // the old list.
        ApiServer.account("1").getJSONArray("columns").getJSONObject(0).getJSONArray("contents").put(new JSONObject().put("title", "新"));
        click(footer);
        assertEquals("1", state("1"));
        // After subscribing, the footer hides and page 0 reloads with the added entry.
        assertEquals(View.GONE, footer.getVisibility());
        assertEquals(4, ((ListView) page(0).findViewById(R.id.content_list)).getCount());
        assertEquals(SUBSCRIBED, text(a, R.id.harvest5_user_center_subscribe_tv));
    }

    @Test
    public void shareStartsChooserWithNameAndLink() throws Exception {
        open("1");
        // Calls the menu handler directly with a null view instead of tapping.
        a.onMenuClick(ModHarvestStyle6UserCenterActivity.SHARE_MENU, null);
        // The started activity is a chooser; the share intent is its EXTRA_INTENT.
        Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("城市早报", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The text ends with a newline and then the share link for account 1.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("\nhttp://localhost:8765/share/harvest/1"));
        // Follows attrs/shareShowBusinessCard, which the module data sets to "1", as the last test
        // checks.
        assertTrue(send.getBooleanExtra("showIdCard", false));
    }

    @Test
    public void collapsingHeaderShowsBarTitleAvatarAndMenu() throws Exception {
        open("1");
        AppBarLayout appBar = a.findViewById(R.id.harvest5_user_center_appbarlayout);
        View titleView = (View) a.findViewById(R.id.tv_title).getParent();
        // false means no animation, so the offset changes at once.
        appBar.setExpanded(false, false);
        settle();
        assertEquals("城市早报", text(a, R.id.tv_title));
        assertTrue(titleView.getVisibility() == View.VISIBLE && menu(1).getVisibility() == View.VISIBLE);
        appBar.setExpanded(true, false);
        settle();
        // When expanded, the title and menu become INVISIBLE, not GONE, so they keep their space
        // in the bar.
        assertTrue(titleView.getVisibility() == View.INVISIBLE && menu(1).getVisibility() == View.INVISIBLE);
    }

    @Test
    public void longBriefIsCutAndOpensInPopup() throws Exception {
        open("2");
        TextView brief = a.findViewById(R.id.harvest5_user_center_brief_tv);
        // Account 2's brief is long enough to be cut at two lines, which shows the arrow.
        assertTrue(brief.getMaxLines() == 2 && shown(R.id.iv_arrrow_closed));
        click(brief);
        assertFalse(shown(R.id.iv_arrrow_closed));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals(brief.getText().toString(), text(popup.getContentView().findViewById(R.id.tv_content)));
        // The close button dismisses the popup and brings the arrow back.
        click(popup.getContentView().findViewById(R.id.iv_close));
        assertTrue(!popup.isShowing() && shown(R.id.iv_arrrow_closed));
        click(brief);
        // Any dismiss, not only the close button, restores the arrow, because SmartPopupWindow
        // reports every dismiss to its listener.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        assertTrue(shown(R.id.iv_arrrow_closed));
    }

    @Test
    public void signInEventReappliesTheSubscribeMap() throws Exception {
        open("1");
        // Changes only the local map, not the server, so the screen can take these states only
        // from the map.
        SubscribeActionUtil.subscribeMap.put("1", true);
        SubscribeActionUtil.subscribeMap.put("2", true);
        // Moves the last-change time on, as goSubscribe does after a change.
        Variable.Mix12SubscribeRefreshTime++;
        // The sign and action of the sign-in event the screen listens for.
        EventUtil.getInstance().post("login", "AUTHORITY_LOGIN_SUCCESS", null);
        settle();
        assertEquals(SUBSCRIBED, text(a, R.id.harvest5_user_center_subscribe_tv));
        assertEquals("晚报生活 (subscribed)", names(a.findViewById(R.id.harvest5_user_center_recommend_subscribe_rv)).get(0));
    }

    @Test
    public void moduleColoursAndTheirFallbacksTakeEffect() throws Exception {
        open("1");
        TextView key = a.findViewById(R.id.harvest6_user_center_fans_num_tv);
        TextView value = a.findViewById(R.id.harvest6_user_center_fans_num);
        assertEquals(Color.WHITE, ((TextView) a.findViewById(R.id.harvest5_user_center_name_tv)).getCurrentTextColor());
        assertEquals(Color.parseColor("#b3ffffff"), key.getCurrentTextColor());
        assertEquals(Color.WHITE, value.getCurrentTextColor());
        assertEquals(Typeface.BOLD, value.getTypeface().getStyle());
        assertEquals(Typeface.NORMAL, key.getTypeface().getStyle());
    }

    @Test
    public void swipeKeepsScreenBackMenuClosesItAndDestroyUnregisters() throws Exception {
        open("1");
        long t = SystemClock.uptimeMillis();
        // Down at x 50 and up at x 900 on the same row 40 ms later: a fast right swipe, which must
        // not finish the screen.
        a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 800, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 900, 800, 0));
        assertFalse(a.isFinishing());
        menu(0).performClick();
        assertTrue(a.isFinishing());
        controller.destroy();
        // Destroying must unregister the activity from the default EventBus that EventUtil posts
        // to.
        assertFalse(EventBus.getDefault().isRegistered(a));
    }

    @Test
    public void rulesOfConfigurationPathsAccountListsAndQuickSecondTap() throws Exception {
        // Leaves out the entry whose site_id equals the given id, so "2" comes first; org.json
        // accepts the unquoted keys.
        assertEquals("2", Harvest6JsonUtil.getSubscribeList("{data: [{site_id: 1}, {site_id: 2}]}", "1").get(0).getSite_id());
        Map<String, Object> module = ConfigureUtils.getModuleData("harvest6");
        assertEquals("1", ConfigureUtils.getMultiValue(module, "attrs/shareShowBusinessCard", "0"));
        // A path that goes below a leaf value falls back to the default.
        assertEquals("0", ConfigureUtils.getMultiValue(module, "attrs/shareShowBusinessCard/x", "0"));
        int[] taps = new int[1];
        View view = new View(RuntimeEnvironment.getApplication());
        view.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                taps[0]++;
            }
        });
        // The first tap counts and the immediate second is dropped; after INTERVAL the third
        // counts, giving 2.
        view.performClick();
        view.performClick();
        SystemClock.sleep(OnClickEffectiveListener.INTERVAL);
        view.performClick();
        assertEquals(2, taps[0]);
    }
}
