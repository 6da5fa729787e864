/*
 * A title-less dialog with current, new and confirm password fields plus Save and Cancel buttons,
 * whose behaviour comes entirely from the caller. The three setters only store listeners;
 * initLayout, run when the dialog's window is attached, looks up the views and attaches what was
 * stored. So the setters must be called before show(), because a listener set after attachment is
 * not applied unless initLayout runs again.
 */
package com.lanlenia.mania.wurfels.Dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lanlenia.mania.wurfels.R;
import com.lanlenia.mania.wurfels.utils.FieldShakerAnimation;

public class PasswordChangeDialogClass extends Dialog {

    public FieldShakerAnimation shakerObj = new FieldShakerAnimation();
    public EditText editTextPassword;
    public EditText editTextConfirmPassword;
    public Activity activity;
    public Dialog dialog;
    public EditText currentPassword;
    public Button btnSave, btnCancel;
    View.OnClickListener saveClickListner;
    View.OnClickListener cancelClickListener;
    TextView.OnEditorActionListener onEditorActionListener;

    public PasswordChangeDialogClass(Activity a) {

        super(a);

        this.activity = a;

    }



    @Override

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Must come before setContentView; Android throws if a window feature is requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.custom_password_change_dialog);

    }



    @Override

    public void onAttachedToWindow() {

        super.onAttachedToWindow();

        // Views are wired here rather than in onCreate, so the listeners used are whatever the
        // setters stored before the dialog was shown.
        initLayout();

    }



    /**
     * A listener that is still null here leaves that button or field with no handler.
     */
    public void initLayout() {

        currentPassword=(EditText)findViewById(R.id.editText_currentPassword);
        editTextPassword=(EditText)findViewById(R.id.editText_NewPassword);

        editTextConfirmPassword=(EditText)findViewById(R.id.editText_ConfirmPasswordChange);

        btnSave=(Button)findViewById(R.id.btn_save);

        btnCancel=(Button)findViewById(R.id.btn_cancel);

        btnSave.setOnClickListener(saveClickListner);

        btnCancel.setOnClickListener(cancelClickListener);

        editTextConfirmPassword.setOnEditorActionListener(onEditorActionListener);

    }

    /**
     * Stored for the confirm field's keyboard action, such as the Done key, and attached in
     * initLayout.
     */
    public void setConfirmPasswordChangeListener(TextView.OnEditorActionListener onEditorActionListener) {
        this.onEditorActionListener = onEditorActionListener;
    }

    public void setSaveClickListner(View.OnClickListener onClickListener) {
        this.saveClickListner = onClickListener;
    }

    public void setCancelClickListener(View.OnClickListener onClickListener) {
        this.cancelClickListener = onClickListener;
    }

}
