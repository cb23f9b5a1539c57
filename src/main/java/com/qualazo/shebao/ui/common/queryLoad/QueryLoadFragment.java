/*
 * Shows a staged progress screen while a social-data query runs, then saves the result or reports
 * the error. The fragment arguments choose the query type: 0 submits a SubmitBeen, and 1 refreshes
 * by socialId and captcha code. initOther starts the chosen call on the presenter. Progress is a
 * chain of ValueAnimators (0–20, 20–30, 30 to about 80, then on to 100 or 99) whose listeners
 * start the next phase and raise the stage shown in stateText. The stage level is kept as an
 * Integer tag on stateText and only moves forward, and onQuerySuccess and onError read it to act
 * now or park their result.
 */
package com.qualazo.shebao.ui.common.queryLoad;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualazo.shebao.R;
import com.qualazo.shebao.data.model.SocialDataBean;
import com.qualazo.shebao.data.model.SubmitBeen;
import com.tordanor.commonlibrary.base.BaseFragment;
import com.tordanor.commonlibrary.ui.widget.CircleProgressBar;

import unnamed.AccountManager;
import unnamed.DataManager;
import com.bumptech.glide.Glide;
import unnamed.Logger;
import unnamed.QueryContract;
import unnamed.QueryPresenter;
import unnamed.RandomUtils;
import unnamed.ToastUtils;

public class QueryLoadFragment extends BaseFragment<QueryContract.LoadPresenter> implements QueryContract.LoadView {

    private ImageView progressGif;
    private TextView stateText;
    private TextView waitText;
    private TextView progressText;
    private CircleProgressBar progressBar;

    /**
     * Always the current phase's animator. Each phase replaces it, and animateComplete and
     * animateError start from its last animated value.
     */
    private ValueAnimator animator;
    private int animPhase;

    /**
     * Stays -1 when there are no arguments. In that case no query is started and nothing is saved
     * or returned.
     */
    private int queryType = -1;
    //查询出错信息
    private String errorMessage = "";

    /**
     * Holds a success that arrived before phase 3 reached its target. Phase 3's end passes it to
     * animateComplete.
     */
    private SocialDataBean socialData;

