/*
 * Walks the app by simulated touch on a 360×740 dp xhdpi phone, that is 720×1480 px, with native
 * graphics, so views are really measured, laid out and drawn. The test starts the app and goes
 * through the sign-in, register and forgot-password screens, signs in, then visits the home tabs,
 * the add menu and the profile, account-safety, firmware and about screens. reach checks that a
 * control shows inside the window and the display with a size and that a hit test at its centre
 * lands on it or a relative. tap does that check and then sends down and up. open taps and builds
 * the screen that was started. opaque draws a dialog alone and tests a corner pixel. laidOut sizes
 * windows that have no size yet.
 */
package vstc.eye4zx.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import vendorserver.VendorServer;
import vstc.eye4zx.client.R;
import vstc2.nativecaller.NativeCaller;

/** The app from its start on a phone of 360×740 dp, by touch: each control of the screens within three touches has a size, lies on the screen and takes the finger; each dialog hides what lies behind it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-port-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneScreenWalkTest {
    private ActivityController<IHomeMainActivity> home;

    @After
    public void leave() {
        SignIn.closeHome(home);
    }

    @Test
    public void fromTheStartEachControlWithinThreeTouchesShowsOnTheScreenAndTakesTheFinger() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        VendorServer.Account account = VendorServer.start().createAccount("walk@example.com", "secret12");
        JSONObject info = new JSONObject().put("name", "Door").put("nickname", "Door").put("password", SettingsCamera.PWD);
        account.data.put("devices", new JSONObject().put("VSTA123456ABCDE", new JSONObject().put("did", "VSTA123456ABCDE").put("type", "IPC").put("info", info)));
        NativeCaller.putCamera("VSTA123456ABCDE", "admin", SettingsCamera.PWD, true);

        Activity login = SignIn.startApp();
        assertEquals(BLoginByDralenex.class, login.getClass());
        // The privacy-policy dialog shown at start must be opaque and is closed with its confirm
        // button before any other control can be reached.
        tap(opaque(dialog()).findViewById(com.pay.library.R.id.del_confirm_btn)); // the privacy policy
        Activity register = open(login, R.id.register);
        tap(opaque(dialog()).findViewById(R.id.tv_ikonw));
        reach(register, R.id.afg_account_et, R.id.afr_password_et, R.id.afr_showpwd_cb, R.id.afr_register_btn, R.id.afr_privacy_cb,
                R.id.afr_privacy_tv, R.id.tv_login, R.id.afr_back_relative);
        reach(open(login, R.id.forgot_pwd), R.id.back, R.id.next, R.id.email_et);
        reach(login, R.id.back, R.id.login_rl_memory, R.id.afr_showpwd_cb, R.id.afr_remember_cb, R.id.login_third_qq, R.id.login_third_sina);

        ((EditText) login.findViewById(R.id.account)).setText("walk@example.com");
        ((EditText) login.findViewById(R.id.password)).setText("secret12");
        tap(login.findViewById(R.id.login_button));
        // peek leaves the started intent in place, so getNextStartedActivity below still returns
        // it.
        SignIn.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        // The bridge service is bound before the home is built, so its bind finds the service.
        SignIn.bindBridgeService();
        home = Robolectric.buildActivity(IHomeMainActivity.class, shadowOf(login).getNextStartedActivity()).setup();
        IHomeMainActivity screen = home.get();
        // The walk continues only once at least one camera card is on the home list, since the
        // card controls come next.
        SignIn.idleUntil(() -> ((ViewGroup) screen.findViewById(R.id.home_index_camera_linear)).getChildCount() > 0);
        reach(screen, R.id.imc_frame, R.id.imib_setting_liner, R.id.rl_more_relative, R.id.imc_sd_liner, R.id.imib_cstorage_liner);
        menu(screen, 0); // asks for the location
        menu(screen, 1); // and tells why
        tap(opaque(dialog()).findViewById(com.pay.library.R.id.btn_dialog_cancel));
        // Location is granted only after the two menu rows have asked for it, so the next use of
        // row 0 opens its screen instead of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        reach(open(screen, R.id.ihmtb_add_iv, 0), R.id.aowa_back_iv, R.id.aowa_camera_add_relative, R.id.other_way_add_tv_ll_battery);
        tap(screen.findViewById(R.id.v_msg));
        reach(screen, R.id.msg_filtrate, R.id.ll_recently_select_1, R.id.ll_recently_select_3);
        tap(screen.findViewById(R.id.v_mine));
        Activity me = open(screen, R.id.home_wo_name);
        reach(me, R.id.api_back_iv, R.id.api_exitLogin_btn);
        tap(me.findViewById(R.id.api_touxiang_relative));
        tap(opaque(dialog()).findViewById(R.id.dsso_cancel_tv)); // a photo for the profile: taken or chosen
        Activity safe = open(screen, R.id.home_wo_safe);
        reach(safe, R.id.aaas_back_iv, R.id.aaas_remove_account, R.id.tv_privacy_face);
        reach(open(safe, R.id.aaas_upgrade_relative), R.id.acfu_back_relative, R.id.acfu_upgrade_btn);
        Activity about = open(screen, R.id.home_wo_about);
        reach(about, R.id.back, R.id.button_update);
        assertFalse("the details wait for a touch", about.findViewById(R.id.detail_info).isShown());
        tap(about.findViewById(R.id.show_updateinfo));
        assertTrue("the touch shows the details", about.findViewById(R.id.detail_info).isShown());
        tap(screen.findViewById(R.id.home_wo_listmode)); // the cameras as small cards
        tap(screen.findViewById(R.id.v_home));
        // The small-card layout is the one with rl_click, so its appearance shows the home has
        // redrawn in that mode.
        SignIn.idleUntil(() -> screen.findViewById(R.id.rl_click) != null);
        reach(screen, R.id.ihmtb_add_iv, R.id.rl_click, R.id.imis_bottom_relative, R.id.imis_setting_linear, R.id.rl_more_relative, R.id.rl_yun, R.id.imis_more_upper_iv);
    }

    /** The dialog that shows now. */
    private static Dialog dialog() {
        // The main looper is drained first so a dialog that was only posted has shown; the loop
        // then keeps the last dialog in the list that is still showing, or null if none is.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog shown = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            shown = d.isShowing() ? d : shown;
        }
        return shown;
    }

    /** The dialog's window drawn alone: its corner far from its words is not see-through. */
    private static Dialog opaque(Dialog dialog) {
        // The alpha byte of the pixel two pixels in from the bottom-right corner must be 0xff: a
        // pixel of 0x80FFFFFF, for example, gives 0x80 after the shift by 24 and fails.
        View root = laidOut(dialog.getWindow().getDecorView());
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        assertEquals(dialog.getClass().getSimpleName() + " hides the screen behind it", 0xff, picture.getPixel(root.getWidth() - 2, root.getHeight() - 2) >>> 24);
        return dialog;
    }

    /** Each control shows on the screen (scrolled into sight as a scroller would) with a size, and no other view takes its touch. */
    private static void reach(Activity screen, int... ids) {
        // Each id is looked up on the given screen, so every control listed must belong to it.
        for (int id : ids) {
            reach(screen.findViewById(id));
        }
    }

    /**
     * The root is laid out, the control is asked to scroll fully into view, and the root is laid
     * out again because scrolling moves views. Its centre must lie inside both the window and the
     * display, and the hit test at that point must land on the control, on a view inside it or on
     * a view that contains it, such as a clickable row around a label. The centre is returned for
     * tap.
     */
    private static float[] reach(View v) {
        View root = laidOut(v.getRootView());
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        root = laidOut(root);
        String name = v.getId() == View.NO_ID ? v.toString() : v.getResources().getResourceEntryName(v.getId());
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        DisplayMetrics phone = v.getResources().getDisplayMetrics();
        assertTrue(name + " shows, " + v.getWidth() + "x" + v.getHeight() + " px at " + at[0] + "," + at[1], v.isShown() && v.getWidth() > 0
                && v.getHeight() > 0 && x >= 0 && y >= 0 && x < Math.min(root.getWidth(), phone.widthPixels) && y < Math.min(root.getHeight(), phone.heightPixels));
        View taker = taker(root, x, y);
        assertTrue(name + " takes the finger", taker != null && (taker == v || within(taker, v) || within(v, taker)));
        return new float[]{x, y};
    }

    /** A finger on the control, as a phone sends it: down, then up. */
    private static void tap(View v) {
        // Down and up go to the same centre point 60 ms apart, a short press that reads as a click
        // and not a long press.
        float[] at = reach(v);
        long t = SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, at[0], at[1], 0));
        View root = laidOut(v.getRootView());
        Canvas frame = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        // Twenty frames of 16 ms, each drawn and then followed by a looper drain, let animations
        // and page changes finish as they would on a phone.
        for (int i = 0; i < 20; i++) { // the frames that a phone draws meanwhile: a page change settles
            root.draw(frame);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /** Taps the control and opens the screen that it starts, or the item of the menu that it pops up. */
    private static Activity open(Activity from, int id, int... menuItem) throws Exception {
        // Any intent left from earlier is taken off first, so the intent read after the tap is the
        // one this tap started. When a menu row is given, the id is used only in the failure
        // message.
        shadowOf(from).getNextStartedActivity();
        if (menuItem.length == 0) {
            tap(from.findViewById(id));
        } else {
            menu(from, menuItem[0]);
        }
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue(from.getResources().getResourceEntryName(id) + " opens a screen", next != null);
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
    }

    /** Taps the item of the menu that the home's add button pops up. */
    private static void menu(Activity home, int item) {
        tap(home.findViewById(R.id.ihmtb_add_iv));
        ViewGroup menu = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The popup's window is sized before its row is tapped, so the row has a position to hit.
        laidOut(menu.getRootView()); // the menu's window, at the size that the menu gave it
        tap(menu.getChildAt(item));
    }

    /** The window laid out at its size on the phone, as the window manager does it: a screen fills the phone, a dialog its own size. */
    private static View laidOut(View root) {
        // A window is measured only when it has no size yet or asks for layout, using its own
        // layout params against the display's pixels. A window without params is treated as
        // filling the display.
        shadowOf(Looper.getMainLooper()).idle();
        if (root.getWidth() == 0 || root.getHeight() == 0 || root.isLayoutRequested()) {
            DisplayMetrics phone = root.getResources().getDisplayMetrics();
            ViewGroup.LayoutParams size = root.getLayoutParams();
            root.measure(spec(size == null ? -1 : size.width, phone.widthPixels), spec(size == null ? -1 : size.height, phone.heightPixels));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        }
        return root;
    }

    /**
     * A positive size is used exactly; -1 (MATCH_PARENT) fills the display exactly; any other
     * value, such as -2 (WRAP_CONTENT), may use up to the display. A WRAP_CONTENT dialog width on
     * this 720 px phone gets AT_MOST 720.
     */
    private static int spec(int size, int phone) {
        return size > 0 ? View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(phone, size == -1 ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST);
    }

    /** The view that takes a touch at (x, y) in the window, as a ViewGroup hands it on. */
    private static View taker(View v, float x, float y) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        if (v.getVisibility() != View.VISIBLE || x < at[0] || y < at[1] || x >= at[0] + v.getWidth() || y >= at[1] + v.getHeight()) {
            return null;
        }
        for (int i = v instanceof ViewGroup ? ((ViewGroup) v).getChildCount() - 1 : -1; i >= 0; i--) {
            View child = taker(((ViewGroup) v).getChildAt(i), x, y);
            if (child != null) {
                return child;
            }
        }
        return v.isClickable() || v.hasOnClickListeners() || v instanceof EditText ? v : null;
    }

    /**
     * Walks up the parent chain while the parents are views, so a search stops at the window's
     * root.
     */
    private static boolean within(View ancestor, View v) {
        for (Object p = v.getParent(); p instanceof View; p = ((View) p).getParent()) {
            if (p == ancestor) {
                return true;
            }
        }
        return false;
    }
}
