/*
 * Lets the user pick a patient for an order and records the choice in the OrderListEvent passed
 * under "bean". It loads patient groups per station from the server, shows one group's users in a
 * list, and swaps in a second list for keyword search results. When the event has no insId, the
 * group named "个人用户" is shown; otherwise that group is dropped and the group matching insId is
 * shown. Tapping a row copies the patient into the event and caches it as JSON; confirming
 * forwards the event to EditInfosActivity2. Deleting posts an EmptyEvent, which the EventBus
 * subscription turns into a reload, and the team picker swaps the shown group.
 */
package dranodor.ui.activity.nurse2;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import modulebase.net.res.pat.UserPat;
import modulebase.ui.activity.ActivityRouter;
import modulebase.util.common.CacheUtil;
import modulebase.util.common.DateUtil;
import modulebase.util.common.IntentUtil;
import modulebase.utils.common.LogUtil;
import modulebase.util.common.ToastUtil2;

import dranodor.R;
import dranodor.net.nurse.service.RelationshipRequest;
import dranodor.net.nurse.service2.patient.PatientListRequest;
import dranodor.net.req.nurse2.AddRequirementReq;
import dranodor.net.res.nurse.PersonRes;
import dranodor.net.res.nurse.RelationshipRes;
import dranodor.net.res.nurse2.GetAllPatientListRes;
import dranodor.ui.adapter.PersonListAdapter;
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
 * 选择就诊人
 */
public class ChooseServicePersonActivity2 extends  PatientSelectActivity {

    /**
     * Adapter over personItems for the main list. Its selected position decides whether confirming
     * may proceed while the main list is visible.
     */
    private PersonListAdapter personAdapter;
    /**
     * Adapter over searchItems for the search result list. Its selection is checked instead of
     * personAdapter's while the main list is hidden.
     */
    private PersonListAdapter searchAdapter;
    /**
     * Backing list for searchAdapter. It is cleared and refilled in place on each search, so the
     * adapter keeps seeing the same instance.
     */
    private ArrayList<PersonRes.PersonDetails> searchItems = new ArrayList<>();
    private RecyclerView searchResultList;
    private EditText searchEdit;
    /**
     * Backing list for personAdapter. It is only ever changed in place with clear and addAll,
     * never reassigned, because the adapter holds this instance.
     */
    private ArrayList<PersonRes.PersonDetails> personItems = new ArrayList<>();
    private TextView teamNameView;//切换团队view
    /**
     * Index into personItems of the row awaiting delete confirmation. onDeleteClick sets it and
     * onPopupBack reads it when flag 1041 returns.
     */
    private int selectedPosition=-1;
    /**
     * Event taken from the intent. Its insId chooses the shown group and its patientId pre-selects
     * a row. Item clicks write the chosen patient into it before it is forwarded.
     */
    private OrderListEvent orderListEvent;
    /**
     * Created on the first delete and reused afterwards. Each delete overwrites its patient id and
     * callback.
     */
    private RelationshipRequest relationshipRequest;
    private RecyclerView personList;//就诊人列表 团队
    private View teamLayout;
    private View titleLayout;
    /**
     * All station groups from the last full load. The team picker lists this same instance, and
     * onPopupBack indexes it by the picker position, so the two orders match. When insId is set,
     * the "个人用户" group is removed from it.
     */
    ArrayList<GetAllPatientListRes.GetAllPatientListObj> patientObjs = new ArrayList<>();
    /**
     * Groups from the last search. They are used only to fill searchItems.
     */
    ArrayList<GetAllPatientListRes.GetAllPatientListObj> searchObjs = new ArrayList<>();

