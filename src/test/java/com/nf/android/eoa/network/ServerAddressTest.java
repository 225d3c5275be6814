/*
 * Drives the login screen's server-address setting and checks what a request builder picks up
 * afterwards. openSettings opens the setting screen from the login screen's icon, choose picks a
 * configuration type in the dialog behind the list's second row, and the test then presses the
 * submit button in row 5. builtBaseUrl creates a fresh RequestManager.Builder, so it reads
 * whatever address the submit saved. Choice 0 ends in the built-in URLConstant.BASE_URL, and
 * choice 1 ends in the address typed into rows 2 and 3.
 */
package com.nf.android.eoa.network;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.nf.android.eoa.AppTestCase;
import com.nf.android.eoa.R;
import com.nf.android.eoa.protocol.request.URLConstant;
import com.nf.android.eoa.ui.LoginActivity;
import com.nf.android.eoa.ui.ServerIPConfigActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login screen's setting icon: the server address saved there is what requests are built with. */
public class ServerAddressTest extends AppTestCase {

    /**
     * Clicks the login screen's setting icon and reads the Intent it started from the shadow. The
     * setting screen is then built with that same Intent, so any extras the login screen put in
     * reach it. The screen is made visible so the list lays out its rows, and getChildAt in the
     * helpers below can return them.
     */
    private ServerIPConfigActivity openSettings() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.iv_server_ip_setting).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(ServerIPConfigActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ServerIPConfigActivity.class, intent).setup().visible().get();
    }

    /**
     * Row 1 opens the type dialog, and the dialog is taken as the latest one shown. populateItems
     * makes the dialog's list create its row views, without which getChildAt(configType) has
     * nothing to click. Position and id are both configType, so 0 clicks the first choice and 1
     * the second. Idling the main looper runs the work the click posted, so the screen's rows
     * reflect the choice before the caller touches them.
     */
    private void choose(ServerIPConfigActivity settings, int configType) {
        ListView list = settings.findViewById(R.id.list_view);
        list.performItemClick(list.getChildAt(1), 1, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView choices = dialog.findViewById(2131296757);
        shadowOf(choices).populateItems();
        choices.performItemClick(choices.getChildAt(configType), configType, configType);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Returns the builder's baseUrl field after build has run against the application, which is
     * the value requests would be created with.
     */
    private String builtBaseUrl() {
        RequestManager.Builder builder = new RequestManager.Builder();
        builder.build(RuntimeEnvironment.getApplication());
        return builder.baseUrl;
    }

    @Test
    public void savedAddressIsWhatRequestsAreBuiltWith() {
        // Round one keeps the default type, submits and expects the screen to close and the
        // built-in address to be used.
        ServerIPConfigActivity settings = openSettings();
        choose(settings, 0);
        ListView list = settings.findViewById(R.id.list_view);
        list.getChildAt(5).findViewById(R.id.bottom_submit).performClick();
        assertTrue(settings.isFinishing());
        assertEquals(URLConstant.BASE_URL, builtBaseUrl());

        // Round two opens a new setting screen, picks type 1 and fills both address rows with the
        // same value before submitting.
        settings = openSettings();
        choose(settings, 1);
        list = settings.findViewById(R.id.list_view);
        ((EditText) list.getChildAt(2).findViewById(R.id.item_right)).setText("http://127.0.0.1:1");
        ((EditText) list.getChildAt(3).findViewById(R.id.item_right)).setText("http://127.0.0.1:1");
        list.getChildAt(5).findViewById(R.id.bottom_submit).performClick();
        assertTrue(settings.isFinishing());
        // The typed address replaces the built-in one, which shows the saved setting outlives the
        // closed screen.
        assertEquals("http://127.0.0.1:1", builtBaseUrl());
    }
}
