/*
 * Shows one column's article titles, loaded from the module's subscribe_contents API for the
 * column_id argument, below a subscribe footer. A tap on the footer posts the
 * content_footer_subscribe_action event with this page's columnPosition. A later refresh event for
 * the same account updates is_subscribe and the footer, and reloads only the page whose
 * columnPosition the event carries. The fragment receives events from onCreateView until
 * onDestroyView.
 */
package com.zenbefen.android.factory.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zenbefen.android.factory.constants.ModHarvestApi;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modharveststyle6.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Harvest6JsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;

import java.util.Collections;

/**
 * A column's contents as a list, with a subscribe footer while the account is not subscribed. A subscribe
 * event with isSubscribeFooterRefresh for this page's columnPosition reloads it.
 */
public class ModHarvestStyle6ContentFragment extends Fragment {

    /**
     * Single-line rows of titles; each load replaces its contents.
     */
    private ArrayAdapter<String> adapter;
    private TextView footer;
    /**
     * Starts from the is_subscribe argument and then follows refresh events for this account.
     */
    private boolean is_subscribe;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.harvest6_content_fragment, container, false);
        // getArguments must not be null here or in the methods below.
        is_subscribe = getArguments().getBoolean("is_subscribe");
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1);
        ((ListView) view.findViewById(R.id.content_list)).setAdapter(adapter);
        footer = view.findViewById(R.id.content_footer_subscribe);
        footer.setText(Variable.subscribe_button_title);
        footer.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                // Posts the same columnPosition that onEventMainThread compares refresh events
                // with.
                EventUtil.getInstance().post("content_footer_subscribe_sign", "content_footer_subscribe_action",
                        getArguments().getInt("columnPosition"));
            }
        });
        // Registration follows the view: onDestroyView unregisters, so a fragment whose view is
        // recreated registers again here.
        EventUtil.getInstance().register(this);
        // showFooter runs only when the request answers or fails, so until then the footer keeps
        // the visibility its layout gives it.
        loadData();
        return view;
    }

    private void loadData() {
        Bundle args = getArguments();
        // Example: column_id "7" gives the subscribe_contents URL with ?column_id=7.
        String url = ModHarvestApi.getUrl(ConfigureUtils.getApiData(args.getString("sign")),
                "subscribe_contents", Collections.singletonMap("column_id", args.getString("column_id")));
        new DataRequestUtil().request(url, response -> {
            try {
                JSONArray data = Harvest6JsonUtil.getData(response);
                // Cleared only after the body parses as a JSON object, so a malformed answer keeps
                // the previous titles; an answer without a data array empties the list.
                adapter.clear();
                for (int i = 0; i < data.length(); i++) {
                    // optString gives "" for a row with no title, so such a row shows as a blank
                    // line.
                    adapter.add(data.getJSONObject(i).optString("title"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs after a success and after a parse failure alike; the error callback does the
            // same.
            showFooter();
        }, error -> showFooter());
    }

    private void showFooter() {
        Util.setVisibility(footer, is_subscribe ? View.GONE : View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBean event) {
        // Only events whose bundle id equals the site_id argument count. Every page of that
        // account updates its footer, but only the page whose columnPosition the event carries
        // reloads.
        if (EventUtil.isEvent(event, "refresh_subscribe_sign", "action_refresh_subscribe_list")) {
            Bundle bundle = (Bundle) event.object;
            if (TextUtils.equals(bundle.getString("id"), getArguments().getString("site_id"))) {
                is_subscribe = bundle.getBoolean("isSubsbried");
                showFooter();
                // An event without columnPosition reads -1, so it reloads no page whose position
                // is 0 or more.
                if (bundle.getBoolean("isSubscribeFooterRefresh")
                        && bundle.getInt("columnPosition", -1) == getArguments().getInt("columnPosition")) {
                    loadData();
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the register in onCreateView; without it the fragment would keep receiving
        // events after its views are gone.
        EventUtil.getInstance().unregister(this);
    }
}
