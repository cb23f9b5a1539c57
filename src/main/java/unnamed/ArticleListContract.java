/*
 * MVP contract for the article list: the presenter binds to this View, which receives either one
 * page of articles with a load-more flag or all articles.
 */
package unnamed;

import com.qualazo.shebao.data.model.ArticleInfoAllResponse;
import com.qualazo.shebao.data.model.ArticleInfoListBean;

import java.util.List;

public class ArticleListContract {
    interface Presenter extends MvpContract.MvpPresenter<View> {
    }

    public interface View extends MvpContract.MvpView {
        void showArticles(List<ArticleInfoListBean> list, boolean loadMore);
        void showAllArticles(List<ArticleInfoAllResponse.DataBean> list);
    }
}
