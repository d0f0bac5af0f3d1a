/*
 * Collects the fields of a new ad listing and checks them when the user submits. One click handler
 * serves the submit button, both condition radio buttons and ten image slots, choosing the branch
 * by view id. Submit checks the text fields in a fixed order and marks only the first empty one
 * with an inline error.
 */
package com.alrirex.epakistanpro.Activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.alrirex.epakistanpro.R;

/**
 * Implementing the listener on the activity lets onCreate register this single handler on every
 * clickable view.
 */
public class PostAdActivity extends AppCompatActivity implements View.OnClickListener {

    public Button btnSubmit;
    public Spinner spinnerCategory;
    public EditText etCompanyName;
    public EditText etTitle;
    public EditText etDescription;
    public EditText etPrice;
    public EditText etCountry;
    public EditText etProvince;
    public EditText etCity;
    public RadioButton rbNew;
    public RadioButton rbUsed;

    public ImageView ivAd1;
    public ImageView ivAd2;
    public ImageView ivAd3;
    public ImageView ivAd4;
    public ImageView ivAd5;
    public ImageView ivAd6;
    public ImageView ivAd7;
    public ImageView ivAd8;
    public ImageView ivAd9;
    public ImageView ivAd10;

    public CheckBox cbShowPhone;

    /**
     * Holds "New" until a tap on the Used radio button changes it.
     */
    public String condition = "New";



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_ad);
  btnSubmit = findViewById(R.id.btnSubmit);
  spinnerCategory = findViewById(R.id.spinnerCategory);
  etCompanyName = findViewById(R.id.etCompanyName);
  rbNew = findViewById(R.id.rbNew);
  rbUsed = findViewById(R.id.rbUsed);

  etTitle = findViewById(R.id.etTitle);
  etDescription=findViewById(R.id.etDescription);
  etPrice = findViewById(R.id.etPrice);
  ivAd1 = findViewById(R.id.ivAd1);
  ivAd2 = findViewById(R.id.ivAd2);
  ivAd3 = findViewById(R.id.ivAd3);
  ivAd4 = findViewById(R.id.ivAd4);
  ivAd5 = findViewById(R.id.ivAd5);
  ivAd6 = findViewById(R.id.ivAd6);
  ivAd7 = findViewById(R.id.ivAd7);
  ivAd8 = findViewById(R.id.ivAd8);
  ivAd9 = findViewById(R.id.ivAd9);
  ivAd10 = findViewById(R.id.ivAd10);

  etCountry = findViewById(R.id.etCountry);
  etProvince = findViewById(R.id.etProvince);
  etCity= findViewById(R.id.etCity);

  cbShowPhone= findViewById(R.id.cbShowPhone);

// Every clickable view shares this activity as its listener, so onClick must tell them apart by
// id.
btnSubmit.setOnClickListener(this);
rbNew.setOnClickListener(this);
rbUsed.setOnClickListener(this);
ivAd1.setOnClickListener(this);
ivAd2.setOnClickListener(this);
ivAd3.setOnClickListener(this);
ivAd4.setOnClickListener(this);
ivAd5.setOnClickListener(this);
ivAd6.setOnClickListener(this);
ivAd7.setOnClickListener(this);
ivAd8.setOnClickListener(this);
ivAd9.setOnClickListener(this);
ivAd10.setOnClickListener(this);


    }

    @Override
    public void onClick(View view) {
        // Case labels need the R.id values to be compile-time constants, as they are in an
        // application module.
        switch (view.getId())
        {
            case R.id.btnSubmit:
            {
                // The else-if chain stops at the first empty field, so each click shows one error.
                // With title and price both empty, the first click flags the title; once the title
                // is filled, the next click flags the price. The spinner, checkbox and radio
                // buttons are not checked here.
                if (TextUtils.isEmpty(etCompanyName.getText().toString()))
                {
                    etCompanyName.setError("Enter company name");
                }
                else if (TextUtils.isEmpty(etTitle.getText().toString()))
                {
                    etTitle.setError("Enter title");
                }
                else if (TextUtils.isEmpty(etDescription.getText().toString()))
                {
                    etDescription.setError("Enter description");
                }
                else if (TextUtils.isEmpty(etPrice.getText().toString()))
                {
                    etPrice.setError("Enter price");
                }

                else if (TextUtils.isEmpty(etCountry.getText().toString()))
                {
                    etCountry.setError("Enter country");
                }else if (TextUtils.isEmpty(etProvince.getText().toString()))
                {
                    etProvince.setError("Enter province");
                }
                else if (TextUtils.isEmpty(etCity.getText().toString()))
                {
                    etCity.setError("Enter city");
                }
            }
            break;
            case R.id.ivAd1:
            {

            }
            break;

            case R.id.ivAd2:
            {

            }
            break;
            case R.id.ivAd3:
            {

            }
            break;
            case R.id.ivAd4:
            {

            }
            break;
            case R.id.ivAd5:
            {

            }
            break;
            case R.id.ivAd6:
            {

            }
            break;
            case R.id.ivAd7:
            {

            }
            break;
            case R.id.ivAd8:
            {

            }
            break;
            case R.id.ivAd9:
            {

            }
            break;
            case R.id.ivAd10:
            {

            }
            break;
            case R.id.rbNew:
            {
                // Tapping a RadioButton checks it, so condition follows whichever of the two was
                // tapped last.
                if(rbNew.isChecked())
                {
                    condition = "New";
                }
            }
            break;
            case R.id.rbUsed:
            {
                if(rbUsed.isChecked())
                {
                    condition = "Used";
                }
            }
            break;
        }
    }
}
