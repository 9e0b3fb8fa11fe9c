/*
 * Tests clocking in and a project's sign records, reached from the home screen's project card.
 * signScreen registers and logs in a user, creates a project and opens its sign screen. Each test
 * then clocks in and reads the rows through row(), which waits until the row shows a sign label.
 * One test changes the reported location through a system property, and the @After hook clears it.
 * FaceCamera shadows android.hardware.Camera so the face screens see one detected face and receive
 * the chosen JPEG as every frame and picture.
 */
package com.jalmerel.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.solrinex.widget.refreshable.RefreshableListView;
import com.jalmerel.AppTest;
import com.jalmerel.R;
import com.jalmerel.activity.MainActivity;
import com.jalmerel.activity.FaceCheckActivity;
import com.jalmerel.activity.ScreenSignActivity;
import com.jalmerel.activity.ScreenSignResultActivity;
import com.jalmerel.activity.SignActivity;
import com.jalmerel.activity.SignCalendarActivity;
import com.jalmerel.activity.SignCameraActivity;
import com.jalmerel.activity.SignCountActivity;
import com.jalmerel.activity.SignDetailActivity;
import com.jalmerel.activity.SignListActivity;
import com.jalmerel.activity.SignListDetailActivity;
import com.jalmerel.activity.project.NewProjectActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.ByteArrayOutputStream;

import backend.StubServer;

/** Clocking in by location and by face, and the sign records, from a project's home card. */
public class AttendanceTest extends AppTest {
    /**
     * The phone each test registers through a Session before logging in with it.
     */
    private static final String ZHANG = "13800138000";

    /**
     * Runs after each test, so a location set in one test does not carry into the next. Once
     * cleared, the default place returns, and signScreen waits for it.
     */
    @After
    public void locationBackToDefault() {
        System.clearProperty("baidu.location");
    }

    @Test
    public void clockInWithOwnSignType() {
        SignListActivity sign = signScreen();
        // rd4 opens a dialog for typing an own sign type. Confirming it while empty gives the
        // "please enter" toast.
        sign.findViewById(R.id.rd4).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请输入", latestToast());
        // edit() takes the first EditText in the dialog's window, because the test addresses the
        // input by type rather than by id.
        edit(d).setText("加班");
        d.findViewById(R.id.btn_confirm).performClick();
        // the place picked among those around, where the location stand-in now finds the user
        System.setProperty("baidu.location", "39.914,116.411,东城区,王府井大街,88号,王府井");
        // Opens the place screen, which reads the new location and offers the places around it in
        // a popup list.
        click(sign, R.id.fubuju);
        SignActivity places = next(sign, SignActivity.class);
        click(places, R.id.layout_address);
        ListView poi = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
        // Clicks the first place. getView builds the row view that the click is given.
        poi.performItemClick(poi.getAdapter().getView(0, null, poi), 0, 0);
        // The chosen place's name replaces the address on the sign screen, which is the same
        // instance as before.
        assertEquals("王府井", text(sign, R.id.adress_tv1));
        click(sign, R.id.dk_btn);
        // row waits until the adapter holds the row and its view has a label before returning it.
        View row = row(sign, 0);
        assertEquals("加班", text(row, R.id.tv_label));
        // The content joins the place name with district, street and number, in the order the
        // property lists them.
        assertEquals("王府井，东城区王府井大街88号", text(row, R.id.content));
        assertEquals("今日打卡人数:1人", text(sign, R.id.num_tv));
    }

