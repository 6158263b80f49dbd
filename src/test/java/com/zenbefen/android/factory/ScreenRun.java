/*
 * Drives the user-centre activity under Robolectric against ApiServer. run opens one account and
 * stops the server once everything has settled. It then prints the header, recommendations, tabs
 * and each page's contents, and draws the window into a PNG. The static helpers start the server,
 * build and open the activity with the app's intent, wait out background requests through settle,
 * and read texts, account names and tabs back out of the view tree. UserCenterTest uses them, so
 * both read the screen the same way.
 */
package com.zenbefen.android.factory;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.adapter.ModHarvestStyle6FragmentAdapter;
import com.zenbefen.android.factory.adapter.ModHarvestStyle6RecommendSubscribeListAdapter;
import com.zenbefen.android.factory.bean.SubscribeBean;
import com.zenbefen.android.factory.modharveststyle6.R;
import com.zenbefen.android.factory.util.ConfigureUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.ApiServer;

/**
 * The start, not a test: `mvn -q test -Dtest=ScreenRun -Did=1` starts the stub server, opens the screen for
 * that account as the app does, prints what it shows and writes target/screen-<id>.png. Its helpers do the
 * host's part for the tests too.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenRun {

    @Test
    public void run() throws Exception {
        String id = System.getProperty("id", "1");
        startServer();
        ModHarvestStyle6UserCenterActivity a = open(id).get();
        // Stopped only after settle has returned, when the screen has already received every
        // answer it waits for.
        ApiServer.stop();
        if (a.findViewById(R.id.harvest6_content_layout).getVisibility() != View.VISIBLE) {
            // When the content is hidden, the first child of the content root holds the failure
            // view, and that view's first child is read as text.
            ViewGroup root = (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
            System.out.println("content hidden, load-failure view: " + text(root.getChildAt(0)));
        } else {
            System.out.println("name: " + text(a, R.id.harvest5_user_center_name_tv) + "\nbrief: " + text(a, R.id.harvest5_user_center_brief_tv)
                    + "\nfans: " + text(a, R.id.harvest6_user_center_fans_num) + "  views: " + text(a, R.id.harvest6_user_center_watch_num)
                    + "  likes: " + text(a, R.id.harvest6_user_center_zan_num) + "  area: " + text(a, R.id.harvest6_user_center_place)
                    + "\nsubscribe button: " + text(a, R.id.harvest5_user_center_subscribe_tv)
                    + "\nrecommended: " + shown(a.findViewById(R.id.harvest5_user_center_recommend_layout), names(a.findViewById(R.id.harvest5_user_center_recommend_subscribe_rv)))
                    + "\ntabs: " + shown(a.findViewById(R.id.harvest5_user_center_tab_layout), tabs(a)));
            ViewPager pager = a.findViewById(R.id.harvest5_user_center_view_pager);
            // The visibility check ends the loop at once when the pager is hidden, as for an
            // account without columns.
            for (int i = 0; pager.getVisibility() == View.VISIBLE && i < pager.getAdapter().getCount(); i++) {
                View page = ((ModHarvestStyle6FragmentAdapter) pager.getAdapter()).getItem(i).getView();
                ListView list = page.findViewById(R.id.content_list);
                // A page without content_list is the matrix page, whose list of accounts names()
                // reads.
                if (list == null) {
                    System.out.println("page " + i + " (matrix): " + names(page));
                    continue;
                }
                List<Object> items = new ArrayList<>();
                // Fills items by index until it holds as many entries as the adapter reports.
                for (Adapter adapter = list.getAdapter(); items.size() < adapter.getCount(); ) {
                    items.add(adapter.getItem(items.size()));
                }
                System.out.println("page " + i + " (content): " + items + ", footer: " + shown(page.findViewById(R.id.content_footer_subscribe), "subscribe"));
            }
        }
        View decor = a.getWindow().getDecorView();
        // Uses the decor view's laid-out size; at w360dp and xxhdpi (density 3.0) the width is
        // 1080 px.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        String file = System.getProperty("build.dir", "target") + "/screen-" + id + ".png";
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + file);
    }

    /** The stub server on the configuration's API port, in the data file's state. */
    static void startServer() throws Exception {
        // The port comes from the configured API address, so the server listens where the
        // activity's requests go.
        ApiServer.start(Uri.parse(ConfigureUtils.getUrl("")).getPort());
    }

    static ActivityController<ModHarvestStyle6UserCenterActivity> build(String id) {
        // The same extras the app's intent carries: the module sign and the account id.
        Intent intent = new Intent().putExtra("sign", "harvest6").putExtra("id", id);
        return Robolectric.buildActivity(ModHarvestStyle6UserCenterActivity.class, intent);
    }

    static ActivityController<ModHarvestStyle6UserCenterActivity> open(String id) throws Exception {
        // setup() runs create through resume and visible; settle then waits for the requests these
        // started.
        ActivityController<ModHarvestStyle6UserCenterActivity> controller = build(id).setup();
        settle();
        return controller;
    }

    /** Runs the main looper until no other thread runs the project's code (the requests) and nothing is queued. */
    static void settle() throws InterruptedException {
        // Stops after three quiet rounds in a row, or after 500 rounds (about 10 seconds of
        // sleeps) whatever the state. A round is quiet when the main looper has nothing due and no
        // other thread has a com.zenbefen frame on its stack, such as a data or image request
        // still running. Any busy round resets the count to 0.
        for (int quiet = 0, round = 0; quiet < 3 && round < 500; round++) {
            Thread.sleep(20);
            quiet = shadowOf(Looper.getMainLooper()).isIdle() && Thread.getAllStackTraces().entrySet().stream().noneMatch(thread -> thread.getKey()
                    != Thread.currentThread() && Arrays.stream(thread.getValue()).anyMatch(frame -> frame.getClassName().startsWith("com.zenbefen"))) ? quiet + 1 : 0;
            // Advances the paused main looper's clock by 100 ms each round, so delayed posts run
            // and answers posted by request threads are handled.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    static String text(View view) {
        // Throws ClassCastException if the view is not a TextView.
        return ((TextView) view).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    private static String shown(View view, Object what) {
        return view.getVisibility() == View.VISIBLE ? String.valueOf(what) : "(hidden)";
    }

    static List<String> names(View list) {
        List<String> names = new ArrayList<>();
        for (SubscribeBean bean : ((ModHarvestStyle6RecommendSubscribeListAdapter) ((RecyclerView) list).getAdapter()).getItems()) {
            // Marks an account only when is_subscribe is exactly "1".
            names.add(bean.getName() + ("1".equals(bean.getIs_subscribe()) ? " (subscribed)" : ""));
        }
        return names;
    }

    static ViewGroup tabRow(Activity activity) {
        ViewGroup bar = activity.findViewById(R.id.harvest5_user_center_tab_layout);
        // Child 0 of the bar is taken as a scroll view like CompColumnBarBaseOfTabLayout, whose
        // child 0 is the tab row. An empty bar gives a new empty layout, so tabs() returns an
        // empty list.
        return bar.getChildCount() == 0 ? new LinearLayout(activity) : (ViewGroup) ((ViewGroup) bar.getChildAt(0)).getChildAt(0);
    }

    static List<String> tabs(Activity activity) {
        List<String> tabs = new ArrayList<>();
        for (int i = 0; i < tabRow(activity).getChildCount(); i++) {
            tabs.add(text(tabRow(activity).getChildAt(i)));
        }
        return tabs;
    }
}
