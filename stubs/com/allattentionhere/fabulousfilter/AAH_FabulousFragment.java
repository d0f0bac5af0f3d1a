// Stand-in for FabulousFilter's AAH_FabulousFragment: a plain bottom sheet dialog fragment. The
// subclass builds its content view in setupDialog, hands it over with setMainContentView and calls
// super.setupDialog last; the sheet then shows that view with the given peek height, hides the
// parent FAB while it is open, and closeFilter hands a result to the callbacks before dismissing.
// There is no custom open/close animation (the duration is only kept).
package com.allattentionhere.fabulousfilter;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class AAH_FabulousFragment extends BottomSheetDialogFragment {

    /** Receives the object passed to closeFilter. */
    public interface Callbacks {
        void onResult(Object result);
    }

    private int animationDuration;
    /** Collapsed height of the sheet in dp; 0 keeps the default. */
    private int peekHeight;
    private Callbacks callbacks;
    /**
     * Only stored; in the library the static view sticks to the bottom while the sheet slides,
     * which does not happen here.
     */
    private View viewgroupStatic;
    private View viewMain;
    private View mainContentView;
    private FloatingActionButton parentFab;

    public void setAnimationDuration(int millis) {
        this.animationDuration = millis;
    }

    public void setPeekHeight(int dp) {
        this.peekHeight = dp;
    }

    public void setCallbacks(Callbacks callbacks) {
        this.callbacks = callbacks;
    }

    /** The part of the content that stays in place (for example the button row). */
    public void setViewgroupStatic(View view) {
        this.viewgroupStatic = view;
    }

    /** The main part of the sheet. */
    public void setViewMain(View view) {
        this.viewMain = view;
    }

    /** The whole content view of the sheet; set before calling super.setupDialog. */
    public void setMainContentView(View view) {
        this.mainContentView = view;
    }

    /** The FAB that opens this sheet: hidden while the sheet is open, shown again when it closes. */
    public void setParentFab(FloatingActionButton fab) {
        this.parentFab = fab;
    }

    @Override
    public void setupDialog(@NonNull Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        if (mainContentView != null) {
            if (mainContentView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mainContentView.getParent()).removeView(mainContentView);
            }
            dialog.setContentView(mainContentView);
        }
        if (peekHeight > 0 && dialog instanceof BottomSheetDialog) {
            float density = dialog.getContext().getResources().getDisplayMetrics().density;
            ((BottomSheetDialog) dialog).getBehavior().setPeekHeight((int) (peekHeight * density + 0.5f));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (parentFab != null) parentFab.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (parentFab != null) parentFab.setVisibility(View.VISIBLE);
    }

    /** Hands the result to the callbacks (when set), then dismisses the sheet. */
    public void closeFilter(Object result) {
        if (callbacks != null) callbacks.onResult(result);
        dismiss();
    }
}
