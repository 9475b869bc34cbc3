/*
 * Shows a list of picture addresses as pages to swipe through. setUrls copies the addresses into
 * urls and tells the adapter, which builds one centre-cropped ImageView per page, loads the
 * picture into it with a default drawable in place, and sends taps to onClick with that page's
 * position. Subclasses override onClick to act on a tap.
 */
package modulebase.ui.view.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import modulebase.R;
import modulebase.utils.image.ImageLoader;

/**
 * A row of pictures to swipe through; a tap on one calls onClick with its position.
 */
public class BannerRl extends RelativeLayout {

    private final ViewPager pager;
    /**
     * The adapter reads this list; setUrls swaps its contents, not the reference, so the adapter
     * always sees the same list object.
     */
    private final List<String> urls = new ArrayList<>();

    public BannerRl(Context context) {
        this(context, null);
    }

    public BannerRl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerRl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        pager = new ViewPager(context);
        pager.setId(R.id.banner_vp);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.setAdapter(new BannerAdapter());
    }

    /**
     * list must not be null, because addAll throws on null; an empty list leaves the banner with
     * no pages.
     */
    public void setUrls(List<String> list) {
        urls.clear();
        urls.addAll(list);
        pager.getAdapter().notifyDataSetChanged();
    }

    /** The picture at position was tapped. */
    public void onClick(int position) {
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.loadImage(getContext(), urls.get(position), R.drawable.mbase_image_default, image);
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is fixed when the page is built; getItemPosition makes the pager
                    // rebuild pages after each change, so the number stays right.
                    BannerRl.this.onClick(position);
                }
            });
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The object is the ImageView that instantiateItem returned, which is also why
            // isViewFromObject can compare by identity.
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged,
            // so new addresses show even when the count is unchanged, e.g. three pictures replaced
            // by three others.
            return POSITION_NONE;
        }
    }
}
