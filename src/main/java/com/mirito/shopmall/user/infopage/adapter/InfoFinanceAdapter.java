/*
 * Shows finance entries in a RecyclerView. It picks one of three item layouts by the total number
 * of entries, not by the entry itself. setItems copies the given list and records the count that
 * getItemViewType reads, so every row in one data set shares a layout. One entry uses the first
 * layout, two use the second, and zero or three or more use the third. Taps are passed on with the
 * view, the entry and its position.
 */
package com.mirito.shopmall.user.infopage.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alvovo.vellalix.R;
import com.mirito.shopmall.user.infopage.model.FinanceVO;
import com.mirito.shopmall.user.infopage.viewholder.ItemFinanceViewHolder;

import java.util.ArrayList;
import java.util.List;

public class InfoFinanceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_ONE = 1;
    private static final int TYPE_TWO = 2;
    private static final int TYPE_THREE = 3;

    private List<FinanceVO> items = new ArrayList<>();
    private int dataCount;
    private OnFinanceClickListener clickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // viewType comes from getItemViewType. Any value other than 1 or 2 falls to the third
        // layout.
        if (viewType == TYPE_ONE) {
            return new ItemFinanceViewHolder(inflateItemView(parent, R.layout.item_finance_1));
        } else if (viewType == TYPE_TWO) {
            return new ItemFinanceViewHolder(inflateItemView(parent, R.layout.item_finance_2));
        } else {
            return new ItemFinanceViewHolder(inflateItemView(parent, R.layout.item_finance_3));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, final int position) {
        ItemFinanceViewHolder holder = (ItemFinanceViewHolder) vh;
        final FinanceVO finance = items.get(position);

        holder.bindFinance(items.get(position));
        // The click handler captures the bound position and entry. clickListener is read at tap
        // time, so a listener set after binding still receives taps.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onFinanceItemClick(v, finance, position);
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;

        // dataCount is the list size from the last setItems. For example, two entries make every
        // row TYPE_TWO.
        if (dataCount == 1) {
            viewType = TYPE_ONE;
        } else if (dataCount == 2) {
            viewType = TYPE_TWO;
        } else {
            viewType = TYPE_THREE;
        }

        return viewType;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private View inflateItemView(@NonNull ViewGroup parent, @LayoutRes int layoutRes) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
    }

    public void setItems(List<FinanceVO> list) {
        // Copies into the adapter's own list, so later changes to the caller's list do not alter
        // what is shown. A null list clears all rows.
        items.clear();
        if (list != null) {
            items.addAll(list);
        }

        // Updated before notifyDataSetChanged so the rebind sees the new view type.
        dataCount = items.size();
        notifyDataSetChanged();
    }

    public void setOnFinanceClickListener(OnFinanceClickListener listener) {
        this.clickListener = listener;
    }

    public interface OnFinanceClickListener {
        void onFinanceItemClick(View v, FinanceVO finance, int position);
    }
}
