package unnamed;

import com.qualazo.shebao.data.model.SocialDataBean;
import com.qualazo.shebao.data.model.SubmitBeen;

/**
 * The query loading page (115): a query of a filled form, or the refresh of a saved record,
 * reported as progress states and ending in the record or an error.
 */
public interface QueryContract {

    interface QueryPresenter extends BaseContract.Presenter<QueryView> {

        /**
         * Submits the form and follows the server's query until it ends.
         */
        void query(SubmitBeen submitBeen);

        /**
         * Reads the saved record again with the captcha code; submitBeen carries its adcode and main
         * account.
         */
        void queryBySocialId(String socialId, String code, SubmitBeen submitBeen);

        /**
         * The percentage the bar runs to for a state.
         */
        int getProgress(QueryResult state);

        /**
         * The state whose label belongs at a percentage.
         */
        QueryResult getState(int percent);
    }

    interface QueryView extends BaseContract.View {

        void onQuerySuccess(SocialDataBean data);

        void onStateChanged(QueryResult state);

        void onEvent(QueryEvent event);

        boolean isQueryBySocialId();
    }

    /**
     * The older loading page's presenter (QueryLoadFragment): submit a filled form, or refresh a
     * stored record by its id with the captcha code.
     */
    interface LoadPresenter extends BaseContract.Presenter<LoadView> {

        void submit(SubmitBeen submitBeen);

        void refresh(String socialId, String code);
    }

    /**
     * The older loading page: updateState(STATE1) starts its animation, which runs through the
     * other steps itself; onQueryResult hears the server's states, onQuerySuccess the record.
     */
    interface LoadView extends BaseContract.View {

        void onQuerySuccess(SocialDataBean data);

        void onQueryResult(QueryResult data);

        boolean resetState();

        void updateState(QueryEvent event);
    }

    /**
     * The states of a query. STATE_1 (and below) is a failed query; STATE_2 to STATE_5 are the
     * server's states 1 (submitted) to 4 (done), each with the percentage the bar runs to.
     */
    enum QueryResult {
        STATE_1(1, "查询失败", 0),
        STATE_2(2, "已提交查询", 20),
        STATE_3(3, "正在登录社保系统", 30),
        STATE_4(4, "正在读取参保信息", 60),
        STATE_5(5, "查询完成", 100);

        private final int level;
        private final String text;
        private final int progress;

        QueryResult(int level, String text, int progress) {
            this.level = level;
            this.text = text;
            this.progress = progress;
        }

        public int getLevel() {
            return level;
        }

        public String getText() {
            return text;
        }

        public int getProgress() {
            return progress;
        }

        /**
         * The state of the server's query state 1..4; any other value is a failure.
         */
        public static QueryResult ofServerState(int state) {
            return state >= 1 && state <= 4 ? values()[state] : STATE_1;
        }
    }

    /**
     * The steps of the older loading page: 1 start, 2 20%, 3 30%, 4 60%, 5 75%, 6 completing, 7 90%,
     * 8 done, 9 error.
     */
    enum QueryEvent {
        STATE1(1, "开始查询"),
        STATE2(2, "正在连接社保系统"),
        STATE3(3, "正在登录社保系统"),
        STATE4(4, "正在读取参保信息"),
        STATE5(5, "正在整理参保信息"),
        STATE6(6, "即将完成"),
        STATE7(7, "正在生成报告"),
        STATE8(8, "查询完成"),
        STATE9(9, "查询失败");

        private final int level;
        private final String text;

        QueryEvent(int level, String text) {
            this.level = level;
            this.text = text;
        }

        public int getLevel() {
            return level;
        }

        public String getText() {
            return text;
        }
    }
}
