/*
 * Covers a login where the user belongs to two companies and must pick one on the chooser screen.
 * choose() builds the chooser from the Intent the login started, finds the row whose name matches
 * and clicks it, then returns the next screen's Intent. The test then checks the pick landed
 * everywhere it is kept: the saved user info, the login-company preference and the server's
 * session for the token. choose() is public and static so other tests can reuse it after their own
 * login.
 */
package com.nf.android.eoa.ui;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nf.android.eoa.AppTestCase;
import com.nf.android.eoa.R;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.ui.main.MainActivity;
import com.nf.android.eoa.utils.PrefsUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.resources.ids.ViewIds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A user of two companies picks one after the password check and is logged into that one. */
public class ChooseCompanyTest extends AppTestCase {

    @Before
    public void grantPhoneState() {
        // Phone-state permission is granted before each test, so the login and chooser screens see
        // it granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /** Picks the company of that name on the chooser that the login opened; returns the next screen. */
    public static Intent choose(Intent choose, String company) {
        assertEquals(BusinessManChooseCompanyActivity.class.getName(), choose.getComponent().getClassName());
        BusinessManChooseCompanyActivity chooser = Robolectric.buildActivity(BusinessManChooseCompanyActivity.class, choose).setup().get();
        ListView list = chooser.findViewById(R.id.list_view);
        ListAdapter adapter = list.getAdapter();
        int picked = -1;
        // Each row view is built fresh from the adapter, and rows without a name view are skipped.
        // If several rows match, the last one wins, and −1 means none matched, which fails the
        // assertion with the company's name.
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            TextView name = row.findViewById(ViewIds.item_name);
            if (name != null && company.equals(name.getText().toString())) {
                picked = i;
            }
        }
        assertTrue(company + " is offered", picked >= 0);
        // Clicks a freshly built row with the adapter's own position and item id, as a touch on
        // that row would.
        list.performItemClick(adapter.getView(picked, null, list), picked, adapter.getItemId(picked));
        return nextScreen(chooser);
    }

    @Test
    public void userOfTwoCompaniesChoosesOneAndIsLoggedIntoIt() {
        // The password check leads to the chooser, and the second company picked there leads on to
        // the main screen.
        Intent main = choose(nextScreen(LoginTest.logIn("13800000003", "c123456!")), "北方示例人力资源有限公司");
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        UserInfoBean saved = PrefsUtil.getUserInfo();
        assertEquals("c2", saved.getCompany_id());
        assertEquals("北方示例人力资源有限公司", saved.getCompany_name());
        // The server's session for the saved token also points at c2, not just the local
        // preferences.
        assertEquals("c2", server.store().session(saved.getToken_id()).companyId);
        assertEquals("c2", PrefsUtil.getString("login_company_id", ""));
    }
}
