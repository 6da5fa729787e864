/*
 * Registers a new customer account. The sign-up button and the done/Enter action on the
 * confirm-password field both run the same chain of field checks. Only when every check passes
 * does requestForSignUp post the entered values through VolleyUtils. The asynchronous answer
 * reaches extractInformation, which reads the JSON status and, on success, passes profile_data to
 * saveProfile to store it in SharedPrefrences before closing the screen. onCreate binds the views
 * and creates sharedPref before calling setListeners, so both exist before any listener can fire.
 */
package com.lanlenia.mania.wurfels.Activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.lanlenia.mania.wurfels.Interface.VolleyResponseListener;
import com.lanlenia.mania.wurfels.R;
import com.lanlenia.mania.wurfels.helper.Constants;
import com.lanlenia.mania.wurfels.helper.SharedPrefrences;
import com.lanlenia.mania.wurfels.utils.FieldShakerAnimation;
import com.lanlenia.mania.wurfels.utils.VolleyUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SignupActivity extends AppCompatActivity implements View.OnFocusChangeListener {

    /**
     * View references bound in onCreate; they stay null until setContentView and findViewById have
     * run, which is why setListeners is called after them.
     */
    EditText editTextName,editTextEmail,editTextPassword,editTextConfirmPassword,editTextContactNo;
    Button btnSignUp;
    /**
     * A single animation helper shared by every validation branch, used to shake whichever field
     * failed.
     */
    FieldShakerAnimation shakerObj = new FieldShakerAnimation();
    /**
     * Created in onCreate and read later by extractInformation to persist the signed-up profile.
     */
    SharedPrefrences sharedPref;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setStatusBarColor exists only from API 21, so older devices keep the theme's status bar;
        // the translucent flag is cleared first because a translucent status bar does not show the
        // chosen color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().clearFlags( WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS );
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorStatusBar));
        }

        setContentView(R.layout.activity_signup);
        editTextName = (EditText)findViewById(R.id.editText_name);
        editTextEmail = (EditText)findViewById(R.id.editText_email);
        editTextPassword = (EditText)findViewById(R.id.editText_password);
        editTextConfirmPassword = (EditText)findViewById(R.id.editText_confirmPassword);
        editTextContactNo = (EditText)findViewById(R.id.editText_contactNo);
        btnSignUp = (Button)findViewById(R.id.btn_signUp);

        sharedPref = new SharedPrefrences(this);

        setListeners();


    }

    /**
     * Takes the clicked View only to fit a click-handler signature and ignores it.
     */
    public void _OnBackPressed(View v) {
        onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up arrow closes the screen, but the item is still passed to the superclass
        // and its result is returned.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // When a field loses focus, its cursor goes back to the start of the text.
        if(!hasFocus){
            ((EditText)v).setSelection(0,0);
        }
    }
    void setListeners(){
        // This activity is the focus listener for these four fields; the contact-number field is
        // not registered, so its cursor is not reset.
        editTextEmail.setOnFocusChangeListener(this);
        editTextName.setOnFocusChangeListener(this);
        editTextPassword.setOnFocusChangeListener(this);
        editTextConfirmPassword.setOnFocusChangeListener(this);

        editTextConfirmPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Runs on a hardware Enter key event or on the IME "done" action. Returning false
                // leaves the default editor handling in place.
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    // The checks run in a fixed order and stop at the first failure, which gets a
                    // toast, a shake and the focus: name of at least 3 characters, a valid email,
                    // a non-empty contact number, a password of at least 6 characters, then an
                    // exact match of the confirmation. For example, the name "Al" fails at length
                    // 2, and the later fields are not examined. The request is sent only when all
                    // five pass.
                    if(editTextName.getText().toString().length()<3 ){
                        Toast.makeText(SignupActivity.this,getString(R.string.name_constraint),Toast.LENGTH_SHORT).show();
                        shakerObj.startShaking(SignupActivity.this,editTextName);
                        editTextName.requestFocus();
                    }else if(editTextEmail.getText().toString().equals("") || !SignupActivity.isValidEmail(editTextEmail.getText().toString()))
                    {
                        Toast.makeText(SignupActivity.this,getString(R.string.invalid_email),Toast.LENGTH_SHORT).show();
                        shakerObj.startShaking(SignupActivity.this,editTextEmail);
                        editTextEmail.requestFocus();
                    }else if(editTextContactNo.getText().toString().length() == 0){
                        Toast.makeText(SignupActivity.this,getString(R.string.invalid_contact),Toast.LENGTH_SHORT).show();
                        shakerObj.startShaking(SignupActivity.this,editTextContactNo);
                        editTextContactNo.requestFocus();
                    }else if(editTextPassword.getText().toString().length() < 6){
                        Toast.makeText(SignupActivity.this,getString(R.string.password_constraint),Toast.LENGTH_SHORT).show();
                        shakerObj.startShaking(SignupActivity.this,editTextPassword);
                        editTextPassword.requestFocus();
                    }else if(!editTextConfirmPassword.getText().toString().equals(editTextPassword.getText().toString())){
                        Toast.makeText(SignupActivity.this,getString(R.string.password_must_match),Toast.LENGTH_SHORT).show();
                        shakerObj.startShaking(SignupActivity.this,editTextConfirmPassword);
                        editTextConfirmPassword.requestFocus();
                    }else{
                        requestForSignUp();
                    }

                }
                return false;
            }
        });

        btnSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same checks, in the same order, as the confirm-password editor action; a change
                // to one chain must be mirrored in the other to keep both entry points consistent.
                if(editTextName.getText().toString().length()<3 ){
                    Toast.makeText(SignupActivity.this,getString(R.string.name_constraint),Toast.LENGTH_SHORT).show();
                    shakerObj.startShaking(SignupActivity.this,editTextName);
                    editTextName.requestFocus();
                }else if(editTextEmail.getText().toString().equals("") || !SignupActivity.isValidEmail(editTextEmail.getText().toString()))
                {
                    Toast.makeText(SignupActivity.this,getString(R.string.invalid_email),Toast.LENGTH_SHORT).show();
                    shakerObj.startShaking(SignupActivity.this,editTextEmail);
                    editTextEmail.requestFocus();
                }else if(editTextContactNo.getText().toString().length() == 0){
                    Toast.makeText(SignupActivity.this,getString(R.string.invalid_contact),Toast.LENGTH_SHORT).show();
                    shakerObj.startShaking(SignupActivity.this,editTextContactNo);
                    editTextContactNo.requestFocus();
                }else if(editTextPassword.getText().toString().length() < 6){
                    Toast.makeText(SignupActivity.this,getString(R.string.password_constraint),Toast.LENGTH_SHORT).show();
                    shakerObj.startShaking(SignupActivity.this,editTextPassword);
                    editTextPassword.requestFocus();
                }else if(!editTextConfirmPassword.getText().toString().equals(editTextPassword.getText().toString())){
                    Toast.makeText(SignupActivity.this,getString(R.string.password_must_match),Toast.LENGTH_SHORT).show();
                    shakerObj.startShaking(SignupActivity.this,editTextConfirmPassword);
                    editTextConfirmPassword.requestFocus();
                }else{
                    requestForSignUp();
                }
            }
        });

    }

    public final static boolean isValidEmail(CharSequence target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }
    void requestForSignUp() {

        // Values are sent exactly as typed, without trimming; platform and authentication key come
        // from Constants, and signup_with is always "1".
        HashMap<String,String> params = new HashMap<>();
        params.put("cust_name",editTextName.getText().toString());
        params.put("cust_email",editTextEmail.getText().toString());
        params.put("cust_pass",editTextPassword.getText().toString());
        params.put("cust_phone",editTextContactNo.getText().toString());
        params.put("platform", Constants.platform);
        params.put("authentication_key", Constants.auth_key);
        params.put("signup_with", "1");


        String URL_POST = getResources().getString(R.string.url_signup);

        // The call returns at once, and one of the two callbacks below runs later with the
        // outcome, so nothing after this point can assume the account exists.
        VolleyUtils.POST_METHOD(this, URL_POST, params, new VolleyResponseListener() {
            @Override
            public void onError(String message) {
                // A transport failure only logs and shows a toast, and the entered fields stay
                // filled for a retry.
                Log.i("TAG Error", "VolleyError" + message);
                Toast.makeText(SignupActivity.this, getString(R.string.server_connection_failed), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Object response) {
                extractInformation(response.toString());
            }
        });
    }

    void extractInformation(String response){
        try {
            JSONObject jsonObjectResponce = new JSONObject(response);
            // Three outcomes: "success" stores the profile and closes the screen, "failed" shows
            // the server's own msg text, and any other status shows the generic connection
            // message. A body that is not a JSON object, or a missing status, msg or profile key,
            // goes to the JSONException branch instead.
            String status = jsonObjectResponce.getString("status");
            if(status.equals("success")){
                // If saveProfile throws, finish is skipped, and the screen stays open with the
                // server-problem toast.
                saveProfile(sharedPref, jsonObjectResponce.getJSONObject("profile_data"));
                finish();
            }else if(status.equals("failed")){
                String msg = jsonObjectResponce.getString("msg");
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(this, getString(R.string.server_connection_failed), Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this, getString(R.string.server_problem), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Stores the answer's profile_data and then the login flag; sign-in saves its answer the same
     * way.
     */
    static void saveProfile(SharedPrefrences sharedPref, JSONObject jsonObjectProfileData) throws JSONException {
        // Each getString throws JSONException when its key is absent, so a missing key stops the
        // method part way: the setters before it have already run, but the login flag on the last
        // line is never set.
        sharedPref.setUserEmail(jsonObjectProfileData.getString("cust_email"));
        sharedPref.setUserName(jsonObjectProfileData.getString("cust_name"));
        sharedPref.setUserPhone(jsonObjectProfileData.getString("cust_phone"));
        sharedPref.setUserId(jsonObjectProfileData.getString("cust_id"));
        sharedPref.setUserLogin(true);
    }

    /**
     * The dialog cannot be dismissed by back or an outside touch, so its positive button is the
     * only way on. That button starts SigninActivity with FLAG_ACTIVITY_CLEAR_TOP, which removes
     * any activities above an existing sign-in instance, then finishes this screen.
     */
    void emailVerificationDialogShow(){
        new MaterialDialog.Builder(this)
                .title(getString(R.string.email_verification))
                .content(getString(R.string.please_verify_email_for_sigin))
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        Intent intent = new Intent(SignupActivity.this, SigninActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                })
                .cancelable(false)
                .positiveText(getString(R.string.please_verify_email_for_sigin)).show();
    }
}
