/*
 * A three-level province, city and area picker shown as a popup, with its data read through
 * AreaDbManager. Each show asks for the address permission group. The first result with category 0
 * fills the three wheels, starting from names given through setAddress or from fixed fallback
 * positions. Changing the province reloads the cities and resets the city and area wheels to their
 * first entries. Changing the city reloads the areas. Every wheel change or scroll end resizes
 * item text through highlightSelected. The confirm button hands the three selected AreaBean
 * objects to the AddressPickedListener and closes the popup.
 */
package lorrizo.ui.popup;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import modulebase.db.address.area.AreaBean;
import modulebase.db.address.area.AreaDbManager;
import modulebase.util.permission.PermissionManager;
import modulebase.util.permission.Permissions;

import modulebase.ui.view.popup.BasePopup;

import lorrizo.res.R;
import lorrizo.ui.wheelview.OnWheelChangedListener;
import lorrizo.ui.wheelview.OnWheelScrollListener;
import lorrizo.ui.wheelview.WheelView;
import lorrizo.ui.wheelview.adapter.ArrayWheelAdapter;

public class AddressPopup extends BasePopup implements View.OnClickListener {

    private WheelView provinceWheel, cityWheel, areaWheel;
    private TextView sureBtn, cancelBtn;
    private View changeAddrLayout, changeAddrChildLayout;
    private Context context;

    /** 数据 */
    private ArrayList<AreaBean> provinces = new ArrayList<>();
    /**
     * The current city and area lists. They are replaced whenever the province or city wheel
     * changes, and findCityIndex and findAreaIndex scan them.
     */
    private ArrayList<AreaBean> cities = new ArrayList<>();
    private ArrayList<AreaBean> areas = new ArrayList<>();
    /**
     * Adapters are rebuilt each time a parent wheel changes. The listeners read these fields when
     * an event fires, so they use the adapter that was assigned last.
     */
    private AddressAdapter provinceAdapter;
    private AddressAdapter cityAdapter;
    private AddressAdapter areaAdapter;
    /**
     * 已选中的省份
     */
    AreaBean selectedProvince;
    /**
     * 已选中的城市
     */
    AreaBean selectedCity;
    /**
     * 已选中的区域
     */
    AreaBean selectedArea;
    /**
     * 默认选中的城市序号
     */
    private String pendingCityIndex = "";
    /**
     * Created in onCreate. Every list comes from getProvinces, getCities(provinceId) or
     * getAreas(cityId) and is cast to ArrayList, so those results must be ArrayList instances.
     */
    public AreaDbManager dataSource;

    /** 权限申请 */
    private boolean permissionGranted;

    /** 传入地址 */
    private String provinceName = "";
    /**
     * These names preselect the wheels. setAddress sets them only with non-empty values, wheel
     * changes overwrite them, and a find method that finds no match clears its own name to empty.
     */
    private String cityName = "";
    private String areaName = "";
    /** 文字大小 */
    private int selectedTextSize = 14;
    /**
     * Both sizes go to TextView.setTextSize, so they are in sp. setupWheels resets them to 14 and
     * 12 before it builds the adapters.
     */
    private int normalTextSize = 12;
    private AddressPickedListener listener;

    public AddressPopup(Activity activity) {
        super(activity);

    }

    @Override
    protected void onCreate() {
        // Only finds views and opens the area database. The wheels stay empty until a granted
        // permission result calls setupWheels.
        setPopupWindowView(R.layout.mcard_popup_addr);
        context = activity;
        dataSource = new AreaDbManager(context);
        provinceWheel = (WheelView) findViewById(R.id.wv_address_province);
        cityWheel = (WheelView) findViewById(R.id.wv_address_city);
        areaWheel = (WheelView) findViewById(R.id.wv_address_area);
        changeAddrLayout = findViewById(R.id.ly_myinfo_changeaddress);
        changeAddrChildLayout = findViewById(R.id.ly_myinfo_changeaddress_child);
        sureBtn = (TextView) findViewById(R.id.btn_myinfo_sure);
        cancelBtn = (TextView) findViewById(R.id.btn_myinfo_cancel);

        changeAddrChildLayout.setOnClickListener(this);
        sureBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
    }

