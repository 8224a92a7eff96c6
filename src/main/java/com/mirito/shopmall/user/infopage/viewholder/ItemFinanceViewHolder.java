/*
 * Binds one finance entry into a list row. The constructor caches the name, sub-name and picture
 * views, and bindFinance fills them from a FinanceVO, loading the picture through the shared
 * ImageLoader.
 */
package com.mirito.shopmall.user.infopage.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvovo.vellalix.R;
import com.mirito.shopmall.user.infopage.model.FinanceVO;
import com.teldalia.webpimgloader.ImageLoader;

/**
 * Finance ViewHolder
 * 
 */
public class ItemFinanceViewHolder extends RecyclerView.ViewHolder {

    private Context context;

    private TextView nameView;

    private TextView subNameView;

    private ImageView pictureView;

    public ItemFinanceViewHolder(View itemView) {
        super(itemView);
        this.context = itemView.getContext();
        this.nameView = itemView.findViewById(R.id.tv_finance_name);
        this.subNameView = itemView.findViewById(R.id.tv_finance_sub_name);
        this.pictureView = itemView.findViewById(R.id.iv_finance_picture);
    }

    /**
     * Must be called on every rebind so a recycled row shows the new entry's text and picture, and
     * a null finance throws on the first line.
     */
    public void bindFinance(FinanceVO finance) {
        nameView.setText(finance.name);
        subNameView.setText(finance.subName);
        ImageLoader.getInstance().displayImage(finance.imageRes, pictureView);
    }
}
