/*
 * Runs the settings screen: clearing cached data, opening the app's store listing, logging out,
 * and checking for and downloading an update. initData asks the presenter to check the version,
 * and the presenter answers through showUpdate, which rewires the version row's click handling.
 * Confirming there starts downloadApk, whose callback drives a progress dialog and finally
 * launches the package installer. The dialog field is shared by those callbacks and is created
 * only on the first download start.
 */
package com.qualazo.shebao.ui.set;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.qualazo.shebao.R;
import com.qualazo.shebao.base.BaseSbFragment;
import com.tordanor.commonlibrary.ui.widget.LableView;

import java.io.File;

import unnamed.DataManager;
import unnamed.ConfigUtils;
import unnamed.ConfigManager;
import unnamed.DialogUtils;
import unnamed.DownloadCallback;
import unnamed.FileDownloader;
import unnamed.IntentFactory;
import unnamed.StorageUtils;
import unnamed.ColorTextUtils;
import unnamed.ToastUtils;
import unnamed.TrackUtils;
import unnamed.VersionContract;
import unnamed.VersionPresenter;

public class SetFragment extends BaseSbFragment<VersionContract.VersionPresenterContract> implements View.OnClickListener, VersionContract.VersionViewContract {
    private Button logoutButton;
    private LableView clearLabel, scoreLabel, versionLabel;
    /**
     * Created lazily in onStart and reused by later downloads; it stays null until a download has
     * started.
     */
    private ProgressDialog progressDialog;

    @Override
    public void initVariables() {
        // The presenter must exist before initData calls checkVersion on it.
        presenter = new VersionPresenter();
        pageTitle = "设置";
        pageName = "set_up";
    }

    @Override
    public void initHelpers() {
        super.initHelpers();
        statusHelper.getTitleView().setText("设置");
    }

    @Override
    public void initView() {
        clearLabel = (LableView) findViewById(R.id.lb_clear);
        scoreLabel = (LableView) findViewById(R.id.lb_score);
        versionLabel = (LableView) findViewById(R.id.lb_version);
        logoutButton = (Button) findViewById(R.id.bt_loginOut);
    }

    @Override
    public void initListener() {
        TrackUtils.setViewProperties(scoreLabel, "give_a_mark", pageName);
        TrackUtils.setViewProperties(versionLabel, "update01", pageName);
        TrackUtils.setViewProperties(logoutButton, "log_out", pageName);

        clearLabel.setOnClickListener(this);
        // The version row is registered here, but onClick has no case for it, so tapping it does
        // nothing until showUpdate installs its own listener.
        versionLabel.setOnClickListener(this);
        scoreLabel.setOnClickListener(this);
        logoutButton.setOnClickListener(this);

        // Shows the installed version name as the initial label; showUpdate later rewrites both
        // the label and the content.
        versionLabel.setLableStr("当前版本V" + ConfigManager.getInstance().getConfig().getVersionName());
    }

    @Override
    public void initData() {
        presenter.checkVersion();
    }

    @Override
    public void initOther() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_set;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lb_clear:
                DialogUtils.createConfirmDialog(activity, "清理缓存", "确定清除？", "取消", "确定", new DialogUtils.ConfirmListener() {
                    @Override
                    public void onConfirm(DialogInterface dialogInterface) {
                        // Runs only after the user confirms; cancelling leaves the cache
                        // untouched.
                        DataManager.getInstance().removeCachedData();
                        ToastUtils.show(activity, "清理完成");
                    }
                }).show();
                break;

            case R.id.lb_score:
                activity.startActivity(IntentFactory.getMarketIntent(ConfigUtils.getAppPackageName(), ""));
                break;

            case R.id.bt_loginOut:
                DialogUtils.createConfirmDialog(activity, "退出", "确定退出？", "取消", "确定", new DialogUtils.ConfirmListener() {
                    @Override
                    public void onConfirm(DialogInterface dialogInterface) {
                        DataManager.getInstance().logout();
                        goBack();
                    }
                }).show();
                break;
        }
    }

    /**
     * With exist true, the version row gets a highlighted notice and a listener that asks for
     * confirmation before downloading from url. With exist false, the listener is removed so the
     * row is inert and shows the current version as the latest. Each call replaces the previous
     * listener, so repeated checks never stack handlers.
     */
    @Override
    public void showUpdate(boolean exist, final String url) {
        if (exist) {
            versionLabel.setLableStr("当前版本V" + ConfigManager.getInstance().getConfig().getVersionName());
            versionLabel.setContentStr(ColorTextUtils.buildSpan("有新版本，可升级", R.color.theme_color1, -1, -1));
            versionLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtils.createConfirmDialog(activity, "下载更新", "确定下载？", "取消", "确定", new DialogUtils.ConfirmListener() {
                        @Override
                        public void onConfirm(DialogInterface dialogInterface) {
                            // url is captured from this showUpdate call, so a later check that
                            // reports a different url installs a new listener rather than changing
                            // this one.
                            downloadApk(url);
                        }
                    }).show();
                }
            });
        } else {
            versionLabel.setOnClickListener(null);
            versionLabel.setLableStr("当前版本最新版本");
            versionLabel.setContentStr(ColorTextUtils.buildSpan("V" + ConfigManager.getInstance().getConfig().getVersionName(), R.color.black_tran30, -1, -1));
        }
    }

    public void downloadApk(String url) {
        // Sets the downloader's base URL to DataManager.baseUrl before each download is created;
        // url itself is passed on as given.
        FileDownloader.setBaseUrl(DataManager.baseUrl);
        FileDownloader.create(url, StorageUtils.getDownloadPath()).download(new DownloadCallback() {
            @Override
            public void onStart() {
                // Only the first download builds the dialog and later downloads reuse it. Its max
                // of 100 means the values given to onProgress are read as percentages.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(activity);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    progressDialog.setTitle("下载中");
                    progressDialog.setMax(100);
                    // Neither a touch outside nor the back key dismisses it, so it stays until
                    // onSuccess or onError closes it.
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.setCancelable(false);
                }
                progressDialog.show();
            }

            @Override
            public void onProgress(int progress) {
                progressDialog.setProgress(progress);
            }

            // FileDownloader reports the result from a worker thread; the dialog, the toast and
            // the install screen are the main thread's.
            @Override
            public void onSuccess(final File file) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();

                        Intent intent = IntentFactory.getInstallIntent(file, "com.qualazo.shebao.fileprovider");
                        startActivity(intent);
                    }
                });
            }

            @Override
            public void onError(String errorMessage) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The null check covers a failure reported before onStart ever built the
                        // dialog.
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }

                        String error = "下载错误";
                        // The message is chosen at the moment of failure: with no network the text
                        // says the network failed, and otherwise a generic download error is
                        // shown.
                        if (!isNetworkAvailable()) {
                            error = "网络异常，下载失败";
                        }
                        showError(-106, error);
                    }
                });
            }
        });
    }
}
