package unnamed;

import com.qualazo.shebao.data.model.SocialListResponse;

public class SocialListPresenter extends BasePresenter<SocialListContract.SocialListViewContract> implements SocialListContract.SocialListPresenterContract {

    public void loadSocialList() {
        DataManager.getInstance().getSocialList()
                .c(bmp.b())
                .a(alp.a())
                .d(new alc() {
                    @Override
                    public void a_(Object o) {
                        // The object passed in is cast to SocialListResponse, so any other type
                        // fails with a ClassCastException.
                        handleResponse((SocialListResponse) o);
                    }

                    @Override
                    public void a() {

                    }

                    @Override
                    public void a(amb d) {

                    }

                    public void handleResponse(SocialListResponse socialListResponse) {

                    }

                    @Override
                    public void a(Throwable e) {

                    }
                });
    }
}
