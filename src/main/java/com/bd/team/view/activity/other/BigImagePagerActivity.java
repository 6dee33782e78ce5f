/*
 * Shows a list of images full screen in a swipeable pager, with a row of dot indicators below.
 * start packs image URLs and a starting position into the Intent, and initView reads them back,
 * feeds them to ImagePagerAdapter and builds the dots. The adapter inflates one zoomable page per
 * position and loads it with Glide, or from drawable resource ids when no URLs are given. A page
 * change listener marks the dot whose index matches the page. A tap on an image or the Back key
 * closes the screen with the same zoom animation used to open it.
 */
package com.bd.team.view.activity.other;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bd.team.R;
import com.bd.team.api.RequestType;
import com.bd.team.base.BaseMvpActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class BigImagePagerActivity extends BaseMvpActivity {

    private LinearLayout indicatorContainer;

    /**
     * Dots in page order, filled by addIndicators; onPageSelected selects by index in this list,
     * so it must stay aligned with the pages.
     */
    private List<View> indicators = new ArrayList<>();

    /**
     * URLs take priority: if both lists are non-empty, only the URLs are paged and the drawable
     * ids are ignored.
     */
    private class ImagePagerAdapter extends PagerAdapter {

        private List<String> imageUrls = new ArrayList<>();

        private List<Integer> drawableIds = new ArrayList<>();

        private Context context;

        private LayoutInflater inflater;

        public ImagePagerAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        /**
         * A null argument keeps the current list, so neither list is ever null and the size checks
         * below cannot throw.
         */
        public void setImageUrls(List<String> imageUrls) {
            if (imageUrls != null) {
                this.imageUrls = imageUrls;
            }
        }

        public void setDrawableIds(List<Integer> drawableIds) {
            if (drawableIds != null) {
                this.drawableIds = drawableIds;
            }
        }

        @Override
        public int getCount() {
            // Example: 3 URLs and 5 drawable ids give 3 pages; no URLs and 5 ids give 5 pages;
            // both lists empty give 0.
            if (imageUrls.size() == 0 && drawableIds.size() == 0)
                return 0;
            else return imageUrls.size() == 0 ? drawableIds.size() : imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the inflated page itself as the key object, so identity with
            // the view is the whole test.
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {}

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The layout root must be a FrameLayout, because the progress bar is added to it
            // through a cast below.
            View imageLayout = inflater.inflate(R.layout.item_pager_image, container, false);
            if (imageLayout != null) {
                final PhotoView imageView = imageLayout.findViewById(R.id.image);

                // Tapping the photo closes the viewer and plays the zoom animation, the same as
                // Back in onKeyDown.
                imageView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                    @Override
                    public void onPhotoTap(View arg0, float arg1, float arg2) {
                        finish();
                        overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
                    }
                });
                // A spinner is created per page and centered over the image; it is hidden when the
                // drawable is set directly, or when Glide reports success or failure.
                final ProgressBar progressBar = new ProgressBar(context);

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                progressBar.setLayoutParams(params);
                ((FrameLayout) imageLayout).addView(progressBar);
                progressBar.setVisibility(View.VISIBLE);

                // Failed loads show the comingsoon mipmap; DiskCacheStrategy.ALL caches both the
                // source and the transformed data.
                RequestOptions options = new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .error(R.mipmap.comingsoon);
                // Same rule as getCount: with no URLs the position indexes the drawable id list.
                if (imageUrls.size() == 0) {
                    progressBar.setVisibility(View.GONE);

                    imageView.setImageDrawable(getResources().getDrawable(drawableIds.get(position)))
                    ;

                } else {
                    RequestBuilder<Drawable> requestBuilder = Glide.with(context)
                            .load(imageUrls.get(position));

                    // Requests a thumbnail at a tenth of full size to show while the full image
                    // loads.
                    requestBuilder.thumbnail(0.1f);
                    RequestBuilder<Drawable> resultBuilder = requestBuilder.apply(options);
                    resultBuilder.listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            progressBar.setVisibility(View.GONE);
                            // Returning false lets Glide go on with its default handling, so the
                            // error drawable is still set on the view.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            progressBar.setVisibility(View.GONE);
                            return false;
                        }
                    });
                    resultBuilder.into(imageView);
                }


                // The page must be attached to the container before it is returned, or the pager
                // has nothing to show for this position.
                container.addView(imageLayout, 0);
            }
            return imageLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

    }

    /**
     * size is the selected index, so the dot at that index starts selected. Dots are made only
     * from the URL list, one per URL; a null or empty list adds none.
     */
    private void addIndicators(LinearLayout container, int size, ArrayList<String> listurl) {
        if (listurl != null && listurl.size() > 0) {
            indicators.clear();
            for (int i = 0; i < listurl.size(); i++) {
                View view = new View(this);
                view.setBackgroundResource(R.drawable.selector_indicator);
                view.setSelected(i == size);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.indicator_width), getResources().getDimensionPixelSize(R.dimen.indicator_height));
                // The 10 px left margin spaces the dots apart; the first dot gets it too.
                layoutParams.setMargins(10, 0, 0, 0);
                container.addView(view, layoutParams);
                indicators.add(view);
            }
        }


    }

    /**
     * images must be an ArrayList at runtime because of the cast; position is the page to open
     * first.
     */
    public static void start(Activity activity, List<String> images, int position) {
        Intent intent = new Intent(activity, BigImagePagerActivity.class);

        intent.putStringArrayListExtra("imgurls", (ArrayList<String>) images);

        intent.putExtra("position", position);
        activity.startActivity(intent);
        // Called right after startActivity so that the zoom animation applies to this transition.
        activity.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_image_pager;
    }

    @Override
    public void initView() {
        ViewPager pager = findViewById(R.id.pager);
        indicatorContainer = findViewById(R.id.indicatorContainer);

        // Defaults to page 0 when the caller gave no position.
        int pagerPosition = getIntent().getIntExtra("position", 0);

        ArrayList<String> urls = getIntent().getStringArrayListExtra("imgurls");
        // Drawable ids come from a "drawables" extra that start does not set, so callers that want
        // resource images must build the Intent themselves.
        ArrayList<Integer> drawableIdList = getIntent().getIntegerArrayListExtra("drawables");
        ImagePagerAdapter mAdapter = new ImagePagerAdapter(this);
        if (urls != null) {
            mAdapter.setImageUrls(urls);
        }
        if (drawableIdList != null) {
            mAdapter.setDrawableIds(drawableIdList);

        }
        pager.setAdapter(mAdapter);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

                // Only the dot whose index equals the new page stays selected.
                for (int i = 0; i < indicators.size(); i++) {

                    indicators.get(i).setSelected(i == position);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Set before the dots exist; addIndicators selects the same index itself, so the pager and
        // the dots agree.
        pager.setCurrentItem(pagerPosition);
        addIndicators(indicatorContainer, pagerPosition, urls);
    }

    @Override
    public void onSuccess(Object t, RequestType requestType) {

    }

    @Override
    public void onError(String msg, RequestType requestType) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
            // Returning true consumes Back, so the default finish without the zoom animation does
            // not also run.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
