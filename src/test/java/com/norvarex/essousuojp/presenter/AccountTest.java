/*
 * Robolectric tests drive the account screens against StandInServer: the home drawer, the SMS-code
 * login screen, the user center and the avatar picker. setUp starts the server on its default port
 * and logs the shared MyApplication out, and tearDown stops the server, so each test begins logged
 * out and sets the login fields it needs. Screens hand control to each other through intents,
 * which the tests read from the activity shadows instead of launching them. The login helper at
 * the bottom repeats the whole SMS flow, so a test can switch users partway through.
 */
package com.norvarex.essousuojp.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norvarex.essousuojp.MyApplication;
import com.norvarex.essousuojp.R;
import com.norvarex.essousuojp.TestSupport;
import com.norvarex.essousuojp.utils.SharePreferUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** Drawer, login with SMS code, user center, avatar. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * The number used as the logged-in user; it has to pass the login screen's format check, which
     * 12345678901 fails in loginWithSmsCode.
     */
    private static final String MOBILE = "13800138000";
    private MyApplication app;

    @Before
    public void setUp() throws Exception {
        StandInServer.start(StandInServer.DEFAULT_PORT);
        app = MyApplication.getInstance();
        // MyApplication is a single shared instance, so without this the login flag, mobile, user
        // type and avatar from the previous test would carry over.
        app.loginOut();
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    /**
     * getNextStartedActivity takes the intent off the shadow's queue, so a second call returns the
     * next started activity, or null when there is none.
     */
    private static String next(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    @Test
    public void drawerFollowsLoginState() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView user = home.findViewById(R.id.main_draw_left_user_id);
        // Logged out, the drawer shows the tap-to-log-in label and hides logout, and the VIP entry
        // only toasts without starting anything.
        assertEquals("点击登录", user.getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.main_draw_left_logout_tv).getVisibility());
        click(home, R.id.main_draw_left_vip_dredge);
        assertEquals("请您登录", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(home).getNextStartedActivity());

        click(home, R.id.main_draw_left_user_info);
        // The drawer starts the login screen for a result; the returned intent is later passed to
        // receiveResult so the home screen sees the answer.
        Intent toLogin = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(UserLoginAct.class.getName(), toLogin.getComponent().getClassName());
        // what the login screen stores and returns on success
        app.setLogin(true);
        app.setUserMobile(MOBILE);
        app.setUserType(2);
        // Result code 1000 is the one loginWithSmsCode sees the login screen set on success; the
        // home screen then shows the mobile and the VIP badge and hides the dredge entry.
        shadowOf(home).receiveResult(toLogin, 1000, new Intent().putExtra(SharePreferUtils.KEY_USER_MOBILE, MOBILE));
        assertEquals(MOBILE, user.getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.user_vip_status).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.main_draw_left_vip_dredge).getVisibility());

        // Logged in, the same row opens the user center instead, passing the mobile and the user
        // type (2 here) as extras.
        click(home, R.id.main_draw_left_user_info);
        Intent center = shadowOf(home).getNextStartedActivity();
        assertEquals(UserCenterActivity.class.getName(), center.getComponent().getClassName());
        assertEquals(MOBILE, center.getStringExtra(SharePreferUtils.KEY_USER_MOBILE));
        assertEquals(2, center.getIntExtra(SharePreferUtils.KEY_VIP_TYPE, 0));
        click(home, R.id.main_draw_left_vip_dredge);
        assertEquals(DredgeVipAct.class.getName(), next(home));

        // Logging out from the drawer puts back the tap-to-log-in label and hides the VIP badge
        // again.
        click(home, R.id.main_draw_left_logout_tv);
        assertEquals("点击登录", user.getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.user_vip_status).getVisibility());
    }

    @Test
    public void loginWithSmsCode() throws Exception {
        // The server will report user type 3 for MOBILE, which is checked against app.getUserType
        // once login succeeds.
        StandInServer.setUserType(MOBILE, 3);
        final UserLoginAct login = Robolectric.buildActivity(UserLoginAct.class).setup().get();
        // Both format checks run before any request: an empty field and a number that fails
        // validation each give their own toast.
        click(login, R.id.get_code);
        assertEquals("请输入手机号码！", ShadowToast.getTextOfLatestToast());
        EditText phone = login.findViewById(R.id.user_login_phone);
        phone.setText("12345678901");
        click(login, R.id.get_code);
        assertEquals("请正确输入手机号码！", ShadowToast.getTextOfLatestToast());

        phone.setText(MOBILE);
        click(login, R.id.get_code);
        // The code request is asynchronous; its response leaves a session cookie of the form
        // JSESSIONID=<word characters> in shared preferences.
        TestSupport.await(() -> "获取手机验证码成功！".equals(ShadowToast.getTextOfLatestToast()));
        String cookie = SharePreferUtils.getInstance(app).getString(SharePreferUtils.KEY_USER_COOKIE, "");
        assertTrue(cookie, cookie.matches("JSESSIONID=\\w+"));

        EditText code = login.findViewById(R.id.user_login_code);
        code.setText("x");
        // a double tap shows the loading dialog twice; both close once the answers are in
        click(login, R.id.btn_login);
        click(login, R.id.btn_login);
        // Five toasts in all: two from the format checks, one for the code being sent and one
        // error for each of the two login taps.
        TestSupport.await(() -> ShadowToast.shownToastCount() == 5);
        assertEquals("验证码错误,请稍候再试！", ShadowToast.getTextOfLatestToast());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
        // lastCode gives the code the server issued for this number; logging in with it makes the
        // screen finish with result 1000 and store the login, mobile and user type in the app.
        code.setText(StandInServer.lastCode(MOBILE));
        click(login, R.id.btn_login);
        TestSupport.await(login::isFinishing);
        assertEquals(1000, shadowOf(login).getResultCode());
        assertTrue(app.isLogin());
        assertEquals(MOBILE, app.getUserMobile());
        assertEquals(3, app.getUserType());

        click(login, R.id.g_announce);
        assertEquals(WebAct.class.getName(), next(login));
    }

    @Test
    public void userCenterShowsUserAndOffersVip() {
        // The user type is left as loginOut set it, so the button offers to open VIP; the later
        // setUserType(1) turns it into the unsubscribe button.
        app.setLogin(true);
        app.setUserMobile(MOBILE);
        Intent intent = new Intent().putExtra(SharePreferUtils.KEY_USER_MOBILE, MOBILE);
        UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class, intent).setup().get();
        assertEquals(MOBILE, ((TextView) center.findViewById(R.id.tv_user_mobile)).getText().toString());
        TextView vipBuy = center.findViewById(R.id.vip_buy);
        assertEquals("开通会员", vipBuy.getText().toString());
        click(center, R.id.to_game);
        Intent web = shadowOf(center).getNextStartedActivity();
        assertEquals(WebAct.class.getName(), web.getComponent().getClassName());
        // The game entry opens WebAct with an originalUrl that contains "game".
        assertTrue(web.getStringExtra("originalUrl").contains("game"));
        click(center, R.id.vip_buy);
        assertEquals(DredgeVipAct.class.getName(), next(center));

        app.setUserType(1);
        // The user center reads the user type when it is created, so a new activity is built to
        // see type 1.
        center = Robolectric.buildActivity(UserCenterActivity.class, intent).setup().get();
        vipBuy = center.findViewById(R.id.vip_buy);
        assertEquals("退订会员", vipBuy.getText().toString());
        assertEquals(View.VISIBLE, center.findViewById(R.id.img_user_role).getVisibility());
        // Unsubscribing only toasts that the feature is not available and starts no screen.
        click(center, R.id.vip_buy);
        assertEquals("暂时没有此功能", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(center).getNextStartedActivity());
    }

    @Test
    public void avatarChangeIsSaved() throws Exception {
        // The server starts this user at avatar 0 while the app holds 1, so the picker is seen to
        // preselect from the app's index.
        StandInServer.setUserType(MOBILE, 0);
        app.setLogin(true);
        app.setUserMobile(MOBILE);
        app.setAvatarIndex(1);
        final UserAtvAct atv = Robolectric.buildActivity(UserAtvAct.class).setup().get();
        RecyclerView list = atv.findViewById(R.id.list);
        View change = atv.findViewById(R.id.tv_change);
        // Six avatars; row 1 is selected from setAvatarIndex(1), and tapping the selected row
        // leaves the change button hidden.
        assertEquals(6, list.getAdapter().getItemCount());
        assertTrue(list.getChildAt(1).isSelected());
        list.getChildAt(1).performClick();
        assertEquals(View.GONE, change.getVisibility());

        list.getChildAt(4).performClick();
        assertEquals(View.VISIBLE, change.getVisibility());
        // Idling the main looper lets the list rebind, moving the selection from row 1 to row 4.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(list.getChildAt(4).isSelected() && !list.getChildAt(1).isSelected());
        change.performClick();
        TestSupport.await(atv::isFinishing);
        // The change button saves the choice on the server and finishes with result 100; the
        // server and the app both hold index 4 afterwards.
        assertEquals(100, shadowOf(atv).getResultCode());
        assertEquals(4, StandInServer.avatar(MOBILE));
        assertEquals(4, app.getAvatarIndex());

        // the avatar follows the user who logs in: a new user has 0, A gets 4 back
        app.loginOut();
        // A number the server has not seen gets avatar 0, so row 0 is selected and row 4 is not.
        login("13966667777");
        list = Robolectric.buildActivity(UserAtvAct.class).setup().get().findViewById(R.id.list);
        assertTrue(list.getChildAt(0).isSelected() && !list.getChildAt(4).isSelected());
        app.loginOut();
        // Logging MOBILE back in fetches its saved avatar, 4, from the server into the app.
        login(MOBILE);
        assertEquals(4, app.getAvatarIndex());
    }

    /** Logs in on the login screen with the code the server sent. */
    private static void login(String mobile) throws Exception {
        final UserLoginAct login = Robolectric.buildActivity(UserLoginAct.class).setup().get();
        ((EditText) login.findViewById(R.id.user_login_phone)).setText(mobile);
        click(login, R.id.get_code);
        TestSupport.await(() -> "获取手机验证码成功！".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) login.findViewById(R.id.user_login_code)).setText(StandInServer.lastCode(mobile));
        click(login, R.id.btn_login);
        // The login screen finishes only on a successful login, so callers can read the app state
        // as soon as this returns.
        TestSupport.await(login::isFinishing);
    }
}
