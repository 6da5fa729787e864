/*
 * Shows the signed-in user's profile and sends changes to name, phone and password to the server.
 * onCreate binds the views, starts the profile request and sets click listeners; the request
 * answers asynchronously and fills profileData and the fields through extractProfileInformation
 * and setProfileData. The password dialog only validates a change and holds it in oldPassword and
 * newPassword, and the change reaches the server with the next profile save. saveProfileUpdate
 * compares the input with profileData to decide between closing, asking for a name, or posting the
 * update, and a successful update closes the screen.
 */
package com.lanlenia.mania.wurfels.Activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lanlenia.mania.wurfels.Dialogs.PasswordChangeDialogClass;
import com.lanlenia.mania.wurfels.Interface.VolleyResponseListener;
import com.lanlenia.mania.wurfels.R;
import com.lanlenia.mania.wurfels.ResponseModels.Profile.ProfileData;
import com.lanlenia.mania.wurfels.helper.Constants;
import com.lanlenia.mania.wurfels.helper.SharedPrefrences;
import com.lanlenia.mania.wurfels.utils.FieldShakerAnimation;
import com.lanlenia.mania.wurfels.utils.VolleyUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileActivity extends AppCompatActivity implements View.OnClickListener {

    EditText editTextFullName, editTextMobileNumber;
    TextView txtViewEmail;
    View passwordLayout;
    Button btnSave;
    SharedPrefrences sharedPref;
    /**
     * These pass the password change from the dialog to requestForUpdateProfile; an empty
     * newPassword means no change is pending. Both are cleared when the dialog opens or is
     * cancelled.
     */
    String oldPassword = "", newPassword = "";
    /**
     * Last parsed profile response; null until it arrives and after a response that fails to
     * parse.
     */
    ProfileData profileData;
    Gson gson;


    public FieldShakerAnimation shakerObj = new FieldShakerAnimation();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorStatusBar));
        }
        setContentView(R.layout.activity_profile);
        sharedPref = new SharedPrefrences(this);

        // Views are bound first because setListeners and the profile response handler both use
        // them.
        initLayout();
        requestForProfile();
        setListeners();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_update:
                saveProfileUpdate();
                break;
            case R.id.password_layout:
                // Clearing first means that reopening the dialog drops an earlier confirmed change
                // unless it is confirmed again.
                oldPassword = "";
                newPassword = "";
                showPasswordChangeDialog();
                break;
        }
    }

    /***
     * Validate and save Profile Update if user had made any change.
     */
    public void saveProfileUpdate() {
        String fullName = editTextFullName.getText().toString().trim();
        String mobileNumber = editTextMobileNumber.getText().toString().trim();
        // Trimmed server values are compared with trimmed input. When nothing differs and no new
        // password is pending, the screen closes without a request. Before the profile has loaded
        // there is nothing to compare with, and the input is checked and sent as it stands.
        if(profileData != null && profileData.getProfile().getName().trim().equals(fullName)
                && profileData.getProfile().getPhone().trim().equals(mobileNumber)
                && newPassword.isEmpty()) {
            Toast.makeText(this, getString(R.string.no_changes_made), Toast.LENGTH_SHORT).show();
            finish();
        }
        else if (fullName.isEmpty()) {
            Toast.makeText(this, getString(R.string.name_is_required), Toast.LENGTH_SHORT).show();
            shakerObj.startShaking(this, editTextFullName);
            editTextFullName.requestFocus();
        } else {
            Toast.makeText(this, getString(R.string.updating), Toast.LENGTH_SHORT).show();
            requestForUpdateProfile(fullName, mobileNumber);
        }
    }

    /***
     * show dialog to allow user to change password.
     */
    public void showPasswordChangeDialog() {
        PasswordChangeDialogClass passwordChangeDialogClass = new PasswordChangeDialogClass(this);
        // The dialog is shown before its listeners are attached; all three listeners write the
        // same two password fields.
        passwordChangeDialogClass.show();
        passwordChangeDialogClass.setConfirmPasswordChangeListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The hardware Enter key and the keyboard's Done action run the same validation as
                // the save button. Returning false leaves the event to default handling.
                if (((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE))) {
                    if(savePasswordData(passwordChangeDialogClass))
                        passwordChangeDialogClass.dismiss();
                }
                return false;
            }
        });
        passwordChangeDialogClass.setSaveClickListner(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(savePasswordData(passwordChangeDialogClass))
                    passwordChangeDialogClass.dismiss();
            }
        });
        passwordChangeDialogClass.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                newPassword = "";
                oldPassword = "";
                passwordChangeDialogClass.dismiss();
            }
        });
    }

    /***
     * Validate password lengths and that the new password matches its confirmation.
     * @return Returns if user can save changes password or not.
     */
    public boolean savePasswordData(PasswordChangeDialogClass passwordChangeDialogClass) {
        // Checks stop at the first failure, which shakes and focuses that field. For example, a
        // five-character current password fails here even if the new ones match; length counts
        // every character, spaces included.
        if (passwordChangeDialogClass.currentPassword.getText().toString().length() < 6) {
            Toast.makeText(this, getString(R.string.password_constraint), Toast.LENGTH_SHORT).show();
            shakerObj.startShaking(this, passwordChangeDialogClass.currentPassword);
            passwordChangeDialogClass.currentPassword.requestFocus();
        }
        else if (passwordChangeDialogClass.editTextPassword.getText().toString().length() < 6) {
            Toast.makeText(this, getString(R.string.password_constraint), Toast.LENGTH_SHORT).show();
            shakerObj.startShaking(this, passwordChangeDialogClass.editTextPassword);
            passwordChangeDialogClass.editTextPassword.requestFocus();
        } else if (!passwordChangeDialogClass.editTextConfirmPassword.getText().toString().equals(passwordChangeDialogClass.editTextPassword.getText().toString())) {
            Toast.makeText(this, getString(R.string.password_must_match), Toast.LENGTH_SHORT).show();
            shakerObj.startShaking(this, passwordChangeDialogClass.editTextConfirmPassword);
            passwordChangeDialogClass.editTextConfirmPassword.requestFocus();
        } else {
            // The passwords are only stored here; nothing is sent until the profile is saved.
            oldPassword = passwordChangeDialogClass.currentPassword.getText().toString();
            newPassword = passwordChangeDialogClass.editTextPassword.getText().toString();
            return true;
        }
        return false;
    }

    /***
     * Initializing the views of this screen.
     */
    void initLayout() {
        passwordLayout = findViewById(R.id.password_layout);
        editTextFullName = (EditText)findViewById(R.id.editTextFullName);
        editTextMobileNumber = (EditText)findViewById(R.id.editTextMobileNo);
        txtViewEmail = (TextView) findViewById(R.id.txtViewEmail);
        btnSave = (Button) findViewById(R.id.btn_update);
    }

    /***
     * Set profile values after parsing server response.
     */
    public void setProfileData() {
        editTextFullName.setText(profileData.getProfile().getName());
        editTextMobileNumber.setText(profileData.getProfile().getPhone());
        txtViewEmail.setText(profileData.getProfile().getEmail());
    }

    /***
     * Requesting server to save the changes made by user.
     */
    void requestForUpdateProfile(String fullName, String mobileNumber) {
        HashMap<String, String> params = new HashMap<>();
        // Each request carries the app's authentication key and the stored user id.
        params.put("authentication_key", Constants.auth_key);
        params.put("user_id", sharedPref.getUserId());
        params.put("user_name", fullName);
        // user_phone is left out, not sent empty, when the field is blank.
        if(!mobileNumber.isEmpty())
            params.put("user_phone", mobileNumber);
        // A confirmed password change goes with the update.
        if (!newPassword.isEmpty()) {
            params.put("old_password", oldPassword);
            params.put("new_password", newPassword);
        }

        String URL_POST = getString(R.string.url_update_profile);
        VolleyUtils.POST_METHOD(ProfileActivity.this, URL_POST, params, new VolleyResponseListener() {

            @Override
            public void onError(String message) {
                System.out.println("Error" + message);
                Toast.makeText(ProfileActivity.this, getString(R.string.server_connection_failed), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Object response) {
                System.out.println("TAGResponseProfile Service" + response);
                // A refused update, such as a wrong current password, keeps the screen open with
                // the server's message.
                try {
                    JSONObject answer = new JSONObject(response.toString());
                    // The answer must be JSON with a "status" field; a missing "status" or "msg"
                    // throws JSONException and lands in the catch below.
                    if (!answer.getString("status").equals("success")) {
                        Toast.makeText(ProfileActivity.this, answer.getString("msg"), Toast.LENGTH_SHORT).show();
                        return;
                    }
                } catch (JSONException e) {
                    Toast.makeText(ProfileActivity.this, getString(R.string.server_problem), Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(ProfileActivity.this, getString(R.string.profile_updated), Toast.LENGTH_SHORT).show();
                // Only a "success" status reaches this point and closes the screen.
                finish();
            }
        });
    }

    /***
     * Requesting server for user profile information
     */
    void requestForProfile() {
        HashMap<String, String> params = new HashMap<>();
        params.put("authentication_key", Constants.auth_key);
        params.put("user_id", sharedPref.getUserId());

        String URL_POST = getString(R.string.url_profile);
        VolleyUtils.POST_METHOD(ProfileActivity.this, URL_POST, params, new VolleyResponseListener() {

            @Override
            public void onError(String message) {
                // A failed load only logs, so the fields keep their layout contents and
                // profileData stays null.
                System.out.println("Error" + message);
            }

            @Override
            public void onResponse(Object response) {
                System.out.println("TAGResponseProfile Service" + response);
                extractProfileInformation(response.toString());
            }
        });
    }

    /***
     * Get the raw data and using GSON create an object of respective data class.
     */
    void extractProfileInformation(String result) {
        try {
            // A new Gson is built for each response, with a date pattern for any Date fields in
            // ProfileData.
            gson = new GsonBuilder()
                    .setDateFormat("M/d/yy hh:mm a")
                    .create();
            profileData = gson.fromJson(result, ProfileData.class);
            // setProfileData runs inside the try, so a response that parses but has no profile
            // object also ends in the catch.
            setProfileData();
        }catch (Exception e){
            Log.i("TagException", e.toString());
            // A refused or unreadable answer holds no profile to compare a save with.
            profileData = null;
            Toast.makeText(this, getString(R.string.server_problem), Toast.LENGTH_SHORT).show();
        }

    }

    public void _OnBackPressed(View view) {
        onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //Handle item selection
        if (item.getItemId() == android.R.id.home) {
            // The toolbar home arrow finishes the screen, and the item is still passed to super.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /***
     * Setting on click listeners on views.
     */
    void setListeners() {
        // Both views route to onClick, which tells them apart by id.
        btnSave.setOnClickListener(this);
        passwordLayout.setOnClickListener(this);
    }
}
