/*
 * Lists cities for the user to choose from and returns the chosen city as a serializable result
 * under "object". The "arg1" argument sets sourceType. Type 0 adds a header with the located
 * current city and a grid of hot cities, and it starts a single AMap location request. Type 1
 * hides the current-city row and shows a letter sidebar. initOther asks the presenter for the list
 * with the type as a string. Results arrive through showHotCities and showCurrentCity, and a
 * successful location fix sends its city name to matchCurrentCity. Text in the search box filters
 * the adapter, and for type 0 it hides the header while the box is not empty.
 */
package com.qualazo.shebao.ui.common.selectCity;

import android.os.Bundle;
import android.support.v7.widget.GridLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.qualazo.shebao.R;
import com.qualazo.shebao.adapter.AllCityAdapter;
import com.qualazo.shebao.base.BaseSbFragment;
import com.qualazo.shebao.data.model.AllCityResponse;
import com.tordanor.commonlibrary.base.BaseRecyclerAdapter;
import com.tordanor.commonlibrary.ui.widget.EasySidebar;

import java.util.List;

import unnamed.CityContract;
import unnamed.CityPresenter;
import unnamed.ColorTextUtils;
import unnamed.ResourceUtils;
import unnamed.DensityUtils;
import unnamed.Logger;
import unnamed.PickerDefaults;
import unnamed.StringUtils;
import unnamed.TrackUtils;

/**
 * 类描述：全国所有城市列表
 * 类名称：AllCityFragment
 */

public class AllCityFragment extends BaseSbFragment<CityPresenter> implements CityContract.CityView, AMapLocationListener, BaseRecyclerAdapter.OnItemClickListener<AllCityResponse.DataBean.CityConfigListBean> {
    private AllCityAdapter cityAdapter;
    private RecyclerView cityList;
    private EasySidebar sidebar;
    private EditText searchInput;
    private ViewGroup currentCityLayout;
    private TextView currentCityText;
    private View headerView; // 头部布局
    private GridLayout hotCityGrid; // 热门城市区域
    private int sourceType; // 来源类型 0：显示定位和热门城市，1：显示字母索引

    /**
     * Used only for sourceType 1, as the sidebar's starting sections.
     */
    private String[] letters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    @Override
    public void initVariables() {
        presenter = new CityPresenter();
        // pageTitle is the label passed to every TrackUtils.trackCitySelected call here.
        pageTitle = "查询社保中心页";
        pageName = "center_search_page";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_all_city;
    }

