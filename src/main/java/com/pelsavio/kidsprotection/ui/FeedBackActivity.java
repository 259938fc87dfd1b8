/*
 * Feedback form. Submitting non-empty text sends it as a "feedback" analytics event through
 * MobclickAgent and closes the screen; an empty box only shows a hint.
 */
package com.pelsavio.kidsprotection.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsavio.kidsprotection.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class FeedBackActivity extends Activity {



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_feedback);
        ((TextView)findViewById(R.id.tv_title_name)).setText(R.string.title_feedback);
    }

    public void onClick(View v){
        switch (v.getId()){
            case R.id.btn_submit:
                String feedback = ((EditText)findViewById(R.id.feedback_content)).getText().toString();
                // Only a completely empty string is rejected; text that is only whitespace is
                // still sent.
                if(feedback.length() <= 0) {
                    Toast.makeText(this, R.string.toast_feedback_empty, Toast.LENGTH_SHORT).show();
                } else{
                    Map<String, String> values = new HashMap<String, String>();
                    values.put("feedback", feedback);
                    // The text is sent under the key "feedback" in the event's attribute map.
                    MobclickAgent.onEvent(this, "feedback", values);
                    Toast.makeText(this,R.string.toast_feedback_send_success, Toast.LENGTH_SHORT).show();
                    this.finish();
                }
                break;
        }
    }
}
