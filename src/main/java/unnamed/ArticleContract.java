/*
 * Defines a presenter with one load call and a view with five show callbacks, each receiving one
 * article field as a string, read count included.
 */
package unnamed;

/**
 * Links the article page with its presenter: loadArticle fetches one article, whose header fields
 * and HTML body come back through the View's show callbacks.
 */
public class ArticleContract {
    public interface Presenter extends BaseContract.Presenter<View> {
        void loadArticle(int id);
    }

    public interface View extends BaseContract.View {
        void showTitle(String title);

        void showFrom(String from);

        void showCreateTime(String createTime);

        void showReadCount(String readCount);

        void showContent(String content);
    }
}