    @Override
    public void initView() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing "arg1" gives 0, the same as having no arguments at all.
            sourceType = bundle.getInt("arg1", 0);
        } else {
            sourceType = 0;
        }
    }

    @Override
    public void initHelpers() {
        super.initHelpers();
        statusHelper.getTitleView().setText("城市");
    }

    @Override
    public void initListener() {
        searchInput = (EditText) findViewById(R.id.et_seach);
        currentCityLayout = (ViewGroup) findViewById(R.id.rl_curr_city);
        currentCityText = (TextView) findViewById(R.id.tv_curr_city);
        sidebar = (EasySidebar) findViewById(R.id.easySidebar);
        cityList = (RecyclerView) findViewById(R.id.list);

        cityList.setLayoutManager(new LinearLayoutManager(activity));
        // Only type 0 builds the header. For type 1, headerView and hotCityGrid stay null, which
        // is why showHotCities checks the grid.
        if (sourceType == 0) {
            headerView = LayoutInflater.from(activity).inflate(R.layout.item_header_allcity, cityList, false);
            // The header is as wide as the screen, so a third of the screen matches one hot-city
            // column.
            android.view.ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(PickerDefaults.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
            headerView.setLayoutParams(lp);
            hotCityGrid = (GridLayout) headerView.findViewById(R.id.grid_layout);
        }
    }

    @Override
    public void initData() {
        cityAdapter = new AllCityAdapter(activity);
        cityAdapter.setSourceType(sourceType);
        // The header is attached only for type 0, the same type that built it.
        if (sourceType == 0)  cityAdapter.addHeaderView(headerView);
        cityList.setAdapter(cityAdapter);
        cityAdapter.setOnItemClickListener(this);
        // Binds the sidebar to the list it scrolls when a letter is picked.
        sidebar.setListView(cityList);

        initSearchInput();

        if (sourceType == 1) {
            currentCityLayout.setVisibility(View.GONE);
            sidebar.setSections(letters);
        }
    }

    @Override
    public void initOther() {
        // 开始定位
        if (sourceType == 0) startLocation();
        // Location runs only for type 0. The list request always runs, with the type as a string
        // such as "0".
        presenter.loadCityList(sourceType + "");
    }

    private void initSearchInput() {
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Logger.d("textwatchar", "onTextChangedLength==" + s.length() + "onTextChanged==" + s.toString() + ",start==" + start + ",before==" + before + ",count==" + count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                Logger.d("textwatchar", "afterTextChangedLength==" + s.length() + "afterTextChanged==" + s.toString());
                // Non-empty text for type 0 hides the current-city row and removes the header, so
                // only the matching rows show.
                if (!StringUtils.isEmpty(s.toString())) {
                    if (sourceType == 0) {
                        currentCityLayout.setVisibility(View.GONE);
                        cityAdapter.removeHeaderView();
                    }
                }  else {
                    // The header is added back only when the row is hidden. Typing and then
                    // clearing the box re-adds it once, and a header that is already there is not
                    // added again. Type 1 never comes here.
                    if (sourceType == 0 && currentCityLayout.getVisibility() == View.GONE) {
                        currentCityLayout.setVisibility(View.VISIBLE);
                        cityAdapter.addHeaderView(headerView);
                    }
                }
                // The filter runs on every change, the empty one included.
                cityAdapter.getFilter().filter(s);
            }
        });
    }

    @Override
    public void showCurrentCity(final String adCode, final String cityName) {
        // An empty adCode shows the red hint in place of a city and removes the tap action, so the
        // row cannot return a city.
        if (!StringUtils.isEmpty(adCode)) {
            currentCityText.setText(cityName);
            // 返回城市
            currentCityText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The city code comes from the stored location fix, while adCode and the name
                    // come from this call.
                    AllCityResponse.DataBean.CityConfigListBean info = new AllCityResponse.DataBean.CityConfigListBean();
                    info.setCityCode(location.getCityCode());
                    info.setCityName(cityName);
                    info.setAdcode(adCode);
                    returnCity(info);
                }
            });
        } else {
            currentCityText.setText(ColorTextUtils.colorText("无法获得定位信息，请设置所在城市", R.color.red1, - 1, - 1));
            currentCityText.setOnClickListener(null);
        }
    }

    @Override
    public void showHotCities(List<AllCityResponse.DataBean.CityConfigListBean> hotCities, List<AllCityResponse.DataBean.CityConfigListBean> allCities) {
        if (hotCityGrid != null) {
            // The grid is emptied first, so a repeat call does not stack a second set of cells.
            hotCityGrid.removeAllViews();
            if (hotCities != null) {
                int count = hotCities.size();
                for (int i = 0; i < count; i++) {
                    final AllCityResponse.DataBean.CityConfigListBean city = hotCities.get(i);
                    TextView tv = new TextView(activity);
                    tv.setText(city.getCityName());
                    tv.setTextColor(ResourceUtils.getColor(R.color.black_tran60));
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getResources().getDimensionPixelOffset(R.dimen.textsize1));
                    tv.setGravity(Gravity.CENTER);
                    // Cells fill three per row: index i goes to row i/3 and column i%3. Index 4
                    // goes to row 1, column 1, and seven cities use three rows, the last with one
                    // cell.
                    GridLayout.Spec rowSpec = GridLayout.spec(i / 3, 1f);
                    GridLayout.Spec columnSpec = GridLayout.spec(i % 3, 1f);
                    GridLayout.LayoutParams params = new GridLayout.LayoutParams(rowSpec, columnSpec);
                    // Each cell is a third of the screen wide and 48 dp tall.
                    params.width = PickerDefaults.getScreenWidth() / 3;
                    params.height = DensityUtils.dp2px(48f);
                    hotCityGrid.addView(tv, params);

                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Records the pick, then returns the city, the same as a tap on a list
                            // row.
                            TrackUtils.trackCitySelected(pageTitle, city.getCityName(), city.getAdcode());
                            returnCity(city);
                        }
                    });
                }
            }
        }
        // Replaces the adapter data. The sidebar then takes its letters from that data, overriding
        // the A–Z set in initData. Text typed before the list arrived filters it too.
        cityAdapter.setDatas(allCities);
        sidebar.setSections(cityAdapter.getSectionLetters());
        cityAdapter.getFilter().filter(searchInput.getText());
    }

    @Override
    public void onItemClick(int position, AllCityResponse.DataBean.CityConfigListBean data) {
        TrackUtils.trackCitySelected(pageTitle, data.getCityName(), data.getAdcode());
        returnCity(data);
    }

    // -------------------高德地图定位--------------------------
    private AMapLocationClient locationClient; // 定位客户端
    /**
     * Set only by a successful fix, and read when the current-city row is tapped.
     */
    private AMapLocation location; // 声明AMapLocation对象

    private void startLocation() {
        locationClient = new AMapLocationClient(activity);
        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy); // 设置定位模式为高精度模式
        // A single fix is requested. setOnceLocationLatest(false) leaves out AMap's wait for the
        // latest fix, and setNeedAddress asks for city data, which the callback reads.
        locationOption.setOnceLocation(true); // 是否仅定位一次
        locationOption.setOnceLocationLatest(false);
        locationOption.setNeedAddress(true); // 返回地址信息
        locationClient.setLocationOption(locationOption); // 给定位客户端对象设置定位参数
        locationClient.setLocationListener(this);
        // 启动定位
        locationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            // AMap reports success as error code 0. The fix is kept for the current-city tap,
            // tracked, and its city name is sent for matching.
            if (aMapLocation.getErrorCode() == 0) { // 定位成功回调信息，设置相关消息
                Log.i("AmapSuccess", "lat :" + aMapLocation.getLatitude() + ", lon :" + aMapLocation.getLongitude() + ", city code :" + aMapLocation.getCityCode() + ", city name " + aMapLocation.getCity());

                this.location = aMapLocation;
                TrackUtils.trackCitySelected(pageTitle, location.getCity(), location.getAdCode());
                presenter.matchCurrentCity(aMapLocation.getCity());
            } else {
                // 定位失败，显示错误信息
                Log.e("AmapError", "location Error, ErrCode:" + aMapLocation.getErrorCode() + ", errInfo:" + aMapLocation.getErrorInfo());
                // A failed fix shows the same red hint and removes the tap action, just like an
                // empty adCode in showCurrentCity.
                currentCityText.setText(ColorTextUtils.colorText("无法获得定位信息，请设置所在城市", R.color.red1, - 1, - 1));
                currentCityText.setOnClickListener(null);
            }
        }
    }

    // -----------------------------------------------------------

    // 返回城市
    private void returnCity(AllCityResponse.DataBean.CityConfigListBean data) {
        // Hot-city cells, list rows and the current-city row all return the city through this same
        // "object" result.
        Bundle bundle = new Bundle();
        bundle.putSerializable("object", data);
        setResult(bundle);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Stops the location request when the fragment leaves, so no more fixes are requested on
        // its behalf, and releases the client with the listener it holds.
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
    }
}