    @Override
    protected void onShow() {
        // Each show asks again until a result with category 0 has set permissionGranted.
        requestPermission();
    }

    private void requestPermission() {
        // Once the permission is granted, later shows neither request again nor rebuild the
        // wheels.
        if (permissionGranted) return;
        // Results for this request come back through CameraPermissionListener.
        PermissionManager.getInstance().requestPermissions(activity, new CameraPermissionListener(), 900, Permissions.GROUP_ADDRESS);
    }

    class CameraPermissionListener implements PermissionManager.OnPermissionListener {
        @Override
        public void onPermissionResult(int category, int index) {
            // Categories 1 and 2 do nothing, and category 3 shows a tip through PermissionManager.
            // Any other value matches no case and is ignored.
            switch (category) {
                case 0:
                    permissionGranted = true;
                    setupWheels();
                    break;
                case 1:
                    break;
                case 2:
                    break;
                case 3:
                    PermissionManager.getInstance().showTip(1, activity, "您需要手动去授权，无此权限，无法调用相机");
                    break;
            }
        }

        @Override
        public void onPermissionCheck(boolean isOk) {

        }
    }

    /**
     * 初始化地址列表
     */
    protected void setupWheels() {
        // Order matters here. Each find method scans the list field for its level, so provinces,
        // cities and areas are each assigned before their index lookup. Each child list is then
        // loaded from the id of the selected parent.
        selectedTextSize = 14;
        normalTextSize = 12;
        provinces = (ArrayList<AreaBean>) dataSource.getProvinces();
        provinceAdapter = new AddressAdapter(context, provinces, findProvinceIndex
                (provinceName), selectedTextSize, normalTextSize);
        provinceWheel.setVisibleItems(5);
        provinceWheel.setViewAdapter(provinceAdapter);
        provinceWheel.setCurrentItem(findProvinceIndex(provinceName));
        // If the name doesn't match, findProvinceIndex clears provinceName and returns 18, and
        // later calls with the empty name return 18 again, so the three calls agree. In that case
        // items.get needs at least 19 provinces.
        selectedProvince = provinceAdapter.items.get(findProvinceIndex(provinceName));

        // Cities are loaded for the province picked above, not for the name as it was passed in.
        cities = (ArrayList<AreaBean>) dataSource.getCities(selectedProvince.provinceId);
        cityAdapter = new AddressAdapter(context, cities, findCityIndex(cityName),
                selectedTextSize, normalTextSize);
        cityWheel.setVisibleItems(5);
        cityWheel.setViewAdapter(cityAdapter);
        cityWheel.setCurrentItem(findCityIndex(cityName));
        // An unmatched city name falls back to index 2 in the same way, which needs at least three
        // cities.
        selectedCity = cityAdapter.items.get(findCityIndex(cityName));
        // A non-empty pendingCityIndex is parsed as a decimal index and replaces only
        // selectedCity; the wheel keeps the position found above. A value that isn't numeric
        // throws NumberFormatException.
        if (!TextUtils.isEmpty(pendingCityIndex)) {
            selectedCity = cityAdapter.items.get(Integer.parseInt(pendingCityIndex));
        }
        // cityName is synced to the chosen bean, so later lookups use a name that exists in the
        // list.
        cityName = selectedCity.cityName;

        areas = (ArrayList<AreaBean>) dataSource.getAreas(selectedCity.cityId);
        areaAdapter = new AddressAdapter(context, areas, findAreaIndex(areaName), selectedTextSize,
                normalTextSize);
        areaWheel.setVisibleItems(5);
        areaWheel.setViewAdapter(areaAdapter);
        areaWheel.setCurrentItem(findAreaIndex(areaName));
        // An unmatched area name falls back to index 1. selectedArea is read back from the wheel
        // position.
        selectedArea = areaAdapter.items.get(areaWheel.getCurrentItem());

        // 添加change事件
        provinceWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Picking a province reloads its cities and moves both child wheels to their first
                // entries.
                selectedProvince = provinceAdapter.items.get(wheel.getCurrentItem());
                provinceName = selectedProvince.provinceName;
                cities = (ArrayList<AreaBean>) dataSource.getCities(selectedProvince.provinceId);
                cityAdapter = new AddressAdapter(context, cities, 0, selectedTextSize,
                        normalTextSize);
                cityWheel.setVisibleItems(5);// 设置显示行数
                cityWheel.setViewAdapter(cityAdapter);
                cityWheel.setCurrentItem(0);
                // The view texts are compared with the literal "0", so every view whose text is
                // not "0" gets the normal size.
                highlightSelected("0", cityAdapter);

                // get(0) needs the new province to have at least one city. An empty list throws at
                // this point.
                selectedCity = cityAdapter.items.get(0);
                cityName = selectedCity.cityName;
                areas = (ArrayList<AreaBean>) dataSource.getAreas(selectedCity.cityId);
                areaAdapter = new AddressAdapter(context, areas, 0, selectedTextSize,
                        normalTextSize);
                areaWheel.setVisibleItems(5);
                areaWheel.setViewAdapter(areaAdapter);
                areaWheel.setCurrentItem(0);
                highlightSelected("0", areaAdapter);
            }
        });

        // 添加滚动事件
        provinceWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // getItemText builds its result by string concatenation, so this cast holds. When
                // scrolling ends, only views whose text equals the current item's text get the
                // larger size.
                String currentText = (String) provinceAdapter.getItemText(wheel.getCurrentItem());
                highlightSelected(currentText, provinceAdapter);
            }
        });

        // 添加change事件
        cityWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = (String) cityAdapter.getItemText(wheel.getCurrentItem());
                // Picking a city reloads its areas and moves the area wheel back to its first
                // entry.
                cityName = currentText;
                highlightSelected(currentText, cityAdapter);

                selectedCity = cityAdapter.items.get(wheel.getCurrentItem());
                cityName = selectedCity.cityName;
                areas = (ArrayList<AreaBean>) dataSource.getAreas(selectedCity.cityId);
                areaAdapter = new AddressAdapter(context, areas, 0, selectedTextSize,
                        normalTextSize);
                areaWheel.setVisibleItems(5);
                areaWheel.setViewAdapter(areaAdapter);
                areaWheel.setCurrentItem(0);
                highlightSelected("0", areaAdapter);
            }
        });

        // 添加滚动事件
        cityWheel.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) cityAdapter.getItemText(wheel.getCurrentItem());
                highlightSelected(currentText, cityAdapter);
            }
        });

        // 添加change事件
        areaWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = (String) areaAdapter.getItemText(wheel.getCurrentItem());
                // areaName and selectedArea follow the wheel's current item, which is the area the
                // confirm button reports.
                areaName = currentText;
                highlightSelected(currentText, areaAdapter);

                selectedArea = areaAdapter.items.get(wheel.getCurrentItem());
            }
        });

        // 添加滚动事件
        areaWheel.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) areaAdapter.getItemText(wheel.getCurrentItem());
                highlightSelected(currentText, areaAdapter);
            }
        });
    }

    /**
     * Updates text style in wheel
     *
     * @param selectedItem The item which should be selected
     */
    public void highlightSelected(String selectedItem, AddressAdapter itemsAdapter) {
        // Each item view is cast to TextView, so the row views the adapter returns must be
        // TextViews. Matching is by exact text, so duplicate names all get the selected size. For
        // example, "A" against views "A" and "B" sets 14 and 12 with the default sizes.
        ArrayList<View> items = itemsAdapter.getItemViews();
        int size = items.size();
        for (int i = 0; i < size; i++) {
            TextView textView = (TextView) items.get(i);
            String currentText = textView.getText().toString();
            if (selectedItem.equals(currentText)) {
                textView.setTextSize(selectedTextSize);
            } else {
                textView.setTextSize(normalTextSize);
            }
        }
    }

    public void setListener(AddressPickedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Confirm passes the three current selections to the listener if one is set. They are null
        // if setupWheels has never run.
        if (v == sureBtn) {//完成
            if (listener != null) {
                listener.onPicked(selectedProvince, selectedCity, selectedArea);
            }
        } else if (v == cancelBtn) {
            //取消
        } else if (v == changeAddrChildLayout) {
            // Taps on the inner panel return before dismiss, so only confirm and cancel close the
            // popup from here.
            return;
        }
        dismiss();
    }

    public interface AddressPickedListener {
        void onPicked(AreaBean province, AreaBean city, AreaBean area);
    }

    /**
     * 设置省、市、区名称
     *
     * @param province 省会
     * @param city     市
     * @param area     区域/县
     */
    public void setAddress(String province, String city, String area) {
        // Null or empty arguments keep the current name. The names are only read when setupWheels
        // runs, so calls after the wheels are filled do not move them.
        if (province != null && province.length() > 0) {
            provinceName = province;
        }
        if (city != null && city.length() > 0) {
            cityName = city;
        }
        if (area != null && area.length() > 0) {
            areaName = area;
        }
    }

    /**
     * 根据传递的省份获取省份在列表中的序号
     */
    public int findProvinceIndex(String province) {
        // A linear scan by exact name, where index always equals i. A null argument throws
        // NullPointerException from equals.
        int index = 0;
        int size = provinces.size();
        for (int i = 0; i < size; i++) {
            if (province.equals(provinces.get(i).provinceName)) {
                return index;
            }
            index++;
        }
        // A miss clears provinceName as a side effect before the fixed fallback is returned.
        provinceName = "";
        int index1 = 18;
        return index1;
    }

    /**
     * 根据传递的城市獲取城市在列表中的序号
     */
    public int findCityIndex(String city) {
        int index = 0;
        int size = cities.size();
        for (int i = 0; i < size; i++) {
            // Prints every city it scans to standard output.
            System.out.println(cities.get(i));
            if (city.equals(cities.get(i).cityName)) {
                return index;
            }
            index++;
        }
        cityName = "";
        return 2;
    }

    /**
     * 根据传递的区域獲取区域在列表中的序号
     */
    public int findAreaIndex(String area) {
        int index = 0;
        int size = areas.size();
        for (int i = 0; i < size; i++) {
            System.out.println(areas.get(i));
            if (area.equals(areas.get(i).areaName)) {
                return index;
            }
            index++;
        }
        areaName = "";
        return 1;
    }

    /**
     * Wheel adapter over an AreaBean list. Selections are read from items by wheel position, and
     * each row shows the text from getItemText.
     */
    private class AddressAdapter extends ArrayWheelAdapter {
        ArrayList<AreaBean> items;

        /**
         * constructor
         *
         * @param context      the current context
         * @param items        the address items
         * @param current      the current item
         * @param selectedText the selectedText size
         * @param normalText   the normal text size
         */
        protected AddressAdapter(Context context, ArrayList<AreaBean> items, int current, int
                selectedText, int normalText) {
            // current and both text sizes are passed straight to ArrayWheelAdapter, and rows use
            // the item_birth_year layout.
            super(context, R.layout.item_birth_year, 0, current, selectedText, normalText);
            this.items = items;
            // Each row's text goes into its view with the tempValue id.
            setItemTextResource(R.id.tempValue);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            return super.getItem(index, cachedView, parent);
        }

        @Override
        public int getItemsCount() {
            // The row count comes from items.
            return items.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            AreaBean item = items.get(index);
            // Appending an empty string turns the name into a String, and a null name becomes
            // "null". The String casts in the listeners rely on this.
            return item.getName() + "";
        }
    }

}
