package com.elvitec.pat.mhealthcare.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.elvitec.pat.mhealthcare.R;
import com.elvitec.pat.mhealthcare.net.res.BloodSugarRes;
import com.elvitec.pat.mhealthcare.net.res.MyDeviceRes;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import testing.PageCase;

public class DeviceScreensTest extends PageCase {

    private BindDeviceActivity openBind(String imei) {
        MyDeviceRes.MyDeviceDetails3 bean = new MyDeviceRes.MyDeviceDetails3();
        bean.id = "s3";
        bean.typeKey = "BRACELET";
        bean.specificationName = "智能手环 HR-03";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindDeviceActivity.class).putExtra("bean", bean);
        BindDeviceActivity screen = Robolectric.buildActivity(BindDeviceActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.et_device_number)).setText(imei);
        ((RadioButton) screen.findViewById(R.id.rb_check_yes)).setChecked(true);
        ((RadioButton) screen.findViewById(R.id.rb_self)).setChecked(true);
        screen.findViewById(R.id.bar_right_tv).performClick();
        return screen;
    }

    @Test
    public void bindsTheDeviceFromTheBarButton() throws Exception {
        BindDeviceActivity screen = openBind("861234059000088");
        await(screen::isFinishing);
        JsonObject bind = backend.find("health", "binds", "imei", "861234059000088");
        assertEquals("u1", bind.get("loginUserId").getAsString());
        assertEquals("陈志明", bind.get("aplicationAName").getAsString());
    }

    @Test
    public void aBoundImeiIsRefused() throws Exception {
        BindDeviceActivity screen = openBind("861234050000033");
        await(() -> "该设备已被绑定".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!screen.isFinishing());
    }

    @Test
    public void marksAGlucoseReading() throws Exception {
        BloodSugarRes.SugarData data = new BloodSugarRes.SugarData();
        data.id = "g4";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddMarkActivity.class).putExtra("bean", data);
        AddMarkActivity screen = Robolectric.buildActivity(AddMarkActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.rc_data);
        await(() -> list.getAdapter() != null && list.getChildCount() > 2);
        list.getChildAt(2).performClick();
        screen.findViewById(R.id.bar_right_tv).performClick();
        await(screen::isFinishing);
        assertEquals("AFTER_MEAL_2H", backend.find("health", "glucose", "id", "g4").get("stdCode").getAsString());
        assertNull(backend.find("health", "glucose", "id", "g2").get("stdCode"));
    }

    @Test
    public void braceletRowListsTheUsersBraceletDays() throws Exception {
        host(new com.elvitec.pat.mhealthcare.ui.home.HealthPage(activity));
        activity.findViewById(R.id.rl_ring).performClick();
        Intent intent = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        ListView list = Robolectric.buildActivity(HandRingActivity.class, intent).setup().get().findViewById(R.id.lv_readings);
        await(() -> list.getCount() == 2);
        assertEquals("2024-05-10 23:59 9120步 心率70次/分 341千卡 睡眠6.9小时", list.getItemAtPosition(0));
    }
}
