/*
 * Parent settings screen for a daily time limit, the system sound volume and screen brightness.
 * Sound and brightness each appear as seven step icons backed by parallel arrays, which the volume
 * and brightness listener classes read and change directly while saving the lit count through
 * AppSettings. onCreate must fetch the AudioManager before calling initUI, because initUI reads
 * the current volume to seed the sound bar. onStop reports which bars were touched, together with
 * the final values, to analytics.
 */
package com.pelsavio.kidsprotection.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelsavio.kidsprotection.R;
import com.pelsavio.kidsprotection.util.AppSettings;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class MoreSettingsActivity extends Activity {
    private ImageView soundBeginImag;
    private ImageView soundEndImag;
    private ImageView lightBeginImag;
    private ImageView lightEndImag;
    private ImageView sound1;
    private ImageView sound2;
    private ImageView sound3;
    private ImageView sound4;
    private ImageView sound5;
    private ImageView sound6;
    private ImageView sound7;
    AudioManager audioManager;
    int maxVolume;
    /**
     * Index i holds step i+1, and a true level marks that step as lit. initUI lights a prefix as
     * long as the saved sound level, and VolumeUpListener lights the first unlit step.
     */
    ImageView[] mSoundImage = new ImageView[7];
    boolean[] mSoundLevel = new boolean[7];
    private ImageView img3;
    private ImageView img4;
    private ImageView img5;
    private ImageView img6;
    private ImageView img7;
    private ImageView img8;
    private ImageView img9;
    /**
     * Both brightness listeners act at the edge of the lit prefix: up lights the first unlit step
     * and down clears the last lit one. This keeps the lit count equal to the saved light setting.
     */
    ImageView[] mLightImage = new ImageView[7];
    boolean[] mLightLevel = new boolean[7];
    /**
     * Set by the brightness listeners, and isSoundChanged by the sound listeners. onStop reads
     * both to decide whether to send the change events.
     */
    Boolean isLightChanged = false;
    Boolean isSoundChanged = false;
    boolean visible = true;
    EditText timeInput;
    String pendingLabel;
    int lastValue;
    int savedTimeLimit;
    /**
     * Sent in onStop as the TimeControl value; this class only reads it.
     */
    int timeControlMinutes;
    int timeRadioIndex = 0;
    RadioGroup timeRadioGroup;
    TextView timeCaptionView;
    TextView timeValueView;

    void initUI() {
        timeRadioGroup = (RadioGroup) findViewById(R.id.rg1);
        timeCaptionView = (TextView) findViewById(R.id.setting_time_caption);
        timeValueView = (TextView) findViewById(R.id.timeshow);

        int timeControl = AppSettings.getTimeControl();
        savedTimeLimit = AppSettings.getTimeControl();

        // A stored 0 calls check(0), and because 0 is not a preset it also reaches the
        // custom-value block below.
        if (timeControl == 0) {
            timeRadioGroup.check(0);
        }
        if (timeControl == 15) {
            timeRadioGroup.check(R.id.rb2);
        }
        if (timeControl == 30) {
            timeRadioGroup.check(R.id.rb3);
        }
        if (timeControl == 60) {
            timeRadioGroup.check(R.id.rb4);
        }

        // Any value other than 15, 30 or 60 is shown as a parent-set limit. For example, a stored
        // 45 shows the caption followed by 45 and the minute string.
        if (!(timeControl == 15 || timeControl == 60 || timeControl == 30)) {
            timeCaptionView.setText(this.getResources().getString(R.string.time_parents_set));
            String valueSettingString = timeControl + this.getResources().getString(R.string.minute);
            timeValueView.setText(valueSettingString);
            timeRadioGroup.check(0);
        }

        // Attached after the initial check calls, so restoring the saved selection does not fire
        // TimeRadioListener.
        timeRadioGroup.setOnCheckedChangeListener(new TimeRadioListener(this));

        // sound levels
        soundBeginImag = (ImageView) findViewById(R.id.sound_begin);
        soundEndImag = (ImageView) findViewById(R.id.sound_end);
        sound1 = (ImageView) findViewById(R.id.sound_1);
        sound2 = (ImageView) findViewById(R.id.sound_2);
        sound3 = (ImageView) findViewById(R.id.sound_3);
        sound4 = (ImageView) findViewById(R.id.sound_4);
        sound5 = (ImageView) findViewById(R.id.sound_5);
        sound6 = (ImageView) findViewById(R.id.sound_6);
        sound7 = (ImageView) findViewById(R.id.sound_7);

        mSoundImage[0] = sound1;
        mSoundImage[1] = sound2;
        mSoundImage[2] = sound3;
        mSoundImage[3] = sound4;
        mSoundImage[4] = sound5;
        mSoundImage[5] = sound6;
        mSoundImage[6] = sound7;

        // The current system-stream volume is scaled to the 0-7 step range with integer division
        // and then saved. For example, volume 3 of a max of 15 gives 21/15 = 1 lit step, so the
        // bar follows the device rather than the last saved value.
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
        AppSettings.setSoundSetting(
                audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM) * 7 / maxVolume);
        // For unlit steps only the flag is cleared; their icon stays as the layout draws it.
        for (int i = 0; i < mSoundLevel.length; i++) {
            if (i < AppSettings.getSoundSetting()) {
                mSoundLevel[i] = true;
                mSoundImage[i].setImageResource(R.drawable.ic_step_on);
            } else {
                mSoundLevel[i] = false;
            }
        }
        // light level
        lightBeginImag = (ImageView) findViewById(R.id.light_begin);
        lightEndImag = (ImageView) findViewById(R.id.light_end);
        img3 = (ImageView) findViewById(R.id.light_3);
        img4 = (ImageView) findViewById(R.id.light_4);
        img5 = (ImageView) findViewById(R.id.light_5);
        img6 = (ImageView) findViewById(R.id.light_6);
        img7 = (ImageView) findViewById(R.id.light_7);
        img8 = (ImageView) findViewById(R.id.light_8);
        img9 = (ImageView) findViewById(R.id.light_9);

        mLightImage[0] = img3;
        mLightImage[1] = img4;
        mLightImage[2] = img5;
        mLightImage[3] = img6;
        mLightImage[4] = img7;
        mLightImage[5] = img8;
        mLightImage[6] = img9;

        // Unlike sound, brightness steps come straight from the saved setting, not from the
        // device's current brightness.
        for (int j = 0; j < mLightLevel.length; j++) {
            if (j < AppSettings.getLightSetting()) {
                mLightLevel[j] = true;
                mLightImage[j].setImageResource(R.drawable.ic_step_on);
            } else {
                mLightLevel[j] = false;
            }
        }

        // The begin icons step down and the end icons step up; this code attaches no listener to
        // the step icons themselves.
        soundBeginImag.setOnClickListener(soundBeginListener);
        soundEndImag.setOnClickListener(soundEndListener);
        lightBeginImag.setOnClickListener(lightBeginListener);
        lightEndImag.setOnClickListener(lightEndListener);
    }

    /**
     * set window brightness
     */
    final void setScreenBrightness(int value) {
        // Converts a 0-255 value to the window's 0-1 fraction, so 204 becomes 0.8, and keeps the
        // screen on while this window shows. It changes only this window's brightness.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.screenBrightness = value / 255.0f;
        params.flags = params.flags | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        getWindow().setAttributes(params);
    }


    /**
     * These are created during construction, before onCreate, so initUI can attach them; each one
     * only stores this activity until it is clicked.
     */
    View.OnClickListener soundBeginListener = new VolumeDownListener(this);
    View.OnClickListener soundEndListener = new VolumeUpListener(this);
    View.OnClickListener lightBeginListener = new BrightnessDownListener(this);
    View.OnClickListener lightEndListener = new BrightnessUpListener(this);
    View.OnClickListener listenerPlaceHolder = new PlaceholderClickListener(this);
    View.OnClickListener listenerIdle = new IdleClickListener(this);



    /**
     * Public, with a single View parameter, which is the signature an android:onClick layout
     * attribute needs. Next clears the first-use flag and opens kids mode with CLEAR_TOP, which
     * removes activities above an existing kids mode instance.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_next:
                AppSettings.setFirstUse(false);
                startActivity(new Intent(this, KidsModeActivity.class).addFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TOP));
                break;
            default:
                break;
        }
    }

    /**
     * Static handle to the most recently created instance, set in onCreate.
     */
    public static Activity activeInstance;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_settings);
        ((TextView) findViewById(R.id.tv_title_name)).setText(R.string.parent_setting_setting);
        activeInstance = this;
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // The back and next buttons appear only during first-time setup, so that flow can continue
        // on to kids mode.
        if (AppSettings.isFirstUse()) {
            findViewById(R.id.ll_bottom_button).setVisibility(View.VISIBLE);
        }

        initUI();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The change events fire only if a bar was clicked, whereas SettingsValue is sent at every
        // stop with the time, sound and brightness values as strings.
        if (isLightChanged) {
            MobclickAgent.onEvent(this, "setBrightness");
        }
        if (isSoundChanged) {
            MobclickAgent.onEvent(this, "setSound");
        }

        statsValues.put("TimeControl", Integer.toString(timeControlMinutes));
        statsValues.put("SoundValue", Integer.toString(AppSettings.getSoundSetting()));
        statsValues.put("BrightnessValue", Integer.toString(AppSettings.getLightSetting()));
        MobclickAgent.onEvent(this, "SettingsValue", statsValues);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause for analytics session tracking.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Raw map reused across stops; each onStop overwrites the same three keys.
     */
    Map statsValues = new HashMap();
}
