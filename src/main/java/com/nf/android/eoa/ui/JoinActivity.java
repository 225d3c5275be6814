/*
 * Hosts the join-company screen. It reads flag and barcodeResult from the launching intent and
 * passes them as arguments to a JoinFragment placed in register_container under the tag
 * "JoinFragment". When flag is 1003, it later routes successful activity results back to that
 * fragment.
 */
package com.nf.android.eoa.ui;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.MotionEvent;

import com.nf.android.eoa.R;

/**
 * 加入企业
 */
public class JoinActivity extends BaseActivity {
    private int flag;
    private String barcodeResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_activity);
        setTitle(getString(R.string.register));
        // A missing extra gives 0, so only intents that carry flag 1003 get the result forwarding
        // below.
        flag = getIntent().getIntExtra("flag", 0);
        barcodeResult = getIntent().getStringExtra("barcodeResult");
        Bundle bundle = new Bundle();
        bundle.putInt("flag", flag);
        bundle.putString("barcodeResult", barcodeResult);
        // The tag must match the one looked up in onActivityResult, and replace keeps a single
        // fragment in the container.
        getSupportFragmentManager().beginTransaction().replace(R.id.register_container,
                Fragment.instantiate(getApplicationContext(), JoinFragment.class.getName(), bundle),
                "JoinFragment").commit();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch is marked consumed through BaseActivity's setConsumed before normal
        // dispatch.
        setConsumed(true);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are dropped unless the activity was launched with flag 1003 and the result is
        // RESULT_OK.
        if (flag == 1003 && resultCode == RESULT_OK) {
            Fragment joinFragment = getSupportFragmentManager().findFragmentByTag("JoinFragment");
            if (joinFragment != null) {
                joinFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
