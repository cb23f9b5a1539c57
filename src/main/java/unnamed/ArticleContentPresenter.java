/*
 * loadArticle disposes any earlier request and fetches the article on the io scheduler. On the
 * main thread it passes title, source, creation time, read count and body to the view, one call
 * each. detachView disposes the pending request before the view is dropped.
 */
package unnamed;

import com.qualazo.shebao.data.model.ArticalDetailResponse;
import com.qualazo.shebao.data.model.ArticleInfoListBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads one article (its detail, which counts as a read) and shows its fields and body.
 */
public class ArticleContentPresenter extends BasePresenter<ArticleContract.View> implements ArticleContract.Presenter {
    private RequestObserver subscription;

    @Override
    public void loadArticle(int id) {
        // Only one load runs at a time: a second loadArticle cancels the first, so a late answer
        // cannot overwrite the newer article.
        if (subscription != null) {
            subscription.dispose();
        }
        DataManager.getInstance()
                .getArticleDetail(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver<ArticalDetailResponse>(view) {
                    @Override
                    public void onSubscribe(RequestObserver observer) {
                        // Kept so that the next loadArticle or detachView can cancel this request.
                        subscription = observer;
                    }

                    @Override
                    public void onSuccess(ArticalDetailResponse response) {
                        ArticleInfoListBean article = response.getData();
                        ArticleContract.View view = ArticleContentPresenter.this.view;
                        view.showTitle(article.getTitle());
                        view.showFrom(article.getFrom());
                        view.showCreateTime(article.getCreateTime());
                        view.showReadCount(article.getReadCount());
                        view.showContent(article.getContent());
                    }
                });
    }

    @Override
    public void detachView() {
        // The request is cancelled before super.detachView clears view, so onSuccess does not run
        // against a null view.
        if (subscription != null) {
            subscription.dispose();
        }
        super.detachView();
    }
}
