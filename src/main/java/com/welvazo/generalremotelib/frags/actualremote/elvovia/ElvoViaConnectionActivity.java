/*
 * Shows the connection screen by setting its layout once the standard activity creation step has
 * run.
 */
package com.welvazo.generalremotelib.frags.actualremote.elvovia;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import layouts.LayoutIds;

public final class ElvoViaConnectionActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.activityElvoViaConnection);
    }
}
