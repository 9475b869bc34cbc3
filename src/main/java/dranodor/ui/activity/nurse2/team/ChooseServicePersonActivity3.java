/*
 * Lets the user pick one or more patients for an order, grouped by station, and hands the choice
 * on. On start it loads all station groups for the logged-in user and shows one group's people:
 * the group whose id matches the order's institution id, or the group named "个人用户" when that id is
 * empty. A keyword search fills a second list that replaces the first while the search field has
 * text. The select-all box, the confirm button and the selection listeners act on whichever list
 * that text points to. The OrderListEvent read from the intent is shared state: loads write its
 * institution name, the picker writes its id, and confirming writes the selected patients before
 * the event is posted or passed to EditInfosActivity3.
 */
package dranodor.ui.activity.nurse2.team;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import modulebase.util.common.DateUtil;
import modulebase.util.common.IntentUtil;
import modulebase.util.common.ToastUtil2;

import dranodor.R;
import dranodor.net.nurse.service.RelationshipRequest;
import dranodor.net.nurse.service2.patient.PatientListRequest;
import dranodor.net.req.nurse2.AddRequirementReq;
import dranodor.net.res.nurse.PersonRes;
import dranodor.net.res.nurse.RelationshipRes;
import dranodor.net.res.nurse2.GetAllPatientListRes;
import dranodor.ui.activity.nurse2.AddPersonActivity2;
import dranodor.ui.adapter.PersonListAdapter2;
import dranodor.ui.base.PatientSelectActivity;
import dranodor.ui.event.EmptyEvent;
import dranodor.ui.event.OrderListEvent;
import dranodor.ui.event.SexAndAgeEvent;
import dranodor.ui.view.nurse2.DeleteDialogPopup;
import dranodor.ui.view.nurse2.InstitutionPickerPopup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @描述: 选择就诊人
 */
