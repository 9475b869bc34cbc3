/*
 * Three linked wheel pickers choose a province, a city within it and a county within that city,
 * and the confirmed choice is sent back as an address event. A caller passes the province tree to
 * setProvinces, and each level then fills the next level's wheel from the selected entry's
 * sub-areas through setCities and setCounties. The name lists feed the wheels, while the parallel
 * object lists supply ids and names on confirm, so each name list must stay index-aligned with its
 * object list. Scrolling the province or city wheel re-runs this chain from that level down.
 */
package dranodor.ui.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;

import java.util.ArrayList;

import dranodor.R;
import dranodor.net.res.nurse.NurseChooseableRes;
import dranodor.ui.event.NurseAddressEvent2;
import modulebase.ui.view.popup.BasePopup;

//选择地址
public class AddressPickerPopup extends BasePopup implements View.OnClickListener {
    private WheelPicker provincePicker;
    private WheelPicker cityPicker;
    private WheelPicker countyPicker;
    private ArrayList<String> provinceNames = new ArrayList<>();
    private ArrayList<String> cityNames = new ArrayList<>();
    private ArrayList<String> countyNames = new ArrayList<>();

    private Context context;
    private TextView titleView;
    private int selectedIndex = 0;

    /**
     * Object lists parallel to the name lists; on confirm, positions read from the wheels index
     * into these.
     */
    ArrayList<NurseChooseableRes.ProvinceDe> provinces = new ArrayList<>();
    ArrayList<NurseChooseableRes.ProvinceDe.CityDe> cities = new ArrayList<>();
    ArrayList<NurseChooseableRes.ProvinceDe.CountyDe> counties = new ArrayList<>();

    public AddressPickerPopup(Activity activity) {
        super(activity);
        this.context = activity;
        // The pickers are only assigned in onCreate, so these calls need them to exist once super
        // returns.
        setupPicker(provincePicker);
        setupPicker(cityPicker);
        setupPicker(countyPicker);
    }

    /**
     * defaultProvince must be a valid index into the stored province list, and defaultCity picks
     * which city's counties are loaded first.
     */
    public void setProvinces(ArrayList<NurseChooseableRes.ProvinceDe> provinces, int defaultProvince, int defaultCity) {
        if (provinces.size() > 0) {
            // The stored province list is filled only on the first non-empty call; later calls,
            // such as the province listener passing this same list back, only rebuild the names.
            if (this.provinces.size() == 0) {
                this.provinces.clear();
                this.provinces.addAll(provinces);
            }
            provinceNames.clear();
            for (NurseChooseableRes.ProvinceDe provinceDe : provinces) {
                String name = provinceDe.getAreaName();
                provinceNames.add(name);
            }
        }
        provincePicker.setData(provinceNames);
        // Example: defaultProvince 2 loads the cities of the third stored province, then the
        // counties of its city at defaultCity.
        setCities(this.provinces.get(defaultProvince).getSubSysArea(), defaultCity);
    }

    public void setCities(ArrayList<NurseChooseableRes.ProvinceDe.CityDe> cities, int defaultIndex) {
        // An empty list keeps the previous cities and names; the counties are then cleared.
        if (cities.size() > 0) {
            this.cities.clear();
            cityNames.clear();
            this.cities.addAll(cities);
            for (NurseChooseableRes.ProvinceDe.CityDe cityDe : cities) {
                String name = cityDe.getAreaName();
                cityNames.add(name);
            }
        }
        cityPicker.setData(cityNames);
        // A defaultIndex past the end of the given list, as with an empty list, falls back to
        // clearing the county wheel.
        if (cities.size() > defaultIndex) {
            setCounties(cities.get(defaultIndex).getSubSysArea());
        } else {
            setCounties(new ArrayList<NurseChooseableRes.ProvinceDe.CountyDe>());
        }
    }

    /**
     * Both branches clear first, so the county wheel always shows exactly the given list, or
     * nothing for an empty one.
     */
    public void setCounties(ArrayList<NurseChooseableRes.ProvinceDe.CountyDe> counties) {
        if (counties.size() > 0) {
            this.counties.clear();
            countyNames.clear();
            this.counties.addAll(counties);
            for (NurseChooseableRes.ProvinceDe.CountyDe countyDe : counties) {
                String name = countyDe.getAreaName();
                countyNames.add(name);
            }
        } else {
            this.counties.clear();
            countyNames.clear();
        }
        countyPicker.setData(countyNames);
    }

    @Override
    protected void onCreate() {
        setPopupWindowView(R.layout.popup_choose_nurse_address);
        findViewById(R.id.bt_cancel).setOnClickListener(this);
        findViewById(R.id.bt_confirm).setOnClickListener(this);
        provincePicker = (WheelPicker) findViewById(R.id.wl_province);
        cityPicker = (WheelPicker) findViewById(R.id.wl_city);
        countyPicker = (WheelPicker) findViewById(R.id.wl_county);
        titleView = (TextView) findViewById(R.id.tv_title);

        // A province change resets the city wheel to its first entry, then reloads cities and
        // counties for the new province with city 0.
        provincePicker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                cityPicker.setSelectedItemPosition(0);
                setProvinces(provinces, position, 0);
            }
        });

        // A city change reloads the current province's cities only to refresh the county wheel for
        // the chosen position.
        cityPicker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                setCities(provinces.get(provincePicker.getCurrentItemPosition()).getSubSysArea(), position);
            }
        });

    }

    private void setupPicker(WheelPicker picker) {
        picker.setVisibleItemCount(5);
        picker.setCyclic(false);
        picker.setSelectedItemTextColor(context.getResources().getColor(R.color.black33));
        picker.setItemTextSize((int) context.getResources().getDimension(R.dimen.text_size_14));
        picker.setItemTextColor(context.getResources().getColor(R.color.black33));
        picker.setAtmospheric(true);
        picker.setCurved(true);
    }

    @Override
    public void onClick(View view) {
        dismiss();
        if (view.getId() == R.id.bt_confirm) {
            int provinceIndex = provincePicker.getCurrentItemPosition();
            int cityIndex = cityPicker.getCurrentItemPosition();
            int countyIndex = countyPicker.getCurrentItemPosition();
            NurseAddressEvent2 event = new NurseAddressEvent2();
            event.setProvinceCode(provinces.get(provinceIndex).getId());
            event.setProvinceName(provinces.get(provinceIndex).getAreaName());
            event.setCityCode(cities.get(cityIndex).getId());
            event.setCityName(cities.get(cityIndex).getAreaName());
            // The county list is empty after counties were cleared, so the county fields are left
            // unset rather than read past its end.
            if (countyIndex < counties.size()) {
                event.setCountyCode(counties.get(countyIndex).getId());
                event.setCountyName(counties.get(countyIndex).getAreaName());
            }
            // The result goes back under code 11113, with the province position as the second
            // argument.
            onPopupBackListener.onPopupBack(11113, provincePicker.getCurrentItemPosition(), event);
        }
    }

}