    /**
     * Station name and id of the shown group, passed to AddPersonActivity2 for add and edit. They
     * are set only by the "个人用户" branch of a load or search and by a team pick.
     */
    private String postStationName;
    private String postStationId;
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_choose_service_person2);
        // The load and search callbacks read orderListEvent.insId without a null check, so the
        // intent is expected to carry "bean".
        orderListEvent = (OrderListEvent) getIntent().getSerializableExtra("bean");
        setBarColor();
        setBarBack();
        setBarTvText(1, "患者信息");
        setBarTvText(2, Color.parseColor("#1A9B89"), "+添加");
        initViews();//控件初始化
        application = ActivityRouter.getInstance();
        UserPat userBase =application.getUser();
        if(userBase!=null){
            // The title area is shown only for station admins. If getUser returns null, the
            // visibility stays as the layout declares it.
            if(userBase.postStationAdmin){//如果是后台管理员
                titleLayout.setVisibility(View.VISIBLE);
            }else{
                titleLayout.setVisibility(View.GONE);
            }
        }
        loadPatientList();
        // Pairs with the unregister in onDestroy. While registered, any posted EmptyEvent reloads
        // the list on the main thread.
        EventBus.getDefault().register(this);
    }

    private void loadPatientList(){
        PatientListRequest req=new PatientListRequest(this);
        AddRequirementReq reqParams=req.getRequest();
        // Requests the logged-in user's patients with userType "person". Unlike the search, it
        // sets no keyword and does not call setSearch, so the groups arrive in response.list.
        reqParams.loginUserId=application.getUser().id;
        reqParams.userType ="person";
        //发起网络
        req.setCallback(new PatientListRequest.PatientListCallback() {
            @Override
            public void onSuccess(Object data) {
                dismissLoading();
                GetAllPatientListRes response=(GetAllPatientListRes) data;
                int code=response.code;
                // A non-zero code shows the server message. A zero code with a null or empty list
                // leaves the previous groups, list and label unchanged.
                if(code==0){
                    ArrayList<GetAllPatientListRes.GetAllPatientListObj> patientList = response.list;
                    if(patientList!=null&&patientList.size()>0){
                        patientObjs.clear();
                        patientObjs.addAll(patientList);

                        // With no insId, the "个人用户" group is shown. For example, groups [A, 个人用户]
                        // leave personItems holding 个人用户's users while A stays in patientObjs for
                        // the picker. The loop does not break, so if several groups carry that
                        // name, the last one wins.
                        if(TextUtils.isEmpty(orderListEvent.insId)){
                            for (GetAllPatientListRes.GetAllPatientListObj obj : patientObjs) {
                                if(TextUtils.equals("个人用户",obj.postStationName)){
                                    teamNameView.setText(obj.postStationName);
                                    personItems.clear();
                                    personItems.addAll(obj.userList);
                                    LogUtil.log("userList ",new Gson().toJson(obj.userList));
                                    postStationName=obj.postStationName;
                                    postStationId=obj.postStationId;
                                    personAdapter.notifyDataSetChanged();
                                }
                            }
                        }else{
                            // An explicit iterator lets the "个人用户" group be removed while looping
                            // without a ConcurrentModificationException. The removal also keeps it
                            // out of the team picker, which reads patientObjs.
                            Iterator<GetAllPatientListRes.GetAllPatientListObj> iterator = patientObjs.iterator();
                            while (iterator.hasNext()) {
                                GetAllPatientListRes.GetAllPatientListObj obj = iterator.next();
                                if(TextUtils.equals("个人用户",obj.postStationName)){
                                    iterator.remove();
                                    continue;
                                }

                                // For example, insId "s2" with groups [个人用户, s1, s2] leaves
                                // patientObjs as [s1, s2] and shows s2's users. s2's name is
                                // written back into insName. If no id matches, the list and label
                                // keep their previous contents.
                                if(TextUtils.equals(orderListEvent.insId,obj.postStationId)){
                                    teamNameView.setText(obj.postStationName);
                                    personItems.clear();
                                    personItems.addAll(obj.userList);
                                    personAdapter.notifyDataSetChanged();
                                    orderListEvent.insName=obj.postStationName;
                                }
                            }
                        }
                        // Restores the earlier choice by matching ids. clearSelection runs first
                        // so an index from earlier data is not kept. If no id matches, no row is
                        // selected.
                        if(orderListEvent!=null&&!TextUtils.isEmpty(orderListEvent.getPatientId())){
                            personAdapter.clearSelection();
                            for (int i = 0; i < personItems.size(); i++) {
                                if(orderListEvent.getPatientId().equals(personItems.get(i).getId())){
                                    personAdapter.setSelectedPosition(i);
                                    break;
                                }
                            }
                        }
                    }
                }else{
                    ToastUtil2.showToast(response.msg);
                }
            }

            @Override
            public void onError(String error) {
                dismissLoading();
                ToastUtil2.showToast(error);
            }
        });

        req.request();//发起请求
        // Both callbacks call dismissLoading, so the indicator is cleared on success and on error.
        showLoading();
    }

    private void searchPatients() {
        // A blank trimmed keyword stops here with a toast and sends no request.
        String keyword = searchEdit.getText().toString().trim();
        if(TextUtils.isEmpty(keyword)){
            ToastUtil2.showToast("请输入搜索内容");
            return;
        }

        PatientListRequest req=new PatientListRequest(this);
        AddRequirementReq reqParams=req.getRequest();
        reqParams.loginUserId=application.getUser().id;
        reqParams.userType ="person";
        reqParams.keyWord=keyword;
        // Puts the request in search mode. The result is read from response.obj.patientList
        // instead of response.list.
        req.setSearch();
        //发起网络
        req.setCallback(new PatientListRequest.PatientListCallback() {
            @Override
            public void onSuccess(Object data) {
                dismissLoading();
                GetAllPatientListRes response=(GetAllPatientListRes) data;
                int code=response.code;

                if(code==0){
                    GetAllPatientListRes.GetAllPatientSearchObj obj = response.obj;
                    // A null obj returns with the loading indicator already dismissed. Both lists
                    // stay as they were and the search list is not shown.
                    if(obj==null){
                        return;
                    }

                    ArrayList<GetAllPatientListRes.GetAllPatientListObj> patientList = obj.patientList;
                    if(patientList!=null&&patientList.size()>0){
                        searchObjs.clear();
                        searchObjs.addAll(patientList);
                        // Chooses the group the same way as loadPatientList, but fills
                        // searchItems. The team label is updated too, so a search can change the
                        // label while personItems still holds the old group.
                        if(TextUtils.isEmpty(orderListEvent.insId)){
                            for (GetAllPatientListRes.GetAllPatientListObj objPatient : searchObjs) {
                                if(TextUtils.equals("个人用户",objPatient.postStationName)){
                                    teamNameView.setText(objPatient.postStationName);
                                    searchItems.clear();
                                    searchItems.addAll(objPatient.userList);
                                    LogUtil.log("userList ",new Gson().toJson(objPatient.userList));
                                    postStationName=objPatient.postStationName;
                                    postStationId=objPatient.postStationId;
                                    searchAdapter.notifyDataSetChanged();
                                }
                            }

                            // Pre-selection by patient id happens only in the no-insId branch and
                            // without clearSelection. In the insId branch the search list gets no
                            // pre-selected row.
                            if(orderListEvent!=null&&!TextUtils.isEmpty(orderListEvent.getPatientId())){
                                for (int i = 0; i < searchItems.size(); i++) {
                                    if(orderListEvent.getPatientId().equals(searchItems.get(i).getId())){
                                        searchAdapter.setSelectedPosition(i);
                                        break;
                                    }
                                }
                            }
                        }else{
                            Iterator<GetAllPatientListRes.GetAllPatientListObj> iterator = searchObjs.iterator();
                            while (iterator.hasNext()) {
                                GetAllPatientListRes.GetAllPatientListObj objPatient = iterator.next();
                                if(TextUtils.equals("个人用户",objPatient.postStationName)){
                                    iterator.remove();
                                    continue;
                                }

                                if(TextUtils.equals(orderListEvent.insId,objPatient.postStationId)){
                                    teamNameView.setText(objPatient.postStationName);
                                    searchItems.clear();
                                    searchItems.addAll(objPatient.userList);
                                    searchAdapter.notifyDataSetChanged();
                                    orderListEvent.insName=objPatient.postStationName;
                                }
                            }
                        }

                        // The lists swap only when the search returned a non-empty group list. An
                        // empty result leaves whichever list was visible.
                        personList.setVisibility(View.GONE);
                        searchResultList.setVisibility(View.VISIBLE);
                    }
                }else{
                    ToastUtil2.showToast(response.msg);
                }
            }

            @Override
            public void onError(String error) {
                dismissLoading();
                ToastUtil2.showToast(error);
            }
        });

        req.request();//发起请求
        showLoading();

    }

    private void initViews() {
        titleLayout= findViewById(R.id.rv_title);
        searchEdit = (EditText) findViewById(R.id.et_search);
        // Clicks on this view reach onClick, which treats it as the confirm step needing a
        // selection. Adding a new patient goes through the "+添加" bar option and onOptionClick.
        findViewById(R.id.tv_add_person).setOnClickListener(this);

        teamLayout = findViewById(R.id.rv_team);
        teamLayout.setOnClickListener(this);
        // The team switcher row is shown only to station admins, matching the title area in
        // onCreate.
        if(application.getUser().postStationAdmin){
            teamLayout.setVisibility(View.VISIBLE);
        }else{
            teamLayout.setVisibility(View.GONE);
        }

        teamNameView = (TextView) findViewById(R.id.tv_team);
        personList = (RecyclerView) findViewById(R.id.rc_person);
        searchResultList = (RecyclerView) findViewById(R.id.rc_person_search);
        searchResultList.setLayoutManager(new LinearLayoutManager(this));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        personList.setLayoutManager(linearLayoutManager);
        // Both adapters receive the backing list itself, so later in-place changes plus
        // notifyDataSetChanged are enough to refresh them.
        personAdapter = new PersonListAdapter(personItems, getResources(), this);
        personList.setAdapter(personAdapter);
        personAdapter.setListener(new PersonListAdapter.PersonListListener() {
            @Override
            public void onItemClick(int position) {
                // Sex "1" maps to 男, and any other value, including null, maps to 女. The display
                // text is "name sex age relation phone". For example, name A, sex "1", age 30,
                // relation R and phone P give "A 男 30 R P".
                PersonRes.PersonDetails personDetails=personItems.get(position);
                int age = personDetails.getAge();
                String patientName = personDetails.getName();
                String patientSex = personDetails.getSex();
                if(TextUtils.equals("1",patientSex)){
                    patientSex ="男";
                }else{
                    patientSex ="女";
                }
                String patientRelation = personDetails.getDictionariesName();
                String patientId = personDetails.getId();
                String patientPhone = personDetails.getPhone();

                // Records the chosen id in the event. The confirm check in onClick relies on the
                // adapter's selected position, not on this id.
                orderListEvent.setPatientId(patientId);

                String isWelfareUser = personDetails.getIsWelfareUser();
                // Welfare users get a second line with their remaining fund count, and
                // surplusNumber is copied into the event. Other users get only the one-line text.
                if(TextUtils.equals("1",isWelfareUser)){
                    PersonRes.WelfareNumberResultVo welfareResult = personDetails.getWelfareNumberResultVo();
                    orderListEvent.setShowPatient(patientName + " " + patientSex + " " + age + " " + patientRelation + " " + patientPhone
                                + "\n剩余基金救助次数："+welfareResult.surplusNumber+"次");
                    orderListEvent.surplusNumber = welfareResult.surplusNumber;

                }else{
                    orderListEvent.setShowPatient(patientName + " " + patientSex + " " + age + " " + patientRelation + " " + patientPhone);
                }

                orderListEvent.patientName = patientName;
                orderListEvent.patientSex = patientSex;
                orderListEvent.patientAge = age + "";
                orderListEvent.patientRelation = patientRelation;
                orderListEvent.patientPhone = patientPhone;
                orderListEvent.isWelfareUser = isWelfareUser;

                // Stores a JSON snapshot of the whole event under "CHOOSED_PERSON", rewritten on
                // every tap.
                CacheUtil.save("CHOOSED_PERSON", (Object) new Gson().toJson(orderListEvent));
            }

            @Override
            public void onEditClick(int position) {
                Serializable serializable = personItems.get(position);
                // Opens the editor with the row's details, the station id and name as strings, and
                // mode "2". onOptionClick uses mode "1" for a new patient. Concatenating with ""
                // turns a null station field into "null".
                IntentUtil.startActivity(AddPersonActivity2.class, serializable,postStationId+"",postStationName+"","2");
            }

            @Override
            public void onDeleteClick(int position) {
                // Deleting only remembers the row and asks for confirmation. The request is sent
                // from onPopupBack.
                selectedPosition = position;
                DeleteDialogPopup popup=new DeleteDialogPopup(ChooseServicePersonActivity2.this);
                popup.setOnPopupBackListener(ChooseServicePersonActivity2.this);
                popup.setMessage("确定删除此就诊人吗？");
                popup.showLocation(Gravity.CENTER);
            }
        });

        searchAdapter = new PersonListAdapter(searchItems, getResources(), this);
        searchResultList.setAdapter(searchAdapter);
        // Starts the search list with no row selected, so confirming from it requires a tap first.
        searchAdapter.clearSelection();
        searchAdapter.setListener(new PersonListAdapter.PersonListListener() {
            @Override
            public void onItemClick(int position) {
                // Same mapping and caching as the main list's onItemClick, but it reads
                // searchItems. Edit and delete do nothing for search rows.
                PersonRes.PersonDetails personDetails=searchItems.get(position);
                int age = personDetails.getAge();
                String patientName = personDetails.getName();
                String patientSex = personDetails.getSex();
                if(TextUtils.equals("1",patientSex)){
                    patientSex ="男";
                }else{
                    patientSex ="女";
                }
                String patientRelation = personDetails.getDictionariesName();
                String patientId = personDetails.getId();
                String patientPhone = personDetails.getPhone();

                orderListEvent.setPatientId(patientId);

                String isWelfareUser = personDetails.getIsWelfareUser();
                if(TextUtils.equals("1",isWelfareUser)){
                    PersonRes.WelfareNumberResultVo welfareResult = personDetails.getWelfareNumberResultVo();
                    orderListEvent.setShowPatient(patientName + " " + patientSex + " " + age + " " + patientRelation + " " + patientPhone
                                + "\n剩余基金救助次数："+welfareResult.surplusNumber+"次");
                    orderListEvent.surplusNumber = welfareResult.surplusNumber;

                }else{
                    orderListEvent.setShowPatient(patientName + " " + patientSex + " " + age + " " + patientRelation + " " + patientPhone);
                }

                orderListEvent.patientName = patientName;
                orderListEvent.patientSex = patientSex;
                orderListEvent.patientAge = age + "";
                orderListEvent.patientRelation = patientRelation;
                orderListEvent.patientPhone = patientPhone;
                orderListEvent.isWelfareUser = isWelfareUser;

                CacheUtil.save("CHOOSED_PERSON", (Object) new Gson().toJson(orderListEvent));

            }

            @Override
            public void onEditClick(int position) {
            }

            @Override
            public void onDeleteClick(int position) {

            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // An empty search on the keyboard action shows a toast and returns to the main
                // list. Both paths return true, so the action is always consumed.
                if(TextUtils.isEmpty(searchEdit.getText().toString().trim())){
                    ToastUtil2.showToast("请输入搜索内容");
                    personList.setVisibility(View.VISIBLE);
                    searchResultList.setVisibility(View.GONE);

                    return true;
                }
                // The keyboard is hidden before the request; searchPatients checks the keyword
                // again.
                DateUtil.hideKeyboard(ChooseServicePersonActivity2.this,searchEdit);
                searchPatients();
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
                // Emptying the box restores the main list. The toast fires on every edit that
                // leaves the trimmed text empty.
                if(TextUtils.isEmpty(searchEdit.getText().toString().trim())){
                    ToastUtil2.showToast("请输入搜索内容");
                    personList.setVisibility(View.VISIBLE);
                    searchResultList.setVisibility(View.GONE);

                }
            }
        });
    }

    /**
     * 删除就诊人请求，成功后发送刷新事件
     */
    private void deletePerson(String patientId){
        if(relationshipRequest==null){
            relationshipRequest=new RelationshipRequest(this);
        }
        // Each call overwrites the patient id on the shared request object before sending.
        relationshipRequest.getRequest().setPatientId(patientId);

        relationshipRequest.setCallback(new RelationshipRequest.Callback() {
            @Override
            public void onSuccess(Object data) {
                RelationshipRes res= (RelationshipRes) data;
                // The server message is shown for every reply, whether or not the delete
                // succeeded.
                ToastUtil2.showToast(res.getMsg()+"");
                if(res!=null){
                    int code = res.getCode();
                    boolean succ = res.isSucc();
                    // Only code 0 together with isSucc posts EmptyEvent. onBack then reloads from
                    // the server, so the row disappears with the reload rather than by a local
                    // removal.
                    if(code==0&&succ){
                        EventBus.getDefault().post(new EmptyEvent());
                    }
                }

            }

            @Override
            public void onError(String error) {
                ToastUtil2.showToast(error+"");
            }
        });
        relationshipRequest.request();
    }


    @Override
    public void onClick(View v) {
        int viewId=v.getId();
        // The team row opens the station picker.
        if (viewId == R.id.rv_team) {//切换团队队名
            showTeamPopup();
            return;
        }

        if(viewId==R.id.tv_add_person){
            // The selection checked is on whichever list is on screen.
            if(personList.getVisibility()==View.VISIBLE){
                // The list checked is the one on screen: the main list when it is visible,
                // otherwise the search list. -1 means no row is selected.
                int position=personAdapter.getSelectedPosition();
                if(position==-1){
                    ToastUtil2.showToast("请选择就诊人");
                    return;
                }
            }else{
                int position=searchAdapter.getSelectedPosition();
                if(position==-1){
                    ToastUtil2.showToast("请选择就诊人");
                    return;
                }
            }

            // With a row selected, the event goes to EditInfosActivity2 and this screen finishes.
            // Other view ids fall through to super.onClick.
            IntentUtil.startActivity(EditInfosActivity2.class, orderListEvent);
            finish();
            return;
        }
        super.onClick(v);
    }

    @Override
    protected void onOptionClick() {
        // The "+添加" bar option opens AddPersonActivity2 in mode "1" with the current station id
        // and name.
        IntentUtil.startActivity(AddPersonActivity2.class, postStationId+"",postStationName+"","1");
        super.onOptionClick();
    }


    /**
     * Any EmptyEvent posted while registered, including the one from a successful delete, reloads
     * the groups from the server.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(EmptyEvent event) {
        loadPatientList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops reloads after the activity is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPopupBack(int flag, int position, Object ob) {
        // Flag 1041 deletes the row recorded in selectedPosition. It is read from personItems, the
        // main list's data.
        if(flag==1041){
            deletePerson(personItems.get(selectedPosition).getId());
        }else if(flag== InstitutionPickerPopup.defaultCode){
            SexAndAgeEvent event= (SexAndAgeEvent) ob;
            GetAllPatientListRes.GetAllPatientListObj patientObj = patientObjs.get(event.position);
            orderListEvent.insId=patientObj.postStationId;

            teamNameView.setText(patientObj.postStationName);
            personItems.clear();
            personItems.addAll(patientObj.userList);
            personAdapter.notifyDataSetChanged();
            postStationName=patientObj.postStationName;
            postStationId=patientObj.postStationId;
        }
        // super.onPopupBack runs for every flag, after the local handling.
        super.onPopupBack(flag, position, ob);
    }

    private void showTeamPopup() {
        InstitutionPickerPopup popup =new InstitutionPickerPopup(this);
        popup.setOnPopupBackListener(this);
        // The popup gets patientObjs itself, so it lists the groups from the latest load, minus
        // "个人用户" when insId is set.
        popup.setPatients(patientObjs);
        popup.showLocation(Gravity.BOTTOM);
    }

}
