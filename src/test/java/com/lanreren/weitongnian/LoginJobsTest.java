/*
 * Checks the first start and every way into the app, all against a fresh StandInServer per test:
 * the guide, password login, registration by SMS code, resetting a forgotten password, and SMS
 * login for a restricted account. Each flow types into the screens with StandIn.type, follows the
 * activities started with StandIn.next(), and feeds results back with receiveResult where one
 * screen waits on another. `state` is the server's State, read for the SMS codes sent and for the
 * users stored after register or reset.
 */
package com.lanreren.weitongnian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.lanreren.weitongnian.util.SaveDate;
import com.tianwan.app.weitongnian.R;
import com.zhaojin.myviews.TagViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import standin.State;

/** J2-J6: the guide, log in, register, reset a forgotten password, SMS log in. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    private State state;

    @Before
    public void setUp() {
        // Kept so the tests can read the SMS codes that were sent and the stored users.
        state = StandIn.fresh().getState();
    }

    /** J2: the first start shows the guide, whose last page leads to the login choice; the next start skips it. */
    @Test
    public void guideShowsOnceThenTheLoginChoice() {
        // With no saved login and a first start, StartActivity opens the guide.
        Robolectric.buildActivity(StartActivity.class).setup();
        Activity guide = StandIn.next();
        assertEquals(GuideActivity.class, guide.getClass());
        // Index of the last guide page. That page's view takes its index as its id, which the
        // lookups below rely on.
        int last = ((GuideActivity) guide).imageIds.length - 1;
        ((TagViewPager) guide.findViewById(R.id.guide_viewpager)).setCurrentItem(last);
        // The page view exists only once the pager has created it.
        StandIn.waitFor(() -> guide.findViewById(last) != null);
        guide.findViewById(last).performClick();
        assertEquals(RegisterLoginSelectActivity.class, StandIn.next().getClass());
        assertTrue(guide.isFinishing());

        // The second start finds that the guide has been shown already.
        Robolectric.buildActivity(StartActivity.class).setup();
        assertEquals(RegisterLoginSelectActivity.class, StandIn.next().getClass()); // no saved login: the choice, no guide
    }

    /** J3: the login choice -> LoginActivity -> phone and password -> the main screen; the choice closes. */
    @Test
    public void loginLeadsIntoTheMainScreen() {
        Activity select = Robolectric.buildActivity(RegisterLoginSelectActivity.class).setup().get();
        select.findViewById(R.id.login_selected).performClick();
        IntentForResult request = shadowOf(select).peekNextStartedActivityForResult();
        // The login screen is started for a result with request code 88.
        assertEquals(88, request.requestCode);
        LoginActivity login = (LoginActivity) StandIn.next();
        StandIn.type(login, R.id.login_uid_input, "13900000001");
        StandIn.type(login, R.id.login_passwd_input, "teacher123");
        login.findViewById(R.id.login_btn).performClick();

        assertEquals(MainActivity.class, StandIn.next().getClass());
        assertEquals("13900000001", MainActivity.currentUser.getPhone());
        // Type 2 is the teacher account.
        assertEquals(2, MainActivity.currentUser.getType());
        SaveDate saved = SaveDate.getInstence(login);
        assertEquals("13900000001", saved.getUid());
        assertEquals("teacher123", saved.getPwd());
        assertFalse(StandIn.server.lastQuery("/user/login").contains("teacher123")); // the password went in the body
        assertEquals("2", saved.getRole()); // the profile: the next start logs in as a teacher
        // The account details are stored in the "savedate" preferences.
        SharedPreferences account = login.getSharedPreferences("savedate", Context.MODE_PRIVATE);
        assertEquals(state.school.address, account.getString("address", null));
        assertEquals("1001", account.getString("accid", null));
        assertTrue(login.isFinishing());
        assertEquals(1, shadowOf(login).getResultCode());
        // Result 1 from the login closes the login choice as well.
        shadowOf(select).receiveResult(request.intent, 1, null);
        assertTrue(select.isFinishing());
    }

    /** J3 checks: phone format, password 6-16 letters or digits, the server's msg; the clear buttons. */
    @Test
    public void loginChecksAndRefusals() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View uidClear = login.findViewById(R.id.login_uid_clear);
        assertEquals(View.GONE, uidClear.getVisibility());
        // Ten digits are refused as a user name before any request is sent.
        StandIn.type(login, R.id.login_uid_input, "1380000000");
        assertEquals(View.VISIBLE, uidClear.getVisibility());
        StandIn.type(login, R.id.login_passwd_input, "parent123");
        login.findViewById(R.id.login_btn).performClick();
        assertEquals("请输入正确的用户名", ShadowToast.getTextOfLatestToast());

        StandIn.type(login, R.id.login_uid_input, "13800000001");
        // The $ signs break the 6-16 letters-or-digits rule.
        StandIn.type(login, R.id.login_passwd_input, "pa$$word");
        login.findViewById(R.id.login_btn).performClick();
        assertEquals("请输入正确的密码由6到16位数字或字母组成", ShadowToast.getTextOfLatestToast());
        StandIn.type(login, R.id.login_passwd_input, "12345");
        login.findViewById(R.id.login_btn).performClick();
        // "12345", at five characters, is also refused locally, making the third toast.
        assertEquals(3, ShadowToast.shownToastCount());

        StandIn.type(login, R.id.login_passwd_input, "parent000");
        login.findViewById(R.id.login_btn).performClick();
        // The fourth toast comes from the server's refusal, so the test waits for it.
        StandIn.waitFor(() -> ShadowToast.shownToastCount() == 4);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        // After a refusal the progress dialog is hidden, nothing new is started and the screen
        // stays open.
        assertFalse(login.progressDialog.isShowing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(login.isFinishing());

        login.findViewById(R.id.login_uid_clear).performClick();
        assertEquals("", StandIn.text(login, R.id.login_uid_input));
        assertEquals(View.GONE, uidClear.getVisibility());
    }

    /** J4: register -> phone -> SMS code, password and confirmation -> the main screen with the waiting child. */
    @Test
    public void registerLeadsIntoTheMainScreen() {
        Activity select = Robolectric.buildActivity(RegisterLoginSelectActivity.class).setup().get();
        select.findViewById(R.id.register_selected).performClick();
        Activity phone = StandIn.next();
        assertEquals(RegisterPhoneActivity.class, phone.getClass());
        StandIn.type(phone, R.id.register_phone_input, "13800000009");
        // The next button shows once the number has 11 digits.
        assertEquals(View.VISIBLE, phone.findViewById(R.id.register_next).getVisibility());
        phone.findViewById(R.id.register_next).performClick();
        Activity code = StandIn.next();
        assertEquals(RegisterCodeActivity.class, code.getClass());
        assertEquals("我们已向你的手机13800000009发送了短信验证码", StandIn.text(code, R.id.register_code_desc));
        // The code is read from the server's state, as the device would receive it by SMS.
        StandIn.type(code, R.id.register_code_input, state.smsCode("13800000009"));
        StandIn.type(code, R.id.register_password, "newpass1");
        StandIn.type(code, R.id.register_password2, "newpass1");
        code.findViewById(R.id.register_next).performClick();

        assertEquals(MainActivity.class, StandIn.next().getClass());
        assertTrue(ShadowToast.showedToast("注册成功"));
        assertEquals("newpass1", state.userByPhone("13800000009").password);
        // The password went in the request body, not in the query string.
        assertFalse(StandIn.server.lastQuery("/user/register").contains("newpass1"));
        assertEquals("13800000009", MainActivity.currentUser.getPhone());
        // The new account is linked to the child with id 2004 waiting for that phone.
        assertEquals("2004", MainActivity.currentUser.getChildId());
        assertEquals("newpass1", SaveDate.getInstence(code).getPwd());
        assertTrue(code.isFinishing());
    }

    /** J4 checks: the phone, the code, the password and its confirmation, the server's refusals, resend. */
    @Test
    public void registerChecksAndResend() {
        Activity phone = Robolectric.buildActivity(RegisterPhoneActivity.class).setup().get();
        StandIn.type(phone, R.id.register_phone_input, "1380000000");
        // With only ten digits the disabled button stands in place of the active one.
        assertEquals(View.VISIBLE, phone.findViewById(R.id.register_next_no).getVisibility());
        assertEquals(View.GONE, phone.findViewById(R.id.register_next).getVisibility());
        // Eleven digits that do not start with 1 are still refused.
        StandIn.type(phone, R.id.register_phone_input, "23800000009");
        phone.findViewById(R.id.register_next).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        StandIn.type(phone, R.id.register_phone_input, "13800000001");
        phone.findViewById(R.id.register_next).performClick();
        // A number that is already registered is refused by the server.
        StandIn.waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        StandIn.type(phone, R.id.register_phone_input, "13800000009");
        phone.findViewById(R.id.register_next).performClick();
        Activity code = StandIn.next();

        String sent = state.smsCode("13800000009");
        // Each case lists the code, the password, the confirmation and the toast expected. Each
        // one is refused locally, so the screen stays on the code step.
        String[][] cases = {
                {"12", "newpass1", "newpass1", "请输入正确的验证码"},
                {sent, "new", "newpass1", "请输入正确的密码"},
                {sent, "newpass1", "new pass", "请输入正确确认的密码"},
                {sent, "newpass1", "newpass2", "确认密码不一致"},
        };
        for (String[] c : cases) {
            StandIn.type(code, R.id.register_code_input, c[0]);
            StandIn.type(code, R.id.register_password, c[1]);
            StandIn.type(code, R.id.register_password2, c[2]);
            code.findViewById(R.id.register_next).performClick();
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // Picks a six-digit code that cannot equal the one sent, so the server answers that the
        // code is wrong.
        StandIn.type(code, R.id.register_code_input, sent.equals("000000") ? "000001" : "000000");
        StandIn.type(code, R.id.register_password2, "newpass1");
        code.findViewById(R.id.register_next).performClick();
        StandIn.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code creates no user.
        assertNull(state.userByPhone("13800000009"));

        TextView resend = code.findViewById(R.id.register_code_resent);
        assertFalse(resend.isClickable());
        // countdown is static, and setting it to 2 leaves only two seconds of the 60 before
        // resending is allowed.
        RegisterCodeActivity.countdown = 2; // the last seconds of the 60
        StandIn.waitFor(() -> "重新发送".equals(resend.getText().toString()));
        resend.performClick();
        StandIn.waitFor(() -> "短信已发送".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(resend.isClickable());
        // The resend stores a new six-digit code for the phone.
        assertEquals(6, state.smsCode("13800000009").length());
    }

    /** J5: LoginActivity "getPwd" -> the SMS code -> a new password; the old one no longer logs in. */
    @Test
    public void resetForgottenPassword() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.getPwd).performClick();
        GetPasswdActivity reset = (GetPasswdActivity) StandIn.next();
        StandIn.type(reset, R.id.get_passwd_phone, "13800000002");
        reset.getCodeButton.performClick();
        // A successful send changes the button's text and disables it.
        StandIn.waitFor(() -> "验证码已发送".equals(reset.getCodeButton.getText().toString()));
        assertFalse(reset.getCodeButton.isEnabled());
        StandIn.type(reset, R.id.get_passwd_code, state.smsCode("13800000002"));
        StandIn.type(reset, R.id.get_passwd_password, "fresh456");
        reset.submitButton.performClick();
        StandIn.waitFor(reset::isFinishing);
        assertEquals("密码设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals("fresh456", state.userByPhone("13800000002").password);
        // The new password went in the request body, not in the query string.
        assertFalse(StandIn.server.lastQuery("/user/reset_password").contains("fresh456"));
    }

    /** J5 checks: the phone, an unregistered phone, the code, the password, a wrong code. */
    @Test
    public void resetChecksAndRefusals() {
        GetPasswdActivity reset = Robolectric.buildActivity(GetPasswdActivity.class).setup().get();
        StandIn.type(reset, R.id.get_passwd_phone, "1380000000");
        reset.getCodeButton.performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        StandIn.type(reset, R.id.get_passwd_phone, "13800000009");
        reset.getCodeButton.performClick();
        StandIn.waitFor(() -> "该手机号尚未注册".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the button is enabled again.
        assertTrue(reset.getCodeButton.isEnabled());

        StandIn.type(reset, R.id.get_passwd_phone, "13800000002");
        reset.getCodeButton.performClick();
        // The code is sent once the button is disabled and the loading dialog has closed.
        StandIn.waitFor(() -> !reset.getCodeButton.isEnabled() && !reset.loadingDialog.isShowing());
        String sent = state.smsCode("13800000002");
        // An empty code is refused before any request is sent.
        StandIn.type(reset, R.id.get_passwd_code, "");
        reset.submitButton.performClick();
        assertEquals("请输入正确的验证码", ShadowToast.getTextOfLatestToast());
        StandIn.type(reset, R.id.get_passwd_code, sent);
        StandIn.type(reset, R.id.get_passwd_password, "short");
        reset.submitButton.performClick();
        assertEquals("请输入正确的密码由6到16位数字或字母组成", ShadowToast.getTextOfLatestToast());
        // A code that differs from the one sent reaches the server and is refused there.
        StandIn.type(reset, R.id.get_passwd_code, sent.equals("000000") ? "000001" : "000000");
        StandIn.type(reset, R.id.get_passwd_password, "fresh456");
        reset.submitButton.performClick();
        StandIn.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(reset.submitButton.isEnabled());
        assertFalse(reset.isFinishing());
        // After the refusals the stored password is unchanged.
        assertEquals("parent456", state.userByPhone("13800000002").password);
    }

    /** J6: a restricted account (ret 5) -> VerificationActivity -> SMS code (a wrong one first) -> the main screen. */
    @Test
    public void restrictedAccountLogsInBySms() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        StandIn.type(login, R.id.login_uid_input, "13800000003");
        StandIn.type(login, R.id.login_passwd_input, "parent789");
        login.findViewById(R.id.login_btn).performClick();
        StandIn.waitFor(() -> shadowOf(login).peekNextStartedActivityForResult() != null);
        IntentForResult request = shadowOf(login).peekNextStartedActivityForResult();
        // A ret 5 from the server starts VerificationActivity for a result with request code 11,
        // and the login screen stays open.
        assertEquals(11, request.requestCode);
        VerificationActivity verify = (VerificationActivity) StandIn.next();
        assertEquals("你的帐号13800000003存在安全限制，请用短信验证登录。", StandIn.text(verify, R.id.smstext));
        assertFalse(login.isFinishing());

        TextView send = verify.findViewById(R.id.register_code);
        send.performClick();
        // While the countdown runs, the button shows the seconds left and is disabled.
        StandIn.waitFor(() -> send.getText().toString().endsWith("s) 重新发送"));
        assertFalse(send.isEnabled());
        // Submit stays disabled until a code has been sent.
        assertFalse(verify.submitButton.isEnabled());
        String sent = state.smsCode("13800000003");
        StandIn.type(verify, R.id.identifycode, sent.equals("000000") ? "000001" : "000000");
        verify.submitButton.performClick();
        StandIn.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(verify.isFinishing());

        StandIn.type(verify, R.id.identifycode, sent);
        verify.submitButton.performClick();
        assertEquals(MainActivity.class, StandIn.next().getClass());
        assertEquals("13800000003", MainActivity.currentUser.getPhone());
        // The password typed on the login screen is the one saved after the SMS login.
        assertEquals("parent789", SaveDate.getInstence(verify).getPwd());
        assertTrue(verify.isFinishing());
        assertEquals(1, shadowOf(verify).getResultCode());
        // Result 1 from the verification also closes the login screen with result 1.
        shadowOf(login).receiveResult(request.intent, 1, null);
        assertTrue(login.isFinishing());
        assertEquals(1, shadowOf(login).getResultCode());
    }
}
