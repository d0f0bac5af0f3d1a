/*
 * Shows a grid of cards, plays a layout animation on them, and makes the first three cards open a
 * web page. A tap runs a circular animation from the tapped card over the activity. Only when that
 * animation ends does WebActivity start, with one of three URLs read from a Links object.
 * setSingleEvent wires listeners onto the children present when it runs, so it must come after the
 * grid is inflated.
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

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.alrirex.epakistanpro.Activities.WebActivity;
import com.alrirex.epakistanpro.Helpers.Links;
import com.alrirex.epakistanpro.R;

import top.wefor.circularanim.CircularAnim;

public class IslamicFragment extends Fragment {

    public Links links;

    public GridLayout islamicGrid;

    public IslamicFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // A new Links object is built on each view creation, and the click handlers read its URL
        // fields when a card is tapped.
        links = new Links();

        View v = inflater.inflate(R.layout.fragment_islamic, container, false);

        // Grid to handle Islamic events
        islamicGrid = v.findViewById(R.id.islamicGrid);

        // Type 1 selects the slide-from-down animation; any value other than 0 gives the same
        // result.
        runAnimation(islamicGrid, 1);

        //handle click of grid's cells
        setSingleEvent(islamicGrid);

        return v;
    }


    /**
     * Every child of the grid must be a CardView, or the cast throws ClassCastException. Cards are
     * matched to links by child position: indexes 0, 1 and 2 get a URL, and any later card gets a
     * listener whose switch matches nothing.
     */
    public final void setSingleEvent(GridLayout grid) {
        //Loop all child items of Main Grid
        for (int i = 0; i < grid.getChildCount(); i++) {
            //You can see , all child item is CardView , so we just cast object to CardView
            final CardView cardView = (CardView) grid.getChildAt(i);
            // A copy of the loop index that the anonymous listener can capture, since i itself
            // changes and is not effectively final.
            final int finalI = i;
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //Check events
                    switch (finalI) {
                        case 0:
                            // The activity is started inside the animation-end callback, so the
                            // page opens only after the animation has finished.
                            CircularAnim.fullActivity(getActivity(), cardView)
                                    .go(new CircularAnim.OnAnimationEndListener() {
                                        @Override
                                        public void onAnimationEnd() {
                                            startWebActivity(links.readQuranLink);
                                        }
                                    });
                            break;
                        case 1:
                            CircularAnim.fullActivity(getActivity(), cardView)
                                    .go(new CircularAnim.OnAnimationEndListener() {
                                        @Override
                                        public void onAnimationEnd() {
                                            startWebActivity(links.naatLink);
                                        }
                                    });
                            break;
                        case 2:
                            CircularAnim.fullActivity(getActivity(), cardView)
                                    .go(new CircularAnim.OnAnimationEndListener() {
                                        @Override
                                        public void onAnimationEnd() {
                                            startWebActivity(links.audioQuranLink);
                                        }
                                    });
                            break;

                    }
                }
            });

        }
    }

    /**
     * The URL travels under the extra key "link", which must match the key WebActivity reads.
     */
    public final void startWebActivity(String link) {
        Intent intent = new Intent(getActivity(),WebActivity.class);
        intent.putExtra("link",link);
        startActivity(intent);
    }

    /**
     * Picks the layout animation by type (0 falls down, anything else slides up from below),
     * attaches it to the grid and schedules it for the next layout of the children.
     */
    public final void runAnimation(GridLayout grid, int type) {

        Context context = grid.getContext();
        LayoutAnimationController controller = null;

        if(type == 0){
            controller = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_fall_down);
        }
        else{
            controller = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_slide_from_down);
        }

        grid.setLayoutAnimation(controller);
        grid.scheduleLayoutAnimation();
    }

}
