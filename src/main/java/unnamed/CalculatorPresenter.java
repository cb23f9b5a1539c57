/*
 * selectCity disposes any rule request still running and fetches the rules on the io scheduler. On
 * the main thread it stores them in ruleResponse and then calls onRuleLoaded. hasRuleResponse
 * tells subclasses whether usable rules are present, and detachView disposes the request.
 */
package unnamed;

import com.qualazo.shebao.data.model.CalculatRuleResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Holds the calculation rules of the selected city. selectCity loads them by the city's pinyin,
 * keeps them in ruleResponse and hands them to onRuleLoaded, which each calculator overrides.
 */
public class CalculatorPresenter<V extends CalculatorContract.View> extends BasePresenter<V> {

    protected CalculatRuleResponse ruleResponse;
    private RequestObserver ruleRequest;

    /**
     * True only when data exists and its social-security list is non-null and non-empty; a
     * response with an empty list counts as having no rules.
     */
    public boolean hasRuleResponse() {
        return ruleResponse != null && ruleResponse.getData() != null
                && ruleResponse.getData().getSocialSecurity() != null
                && !ruleResponse.getData().getSocialSecurity().isEmpty();
    }

    public void selectCity(String pinyin) {
        // A request still running for the previous city is dropped.
        if (ruleRequest != null) {
            ruleRequest.dispose();
        }
        DataManager.getInstance()
                .getCalculateRule(pinyin)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver<CalculatRuleResponse>(view) {
                    @Override
                    public void onSubscribe(RequestObserver observer) {
                        // Remembered so that the next selectCity or detachView can dispose this
                        // request.
                        ruleRequest = observer;
                    }

                    @Override
                    public void onSuccess(CalculatRuleResponse response) {
                        // Stored before the hook runs, so onRuleLoaded overrides can already rely
                        // on hasRuleResponse and ruleResponse.
                        ruleResponse = response;
                        onRuleLoaded(response);
                    }
                });
    }

    /**
     * Called on the main thread once the selected city's rules have arrived.
     */
    public void onRuleLoaded(CalculatRuleResponse response) {
    }

    @Override
    public void detachView() {
        // Disposing before super clears the view keeps a late answer from reaching a detached
        // screen.
        if (ruleRequest != null) {
            ruleRequest.dispose();
        }
        super.detachView();
    }
}
