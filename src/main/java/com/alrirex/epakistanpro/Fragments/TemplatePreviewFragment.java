/*
 * Shows one story ad as a full-page preview. newInstance packs the StoryAd into the fragment
 * arguments, and onCreate reads it back into storyAd. onCreateView then picks one of fifteen story
 * layouts by the ad's style id, fills in the logo and text, and wires the three contact icons to
 * outside apps. onCreateView relies on storyAd already being set from the arguments, so the
 * fragment is meant to be built through newInstance.
 */
package com.alrirex.epakistanpro.Fragments;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alrirex.epakistanpro.Models.StoryAd;
import com.alrirex.epakistanpro.R;
import com.squareup.picasso.Picasso;

import java.net.URLEncoder;

public class TemplatePreviewFragment extends Fragment {

    public ImageView ivLogo, ivWhatsApp, ivFacebook, ivInstagram;
    public TextView tvBusinessName, tvDesc, tvTitle;
    public StoryAd storyAd;

    /**
     * Stores the ad as a Serializable under the "story" key, so it survives when the framework
     * re-creates the fragment. onCreate reads the same key, so the two strings must match.
     */
    public static TemplatePreviewFragment newInstance(StoryAd storyAd){

        TemplatePreviewFragment ft = new TemplatePreviewFragment();
        Bundle bd = new Bundle();
        bd.putSerializable("story",storyAd);
        ft.setArguments(bd);

        return ft;
    }

    /**
     * An empty public constructor lets the framework re-create the fragment. The ad always arrives
     * through the arguments, never through constructor parameters.
     */
    public TemplatePreviewFragment(){

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent only when the fragment was created without newInstance; storyAd
        // then stays null.
        if (getArguments() != null){
            this.storyAd = (StoryAd) getArguments().getSerializable("story");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view =  inflater.inflate(R.layout.fragment_template_preview, container, false);

        Log.e("styleId",""+storyAd.getStyleId());

        // Replace the default layout with the story template matching the style id
        if (storyAd.getStyleId().equals("1")){
            // For example, a style id of "7" skips the first six branches and inflates story_lay7.
            // An id outside "1" to "15", or a variant such as "07", matches no branch and keeps
            // the default preview layout inflated above.
            view = inflater.inflate(R.layout.story_lay1, container, false);
        }
        else if (storyAd.getStyleId().equals("2")) {
            view = inflater.inflate(R.layout.story_lay2, container, false);
        }
          else if (storyAd.getStyleId().equals("3")) {
            view = inflater.inflate(R.layout.story_lay3, container, false);
        }
        else if (storyAd.getStyleId().equals("4")) {
            view = inflater.inflate(R.layout.story_lay4, container, false);
        }
        else if (storyAd.getStyleId().equals("5")) {
            view = inflater.inflate(R.layout.story_lay5, container, false);
        }
        else if (storyAd.getStyleId().equals("6")) {
            view = inflater.inflate(R.layout.story_lay6, container, false);
        }
        else if (storyAd.getStyleId().equals("7")) {
            view = inflater.inflate(R.layout.story_lay7, container, false);
        }
        else if (storyAd.getStyleId().equals("8")) {
            view = inflater.inflate(R.layout.story_lay8, container, false);
        }
        else if (storyAd.getStyleId().equals("9")) {
            view = inflater.inflate(R.layout.story_lay9, container, false);
        }
        else if (storyAd.getStyleId().equals("10")) {
            view = inflater.inflate(R.layout.story_lay10, container, false);
        }
        else if (storyAd.getStyleId().equals("11")) {
            view = inflater.inflate(R.layout.story_lay11, container, false);
        }
        else if (storyAd.getStyleId().equals("12")) {
            view = inflater.inflate(R.layout.story_lay12, container, false);
        }
        else if (storyAd.getStyleId().equals("13")) {
            view = inflater.inflate(R.layout.story_lay13, container, false);
        }
        else if (storyAd.getStyleId().equals("14")) {
            view = inflater.inflate(R.layout.story_lay14, container, false);
        }
        else if (storyAd.getStyleId().equals("15")) {
            view = inflater.inflate(R.layout.story_lay15, container, false);
        }

        // The same ids are looked up in whichever layout was chosen. Every story layout therefore
        // needs ivLogo, tvBusinessName, tvDesc, tvTitle and the three icon views, or these fields
        // come back null.
        ivLogo = view.findViewById(R.id.ivLogo);
        tvBusinessName = view.findViewById(R.id.tvBusinessName);
        tvDesc = view.findViewById(R.id.tvDesc);
        tvTitle = view.findViewById(R.id.tvTitle);

        ivWhatsApp = view.findViewById(R.id.ivWhatsApp);
        ivFacebook = view.findViewById(R.id.ivFacebook);
        ivInstagram = view.findViewById(R.id.ivInstagram);

    // Builds a click-to-chat link from the ad's WhatsApp number and a greeting that names the
    // business. The greeting is URL-encoded as UTF-8 so its spaces and commas survive in the query
    // string.
    ivWhatsApp.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            PackageManager pm = getContext().getPackageManager();
            Intent sendIntent = new Intent(Intent.ACTION_VIEW);

            try {
                String url = "https://api.whatsapp.com/send?phone="+storyAd.getWhatsAppNo() +"&text=" + URLEncoder.encode("Hi "+ storyAd.getBusinessName()  +", I just saw your story in Pakistan 360 app", "UTF-8");
                // setPackage limits the intent to the WhatsApp app. resolveActivity returns null
                // when that app is not installed, and then the tap does nothing.
                sendIntent.setPackage("com.whatsapp");
                sendIntent.setData(Uri.parse(url));
                if (sendIntent.resolveActivity(pm) != null) {
                    startActivity(sendIntent);
                }
            } catch (Exception e) {
                // An encoding or launch error is only printed, and the preview stays on screen.
                e.printStackTrace();
            }

        }
    });

    // Opens the ad's Facebook link in whichever app handles that URI, starting it in a new task.
    // Any error, such as no app handling the link, is caught and ignored, so the tap has no
    // effect.
    ivFacebook.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(storyAd.getFbLink()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }catch (Exception e){

            }
        }
    });

    // Works like the Facebook icon, but opens the ad's Instagram link.
    ivInstagram.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                Intent likeIng = new Intent(Intent.ACTION_VIEW, Uri.parse(storyAd.getInstaLink()));
                likeIng.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(likeIng);
            }catch (Exception e){

            }
        }
    });

        // Picasso loads the logo asynchronously and fills ivLogo when the image arrives, while the
        // three text fields are set at once.
        Picasso.get().load(storyAd.getLogo()).into(ivLogo);
        tvBusinessName.setText(storyAd.getBusinessName());
        tvDesc.setText(storyAd.getDescription());
        tvTitle.setText(storyAd.getTitle());

        return view;
    }
}
