/*
 * Shows an animated progress screen while a query runs, then hands the outcome back to the caller.
 * initView reads the arguments that pick the query kind, and initOther sends that query to the
 * presenter. Results come back through onStateChanged, onQuerySuccess and showError. Every
 * animation is kept in the one progressAnimator field, so each new run starts from the previous
 * run's value and then replaces it. Success counts past 100 to 115 before it stores the data and
 * sets a result; failure stops at 99, shows a toast, and then either goes back or returns a false
 * flag.
 */
package com.qualazo.shebao.ui.common.queryLoad;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualazo.shebao.R;
import com.qualazo.shebao.base.BaseSbFragment;
import com.qualazo.shebao.data.model.SocialDataBean;
import com.qualazo.shebao.data.model.SubmitBeen;
import com.tordanor.commonlibrary.ui.widget.CircleProgressBar;

import unnamed.AccountManager;
import unnamed.DataManager;
import com.bumptech.glide.Glide;
import unnamed.Logger;
import unnamed.QueryContract;
import unnamed.QueryPresenterImpl;
import unnamed.StatusBarUtils;
import unnamed.ToastUtils;

// 查询加载页面
public class QueryLoadFragment2 extends BaseSbFragment<QueryContract.QueryPresenter> implements QueryContract.QueryView {

    /**
     * Stays -1 when no arguments arrive, and then initOther starts no query at all. 0 queries with
     * submitBean only; 1 also sends socialId and captchaCode.
     */
    private int queryType = -1; // 0-直接查询  1-带socialId查询
    /**
     * Filled from the "object" argument for both query types and passed to whichever presenter
     * call initOther makes.
     */
    private SubmitBeen submitBean;
    /**
     * Filled only when the type is 1, and passed ahead of submitBean to queryBySocialId.
     */
    private String socialId, captchaCode;

    private SocialDataBean socialData;
    private String statusText = "";

    /**
     * Holds whichever animation ran last. The error and success runs read its value to choose
     * where they start.
     */
    private ValueAnimator progressAnimator;

    private ImageView gifImage;
    private TextView progressText;
    private CircleProgressBar progressBar;
    private TextView stateText;
    private TextView waitText;

    @Override
    public void initVariables() {
        presenter = new QueryPresenterImpl();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_query_load;
    }

