/*
 * Shows a splash screen that reveals six landmark images and then an icon one after another, each
 * with a bounce animation. Each animation's end callback makes the next view visible and animates
 * it, so the views appear in a fixed order. After the icon's animation it shows an interstitial ad
 * if one has loaded, then opens the language or privacy screen depending on a stored privacy flag.
 * The one ad object is shared by loading, showing and the ad listener, which reloads after each
 * use. The advertising ID is read on a background thread and only logged.
 */
package com.alrirex.epakistanpro.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.transition.TransitionManager;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.alrirex.epakistanpro.Helpers.MyBounceInterpolator;
import com.alrirex.epakistanpro.Helpers.PrivacyPref;
import com.alrirex.epakistanpro.R;

import java.io.IOException;

public class SplashActivity extends Activity {
    /**
     * Set from getName, so it holds the fully qualified class name.
     */
    public static final String TAG = SplashActivity.class.getName();

    public RelativeLayout rootLay;

    public ImageView ivBadshahi;
    public ImageView ivMazareQuaid;
    public ImageView ivShakarparian;
    public ImageView ivMinarePakistan;
    public ImageView ivFaisalMasjid;
    public ImageView ivMultanMazar;
    public ImageView ivIcon;

    public PrivacyPref pref;

    /**
     * Created in onCreate before the first loadAd, which uses it without a null check; replaced
     * listeners on this one object decide what happens after each ad.
     */
    public InterstitialAd mInterstitialAd;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Initializes the ads SDK before the first ad request is built below.
        MobileAds.initialize(this);

