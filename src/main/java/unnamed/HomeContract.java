/*
 * MVP contract for the home screen. The View receives home and banner data, a city, locally stored
 * social records, the outcome of deleting the record at a list position, and a newer-version
 * notice.
 */
package unnamed;

import com.qualazo.shebao.data.model.CheckVersionResponse;
import com.qualazo.shebao.data.model.HomeResponse;
import com.qualazo.shebao.data.model.SocialDataBean;

import java.util.List;

public class HomeContract {
    interface Presenter extends MvpContract.MvpPresenter<View> {
    }

    public interface View extends MvpContract.MvpView {
        void showHome(HomeResponse homeResponse);

        void showBanners(List<HomeResponse.DataBean.BannerListBean> bannerListBeans);

        void showCity(String adcode, String cityName);

        void showSocialData(List<SocialDataBean> socialRecords);

        void onDeleteResult(boolean success, int position);

        void showVersionUpdate(CheckVersionResponse.DataBean data);

    }
}
