/*
 * Drives a loading page's query. submit shows the first animation state and posts the form. Each
 * state answer goes to the view and then either ends the query or schedules another state request
 * after POLL_MILLIS. refresh instead looks up the stored record with the given id and fetches its
 * data once. Only one request is live at a time: follow and refresh dispose the previous one
 * before starting, and detachView disposes the last, so an old poll never reaches a new view.
 */
package unnamed;

import com.qualazo.shebao.data.model.SocialDataResponse;
import com.qualazo.shebao.data.model.SocialStateResponse;
import com.qualazo.shebao.data.model.SubmitBeen;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The older loading page's query (QueryLoadFragment): starts the page's animation (STATE1), submits
 * the form, then asks for the query's state every POLL_MILLIS until the server reports it done with
 * the record. A refresh reads the stored record again by its main account and the captcha code.
 * The server's states go to onQueryResult, the record to onQuerySuccess, errors to onError.
 */
public class QueryPresenter extends BasePresenter<QueryContract.LoadView> implements QueryContract.LoadPresenter {

    static final long POLL_MILLIS = 1500;

    /**
     * The newest request, replaced by each poll step and by refresh, so dispose cancels only the
     * step that is currently running.
     */
    private RequestObserver<?> request;

    @Override
    public void submit(SubmitBeen submitBeen) {
        if (view != null) view.updateState(QueryContract.QueryEvent.STATE1);
        follow(DataManager.getInstance().submitSocialState(submitBeen));
    }

    private void follow(Observable<SocialStateResponse> call) {
        // Cancels the previous step so that submitting again does not leave two polling chains
        // running side by side.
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
        // A missing body counts as server state 0.
        QueryContract.QueryResult state = QueryContract.QueryResult.ofServerState(data == null ? 0 : data.getState());
        view.onQueryResult(state);
        // STATE_5 without a record falls through to the last branch and is polled again, while
        // STATE_1 ends the chain with an error carrying the state's text.
        if (state == QueryContract.QueryResult.STATE_5 && data.getSocialData() != null) {
            view.onQuerySuccess(data.getSocialData());
        } else if (state == QueryContract.QueryResult.STATE_1) {
            view.onError(RequestObserver.ERROR_CODE, state.getText());
        } else {
            // Waits POLL_MILLIS, then asks for the state; the answer comes back through follow and
            // onState, so the loop runs until a branch above stops it or the request is disposed.
            follow(Observable.timer(POLL_MILLIS, TimeUnit.MILLISECONDS)
                    .flatMap(tick -> DataManager.getInstance().getSocialState()));
        }
    }

    @Override
    public void refresh(String socialId, String code) {
        dispose();
        if (view != null) view.updateState(QueryContract.QueryEvent.STATE1);
        SubmitBeen refresh = new SubmitBeen();
        // Every matching record overwrites the fields, so the last record with this id wins; with
        // no match the request goes out with its fields unset.
        for (LocalSocialData record : DataManager.getInstance().getSocialDataList(AccountManager.getInstance().getUserId())) {
            if (String.valueOf(record.getId()).equals(socialId)) {
                refresh.setAdcode(record.getAdcode());
                // formData is a JSON object holding only the captcha code; a null code is sent as
                // an empty string.
                refresh.setFormData("{\"code\":\"" + (code == null ? "" : code) + "\"}");
                refresh.setMainAccount(record.getMainAccount());
            }
        }
        RequestObserver<SocialDataResponse> observer = new RequestObserver<SocialDataResponse>(view) {
            @Override
            public void onSuccess(SocialDataResponse response) {
                if (QueryPresenter.this.view != null) QueryPresenter.this.view.onQuerySuccess(response.getData());
            }
        };
        request = observer;
        DataManager.getInstance().getSocialData(refresh)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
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
