package com.vellalix.common.base;

import android.app.Activity;
import android.widget.GridView;

import com.vellalix.common.temporary.adapter.EvaluationPhotosAdapter;
import com.vellalix.commonbusiness.pricereport.PhotosModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The photo grid of a BasePhotoChooseActivity: it starts with the add cell alone; tapping that
 * cell picks a photo.
 */
public abstract class BasePhotoChooseView {

    protected List<PhotosModel> photosModelList = new ArrayList<>();
    protected EvaluationPhotosAdapter adapter;

    public BasePhotoChooseView(Activity activity) {
        photosModelList.add(new PhotosModel(null, true));
        GridView gridView = initGridView(activity);
        adapter = initAdapter(activity);
        gridView.setAdapter(adapter);
    }

    public abstract EvaluationPhotosAdapter initAdapter(Activity activity);

    public abstract GridView initGridView(Activity activity);
}
