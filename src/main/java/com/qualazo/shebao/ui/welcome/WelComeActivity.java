/*
 * Drives the launch screen. startWelcome runs once from initData and splits on a stored "first"
 * flag. On the first launch it requests runtime permissions, shows the guide fragment and sets the
 * flag, without starting the timer. On later launches it initialises DataManager and starts a
 * two-second countdown that opens MainActivity and finishes this activity, and onDestroy cancels
 * that shared countdown.
 */
package com.qualazo.shebao.ui.welcome;

import android.Manifest;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qualazo.shebao.R;
import com.qualazo.shebao.base.BaseSbActivity;
import com.qualazo.shebao.ui.main.MainActivity;
import com.qualazo.shebao.ui.welcome.guide.GuideFragment;
import com.tordanor.commonlibrary.utils.dev.app.PermissionUtils;

import unnamed.DataManager;
import unnamed.PreferenceUtils;
import unnamed.WelcomeContract;
import unnamed.WelcomePresenter;
import unnamed.ResourceUtils;
import unnamed.StatusBarUtils;

public class WelComeActivity extends BaseSbActivity<WelcomePresenter> implements WelcomeContract.View {
    private TextView timeText;
    private FrameLayout fragmentContainer;
    private CountDownTimer countDownTimer;
    /**
     * Requested together on the first launch only; DataManager is initialised whether they are
     * granted or denied.
     */
    private String[] permissions = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.SEND_SMS
    };

    @Override
    public void initPresenter() {
        presenter = new WelcomePresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    public void initStatusBar() {
        StatusBarUtils.setColor(this, ResourceUtils.getColor(R.color.white), 50, true);
    }

    @Override
    public void initViews() {
        timeText = (TextView) findViewById(R.id.tv_time);
        fragmentContainer = (FrameLayout) findViewById(R.id.fragment_content);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {
        startWelcome();
    }

    /**
     * The override leaves out super.onBackPressed, so the back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() { }

    @Override
    public void startWelcome() {
        // Counts 2000 ms in 1000 ms steps. The timer is built on every launch but started only in
        // the else branch below.
        countDownTimer = new CountDownTimer(2000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Adding 1 rounds the remaining time up: 1999 ms gives 1 + 1 = 2 and 999 ms gives
                // 0 + 1 = 1, so the label never shows 0.
                int second = (int) (millisUntilFinished / 1000 + 1);
                timeText.setText(String.valueOf(second));
            }

            @Override
            public void onFinish() {
                openActivity(MainActivity.class, null);
                finish();
            }
        };

        if (!PreferenceUtils.getBoolean("first")) {
            // Both callbacks run the same initialisation, so a denial still lets the app set up
            // its defaults.
            PermissionUtils.create(permissions).setCallback(new PermissionUtils.PermissionListener() {
                @Override
                public void onGranted(PermissionUtils util) {
                    DataManager.initDefault();
                }

                @Override
                public void onDenied(PermissionUtils util) {
                    DataManager.initDefault();
                }
            }).request();

            showGuideFragment();
            // The flag is written here rather than inside a permission callback, so the next
            // launch takes the timed path even if the permission prompt was never answered.
            PreferenceUtils.put("first", true);
        } else {
            DataManager.initDefault();
            countDownTimer.start();
        }
    }

    private void showGuideFragment() {
        GuideFragment guideFragment = new GuideFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fragment_content, guideFragment);
        transaction.commit();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // A countdown left running would open the main screen for a screen that is gone.
        if (countDownTimer != null) countDownTimer.cancel();
        super.onDestroy();
    }
}
