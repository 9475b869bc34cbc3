/*
 * loadPersons fetches the logged-in user's patients and refills two parallel lists, persons and
 * the adapter's label strings. Their positions must stay aligned, because row taps and 编辑 look the
 * patient up in persons by adapter position. A row tap posts the chosen VaccinePerson on EventBus
 * and closes the screen. Any SexEvent reloads the list; the screen registers with EventBus in
 * onCreate and unregisters in onDestroy.
 */
package com.lorleren.vaccine.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lorleren.vaccine.AppResources;
import com.lorleren.vaccine.net.api.VaccinePatientList;
import com.lorleren.vaccine.net.res.VaccinePersonListRes;
import com.lorleren.vaccine.ui.event.SexEvent;

import java.util.ArrayList;

import modulebase.ui.base.BaseActivity;
import modulebase.util.common.IntentUtil;
import modulebase.util.common.ToastUtil2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 选择接种人: the user's vaccine patients; a tap hands the patient back to the booking screen,
 * 添加就诊人 opens AddVaccinePersonActivity, a row's 编辑 opens it with that patient, and the list
 * reloads when a patient was added or changed.
 */
public class VaccinePersonListActivity extends BaseActivity {
    /**
     * Patients in adapter order; refilled together with the adapter, so index i here is the
     * patient shown in row i.
     */
    private final ArrayList<VaccinePersonListRes.VaccinePerson> persons = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.Layout.activity_vaccine_person_list);
        setBarColor();
        setBarBack();
        setBarTvText(1, "选择接种人");
        findViewById(AppResources.Id.tv_add).setOnClickListener(this);
        ListView listView = findViewById(AppResources.Id.lv_person);
        adapter = new ArrayAdapter<String>(this, AppResources.Layout.item_vaccine_person, AppResources.Id.tv_name, new ArrayList<>()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // super binds the label and may reuse convertView, so the edit listener is set
                // again on every bind and always uses the row's current position.
                View row = super.getView(position, convertView, parent);
                // 编辑 opens the person in AddVaccinePersonActivity, which edits the "bean" it is given.
                row.findViewById(AppResources.Id.tv_edit).setOnClickListener(
                        v -> IntentUtil.startActivity(AddVaccinePersonActivity.class, persons.get(position)));
                return row;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The chosen VaccinePerson itself is the event.
            EventBus.getDefault().post(persons.get(position));
            finish();
        });
        // Registered before the first load, so a SexEvent posted after an add or edit reloads the
        // list.
        EventBus.getDefault().register(this);
        loadPersons();
    }

    private void loadPersons() {
        VaccinePatientList patientList = new VaccinePatientList(this);
        // The list belongs to the logged-in user, so application.getUser() must be non-null here.
        patientList.getRequest().loginUserId = application.getUser().id;
        patientList.setListener(new VaccinePatientList.ResultListener() {
            @Override
            public void onSuccess(Object data) {
                dismissLoading();
                VaccinePersonListRes res = (VaccinePersonListRes) data;
                // A nonzero code keeps the old rows and only shows msg.
                if (res.code != 0) {
                    ToastUtil2.showToast(res.msg);
                    return;
                }
                // Both lists are cleared and refilled in the same order, keeping adapter row i
                // equal to persons.get(i).
                persons.clear();
                adapter.clear();
                if (res.list != null) {
                    persons.addAll(res.list);
                }
                for (VaccinePersonListRes.VaccinePerson person : persons) {
                    // Label is name then relation in full-width parentheses; a null relationName
                    // prints as "null".
                    adapter.add(person.name + "（" + person.relationName + "）");
                }
            }

            @Override
            public void onError(String err) {
                dismissLoading();
                ToastUtil2.showToast(err);
            }
        });
        patientList.request();
        showLoading();
    }

    @Override
    protected void onViewClick(int viewId) {
        if (viewId == AppResources.Id.tv_add) {
            IntentUtil.startActivity(AddVaccinePersonActivity.class);
        } else {
            super.onViewClick(viewId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPersonAdded(SexEvent event) {
        // The event's contents are not read; any SexEvent reloads the whole list from the server.
        loadPersons();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
