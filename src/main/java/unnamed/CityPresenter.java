/*
 * loadCityList fetches the cities of one type on the io scheduler and flattens the alphabet groups
 * into a single list kept in cities. It then shows the hot and full lists on the main thread.
 * matchCurrentCity compares a located name with that list. A name that arrives before the list is
 * parked in locatedName and matched right after the lists are shown.
 */
package unnamed;

import com.qualazo.shebao.data.model.AllCityResponse;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the server's cities (type "0" the query cities, "1" the calculator cities) and matches the
 * located city name against them.
 */
public class CityPresenter extends BasePresenter<CityContract.CityView> {

    private RequestObserver<AllCityResponse> request;
    /**
     * Stays null until the first list arrives; matchCurrentCity reads that null as a sign that it
     * must wait.
     */
    private List<AllCityResponse.DataBean.CityConfigListBean> cities;
    /**
     * A located name that arrived before the list: matched once the list is loaded.
     */
    private String locatedName;

    public void loadCityList(String type) {
        if (request != null) request.dispose();
        request = new RequestObserver<AllCityResponse>(view) {
            @Override
            public void onSuccess(AllCityResponse response) {
                // A response without data, or a group whose city list is null, leaves the lists
                // empty or shorter instead of failing.
                List<AllCityResponse.DataBean.CityConfigListBean> all = new ArrayList<>();
                List<AllCityResponse.DataBean.CityConfigListBean> hot = new ArrayList<>();
                if (response.getData() != null) {
                    if (response.getData().getAlpabetCityList() != null) {
                        for (AllCityResponse.DataBean.AlpabetCityListBean letter : response.getData().getAlpabetCityList()) {
                            if (letter.getCityConfigList() != null) all.addAll(letter.getCityConfigList());
                        }
                    }
                    if (response.getData().getHotCityConfigList() != null) {
                        hot.addAll(response.getData().getHotCityConfigList());
                    }
                }
                // Set before the view check, so a later matchCurrentCity still works even if the
                // view was detached in the meantime.
                cities = all;
                if (CityPresenter.this.view == null) return;
                CityPresenter.this.view.showHotCities(hot, all);
                // A pending located name is matched only after showHotCities, so the current city
                // is shown after the lists.
                if (locatedName != null) matchCurrentCity(locatedName);
            }
        };
        DataManager.getInstance().getAllCities(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(request);
    }

    /**
     * Finds the located city ("杭州市" or "杭州") among the loaded cities and shows it, or shows it
     * unmatched (empty adcode).
     */
    public void matchCurrentCity(String name) {
        if (cities == null) {
            locatedName = name;
            return;
        }
        locatedName = null;
        if (view == null) return;
        for (AllCityResponse.DataBean.CityConfigListBean city : cities) {
            String cityName = city.getCityName();
            // Example: a city named A matches a located name of A or A市, but a located name of A
            // does not match a city named A市; an empty name never matches.
            if (!StringUtils.isEmpty(name) && !StringUtils.isEmpty(cityName)
                    && (name.equals(cityName) || name.equals(cityName + "市"))) {
                view.showCurrentCity(city.getAdcode(), cityName);
                return;
            }
        }
        view.showCurrentCity("", name);
    }

    @Override
    public void detachView() {
        if (request != null) request.dispose();
        super.detachView();
    }
}
