/*
 * Shows the activity_add_teacher layout and nothing more, with no fields, listeners or saving
 * logic.
 */
package com.alrirex.epakistanpro.Activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.alrirex.epakistanpro.R;

public class AddTeacherActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_teacher);
    }
}
