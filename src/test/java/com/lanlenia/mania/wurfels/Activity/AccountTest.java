/*
 * Drives the sign-up, sign-in and profile screens under Robolectric, typing into fields, clicking
 * buttons and checking the toast text, the focused field, the saved preferences and whether each
 * screen finished. Each test calls StandIn.start() first. The helpers tap, signIn, passwordDialog,
 * save and profile wrap the repeated click-and-wait steps. Tests that need an account register one
 * through StandIn.signUp, then clear the login flag, so that a later sign-in or refusal shows in
 * the preferences.
 */
package com.lanlenia.mania.wurfels.Activity;

import static com.lanlenia.mania.wurfels.Activity.MenuAndDealsTest.openCategory;
import static com.lanlenia.mania.wurfels.Activity.MenuAndDealsTest.row;
import static com.lanlenia.mania.wurfels.Activity.MenuAndDealsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.lanlenia.mania.wurfels.Dialogs.PasswordChangeDialogClass;
import com.lanlenia.mania.wurfels.R;
import com.lanlenia.mania.wurfels.StandIn;
import com.lanlenia.mania.wurfels.helper.SharedPrefrences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Sign-up, sign-in and the profile with its password change. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Reads the same application-wide preferences that the activities write, so assertions see the
     * login flag, name and email they store.
     */
    SharedPrefrences prefs;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        prefs = new SharedPrefrences(RuntimeEnvironment.getApplication());
    }

    /** Taps the button and returns the toast that it gives, with the field that took the focus. */
    static String tap(Activity activity, int button, int focused) {
        // Resetting first makes a click that shows no toast return null rather than an older
        // toast's text.
        ShadowToast.reset();
        activity.findViewById(button).performClick();
        // A refused field takes the focus, so this check pins which rule fired as well as its
        // message.
        assertTrue(activity.findViewById(focused).hasFocus());
        return ShadowToast.getTextOfLatestToast();
    }

    SigninActivity signIn(String email, String password) {
        SigninActivity signin = Robolectric.buildActivity(SigninActivity.class).setup().get();
        StandIn.type(signin, R.id.editText_email, email);
        StandIn.type(signin, R.id.editText_password, password);
        ShadowToast.reset();
        signin.findViewById(R.id.btn_signIn).performClick();
        // The outcome is not there right after the click: success finishes the screen and refusal
        // shows a toast, so waiting for either covers both; callers tell them apart with
        // isFinishing.
        StandIn.idleUntil(() -> signin.isFinishing() || ShadowToast.getLatestToast() != null);
        return signin;
    }

    /**
     * Each tap fixes the field refused by the previous one, so the asserts pin the checking order:
     * name, email, contact, password, confirmation. "Al" fails the three-character minimum and
     * "12345" fails the six-character one.
     */
    @Test
    public void signUpChecksItsFieldsInOrderThenCreatesTheAccount() {
        SignupActivity signup = Robolectric.buildActivity(SignupActivity.class).setup().get();
        StandIn.type(signup, R.id.editText_name, "Al");
        assertEquals("Name must be at least 3 characters", tap(signup, R.id.btn_signUp, R.id.editText_name));
        StandIn.type(signup, R.id.editText_name, "Alma");
        StandIn.type(signup, R.id.editText_email, "alma@");
        assertEquals("Invalid email", tap(signup, R.id.btn_signUp, R.id.editText_email));
        // nanoTime keeps the address unique across runs, so this sign-up does not collide with an
        // earlier account.
        String email = "alma" + System.nanoTime() + "@example.com";
        StandIn.type(signup, R.id.editText_email, email);
        assertEquals("Invalid contact number", tap(signup, R.id.btn_signUp, R.id.editText_contactNo));
        StandIn.type(signup, R.id.editText_contactNo, "0301");
        StandIn.type(signup, R.id.editText_password, "12345");
        assertEquals("Password must be at least 6 characters", tap(signup, R.id.btn_signUp, R.id.editText_password));
        StandIn.type(signup, R.id.editText_password, "123456");
        StandIn.type(signup, R.id.editText_confirmPassword, "123457");
        assertEquals("Passwords must match", tap(signup, R.id.btn_signUp, R.id.editText_confirmPassword));
        StandIn.type(signup, R.id.editText_confirmPassword, "123456");
        signup.findViewById(R.id.btn_signUp).performClick();
        // Success shows no toast, so the wait is on finishing, after which the preferences hold
        // the login and the entered details.
        StandIn.idleUntil(signup::isFinishing);
        assertTrue(prefs.getUserLogin());
        assertEquals(email, prefs.getUserEmail());
        assertEquals("Alma", prefs.getUserName());
    }

    /**
     * StandIn.signUp leaves a registered account; clearing the login flag lets the final assert
     * show that the refused sign-up did not log in.
     */
    @Test
    public void takenEmailIsRefusedWithTheServersMessage() {
        String email = StandIn.signUp();
        prefs.setUserLogin(false);
        SignupActivity signup = Robolectric.buildActivity(SignupActivity.class).setup().get();
        StandIn.type(signup, R.id.editText_name, "Other");
        StandIn.type(signup, R.id.editText_email, email);
        StandIn.type(signup, R.id.editText_contactNo, "040");
        StandIn.type(signup, R.id.editText_password, "secret9");
        StandIn.type(signup, R.id.editText_confirmPassword, "secret9");
        ShadowToast.reset();
        signup.findViewById(R.id.btn_signUp).performClick();
        StandIn.idleUntil(() -> ShadowToast.getLatestToast() != null);
        // Every field passes the local checks here, so this text comes with the refusal of the
        // request itself.
        assertEquals("This email is already registered", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.getUserLogin());
    }

    /**
     * Field checks come first: "nobody" is not an email, and "abc" is below six characters.
     */
    @Test
    public void signInChecksFieldsRefusesAWrongPasswordAndLeadsToSignUp() {
        String email = StandIn.signUp();
        prefs.setUserLogin(false);
        SigninActivity signin = Robolectric.buildActivity(SigninActivity.class).setup().get();
        StandIn.type(signin, R.id.editText_email, "nobody");
        assertEquals("Invalid email", tap(signin, R.id.btn_signIn, R.id.editText_email));
        StandIn.type(signin, R.id.editText_email, email);
        StandIn.type(signin, R.id.editText_password, "abc");
        assertEquals("Password must be at least 6 characters", tap(signin, R.id.btn_signIn, R.id.editText_password));
        signin.findViewById(R.id.txtView_signup).performClick();
        StandIn.started(signin, SignupActivity.class);

        // secret1 is the password that signs this account in elsewhere in this class, so secret2
        // is wrong; a fresh screen keeps the field checks above out of this attempt.
        SigninActivity wrong = signIn(email, "secret2");
        assertEquals("Wrong email or password", ShadowToast.getTextOfLatestToast());
        assertFalse(wrong.isFinishing());
        assertFalse(prefs.getUserLogin());
    }

    /**
     * Covers the path from the cart to sign-in for a result and back. One product is added so the
     * cart has something to order, and the user name is blanked so the final name assert proves
     * that sign-in stored it.
     */
    @Test
    public void signInFromTheCartLetsPlaceOrderGoOn() {
        String email = StandIn.signUp();
        prefs.setUserLogin(false);
        prefs.setUserName("");
        MainActivity home = StandIn.home();
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, openCategory(home, 0, MenuActivity.class)).setup().get();
        row(menu.findViewById(R.id.productsListView), 0).findViewById(R.id.addToCart).performClick();
        CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        cart.findViewById(R.id.btn_placeOrder).performClick();
        // Placing an order while logged out starts sign-in for a result; its intent is reused
        // below so the sign-in screen gets the same extras.
        Intent forResult = shadowOf(cart).getNextStartedActivityForResult().intent;

        SigninActivity signin = Robolectric.buildActivity(SigninActivity.class, forResult).setup().get();
        StandIn.type(signin, R.id.editText_email, email);
        StandIn.type(signin, R.id.editText_password, "secret1");
        signin.findViewById(R.id.btn_signIn).performClick();
        StandIn.idleUntil(signin::isFinishing);
        // Robolectric does not pass results between activities built separately, so the test
        // delivers this RESULT_OK to the cart itself below.
        assertEquals(Activity.RESULT_OK, shadowOf(signin).getResultCode());
        assertTrue(prefs.getUserLogin());
        assertEquals("Anna Schmidt", prefs.getUserName());

        shadowOf(cart).receiveResult(forResult, Activity.RESULT_OK, null);
        StandIn.idleUntil(cart::isFinishing);
        // With the login in place, the cart goes on to deliveryActivity and finishes.
        StandIn.started(cart, deliveryActivity.class);
    }

    /**
     * Clicking the password row opens the dialog; idling the main looper lets it show before
     * ShadowDialog.getLatestDialog() reads it.
     */
    PasswordChangeDialogClass passwordDialog(ProfileActivity profile) {
        profile.findViewById(R.id.password_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (PasswordChangeDialogClass) ShadowDialog.getLatestDialog();
    }

    /**
     * focused may be null to skip the focus check; the return value is null when the click shows
     * no toast, which marks an accepted entry.
     */
    static String save(PasswordChangeDialogClass dialog, String current, String password, String confirm, EditText focused) {
        dialog.currentPassword.setText(current);
        dialog.editTextPassword.setText(password);
        dialog.editTextConfirmPassword.setText(confirm);
        ShadowToast.reset();
        dialog.btnSave.performClick();
        if (focused != null) {
            assertTrue(focused.hasFocus());
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Waits until the email text is non-empty, the sign that the loaded profile is on screen,
     * before tests read or edit it.
     */
    ProfileActivity profile() {
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        StandIn.idleUntil(() -> !text(profile, R.id.txtViewEmail).isEmpty());
        return profile;
    }

    /**
     * The dialog accepts matching new passwords without a toast and closes, but the change counts
     * only after Update, as the later sign-ins show: the old password is refused and the new one
     * works.
     */
    @Test
    public void profileSavesNameAndPhoneAndChangesThePassword() {
        String email = StandIn.signUp();
        ProfileActivity profile = profile();
        assertEquals(email, text(profile, R.id.txtViewEmail));
        assertEquals("Anna Schmidt", text(profile, R.id.editTextFullName));
        StandIn.type(profile, R.id.editTextFullName, "Anna Weber");
        StandIn.type(profile, R.id.editTextMobileNo, "0309999");
        PasswordChangeDialogClass dialog = passwordDialog(profile);
        assertEquals(null, save(dialog, "secret1", "newpass1", "newpass1", null));
        assertFalse(dialog.isShowing());
        profile.findViewById(R.id.btn_update).performClick();
        StandIn.idleUntil(profile::isFinishing);

        ProfileActivity again = profile();
        assertEquals("Anna Weber", text(again, R.id.editTextFullName));
        assertEquals("0309999", text(again, R.id.editTextMobileNo));
        prefs.setUserLogin(false);
        assertFalse(signIn(email, "secret1").isFinishing());
        assertTrue(signIn(email, "newpass1").isFinishing());
    }

    /**
     * Dialog checks run in the order current length, new length, match, each focusing its field
     * while the dialog stays open. A wrong old password passes them and is refused only on Update,
     * leaving secret1 valid.
     */
    @Test
    public void passwordDialogChecksItsFieldsAndAWrongOldPasswordChangesNothing() {
        String email = StandIn.signUp();
        ProfileActivity profile = profile();
        PasswordChangeDialogClass dialog = passwordDialog(profile);
        // "short" has five characters, one below the minimum.
        assertEquals("Password must be at least 6 characters", save(dialog, "short", "newpass1", "newpass1", dialog.currentPassword));
        assertEquals("Password must be at least 6 characters", save(dialog, "wrongold", "new", "new", dialog.editTextPassword));
        assertEquals("Passwords must match", save(dialog, "wrongold", "newpass1", "newpass2", dialog.editTextConfirmPassword));
        assertTrue(dialog.isShowing());
        save(dialog, "wrongold", "newpass1", "newpass1", null);
        profile.findViewById(R.id.btn_update).performClick();
        StandIn.idleUntil(() -> "The old password is wrong".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(profile.isFinishing());
        prefs.setUserLogin(false);
        assertTrue(signIn(email, "secret1").isFinishing());
    }

    /**
     * User id "0" makes loading fail with a server-problem toast. The screen still sends the edit
     * on Update and stays open when it is refused as an unknown customer.
     */
    @Test
    public void profileThatFailedToLoadStillSavesAndARefusalKeepsTheScreen() {
        prefs.setUserId("0");
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        StandIn.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Server problem, please try again", ShadowToast.getTextOfLatestToast());
        StandIn.type(profile, R.id.editTextFullName, "Anna");
        profile.findViewById(R.id.btn_update).performClick();
        StandIn.idleUntil(() -> "Unknown customer".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(profile.isFinishing());
    }

    /**
     * With no edits, Update shows its toast and finishes at once, so no wait is needed before the
     * asserts.
     */
    @Test
    public void unchangedProfileSaysSoAndCloses() {
        StandIn.signUp();
        ProfileActivity profile = profile();
        profile.findViewById(R.id.btn_update).performClick();
        assertEquals("No changes made", ShadowToast.getTextOfLatestToast());
        assertTrue(profile.isFinishing());
    }
}
