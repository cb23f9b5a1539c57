/*
 * Shows one article. The id comes from the "arg1" argument and goes to the presenter's loadArticle
 * in initOther. The show methods put the title, source, creation time, read count and body into
 * text views bound in initListener. The body string is rendered as rich text with a fixed
 * placeholder image.
 */
package com.qualazo.shebao.ui.main.article;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.TextView;

import com.qualazo.shebao.R;
import com.qualazo.shebao.base.BaseSbFragment;

import unnamed.AppCleaner;
import unnamed.ArticleContentPresenter;
import unnamed.ArticleContract;
import unnamed.DrawableGetter;
import unnamed.ImageHolder;
import unnamed.ImageInfo;
import unnamed.ResourceUtils;

public class ArticleContentFragment extends BaseSbFragment<ArticleContract.Presenter> implements ArticleContract.View {

    private static final String TAG = "ArticleContentFragment";

    /**
     * Id of the article to load; it stays 0 when the fragment has no arguments.
     */
    private int articleId;

    private TextView titleView;
    private TextView fromView;
    private TextView createTimeView;
    private TextView readCountView;
    private TextView contentView;

    @Override
    public void initVariables() {
        presenter = new ArticleContentPresenter();
    }

    @Override
    public void initView() {
        final Bundle bundle = getArguments();
        // A missing bundle gives 0, and so does a bundle without "arg1", since 0 is the default of
        // Bundle.getInt.
        this.articleId = bundle == null ? 0 : bundle.getInt("arg1");
    }

    @Override
    public void initListener() {
        titleView = findViewById(R.id.tv_article_title);
        fromView = findViewById(R.id.tv_from);
        createTimeView = findViewById(R.id.tv_createTime);
        readCountView = findViewById(R.id.tv_readCount);
        contentView = findViewById(R.id.tv_article_content);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initOther() {
        // The id read in initView is passed on unchanged, including 0 when no argument was given.
        presenter.loadArticle(articleId);
    }

    @Override
    public void showTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public void showFrom(String from) {
        fromView.setText(from);
    }

    @Override
    public void showCreateTime(String createTime) {
        createTimeView.setText(createTime);
    }

    @Override
    public void showReadCount(String readCount) {
        readCountView.setText(readCount);
    }

    @Override
    public void showContent(String content) {
        // The body string is rendered into contentView with caching turned on, and the getter
        // below supplies the image drawables.
        AppCleaner.load(content)
                .cache(true)
                .setDrawableGetter(new DrawableGetter() {
                    @Override
                    public Drawable getDrawable(ImageHolder imageHolder, ImageInfo imageInfo, TextView textView) {
                        // Every image gets the same preload placeholder. setBounds gives it its
                        // intrinsic width and height, since a drawable with empty bounds draws
                        // nothing. The drawable is both stored in the holder and returned.
                        Drawable drawable = ResourceUtils.getDrawable(R.drawable.ic_defaultimg_preload);
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        imageHolder.setDrawable(drawable);
                        return drawable;
                    }
                })
                .into(contentView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_article_content;
    }

}