    @Test
    @Config(shadows = FaceCamera.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void clockInWithFaceAfterEnrollingIt() {
        SignListActivity sign = signScreen();
        // 0xFF3366AA is the colour of the face that gets enrolled. A different colour later plays
        // someone else.
        byte[] mine = face(0xFF3366AA);
        // FaceCamera reads this static field for both preview frames and pictures, so assigning it
        // changes the face the camera sees.
        FaceCamera.frame = mine;
        click(sign, R.id.face_btn);
        // The face button starts its next screen after an asynchronous step, so the
        // started-activity queue is polled before next() takes it.
        waitFor(() -> shadowOf(sign).peekNextStartedActivity() != null);
        FaceCheckActivity check = next(sign, FaceCheckActivity.class);
        click(check, R.id.bt);
        waitFor(() -> shadowOf(check).peekNextStartedActivity() != null);
        SignCameraActivity camera = next(check, SignCameraActivity.class);
        // Fires the surface callbacks so the camera screen starts its preview and face detection.
        surface(camera);
        // Takes the picture that enrolls the face. The screen finishes once the sign-in is stored.
        click(camera, R.id.qr_btn);
        waitFor(camera::isFinishing);
        // A face sign-in is marked by tv_face being visible on its row.
        assertEquals(View.VISIBLE, row(sign, 0).findViewById(R.id.tv_face).getVisibility());
        // now enrolled: someone else's face is refused, the user's own signs in again
        click(sign, R.id.face_btn);
        // With a face enrolled, the button goes straight to the camera screen, with no check
        // screen in between.
        SignCameraActivity again = next(sign, SignCameraActivity.class);
        // Set before the surface comes up, so the first frames and picture carry the other colour
        // and are refused.
        FaceCamera.frame = face(0xFFCC9966);
        surface(again);
        waitFor(() -> "认证失败，请重新认证".equals(latestToast()));
        // Switching back lets the still-open camera screen try again and succeed, after which it
        // finishes.
        FaceCamera.frame = mine;
        waitFor(again::isFinishing);
        // two sign-ins: the stranger's stored none
        waitFor(() -> "今日打卡2次>".equals(text(row(sign, 0), R.id.sign_num)));
    }

    @Test
    public void signRecordsOfTheDayAndTheCountsByMember() {
        SignListActivity sign = signScreen();
        click(sign, R.id.dk_btn);
        // Waits for the sign-in to reach the list before opening its detail.
        waitFor(() -> !text(row(sign, 0), R.id.tv_label).isEmpty());
        row(sign, 0).performClick();
        SignListDetailActivity detail = next(sign, SignListDetailActivity.class);
        assertEquals("上班", text(row(detail, 0), R.id.tv_label));
        // The sign screen is still the one whose started intents are read, because the detail was
        // never really started.
        click(sign, R.id.title_bar_right_tv);
        SignCountActivity count = next(sign, SignCountActivity.class);
        ListView members = (ListView) count.findViewById(R.id.sign_count_list);
        waitFor(() -> members.getAdapter() != null);
        // Reads adapter position 1 of the member list, where the registered user shows a count of
        // one.
        assertEquals("张三", text(members.getAdapter().getView(1, null, members), R.id.realname));
        assertEquals("1", text(members.getAdapter().getView(1, null, members), R.id.count));
        click(sign, R.id.caldenar_layout);
        SignCalendarActivity calendar = next(sign, SignCalendarActivity.class);
        // The calendar lists the day's sign-in with the same label and a total of one.
        assertEquals("上班", text(row(calendar, 0), R.id.tv_label));
        assertEquals("打卡记录:1", text(calendar, R.id.sign_times));
    }

    @Test
    public void filterSignRecords() {
        SignListActivity sign = signScreen();
        click(sign, R.id.dk_btn);
        // Called only for its wait, so the clock-in has landed before the filter runs.
        row(sign, 0);
        click(sign, R.id.fubuju);
        SignActivity address = next(sign, SignActivity.class);
        click(address, R.id.title_bar_right_tv);
        ScreenSignActivity filter = next(address, ScreenSignActivity.class);
        type(filter, R.id.edt_filter_name, "张三");
        // The keyword matches the street of the default place, so the single sign-in is found.
        type(filter, R.id.edt_filter_word, "长安街");
        click(filter, R.id.btn_filter_action);
        ScreenSignResultActivity result = next(filter, ScreenSignResultActivity.class);
        // The total line is filled after the search reply, so it is polled.
        waitFor(() -> "总计：1条".equals(text(result, R.id.tv)));
        row(result, 0).performClick();
        assertEquals("天安门，东城区东长安街1号", text(next(result, SignDetailActivity.class), R.id.tv_address));
        // an end date before the start date, set as its picker would (under Robolectric the input
        // method always says it hid a keyboard, and on that the screen keeps the picker shut)
        type(filter, R.id.end_time, "2000-01-01");
        click(filter, R.id.btn_filter_action);
        assertEquals("起始时间晚于终止时间", latestToast());
    }

    /** Logs in, creates a project and opens its sign screen from the home card, location allowed. */
    private static SignListActivity signScreen() {
        // Location permissions let the sign screen read its place. Camera permission serves the
        // face test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        Session zhang = new Session();
        // Requests a registration code so lastCode can hand it to the register call below.
        zhang.ok("/sendCode", "mobile", ZHANG, "type", "reg");
        // The real name given here is the one the member counts show later.
        zhang.ok("/register", "username", ZHANG, "code", StubServer.lastCode(ZHANG), "password", "pw123456", "realname", "张三");
        MainActivity main = loginByCode(ZHANG);
        click(main, R.id.home_create_project);
        NewProjectActivity np = next(main, NewProjectActivity.class);
        type(np, R.id.et_project_name2, "一队");
        type(np, R.id.et_project_name, "新楼");
        type(np, R.id.et_project_label, "木工");
        click(np, R.id.btn_action);
        waitFor(np::isFinishing);
        // A fresh MainActivity loads the home list that now contains the project just created.
        MainActivity home = start(MainActivity.class);
        ListView list = (ListView) home.findViewById(R.id.home_project_list);
        waitFor(() -> list.getChildCount() > 0);
        ((ViewGroup) list.getChildAt(0)).findViewById(R.id.layout1_bt_sign).performClick();
        SignListActivity sign = next(home, SignListActivity.class);
        // The screen counts as ready once both the default place and the daily count line are
        // filled, so later clicks do not race those loads.
        waitFor(() -> "天安门".equals(text(sign, R.id.adress_tv1)) && text(sign, R.id.num_tv).startsWith("今日打卡人数"));
        return sign;
    }

    /** A picture of a face as the camera takes it, in one colour. */
    private static byte[] face(int color) {
        // A 64 by 48 bitmap in one colour, compressed to JPEG at quality 90. Its bytes are what
        // FaceCamera returns.
        Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** The camera preview's surface comes up at the size of its view. */
    private static void surface(SignCameraActivity camera) {
        SurfaceView view = (SurfaceView) camera.findViewById(R.id.surface_view);
        // The callbacks are driven by hand: surfaceCreated goes to each registered callback, then
        // one change at the view's own size.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback c : holder.getCallbacks()) {
            c.surfaceCreated(holder);
        }
        holder.emitSurfaceChanged(0, view.getWidth(), view.getHeight());
    }

    /**
     * The front camera, as a device stand-in: one face is in front of it (each detection listener set
     * or detection started while both are there is told of it, followed by a preview frame), and
     * every picture it takes is {@link #frame}. Pictures and faces arrive later on the main thread.
     */
    @Implements(Camera.class)
    public static class FaceCamera extends ShadowCamera {
        /**
         * Static so tests can set it without reaching the shadow instance. It is read when each
         * posted task runs, so a new value applies to the next frame or picture.
         */
        static byte[] frame;
        /**
         * The real Camera, passed to callbacks as a device would pass it.
         */
        @RealObject private Camera camera;
        private Camera.FaceDetectionListener listener;
        /**
         * A face is reported only while this flag is true and a listener is set.
         */
        private boolean detecting;

        @Implementation
        protected Camera.Parameters getParameters() {
            Camera.Parameters p = super.getParameters();
            // Camera.Parameters.getMaxNumDetectedFaces reads this key, so the app sees hardware
            // support for one face.
            p.set("max-num-detected-faces-hw", 1);
            return p;
        }

        @Implementation
        protected void setFaceDetectionListener(Camera.FaceDetectionListener l) {
            listener = l;
            // Either order of setting the listener and starting detection works. The posted check
            // reads both when it runs, not when it is posted.
            showFace();
        }

        @Implementation
        protected void startFaceDetection() {
            detecting = true;
            showFace();
        }

        @Implementation
        protected void stopFaceDetection() {
            // Tasks already posted check this flag when they run, so they report nothing once
            // detection stops.
            detecting = false;
        }

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            // The picture arrives later on the main looper, like a real camera's answer after the
            // shutter. It carries frame as it stands when the task runs.
            new Handler(Looper.getMainLooper()).post(() -> jpeg.onPictureTaken(frame, camera));
        }

        private void showFace() {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (detecting && listener != null) {
                    Camera.Face f = new Camera.Face();
                    // Camera face coordinates span -1000 to 1000, so this rectangle is a face at
                    // the centre.
                    f.rect = new Rect(-100, -100, 100, 100);
                    listener.onFaceDetection(new Camera.Face[]{f}, camera);
                    // A preview frame with the same picture follows each face report.
                    invokePreviewCallback(frame);
                }
            });
        }
    }

    private static EditText edit(Dialog d) {
        // Searches the dialog's whole decor view and returns null if it holds no EditText.
        return find((ViewGroup) d.getWindow().getDecorView(), EditText.class);
    }

    /**
     * Depth-first search. A matching child is returned before its own children are searched, and
     * the result is null when nothing matches.
     */
    private static <T extends View> T find(ViewGroup g, Class<T> type) {
        for (int i = 0; i < g.getChildCount(); i++) {
            View v = g.getChildAt(i);
            if (type.isInstance(v)) return type.cast(v);
            T t = v instanceof ViewGroup ? find((ViewGroup) v, type) : null;
            if (t != null) return t;
        }
        return null;
    }

    /** Row i of the screen's sign list, once it shows a sign-in. */
    private static View row(Activity a, int i) {
        View v = a.findViewById(R.id.sign_list);
        // The sign list is either a plain ListView or a RefreshableListView that wraps one,
        // depending on the screen.
        ListView l = v instanceof ListView ? (ListView) v : ((RefreshableListView) v).getRefreshableView();
        // Header views come first in the adapter, so the row index is shifted past them.
        int at = l.getHeaderViewsCount() + i;
        // Waits until the row exists and its built view contains tv_label. The view returned is
        // built again after the wait.
        waitFor(() -> at < l.getAdapter().getCount() && l.getAdapter().getView(at, null, l).findViewById(R.id.tv_label) != null);
        return l.getAdapter().getView(at, null, l);
    }
}
