/*
 * Builds one grid cell per entry of a PhotosModel list the caller supplies. A cell shows an add
 * icon, a remote image through ImageLoader, or a local file decoded from its URI path. removePhoto
 * edits that list in place, keeps an add entry at its end, refreshes the grid and then reports the
 * removed index to the listener. Picking a photo is handed to the hosting activity, which has to
 * be a BasePhotoChooseActivity. canDelete and canExChange only affect cells built after they are
 * set, since their setters do not refresh the grid.
 */
package com.vellalix.common.temporary.adapter;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldalia.webpimgloader.ImageLoader;
import com.vellalix.common.base.BasePhotoChooseActivity;
import com.vellalix.common.tools.DisplayUtil;
import com.vellalix.commonbusiness.pricereport.PhotosModel;

import java.util.List;

/**
 * The cells of a photo grid: each photo from its URL, and the add cell. Tapping the add cell (or a
 * photo, when photos can be exchanged) picks a photo; with canDelete a photo has a delete mark.
 */
public class EvaluationPhotosAdapter extends BaseAdapter {

    private final Activity activity;
    /**
     * The caller's own list: removals made here change it for the caller too.
     */
    private final List<PhotosModel> photos;
    private boolean canDelete;
    private boolean canExChange;
    private IDeleteUrlListener deleteUrlListener;

    public EvaluationPhotosAdapter(Activity activity, List<PhotosModel> photos) {
        this.activity = activity;
        this.photos = photos;
    }

    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }

    public void setCanExChange(boolean canExChange) {
        this.canExChange = canExChange;
    }

    public void setOnDeleteUrlListener(IDeleteUrlListener listener) {
        this.deleteUrlListener = listener;
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public Object getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so every later id shifts down by one when a photo is removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final PhotosModel model = photos.get(position);
        // A new cell is built on every call and convertView is not reused. Each cell's click
        // listeners capture this position and this model.
        FrameLayout cell = new FrameLayout(activity);
        // Each cell is 90dp tall, converted with the system display density.
        cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) DisplayUtil.dp2px(90)));

        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cell.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The add entry is tested first, so its url is never looked at.
        if (model.isAdd) {
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            imageView.setImageResource(android.R.drawable.ic_input_add);
        } else if (model.url != null && model.url.startsWith("http")) {
            ImageLoader.getInstance().loadImage(model.url, imageView);
        } else if (model.url != null) {
            // A photo just picked, shown from its local file until the page is reloaded.
            imageView.setImageBitmap(BitmapFactory.decodeFile(Uri.parse(model.url).getPath()));
        }

        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add cell always opens the chooser. A photo cell opens it only when exchange
                // is on. The cast throws if the activity is not a BasePhotoChooseActivity.
                if (model.isAdd || canExChange) {
                    ((BasePhotoChooseActivity) activity).choosePhoto();
                }
            }
        });

        // The add entry never gets a delete mark.
        if (canDelete && !model.isAdd) {
            TextView deleteView = new TextView(activity);
            deleteView.setText("×");
            deleteView.setTextColor(Color.WHITE);
            deleteView.setBackgroundColor(0x99000000);
            deleteView.setGravity(Gravity.CENTER);
            int size = (int) DisplayUtil.dp2px(20);
            // It is added after the image so it draws on top, as a 20dp square in the top end
            // corner.
            cell.addView(deleteView, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removePhoto(position);
                }
            });
        }
        return cell;
    }

    private void removePhoto(int position) {
        photos.remove(position);
        // Keeps an add entry last. For example, removing the only photo from [photo] leaves [] and
        // appends one, while removing a from [a, b, add] leaves [b, add] and appends nothing. An
        // add entry anywhere but last is not counted.
        if (photos.isEmpty() || !photos.get(photos.size() - 1).isAdd) {
            photos.add(new PhotosModel(null, true));
        }
        notifyDataSetChanged();
        // The listener is told only after the list is edited and observers are notified, so
        // reading photos at that index by then gives the entry that moved up into it.
        if (deleteUrlListener != null) {
            deleteUrlListener.deleteUrlPosition(position);
        }
    }

    /**
     * Receives the position of each photo removed through its delete mark.
     */
    public interface IDeleteUrlListener {
        void deleteUrlPosition(int position);
    }
}
