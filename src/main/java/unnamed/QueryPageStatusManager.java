/*
 * Controls a status block inside a query page, found by id under the given parent view. showStatus
 * chooses what to display from a status code. 0 hides the block, -102 shows a generic error line,
 * -103 shows the maintenance messages, and any other code shows the two caller-supplied lines.
 * When the block is missing from the parent, this is logged and showStatus does nothing.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualazo.shebao.R;

/**
 * 管理查询页面的状态视图，显示错误和维护提示
 */

public class QueryPageStatusManager {
    private static final String TAG = "QueryPagestatusManager";

    private View        statusContent;
    private TextView     tipText1;
    private TextView    tipText2;
    private Button      refreshButton;
    private ImageView   statusIcon;

    public QueryPageStatusManager(View parentView) {
        statusContent  = parentView.findViewById(R.id.status_content);
        // Child views are looked up only when the status block exists; otherwise they stay null.
        if (statusContent != null) {
            statusIcon    = (ImageView) statusContent.findViewById(R.id.iv_status);
            tipText1      = statusContent.findViewById(R.id.tv_tip1);
            tipText2      = statusContent.findViewById(R.id.tv_tip2);
            refreshButton = statusContent.findViewById(R.id.bt_refresh);
        }else {
            Logger.e(TAG, "错误");
        }
    }

    public void setTipText1(String tipText1) {
        this.tipText1.setText(tipText1);
    }

    public void setTipText2(String tipText2) {
        this.tipText2.setText(tipText2);
    }

    public void showStatus(int status, String message1, String message2) {
        if (statusContent == null) {
            return;
        }

        if (status == 0) {
            // 隐藏状态视图
            statusContent.setVisibility(View.GONE);
        }else if (status == -102) {
            // 显示错误提示
            statusContent.setVisibility(View.VISIBLE);

            tipText1.setText(ResourceUtils.getString(R.string.error_tip2));
            // The second line is cleared so text from an earlier status does not linger.
            tipText2.setText("");
        }else if (status == -103) {
            // 当前城市维护中
            statusContent.setVisibility(View.VISIBLE);

            tipText1.setText(MAINTENANCE_MESSAGE);
            tipText2.setText(QUERY_AVAILABLE_MESSAGE);
        }else  {
            statusContent.setVisibility(View.VISIBLE);

            tipText1.setText(message1);
            tipText2.setText(message2);
        }
    }

    /**
     * Public and not final, so assigning it changes the text every instance shows on its next -103
     * status.
     */
    public static String MAINTENANCE_MESSAGE = "该城市社保中心维护中";
    public static String QUERY_AVAILABLE_MESSAGE = "维护完成后即可查询";
}
