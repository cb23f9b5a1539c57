/*
 * Loads articles on io threads and delivers results to the attached View on the Android main
 * thread. Both loaders share one tracked subscription, so starting either one first disposes any
 * request still running, and detachView disposes it too. A loading flag refuses requests for pages
 * after page 1 while a page request is pending. A request for page 1 always goes through and
 * replaces whatever was pending.
 */
package unnamed;

import com.qualazo.shebao.data.model.ArticalPageByIdResponse;
import com.qualazo.shebao.data.model.ArticleInfoAllResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ArticleListPresenter extends BasePresenter<ArticleListContract.View> implements ArticleListContract.Presenter {
    /**
     * Observer of the request started last; null only until the first request subscribes.
     */
    private RequestObserver subscription;
    private int selectedId = AccountManager.getInstance().getUserId();
    private String url;
    /**
     * True from the start of a page load until it succeeds or fails.
     */
    private boolean loading;
    private String tagId = "105";

    public void loadAllArticles() {
        // Only one subscription is tracked, so any running request is dropped before a new one
        // starts; a dropped page load no longer counts as loading.
        cancelRequests();
        loading = false;
        url = "/app/social/v1/payFlow";
        DataManager.getInstance()
                .getAllArticleInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver<ArticleInfoAllResponse>(view) {
                    @Override
                    public void onSubscribe(RequestObserver observer) {
                        subscription = observer;
                    }

                    @Override
                    public void onSuccess(ArticleInfoAllResponse articleInfoResponse) {
                        ArticleListPresenter.this.view.showAllArticles(articleInfoResponse.getData());
                    }
                });
    }

    public void loadPage(int page, int tagId) {
        // A request for a later page while one is pending is dropped: the loading indicator is
        // hidden and nothing is fetched. For example, asking for page 3 while page 2 is pending
        // returns here, while a refresh with page 1 goes on and replaces the pending request.
        if (page > 1 && loading) {
            view.showLoading(false);
            return;
        }
        loading = true;

        url = "/app/article/v1/pageByTag";
        cancelRequests();

        DataManager.getInstance()
                .getArticlePage(tagId, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver<ArticalPageByIdResponse>(view) {
                    @Override
                    public void onSubscribe(RequestObserver observer) {
                        subscription = observer;
                    }

                    @Override
                    public void onSuccess(ArticalPageByIdResponse articlePageResponse) {
                        loading = false;
                        // loadMore is page > 1, so page 1 counts as a fresh list and any later
                        // page as more of it.
                        ArticleListPresenter.this.view.showArticles(articlePageResponse.getData().getResult(), page > 1);

                    }

                    // Both error paths keep the base RequestObserver handling and then clear
                    // loading; without that, every later page request would be refused.
                    @Override
                    public void onError(int errorCode, String message) {
                        super.onError(errorCode, message);
                        loading = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        loading = false;
                    }
                });
    }

    /**
     * Shared by both loaders; disposes the tracked request if one ever subscribed.
     */
    private void cancelRequests() {
        if (subscription != null) {
            subscription.dispose();
        }
    }

    @Override
    public void detachView() {
        if (subscription != null) {
            subscription.dispose();
        }
        super.detachView();
    }
}
