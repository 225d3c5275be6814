/*
 * Activity with no UI: it starts MainActivity with the from_push extra set to true and finishes
 * itself at once.
 */
package com.nf.android.eoa.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.nf.android.eoa.ui.main.MainActivity;

public class BlankActivity extends Activity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("from_push",true);
        // CLEAR_TOP with SINGLE_TOP reuses a running MainActivity and removes the activities above
        // it, instead of stacking a new instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }
}
