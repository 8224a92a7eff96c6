/*
 * Builds a full-screen black ViewPager in code and fills it from the images extra. Each page is a
 * FIT_CENTER ImageView whose URL is handed to ImageLoader. The adapter creates and removes page
 * views on demand, so only the pages the pager keeps alive exist at any one time. The extra must
 * be present, because getCount reads its size.
 */
package com.vellalix.products.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.teldalia.webpimgloader.ImageLoader;

import java.util.List;

/**
 * Shows the images of the string-array-list extra "images", one page per URL.
 */
public class ProductImageDisplayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final List<String> images = getIntent().getStringArrayListExtra("images");

        ViewPager pager = new ViewPager(this);
        // A view needs an id for Android to save and restore its state, so the pager gets a
        // generated one.
        pager.setId(View.generateViewId());
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The page object returned by instantiateItem is the ImageView itself, so
                // comparing identity is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(ProductImageDisplayActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ImageLoader.getInstance().loadImage(images.get(position), imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes exactly the view added in instantiateItem, so pages the pager drops do
                // not pile up in the container.
                container.removeView((View) object);
            }
        });
        setContentView(pager);
    }
}
