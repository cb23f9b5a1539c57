/*
 * Declares the callbacks a city picker view receives: one for the located city, and one delivering
 * the hot cities together with the full city list.
 */
package unnamed;

import com.qualazo.shebao.data.model.AllCityResponse;

import java.util.List;

/**
 * The city picker (113): the located city matched against the server's cities, the hot cities and
 * the A–Z list.
 */
public interface CityContract {

    interface CityView extends BaseContract.View {

        /**
         * The located city as the server names it; an empty adCode when it matched no city.
         */
        void showCurrentCity(String adCode, String cityName);

        void showHotCities(List<AllCityResponse.DataBean.CityConfigListBean> hot, List<AllCityResponse.DataBean.CityConfigListBean> all);
    }
}