    private SubmitBeen submitBean;
    private String socialId;
    private String captchaCode;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_query_load;
    }

    @Override
    public void initVariables() {
        presenter = new QueryPresenter();
    }

    @Override
    public void initView() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getInt returns 0 for a missing key, so a bundle without type is treated as a submit.
            queryType = bundle.getInt("type");
            if (queryType == 0) {
                submitBean = (SubmitBeen) bundle.getSerializable("object");
            } else if (queryType == 1) {
                socialId = bundle.getString("socialId");
                // The captcha code travels under the arg1 key.
                captchaCode = bundle.getString("arg1");
            }
        }
    }

    @Override
    public void initHelpers() {
        super.initHelpers();
        statusHelper.getTitleView().setText("查询中");
    }

    @Override
    public void initListener() {
        progressGif = (ImageView) findViewById(R.id.iv_gif);
        progressText = (TextView) findViewById(R.id.tv_progress);
        progressBar = (CircleProgressBar) findViewById(R.id.progress_bar);
        stateText = (TextView) findViewById(R.id.tv_state);
        waitText = (TextView) findViewById(R.id.tv_wait);
    }

    @Override
    public void initData() {
        Glide.with(this).asGif().load(R.drawable.ic_processing_gif).into(progressGif);
    }

    @Override
    public void initOther() {
        if (queryType == 0) {
            presenter.submit(submitBean);
        } else if (queryType == 1) {
            presenter.refresh(socialId, captchaCode);
        }
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        // Code -102 skips the stage checks. After the base class handles it, the bar runs straight
        // to 99 and the screen finishes with the message.
        if (errorCode == -102) {
            super.onError(errorCode, errorMsg);
            animator.cancel();
            animateError(errorMsg);
            return;
        }
        int state = (int) stateText.getTag();
        // Level 9 means an error is already shown or queued, so later errors are dropped.
        if (state >= 9) {
            return;
        }
        // From level 5 the bar is near or past its phase 3 target, so the error stage is set, the
        // message is shown and the screen finishes at once without animating.
        if (state >= 5) {
            animator.cancel();
            updateState(QueryContract.QueryEvent.STATE9);
            ToastUtils.show(activity, errorMsg);
            finishWithResult();
        } else if (state >= 3) {
            updateState(QueryContract.QueryEvent.STATE9);
            this.errorMessage = errorMsg;
        } else {
            // Before level 3 the running phase is cancelled and the error animation starts from
            // its current value, for example climbing from 15 to 99 over one second.
            animator.cancel();
            animateError(errorMsg);
        }
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
    }

    @Override
    public void onQuerySuccess(SocialDataBean data) {
        int state = (int) stateText.getTag();
        // Level 8 is set at 100% inside animateComplete, so a success after that is ignored.
        if (state >= 8) {
            return;
        }
        // At level 5 or above with no animation running, phase 3 has already passed its target
        // check, so completion starts here. Otherwise the data waits for phase 3's end.
        if (state >= 5 && !animator.isRunning()) {
            animateComplete(data);
        } else {
            this.socialData = data;
        }
    }

    @Override
    public void onQueryResult(QueryContract.QueryResult data) {

    }

    @Override
    public boolean resetState() {
        return false;
    }

    @Override
    public void updateState(QueryContract.QueryEvent event) {
        // A null tag means no stage yet and counts as -1, so the first event is always accepted.
        int state = -1;
        if (stateText.getTag() != null) {
            state = (int) stateText.getTag();
        }
        // Events at or below the current level are ignored, so the stage never moves backwards.
        // For example, phase 3 re-sending STATE3 at 45% changes nothing.
        if (event.getLevel() > state) {
            stateText.setText(event.getText());
            stateText.setTag(event.getLevel());
            switch ((int) stateText.getTag()) {
                //开始
                case 1:
                    // Reaching level 1 starts the progress chain. Nothing else in this class
                    // starts phase 1.
                    startPhase1Animation();
                    break;
                case 8:
                    // At levels 8 and 9 the query is settled, so the waiting hint is hidden.
                    waitText.setVisibility(View.GONE);
                    break;
                case 9:
                    waitText.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Maps elapsed time to a progress fraction in segments. The input is scaled to 0–8 seconds:
     * 0–2.5 s climbs to 0.20, 2.5–4 s to 0.30, 4–6.5 s to 0.99, 6.5–7 s holds at 0.99, and from 7
     * s the result is 1.
     */
    static class ProgressInterpolator implements TimeInterpolator {
        private ValueAnimator animator;
        private float threshold1 = 2.5f; //0 ~ 20
        private float threshold2 = 4f;   //20 ~ 30
        private float threshold3 = 6.5f;  //30 ~ 99
        private float threshold4 = 7f;   //99

        public ProgressInterpolator(ValueAnimator animator) {
            this.animator = animator;
        }

        @Override
        public float getInterpolation(float input) {
            input = input * 8;
            if (input < threshold1) {
                // For example, an input of 0.25 scales to 2.0, giving 2.0 × 8 / 100 = 0.16.
                return input * 8f / 100f;
            } else if (input < threshold2) {
                // The constants join the segments. At 2.5 this gives (16.675 + 3.325) / 100 =
                // 0.20, and at 4 it gives (26.68 + 3.325) / 100 ≈ 0.30.
                return (input * 6.67f + 3.325f) / 100f;
            } else if (input < threshold3) {
                // At 4 this gives (110.4 − 80.4) / 100 = 0.30, and at 6.5 it gives (179.4 − 80.4)
                // / 100 = 0.99.
                return (input * 27.6f - 80.4f) / 100f;
            } else if (input < threshold4) {
                return (0.99f);
            } else {
                return 1f;
            }
        }
    }

    /**
     * Counts 0 to 100 in one run over 8 seconds on the shared animator field, updating the text
     * and the bar without any stage changes.
     */
    private void startProgressAnimation() {
        animator = ValueAnimator.ofInt(0, 100);
        animator.setDuration(8000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int cur = (Integer) animation.getAnimatedValue();
                progressText.setText(cur + "%");
                progressBar.setProgress(cur / 100f);
            }
        });
        animator.start();
    }

    private void startPhase1Animation() {
        Logger.d("-------------------->animProgress1");
        // Phase 1 runs from 0 to 20 over 2.5 s.
        animator = ValueAnimator.ofInt(0, 20);
        animator.setDuration(2500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int cur = (int) animation.getAnimatedValue();
                progressText.setText(cur + "%");
                // The bar takes a fraction, so 20 is drawn as 0.20.
                progressBar.setProgress(cur / 100f);
                int state = (int) stateText.getTag();
                // An int animator reports its end value on the last frame, so reaching 20 hands
                // over to phase 2 from inside this listener.
                if (cur == 20) {
                    startPhase2Animation();
                }
            }
        });
        animator.start();
        animPhase = 1;
    }

    private void startPhase2Animation() {
        Logger.d("-------------------->animProgress2");
        // Phase 2 raises the stage to STATE2 and runs from 20 to 30 over 2 s.
        updateState(QueryContract.QueryEvent.STATE2);
        animator = ValueAnimator.ofInt(20, 30);
        animator.setDuration(2000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int cur = (int) animation.getAnimatedValue();
                progressText.setText(cur + "%");
                progressBar.setProgress(cur / 100f);
                int state = (int) stateText.getTag();
                if (cur == 30) {
                    startPhase3Animation();
                }
            }
        });
        animator.start();
        animPhase = 2;
    }

    private void startPhase3Animation() {
        Logger.d("-------------------->animProgress3");
        updateState(QueryContract.QueryEvent.STATE3);
        // The end is 80 plus a random offset, so the bar halts short of 100 until a result or an
        // error arrives.
        final int targetVal = 80 + RandomUtils.nextInt(9);
        animator = ValueAnimator.ofInt(30, targetVal);
        animator.setDuration(3000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int cur = (int) animation.getAnimatedValue();
                progressText.setText(cur + "%");
                progressBar.setProgress(cur / 100f);
                // Stages 4 and 5 are raised at 60% and 75%. From level 5, onError and
                // onQuerySuccess act without waiting for this phase.
                switch (cur) {
                    case 45:
                        updateState(QueryContract.QueryEvent.STATE3);
                        break;
                    case 60:
                        updateState(QueryContract.QueryEvent.STATE4);
                        break;
                    case 75:
                        updateState(QueryContract.QueryEvent.STATE5);
                        break;
                    default:
                        break;
                }
                // At the target, a stored success takes priority over a recorded error. If neither
                // has arrived, the bar stays here until onQuerySuccess or onError acts.
                if (cur == targetVal) {
                    int st = (int) stateText.getTag();
                    //有返回结果数据未显示
                    if (socialData != null) {
                        animateComplete(socialData);
                        //有错误未显示
                    } else if (st == 9) {
                        animateError(errorMessage);
                    }
                }
            }
        });
        animator.start();
        animPhase = 3;
    }

    //数据获取成功
    private void animateComplete(final SocialDataBean data) {
        Logger.d("-------------------->animOk");
        // Continues from wherever the previous animator stopped, for example 84 after phase 3.
        final int curVal = (int) animator.getAnimatedValue();
        // Runs to 105 instead of 100. Values above 100 are not drawn, so the last steps add a
        // short pause at full before the data is saved.
        animator = ValueAnimator.ofInt(curVal, 100 + 5);
        animator.setDuration(1500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int cur = (int) animation.getAnimatedValue();
                if (cur <= 100) {
                    progressText.setText(cur + "%");
                    progressBar.setProgress(cur / 100f);
                }
                // The first frame equals curVal, so STATE6 is raised as soon as completion begins.
                if (cur == curVal) {
                    updateState(QueryContract.QueryEvent.STATE6);
                }
                switch (cur) {
                    case 90:
                        updateState(QueryContract.QueryEvent.STATE7);
                        break;
                    case 100:
                        updateState(QueryContract.QueryEvent.STATE8);
                        break;
                    // Saving waits for this extra tail. From 84, for example, 21 steps over 1.5 s
                    // end here.
                    case 105:
                        saveAndNotify(data);
                        break;
                    default:
                        break;
                }
            }
        });
        animator.start();
    }

    //获取数据出错
    private void animateError(final String message) {
        Logger.d("-------------------->animError");
        // Continues from the last value of the cancelled or finished animator. The end check still
        // fires on the last frame even when the start is already 99.
        final int curVal = (int) animator.getAnimatedValue();
        animator = ValueAnimator.ofInt(curVal, 99);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int cur = (int) animation.getAnimatedValue();
                progressText.setText(cur + "%");
                progressBar.setProgress(cur / 100f);

                if (cur == 99) {
                    ToastUtils.show(activity, message);
                    finishWithResult();
                }
            }
        });
        animator.start();
    }

    private void saveAndNotify(SocialDataBean data) {

        Logger.d("refresh", "socialId ---- >" + data.getId());
        // Every query type stores the data in AccountManager. Only the storage call and the result
        // key differ below.
        AccountManager.getInstance().setSocialData(data);
        boolean back = false;
        Bundle bundle = new Bundle();
        // Type 0 uses saveSocialData and reports under "back". Type 1 uses saveTempSocialData and
        // reports under "arg1".
        if (queryType == 0) {
            DataManager.getInstance().saveSocialData(data);
            back = true;
            bundle.putBoolean("back", back);
        } else if (queryType == 1) {
            DataManager.getInstance().saveTempSocialData(data);
            back = true;
            bundle.putBoolean("arg1", back);
        }
        // With queryType -1 the result bundle is empty.
        setResult(bundle);
    }

    private void finishWithResult() {
        // Type 0 leaves the screen. Type 1 returns arg1 as false through setResult.
        if (queryType == 0) {
            goBack();
        } else if (queryType == 1) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("arg1", false);
            setResult(bundle);
        }
    }

    @Override
    public void goBack() {
        // Cancelling stops further listener callbacks after leaving. Clearing socialData drops any
        // success still waiting for phase 3.
        if (animator != null) {
            animator.cancel();
        }
        socialData = null;
        super.goBack();
    }
}
