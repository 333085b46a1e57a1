/*
 * Shows one tappable title for each page of a ViewPager in a horizontally scrolling row.
 * setViewPager and setDistributeEvenly rebuild the titles from the adapter. A tap only moves the
 * pager; the pager's page-selected callback then runs selectTab. selectTab restyles the titles,
 * records the position in the inner TabStrip for its underline, and scrolls the row toward the
 * chosen title. The child index in the strip matches the page position.
 */
package mcpe.minecraft.fleetwood.fleetwoodtoolbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import mcpe.minecraft.fleetwood.R;

/**
 * The sub-tab strip over a ViewPager: one title per page, a tap selects the page, and the
 * selected title is underlined and kept in view while the pager moves.
 */
public class FleetwoodSlidingTabLayout extends HorizontalScrollView {

    /**
     * This is the scroll view's single child. It holds the title views in adapter order.
     */
    private final TabStrip tabStrip;
    private ViewPager viewPager;
    private boolean distributeEvenly;

    public FleetwoodSlidingTabLayout(Context context) {
        this(context, null);
    }

    public FleetwoodSlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FleetwoodSlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        // Stretching the strip to the viewport width is what lets weighted tabs share the full
        // width when they are spread evenly.
        setFillViewport(true);
        tabStrip = new TabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * With even distribution every tab takes an equal share of the width; otherwise each tab is as
     * wide as its title and the strip scrolls.
     */
    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
        // The tabs are rebuilt so that the new layout params take effect.
        populateTabStrip();
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // Pager changes from swipes and from tab taps both arrive here, so the
                    // highlight follows the pager and not the tap itself.
                    selectTab(position);
                }
            });
        }
        populateTabStrip();
    }

    private void populateTabStrip() {
        tabStrip.removeAllViews();
        // With no pager or no adapter, the strip stays empty and no tab is selected.
        if (viewPager == null || viewPager.getAdapter() == null) return;
        PagerAdapter adapter = viewPager.getAdapter();
        int padding = dp(12);
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setAllCaps(true);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setPadding(padding, padding, padding, padding);
            // The lambda below captures this copy because the loop variable changes.
            final int position = i;
            tab.setOnClickListener(v -> viewPager.setCurrentItem(position));
            // Width 0 with weight 1 splits the row equally. For example, three tabs on a 900 px
            // strip get 300 px each.
            LinearLayout.LayoutParams lp = distributeEvenly
                    ? new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            tabStrip.addView(tab, lp);
        }
        // The current page is styled at once, because onPageSelected only fires on a later change.
        selectTab(viewPager.getCurrentItem());
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            TextView tab = (TextView) tabStrip.getChildAt(i);
            boolean selected = i == position;
            tab.setSelected(selected);
            tab.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
            tab.setTextColor(ContextCompat.getColor(getContext(), selected
                    ? R.color.fleetwood_browse_tab_text_selected : R.color.fleetwood_browse_tab_text));
        }
        // Changing this field does not redraw the strip, so invalidate is needed to move the
        // underline.
        tabStrip.selectedPosition = position;
        tabStrip.invalidate();
        // getChildAt gives null for a position outside the children, so no scroll happens then.
        View selectedTab = tabStrip.getChildAt(position);
        if (selectedTab != null) {
            // Leaves a 24 dp margin before the chosen title. For the first tabs, a negative target
            // is clamped to 0.
            smoothScrollTo(Math.max(0, selectedTab.getLeft() - dp(24)), 0);
        }
    }

    private int dp(int value) {
        // Converts dp to pixels, rounded to the nearest pixel. For example, 12 dp at density 2.625
        // gives 31.5 + 0.5, which is 32 px.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The row of titles, drawing the underline under the selected one.
     */
    private static class TabStrip extends LinearLayout {
        private final Paint indicatorPaint = new Paint();
        private final int indicatorHeight;
        int selectedPosition;

        TabStrip(Context context) {
            super(context);
            // LinearLayout skips onDraw unless this is cleared, and the underline would then not
            // appear.
            setWillNotDraw(false);
            setOrientation(HORIZONTAL);
            indicatorPaint.setColor(ContextCompat.getColor(context, R.color.fleetwood_browse_tab_indicator));
            indicatorHeight = (int) (3 * getResources().getDisplayMetrics().density + 0.5f);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // There is no underline when selectedPosition has no matching child.
            View selected = getChildAt(selectedPosition);
            if (selected != null) {
                // The bar spans the selected title's width along the strip's bottom edge,
                // indicatorHeight pixels tall.
                canvas.drawRect(selected.getLeft(), getHeight() - indicatorHeight,
                        selected.getRight(), getHeight(), indicatorPaint);
            }
        }
    }
}
