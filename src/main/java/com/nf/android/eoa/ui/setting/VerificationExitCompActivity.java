/*
 * Screen for leaving the company. It places a VerificationMobileFragment in its container and
 * marks every touch event as consumed before normal dispatch.
 */
package com.nf.android.eoa.ui.setting;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.MotionEvent;

import com.nf.android.eoa.R;
import com.nf.android.eoa.ui.BaseActivity;
import com.nf.android.eoa.ui.VerificationMobileFragment;

public class VerificationExitCompActivity extends BaseActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verification_exit_comp_activity);
        setTitle(getString(R.string.exit_company));
        
        getSupportFragmentManager().beginTransaction()
            .replace(R.id.verification_exit_comp_container, 
                    Fragment.instantiate(this, VerificationMobileFragment.class.getName(), null))
            .commit();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        // Runs for every touch event, before any view sees it, and the event still goes through
        // normal dispatch.
        setConsumed(true);
        return super.dispatchTouchEvent(ev);
    }
}
