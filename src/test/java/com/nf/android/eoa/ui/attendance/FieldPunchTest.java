/*
 * Makes a field punch away from every rule place: the out tab first shows the known place nearest
 * the fake fix, the employee replaces it through the map screen and its search screen, and the
 * punch is saved to the fake server with that place. Each screen is built from the intent the
 * previous one started, and results are handed back by hand with receiveResult in the order the
 * screens close. The static fake places and fix are cleared after the test.
 */
package com.nf.android.eoa.ui.attendance;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.nf.android.eoa.AppTestCase;
import com.nf.android.eoa.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import server.EoaStore;

import static com.nf.android.eoa.ui.main.MainScreenTest.position;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A field punch: the place found at the fix, another place picked by search, saved and shown in the day's records. */
public class FieldPunchTest extends AppTestCase {

    /**
     * Builds a fake search result with name, address and coordinates for PoiSearch's known places.
     */
    private static PoiInfo place(String name, String address, double lat, double lng) {
        PoiInfo place = new PoiInfo();
        place.setName(name);
        place.setAddress(address);
        place.setLocation(new LatLng(lat, lng));
        return place;
    }

    @After
    public void forgetPlaces() {
        LocationClient.clearDeviceLocation();
        PoiSearch.setKnownPlaces(Collections.emptyList());
    }

    @Test
    public void aPlacePickedBySearchIsSavedAndListedInTheDaysRecords() {
        // With no @Before here, the test grants location through ClockInTest's setup itself and
        // seeds the all-days rule.
        new ClockInTest().deviceCanLocate();
        ClockInTest.rule(server.store(), "23:59", "23:59");
        // Both places lie near the OUT fix; the café is 0.0003 and 0.0002 degrees away against the
        // library's 0.0010 and 0.0005, so it is the nearest.
        PoiSearch.setKnownPlaces(Arrays.asList(
                place("科学城咖啡馆", "广州市黄埔区科学大道1号", 23.2003, 113.4002),
                place("科学城图书馆", "广州市黄埔区科学大道9号", 23.2010, 113.4005)));
        LocationClient.setDeviceLocation(ClockInTest.OUT_LAT, ClockInTest.OUT_LNG, 30);

        ToAttenanceActivity screen = ClockInTest.openAttendance("13800000001", "a123456!");
        waitFor(() -> ClockInTest.text(ClockInTest.daily(screen), R.id.title).length() > 0);
        // fixed_signup_tv switches to the out tab, whose fragment is added under its class name as
        // tag.
        screen.findViewById(R.id.fixed_signup_tv).performClick();
        waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag(OutAttendanceFragment.class.getName()) != null);
        View out = screen.getSupportFragmentManager().findFragmentByTag(OutAttendanceFragment.class.getName()).getView();
        waitFor(() -> "科学城咖啡馆".equals(ClockInTest.text(out, R.id.place_name))); // the nearest place to the fix
        // The type counts the day's field punches: the first before any is saved, the second after
        // one.
        assertEquals("第1次外出", ClockInTest.text(out, R.id.type));

        out.findViewById(R.id.location).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        AddAttendanceLocationDetailActivity places = Robolectric.buildActivity(AddAttendanceLocationDetailActivity.class, pick.intent).setup().get();
        waitFor(() -> position(places.listView, "科学城图书馆") >= 0);
        // The search screen filters the known places by the typed text; clicking a result finishes
        // it with that place as its result.
        places.findViewById(R.id.search_button).performClick();
        ShadowActivity.IntentForResult find = shadowOf(places).getNextStartedActivityForResult();
        AttendanceLocSearchActivity search = Robolectric.buildActivity(AttendanceLocSearchActivity.class, find.intent).setup().get();
        AttendanceRecordTest.find(search.searchToolBar, EditText.class).setText("图书馆");
        waitFor(() -> position(search.listView, "科学城图书馆") >= 0);
        search.listView.getAdapter().getView(position(search.listView, "科学城图书馆"), null, search.listView).performClick();
        assertTrue(search.isFinishing());
        // Results go back innermost first: search to map screen, then, after 确定, map screen to the
        // attendance screen.
        shadowOf(places).receiveResult(find.intent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        places.titleBar.getRightTextView().performClick(); // 确定
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(places).getResultIntent());
        assertEquals("科学城图书馆", ClockInTest.text(out, R.id.place_name));

        out.findViewById(R.id.clock).performClick();
        waitFor(() -> "第2次外出".equals(ClockInTest.text(out, R.id.type)));
        assertEquals("外出打卡成功", ShadowToast.getTextOfLatestToast());
        EoaStore.Punch saved = server.store().todayPunch("u1", "c1");
        assertEquals(2, saved.workType);
        // The stored address joins the place name and its address with the @*@*@ separator.
        assertEquals("科学城图书馆@*@*@广州市黄埔区科学大道9号", saved.address);

        // cancel_tv opens a popup whose record item starts the day's records, which must list the
        // saved address.
        screen.findViewById(R.id.cancel_tv).performClick();
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.record).performClick();
        AttendanceRecordActivity record = Robolectric.buildActivity(AttendanceRecordActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        waitFor(() -> position(record.listView, "广州市黄埔区科学大道9号") >= 0);
    }
}
