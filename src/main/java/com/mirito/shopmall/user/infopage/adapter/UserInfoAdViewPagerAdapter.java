/*
 * Feeds banner ads into an UltraViewPager and configures the pager itself from the constructor.
 * setupPager sets the pager height from the stored screen width. Only when there is more than one
 * banner does it add indicator dots, infinite looping, six-second auto-scroll and a custom
 * scroller. In every case it sets a scaling page transform, a left margin, an item ratio and a
 * negative page margin. Each page is an inflated rounded image loaded from the banner's URL, and
 * taps go to the registered listener with the banner and position.
 */
package com.mirito.shopmall.user.infopage.adapter;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.vellalix.common.rsbean.BannerVO;
import com.vellalix.common.tools.DisplayUtil;
import com.vellalix.common.tools.FixedScroller;
import com.vellalix.common.widgets.ScaleViewPagerTransformer;
import com.alvovo.tools.utils.AppConfig;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tmall.ultraviewpager.UltraViewPager;
import com.mirito.shopmall.user.infopage.R;
import com.teldalia.webpimgloader.ImageLoader;

import java.lang.reflect.Field;
import java.util.List;

public class UserInfoAdViewPagerAdapter extends PagerAdapter {
    private List<BannerVO> banners;
    private UltraViewPager viewPager;
    private IInfoAdListener infoAdListener;

    public UserInfoAdViewPagerAdapter(List<BannerVO> banners, UltraViewPager viewPager) {
        this.banners = banners;
        this.viewPager = viewPager;
        // Runs after both fields are assigned, because setupPager reads the banner list's size.
        // The list must be non-null here.
        setupPager(viewPager);
    }

    private void setupPager(UltraViewPager pager) {
        int screenWidth = AppConfig.getInstance().getInt("screen_width");
        // Height is the width divided by about 2.507, rounded to nearest by adding 0.5 before
        // truncating. For example, a width of 1080 gives about 430.7, stored as 431.
        int viewHeight = (int) (screenWidth / 2.5074627f + 0.5);

        ViewGroup.LayoutParams params = pager.getLayoutParams();
        params.height = viewHeight;

        // The count is read once at construction, so the looping and indicator setup does not
        // follow later changes to the list.
        if (banners.size() > 1) {
            pager.initIndicator();

            // 配置指示点
            pager.getIndicator()
                    .setOrientation(UltraViewPager.Orientation.HORIZONTAL)
                    .setFocusColor(0xFFFFFFFF)
                    .setNormalColor(0xFFAAAAAA)
                    .setIndicatorPadding((int) DisplayUtil.dp2px(8))
                    .setMargin(0, 0, 0, (int) (DisplayUtil.dp2px(10)))
                    .setRadius((int) (DisplayUtil.dp2px(3)));
            pager.getIndicator().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            pager.getIndicator().build();

            // 配置轮播
            pager.setInfiniteLoop(true);
            pager.setAutoScroll(6000);
            // Applied only in the multi-banner case, where auto-scroll changes pages.
            setFixedScroller(pager);
        } else {
            // 只有一条广告时不需要轮播
            pager.disableIndicator();
            pager.setInfiniteLoop(false);
        }

        // 配置缩放
        pager.setPageTransformer(false, new ScaleViewPagerTransformer());

        // 配置ViewPager的边距
        if (pager.getViewPager().getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) pager.getViewPager().getLayoutParams()).leftMargin = (int) DisplayUtil.dp2px(12.0F); // 12dp
        }
        // Same width-to-height ratio as the pager height computed above.
        pager.setItemRatio(2.507462739944458);
        pager.setAutoMeasureHeight(true);
        // The negative page margin makes adjacent pages overlap by 10dp. Together with
        // getPageWidth below, the neighbouring banner stays partly visible.
        pager.getViewPager().setPageMargin(-(int) DisplayUtil.dp2px(10.0F));
    }

    /**
     * 设置自定义滑动速度
     */
    private void setFixedScroller(UltraViewPager viewPager) {
        try {
            // ViewPager keeps its scroller in a private field, so it is replaced by reflection. If
            // the field is missing or inaccessible, the stack trace is printed and the default
            // scroller stays.
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            FixedScroller scroller = new FixedScroller(viewPager.getContext(), new AccelerateDecelerateInterpolator());
            mScroller.set(viewPager.getViewPager(), scroller);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // Pages are keyed by their own view, because instantiateItem returns the view it adds.
        return (o instanceof View) && (o == view);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        View itemView = LayoutInflater.from(container.getContext()).inflate(R.layout
                .item_homepager_center_banner, container, false);

        // Only a RoundedImageView root gets the image, description and click handling. Any other
        // root is still added to the container, but it stays blank and not clickable.
        if (itemView instanceof RoundedImageView) {
            final BannerVO banner = banners.get(position);
            RoundedImageView urlImage = (RoundedImageView) itemView;
            // The content description carries the banner id, for example "bannerId_12".
            urlImage.setContentDescription("bannerId_" + banner.bannerId);
            urlImage.setCornerRadius(DisplayUtil.dp2px(8));
            ImageLoader.getInstance().loadBannerImage(banner.imgUrl, urlImage);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (infoAdListener != null) {
                        infoAdListener.onBrandClick(banner, position);
                    }
                }
            });
        }

        container.addView(itemView, new ViewPager.LayoutParams());
        return itemView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if (object instanceof View) {
            container.removeView((View) object);
        }
    }

    @Override
    public float getPageWidth(int position) {
        // Each page takes about 96.7% of the pager width, leaving the rest for the neighbouring
        // page.
        return 0.96694213f;
    }

    public void setInfoAdListener(IInfoAdListener listener) {
        this.infoAdListener = listener;
    }

    public interface IInfoAdListener {
        void onBrandClick(BannerVO banner, int position);
    }
}
