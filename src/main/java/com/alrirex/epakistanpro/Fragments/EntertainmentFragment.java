/*
 * Shows a grid of entertainment cards and sends each tap to a destination after a circular reveal
 * animation. The destination is a second grid dialog of links, an in-app web screen, or an
 * external app opened through ACTION_VIEW. Taps go from card index to a numeric code, then to
 * showInterstitial, showAfterAd, a dialog, and finally a Links getter or field. Several cards pass
 * through one shared InterstitialAd first. For those cards, the destination opens at once when no
 * ad is loaded, or only after the ad closes when one is. The fragment's Links instance, made in
 * onCreate, and the interstitial, made and loaded in onCreateView, are the state that every later
 * handler reads.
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
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.alrirex.epakistanpro.Activities.WebActivity;
import com.alrirex.epakistanpro.Helpers.Links;
import com.alrirex.epakistanpro.R;

import top.wefor.circularanim.CircularAnim;

public class EntertainmentFragment extends Fragment {

    /**
     * One interstitial is created per onCreateView call and shared by every card. Each
     * showInterstitial call that shows an ad replaces its listener, so only the most recent code
     * decides what opens after the ad.
     */
    public InterstitialAd mInterstitialAd;
    public ImageView ivReality;
    public GridLayout entertainmentGrid;
    /**
     * Supplies every URL that the click handlers open, either through indexed getters for the
     * dialog grids or through fields for single links.
     */
    public Links links;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built in onCreate, which runs before onCreateView. Every click handler set up later can
        // therefore read it.
        links = new Links();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_entertainment, container, false);

        entertainmentGrid = v.findViewById(R.id.entertainmentGrid);

        // The ad unit id comes from a string resource. loadAd starts loading at once, so an ad may
        // already be ready when the user first taps a card.
        mInterstitialAd = new InterstitialAd(getContext());
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        loadAd();

        ivReality = v.findViewById(R.id.ivReality);
        // Uses animType 1, the slide-from-below animation. Every dialog grid uses type 0 instead.
        runAnimation(entertainmentGrid, 1);
        setSingleEvent(entertainmentGrid);
        return v;
    }

    /**
     * Attaches one click handler to each direct child of the grid, keyed by its position. Card
     * indices and ad codes differ. For example, card 0 uses code 1, which opens the TV programs
     * dialog, while card 1 uses code 10, which opens TV dramas. Cards 4, 7, 10, 12, 13, 14 and 16
     * skip the ad path entirely.
     */
    public final void setSingleEvent(GridLayout entertainmentGrid) {
        for (int i = 0; i < entertainmentGrid.getChildCount(); i++) {
            // Every direct child of the grid must be a CardView, or this cast throws while the
            // view is being built.
            final CardView cardView = (CardView) entertainmentGrid.getChildAt(i);
            // Keeps a final copy of the loop index for the anonymous listener. The action follows
            // layout order, so reordering children in the XML changes which destination each card
            // opens.
            final int finalI = i;
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Has no default branch. A child at index 17 or higher gets a listener that
                    // does nothing, not even the animation.
                    switch (finalI) {
                        case 0:
                            // Plays a full-screen circular reveal that starts from the tapped
                            // card. The action runs only once the animation ends, so it never
                            // overlaps the reveal.
                            CircularAnim.fullActivity(getActivity(), cardView)
                                    .go(new CircularAnim.OnAnimationEndListener() {
                                        @Override
                                        public void onAnimationEnd() {
                                            // Code 1 maps to showTvProgramsDialog in showAfterAd.
                                            // The dialog appears right away when no ad is loaded,
                                            // or after the ad is closed when one is.
                                            showInterstitial(1);
                                        }
                                    });
                            break;
                        case 1:
                            CircularAnim.fullActivity(getActivity(), cardView)
                                    .go(new CircularAnim.OnAnimationEndListener() {
                                        @Override
                                        public void onAnimationEnd() {
                                            // Code 10 opens the TV dramas dialog.
                                            showInterstitial(10);
                                        }
                                    });
                            break;
                        case 2:
                            CircularAnim.fullActivity(getActivity(), cardView)
                                    .go(new CircularAnim.OnAnimationEndListener() {
                                        @Override
                                        public void onAnimationEnd() {
                                            // Code 2 opens the live TV dialog.
                                            showInterstitial(2);
                                        }
                                    });
                            break;
                        case 3:
                            CircularAnim.fullActivity(getActivity(), cardView)
                                    .go(new CircularAnim.OnAnimationEndListener() {
                                        @Override
                                        public void onAnimationEnd() {
                                            // Code 9 opens the comedy programs dialog.
                                            showInterstitial(9);
                                        }
                                    });
                            break;
                        case 4:
                            CircularAnim.fullActivity(getActivity(), cardView)
                                    .go(new CircularAnim.OnAnimationEndListener() {
                                        @Override
                                        public void onAnimationEnd() {
                                            // Opens this dialog directly with no interstitial
                                            // check.
                                            showNewsWebDialog();
                                        }
                                    });
                            break;
                        case 5:
                            CircularAnim.fullActivity(getActivity(), cardView)
                                    .go(new CircularAnim.OnAnimationEndListener() {
                                        @Override
                                        public void onAnimationEnd() {
                                            // Code 3 opens the girls corner link in an outside
                                            // app.
                                            showInterstitial(3);
                                        }
                                    });
                            break;
                        case 6:
                            CircularAnim.fullActivity(getActivity(), cardView)
                                    .go(new CircularAnim.OnAnimationEndListener() {
                                        @Override
                                        public void onAnimationEnd() {
                                            // Code 8 opens the cartoons dialog.
                                            showInterstitial(8);
                                        }
                                    });
                            break;
                        case 7:
                            CircularAnim.fullActivity(getActivity(), cardView)
                                    .go(new CircularAnim.OnAnimationEndListener() {
                                        @Override
                                        public void onAnimationEnd() {
                                            // Opens the newspaper dialog directly, without the ad
                                            // path.
                                            showNewspaperDialog();
                                        }
                                    });
                            break;
                        case 8:
                            CircularAnim.fullActivity(getActivity(), cardView)
                                    .go(new CircularAnim.OnAnimationEndListener() {
                                        @Override
                                        public void onAnimationEnd() {
                                            // Code 4 opens the movies link externally.
                                            showInterstitial(4);
                                        }
                                    });
                            break;
                        case 9:
                            CircularAnim.fullActivity(getActivity(), cardView)
                                    .go(new CircularAnim.OnAnimationEndListener() {
                                        @Override
                                        public void onAnimationEnd() {
                                            // Code 7 opens the magazine link externally.
                                            showInterstitial(7);
                                        }
                                    });
                            break;
                        case 10:
                            CircularAnim.fullActivity(getActivity(), cardView)
                                    .go(new CircularAnim.OnAnimationEndListener() {
                                        @Override
                                        public void onAnimationEnd() {
                                            // Goes straight to an external viewer for the novels
                                            // link, with no ad.
                                            startOutsideLinkActivity(links.novelsLink);
                                        }
                                    });
                            break;
                        case 11:
                            CircularAnim.fullActivity(getActivity(), cardView)
                                    .go(new CircularAnim.OnAnimationEndListener() {
                                        @Override
                                        public void onAnimationEnd() {
                                            // Code 5 opens the vines dialog.
                                            showInterstitial(5);
                                        }
                                    });
                            break;
                        case 12:
                            CircularAnim.fullActivity(getActivity(), cardView)
                                    .go(new CircularAnim.OnAnimationEndListener() {
                                        @Override
                                        public void onAnimationEnd() {
                                            startOutsideLinkActivity(links.poetryLink);
                                        }
                                    });
                            break;
                        case 13:
                            CircularAnim.fullActivity(getActivity(), cardView)
                                    .go(new CircularAnim.OnAnimationEndListener() {
                                        @Override
                                        public void onAnimationEnd() {
                                            startOutsideLinkActivity(links.radioLink);
                                        }
                                    });
                            break;
                        case 14:
                            CircularAnim.fullActivity(getActivity(), cardView)
                                    .go(new CircularAnim.OnAnimationEndListener() {
                                        @Override
                                        public void onAnimationEnd() {
                                            // Opens the old dramas dialog directly.
                                            showOldDramasDialog();
                                        }
                                    });
                            break;
                        case 15:
                            CircularAnim.fullActivity(getActivity(), cardView)
                                    .go(new CircularAnim.OnAnimationEndListener() {
                                        @Override
                                        public void onAnimationEnd() {
                                            // Code 6 opens the stage dramas dialog.
                                            showInterstitial(6);
                                        }
                                    });
                            break;
                        case 16:
                            CircularAnim.fullActivity(getActivity(), cardView)
                                    .go(new CircularAnim.OnAnimationEndListener() {
                                        @Override
                                        public void onAnimationEnd() {
                                            startOutsideLinkActivity(links.cookingLink);
                                        }
                                    });
                            break;
                    }
                }
            });
        }
    }

    /**
     * Shows a dialog whose grid cards each open one live TV link inside WebActivity. The card's
     * position in the dialog layout is passed as the index to getLiveTvLink. Every other dialog
     * method below follows this same inflate, animate, wire and show sequence.
     */
    public final void showLiveTvDialog() {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        // Inflates with a null root because the dialog supplies the parent window once it is
        // shown.
        View dialog_view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_live_tv, null);
        alertDialogBuilder.setView(dialog_view);

        GridLayout liveTvGrid = dialog_view.findViewById(R.id.liveTvGrid);
        // Schedules the fall-down animation before the dialog exists. It plays on the grid's first
        // layout pass, when the dialog appears.
        runAnimation(liveTvGrid, 0);

        int childCount = liveTvGrid.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final int finalI = i;
            // Every child of liveTvGrid must be a CardView for this cast to succeed.
            final CardView cardView = (CardView) liveTvGrid.getChildAt(i);

            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CircularAnim.fullActivity(getActivity(), cardView)
                            .go(new CircularAnim.OnAnimationEndListener() {
                                @Override
                                public void onAnimationEnd() {
                                    // Index 0 is the first card in the dialog layout.
                                    // getLiveTvLink must return a URL for each index from 0 to
                                    // childCount - 1.
                                    startWebActivity(links.getLiveTvLink(finalI));
                                }
                            });
                }
            });
        }
        // Builds and displays the dialog in one call. No handler here dismisses it, so it stays
        // open behind the launched screen.
        alertDialogBuilder.show();
    }

    /**
     * Reuses the dialog_live_tv layout and its liveTvGrid. The number and order of cards therefore
     * match the live TV dialog, and only the link getter differs.
     */
    public final void showNewsWebDialog() {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        View dialog_view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_live_tv, null);
        alertDialogBuilder.setView(dialog_view);

        GridLayout liveTvGrid = dialog_view.findViewById(R.id.liveTvGrid);
        runAnimation(liveTvGrid, 0);

        int childCount = liveTvGrid.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final int finalI = i;
            final CardView cardView = (CardView) liveTvGrid.getChildAt(i);

            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CircularAnim.fullActivity(getActivity(), cardView)
                            .go(new CircularAnim.OnAnimationEndListener() {
                                @Override
                                public void onAnimationEnd() {
                                    // getNewsWebLink must accept every index of the live TV
                                    // layout's grid, because that layout sets the card count.
                                    startWebActivity(links.getNewsWebLink(finalI));
                                }
                            });
                }
            });
        }
        alertDialogBuilder.show();
    }

    /**
     * Cards open their links in an outside app through an inline ACTION_VIEW intent, not in
     * WebActivity.
     */
    public final void showTvProgramsDialog() {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        View dialog_view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_tv_programs, null);
        alertDialogBuilder.setView(dialog_view);

        GridLayout tvProgramsGrid = dialog_view.findViewById(R.id.tvProgramsGrid);
        runAnimation(tvProgramsGrid, 0);

        int childCount = tvProgramsGrid.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final int finalI = i;
            final CardView cardView = (CardView) tvProgramsGrid.getChildAt(i);

            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CircularAnim.fullActivity(getActivity(), cardView)
                            .go(new CircularAnim.OnAnimationEndListener() {
                                @Override
                                public void onAnimationEnd() {
                                    // Builds the same implicit intent as startOutsideLinkActivity,
                                    // so a URI with no handling app fails the same way.
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(links.getTvProgramsLink(finalI)));
                                    startActivity(intent);
                                }
                            });
                }
            });
        }
        alertDialogBuilder.show();
    }

    /**
     * Follows the same pattern as the TV programs dialog, using the tv dramas layout and
     * getTvDramasLink.
     */
    public final void showTvDramasDialog() {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        View dialog_view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_tv_dramas, null);
        alertDialogBuilder.setView(dialog_view);

        GridLayout tvDramasGrid = dialog_view.findViewById(R.id.tvDramasGrid);
        runAnimation(tvDramasGrid, 0);

        int childCount = tvDramasGrid.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final int finalI = i;
            final CardView cardView = (CardView) tvDramasGrid.getChildAt(i);

            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CircularAnim.fullActivity(getActivity(), cardView)
                            .go(new CircularAnim.OnAnimationEndListener() {
                                @Override
                                public void onAnimationEnd() {
                                    // The index passed is the card's position within tvDramasGrid,
                                    // not within the main grid.
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(links.getTvDramasLink(finalI)));
                                    startActivity(intent);
                                }
                            });
                }
            });
        }
        alertDialogBuilder.show();
    }

    /**
     * Follows the same pattern, using the comedy programs layout and getComedyProgramsLink.
     */
    public final void showComedyProgramsDialog() {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        View dialog_view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_comedy_programs, null);
        alertDialogBuilder.setView(dialog_view);

        GridLayout comedyProgramsGrid = dialog_view.findViewById(R.id.comedyProgramsGrid);
        runAnimation(comedyProgramsGrid, 0);

        int childCount = comedyProgramsGrid.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final int finalI = i;
            final CardView cardView = (CardView) comedyProgramsGrid.getChildAt(i);

            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CircularAnim.fullActivity(getActivity(), cardView)
                            .go(new CircularAnim.OnAnimationEndListener() {
                                @Override
                                public void onAnimationEnd() {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(links.getComedyProgramsLink(finalI)));
                                    startActivity(intent);
                                }
                            });
                }
            });
        }
        alertDialogBuilder.show();
    }

    /**
     * Cartoon cards open externally through startOutsideLinkActivity, with the index chosen by
     * position in cartoonsGrid.
     */
    public final void showCartoonsDialog() {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        View dialog_view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_cartoons, null);
        alertDialogBuilder.setView(dialog_view);

        GridLayout cartoonsGrid = dialog_view.findViewById(R.id.cartoonsGrid);
        runAnimation(cartoonsGrid, 0);

        int childCount = cartoonsGrid.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final int finalI = i;
            final CardView cardView = (CardView) cartoonsGrid.getChildAt(i);

            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CircularAnim.fullActivity(getActivity(), cardView)
                            .go(new CircularAnim.OnAnimationEndListener() {
                                @Override
                                public void onAnimationEnd() {
                                    startOutsideLinkActivity(links.getCartoonsLink(finalI));
                                }
                            });
                }
            });
        }
        alertDialogBuilder.show();
    }

    /**
     * Vines cards open externally. The link is chosen by each card's position in vinesGrid.
     */
    public final void showVinesDialog() {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        View dialog_view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_vines, null);
        alertDialogBuilder.setView(dialog_view);

        GridLayout vinesGrid = dialog_view.findViewById(R.id.vinesGrid);
        runAnimation(vinesGrid, 0);

        int childCount = vinesGrid.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final int finalI = i;
            final CardView cardView = (CardView) vinesGrid.getChildAt(i);

            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CircularAnim.fullActivity(getActivity(), cardView)
                            .go(new CircularAnim.OnAnimationEndListener() {
                                @Override
                                public void onAnimationEnd() {
                                    startOutsideLinkActivity(links.getVinesLink(finalI));
                                }
                            });
                }
            });
        }
        alertDialogBuilder.show();
    }

    /**
     * Old drama cards open externally through getOldDramasLink. This dialog is reached directly
     * from main-grid card 14, with no ad.
     */
    public final void showOldDramasDialog() {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        View dialog_view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_old_dramas, null);
        alertDialogBuilder.setView(dialog_view);

        GridLayout oldDramaGrid = dialog_view.findViewById(R.id.oldDramaGrid);
        runAnimation(oldDramaGrid, 0);

        int childCount = oldDramaGrid.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final int finalI = i;
            final CardView cardView = (CardView) oldDramaGrid.getChildAt(i);

            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CircularAnim.fullActivity(getActivity(), cardView)
                            .go(new CircularAnim.OnAnimationEndListener() {
                                @Override
                                public void onAnimationEnd() {
                                    startOutsideLinkActivity(links.getOldDramasLink(finalI));
                                }
                            });
                }
            });
        }
        alertDialogBuilder.show();
    }

    /**
     * Stage drama cards open externally. This dialog is reached through code 6, which follows an
     * interstitial when one is loaded.
     */
    public final void showStageDramasDialog() {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        View dialog_view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_stage_drama, null);
        alertDialogBuilder.setView(dialog_view);

        GridLayout stageDramaGrid = dialog_view.findViewById(R.id.stageDramaGrid);
        runAnimation(stageDramaGrid, 0);

        int childCount = stageDramaGrid.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final int finalI = i;
            final CardView cardView = (CardView) stageDramaGrid.getChildAt(i);

            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CircularAnim.fullActivity(getActivity(), cardView)
                            .go(new CircularAnim.OnAnimationEndListener() {
                                @Override
                                public void onAnimationEnd() {
                                    startOutsideLinkActivity(links.getStageDramasLink(finalI));
                                }
                            });
                }
            });
        }
        alertDialogBuilder.show();
    }

    /**
     * Newspaper cards open inside WebActivity rather than in an outside app.
     */
    public final void showNewspaperDialog() {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        View dialog_view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_newspaper, null);
        alertDialogBuilder.setView(dialog_view);

        GridLayout newspaperGrid = dialog_view.findViewById(R.id.newspaperGrid);
        runAnimation(newspaperGrid, 0);

        int childCount = newspaperGrid.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final int finalI = i;
            final CardView cardView = (CardView) newspaperGrid.getChildAt(i);

            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CircularAnim.fullActivity(getActivity(), cardView)
                            .go(new CircularAnim.OnAnimationEndListener() {
                                @Override
                                public void onAnimationEnd() {
                                    startWebActivity(links.getNewspaperLink(finalI));
                                }
                            });
                }
            });
        }
        alertDialogBuilder.show();
    }

    /**
     * Opens a link inside the app's own WebActivity by explicit intent.
     */
    public final void startWebActivity(String link) {
        Intent intent = new Intent(getActivity(), WebActivity.class);
        // The URL travels only as the string extra named "link". Renaming this key requires the
        // same change wherever that extra is read.
        intent.putExtra("link", link);
        startActivity(intent);
    }

    /**
     * Hands the link to whatever installed app handles ACTION_VIEW for the parsed URI, usually a
     * browser for http links.
     */
    public final void startOutsideLinkActivity(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // If no installed app can handle the URI, startActivity throws ActivityNotFoundException
        // up to the click handler.
        startActivity(intent);
    }

    /**
     * Attaches a layout animation to a grid. The grid's own context is used, so the method works
     * both for the fragment view and for views inflated into dialogs.
     */
    public final void runAnimation(GridLayout itemGrid, int animType) {
        Context context = itemGrid.getContext();

        LayoutAnimationController controller;
        // Only 0 selects fall-down. Every other value, including the 1 used in onCreateView,
        // selects slide-from-below.
        if (animType == 0)
            controller = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_fall_down);
        else
            controller = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_slide_from_down);

        itemGrid.setLayoutAnimation(controller);
        // Marks the animation to run on the grid's next layout pass rather than immediately.
        itemGrid.scheduleLayoutAnimation();
    }

    public void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // Loading is asynchronous. isLoaded stays false until it completes, so a tap made before
        // then takes the no-ad branch of showInterstitial.
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Builds a listener bound to the code; the destination opens only after the user dismisses the
     * ad or the ad fails, never while it is on screen.
     */
    public final void initAndLoadInterstitialAds(final int code) {
        // Replaces any listener set by an earlier show, so the latest code alone decides what
        // opens.
        mInterstitialAd.setAdListener(new AdListener() {

            // Does nothing on load. Whether an ad is ready is checked by showInterstitial through
            // isLoaded at tap time.
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Every code from 1 to 10 maps to showAfterAd with the same value, so this switch
                // behaves like showAfterAd(code) restricted to that range.
                switch (code) {
                    case 1:
                        showAfterAd(1);
                        break;
                    case 2:
                        showAfterAd(2);
                        break;
                    case 3:
                        showAfterAd(3);
                        break;
                    case 4:
                        showAfterAd(4);
                        break;
                    case 5:
                        showAfterAd(5);
                        break;
                    case 6:
                        showAfterAd(6);
                        break;
                    case 7:
                        showAfterAd(7);
                        break;
                    case 8:
                        showAfterAd(8);
                        break;
                    case 9:
                        showAfterAd(9);
                        break;
                    case 10:
                        showAfterAd(10);
                        break;
                }
                // The next show attaches its own listener, so a failed reload opens nothing.
                mInterstitialAd.setAdListener(new AdListener() {});
                // Starts preparing the next ad right after this one closes, so a later tap can
                // show it.
                loadAd();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // Mirrors onAdClosed, so the chosen destination still opens when loading fails
                // rather than leaving the tap with no result.
                switch (code) {
                    case 1:
                        showAfterAd(1);
                        break;
                    case 2:
                        showAfterAd(2);
                        break;
                    case 3:
                        showAfterAd(3);
                        break;
                    case 4:
                        showAfterAd(4);
                        break;
                    case 5:
                        showAfterAd(5);
                        break;
                    case 6:
                        showAfterAd(6);
                        break;
                    case 7:
                        showAfterAd(7);
                        break;
                    case 8:
                        showAfterAd(8);
                        break;
                    case 9:
                        showAfterAd(9);
                        break;
                    case 10:
                        showAfterAd(10);
                        break;
                }
                // Requests another ad after the destination has been opened.
                loadAd();
            }
        });
    }

    /**
     * Decides whether a tap waits behind an ad. For example, card 3 passes code 9. With an ad
     * loaded, the ad appears and the comedy dialog opens when it closes. Without one, the comedy
     * dialog opens at once.
     */
    public final void showInterstitial(int code) {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            // The listener is attached right after show(). A close needs user action, which can
            // only come after this method returns.
            initAndLoadInterstitialAds(code);
        } else {
            // No ad is ready, so the same code-to-destination mapping as showAfterAd runs
            // immediately. Codes outside 1 to 10 open nothing.
            switch (code) {
                case 1:
                    showAfterAd(1);
                    break;
                case 2:
                    showAfterAd(2);
                    break;
                case 3:
                    showAfterAd(3);
                    break;
                case 4:
                    showAfterAd(4);
                    break;
                case 5:
                    showAfterAd(5);
                    break;
                case 6:
                    showAfterAd(6);
                    break;
                case 7:
                    showAfterAd(7);
                    break;
                case 8:
                    showAfterAd(8);
                    break;
                case 9:
                    showAfterAd(9);
                    break;
                case 10:
                    showAfterAd(10);
                    break;
            }
            // Starts a load so that the next tap is more likely to find an ad ready.
            loadAd();
        }
    }

    /**
     * Maps a code to its destination. Codes 1, 2, 5, 6, 8, 9 and 10 open grid dialogs, while 3, 4
     * and 7 open single links in an outside app.
     */
    public void showAfterAd(int code) {
        // No default branch exists, so any code outside 1 to 10 does nothing.
        switch (code) {
            case 1:
                showTvProgramsDialog();
                break;
            case 2:
                showLiveTvDialog();
                break;
            case 3:
                startOutsideLinkActivity(links.girlsCornerLink);
                break;
            case 4:
                startOutsideLinkActivity(links.moviesLink);
                break;
            case 5:
                showVinesDialog();
                break;
            case 6:
                showStageDramasDialog();
                break;
            case 7:
                startOutsideLinkActivity(links.magLink);
                break;
            case 8:
                showCartoonsDialog();
                break;
            case 9:
                showComedyProgramsDialog();
                break;
            case 10:
                showTvDramasDialog();
                break;
        }
    }

}
