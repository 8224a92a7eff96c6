/*
 * Backs an adapter-view list of user tool entries. Each row shows the tool's name and icon and
 * passes taps, with the row position and item, to a registered listener. setItems replaces the
 * list reference and redraws. Rows reuse their inflated view, and the holder is cached in that
 * view's tag.
 */
package com.mirito.shopmall.user.infopage.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellalix.common.rsbean.UserToolsVo;
import com.alvovo.vellalix.R;
import com.teldalia.webpimgloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FragmentInfoAdapter extends BaseAdapter {
    private List<UserToolsVo> items = new ArrayList<>();
    private OnUserInfoItemClickListener listener;

    @Override
    public int getCount() {
        // setItems may store a null list, and a null list counts as empty, so no rows are
        // requested.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Inflate only when no recycled view is given. A recycled view already carries its holder
        // in its tag, set just below.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_info_v2_new, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final UserToolsVo tool = items.get(position);
        // A null entry skips binding, so the row keeps its previous text, icon and click listener.
        if (tool != null) {
            holder.nameView.setText(tool.toolName);
            ImageLoader.getInstance().loadImage(tool.iconUrl, holder.iconView);
            // A new click listener is attached on every bind, replacing the one from the row's
            // earlier position. The listener field is read at tap time, so one set later still
            // applies.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position, tool);
                    }
                }
            });
        }

        return convertView;
    }

    public void setItems(List<UserToolsVo> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setOnUserInfoItemClickListener(OnUserInfoItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Reuses the RecyclerView holder type only to cache the two child views. It lives in the view
     * tag and is not managed by a RecyclerView.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        ImageView iconView;

        public ViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.item_tv);
            iconView = itemView.findViewById(R.id.item_img);
        }
    }

    public interface OnUserInfoItemClickListener {
        void onItemClick(int position, UserToolsVo tool);
    }
}
