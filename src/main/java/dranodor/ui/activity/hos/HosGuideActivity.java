/*
 * Three levels share one screen: the hospital list, and a guide area holding a block list and a
 * floor list. loadData fetches hospitals through CheckOrderPresenter; what 2223 fills the list and
 * 2224 fails the load. A hospital tap sets the bar title and sends HosGuideRequest for its id. The
 * what 300 answer fills the blocks, shows the first block's floors and swaps the hospital list for
 * the guide area. A block tap rebuilds the floor rows, and back hides the guide and restores the
 * title before leaving.
 */
package dranodor.ui.activity.hos;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import modulebase.ui.base.BaseActivity;

import mroom.net.manager.hospital.CheckOrderPresenter;

import dranodor.R;
import dranodor.net.hos.HosGuideRequest;
import dranodor.net.res.hos.HospitalBlockRes;
import dranodor.net.res.hos.YyghYyxx;
import dranodor.ui.adapter.hospital.HospitalAdapter;
import dranodor.ui.adapter.hospital.HospitalBlockAdapter;
import dranodor.ui.adapter.hospital.HospitalFloorAdapter;
import dranodor.ui.bean.FloorItem;

/**
 * 院内导航: the hospitals; a hospital shows its blocks (buildings), and a block its floors with
 * the places on each. Back from a hospital's guide returns to the hospitals.
 */
public class HosGuideActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private HospitalAdapter hospitalAdapter;
    private HospitalBlockAdapter blockAdapter;
    private HospitalFloorAdapter floorAdapter;
    /**
     * Created once and reused; each hospital tap sets the new hosId before requesting.
     */
    private HosGuideRequest guideRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdoc_activity_hos_guide, true);
        setBarColor();
        setBarBack();
        setBarTvText(1, "院内导航");
        hospitalAdapter = new HospitalAdapter(this);
        blockAdapter = new HospitalBlockAdapter(this);
        ListView hospitalList = (ListView) findViewById(R.id.lv_hos);
        hospitalList.setAdapter(hospitalAdapter);
        hospitalList.setOnItemClickListener(this);
        ListView blockList = (ListView) findViewById(R.id.lv_block);
        blockList.setAdapter(blockAdapter);
        blockList.setOnItemClickListener(this);
        RecyclerView floorList = (RecyclerView) findViewById(R.id.rc_floor);
        floorList.setLayoutManager(new LinearLayoutManager(this));
        // Unlike the two list adapters, which are given the activity, this adapter is given the
        // RecyclerView itself.
        floorAdapter = new HospitalFloorAdapter(floorList);
        floorList.setAdapter(floorAdapter);
        guideRequest = new HosGuideRequest(this);
        loadData();
    }

    @Override
    protected void loadData() {
        // A new presenter is made on each load; its results come back through onResponse.
        new CheckOrderPresenter(this).request();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both ListViews share this listener, so the parent's id tells them apart; any parent
        // other than lv_hos is taken as the block list.
        if (parent.getId() == R.id.lv_hos) {
            YyghYyxx hospital = hospitalAdapter.getItem(position);
            setBarTvText(1, hospital.yymc);
            guideRequest.setHosId(hospital.yyid);
            guideRequest.request();
            // Loading is dismissed at the top of onResponse, whatever value of what arrives.
            showLoading();
        } else {
            showFloors(blockAdapter.getItem(position));
        }
    }

    private void showFloors(HospitalBlockRes block) {
        List<FloorItem> items = new ArrayList<>();
        // Flattens floors into one row list: a group row per floor, then one row per place with
        // the floor name and its index on that floor. For example, floor "1F" with places A and B
        // gives three rows: group 1F, A at index 0, and B at index 1.
        for (HospitalBlockRes.Floor floor : block.floors) {
            FloorItem group = new FloorItem();
            group.isGroup = true;
            group.groupText = floor.floor;
            items.add(group);
            for (int i = 0; i < floor.places.size(); i++) {
                FloorItem place = new FloorItem();
                place.groupText = floor.floor;
                place.childText = floor.places.get(i);
                place.childIndex = i;
                items.add(place);
            }
        }
        floorAdapter.setData(items);
    }

    /**
     * The two areas swap: showing the guide hides the hospital list, and hiding it brings the list
     * back.
     */
    private void showGuide(boolean shown) {
        findViewById(R.id.lv_hos).setVisibility(shown ? View.GONE : View.VISIBLE);
        findViewById(R.id.ll_guide).setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBackPressed() {
        // While the guide is showing, back returns to the hospitals instead of closing the screen;
        // blocks and floors keep their rows until the next hospital loads.
        if (findViewById(R.id.ll_guide).getVisibility() == View.VISIBLE) {
            showGuide(false);
            setBarTvText(1, "院内导航");
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onResponse(int what, Object obj, String msg, String other) {
        dismissLoading();
        if (what == 2223) {
            hospitalAdapter.setData((List<YyghYyxx>) obj);
            loadingSucceed();
        } else if (what == 300) {
            List<HospitalBlockRes> blocks = (List<HospitalBlockRes>) obj;
            blockAdapter.setData(blocks);
            // Floors are cleared first, so a hospital with no blocks shows no floors left from the
            // previous hospital.
            floorAdapter.setData(new ArrayList<>());
            if (!blocks.isEmpty()) {
                showFloors(blocks.get(0));
            }
            // The guide area is shown even when the block list is empty.
            showGuide(true);
        } else if (what == 2224) {
            // Only 2224 fails the load; other values of what pass straight to the base class.
            loadingFailed();
        }
        super.onResponse(what, obj, msg, other);
    }
}
