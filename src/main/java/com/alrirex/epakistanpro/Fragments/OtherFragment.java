/*
 * Shows a grid of cards, each of which opens a web page or a dialog of further choices. A card's
 * position in the grid, not its identity, picks the action, so the child order in the layouts must
 * match the switch cases and the Links getters. Web cards first play a circular reveal from the
 * tapped view and start WebActivity with a Links URL only when that animation ends. The three card
 * dialogs work the same way inside their own grids, the PTCL dialog uses a plain item list, and
 * every grid gets an entry animation from runAnimation.
 */
package com.alrirex.epakistanpro.Fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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

public class OtherFragment extends Fragment {

    /**
     * Grid from the inflated layout; setSingleEvent gives each of its children a click handler
     * when the view is created.
     */
    public GridLayout otherGrid;
    /**
     * Source of every URL the cards open; it is read inside click callbacks, so it must exist
     * before any card can be tapped.
     */
    public Links links;

    public OtherFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created in onCreate, which runs before onCreateView, so links is set by the time any
        // listener built there can fire.
        links = new Links();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_other, container, false);

        otherGrid = view.findViewById(R.id.otherGrid);

        // Type 1 selects the slide-from-down animation; the dialogs pass 0 instead.
        runAnimation(otherGrid, 1);
        // Listeners are attached once per view creation, so a recreated view gets fresh handlers
        // bound to its own cards.
        setSingleEvent(otherGrid);

        return view;
    }


    /**
     * Walks the grid children in order and binds each index to one action; an index with no case
     * does nothing when tapped.
     */
    public final void setSingleEvent(GridLayout otherGrid) {

        for (int i = 0; i < otherGrid.getChildCount(); i++) {
            // Every child of the grid must be a CardView, or this cast throws while the view is
            // being created.
            CardView cardView = (CardView) otherGrid.getChildAt(i);
            // The anonymous listener may only capture an effectively final value, so the loop
            // index is copied here.
            final int finalI = i;
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {

                    // Positions 0 to 3 open a page after an animation, and 4 to 7 open dialogs at
                    // once; a ninth card (index 8) would do nothing.
                    switch (finalI) {
                        case 0:

                            // The reveal grows from the tapped card to fill the activity, and the
                            // page opens in the end callback, so the new screen appears only after
                            // the animation has covered the old one.
                            CircularAnim.fullActivity(getActivity(), v)
                                    .go(new CircularAnim.OnAnimationEndListener() {
                                        @Override
                                        public void onAnimationEnd() {
                                            startWebActivity(links.weatherLink);
                                        }
                                    });


                            break;

                        case 1:

                            CircularAnim.fullActivity(getActivity(), v)
                                    .go(new CircularAnim.OnAnimationEndListener() {
                                        @Override
                                        public void onAnimationEnd() {
                                            startWebActivity(links.hajjInfoLink);
                                        }
                                    });


                            break;

                        case 2:

                            CircularAnim.fullActivity(getActivity(), v)
                                    .go(new CircularAnim.OnAnimationEndListener() {
                                        @Override
                                        public void onAnimationEnd() {
                                            startWebActivity(links.taxCalculatorLink);
                                        }
                                    });


                            break;


                        case 3:

                            CircularAnim.fullActivity(getActivity(), v)
                                    .go(new CircularAnim.OnAnimationEndListener() {
                                        @Override
                                        public void onAnimationEnd() {
                                            startWebActivity(links.currencyExchangeLink);
                                        }
                                    });


                            break;


                        case 4:

                          // Dialog cases skip the reveal, because the dialog's own cards play it
                          // when one of them is chosen.
                          showShoppingSitesDialog();

                            break;


                        case 5:

                          showPTCLBillOptions();

                            break;

                        case 6:

                          showSimPackagesDialog();

                            break;


                        case 7:

                          showJobsDialog();

                            break;



                    }

                }
            });
        }

    }

    /**
     * Builds a simple list dialog whose labels come from a string array resource, so the order of
     * that array decides which link each row opens.
     */
    public final void showPTCLBillOptions() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Select options");
        String[] items = getActivity().getResources().getStringArray(R.array.ptcl_options);

        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Row 0 opens ptclAcntIdLink and row 1 opens ptclMdnNoLink; any further rows in
                // the array only close the dialog.
                switch (which) {

                    case 0:

                        startWebActivity(links.ptclAcntIdLink);


                        break;

                    case 1:

                        startWebActivity(links.ptclMdnNoLink);


                        break;

                }

            }
        });

        builder.create().show();

    }

    public final void showShoppingSitesDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Inflated with no parent because the dialog supplies the container once setView is
        // called.
        final View view =
                LayoutInflater.from(getActivity()).inflate(R.layout.dialog_shopping_sites, null);

        builder.setView(view);

        GridLayout shoppingSitesGrid = view.findViewById(R.id.shoppingSitesGrid);

        // Type 0 makes the dialog's cards fall into place when the grid is first laid out.
        runAnimation(shoppingSitesGrid, 0);


        for (int i = 0; i < shoppingSitesGrid.getChildCount(); i++) {
            CardView cardView = (CardView) shoppingSitesGrid.getChildAt(i);
            final int finalI = i;
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {



                            CircularAnim.fullActivity(getActivity(), v)
                                    .go(new CircularAnim.OnAnimationEndListener() {
                                        @Override
                                        public void onAnimationEnd() {
                                            // The card's position is passed straight to Links, so
                                            // for example the third card calls
                                            // getShoppingSitesLink(2).
                                            startWebActivity(links.getShoppingSitesLink(finalI));
                                        }
                                    });




                }
            });
        }

        // show() creates the dialog and displays it in one step; the dialog is not kept, so the
        // animation callback and the activity launch are what end this flow.
        builder.show();

    }

    public final void showSimPackagesDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        final View view =
                LayoutInflater.from(getActivity()).inflate(R.layout.dialog_sim_packages, null);

        builder.setView(view);

        GridLayout simPackagesGrid = view.findViewById(R.id.simPackagesGrid);

        runAnimation(simPackagesGrid, 0);


        for (int i = 0; i < simPackagesGrid.getChildCount(); i++) {
            CardView cardView = (CardView) simPackagesGrid.getChildAt(i);
            final int finalI = i;
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {



                            CircularAnim.fullActivity(getActivity(), v)
                                    .go(new CircularAnim.OnAnimationEndListener() {
                                        @Override
                                        public void onAnimationEnd() {
                                            // Same position-to-link scheme as the shopping dialog,
                                            // using the SIM packages list in Links.
                                            startWebActivity(links.getSimPackagesLink(finalI));
                                        }
                                    });




                }
            });
        }

        builder.show();

    }


    public final void showJobsDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        final View view =
                LayoutInflater.from(getActivity()).inflate(R.layout.dialog_jobs, null);

        builder.setView(view);

        GridLayout jobsGrid = view.findViewById(R.id.jobsGrid);

        runAnimation(jobsGrid, 0);


        for (int i = 0; i < jobsGrid.getChildCount(); i++) {
            CardView cardView = (CardView) jobsGrid.getChildAt(i);
            final int finalI = i;
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {



                            CircularAnim.fullActivity(getActivity(), v)
                                    .go(new CircularAnim.OnAnimationEndListener() {
                                        @Override
                                        public void onAnimationEnd() {
                                            // Same position-to-link scheme again, using the jobs
                                            // list in Links.
                                            startWebActivity(links.getJobsLink(finalI));
                                        }
                                    });




                }
            });
        }

        builder.show();

    }


    /**
     * Every web card and dialog row ends here; the URL travels as the string extra "link".
     */
    public final void startWebActivity(String link) {

        Intent intent = new Intent(getActivity(), WebActivity.class);
        intent.putExtra("link", link);
        startActivity(intent);

    }


    /**
     * An animType of 0 selects the fall-down animation and any other value selects
     * slide-from-down, so 1, 2 or -1 all give the slide.
     */
    public final void runAnimation(GridLayout gridLayout, int animType) {

        Context context = gridLayout.getContext();
        LayoutAnimationController controller = null;

        if (animType == 0) {


            controller =
                    AnimationUtils.loadLayoutAnimation(context, R.anim.layout_fall_down);


        } else {


            controller =
                    AnimationUtils.loadLayoutAnimation(context, R.anim.layout_slide_from_down);


        }


        gridLayout.setLayoutAnimation(controller);
        // Scheduling makes the controller run on the grid's next layout pass, so the children
        // animate as they first appear rather than at once.
        gridLayout.scheduleLayoutAnimation();

    }


}