        // Reading the advertising ID blocks on Google Play services, so it runs on its own thread;
        // the ID is only written to the log and nothing else uses it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.e("onCreate: TestId", "" + AdvertisingIdClient.getAdvertisingIdInfo(SplashActivity.this).getId());
                } catch (IOException e) {
                    e.printStackTrace();
                    // Logs the cause rather than the exception itself, so the log may carry no
                    // throwable when the cause is null; the stack trace above still prints.
                    Log.e(TAG, "run: IOException", e.getCause());
                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                    Log.e(TAG, "run: GooglePlayServicesNotAvailableException", e.getCause());
                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                    Log.e(TAG, "run: GooglePlayServicesRepairableException", e.getCause());
                }
            }
        }).start();

        mInterstitialAd = new InterstitialAd(this);
        // The ad unit ID must be set before loadAd issues a request for this object.
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        loadAd();

        // Read only in navigateNext, which runs after the whole animation chain, so it is always
        // assigned by then.
        pref = new PrivacyPref(this);

        rootLay = findViewById(R.id.rootLay);
        ivIcon = findViewById(R.id.ivIcon);
        ivBadshahi = findViewById(R.id.ivBadshahi);
        ivMazareQuaid = findViewById(R.id.ivMazareQuaid);
        ivShakarparian = findViewById(R.id.ivShakarparian);
        ivMinarePakistan = findViewById(R.id.ivMinarePakistan);
        ivFaisalMasjid = findViewById(R.id.ivFaisalMasjid);
        ivMultanMazar = findViewById(R.id.ivMultanMazar);


        // Starts the transition before the visibility change below, so the layout change is
        // animated instead of applied at once.
        startTransition();
        ivBadshahi.setVisibility(View.VISIBLE);
        animateBadshahi(ivBadshahi);
    }

    /**
     * The framework transition API exists from KitKat on; on older devices the visibility changes
     * simply take effect with no transition.
     */
    public void startTransition() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            TransitionManager.beginDelayedTransition(rootLay);
        }
    }

    /**
     * First link of the chain: Badshahi, Minare Pakistan, Mazare Quaid, Shakarparian, Faisal
     * Masjid, Multan Mazar, then the icon. Each step loads the same bounce animation and
     * interpolator settings and differs only in which view it reveals when it ends.
     */
    public void animateBadshahi(View view) {
        Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.bounce_new);

        // The same two interpolator arguments are used for every step, so all views bounce alike.
        MyBounceInterpolator interpolator = new MyBounceInterpolator(0.2, 20);
        myAnim.setInterpolator(interpolator);
        myAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                startTransition();
                ivMinarePakistan.setVisibility(View.VISIBLE);
                animateMinarePakistan(ivMinarePakistan);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        view.startAnimation(myAnim);
    }

    public void animateMinarePakistan(View view) {
        Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.bounce_new);

        MyBounceInterpolator interpolator = new MyBounceInterpolator(0.2, 20);
        myAnim.setInterpolator(interpolator);
        myAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                startTransition();
                ivMazareQuaid.setVisibility(View.VISIBLE);
                animateMazareQuaid(ivMazareQuaid);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        view.startAnimation(myAnim);
    }

    public void animateMazareQuaid(View view) {
        Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.bounce_new);

        MyBounceInterpolator interpolator = new MyBounceInterpolator(0.2, 20);
        myAnim.setInterpolator(interpolator);
        myAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                startTransition();
                ivShakarparian.setVisibility(View.VISIBLE);
                animateShakarparian(ivShakarparian);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(myAnim);
    }

    public void animateShakarparian(View view) {
        Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.bounce_new);

        MyBounceInterpolator interpolator = new MyBounceInterpolator(0.2, 20);
        myAnim.setInterpolator(interpolator);
        myAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                startTransition();
                ivFaisalMasjid.setVisibility(View.VISIBLE);
                animateFaisalMasjid(ivFaisalMasjid);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(myAnim);
    }

    public void animateFaisalMasjid(View view) {
        Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.bounce_new);

        MyBounceInterpolator interpolator = new MyBounceInterpolator(0.2, 20);
        myAnim.setInterpolator(interpolator);
        myAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                startTransition();
                ivMultanMazar.setVisibility(View.VISIBLE);
                animateMultanMazar(ivMultanMazar);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(myAnim);
    }

    public void animateMultanMazar(View view) {
        Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.bounce_new);

        MyBounceInterpolator interpolator = new MyBounceInterpolator(0.2, 20);
        myAnim.setInterpolator(interpolator);
        myAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                startTransition();
                ivIcon.setVisibility(View.VISIBLE);
                animateWhiteLogo(ivIcon);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(myAnim);
    }

    /**
     * Last link: instead of revealing another view, its end starts the ad step with type 1, the
     * only type that leads on to the next screen.
     */
    public void animateWhiteLogo(View view) {
        Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.bounce_new);

        MyBounceInterpolator interpolator = new MyBounceInterpolator(0.2, 20);
        myAnim.setInterpolator(interpolator);
        myAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                showInterstitial(1);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(myAnim);
    }

    /**
     * finish() only marks the activity to close, so starting the next activity afterwards still
     * works; the splash screen is gone from the back stack either way.
     */
    public final void navigateNext() {
        finish();
        // A true flag means the privacy step is done and the language screen opens; otherwise the
        // privacy screen opens first.
        if (pref.isPrivacy()) {
            Intent intent = new Intent(this, LanguageActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            finish();
            Intent intent = new Intent(this, PrivacyActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /**
     * Each call builds a fresh request; loading is asynchronous and its result goes to whatever
     * listener is attached at that moment.
     */
    public void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Attached right after show() in showInterstitial; ad callbacks arrive later, so the close is
     * still caught. The listener keeps adType so the right follow-up runs when the ad ends.
     */
    public final void initAndLoadInterstitialAds(final int adType) {
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Types 1 to 6 are passed on unchanged and any other value skips the follow-up;
                // since showAfterAd acts only on 1, a type of 3, for example, just reloads.
                switch (adType) {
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
                }
                // The next show attaches its own listener, so a failed reload runs no follow-up.
                mInterstitialAd.setAdListener(new AdListener() {});
                // Starts loading the next ad so a later showInterstitial can find isLoaded true.
                loadAd();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                switch (adType) {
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
                }
                loadAd();
            }
        });
    }

    public final void showInterstitial(int adType) {
        // False while a load is still pending or after it failed; in that case the code does not
        // wait. For example, if the animations finish before the ad arrives, type 1 navigates at
        // once.
        if (mInterstitialAd.isLoaded()) {
            // The follow-up for a shown ad runs only when it closes or fails, through the listener
            // attached next, not here.
            mInterstitialAd.show();
            initAndLoadInterstitialAds(adType);
        } else {
            switch (adType) {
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
            }
            // Requests a new ad even though the type 1 path has already called finish on this
            // activity.
            loadAd();
        }
    }

    /**
     * Only type 1 has an action, going to the next screen; types 2 to 6 are accepted but do
     * nothing.
     */
    public void showAfterAd(int adType) {
        if (adType == 1) {
            navigateNext();
        }
    }
}
