/*
 * Non-cancelable dialog that shows update notes and starts an APK download. setUpdateData must be
 * called before the dialog is first shown, because onCreate, which runs on first show, binds the
 * remark text and close-button visibility from that data. The submit button checks the download
 * URL and sends it to the download service. It then dismisses the dialog and requests the
 * permission if PermissionHelper reports it missing.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualazo.shebao.R;
import com.qualazo.shebao.data.model.CheckVersionResponse;
import com.qualazo.shebao.service.MyService;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class UpdateDialog extends Dialog implements View.OnClickListener {
    private ImageView closeButton;
    private TextView contentText;
    private Button submitButton;

    private CheckVersionResponse.DataBean updateData;

    public UpdateDialog(@NonNull Context context) {
        super(context);
    }

    public UpdateDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected UpdateDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Neither outside touches nor the back key close the dialog; only the close button, when
        // visible, or a successful submit dismisses it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            // A fully transparent background lets the layout's own shape show without the default
            // dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(0));
        }

        WindowManager.LayoutParams lp = window.getAttributes();
        // Wrap-content width and height keep the window as small as the update layout.
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        onWindowAttributesChanged(lp);
        setContentView(R.layout.window_updata);

        initViews();
        bindData();
    }

    private void initViews() {
        closeButton = findViewById(R.id.iv_close);
        contentText = findViewById(R.id.tv_content);
        submitButton = findViewById(R.id.bt_submit);
    }

    private void bindData() {
        closeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        contentText.setText(updateData.getRemark());
        // Level 1 shows the close button, and level 2 hides it while keeping its space, so submit
        // is the only way out. Any other level leaves the layout's default visibility.
        if (updateData.getUpdateLevel() == 1) {
            closeButton.setVisibility(View.VISIBLE);
        }else if (updateData.getUpdateLevel() == 2) {
            closeButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;

            case R.id.bt_submit:
                // Missing data, an empty URL or a URL rejected by UrlUtils logs an error and
                // returns with the dialog still open.
                if (updateData == null || StringUtils.isEmpty(updateData.getDownloadUrl())
                        || !UrlUtils.isValidUrl(updateData.getDownloadUrl())) {
                    Logger.e("download", new Object[]{"无效下载信息"});
                    return;
                }

                // The download service receives the URL under the "arg1" extra with the
                // DOWNLOADAPK action.
                Intent intent = new Intent(getContext(), MyService.class);
                intent.setAction("com.qualazo.shebao.service.DOWNLOADAPK");
                intent.putExtra("arg1", updateData.getDownloadUrl());
                getContext().startService(intent);
                dismiss();

                // The permission check comes after the service start and the dismissal, so the
                // download has already been requested when the permission is asked for.
                if (!PermissionHelper.hasPermission(getContext())) {
                    PermissionHelper.requestPermission(getContext());
                }
                break;
        }
    }

    public void setUpdateData(CheckVersionResponse.DataBean updateData) {
        this.updateData = updateData;
    }
}
