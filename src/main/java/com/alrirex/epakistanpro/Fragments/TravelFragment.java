/*
 * Shows a grid of travel shortcuts. Each card plays a circular reveal animation and then opens a
 * web page or a dialog of further cards. onCreateView creates a Links holder and animates the
 * grid, and setSingleEvent maps each card's index to its action. The two dialogs share one flight
 * layout and differ only in which Links method turns the tapped card's index into a URL. Every URL
 * ends in startWebActivity, which passes it to WebActivity under the "link" extra.
 */
package com.alrirex.epakistanpro.Fragments;

import android.content.Context;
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

public class TravelFragment extends Fragment {

    /**
     * Supplies every URL opened here. It is created in onCreateView and read only when an
     * animation ends, so it exists before any click handler uses it.
     */
    public Links links;

    public GridLayout travelGrid;

    public TravelFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_travel, container, false);


        links = new Links();
        travelGrid = view.findViewById(R.id.travelGrid);
        // Mode 1 selects the slide-from-down entry animation for the main grid; the dialogs pass 0
        // instead.
        runAnimation(travelGrid,1);
        setSingleEvent(travelGrid);

        return view;
    }


    /**
     * Listeners are assigned by child index, so the order of cards in the layout decides each
     * action: 0 train timing, 1 railway booking, 2 flight booking dialog, 3 flight schedule
     * dialog, 4 airport inquiry. Every child must be a CardView or the cast throws. A child past
     * index 4 gets a listener that matches no case and does nothing.
     */
    public final void setSingleEvent(GridLayout travelGrid) {

        for (int i = 0; i < travelGrid.getChildCount(); i++) {
            final CardView cardView = (CardView) travelGrid.getChildAt(i);
            // A final copy of the loop index, so each anonymous listener captures the value for
            // its own card.
            final int position = i;

            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (position) {
                        case 0:
                            // The reveal expands from the tapped card over the activity. The
                            // target opens only in the end callback, so it appears after the
                            // animation has finished.
                            CircularAnim.fullActivity(getActivity(), cardView)
                                    .go(new CircularAnim.OnAnimationEndListener() {
                                        @Override
                                        public void onAnimationEnd() {
                                            startWebActivity(links.trainTimingLink);
                                        }
                                    });
                            break;
                        case 1:
                            CircularAnim.fullActivity(getActivity(), cardView)
                                    .go(new CircularAnim.OnAnimationEndListener() {
                                        @Override
                                        public void onAnimationEnd() {
                                            startWebActivity(links.railwayBookingLink);
                                        }
                                    });
                            break;
                        case 2:
                            CircularAnim.fullActivity(getActivity(), cardView)
                                    .go(new CircularAnim.OnAnimationEndListener() {
                                        @Override
                                        public void onAnimationEnd() {
                                            showFlightBookingDialog();
                                        }
                                    });
                            break;

                        case 3:
                            CircularAnim.fullActivity(getActivity(), cardView)
                                    .go(new CircularAnim.OnAnimationEndListener() {
                                        @Override
                                        public void onAnimationEnd() {
                                            showFlightScheduleDialog();
                                        }
                                    });
                            break;
                        case 4:
                            CircularAnim.fullActivity(getActivity(), cardView)
                                    .go(new CircularAnim.OnAnimationEndListener() {
                                        @Override
                                        public void onAnimationEnd() {
                                            startWebActivity(links.airportInquiryLink);
                                        }
                                    });
                            break;

                    }
                }
            });
        }

    }

    /**
     * WebActivity reads the URL from the "link" extra; the string is passed along unchanged.
     */
    public final void startWebActivity(final String link) {
        Intent intent = new Intent(getActivity(), WebActivity.class);
        intent.putExtra("link", link);
        startActivity(intent);
    }

    /**
     * Builds a dialog whose cards each open a booking URL picked by card index. For example,
     * tapping the third card opens getFlightBookingLink(2).
     */
    public final void showFlightBookingDialog() {

        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        // Inflated with a null parent because the dialog builder attaches the view itself.
        View mView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_flight_booking, null);

        dialog.setView(mView);

        GridLayout flightGrid = mView.findViewById(R.id.flightBookingGrid);

        runAnimation(flightGrid,0);
        for (int i = 0; i < flightGrid.getChildCount(); i++) {
            final CardView cardView = (CardView) flightGrid.getChildAt(i);
            final int position = i;

            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CircularAnim.fullActivity(getActivity(), cardView)
                            .go(new CircularAnim.OnAnimationEndListener() {
                                @Override
                                public void onAnimationEnd() {
                                    // position is the card's index within the dialog grid, not
                                    // within the outer travel grid.
                                    startWebActivity(links.getFlightBookingLink(position));
                                }
                            });
                }
            });
        }

        // Nothing here dismisses the dialog, so it is still open when the user comes back from the
        // web page.
        dialog.show();

    }


    /**
     * Uses the same layout and grid id as the booking dialog, so both dialogs show the same cards.
     * Only getFlightScheduleLink differs in how an index becomes a URL.
     */
    public final void showFlightScheduleDialog() {

        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        View mView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_flight_booking, null);

        dialog.setView(mView);

        GridLayout flightGrid = mView.findViewById(R.id.flightBookingGrid);

        runAnimation(flightGrid,0);
        for (int i = 0; i < flightGrid.getChildCount(); i++) {
            final CardView cardView = (CardView) flightGrid.getChildAt(i);
            final int position = i;

            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CircularAnim.fullActivity(getActivity(), cardView)
                            .go(new CircularAnim.OnAnimationEndListener() {
                                @Override
                                public void onAnimationEnd() {
                                    startWebActivity(links.getFlightScheduleLink(position));
                                }
                            });
                }
            });
        }

        dialog.show();

    }

    /**
     * Mode 0 loads the fall-down animation, and any other value loads slide-from-down.
     * scheduleLayoutAnimation runs it on the grid's next layout pass, so the children animate in
     * as the grid is first laid out.
     */
    public final void runAnimation(GridLayout grid, final int mode) {
        Context context = grid.getContext();
        LayoutAnimationController controller = null;

        if (mode == 0)
            controller = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_fall_down);
        else
            controller = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_slide_from_down);

        grid.setLayoutAnimation(controller);
        grid.scheduleLayoutAnimation();
    }


}
