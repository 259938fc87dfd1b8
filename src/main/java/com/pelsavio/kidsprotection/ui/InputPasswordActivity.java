/*
 * Four-digit password screen with an on-screen keypad, used both to set the password and to check
 * it. On first use or during a password change, OK is wired to SavePasswordListener and the info
 * text asks for a new password; otherwise OK goes to VerifyPasswordListener. The listener objects
 * each hold this activity and share enteredPassword and the boxes with it. On first use the bottom
 * buttons appear, and Next stores a four-character entry as the main key and continues to
 * MoreSettingsActivity.
 */
package com.pelsavio.kidsprotection.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsavio.kidsprotection.R;
import com.pelsavio.kidsprotection.util.AppSettings;
import com.umeng.analytics.MobclickAgent;

public class InputPasswordActivity extends Activity {
    private EditText input1;
    private EditText input2;
    private EditText input3;
    private EditText input4;
    private Button keypad_1;
    private Button keypad_2;
    private Button keypad_3;
    private Button keypad_4;
    private Button keypad_5;
    private Button keypad_6;
    private Button keypad_7;
    private Button keypad_8;
    private Button keypad_9;
    private Button keypad_0;
    private Button keypad_ok;
    private Button keypad_cancel;
    private TextView passwordInfo;


    /**
     * The boxes, indexed by digit position and shared with the listener objects.
     */
    EditText[] inputs = new EditText[4];
    /**
     * Digits entered so far; the string is empty until the keypad adds some.
     */
    String enteredPassword = "";

    View.OnClickListener digitListener = new PasswordDigitListener(this);
    View.OnClickListener cancelListener = new ClearPasswordListener(this);
    View.OnClickListener okListener = new VerifyPasswordListener(this);
    View.OnClickListener resetListener = new SavePasswordListener(this);

    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_back: {
                // Back only finishes the screen; nothing is saved.
                this.finish();
                break;
            }
            case R.id.btn_next: {
                // persist the password once it is four digits
                if (enteredPassword.equals("")){
                    Toast.makeText(this, getResources().getString(R.string.please_set_password),Toast.LENGTH_SHORT).show();
                }else if(enteredPassword.length()!=4){
                    Toast.makeText(this, getResources().getString(R.string.password_must_be_four_number),Toast.LENGTH_SHORT).show();
                } else{
                    // The key is stored before MoreSettingsActivity opens, so leaving that screen
                    // does not undo it.
                    AppSettings.setMainKey(enteredPassword);
                    Intent intent = new Intent(this, MoreSettingsActivity.class);
                    startActivity(intent);
                }
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_password);

        ((TextView)findViewById(R.id.tv_title_name)).setText(R.string.title_input_password_activity);

        passwordInfo = (TextView)findViewById(R.id.password_info);
        if(AppSettings.isFirstUse()){
            findViewById(R.id.ll_bottom_button).setVisibility(View.VISIBLE);
            passwordInfo.setText(getResources().getString(R.string.set_protect_password));
        }

        if(AppSettings.isChangePassword()){
            // This runs after the first-use check, so during a password change its text wins.
            passwordInfo.setText(getResources().getString(R.string.reset_protect_password));
        }

        input1 = (EditText)findViewById(R.id.input_1);
        input2 = (EditText)findViewById(R.id.input_2);
        input3 = (EditText)findViewById(R.id.input_3);
        input4 = (EditText)findViewById(R.id.input_4);

        inputs[0] = input1;
        inputs[1] = input2;
        inputs[2] = input3;
        inputs[3] = input4;

        for (int i = 0; i < inputs.length; i++)
            inputs[i].setInputType(InputType.TYPE_NULL);

        keypad_1 = (Button) findViewById(R.id.keypad_1);
        keypad_2 = (Button) findViewById(R.id.keypad_2);
        keypad_3 = (Button) findViewById(R.id.keypad_3);
        keypad_4 = (Button) findViewById(R.id.keypad_4);
        keypad_5 = (Button) findViewById(R.id.keypad_5);
        keypad_6 = (Button) findViewById(R.id.keypad_6);
        keypad_7 = (Button) findViewById(R.id.keypad_7);
        keypad_8 = (Button) findViewById(R.id.keypad_8);
        keypad_9 = (Button) findViewById(R.id.keypad_9);
        keypad_0 = (Button) findViewById(R.id.keypad_0);
        keypad_ok = (Button) findViewById(R.id.keypad_ok);
        keypad_cancel = (Button) findViewById(R.id.keypad_cancel);

        keypad_1.setOnClickListener(digitListener);
        keypad_2.setOnClickListener(digitListener);
        keypad_3.setOnClickListener(digitListener);
        keypad_4.setOnClickListener(digitListener);
        keypad_5.setOnClickListener(digitListener);
        keypad_6.setOnClickListener(digitListener);
        keypad_7.setOnClickListener(digitListener);
        keypad_8.setOnClickListener(digitListener);
        keypad_9.setOnClickListener(digitListener);
        keypad_0.setOnClickListener(digitListener);
        // OK is wired only once, in onCreate; a later change to these flags takes effect only when
        // the activity is created again.
        if(AppSettings.isFirstUse()||AppSettings.isChangePassword()){
            keypad_ok.setOnClickListener(resetListener);
        }else{
            keypad_ok.setOnClickListener(okListener);
        }

        keypad_cancel.setOnClickListener(cancelListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