public class ChooseServicePersonActivity3 extends PatientSelectActivity {
    /**
     * Order carrier taken from the "bean" intent extra. Its insId decides which group is shown,
     * and it is updated here and then forwarded on confirm.
     */
    private OrderListEvent event;
    /**
     * Read from "arg0". The value "3" makes confirm post the order event instead of opening the
     * next screen.
     */
    private String entryMode;
    private RecyclerView personRecycler,searchRecycler;
    private PersonListAdapter2 personAdapter,searchAdapter;
    private TextView teamView;
    private CheckBox selectAllBox;
    /**
     * Backing list of personAdapter, which is built with this instance, so it is cleared and
     * refilled in place rather than replaced.
     */
    private ArrayList<PersonRes.PersonDetails> persons = new ArrayList<>();
    /**
     * Backing list of searchAdapter, refilled the same way from search results.
     */
    private ArrayList<PersonRes.PersonDetails> searchPersons = new ArrayList<>();
    private RelationshipRequest relationshipRequest;
    /**
     * Row index saved by the delete listener and read in onPopupBack when the confirmation
     * returns. It indexes persons, not searchPersons.
     */
    private int selectedPosition = -1;
    private EditText searchEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_service_person3);
        // Read before initViews and loadPatientList, both of which use its fields.
        event = (OrderListEvent) getIntent().getSerializableExtra("bean");
        entryMode = getStringArg("arg0");
        setBarBack();
        setBarColor();
        setBarTvText(1, "患者信息");
        setBarTvText(2, Color.parseColor("#1A9B89"), "+添加");
        initViews();
        loadPatientList();
        // Paired with the unregister in onDestroy, so that onBack receives the EmptyEvent posted
        // after a delete.
        EventBus.getDefault().register(this);
    }

    private void loadPatientList() {
        PatientListRequest request = new PatientListRequest(this);
        // Requests the whole list for the logged-in user; no keyword is set, unlike in
        // searchPatients.
        request.getRequest().loginUserId = application.getUser().id;
        request.setCallback(new PatientListRequest.PatientListCallback() {
            @Override
            public void onSuccess(Object obj) {
                dismissLoading();
                GetAllPatientListRes res = (GetAllPatientListRes) obj;
                // Only code 0 counts as success; other codes show the server message.
                if (res.code == 0) {
                    ArrayList<GetAllPatientListRes.GetAllPatientListObj> list = res.list;
                    if (list != null && list.size() > 0) {
                        // teamList is kept as loaded (minus the personal group when filtering) so
                        // that onPopupBack can index it by picker position.
                        teamList.clear();
                        teamList.addAll(list);
                        // With an institution id, the personal-user group is dropped from teamList
                        // and the group with a matching postStationId is shown. Without one, the
                        // personal-user group is shown.
                        if (!TextUtils.isEmpty(event.insId)) {
                            for (GetAllPatientListRes.GetAllPatientListObj group : teamList) {
                                if (TextUtils.equals("个人用户", group.postStationName)) {
                                    // The break right after the removal stops the for-each before
                                    // its iterator advances past the change, and only the first
                                    // group with that name is removed.
                                    teamList.remove(group);
                                    break;
                                }
                            }
                            // There is no break, so if several groups share the id the last one
                            // wins. If none match, the title and persons keep their previous
                            // contents. For example, with insId "12" and groups "7" and "12",
                            // group "12" is shown.
                            for (GetAllPatientListRes.GetAllPatientListObj group : teamList) {
                                if (TextUtils.equals(event.insId, group.postStationId)) {
                                    teamView.setText(group.postStationName);
                                    persons.clear();
                                    persons.addAll(group.userList);
                                    personAdapter.notifyDataSetChanged();
                                    // Stores the station name on the event so the add and edit
                                    // screens receive it.
                                    event.insName = group.postStationName;
                                }
                            }
                        } else {
                            for (GetAllPatientListRes.GetAllPatientListObj group : teamList) {
                                if (TextUtils.equals("个人用户", group.postStationName)) {
                                    teamView.setText(group.postStationName);
                                    persons.clear();
                                    persons.addAll(group.userList);
                                    personAdapter.notifyDataSetChanged();
                                }
                            }

                        }

                    }
                    // Patients already on the order are passed back to the adapter after the
                    // refill, so they show as selected.
                    if (event != null) {
                        ArrayList<PersonRes.PersonDetails> details = event.patientIds;
                        if (details != null) {
                            personAdapter.setSelectedPersons(details);
                        }
                        personAdapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtil2.showToast(res.msg);
                }
            }

            @Override
            public void onError(String msg) {
                dismissLoading();
                ToastUtil2.showToast(msg);
            }
        });
        request.request();
        // Loading is shown after the request is issued; both callbacks dismiss it.
        showLoading();
    }

    /**
     * Group list from the last full load. onPopupBack indexes it with the position carried in
     * SexAndAgeEvent.
     */
    ArrayList<GetAllPatientListRes.GetAllPatientListObj> teamList = new ArrayList<>();
    /**
     * Group list from the last search, filtered the same way as teamList.
     */
    ArrayList<GetAllPatientListRes.GetAllPatientListObj> searchTeamList = new ArrayList<>();

    private void searchPatients() {
        String key = searchEdit.getText().toString().trim();
        // Blank or whitespace-only input stops here without a request.
        if (TextUtils.isEmpty(key)) {
            ToastUtil2.showToast("请输入搜索内容");
            return;
        }
        PatientListRequest request = new PatientListRequest(this);
        AddRequirementReq req = request.getRequest();
        req.loginUserId = application.getUser().id;
        req.keyWord = key;
        request.setSearch();
        request.setCallback(new PatientListRequest.PatientListCallback() {
            @Override
            public void onSuccess(Object obj) {
                dismissLoading();
                GetAllPatientListRes res = (GetAllPatientListRes) obj;
                if (res.code == 0) {
                    // Search results come in res.obj.patientList, not in res.list as in
                    // loadPatientList.
                    GetAllPatientListRes.GetAllPatientSearchObj searchResult = res.obj;
                    if (searchResult != null) {
                        // Old hits are cleared first, so a search that returns no groups shows an
                        // empty list instead of the previous results.
                        searchPersons.clear();
                        searchAdapter.notifyDataSetChanged();
                        ArrayList<GetAllPatientListRes.GetAllPatientListObj> list = searchResult.patientList;
                        if (list != null && list.size() > 0) {
                            searchTeamList.clear();
                            searchTeamList.addAll(list);
                            // Uses the same group choice as loadPatientList and also updates the
                            // station title.
                            if (!TextUtils.isEmpty(event.insId)) {
                                for (GetAllPatientListRes.GetAllPatientListObj group : searchTeamList) {
                                    if (TextUtils.equals("个人用户", group.postStationName)) {
                                        searchTeamList.remove(group);
                                        break;
                                    }
                                }
                                for (GetAllPatientListRes.GetAllPatientListObj group : searchTeamList) {
                                    if (TextUtils.equals(event.insId, group.postStationId)) {
                                        teamView.setText(group.postStationName);
                                        searchPersons.clear();
                                        searchPersons.addAll(group.userList);
                                        searchAdapter.notifyDataSetChanged();
                                        event.insName = group.postStationName;
                                    }
                                }
                            } else {
                                for (GetAllPatientListRes.GetAllPatientListObj group : searchTeamList) {
                                    if (TextUtils.equals("个人用户", group.postStationName)) {
                                        teamView.setText(group.postStationName);
                                        searchPersons.clear();
                                        searchPersons.addAll(group.userList);
                                        searchAdapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        }
                        if (event != null) {
                            ArrayList<PersonRes.PersonDetails> details = event.patientIds;
                            if (details != null) {
                                searchAdapter.setSelectedPersons(details);
                            }
                            searchAdapter.notifyDataSetChanged();
                        }
                        // The search list replaces the main list only when the response has an
                        // obj. The TextWatcher switches back when the field is cleared.
                        searchRecycler.setVisibility(View.VISIBLE);
                        personRecycler.setVisibility(View.GONE);
                    }

                } else {
                    ToastUtil2.showToast(res.msg);
                }
            }

            @Override
            public void onError(String msg) {
                dismissLoading();
                ToastUtil2.showToast(msg);
            }
        });
        request.request();
        showLoading();
    }

    private void initViews() {
        searchEdit = findViewById(R.id.et_search);
        selectAllBox = findViewById(R.id.cb_all);
        selectAllBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field means the main list is showing, so select-all goes to
                // personAdapter; otherwise it goes to searchAdapter.
                if (TextUtils.isEmpty(searchEdit.getText().toString())) {
                    personAdapter.setAllSelected(selectAllBox.isChecked());
                }else{
                    searchAdapter.setAllSelected(selectAllBox.isChecked());
                }
            }
        });
        findViewById(R.id.tv_add_person).setOnClickListener(this);
        findViewById(R.id.rv_team).setOnClickListener(this);
        teamView = findViewById(R.id.tv_team);
        searchRecycler = findViewById(R.id.rc_person_search);
        searchRecycler.setLayoutManager(new LinearLayoutManager(this));
        personRecycler = findViewById(R.id.rc_person);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        personRecycler.setLayoutManager(layoutManager);
        personAdapter = new PersonListAdapter2(persons, getResources(), this);
        personRecycler.setAdapter(personAdapter);
        personAdapter.setListener(new PersonListAdapter2.Listener() {
            @Override
            public void onSelectionChanged(int position) {
                // The box is ticked only when the selected count equals the row count. For
                // example, 2 of 3 selected unticks it and 3 of 3 ticks it. An empty list with no
                // selection gives 0 == 0, so the box is ticked.
                if (personAdapter.getSelectedPersons().size() == persons.size()) {
                    selectAllBox.setChecked(true);
                } else {
                    selectAllBox.setChecked(false);
                }
            }

            @Override
            public void onEdit(int position) {
                PersonRes.PersonDetails bean = persons.get(position);
                // Opens AddPersonActivity2 with the person, the institution id, its name and mode
                // "2". Concatenating with "" turns a null insId into the text "null".
                IntentUtil.startActivity(AddPersonActivity2.class, bean, event.insId + "", event.insName, "2");
            }

            @Override
            public void onDelete(int position) {
                // The position is stored because the delete runs later, in onPopupBack, once the
                // user confirms.
                selectedPosition = position;
                DeleteDialogPopup popup = new DeleteDialogPopup(ChooseServicePersonActivity3.this);
                popup.setOnPopupBackListener(ChooseServicePersonActivity3.this);
                popup.setMessage("确定删除此就诊人吗？");
                popup.showLocation(Gravity.CENTER);
            }
        });
        searchAdapter = new PersonListAdapter2(searchPersons, getResources(), this);
        searchRecycler.setAdapter(searchAdapter);
        searchAdapter.reset();
        // Search rows only report selection changes. Edit and delete are empty here, so those
        // actions do nothing in search results.
        searchAdapter.setListener(new PersonListAdapter2.Listener() {
            @Override
            public void onSelectionChanged(int position) {
                if (searchAdapter.getSelectedPersons().size() == searchPersons.size()) {
                    selectAllBox.setChecked(true);
                } else {
                    selectAllBox.setChecked(false);
                }
            }

            @Override
            public void onEdit(int position) {

            }

            @Override
            public void onDelete(int position) {

            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the editor action in both branches. An empty field
                // restores the main list instead of searching.
                if (TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
                    ToastUtil2.showToast("请输入搜索内容");
                    personRecycler.setVisibility(View.VISIBLE);
                    searchRecycler.setVisibility(View.GONE);
                } else {
                    DateUtil.hideKeyboard(ChooseServicePersonActivity3.this, searchEdit);
                    searchPatients();
                }
                return true;
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field brings back the main list. The toast appears on every edit
                // that leaves the field blank.
                if (TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
                    ToastUtil2.showToast("请输入搜索内容");
                    personRecycler.setVisibility(View.VISIBLE);
                    searchRecycler.setVisibility(View.GONE);
                }
            }
        });
    }

    private void deletePerson(String personId) {
        // The request object is created once and reused for later deletes, each of which sets a
        // new patient id and callback.
        if (relationshipRequest == null) {
            relationshipRequest = new RelationshipRequest(this);
        }
        relationshipRequest.getRequest().setPatientId(personId);
        relationshipRequest.setCallback(new RelationshipRequest.Callback() {
            @Override
            public void onSuccess(Object obj) {
                RelationshipRes res = (RelationshipRes) obj;
                ToastUtil2.showToast(res.getMsg() + "");
                if (res != null) {
                    int code = res.getCode();
                    boolean isSuc = res.isSucc();
                    // Both code 0 and isSucc must hold. The posted EmptyEvent reaches onBack,
                    // which reloads the list without the deleted patient.
                    if (code == 0 && isSuc) {
                        EventBus.getDefault().post(new EmptyEvent());
                    }
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtil2.showToast(msg + "");

            }
        });
        relationshipRequest.request();
    }

    @Override
    public void onClick(View view) {
        int vId = view.getId();
        if (vId == R.id.rv_team) {

        } else if (vId == R.id.tv_add_person) {//添加就诊人
            // The trimmed text picks the source: empty means the main list, anything else the
            // search list.
            if (TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
                if (personAdapter.getSelectedPersons().size() == 0) {
                    ToastUtil2.showToast("请选择就诊人");
                    return;
                }
                // The chosen patients are written onto the shared order event before it is
                // forwarded.
                event.patientIds = personAdapter.getSelectedPersons();
                // Mode "3" posts the updated event over EventBus and opens nothing; other modes
                // open EditInfosActivity3 with it.
                if (TextUtils.equals("3", entryMode)) {
                    EventBus.getDefault().post(event);
                } else {
                    IntentUtil.startActivity(EditInfosActivity3.class, event);
                }
            }else{
                if (searchAdapter.getSelectedPersons().size() == 0) {
                    ToastUtil2.showToast("请选择就诊人");
                    return;
                }
                event.patientIds = searchAdapter.getSelectedPersons();
                if (TextUtils.equals("3", entryMode)) {
                    EventBus.getDefault().post(event);
                } else {
                    IntentUtil.startActivity(EditInfosActivity3.class, event);
                }
            }
            // Reached only with a non-empty selection; the early returns keep the screen open.
            finish();
        } else {
            super.onClick(view);
        }
    }


    @Override
    protected void onOptionClick() {
        // Opens AddPersonActivity2 without a person, using the same institution id, name and mode
        // "2" as edit.
        IntentUtil.startActivity(AddPersonActivity2.class, event.insId + "", event.insName, "2");
        super.onOptionClick();

    }

    /**
     * Runs on the main thread for any EmptyEvent, including the one deletePerson posts, and
     * reloads the list from the server.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(EmptyEvent e) {
        loadPatientList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPopupBack(int requestCode, int resultCode, Object data) {
        // Code 1041 is the delete path: the saved selectedPosition picks the patient from persons.
        if (requestCode == 1041) {
            PersonRes.PersonDetails bean = persons.get(selectedPosition);
            String personId = bean.getId();
            deletePerson(personId);
        } else if (requestCode == InstitutionPickerPopup.defaultCode) {
            // The local name shadows the field, so the order event is reached through this.event.
            // The position in data indexes teamList, and the chosen group becomes the order's
            // institution and fills the list.
            SexAndAgeEvent event = (SexAndAgeEvent) data;
            GetAllPatientListRes.GetAllPatientListObj item = teamList.get(event.position);
            this.event.insId = item.postStationId;
            teamView.setText(item.postStationName);
            persons.clear();
            persons.addAll(item.userList);
            personAdapter.notifyDataSetChanged();
        }
        // The parent's handling runs for every request code after the local handling.
        super.onPopupBack(requestCode, resultCode, data);
    }
}
