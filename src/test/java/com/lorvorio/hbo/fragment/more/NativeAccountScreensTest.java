/*
 * Drives the account screens (profile, password, parental PIN and level, devices) inside a
 * simulated app. Each test makes a new signed-in backend account with MoreScreens.signInNewAccount
 * and calls MoreScreens.openSettings so that MainActivity runs beneath. It then loads the screen's
 * fragment into MoreSettingActivity with MoreScreens.openScreen. Results are checked twice: on the
 * screen, and on the backend Account object that the app's saves change. The backend is shared by
 * the whole class while the host is closed after each test, so every test works on an account of
 * its own.
 */
package com.lorvorio.hbo.fragment.more;

import static com.lorvorio.hbo.fragment.more.MoreScreens.PASSWORD;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvorio.hbo.AppHost;
import com.lorvorio.hbo.activity.MainActivity;
import com.lorvorio.hbo.activity.login.ManagerFragment;
import com.lorvorio.hbo.adapter.login.ParentalLimitAdapter;

import backend.Account;
import hk.hbo.hbogo.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The native account screens behind GeogModel.isFeatureDisabled(), each started as the flag-true
 * branch of MorePresenter.createFragment starts it, from the signed-in app.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeAccountScreensTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets its own host.
     */
    private final AppHost host = new AppHost();

    @BeforeClass
    public static void backend() {
        // Started once for the class, so accounts made by earlier tests stay on the backend; tests
        // never reuse one.
        AppHost.startBackend();
    }

    @After
    public void closeTheApp() {
        // The host can be launched again after close, which
        // manageAndUpdateLimitOfferNoAdultLevelBelowTheAdultAge relies on when it closes it part
        // way through.
        host.close();
    }

    private EditProfileFragment openEditProfile() {
        // Settings is opened first so MainActivity is running under the settings activity; the
        // save tests later wait for the app to return to it.
        MoreScreens.openSettings(host);
        EditProfileFragment screen = MoreScreens.openScreen(host, EditProfileFragment.newInstance(), EditProfileFragment.class);
        // A non-empty email field is the sign that the profile has been read from the account.
        host.runUntil(() -> text(screen, R.id.et_email).length() > 0, 10000);
        return screen;
    }

    @Test
    public void editProfileSavesTheNameAfterThePasswordCheck() {
        Account account = MoreScreens.signInNewAccount();
        EditProfileFragment screen = openEditProfile();
        // The birth date set by signInNewAccount must appear in day/month/year form.
        assertEquals("20/05/1990", text(screen, R.id.tv_birthday));

        ((EditText) screen.getView().findViewById(R.id.et_name)).setText("Alexis");
        // Saving does not write at once: it adds a dialog fragment tagged "verify" that asks for
        // the password.
        click(screen, R.id.btn_save_changes);
        DialogFragment verify = dialog("verify");
        ((EditText) verify.getDialog().findViewById(R.id.et_pwd)).setText("wrong-password");
        verify.getDialog().findViewById(R.id.btn_done).performClick();
        // A wrong password only makes tv_wrong visible; the next line checks that the backend name
        // is still the one signInNewAccount set.
        host.runUntil(() -> verify.getDialog().findViewById(R.id.tv_wrong).getVisibility() == View.VISIBLE, 10000);
        assertEquals("Alex", account.getFirstName());

        ((EditText) verify.getDialog().findViewById(R.id.et_pwd)).setText(PASSWORD);
        // The same dialog is reused with the right password, which saves, closes the settings
        // activity and shows the saved toast over MainActivity.
        verify.getDialog().findViewById(R.id.btn_done).performClick();
        host.runUntil(() -> host.current() instanceof MainActivity, 10000);
        assertEquals("Alexis", account.getFirstName());
        assertEquals(host.current().getString(R.string.changes_saved_toast), MoreScreens.lastToast(host));
    }

    /**
     * The save button's enabled state is checked against each field's rule in turn, with the field
     * corrected before the next rule is tried.
     */
    @Test
    public void editProfileChecksEachField() {
        MoreScreens.signInNewAccount();
        EditProfileFragment screen = openEditProfile();
        Button save = screen.getView().findViewById(R.id.btn_save_changes);
        TextView hint = screen.getView().findViewById(R.id.tip_age_must_more_than_21);
        EditText name = screen.getView().findViewById(R.id.et_name);
        EditText email = screen.getView().findViewById(R.id.et_email);
        EditText birthday = screen.getView().findViewById(R.id.tv_birthday);

        // An empty name disables save, and any non-empty name enables it again.
        name.setText("");
        assertFalse("empty name", save.isEnabled());
        name.setText("Sam");
        assertTrue(save.isEnabled());

        email.setText("sam@example");
        // The email is judged when it loses focus, so without clearFocus the button and the hint
        // would not change yet.
        email.clearFocus();
        assertFalse("invalid email", save.isEnabled());
        // tip_age_must_more_than_21 is a single hint view shared by the email and age rules, so it
        // shows whichever rule failed last.
        assertEquals(screen.getString(R.string.enter_a_valid_email), hint.getText().toString());
        email.setText("sam@example.com");

        // A date only a few years back makes the holder younger than 21, which disables save and
        // switches the shared hint to the age message.
        birthday.setText("01/01/2015");
        assertFalse("under 21", save.isEnabled());
        assertEquals(screen.getString(R.string.age_must_be_more_than_21_years), hint.getText().toString());

        // The birthday picker: its wheels start 21 years back; submitting writes the date.
        click(screen, R.id.cl_birthday);
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        // The picker's views are reached by position: its first content child is a layout whose
        // child 0 holds the submit view at index 2, and whose child 2 holds the year wheel first.
        ViewGroup content = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        NumberPicker year = (NumberPicker) ((ViewGroup) content.getChildAt(2)).getChildAt(0);
        year.setValue(1985);
        ((ViewGroup) content.getChildAt(0)).getChildAt(2).performClick();
        // Only the year is checked because day and month stay where the wheels started; 1985 puts
        // the holder far above 21, so save is enabled again.
        assertTrue(birthday.getText().toString().endsWith("/1985"));
        assertTrue(save.isEnabled());
    }

    @Test
    public void changePasswordRefusesAWrongCurrentPasswordThenChangesIt() {
        Account account = MoreScreens.signInNewAccount();
        MoreScreens.openSettings(host);
        ChangePasswordFragment screen = MoreScreens.openScreen(host, ChangePasswordFragment.newInstance(), ChangePasswordFragment.class);
        EditText current = screen.getView().findViewById(R.id.et_current_pwd);
        ((EditText) screen.getView().findViewById(R.id.et_new_pwd)).setText("NewSecret9");
        current.setText("Wrong-1234");
        click(screen, R.id.btn_save_changes);
        TextView error = screen.getView().findViewById(R.id.error_tip);
        // A wrong current password shows error_tip with the incorrect-password text, and the
        // account keeps the old password.
        host.runUntil(() -> error.getVisibility() == View.VISIBLE, 10000);
        assertEquals(screen.getString(R.string.current_pwd_is_incorrect), error.getText().toString());
        assertTrue(account.passwordMatches(PASSWORD));

        current.setText(PASSWORD);
        click(screen, R.id.btn_save_changes);
        // The right password replaces the screen with EditSuccessFragment and changes the backend
        // password.
        EditSuccessFragment success = MoreScreens.waitFor(host, EditSuccessFragment.class);
        assertEquals(screen.getString(R.string.password_updated_successfully),
                ((TextView) success.getView().findViewById(R.id.success_message)).getText().toString());
        assertTrue(account.passwordMatches("NewSecret9"));
    }

    /** A subscribed account whose parental control is on at R21 with PIN 1234, at the screen that asks for that PIN. */
    private Account openPinScreen(VerifyCurrentPinFragment fragment) {
        // A null date of birth keeps the one that signInNewAccount set.
        return openPinScreen(fragment, null);
    }

    /** As above, for an account holder born on dateOfBirth (epoch milliseconds) when it is given. */
    private Account openPinScreen(VerifyCurrentPinFragment fragment, String dateOfBirth) {
        Account account = MoreScreens.signInNewAccount();
        if (dateOfBirth != null) {
            // The birth date and the parental settings are written before openSettings launches
            // the app.
            account.setDateOfBirth(dateOfBirth);
        }
        account.setParentalControl(true, "1234", "R21");
        MoreScreens.openSettings(host);
        VerifyCurrentPinFragment screen = MoreScreens.openScreen(host, fragment, VerifyCurrentPinFragment.class);
        // The root view turning visible marks the PIN screen as ready for input.
        host.runUntil(() -> screen.getView().findViewById(R.id.root).getVisibility() == View.VISIBLE, 10000);
        return account;
    }

    /**
     * The PIN screen is looked up again from the current activity each time rather than passed in.
     */
    private void enterPin(String pin) {
        VerifyCurrentPinFragment screen = MoreScreens.find(host.current(), VerifyCurrentPinFragment.class);
        ((EditText) screen.getView().findViewById(R.id.et_pin)).setText(pin);
        // No button is pressed: the screen acts on the typed PIN itself, so the pause gives it
        // time to check it and move on.
        host.runUntil(() -> false, 800);
    }

    @Test
    public void manageParentalControlLowersTheLevelAfterTheRightPin() {
        Account account = openPinScreen(VerifyCurrentPinFragment.newInstance("type_manage", "jump_from_more"));
        // A wrong PIN shows tv_pin_error and leaves the PIN screen in place, so the second entry
        // goes to the same screen.
        enterPin("9999");
        VerifyCurrentPinFragment pin = MoreScreens.find(host.current(), VerifyCurrentPinFragment.class);
        assertEquals(View.VISIBLE, pin.getView().findViewById(R.id.tv_pin_error).getVisibility());

        enterPin("1234");
        ManagerFragment manager = MoreScreens.waitFor(host, ManagerFragment.class);
        RecyclerView levels = manager.getView().findViewById(R.id.rv_content);
        // The five levels arrive after the screen shows; a level is picked by clicking its
        // picture, not its row.
        host.runUntil(() -> levels.getAdapter().getItemCount() == 5, 10000);
        MoreScreens.rowWithText(levels, "PG-13").findViewById(R.id.iv_picture).performClick();
        click(manager, R.id.btn_save_changes);
        host.runUntil(() -> host.current() instanceof MainActivity, 10000);
        // Saving returns to MainActivity, and the backend level becomes the picked one with the
        // saved toast shown.
        assertEquals("PG-13", account.getParentalLevel());
        assertEquals(host.current().getString(R.string.changes_saved_toast), MoreScreens.lastToast(host));
    }

    /** Born 01/01/2012, below the adult age of 21: R21 is shown but cannot be picked, and the level shown is M18. */
    private void assertCappedBelowAdultAge(RecyclerView levels) {
        // rowWithText looks only at rows already laid out, so the wait also needs the R21 row's
        // view to exist.
        host.runUntil(() -> levels.getAdapter().getItemCount() == 5 && MoreScreens.rowWithText(levels, "R21") != null, 10000);
        // A level that cannot be picked has no click listener on its picture.
        assertFalse(MoreScreens.rowWithText(levels, "R21").findViewById(R.id.iv_picture).hasOnClickListeners());
        // Though the account was set to R21, the adapter's selected label is M18.
        assertEquals("M18", ((ParentalLimitAdapter) levels.getAdapter()).getSelectedLabel());
    }

    @Test
    public void manageAndUpdateLimitOfferNoAdultLevelBelowTheAdultAge() {
        // The manage flow and the update-limit flow are checked in one test, each with a new
        // account born after the adult age.
        openPinScreen(VerifyCurrentPinFragment.newInstance("type_manage", "jump_from_more"), "1325376000000");
        enterPin("1234");
        assertCappedBelowAdultAge(MoreScreens.waitFor(host, ManagerFragment.class).getView().findViewById(R.id.rv_content));
        // Closing here lets the second openPinScreen launch the app afresh under another new
        // account.
        host.close();

        openPinScreen(VerifyCurrentPinFragment.newInstance("type_update_limit", "jump_from_more"), "1325376000000");
        enterPin("1234");
        assertCappedBelowAdultAge(MoreScreens.waitFor(host, ChangeParentalLimitFragment.class).getView().findViewById(R.id.rv_content));
    }

    @Test
    public void changePinSavesTheNewPin() {
        // After the right PIN, the change-PIN type leads to UpdateParentalPinFragment.
        Account account = openPinScreen(VerifyCurrentPinFragment.newInstanceWithLimit("type_change_pin", null, "jump_from_more"));
        enterPin("1234");
        UpdateParentalPinFragment update = MoreScreens.waitFor(host, UpdateParentalPinFragment.class);
        ((EditText) update.getView().findViewById(R.id.et_pin)).setText("5678");
        click(update, R.id.btn_save_new_pin);
        host.runUntil(() -> host.current() instanceof MainActivity, 10000);
        assertEquals("5678", account.getParentalPin());
        // Only the PIN changes; the level set in openPinScreen stays R21.
        assertEquals("R21", account.getParentalLevel());
    }

    @Test
    public void updateLimitSavesThePickedLevel() {
        Account account = openPinScreen(VerifyCurrentPinFragment.newInstance("type_update_limit", "jump_from_more"));
        enterPin("1234");
        ChangeParentalLimitFragment limit = MoreScreens.waitFor(host, ChangeParentalLimitFragment.class);
        RecyclerView levels = limit.getView().findViewById(R.id.rv_content);
        host.runUntil(() -> levels.getAdapter().getItemCount() == 5, 10000);
        MoreScreens.rowWithText(levels, "M18").findViewById(R.id.iv_picture).performClick();
        click(limit, R.id.btn_save_changes);
        host.runUntil(() -> host.current() instanceof MainActivity, 10000);
        assertEquals("M18", account.getParentalLevel());
        // Only the level changes; the PIN set in openPinScreen stays 1234.
        assertEquals("1234", account.getParentalPin());
    }

    @Test
    public void deviceManagementListsRenamesAndRemovesDevices() {
        Account account = MoreScreens.signInNewAccount();
        // Both devices are registered before the app starts, so the list must show exactly these
        // two.
        account.registerDevice(new Account.Device("SN-TAB-1", "Kitchen tablet", "Tab S9", "TABL", 1699963200000L), 5);
        account.registerDevice(new Account.Device("SN-PHONE-2", "Old phone", "Pixel 4", "MOBI", 1710000000000L), 5);
        MoreScreens.openSettings(host);
        DeviceManagementFragment screen = MoreScreens.openScreen(host, DeviceManagementFragment.newInstance(), DeviceManagementFragment.class);
        RecyclerView devices = screen.getView().findViewById(R.id.rv_device);
        host.runUntil(() -> devices.getChildCount() == 2, 10000);
        View tablet = MoreScreens.rowWithText(devices, "Kitchen tablet");
        // The first-login time, given in epoch milliseconds, appears as a day/month/year date.
        assertEquals("14/11/2023", ((TextView) tablet.findViewById(R.id.tv_first_logged_in)).getText().toString());

        tablet.findViewById(R.id.ib_edit).performClick();
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.et_device_name)).setText("Living room tablet");
        // The positive button of the rename dialog saves the name; the tablet was registered
        // first, so it is device 0 on the backend.
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.runUntil(() -> MoreScreens.rowWithText(devices, "Living room tablet") != null, 10000);
        assertEquals("Living room tablet", account.getDevices().get(0).name);

        MoreScreens.rowWithText(devices, "Old phone").findViewById(R.id.ib_delete).performClick();
        // The delete confirmation is a child fragment of the screen, found by its tag only after
        // this pause.
        host.runUntil(() -> false, 300);
        DialogFragment confirm = (DialogFragment) screen.getChildFragmentManager().findFragmentByTag("DeleteDeviceDialogFragment");
        confirm.getView().findViewById(R.id.btn_confirm).performClick();
        host.runUntil(() -> devices.getChildCount() == 1, 10000);
        assertEquals(1, account.getDevices().size());
        // Only the phone is removed; the remaining device is the tablet, matched by serial number.
        assertEquals("SN-TAB-1", account.getDevices().get(0).serialNo);
    }

    private String text(EditProfileFragment screen, int id) {
        return ((TextView) screen.getView().findViewById(id)).getText().toString();
    }

    private void click(androidx.fragment.app.Fragment screen, int id) {
        screen.getView().findViewById(id).performClick();
        // The pause lets work posted by the click run before the test reads the result.
        host.runUntil(() -> false, 300);
    }

    private DialogFragment dialog(String tag) {
        // The fragment is added before its dialog exists, so the tag is awaited first and
        // getDialog second.
        host.runUntil(() -> ((FragmentActivity) host.current()).getSupportFragmentManager().findFragmentByTag(tag) != null, 5000);
        DialogFragment dialog = (DialogFragment) ((FragmentActivity) host.current()).getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, dialog);
        host.runUntil(() -> dialog.getDialog() != null, 5000);
        return dialog;
    }
}
