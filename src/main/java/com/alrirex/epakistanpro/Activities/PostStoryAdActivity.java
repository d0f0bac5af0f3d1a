/*
 * Builds a story ad for the business passed as the "Business" extra and writes it under
 * StoryBasedAd/<push key>. The template dropdown lists fifteen entries. Choosing one sets styleId
 * and replaces the preview fragment with a StoryAd built from the fields as they are at that
 * moment. Post checks the title, the description and the template, in that order. Then postStory
 * reuses buildStory, adds ids, owner details and the poster's uid, marks the story live and closes
 * the screen on success.
 */
package com.alrirex.epakistanpro.Activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.alrirex.epakistanpro.Fragments.TemplatePreviewFragment;
import com.alrirex.epakistanpro.Models.FoodParcelBusiness;
import com.alrirex.epakistanpro.Models.StoryAd;
import com.alrirex.epakistanpro.R;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;

/**
 * Posts a story for a business ("Business") under StoryBasedAd, in one of fifteen templates
 * previewed as it is chosen.
 */
public class PostStoryAdActivity extends AppCompatActivity {

    /**
     * Supplies the logo, name, ids and owner email copied into every story.
     */
    public FoodParcelBusiness business;
    public EditText etTitle, etDescription, etWhatsApp, etFacebook, etInstagram;
    public AutoCompleteTextView spinnerTemplate;
    public Button btnPost;
    /**
     * Template number as a string, "1" to "15". It is null until a template is chosen, and posting
     * is blocked while it is null.
     */
    public String styleId;
    public ProgressDialog progressDialog;
    /**
     * Set in postStory to a newly pushed node, so each post gets a fresh key.
     */
    public DatabaseReference storyDatabase;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_story_ad);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            business = (FoodParcelBusiness) bundle.getSerializable("Business");
        }
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        etTitle = findViewById(R.id.etTitle);
        etDescription = findViewById(R.id.etDescription);
        etWhatsApp = findViewById(R.id.etWhatsApp);
        etFacebook = findViewById(R.id.etFacebook);
        etInstagram = findViewById(R.id.etInstagram);
        spinnerTemplate = findViewById(R.id.spinnerTemplate);
        btnPost = findViewById(R.id.btnPost);

        ArrayList<String> templates = new ArrayList<>();
        // The labels run from Template 1 to Template 15, so list position 0 maps to style "1".
        for (int i = 1; i <= 15; i++) {
            templates.add("Template " + i);
        }
        spinnerTemplate.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, templates));
        spinnerTemplate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position is zero-based; e.g. tapping the third item (position 2) gives styleId
                // "3".
                styleId = (position + 1) + "";
                // The fragment gets a StoryAd built from the fields at this moment. Later typing
                // does not change that object until a template is picked again.
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.templateContainer, TemplatePreviewFragment.newInstance(buildStory()))
                        .commit();
            }
        });

        btnPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first failing check is reported for each tap.
                if (TextUtils.isEmpty(etTitle.getText().toString())) {
                    etTitle.setError("Enter title");
                } else if (TextUtils.isEmpty(etDescription.getText().toString())) {
                    etDescription.setError("Enter description");
                } else if (styleId == null) {
                    Toasty.error(PostStoryAdActivity.this, "Select a template").show();
                } else {
                    postStory();
                }
            }
        });
    }

    /**
     * An empty optional field is stored as the literal "no" rather than an empty string; e.g. a
     * blank WhatsApp field gives "no".
     */
    public final String textOrNo(EditText field) {
        return TextUtils.isEmpty(field.getText().toString()) ? "no" : field.getText().toString();
    }

    /**
     * The preview and postStory both call this, so they carry the same content. It fills only the
     * visible fields and the business branding, and leaves ids and status to postStory.
     */
    public final StoryAd buildStory() {
        StoryAd story = new StoryAd();
        story.setTitle(etTitle.getText().toString());
        story.setDescription(etDescription.getText().toString());
        story.setWhatsAppNo(textOrNo(etWhatsApp));
        story.setFbLink(textOrNo(etFacebook));
        story.setInstaLink(textOrNo(etInstagram));
        story.setStyleId(styleId);
        story.setLogo(business.getBusinessLogo());
        story.setBusinessName(business.getBusinessName());
        return story;
    }

    public void postStory() {
        // push() makes the key on the client, so it can be saved as adId inside the record before
        // the write.
        storyDatabase = FirebaseDatabase.getInstance().getReference("StoryBasedAd").push();
        progressDialog.setTitle("Please wait!");
        progressDialog.setMessage("Posting story...");
        progressDialog.show();

        StoryAd story = buildStory();
        story.setAdId(storyDatabase.getKey());
        story.setBusinessId(business.getBusinessId());
        story.setOwnerId(business.getOwnerId());
        story.setOwnerEmail(business.getOwnerEmail());
        // The poster's uid comes from the current auth session and is stored apart from the
        // business owner's id.
        story.setPostedBy(FirebaseAuth.getInstance().getUid());
        story.setIsLive("yes");

        // onComplete runs on both success and failure, so the dialog is always dismissed. The
        // failure listener adds the error message.
        storyDatabase.setValue(story).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                progressDialog.dismiss();
                if (task.isSuccessful()) {
                    Toasty.success(PostStoryAdActivity.this, "Story posted", Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Toasty.error(PostStoryAdActivity.this, "Something went wrong\n" + e.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }
}
