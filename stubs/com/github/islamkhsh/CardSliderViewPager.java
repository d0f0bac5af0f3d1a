// Stand-in for the CardSlider library's pager: a horizontal RecyclerView that shows one card at a
// time (each card is made as wide as the pager) and snaps to a card after a sideways swipe. Cards
// come from setAdapter (a CardSliderAdapter).
package com.github.islamkhsh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The library's pager is a ViewPager2 and can auto-slide; here cards move only when swiped.
 */
public class CardSliderViewPager extends RecyclerView {

    public CardSliderViewPager(@NonNull Context context) {
        super(context);
        init(context);
    }

    public CardSliderViewPager(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CardSliderViewPager(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setLayoutManager(new OneCardLayoutManager(context));
        new PagerSnapHelper().attachToRecyclerView(this);
    }

    /** A horizontal list whose items always take the full width. */
    private static final class OneCardLayoutManager extends LinearLayoutManager {
        OneCardLayoutManager(Context context) {
            super(context, HORIZONTAL, false);
        }

        @Override
        public void measureChildWithMargins(@NonNull View child, int widthUsed, int heightUsed) {
            ViewGroup.LayoutParams params = child.getLayoutParams();
            if (params != null && params.width != ViewGroup.LayoutParams.MATCH_PARENT) {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            super.measureChildWithMargins(child, widthUsed, heightUsed);
        }
    }
}
