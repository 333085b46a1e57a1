/*
 * A carousel of a map's images shown in a ViewPager with a page indicator. update replaces the
 * image list with the map's display images and rebuilds the adapter. Each page loads its image URL
 * with Glide, and after a rebuild the pager and the indicator both return to the first page. A
 * gesture detector is built in init, but every swipe and click callback here is empty.
 */
package mcpe.minecraft.fleetwood.fleetwoodviews;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.rd.animation.type.AnimationType;

import java.util.ArrayList;
import java.util.List;

import mcpe.minecraft.fleetwood.R;
import mcpe.minecraft.fleetwood.databinding.FleetwoodImagesPagerBinding;
import mcpe.minecraft.fleetwood.fleetwooddatamodel.FleetwoodMapModel;
import mcpe.minecraft.fleetwood.fleetwoodhelpers.FleetwoodStringHelper;
import mcpe.minecraft.fleetwood.fleetwoodhelpers.FleetwoodSwipeDetector;

public class FleetwoodImagesPager extends RelativeLayout implements FleetwoodSwipeDetector.SwipeListener {

    private static final String TAG = FleetwoodImagesPager.class.getSimpleName();

    /**
     * Starts empty, so getCount and getData work before update is first called.
     */
    private List<String> dataList = new ArrayList<>();
    private PagerAdapter adapter;

    private FleetwoodImagesPagerBinding binding;
    private LayoutInflater inflater;

    private GestureDetector detector;

    /**
     * Both constructors take an AttributeSet, and each one inflates the binding before init,
     * because init reads the binding.
     */
    public FleetwoodImagesPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBinding(context);
        init();
    }

    public FleetwoodImagesPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBinding(context);
        init();
    }

    private void initBinding(Context context) {
        if (binding == null) {
            binding = FleetwoodImagesPagerBinding.inflate(LayoutInflater.from(context), this);
        }
    }

    public void init() {
        detector = new GestureDetector(getContext(), new FleetwoodSwipeDetector(FleetwoodImagesPager.this));
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        fleetwood_initPager();
    }

    /**
     * Links the indicator to the pager once; later updates only change its count and its selected
     * page.
     */
    public void fleetwood_initPager() {
        binding.pagerIndicatorImages.setViewPager(binding.imagesPager);
        binding.pagerIndicatorImages.setAnimationType(AnimationType.SWAP);
    }

    ///SETTINGS DATA
    ///UPDATE DATA

    public void update(FleetwoodMapModel map) {
        // Replaces the whole list rather than appending to it, then rebuilds the adapter so the
        // pages match the new images.
        this.dataList = map.getImagesListForDisplay();
        Log.d(TAG, "Images list for map '" + map.getName() + "': " + dataList);
        updateAdapter();
    }

    /**
     * Returns null past the end of the list, which updateBanner treats as no image and shows a
     * blank page.
     */
    protected String getData(int i) {
        if (dataList.size() > i) {
            return dataList.get(i);
        } else {
            return null;
        }
    }

    private void updateBanner(String image, ImageView view) {
        if (FleetwoodStringHelper.hasChars(image)) {
            Glide.with(view).load(image).fitCenter().into(view);
        } else {
            view.setImageBitmap(null);
        }
    }

    /**
     * A new adapter makes the pager drop the old pages. The count is pushed to the indicator, and
     * for a non-empty list the pager jumps to page 0 without animation while the indicator is told
     * page 0 is selected, so both agree after a shorter list replaces a longer one.
     */
    private void updateAdapter() {
        adapter = new PagerAdapter() {

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                String data = getData(position);
                // Inflated with no parent and added to the container by hand, as instantiateItem
                // requires.
                View viewItem = inflater.inflate(R.layout.fleetwood_pager_item_images, null);
                ImageView imageViewItem = viewItem.findViewById(R.id.img_banner);
                updateBanner(data, imageViewItem);
                container.addView(viewItem);
                return viewItem;
            }

            @Override
            public int getCount() {
                return dataList.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        };
        binding.imagesPager.setAdapter(adapter);
        binding.pagerIndicatorImages.setCount(adapter.getCount());

        if (adapter.getCount() > 0) {
            binding.imagesPager.setCurrentItem(0, false);
            binding.pagerIndicatorImages.onPageSelected(0);
        }

    }

    ///LISTENER SWIPER

    @Override
    public void onSwipeLeft() {
    }

    @Override
    public void onSwipeRight() {
    }
    @Override
    public void onSwipeTop() {

    }

    @Override
    public void onSwipeDown() {

    }

    @Override
    public void onClick() {

    }
}