    @Override
    public void initView() {
        // 接收数据
        Bundle args = getArguments();
        if (args != null) {
            // Bundle.getInt gives 0 when "type" is missing, so arguments without that key still
            // run a plain query.
            queryType = args.getInt("type");
            if (queryType == 0) {
                submitBean = (SubmitBeen) args.getSerializable("object");
            } else if (queryType == 1) {
                submitBean = (SubmitBeen) args.getSerializable("object");
                socialId = args.getString("socialId");
                captchaCode = args.getString("arg1");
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
        // Caches the views that every animation frame writes to.
        gifImage = (ImageView) findViewById(R.id.iv_gif);
        progressText = (TextView) findViewById(R.id.tv_progress);
        progressBar = (CircleProgressBar) findViewById(R.id.progress_bar);
        stateText = (TextView) findViewById(R.id.tv_state);
        waitText = (TextView) findViewById(R.id.tv_wait);
    }

    @Override
    public void initData() {
        Glide.with(this).asGif().load(R.drawable.ic_processing_gif).into(gifImage);
        // goBack reverses this with StatusBarUtils.restore.
        StatusBarUtils.apply(activity.getWindow());
    }

    @Override
    public void initOther() {
        if (queryType == 0) {
            presenter.query(submitBean);
        } else if (queryType == 1) {
            // The arguments go in the order socialId, captchaCode, then the bean.
            presenter.queryBySocialId(socialId, captchaCode, submitBean);
        }
    }

    @Override
    public void showError(int code, String msg) {
        // cancel leaves the last animated value in place, so playErrorAnimation still starts from
        // the point the bar had reached.
        if (progressAnimator != null) progressAnimator.cancel();
        playErrorAnimation(msg);
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
    }

    @Override
    public void onQuerySuccess(SocialDataBean data) {
        playSuccessAnimation(data);
    }

    @Override
    public void onStateChanged(QueryContract.QueryResult state) {
        // A level at or below STATE_1 counts as failure: the wait text is hidden, the state's text
        // goes to the error animation, and the state is not stored.
        if (state.getLevel() <= QueryContract.QueryResult.STATE_1.getLevel()) {
            waitText.setVisibility(View.GONE);
            playErrorAnimation(state.getText());
            return;
        }

        // The last accepted state is kept as the tag of stateText. A null tag means this is the
        // first state to arrive.
        QueryContract.QueryResult oldState = (QueryContract.QueryResult) stateText.getTag();
        if (oldState == null) {
            stateText.setText(state.getText());
            stateText.setTag(state);
            // The first state animates up from 0. If getProgress gives 30, the bar runs 0→30; a
            // result of 0 or less starts no animation.
            int endProgress = presenter.getProgress(state);
            if (endProgress > 0) animateProgress(0, endProgress);
            return;
        }

        int start = presenter.getProgress(oldState);
        // A state with an equal or lower level is ignored. A higher one is stored even when its
        // progress is not above the old one. For example, old 30 and new 60 animates 30→60, while
        // new 30 only updates the tag.
        if (oldState != null && state.getLevel() > oldState.getLevel()) { // 只在状态前进时更新进度
            stateText.setTag(state);
            int end = presenter.getProgress(state);
            Logger.d("start---=" + start + "--end---=" + end);
            if (end > start) animateProgress(start, end);
        }
    }

    @Override
    public void onEvent(QueryContract.QueryEvent event) {
    }

    @Override
    public boolean isQueryBySocialId() {
        // True only for type 1, the socialId query.
        return queryType == 1;
    }

    // 进度条动画（不包括成功和失败）
    private void animateProgress(int start, int end) {
        Logger.d("start---=" + start + "--end---=" + end + "----------------->animProgress");
        // Each call stops and replaces the stored animator. The success and error animations read
        // their starting point from whichever animator was stored last.
        if (progressAnimator != null) progressAnimator.cancel();
        progressAnimator = ValueAnimator.ofInt(start, end);
        progressAnimator.setDuration(1500);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame sets the percent text and the bar fraction (45 becomes 0.45). The
                // label comes from presenter.getState for that percent, so it follows the number
                // rather than the state that started the run.
                int animProgress = (int) animation.getAnimatedValue();
                progressText.setText(animProgress + "%");
                progressBar.setProgress(animProgress / 100f);
                QueryContract.QueryResult state = presenter.getState(animProgress);
                stateText.setText(state.getText());
            }
        });
        progressAnimator.start();
    }

    // 成功动画
    private void playSuccessAnimation(final SocialDataBean data) {
        Logger.d("-------------------->animOk");
        int start = 0;
        long duration = 1500;
        if (progressAnimator != null) {
            // end() jumps the running animator to its final value. The success run therefore
            // starts from that target, for example 60, and not from the point the bar was showing.
            // Starting from 0 gets the longer 2500 ms.
            progressAnimator.end();
            start = (int) progressAnimator.getAnimatedValue();
        }
        if (start == 0) duration = 2500;
        // The count goes past 100 to 115. Values above 100 leave the views untouched, so the bar
        // holds at 100% for the last stretch before the result is set.
        progressAnimator = ValueAnimator.ofInt(start, 115);
        progressAnimator.setDuration(duration);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animProgress = (int) animation.getAnimatedValue();
                if (animProgress <= 100) {
                    progressText.setText(animProgress + "%");
                    progressBar.setProgress(animProgress / 100f);
                    QueryContract.QueryResult state = presenter.getState(animProgress);
                    stateText.setText(state.getText());
                }
                // 115 is the end value, so the data is handed on once the run reaches it.
                if (animProgress == 115) onSuccessComplete(data);
            }
        });
        progressAnimator.start();
    }

    // 失败动画
    private void playErrorAnimation(final String error) {
        Logger.d("-------------------->animError");
        int start = 0;
        // The old animator is stopped where it is, and the error run starts from its value.
        if (progressAnimator != null) {
            start = (int) progressAnimator.getAnimatedValue();
            progressAnimator.cancel();
        }
        // The error run goes from the last value to 99 in 1000 ms.
        progressAnimator = ValueAnimator.ofInt(start, 99);
        progressAnimator.setDuration(1000);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animProgress = (int) animation.getAnimatedValue();
                progressText.setText(animProgress + "%");
                progressBar.setProgress(animProgress / 100f);
                // Failure stops at 99, never 100. The toast and exit happen once: the frame that
                // lands on 99 also stops the run, even one that starts at 99.
                if (animProgress == 99) {
                    animation.cancel();
                    ToastUtils.show(activity, error);
                    returnAfterFailure();
                }
            }
        });
        progressAnimator.start();
    }

    // 成功后保存数据并返回结果
    private void onSuccessComplete(SocialDataBean data) {
        Logger.d("refresh", "socialId ---- >" + data.getId());
        // Both query types store the data on AccountManager. Type 0 also saves it through
        // saveSocialData and flags "back". Type 1 saves a temporary copy and flags "arg1" true.
        // Any other type sets an empty bundle.
        AccountManager.getInstance().setSocialData(data);
        Bundle bundle = new Bundle();
        if (queryType == 0) {
            DataManager.getInstance().saveSocialData(data);
            bundle.putBoolean("back", true);
        } else if (queryType == 1) {
            DataManager.getInstance().saveTempSocialData(data);
            bundle.putBoolean("arg1", true);
        }
        setResult(bundle);
    }

    // 失败后返回
    private void returnAfterFailure() {
        // Type 0 leaves without a result. Type 1 returns "arg1" false, which the caller can tell
        // apart from the true set on success.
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
        // Cancelling stops a running animation from writing to the views or reaching its toast or
        // result step after the screen has gone.
        if (progressAnimator != null) progressAnimator.cancel();
        socialData = null;
        // Undoes the StatusBarUtils.apply done in initData.
        StatusBarUtils.restore(activity.getWindow());
        super.goBack();
    }
}
