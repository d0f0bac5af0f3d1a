/*
 * Small replacement for the CircularAnim library (not served here): fullActivity(...).go(...)
 * spreads a circle of the theme's primary colour from the tapped view over the whole activity,
 * then calls the listener and takes the circle away.
 */
package top.wefor.circularanim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;

/**
 * Colour and length are fixed to the theme's colorPrimary and 618 ms, where the real library's
 * builder also lets callers choose them; if the window's decor view is not attached, the listener
 * is called at once with no animation.
 */
public class CircularAnim {
    public interface OnAnimationEndListener {
        void onAnimationEnd();
    }

    public static FullActivityBuilder fullActivity(Activity activity, View triggerView) {
        return new FullActivityBuilder(activity, triggerView);
    }

    public static class FullActivityBuilder {
        private final Activity activity;
        private final View triggerView;

        FullActivityBuilder(Activity activity, View triggerView) {
            this.activity = activity;
            this.triggerView = triggerView;
        }

        public void go(final OnAnimationEndListener listener) {
            final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            if (!decor.isAttachedToWindow()) {
                listener.onAnimationEnd();
                return;
            }
            int[] at = new int[2];
            triggerView.getLocationInWindow(at);
            int cx = at[0] + triggerView.getWidth() / 2;
            int cy = at[1] + triggerView.getHeight() / 2;
            final View cover = new View(activity);
            TypedValue color = new TypedValue();
            activity.getTheme().resolveAttribute(android.R.attr.colorPrimary, color, true);
            cover.setBackgroundColor(color.data);
            decor.addView(cover, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            float radius = (float) Math.hypot(Math.max(cx, decor.getWidth() - cx), Math.max(cy, decor.getHeight() - cy));
            Animator reveal = ViewAnimationUtils.createCircularReveal(cover, cx, cy, 0, radius);
            reveal.setDuration(618);
            reveal.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    listener.onAnimationEnd();
                    decor.removeView(cover);
                }
            });
            reveal.start();
        }
    }
}
