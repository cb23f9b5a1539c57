/*
 * Runs a query for a view that shows a progress bar. query posts the form, and onState hands each
 * server state to the view; while the state's level is above STATE_1, it asks again after
 * POLL_MILLIS through follow. Server state 4 with a record ends the chain at once with
 * onQuerySuccess. queryBySocialId fetches a record once from the adcode and main account of the
 * given form, and getProgress and getState map between states and percentages. Each new request
 * disposes the previous one, and detachView disposes the last.
 */
package unnamed;

import com.qualazo.shebao.data.model.SocialDataBean;
import com.qualazo.shebao.data.model.SocialDataResponse;
import com.qualazo.shebao.data.model.SocialStateResponse;
import com.qualazo.shebao.data.model.SubmitBeen;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs a query on the server: submits the form, then asks for the query's state every
 * POLL_MILLIS (each answer moves it on: submitted, logging in, reading, done) and hands the view
 * each state and at last the record. A refresh reads the saved record at once by its main account
 * and the captcha code. Server errors (wrong password, no such person, wrong captcha) reach the
 * view's onError.
 */
public class QueryPresenterImpl extends BasePresenter<QueryContract.QueryView> implements QueryContract.QueryPresenter {

    /**
     * About the length of one step of the page's progress animation.
     */
    static final long POLL_MILLIS = 1500;

    /**
     * Newest request, replaced on each poll so that dispose always cancels the live step.
     */
    private RequestObserver<?> request;

    @Override
    public void query(SubmitBeen submitBeen) {
        follow(DataManager.getInstance().submitSocialState(submitBeen));
    }

    private void follow(Observable<SocialStateResponse> call) {
        dispose();
        RequestObserver<SocialStateResponse> observer = new RequestObserver<SocialStateResponse>(view) {
            @Override
            public void onSuccess(SocialStateResponse response) {
                onState(response.getData());
            }
        };
        request = observer;
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    private void onState(SocialStateResponse.DataBean data) {
        if (view == null) return;
        // Checked before any mapping, so a finished query with a record never reaches
        // onStateChanged.
        if (data != null && data.getState() == 4 && data.getSocialData() != null) {
            view.onQuerySuccess(data.getSocialData());
            return;
        }
        // A missing body maps from server state 0.
        QueryContract.QueryResult state = QueryContract.QueryResult.ofServerState(data == null ? 0 : data.getState());
        view.onStateChanged(state);
        // STATE_1 and any state at or below its level end the chain without an error call here;
        // request failures still arrive through RequestObserver.
        if (state.getLevel() > QueryContract.QueryResult.STATE_1.getLevel()) {
            follow(Observable.timer(POLL_MILLIS, TimeUnit.MILLISECONDS)
                    .flatMap(tick -> DataManager.getInstance().getSocialState()));
        }
    }

    @Override
    public void queryBySocialId(String socialId, String code, SubmitBeen submitBeen) {
        dispose();
        SubmitBeen refresh = new SubmitBeen();
        refresh.setAdcode(submitBeen.getAdcode());
        refresh.setFormData("{\"code\":\"" + (code == null ? "" : code) + "\"}");
        refresh.setMainAccount(submitBeen.getMainAccount());
        Logger.d("refresh", "socialId ---- >" + socialId);
        // The view moves straight to STATE_2, since no polling happens on this path.
        if (view != null) view.onStateChanged(QueryContract.QueryResult.STATE_2);
        RequestObserver<SocialDataResponse> observer = new RequestObserver<SocialDataResponse>(view) {
            @Override
            public void onSuccess(SocialDataResponse response) {
                SocialDataBean data = response.getData();
                if (QueryPresenterImpl.this.view != null) QueryPresenterImpl.this.view.onQuerySuccess(data);
            }
        };
        request = observer;
        DataManager.getInstance().getSocialData(refresh)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @Override
    public int getProgress(QueryContract.QueryResult state) {
        return state.getProgress();
    }

    @Override
    public QueryContract.QueryResult getState(int percent) {
        // Returned when percent is below the progress of every state above STATE_1.
        QueryContract.QueryResult result = QueryContract.QueryResult.STATE_2;
        // values() runs in declaration order and each match overwrites result, so the last
        // declared state whose progress is at most percent wins, not necessarily the one with the
        // highest progress.
        for (QueryContract.QueryResult state : QueryContract.QueryResult.values()) {
            if (state.getLevel() > QueryContract.QueryResult.STATE_1.getLevel() && state.getProgress() <= percent) {
                result = state;
            }
        }
        return result;
    }

    private void dispose() {
        if (request != null) request.dispose();
    }

    @Override
    public void detachView() {
        dispose();
        super.detachView();
    }
}
