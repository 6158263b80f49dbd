/*
 * Builds a three-column grid of accounts for the type_id argument in code, with no layout file,
 * and fills it from the module's subscribe_index API. A tap on a cell opens the hosting activity's
 * own class again with that account's id, and the cell's button subscribes through the list
 * adapter.
 */
package com.zenbefen.android.factory.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.ModHarvestStyle6RecommendSubscribeListAdapter;
import com.zenbefen.android.factory.constants.ModHarvestApi;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Harvest6JsonUtil;

import java.util.Collections;

/** The accounts of the type_id argument as a grid of three columns. */
public class ModHarvestStyle6MatrixFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        String sign = args.getString("sign");
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new GridLayoutManager(inflater.getContext(), 3));
        // The activity's own class name becomes the target of item taps, so a cell opens a new
        // screen of the same activity class for that account.
        final ModHarvestStyle6RecommendSubscribeListAdapter adapter = new ModHarvestStyle6RecommendSubscribeListAdapter(
                inflater.getContext(), sign, getActivity().getClass().getName());
        recyclerView.setAdapter(adapter);
        String url = ModHarvestApi.getSubscribeIndex(ConfigureUtils.getApiData(sign),
                Collections.singletonMap("type_id", args.getString("type_id")));
        // Requested on every onCreateView, so a recreated view loads again; on failure the grid is
        // emptied.
        new DataRequestUtil().request(url, response -> {
            try {
                // clearData followed by appendData replaces the rows. A null exceptId keeps every
                // account, because parsed site_ids are never null.
                adapter.clearData();
                adapter.appendData(Harvest6JsonUtil.getSubscribeList(response, null));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> adapter.clearData());
        return recyclerView;
    }
}
