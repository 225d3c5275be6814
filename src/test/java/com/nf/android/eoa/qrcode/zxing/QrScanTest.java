/*
 * Tests the scan flow end to end by feeding the camera a frame drawn from a real QR code. scan()
 * logs in, registers a back camera, opens the capture screen from the main screen's title button
 * and announces the preview surface, so a camera gets opened. It then pushes one synthetic frame
 * through the preview callback, waits for the capture screen to finish and hands its result back
 * to the main screen. Each test then checks which screen the main screen starts next, or which
 * toast it shows. frame() builds that frame as a luminance plane in which the code is turned a
 * quarter turn.
 */
package com.nf.android.eoa.qrcode.zxing;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.nf.android.eoa.AppTestCase;
import com.nf.android.eoa.R;
import com.nf.android.eoa.protocol.response.FindCompanyListRespone;
import com.nf.android.eoa.ui.business.apphr.CompanyInfo;
import com.nf.android.eoa.ui.business.apphr.EntryCompanyListAtivity;
import com.nf.android.eoa.ui.business.BusinessTest;
import com.nf.android.eoa.ui.main.MainActivity;
import com.nf.android.eoa.ui.main.MainScreenTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The business tab's scan: a camera frame holding an onboarding code opens the screen the code names. */
public class QrScanTest extends AppTestCase {

    @Before
    public void grantPermissions() {
        // Uses the same permission grant as the business tab's tests before every scan.
        BusinessTest.grantPermissions();
    }

    /** Logs in, scans the text from the main screen's title button with the back camera, hands the answer back. */
    public static MainActivity scan(String text) throws Exception {
        // Registering one back-facing camera at id 0 gives the camera manager a camera to open.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        MainActivity main = MainScreenTest.openMain("13800000001", "a123456!");
        main.titleBar.getRightTextView().performClick();
        // The same start Intent is kept, because receiveResult below must be given the request
        // that launched the capture screen.
        Intent start = nextScreen(main);
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, start).setup().get();
        SurfaceView preview = capture.findViewById(R.id.preview_view);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        // Robolectric never creates the surface by itself, so the test calls surfaceCreated on
        // each callback. It loops over an array copy, so a callback that changes the callback list
        // cannot disturb the loop.
        for (SurfaceHolder.Callback callback : holder.getCallbacks().toArray(new SurfaceHolder.Callback[0])) {
            callback.surfaceCreated(holder);
        }
        Camera camera = capture.getCameraManager().getOpenCamera().getCamera();
        // The frame is sized to the preview size the opened camera reports, so the buffer matches
        // what the decoder expects for that camera.
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(frame(text, size.width, size.height));
        // The decoded answer arrives asynchronously, so the test polls until the capture screen is
        // closing, then reads its result code and result Intent.
        waitFor(capture::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        // Delivers the capture screen's result to the main screen as the answer to the start
        // Intent, which triggers the main screen's handling of the scanned text.
        shadowOf(main).receiveResult(start, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
        return main;
    }

    /** A landscape preview frame (its luminance plane) of a code held upright in the middle of the view. */
    private static byte[] frame(String text, int width, int height) throws Exception {
        // The code takes three fifths of the shorter side. For a 1920×1080 preview, side is 648,
        // left is (1080−648)/2 = 216 and top is (1920−648)/2 = 636.
        int side = Math.min(width, height) * 3 / 5;
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        int left = (height - side) / 2;
        int top = (width - side) / 2;
        // The buffer has NV21 size, width×height bytes of luminance plus half as much again for
        // chroma: 1920×1080 gives 3110400. Only the luminance part is written, and the chroma
        // bytes stay 0.
        byte[] data = new byte[width * height * 3 / 2];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Frame rows run against the code's columns and frame columns along its rows,
                // which turns the code a quarter turn. In the example, frame pixel x=636,
                // y=1080−1−216=863 maps to code cell (0,0), its top-left corner.
                int px = height - 1 - y - left;
                int py = x - top;
                // Pixels outside the centred square count as light, which leaves white space
                // around the code.
                boolean dark = px >= 0 && py >= 0 && px < side && py < side && code.get(px, py);
                data[x + y * width] = (byte) (dark ? 0 : 255);
            }
        }
        return data;
    }

    @Test
    public void anEntryCodeOpensTheRegistrationOfItsCompany() throws Exception {
        // An onboarding-entry code leads to the registration list screen, carrying the company
        // info the test server returns for that code's parameter.
        MainActivity main = scan("https://hr.example/entry?params=hnsl-entry-202410");
        Intent next = nextScreen(main);
        assertEquals(EntryCompanyListAtivity.class.getName(), next.getComponent().getClassName());
        CompanyInfo company = (CompanyInfo) next.getSerializableExtra("companyInfo");
        assertEquals("c1", company.getCompanyId());
        assertEquals("华南示例科技有限公司", company.getCompanyName());
        assertEquals("2024-11-01", company.getEntryDay());
    }

    @Test
    public void anAssistantCodeOpensTheEntryAssistant() throws Exception {
        MainActivity main = scan("https://hr.example/helper?params=hnsl-helper-202410");
        Intent next = nextScreen(main);
        // The assistant code opens a class that has the same simple name in the entryhelper
        // package, hence the full name in the comparison.
        assertEquals(com.nf.android.eoa.ui.business.entryhelper.EntryCompanyListAtivity.class.getName(),
                next.getComponent().getClassName());
        FindCompanyListRespone.HelperEntry helper = (FindCompanyListRespone.HelperEntry) next.getSerializableExtra("helperEntry");
        assertEquals("c1", helper.companyId);
        assertEquals("王小明", helper.userName);
        assertEquals("华南示例科技有限公司", helper.groupsArrayList.get(0).groupName);
    }

    @Test
    public void anUnknownCodeGetsItsMessage() throws Exception {
        // The server rejects this parameter, and its "invalid or expired" message reaches a toast
        // only after the asynchronous answer, so the test waits for it.
        scan("https://hr.example/entry?params=expired-code");
        waitFor(() -> "二维码无效或已过期".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aCodeOfAnotherKindIsNotAnOnboardingCode() throws Exception {
        // A URL of another kind is rejected on the spot, with the "not an onboarding code" toast
        // and no screen started.
        MainActivity main = scan("https://www.example.com/");
        assertEquals("此二维码不是入职登记二维码，请确认正确的入职登记二维码。", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }
}
