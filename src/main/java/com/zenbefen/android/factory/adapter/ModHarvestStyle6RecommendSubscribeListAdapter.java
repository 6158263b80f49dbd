/*
 * Shows subscription accounts, each of which can be opened or subscribed to. A full bind sets the
 * name, avatar and button. When a subscribe call succeeds, the bean's is_subscribe is rewritten in
 * place and the row is refreshed with the "notifyChange" payload, which redraws only the button.
 * The item list belongs to this adapter and is filled through clearData and appendData, each of
 * which redraws the whole list.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.SubscribeBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modharveststyle6.R;
import com.zenbefen.android.factory.util.fusion.ISubscribeCallback;
import com.zenbefen.android.factory.util.fusion.SubscribeActionUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;

/** Accounts with avatar, name and a subscribe button; a tap on an item opens that account in className. */
public class ModHarvestStyle6RecommendSubscribeListAdapter extends RecyclerView.Adapter<ModHarvestStyle6RecommendSubscribeListAdapter.ViewHolder> {

    private final Context context;
    /**
     * Passed both to the opened screen and to the subscribe call as the module's sign.
     */
    private final String sign;
    /**
     * Full activity class name that a row tap opens; it is also passed to the subscribe call.
     */
    private final String className;
    /**
     * getItems hands out this same instance, so changes made through it are not followed by a
     * notify call.
     */
    private final List<SubscribeBean> items = new ArrayList<>();

    public ModHarvestStyle6RecommendSubscribeListAdapter(Context context, String sign, String className) {
        this.context = context;
        this.sign = sign;
        this.className = className;
    }

    /**
     * MatrixFragment calls this before appendData so that the rows are replaced rather than
     * extended.
     */
    public void clearData() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends without removing duplicates; data must not be null, since addAll needs a collection.
     */
    public void appendData(List<SubscribeBean> data) {
        items.addAll(data);
        notifyDataSetChanged();
    }

    public List<SubscribeBean> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.harvest6_recommend_item, parent, false));
    }

    /** The payload "notifyChange" rebinds only the subscribe button. */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
        // RecyclerView passes an empty payload list for a plain notifyItemChanged, and that takes
        // the full bind below; only this adapter's own payload limits the work to the button.
        if (payloads.contains("notifyChange")) {
            bindSubscribe(holder.subscribe, items.get(position));
        } else {
            onBindViewHolder(holder, position);
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Listeners are set again on every bind because holders are recycled across positions and
        // each listener captures the bean of its current row.
        final SubscribeBean bean = items.get(position);
        holder.name.setText(bean.getName());
        ImageLoaderUtil.loadingImg(context, bean.getIndexpic(), holder.avatar, ImageLoaderUtil.default_avatar,
                SizeUtils.dp2px(50), SizeUtils.dp2px(50));
        bindSubscribe(holder.subscribe, bean);
        holder.itemView.setOnClickListener(v -> {
            // Opens className with the row's site_id under "id" and the module's sign under
            // "sign".
            Intent intent = new Intent().setClassName(context, className);
            intent.putExtra("sign", sign);
            intent.putExtra("id", bean.getSite_id());
            context.startActivity(intent);
        });
        // A new debounce listener is made on each full bind, so the 500 ms window restarts then; a
        // payload rebind keeps the old listener, which still holds the same bean.
        holder.subscribe.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                goSubscribe(bean);
            }
        });
    }

    /** Subscribes or unsubscribes through SubscribeActionUtil, which posts the change. */
    private void goSubscribe(final SubscribeBean bean) {
        // isSubsbried carries the state before the tap; the key is spelled as it stands, and
        // ContentFragment reads the same key from its refresh event.
        Bundle bundle = new Bundle();
        bundle.putString("sign", sign);
        bundle.putString("className", className);
        bundle.putString("id", bean.getSite_id());
        bundle.putBoolean("isSubsbried", ConvertUtils.toBoolean(bean.getIs_subscribe()));
        bundle.putBoolean("subscribeNeedSendEvent", true);
        SubscribeActionUtil.goSubscribe(context, bundle, new ISubscribeCallback() {
            @Override
            public void startSubscribe(boolean subscribe) {
            }

            @Override
            public void subscribeSuccess(boolean subscribe_status, String message) {
                // Stored as "1" or "0", which bindSubscribe then reads through
                // ConvertUtils.toBoolean.
                bean.setIs_subscribe(subscribe_status ? "1" : "0");
                // SubscribeBean does not override equals, so indexOf matches by identity. If the
                // list was cleared or replaced since the tap, the bean is gone, position is -1 and
                // nothing is redrawn.
                int position = items.indexOf(bean);
                if (position >= 0) {
                    notifyItemChanged(position, "notifyChange");
                }
            }

            @Override
            public void subscribeError(boolean subscribe, String error) {
            }
        });
    }

    /** Subscribed: grey text on light grey; not subscribed: white text on red. */
    private void bindSubscribe(TextView subscribe, SubscribeBean bean) {
        boolean subscribed = ConvertUtils.toBoolean(bean.getIs_subscribe());
        subscribe.setText(subscribed ? Variable.subscribed_button_title : Variable.subscribe_button_title);
        subscribe.setTextColor(subscribed ? Color.GRAY : Color.WHITE);
        // The corner radius of 11.5 dp is the same in both states; only the fill and the text
        // change.
        subscribe.setBackground(ShapeUtil.getDrawable(SizeUtils.dp2px(11.5f), subscribed ? 0xffeeeeee : 0xffe60012, 0, 0));
    }

    /**
     * Looks up the three child views once per holder, so that binds skip findViewById.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView name;
        final TextView subscribe;

        ViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.item_avatar);
            name = itemView.findViewById(R.id.item_name);
            subscribe = itemView.findViewById(R.id.item_subscribe);
        }
    }
}
