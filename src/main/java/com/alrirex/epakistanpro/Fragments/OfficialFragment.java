/*
 * Shows a grid of service cards and turns a tap on each card into one of a few actions: opening a
 * link from Links in WebActivity, opening a dialog with a second grid of link cards, opening a
 * dialog that sends an SMS, or passing through an interstitial ad first. Every card is identified
 * only by its position in its grid, so the order of cards in each layout decides what a tap does.
 * Gated cards call showInterstitial with a numeric id, and showAfterAd turns that id into the
 * destination, either when no ad is ready or after the ad closes. A single InterstitialAd is
 * created and first loaded in onCreateView, and it is requested again after each gated tap. The
 * sub-dialogs repeat the grid pattern: the tapped card's index is passed to a Links getter that
 * returns the link to open.
 */
package com.alrirex.epakistanpro.Fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.alrirex.epakistanpro.Activities.WebActivity;
import com.alrirex.epakistanpro.Helpers.Links;
import com.alrirex.epakistanpro.R;

import es.dmoral.toasty.Toasty;

import top.wefor.circularanim.CircularAnim;

/**
 * Holds the view, link and ad state that every click handler reads, so those handlers only work
 * after onCreateView has run.
 */
public class OfficialFragment extends Fragment {

    /**
     * Root grid of the fragment layout; setSingleEvent casts each of its children to CardView, so
     * any other kind of child would throw ClassCastException.
     */
    public GridLayout officialGrid;
    /**
     * Created in onCreateView and read only inside click callbacks and showAfterAd, so it is
     * always set by the time a card can be tapped.
     */
    public Links links;

    /**
     * One ad instance shared by every gated card; showInterstitial and initAndLoadInterstitialAds
     * replace its listener, so only the most recent gated tap decides which screen opens after the
     * ad.
     */
    public InterstitialAd mInterstitialAd;

    public OfficialFragment() {
        // Required empty public constructor
    }

