/*
 * Shows a grid of sport cards and sends each tap to a web page. onCreateView inflates the layout
 * and creates the Links holder, then plays a layout animation on the grid and gives every card a
 * click listener keyed by its index. A tap first runs a circular reveal that grows from the card
 * to cover the activity. When that reveal ends, the page opens either inside WebActivity or
 * through an external ACTION_VIEW intent. The listeners read `links` only when clicked, so it must
 * be assigned before any tap, which onCreateView does before wiring them.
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

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.alrirex.epakistanpro.Activities.WebActivity;
import com.alrirex.epakistanpro.Helpers.Links;
import com.alrirex.epakistanpro.R;

import top.wefor.circularanim.CircularAnim;

public class SportsFragment extends Fragment {

    /**
     * Assigned in onCreateView; every direct child is expected to be a CardView.
     */
    public GridLayout sportGrid;
    /**
     * A new instance is created on each onCreateView, and the click callbacks read their URLs from
     * it at tap time.
     */
    public Links links;

    public SportsFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_sports, container, false);

        links = new Links();

        sportGrid = view.findViewById(R.id.sportGrid);
        // Any type other than 0 selects the slide-from-down animation, so 1 gives slide-from-down.
        runAnimation(sportGrid, 1);
        setSingleEvent(sportGrid);

        return view;
    }

    /**
     * The cast assumes each grid child is a CardView; any other child type throws
     * ClassCastException. A card at index 6 or higher still gets a listener, but its switch
     * matches no case, so tapping it does nothing.
     */
    public final void setSingleEvent(GridLayout sportGrid) {
        for (int i = 0; i < sportGrid.getChildCount(); i++) {
            CardView cardView = ( CardView ) sportGrid.getChildAt(i);
            // The anonymous listener needs a final copy of the index because `i` keeps changing as
            // the loop runs.
            final int position = i;

            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Indexes 0 and 3 (cricket score, football) open inside WebActivity, while 1,
                    // 2, 4 and 5 go to an external app. For example, tapping the fourth card,
                    // index 3, opens footballLink in WebActivity.
                    switch ( position ) {
                        case 0:
                            // The intent is started only in onAnimationEnd, so the new screen
                            // appears once the reveal has covered the activity.
                            CircularAnim.fullActivity(getActivity(), cardView)
                                    .go(new CircularAnim.OnAnimationEndListener() {
                                        @Override
                                        public void onAnimationEnd() {
                                            startWebActivity(links.cricketScoreLink);
                                        }
                                    });
                            break;

                        case 1:
                            CircularAnim.fullActivity(getActivity(), cardView)
                                    .go(new CircularAnim.OnAnimationEndListener() {
                                        @Override
                                        public void onAnimationEnd() {
                                            startOutsideLinkActivity( links.ptvSportLiveLink );
                                        }
                                    });
                            break;

                        case 2:
                            CircularAnim.fullActivity(getActivity(), cardView)
                                    .go(new CircularAnim.OnAnimationEndListener() {
                                        @Override
                                        public void onAnimationEnd() {
                                            startOutsideLinkActivity( links.wweLink );
                                        }
                                    });
                            break;

                        case 3:
                            CircularAnim.fullActivity(getActivity(), cardView)
                                    .go(new CircularAnim.OnAnimationEndListener() {
                                        @Override
                                        public void onAnimationEnd() {
                                            startWebActivity( links.footballLink );
                                        }
                                    });
                            break;

                        case 4:
                            CircularAnim.fullActivity(getActivity(), cardView)
                                    .go(new CircularAnim.OnAnimationEndListener() {
                                        @Override
                                        public void onAnimationEnd() {
                                            startOutsideLinkActivity( links.tennisLink );
                                        }
                                    });
                            break;

                        case 5:
                            CircularAnim.fullActivity(getActivity(), cardView)
                                    .go(new CircularAnim.OnAnimationEndListener() {
                                        @Override
                                        public void onAnimationEnd() {
                                            startOutsideLinkActivity(links.badmintonLink);
                                        }
                                    });
                            break;
                    }
                }
            });
        }
    }

    /**
     * Passes the URL to WebActivity as a string extra under the key "link".
     */
    public final void startWebActivity( String link ) {
        Intent webActivity = new Intent( getActivity(), WebActivity.class );
        webActivity.putExtra( "link", link );
        startActivity( webActivity );
    }

    public final void startOutsideLinkActivity( String link ) {
        // With ACTION_VIEW and a parsed Uri, the system picks an app that can handle the URL, such
        // as a browser. If no app matches, startActivity throws ActivityNotFoundException.
        Intent launchBrowser = new Intent( Intent.ACTION_VIEW, Uri.parse( link ) );
        startActivity( launchBrowser );
    }

    /**
     * Type 0 loads the fall-down animation and every other value loads slide-from-down.
     */
    public final void runAnimation(GridLayout sportGrid, int type) {
        Context context = sportGrid.getContext();
        LayoutAnimationController controller = null;

        if ( type == 0 ) {
            // Falling animation
            controller = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_fall_down);
        } else {
            // Sliding from Down animation
            controller = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_slide_from_down);
        }

        sportGrid.setLayoutAnimation(controller);
        // Makes the controller play on the grid's next layout pass, so the children animate in as
        // they are laid out.
        sportGrid.scheduleLayoutAnimation();
    }
}
