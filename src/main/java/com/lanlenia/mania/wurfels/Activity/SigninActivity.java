/*
 * Checks the fields locally before any network call: the email with SignupActivity.isValidEmail,
 * then the password for at least six characters. A failing field shakes and takes focus. Valid
 * input is posted with the platform and key. A success reply's profile_data is stored through
 * SignupActivity.saveProfile, and the screen ends with RESULT_OK. onResume checks the stored
 * sign-in flag, so the screen also closes when the user returns from SignupActivity already signed
 * in.
 */
package com.lanlenia.mania.wurfels.Activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lanlenia.mania.wurfels.Interface.VolleyResponseListener;
import com.lanlenia.mania.wurfels.R;
import com.lanlenia.mania.wurfels.helper.Constants;
import com.lanlenia.mania.wurfels.helper.SharedPrefrences;
import com.lanlenia.mania.wurfels.utils.FieldShakerAnimation;
import com.lanlenia.mania.wurfels.utils.VolleyUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Signs the customer in with email and password, saves the profile as sign-up does, and
 * finishes; it leads to sign-up, and closes once signed in that way.
 */
public class SigninActivity extends AppCompatActivity {

    EditText editTextEmail, editTextPassword;
    Button btnSignIn;
    SharedPrefrences sharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorStatusBar));
        }
        setContentView(R.layout.activity_signin);
        editTextEmail = (EditText) findViewById(R.id.editText_email);
        editTextPassword = (EditText) findViewById(R.id.editText_password);
        btnSignIn = (Button) findViewById(R.id.btn_signIn);
        sharedPref = new SharedPrefrences(this);

        setListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first, so an already signed-in user never sees the
        // form.
        if (sharedPref.getUserLogin()) {
            setResult(RESULT_OK);
            finish();
        }
    }

    public void _OnBackPressed(View v) {
        onBackPressed();
    }

    void setListeners() {
        btnSignIn.setOnClickListener(v -> {
            // The email is checked first, so with both fields wrong only the email message shows.
            if (!SignupActivity.isValidEmail(editTextEmail.getText().toString())) {
                Toast.makeText(this, getString(R.string.invalid_email), Toast.LENGTH_SHORT).show();
                FieldShakerAnimation.startShaking(this, editTextEmail);
                editTextEmail.requestFocus();
            } else if (editTextPassword.getText().toString().length() < 6) {
                Toast.makeText(this, getString(R.string.password_constraint), Toast.LENGTH_SHORT).show();
                FieldShakerAnimation.startShaking(this, editTextPassword);
                editTextPassword.requestFocus();
            } else {
                // Reached only when both local checks pass.
                requestForSignIn();
            }
        });
        findViewById(R.id.txtView_signup).setOnClickListener(v ->
                startActivity(new Intent(this, SignupActivity.class)));
    }

    void requestForSignIn() {
        HashMap<String, String> params = new HashMap<>();
        params.put("cust_email", editTextEmail.getText().toString());
        params.put("cust_pass", editTextPassword.getText().toString());
        params.put("platform", Constants.platform);
        params.put("authentication_key", Constants.auth_key);

        VolleyUtils.POST_METHOD(this, getString(R.string.url_signin), params, new VolleyResponseListener() {
            @Override
            public void onError(String message) {
                Log.i("TAG Error", "VolleyError" + message);
                // Unlike the other screens, a network failure here is shown to the user as well as
                // logged.
                Toast.makeText(SigninActivity.this, getString(R.string.server_connection_failed), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Object response) {
                extractInformation(response.toString());
            }
        });
    }

    void extractInformation(String response) {
        try {
            JSONObject jsonObjectResponce = new JSONObject(response);
            // Any status other than "success" shows the server's msg and keeps the form open.
            if (jsonObjectResponce.getString("status").equals("success")) {
                // The profile is saved before finishing, so it is already stored when the calling
                // screen resumes.
                SignupActivity.saveProfile(sharedPref, jsonObjectResponce.getJSONObject("profile_data"));
                setResult(RESULT_OK);
                finish();
            } else {
                Toast.makeText(this, jsonObjectResponce.getString("msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            Toast.makeText(this, getString(R.string.server_problem), Toast.LENGTH_SHORT).show();
        }
    }
}