    /**
     * Adds nothing to the base onCreate; all setup happens in onCreateView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * Builds the view, wires the cards and starts the first ad load; links must exist before any
     * card can be tapped because the handlers read it without a null check.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        links = new Links();
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_official, container, false);
        officialGrid = view.findViewById(R.id.officialGrid);

        // A value of 1 picks the slide-from-down animation, while the dialogs pass 0 for
        // fall-down.
        runAnimation(officialGrid, 1);
        // Listeners are attached after the layout has been inflated, so every card in the layout
        // gets one.
        setSingleEvent(officialGrid);

        // Admob
        mInterstitialAd = new InterstitialAd(getContext());
        // The unit id has to be set before loadAd sends its first request.
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        // Requesting the ad now gives it time to load before the first gated tap; if it is still
        // not ready at that point, showInterstitial opens the screen without an ad.
        loadAd();


        return view;
    }


    /**
     * Gives each child of the grid a click listener keyed by the child's index, from 0 upward.
     * Indexes 0 to 35 have actions; a child at a higher index would get a listener whose switch
     * matches no case and does nothing. Moving cards in the layout changes which action each one
     * runs.
     */
    public final void setSingleEvent(GridLayout officialGrid) {

        for (int i = 0; i < officialGrid.getChildCount(); i++) {
            final CardView cardView = (CardView) officialGrid.getChildAt(i);
            // Copied into a final local so that the listener can capture this iteration's index.
            final int finalI = i;
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Each case does one of four things: opens a link directly, opens a dialog
                    // directly, opens an SMS dialog, or passes an id to showInterstitial. For
                    // example, index 4 calls showInterstitial(3), which leads to showAfterAd(3)
                    // and the driving-license dialog.
                    switch (finalI) {

                        case 0:
                            // The reveal spreads from the tapped card over the activity, and the
                            // action runs in onAnimationEnd, so the next screen starts only after
                            // the animation finishes.
                            CircularAnim.fullActivity(getActivity(), cardView)
                                    .go(new CircularAnim.OnAnimationEndListener() {
                                        @Override
                                        public void onAnimationEnd() {
                                            // Gated id 1, which showAfterAd maps to the
                                            // electricity bill dialog.
                                            showInterstitial(1);
                                        }
                                    });
                            break;
                        case 1:
                            CircularAnim.fullActivity(getActivity(), cardView)
                                    .go(new CircularAnim.OnAnimationEndListener() {
                                        @Override
                                        public void onAnimationEnd() {
                                            // Ungated: the link is opened as soon as the animation
                                            // ends, with no ad check.
                                            startWebActivity(links.prizeSch);
                                        }
                                    });
                            break;
                        case 2:
                            CircularAnim.fullActivity(getActivity(), cardView)
                                    .go(new CircularAnim.OnAnimationEndListener() {
                                        @Override
                                        public void onAnimationEnd() {
                                            startWebActivity(links.prizeList);
                                        }
                                    });
                            break;
                        case 3:
                            CircularAnim.fullActivity(getActivity(), cardView)
                                    .go(new CircularAnim.OnAnimationEndListener() {
                                        @Override
                                        public void onAnimationEnd() {
                                            // Gated id 2, which opens the vehicle verification
                                            // dialog.
                                            showInterstitial(2);
                                        }
                                    });
                            break;
                        case 4:
                            CircularAnim.fullActivity(getActivity(), cardView)
                                    .go(new CircularAnim.OnAnimationEndListener() {
                                        @Override
                                        public void onAnimationEnd() {
                                            // Gated id 3, which opens the driving license dialog.
                                            showInterstitial(3);
                                        }
                                    });
                            break;
                        case 5:
                            CircularAnim.fullActivity(getActivity(), cardView)
                                    .go(new CircularAnim.OnAnimationEndListener() {
                                        @Override
                                        public void onAnimationEnd() {
                                            // This dialog opens without an ad; its cards choose
                                            // links through getCourierTrackingLink.
                                            showCourierTrackingDialog();
                                        }
                                    });
                            break;

                        case 6:
                            CircularAnim.fullActivity(getActivity(), cardView)
                                    .go(new CircularAnim.OnAnimationEndListener() {
                                        @Override
                                        public void onAnimationEnd() {
                                            startWebActivity(links.passportTrackingLink);
                                        }
                                    });
                            break;
                        case 7:
                            CircularAnim.fullActivity(getActivity(), cardView)
                                    .go(new CircularAnim.OnAnimationEndListener() {
                                        @Override
                                        public void onAnimationEnd() {
                                            // Gated id 4, which opens passportDetailLink in
                                            // WebActivity.
                                            showInterstitial(4);
                                        }
                                    });
                            break;
                        case 8:
                            CircularAnim.fullActivity(getActivity(), cardView)
                                    .go(new CircularAnim.OnAnimationEndListener() {
                                        @Override
                                        public void onAnimationEnd() {
                                            startWebActivity(links.ntnLink);
                                        }
                                    });
                            break;
                        case 9:
                            CircularAnim.fullActivity(getActivity(), cardView)
                                    .go(new CircularAnim.OnAnimationEndListener() {
                                        @Override
                                        public void onAnimationEnd() {
                                            startWebActivity(links.newGasLink);
                                        }
                                    });
                            break;

                        case 10:
                            CircularAnim.fullActivity(getActivity(), cardView)
                                    .go(new CircularAnim.OnAnimationEndListener() {
                                        @Override
                                        public void onAnimationEnd() {
                                            // Opens the online FIR dialog directly, without the ad
                                            // gate.
                                            showOnlineFirDialog();
                                        }
                                    });
                            break;
                        case 11:
                            CircularAnim.fullActivity(getActivity(), cardView)
                                    .go(new CircularAnim.OnAnimationEndListener() {
                                        @Override
                                        public void onAnimationEnd() {
                                            startWebActivity(links.registerCompanyLink);
                                        }
                                    });
                            break;
                        case 12:
                            CircularAnim.fullActivity(getActivity(), cardView)
                                    .go(new CircularAnim.OnAnimationEndListener() {
                                        @Override
                                        public void onAnimationEnd() {
                                            startWebActivity(links.mnaLink);
                                        }
                                    });
                            break;
                        case 13:
                            CircularAnim.fullActivity(getActivity(), cardView)
                                    .go(new CircularAnim.OnAnimationEndListener() {
                                        @Override
                                        public void onAnimationEnd() {
                                            // Gated id 6, which opens the MPA dialog; the ids do
                                            // not follow card order.
                                            showInterstitial(6);
                                        }
                                    });
                            break;
                        case 14:
                            CircularAnim.fullActivity(getActivity(), cardView)
                                    .go(new CircularAnim.OnAnimationEndListener() {
                                        @Override
                                        public void onAnimationEnd() {
                                            // Gated id 7, which opens domicileInfoLink.
                                            showInterstitial(7);
                                        }
                                    });
                            break;

                        case 15:
                            CircularAnim.fullActivity(getActivity(), cardView)
                                    .go(new CircularAnim.OnAnimationEndListener() {
                                        @Override
                                        public void onAnimationEnd() {
                                            // Gated id 5, which opens the land record dialog, even
                                            // though this card comes after the cards using ids 6
                                            // and 7.
                                            showInterstitial(5);
                                        }
                                    });
                            break;

                        case 16:
                            CircularAnim.fullActivity(getActivity(), cardView)
                                    .go(new CircularAnim.OnAnimationEndListener() {
                                        @Override
                                        public void onAnimationEnd() {
                                            startWebActivity(links.simDetailsLink);
                                        }
                                    });
                            break;

                        case 17:
                            CircularAnim.fullActivity(getActivity(), cardView)
                                    .go(new CircularAnim.OnAnimationEndListener() {
                                        @Override
                                        public void onAnimationEnd() {
                                            startWebActivity(links.lahorePoliceLink);
                                        }
                                    });
                            break;

                        case 18:
                            CircularAnim.fullActivity(getActivity(), cardView)
                                    .go(new CircularAnim.OnAnimationEndListener() {
                                        @Override
                                        public void onAnimationEnd() {
                                            // Gated id 8, which opens postalCodeLink.
                                            showInterstitial(8);
                                        }
                                    });
                            break;

                        case 19:
                            CircularAnim.fullActivity(getActivity(), cardView)
                                    .go(new CircularAnim.OnAnimationEndListener() {
                                        @Override
                                        public void onAnimationEnd() {
                                            startWebActivity(links.isprAdsLink);
                                        }
                                    });
                            break;

                        case 20:
                            CircularAnim.fullActivity(getActivity(), cardView)
                                    .go(new CircularAnim.OnAnimationEndListener() {
                                        @Override
                                        public void onAnimationEnd() {
                                            startWebActivity(links.applyForCNICLink);
                                        }
                                    });
                            break;

                        case 21:
                            CircularAnim.fullActivity(getActivity(), cardView)
                                    .go(new CircularAnim.OnAnimationEndListener() {
                                        @Override
                                        public void onAnimationEnd() {
                                            startWebActivity(links.nadraOfficesLink);
                                        }
                                    });
                            break;

                        case 22:
                            CircularAnim.fullActivity(getActivity(), cardView)
                                    .go(new CircularAnim.OnAnimationEndListener() {
                                        @Override
                                        public void onAnimationEnd() {
                                            startWebActivity(links.idTrackingLink);
                                        }
                                    });
                            break;
                        case 23:
                            CircularAnim.fullActivity(getActivity(), cardView)
                                    .go(new CircularAnim.OnAnimationEndListener() {
                                        @Override
                                        public void onAnimationEnd() {
                                            startWebActivity(links.nadraComplaintsLink);
                                        }
                                    });
                            break;
                        case 24:
                            CircularAnim.fullActivity(getActivity(), cardView)
                                    .go(new CircularAnim.OnAnimationEndListener() {
                                        @Override
                                        public void onAnimationEnd() {
                                            startWebActivity(links.childCertificateLink);
                                        }
                                    });
                            break;

                        case 25:
                            CircularAnim.fullActivity(getActivity(), cardView)
                                    .go(new CircularAnim.OnAnimationEndListener() {
                                        @Override
                                        public void onAnimationEnd() {
                                            // The title, the hint shown in the input, and the
                                            // number the typed text is sent to all come from this
                                            // call; the input is checked in showSMSDialog.
                                            showSMSDialog(getString(R.string.pm_health_program), getString(R.string.cnic), "8500");
                                        }
                                    });
                            break;

                        case 26:
                            CircularAnim.fullActivity(getActivity(), cardView)
                                    .go(new CircularAnim.OnAnimationEndListener() {
                                        @Override
                                        public void onAnimationEnd() {
                                            // The hint here is the literal "CNIC" and not the
                                            // string resource the other SMS cards use.
                                            showSMSDialog(getString(R.string.cnic_verification), "CNIC", "7000");
                                        }
                                    });
                            break;
                        case 27:
                            CircularAnim.fullActivity(getActivity(), cardView)
                                    .go(new CircularAnim.OnAnimationEndListener() {
                                        @Override
                                        public void onAnimationEnd() {
                                            // The hint is the literal "Tracking id"; the typed id
                                            // becomes the message body sent to the given number.
                                            showSMSDialog(getString(R.string.track_cnic_applications), "Tracking id", "8400");
                                        }
                                    });
                            break;
                        case 28:
                            CircularAnim.fullActivity(getActivity(), cardView)
                                    .go(new CircularAnim.OnAnimationEndListener() {
                                        @Override
                                        public void onAnimationEnd() {
                                            showSMSDialog(getString(R.string.flood_beneficiaries_verification), getString(R.string.cnic), "9888");
                                        }
                                    });
                            break;

                        case 29:
                            CircularAnim.fullActivity(getActivity(), cardView)
                                    .go(new CircularAnim.OnAnimationEndListener() {
                                        @Override
                                        public void onAnimationEnd() {
                                            showSMSDialog(getString(R.string.pakistan_card), getString(R.string.cnic), "9777");
                                        }
                                    });
                            break;
                        case 30:
                            CircularAnim.fullActivity(getActivity(), cardView)
                                    .go(new CircularAnim.OnAnimationEndListener() {
                                        @Override
                                        public void onAnimationEnd() {
                                            showSMSDialog(getString(R.string.election_system_verification), getString(R.string.cnic), "8300");
                                        }
                                    });
                            break;

                        case 31:
                            CircularAnim.fullActivity(getActivity(), cardView)
                                    .go(new CircularAnim.OnAnimationEndListener() {
                                        @Override
                                        public void onAnimationEnd() {
                                            showSMSDialog(getString(R.string.citizen_reverification_service), getString(R.string.cnic), "8008");
                                        }
                                    });
                            break;

                        case 32:
                            CircularAnim.fullActivity(getActivity(), cardView)
                                    .go(new CircularAnim.OnAnimationEndListener() {
                                        @Override
                                        public void onAnimationEnd() {
                                            // Gated id 9, which opens an SMS dialog from
                                            // showAfterAd and not from this switch.
                                            showInterstitial(9);
                                        }
                                    });
                            break;
                        case 33:
                            CircularAnim.fullActivity(getActivity(), cardView)
                                    .go(new CircularAnim.OnAnimationEndListener() {
                                        @Override
                                        public void onAnimationEnd() {
                                            startWebActivity(links.familyRegCertificateLink);
                                        }
                                    });
                            break;
                        case 34:
                            CircularAnim.fullActivity(getActivity(), cardView)
                                    .go(new CircularAnim.OnAnimationEndListener() {
                                        @Override
                                        public void onAnimationEnd() {
                                            // Gated id 10, which opens pmHealthLink.
                                            showInterstitial(10);
                                        }
                                    });
                            break;
                        case 35:
                            // The only card with no reveal animation and no input dialog: it goes
                            // straight to the messaging app with a fixed body and number.
                            sendSms("Dam", "8000");
                            break;
                    }
                }
            });
        }

    }

    /**
     * Shows a dialog whose grid cards each open the link that links.getElecBillLink returns for
     * that card's index. The dialog is not dismissed when a card opens WebActivity, so it is still
     * on screen when the user comes back.
     */
    public final void showElecBillDialog() {

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // There is no parent view because the dialog supplies the container once the builder shows
        // it.
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_electricity_bill, null);
        builder.setView(view);

        GridLayout elecBillGrid = view.findViewById(R.id.elecBillGrid);
        // The grid is animated before the dialog is shown; scheduleLayoutAnimation makes the
        // animation run on the grid's first layout pass inside the dialog.
        runAnimation(elecBillGrid, 0);
        for (int i = 0; i < elecBillGrid.getChildCount(); i++) {
            // The cast requires every child of this grid to be a CardView.
            final CardView cardView = (CardView) elecBillGrid.getChildAt(i);
            final int finalI = i;
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CircularAnim.fullActivity(getActivity(), cardView)
                            .go(new CircularAnim.OnAnimationEndListener() {
                                @Override
                                public void onAnimationEnd() {

                                    // The card index is used directly as the getter's argument, so
                                    // the dialog layout's card order and the getter's mapping must
                                    // agree.
                                    startWebActivity(links.getElecBillLink(finalI));

                                }
                            });
                }
            });
        }
        // show() both creates and displays the dialog; the builder is not kept, so each call
        // builds a new dialog.
        builder.show();
    }

    /**
     * Every web destination in this fragment goes through here; the URL travels as a string extra
     * under the key "link", which WebActivity has to read with the same key.
     */
    public final void startWebActivity(String link) {
        Intent intent = new Intent(getActivity(), WebActivity.class);
        intent.putExtra("link", link);
        startActivity(intent);
    }


    /**
     * Same pattern as the electricity bill dialog, using the vehicle verification layout, with
     * each card index passed to getVehVeriLink.
     */
    public final void showVehicleVerificationDialog() {

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_vehicle_verification, null);
        builder.setView(view);

        GridLayout vehVeriGrid = view.findViewById(R.id.vehVeriGrid);
        runAnimation(vehVeriGrid, 0);
        for (int i = 0; i < vehVeriGrid.getChildCount(); i++) {
            final CardView cardView = (CardView) vehVeriGrid.getChildAt(i);
            final int finalI = i;
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CircularAnim.fullActivity(getActivity(), cardView)
                            .go(new CircularAnim.OnAnimationEndListener() {
                                @Override
                                public void onAnimationEnd() {

                                    // The index of the tapped card in vehVeriGrid selects the
                                    // link.
                                    startWebActivity(links.getVehVeriLink(finalI));

                                }
                            });
                }
            });
        }
        builder.show();
    }


    /**
     * Same card-index-to-link pattern, with the driving license layout and getDrivLicLink.
     */
    public final void showDrivingLicDialog() {

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_driving_license, null);
        builder.setView(view);

        GridLayout drivingLicenseGrid = view.findViewById(R.id.drivingLicenseGrid);
        runAnimation(drivingLicenseGrid, 0);
        for (int i = 0; i < drivingLicenseGrid.getChildCount(); i++) {
            final CardView cardView = (CardView) drivingLicenseGrid.getChildAt(i);
            final int finalI = i;
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CircularAnim.fullActivity(getActivity(), cardView)
                            .go(new CircularAnim.OnAnimationEndListener() {
                                @Override
                                public void onAnimationEnd() {

                                    // The index of the tapped card in drivingLicenseGrid selects
                                    // the link.
                                    startWebActivity(links.getDrivLicLink(finalI));

                                }
                            });
                }
            });
        }
        builder.show();
    }


    /**
     * Reached directly from the main grid with no ad gate; each card index is passed to
     * getCourierTrackingLink.
     */
    public final void showCourierTrackingDialog() {

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_courier_tracking, null);
        builder.setView(view);

        GridLayout courierTrackingGrid = view.findViewById(R.id.courierTrackingGrid);
        runAnimation(courierTrackingGrid, 0);
        for (int i = 0; i < courierTrackingGrid.getChildCount(); i++) {
            final CardView cardView = (CardView) courierTrackingGrid.getChildAt(i);
            final int finalI = i;
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CircularAnim.fullActivity(getActivity(), cardView)
                            .go(new CircularAnim.OnAnimationEndListener() {
                                @Override
                                public void onAnimationEnd() {

                                    // The index of the tapped card in courierTrackingGrid selects
                                    // the link.
                                    startWebActivity(links.getCourierTrackingLink(finalI));

                                }
                            });
                }
            });
        }
        builder.show();
    }

    /**
     * Reached directly from the main grid; each card index is passed to getOnlineFirLink.
     */
    public final void showOnlineFirDialog() {

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_online_fir, null);
        builder.setView(view);

        GridLayout onlineFirGrid = view.findViewById(R.id.onlineFirGrid);
        runAnimation(onlineFirGrid, 0);
        for (int i = 0; i < onlineFirGrid.getChildCount(); i++) {
            final CardView cardView = (CardView) onlineFirGrid.getChildAt(i);
            final int finalI = i;
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CircularAnim.fullActivity(getActivity(), cardView)
                            .go(new CircularAnim.OnAnimationEndListener() {
                                @Override
                                public void onAnimationEnd() {

                                    // The index of the tapped card in onlineFirGrid selects the
                                    // link.
                                    startWebActivity(links.getOnlineFirLink(finalI));

                                }
                            });
                }
            });
        }
        builder.show();
    }


    /**
     * Reached only through showAfterAd(6); each card index is passed to getMpaLink.
     */
    public final void showMpaDialog() {

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_mpa, null);
        builder.setView(view);

        GridLayout mpaGrid = view.findViewById(R.id.mpaGrid);
        runAnimation(mpaGrid, 0);
        for (int i = 0; i < mpaGrid.getChildCount(); i++) {
            final CardView cardView = (CardView) mpaGrid.getChildAt(i);
            final int finalI = i;
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CircularAnim.fullActivity(getActivity(), cardView)
                            .go(new CircularAnim.OnAnimationEndListener() {
                                @Override
                                public void onAnimationEnd() {

                                    // The index of the tapped card in mpaGrid selects the link.
                                    startWebActivity(links.getMpaLink(finalI));

                                }
                            });
                }
            });
        }
        builder.show();
    }

    /**
     * Reached only through showAfterAd(5); each card index is passed to getLandRecordLink.
     */
    public final void showLandRecordDialog() {

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_land_record, null);
        builder.setView(view);

        GridLayout landRecordGrid = view.findViewById(R.id.landRecordGrid);
        runAnimation(landRecordGrid, 0);
        for (int i = 0; i < landRecordGrid.getChildCount(); i++) {
            final CardView cardView = (CardView) landRecordGrid.getChildAt(i);
            final int finalI = i;
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CircularAnim.fullActivity(getActivity(), cardView)
                            .go(new CircularAnim.OnAnimationEndListener() {
                                @Override
                                public void onAnimationEnd() {

                                    // The index of the tapped card in landRecordGrid selects the
                                    // link.
                                    startWebActivity(links.getLandRecordLink(finalI));

                                }
                            });
                }
            });
        }
        builder.show();
    }


    /**
     * Shows an input dialog whose send button passes the typed text as the body of an SMS to
     * sendTo. The hint is the please_enter string followed by a space and the hint argument; for
     * example, "CNIC" becomes that prefix plus " CNIC". The dialog stays open after sending, so
     * the user can send again.
     */
    public final void showSMSDialog(String title, final String hint, final String sendTo) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setIcon(R.drawable.sms_30px);
        builder.setTitle(title);
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_sms, null);
        builder.setView(view);

        final EditText editText = view.findViewById(R.id.etCode);
        // The same prefixed text is reused as the warning toast when the input is empty.
        editText.setHint(getString(R.string.please_enter) + " " + hint);

        Button button = view.findViewById(R.id.btnSend);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // isEmpty is true only for zero length, so input made only of spaces is still
                // sent.
                if (TextUtils.isEmpty(editText.getText().toString())) {
                    Toasty.warning(getActivity(), getString(R.string.please_enter) + " " + hint, Toast.LENGTH_SHORT).show();
                } else {
                    // The text is read again at click time, so whatever is in the field at that
                    // moment becomes the message body.
                    sendSms(editText.getText().toString(), sendTo);
                }
            }
        });

        builder.show();
    }

    /**
     * Opens the messaging app with num as the recipient and msg filled in, and the user still has
     * to confirm the send. This needs an app that handles sms: view intents; without one,
     * startActivity throws ActivityNotFoundException.
     */
    public void sendSms(String msg, String num) {
        Intent smsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:" + num));
        // "sms_body" is the extra that messaging apps read to fill in the message text.
        smsIntent.putExtra("sms_body", msg);
        startActivity(smsIntent);
    }


    /**
     * Sets a layout animation on the grid and runs it on the next layout pass: 0 selects fall-down
     * and any other value selects slide-from-down.
     */
    public final void runAnimation(GridLayout mainGrid, int value) {

        // The context is taken from the grid, so this works the same for the fragment's grid and
        // for grids inflated into dialogs.
        Context context = mainGrid.getContext();
        LayoutAnimationController controller;
        if (value == 0) {
            controller = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_fall_down);
        } else {
            controller = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_slide_from_down);
        }
        mainGrid.setLayoutAnimation(controller);
        // Without scheduling, the controller would only be stored on the grid and would not play
        // for the current layout.
        mainGrid.scheduleLayoutAnimation();


    }

    // Ads
    public void loadAd() {
        // Each request is new and empty; the outcome is reported to whatever listener is attached
        // to the ad when loading finishes.
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Attaches the listener that opens the screen for dialogId once the shown ad closes.
     */
    public final void initAndLoadInterstitialAds(final int dialogId) {
        // Replaces any earlier listener, so only the dialogId passed in the latest call is opened.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // Ids 1 to 10 are forwarded unchanged to showAfterAd; any other id opens nothing.
                switch (dialogId) {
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
                // Requests a new ad after the failure so that a later gated tap might find one
                // loaded.
                loadAd();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();

                // Ids 1 to 10 are forwarded unchanged, in the same way as in the failure branch.
                switch (dialogId) {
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
                // The ad that was just shown cannot be shown again, so a new one is loaded for the
                // next gated tap.
                loadAd();
            }
        });

    }

    /**
     * Gates a screen behind the interstitial. If an ad is loaded it is shown and the screen opens
     * only after the ad closes. If none is loaded the screen opens at once and a new ad
     * is requested for the next tap.
     */
    public final void showInterstitial(final int dialogId) {
        // An ad that was requested but has not finished loading counts as not loaded, so the tap
        // then takes the no-ad branch.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            // The listener is attached after show(); onAdClosed arrives only once the user
            // dismisses the ad, by which point the listener is in place.
            initAndLoadInterstitialAds(dialogId);
        } else {

            // No ad is ready: the screen opens at once, using the same id mapping as after an ad.
            switch (dialogId) {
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
            // Requests an ad for the next gated tap; this load reports to whatever listener is
            // currently attached to the ad.
            loadAd();
        }
    }


    /**
     * Maps a gate id to its destination: 1, 2, 3, 5 and 6 open link dialogs, 4, 7, 8 and 10 open
     * single links, and 9 opens an SMS dialog; any other id does nothing. For example, card 32
     * calls showInterstitial(9), which ends here with an SMS dialog that sends the typed CNIC to
     * "9988".
     */
    public void showAfterAd(int dialogID) {
        switch (dialogID) {

            case 1:
                showElecBillDialog();
                break;
            case 2:
                showVehicleVerificationDialog();
                break;
            case 3:
                showDrivingLicDialog();
                break;
            case 4:
                // Opens a single link, with no sub-dialog.
                startWebActivity(links.passportDetailLink);
                break;
            case 5:
                showLandRecordDialog();
                break;
            case 6:
                showMpaDialog();
                break;
            case 7:
                startWebActivity(links.domicileInfoLink);
                break;
            case 8:
                startWebActivity(links.postalCodeLink);
                break;
            case 9:
                // Reached only through the ad gate, unlike the SMS cards, which call showSMSDialog
                // directly.
                showSMSDialog(getString(R.string.passport_tracking_via_sms), getString(R.string.cnic), "9988");
                break;
            case 10:
                startWebActivity(links.pmHealthLink);
                break;
        }

    }
}
