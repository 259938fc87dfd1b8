/*
 * PIN screen that reuses the password layout without its title bar; KidsModeActivity opens it on
 * back. The in-line key handler appends digits to enteredCode and masks the boxes. The OK handler
 * compares the entry with the stored main key: a match raises the kids-mode-closing flag and
 * finishes, while a mismatch clears the entry. The "forget password" link opens a dialog with a
 * phone number field whose Send button uses SendPasswordListener. generateCode can replace the
 * main key with a random four-digit code.
 */
package com.pelsavio.kidsprotection.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pelsavio.kidsprotection.MyApplication;
import com.pelsavio.kidsprotection.R;
import com.pelsavio.kidsprotection.util.AppSettings;
import com.umeng.analytics.MobclickAgent;

import java.security.SecureRandom;
import java.util.Random;

public class ExitActivity extends Activity {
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
    private TextView tv_forget_password;

    /**
     * The four masked boxes, indexed by digit position.
     */
    EditText[] inputs = new EditText[4];
    String pendingText;
    private final int initialCode = 0;
    /**
     * Digits entered so far; the string can grow past four characters, but only four boxes display
     * it.
     */
    String enteredCode = "";
    EditText input_phone_number;
    /**
     * The last code made by generateCode, which is also stored as the main key.
     */
    int generatedCode;

    /**
     * The keypad, clear and OK buttons use these listener objects, each of which holds this
     * activity.
     */
    View.OnClickListener pinPadListener = new PinPadListener(this);
    View.OnClickListener clearPinListener = new ClearPinListener(this);
    View.OnClickListener submitPinListener = new SubmitPinListener(this);

    /**
     * Builds the code from the lowest digit up. Positions 0 to 2 take any digit, and position 3
     * rejects zero, so the result stays within 1000 to 9999. For digits 7, 2 and 5 followed by 4,
     * code = 7 + 20 + 500 + 4000 = 4527. The new code replaces the main key, so the previous PIN
     * stops matching.
     */
    final void generateCode() {
        int code = initialCode;
        Random random = new SecureRandom();
        for (int cursor = 0; cursor < 4; cursor++) {
            if (cursor == 3) {
                int digit;
                do {
                    digit = random.nextInt(10);
                } while (0 == digit);
                // Math.pow returns a double; the compound += narrows the sum back to an int.
                code += digit * Math.pow(10, cursor);
            } else {
                code += random.nextInt(10) * Math.pow(10, cursor);
            }
        }

        generatedCode = code;
        AppSettings.setMainKey(String.valueOf(generatedCode));
    }

    @Override
    public void onBackPressed() {
        // While the time lock is on, back does nothing, so this screen cannot be dismissed to
        // return to the apps.
        if (!MyApplication.isTimeLocked())
            super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_input_password);
        findViewById(R.id.layout_title_bar).setVisibility(View.GONE);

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

        keypad_1.setOnClickListener(pinPadListener);
        keypad_2.setOnClickListener(pinPadListener);
        keypad_3.setOnClickListener(pinPadListener);
        keypad_4.setOnClickListener(pinPadListener);
        keypad_5.setOnClickListener(pinPadListener);
        keypad_6.setOnClickListener(pinPadListener);
        keypad_7.setOnClickListener(pinPadListener);
        keypad_8.setOnClickListener(pinPadListener);
        keypad_9.setOnClickListener(pinPadListener);
        keypad_0.setOnClickListener(pinPadListener);

        keypad_ok.setOnClickListener(submitPinListener);
        keypad_cancel.setOnClickListener(clearPinListener);

        tv_forget_password = (TextView)findViewById(R.id.forget_password);
        tv_forget_password.setVisibility(View.VISIBLE);
        tv_forget_password.setOnClickListener(pinPadListener);
    }

    View.OnClickListener keyListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.keypad_0:
                    enteredCode += "0";
                    break;
                case R.id.keypad_1:
                    enteredCode += "1";
                    break;
                case R.id.keypad_2:
                    enteredCode += "2";
                    break;
                case R.id.keypad_3:
                    enteredCode += "3";
                    break;
                case R.id.keypad_4:
                    enteredCode += "4";
                    break;
                case R.id.keypad_5:
                    enteredCode += "5";
                    break;
                case R.id.keypad_6:
                    enteredCode += "6";
                    break;
                case R.id.keypad_7:
                    enteredCode += "7";
                    break;
                case R.id.keypad_8:
                    enteredCode += "8";
                    break;
                case R.id.keypad_9:
                    enteredCode += "9";
                    break;
                case R.id.forget_password:
                    // Dialog 0 is built by onCreateDialog on the first call and reused afterwards;
                    // the return skips masking.
                    showDialog(0);
                    return;
                default:
                    break;
            }

            // Masks the first min(length, 4) boxes: after "73", boxes 1 and 2 show "*", and a
            // fifth digit changes no box.
            for (int cursor = 0; cursor < enteredCode.length() && cursor < inputs.length; cursor++)
                inputs[cursor].setText("*");
        }
    };

    View.OnClickListener cancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            enteredCode = "";
            input1.setText("");
            input2.setText("");
            input3.setText("");
            input4.setText("");
        }
    };

    View.OnClickListener okListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The comparison is by string, so the entry must equal the stored key character for
            // character.
            if(enteredCode.equals(AppSettings.getMainKey()))
            {
                // KidsModeActivity sees this flag on resume, clears it and finishes as well, which
                // ends kids mode.
                MyApplication.setKidsModeClosing(true);
                ExitActivity.this.finish();
            } else{
                // A wrong code clears the entry for a new attempt; no attempt count is kept.
                enteredCode = "";
                input1.setText("");
                input2.setText("");
                input3.setText("");
                input4.setText("");
            }
        }
    };

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch(id) {
            case 0: {
                LayoutInflater inflater = (LayoutInflater)getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
                View layout = inflater.inflate(R.layout.forget_password_dialog, null);

                // Kept in a field so it outlives this method; SendPasswordListener is handed the
                // activity.
                input_phone_number = (EditText)layout.findViewById(R.id.friend_phone_number);
                AlertDialog forgetPasswordDialog = new AlertDialog.Builder(this)
                        .setTitle(R.string.forget_password)
                        .setView(layout)
                        .setPositiveButton(R.string.send, new SendPasswordListener(this))
                        .create();

                dialog = forgetPasswordDialog;
                break;
            }
        }
        // Any id other than 0 returns null.
        return dialog;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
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
