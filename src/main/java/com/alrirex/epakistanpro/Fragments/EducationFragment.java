/*
 * Shows a grid of education cards and sends each tap either to a web page or to a dialog of
 * further cards. onCreateView inflates the grid, animates it in and attaches click listeners keyed
 * on each card's child index. Every tap first plays a circular reveal from the tapped card and
 * only acts when that animation ends. The dialog methods repeat this pattern on their own grids,
 * turning a card's index into a URL through the shared Links instance and opening it in
 * WebActivity, or in an outside app for most channel cards. Because links is created in
 * onCreateView, the listeners and dialogs depend on that call having run first.
 */
package com.alrirex.epakistanpro.Fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.GridLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.alrirex.epakistanpro.Activities.WebActivity;
import com.alrirex.epakistanpro.Helpers.Links;
import com.alrirex.epakistanpro.R;

import top.wefor.circularanim.CircularAnim;

public class EducationFragment extends Fragment {

    /**
     * Source of every URL opened from this screen. It is assigned in onCreateView and read later
     * inside click and animation callbacks, so it stays null until the view has been created.
     */
    public Links links;

    /**
     * Holds the main card grid found in onCreateView. Each direct child must be a CardView because
     * setSingleEvent casts it.
     */
    public GridLayout educationGrid;

    public EducationFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Created on each view creation, before any listener is attached, so the callbacks that
        // read links never run while it is unset.
        links = new Links();

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_education, container,
                false);

        // This assumes the layout's educationGrid is a GridLayout; the grid must be found
        // before the animation and click wiring below use it.
        educationGrid = rootView.findViewById(R.id.educationGrid);
        // Any animType other than 0 selects the slide-from-below animation, so passing 1 gives the
        // main grid a different entrance from the dialogs, which pass 0.
        runAnimation(educationGrid, 1);
        setSingleEvent(educationGrid);
        return rootView;
    }

    /**
     * Attaches one listener to each child of the grid, keyed by the child's position. Positions 0
     * to 7 have actions, and a ninth or later card gets a listener whose switch matches nothing.
     * Reordering cards in the layout changes which action each card triggers.
     */
    public final void setSingleEvent(GridLayout educationGrid) {
        for (int i = 0; i < educationGrid.getChildCount(); i++) {
            // Throws ClassCastException if the layout puts any view other than a CardView directly
            // in the grid.
            final CardView cardView = (CardView) educationGrid.getChildAt(i);
            // The loop counter is copied into a final local because the anonymous listener can
            // only capture effectively final variables, and each listener keeps its own index.
            final int finalI = i;
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (finalI) {

                        case 0:
                            // The reveal expands from the tapped card to cover the activity. The
                            // dialog opens only in onAnimationEnd, so nothing else happens until
                            // the animation finishes.
                            CircularAnim.fullActivity(getActivity(), cardView)
                                    .go(new CircularAnim.OnAnimationEndListener() {
                                        @Override
                                        public void onAnimationEnd() {
                                            showUniAdmsnDialog();
                                        }
                                    });
                            break;
                        case 1:
                            CircularAnim.fullActivity(getActivity(), cardView)
                                    .go(new CircularAnim.OnAnimationEndListener() {
                                        @Override
                                        public void onAnimationEnd() {
                                            showUniNewsDialog();
                                        }
                                    });
                            break;
                        case 2:
                            CircularAnim.fullActivity(getActivity(), cardView)
                                    .go(new CircularAnim.OnAnimationEndListener() {
                                        @Override
                                        public void onAnimationEnd() {
                                            // Indexes 2, 5 and 6 skip the dialogs and load a fixed
                                            // field of Links straight into WebActivity.
                                            startWebActivity(links.pastPaperLink);
                                        }
                                    });
                            break;
                        case 3:
                            CircularAnim.fullActivity(getActivity(), cardView)
                                    .go(new CircularAnim.OnAnimationEndListener() {
                                        @Override
                                        public void onAnimationEnd() {
                                            showEduBoardsDialog();
                                        }
                                    });
                            break;
                        case 4:
                            CircularAnim.fullActivity(getActivity(), cardView)
                                    .go(new CircularAnim.OnAnimationEndListener() {
                                        @Override
                                        public void onAnimationEnd() {
                                            showUniLmsDialog();
                                        }
                                    });
                            break;
                        case 5:
                            CircularAnim.fullActivity(getActivity(), cardView)
                                    .go(new CircularAnim.OnAnimationEndListener() {
                                        @Override
                                        public void onAnimationEnd() {
                                            startWebActivity(links.hecUniLink);
                                        }
                                    });
                            break;
                        case 6:
                            CircularAnim.fullActivity(getActivity(), cardView)
                                    .go(new CircularAnim.OnAnimationEndListener() {
                                        @Override
                                        public void onAnimationEnd() {
                                            startWebActivity(links.pecUniLink);
                                        }
                                    });
                            break;
                        case 7:
                            CircularAnim.fullActivity(getActivity(), cardView)
                                    .go(new CircularAnim.OnAnimationEndListener() {
                                        @Override
                                        public void onAnimationEnd() {
                                            showEduChannelsDialog();
                                        }
                                    });
                            break;
                    }
                }
            });
        }
    }


    /**
     * Builds a dialog of education board cards. The card at child index i opens
     * links.getEduBoardLink(i), so the layout's card order must follow the order Links uses for
     * those URLs.
     */
    public final void showEduBoardsDialog() {

        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Inflated with no parent because the dialog only becomes the parent after setView, so a
        // fresh view tree is built on every call.
        View dialogView = inflater.inflate(R.layout.dialog_edu_boards, null);
        dialogBuilder.setView(dialogView);

        GridLayout eduBoardsGrid = dialogView.findViewById(R.id.eduBoardsGrid);
        // Type 0 gives every dialog grid the fall-down entrance.
        runAnimation(eduBoardsGrid, 0);
        for (int i = 0; i < eduBoardsGrid.getChildCount(); i++) {
            final CardView cardView = (CardView) eduBoardsGrid.getChildAt(i);
            final int finalI = i;
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CircularAnim.fullActivity(getActivity(), cardView)
                            .go(new CircularAnim.OnAnimationEndListener() {
                                @Override
                                public void onAnimationEnd() {
                                    startWebActivity(links.getEduBoardLink(finalI));
                                }
                            });
                }
            });
        }

        // show() both creates and displays the dialog, and no reference to the resulting dialog is
        // kept here.
        dialogBuilder.show();
    }


    /**
     * Same pattern as showEduBoardsDialog, with index i resolved through getUniNewsLink; for
     * example, the third card passes 2.
     */
    public final void showUniNewsDialog() {

        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View dialogView = inflater.inflate(R.layout.dialog_uni_news, null);
        dialogBuilder.setView(dialogView);

        GridLayout uniNewsGrid = dialogView.findViewById(R.id.uniNewsGrid);
        runAnimation(uniNewsGrid, 0);
        for (int i = 0; i < uniNewsGrid.getChildCount(); i++) {
            final CardView cardView = (CardView) uniNewsGrid.getChildAt(i);
            final int finalI = i;
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CircularAnim.fullActivity(getActivity(), cardView)
                            .go(new CircularAnim.OnAnimationEndListener() {
                                @Override
                                public void onAnimationEnd() {
                                    startWebActivity(links.getUniNewsLink(finalI));
                                }
                            });
                }
            });
        }

        dialogBuilder.show();
    }

    /**
     * Admission dialog: its grid id is uniAdmissionGrid, and each card's index goes to
     * getUniAdmsnLink.
     */
    public final void showUniAdmsnDialog() {

        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View dialogView = inflater.inflate(R.layout.dialog_uni_admission, null);
        dialogBuilder.setView(dialogView);

        GridLayout uniAdmsnGrid = dialogView.findViewById(R.id.uniAdmissionGrid);
        runAnimation(uniAdmsnGrid, 0);
        for (int i = 0; i < uniAdmsnGrid.getChildCount(); i++) {
            final CardView cardView = (CardView) uniAdmsnGrid.getChildAt(i);
            final int finalI = i;
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    CircularAnim.fullActivity(getActivity(), cardView)
                            .go(new CircularAnim.OnAnimationEndListener() {
                                @Override
                                public void onAnimationEnd() {
                                    startWebActivity(links.getUniAdmsnLink(finalI));
                                }
                            });
                }
            });
        }

        dialogBuilder.show();
    }

    /**
     * Channel cards are split by index. The first card loads its URL inside WebActivity, while
     * every other card sends an ACTION_VIEW intent so the system picks an app that handles that
     * URI.
     */
    public final void showEduChannelsDialog() {

        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View dialogView = inflater.inflate(R.layout.dialog_edu_channels, null);
        dialogBuilder.setView(dialogView);


        GridLayout eduChannelsGrid = dialogView.findViewById(R.id.eduChannelsGrid);
        runAnimation(eduChannelsGrid, 0);
        for (int i = 0; i < eduChannelsGrid.getChildCount(); i++) {
            final CardView cardView = (CardView) eduChannelsGrid.getChildAt(i);
            final int finalI = i;

            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For example, tapping the card at index 3 parses getEduChannelLink(3) into a
                    // Uri and hands it to startActivity instead of WebActivity.
                    if (finalI == 0) {
                        CircularAnim.fullActivity(getActivity(), cardView)
                                .go(new CircularAnim.OnAnimationEndListener() {
                                    @Override
                                    public void onAnimationEnd() {
                                        startWebActivity(links.getEduChannelLink(finalI));
                                    }
                                });
                    } else {
                        CircularAnim.fullActivity(getActivity(), cardView)
                                .go(new CircularAnim.OnAnimationEndListener() {
                                    @Override
                                    public void onAnimationEnd() {
                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(links.getEduChannelLink(finalI)));
                                        // If no installed app can handle the URI, startActivity
                                        // throws ActivityNotFoundException.
                                        startActivity(intent);
                                    }
                                });
                    }
                }
            });
        }

        dialogBuilder.show();


    }


    /**
     * LMS dialog: card i opens getUniLmsLink(i) in WebActivity after the reveal ends.
     */
    public final void showUniLmsDialog() {

        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View dialogView = inflater.inflate(R.layout.dialog_uni_lms, null);
        dialogBuilder.setView(dialogView);

        GridLayout uniLmsGrid = dialogView.findViewById(R.id.uniLmsGrid);
        runAnimation(uniLmsGrid, 0);
        for (int i = 0; i < uniLmsGrid.getChildCount(); i++) {
            final CardView cardView = (CardView) uniLmsGrid.getChildAt(i);
            final int finalI = i;
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CircularAnim.fullActivity(getActivity(), cardView)
                            .go(new CircularAnim.OnAnimationEndListener() {
                                @Override
                                public void onAnimationEnd() {
                                    startWebActivity(links.getUniLmsLink(finalI));
                                }
                            });
                }
            });
        }

        dialogBuilder.show();

    }


    /**
     * Every in-app page load goes through here. WebActivity receives the URL as the string extra
     * named "link", so both sides must use the same key.
     */
    public final void startWebActivity(String link) {
        Intent intent = new Intent(getActivity(), WebActivity.class);
        intent.putExtra("link", link);
        startActivity(intent);
    }


    /**
     * Uses the grid's own context, so it works both for the fragment's view and for grids inflated
     * for dialogs.
     */
    public final void runAnimation(GridLayout gridLayout, int animType) {
        Context context = gridLayout.getContext();
        LayoutAnimationController controller = null;
        // Only 0 is handled as its own case; any other value, negative ones included, falls to the
        // default slide-from-below animation.
        switch (animType) {
            case 0:
                controller = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_fall_down);
                break;
            default:
                controller = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_slide_from_down);
                break;
        }

        gridLayout.setLayoutAnimation(controller);
        // Setting the controller alone does not animate anything. scheduleLayoutAnimation makes
        // the children run it on the next layout pass, which for a newly inflated grid is its
        // first one.
        gridLayout.scheduleLayoutAnimation();

    }
}
