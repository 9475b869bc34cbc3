/*
 * Lets the user choose the patient for an order. The logged-in user's patient list is loaded into
 * a RecyclerView. Tapping an entry writes the patient id and a one-line summary into the
 * OrderListEvent received through the intent, posts that event on EventBus and closes the screen.
 * Add and edit open AddPersonActivity. Delete sends a RelationshipRequest, and a successful delete
 * posts an EmptyEvent, which this activity receives (it is registered from onCreate to onDestroy)
 * and answers by sending the list request again.
 */
package dranodor.ui.activity.nurse;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.Serializable;
import java.util.ArrayList;

import modulebase.ui.activity.ActivityRouter;
import modulebase.util.common.IntentUtil;
import dranodor.R2;
import dranodor.net.nurse.service.PersonListRequest;
import dranodor.net.nurse.service.RelationshipRequest;
import dranodor.net.res.nurse.PersonRes;
import dranodor.net.res.nurse.RelationshipRes;
import dranodor.ui.adapter.nurse.PersonListAdapter;
import dranodor.ui.base.PatientSelectActivity;
import dranodor.ui.event.EmptyEvent;
import dranodor.ui.event.OrderListEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 选择就诊人
 *
 */
public class ChooseServicePersonActivity extends PatientSelectActivity {

    private RecyclerView recyclerView;
    private PersonListAdapter personAdapter;

    private PersonListRequest personRequest;
    private RelationshipRequest relationshipRequest;
    /**
     * Order taken from the "bean" intent extra; an item tap fills in the patient and posts this
     * same object back.
     */
    private OrderListEvent orderEvent;
    /**
     * The adapter is built over this exact list, so it is only ever cleared and refilled in place;
     * assigning a new list would leave the adapter showing the old rows.
     */
    private ArrayList<PersonRes.PersonDetails> persons = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R2.layout.activity_choose_service_person);

        orderEvent = (OrderListEvent) getIntent().getSerializableExtra("bean");

        setBarColor();
        setBarBack();
        setBarTvText(1, "就诊人信息");
        initViews();

        // The user id from the ActivityRouter instance is what the list request is keyed on.
        application = ActivityRouter.getInstance();
        loadPersons(application.getUser().id);

        // Registration is needed for onBack, which refreshes the list after a delete.
        EventBus.getDefault().register(this);

    }


    /**
     * Creates the request once, sets the user id and a fresh listener, then sends it. On success
     * the rows are replaced. A null response or null list keeps the current rows, and an error
     * only hides the loading view.
     */
    private void loadPersons(String loginUserId) {
        if (null == personRequest) {
            personRequest = new PersonListRequest(this);
        }
        personRequest.getRequest().setLoginUserId(loginUserId);
        personRequest.setListener(new PersonListRequest.Callback() {
            @Override
            public void onSuccess(Object object) {
                dismissLoading();
                PersonRes res = (PersonRes) object;
                if (res != null) {
                    // This local list shadows the field, which is why the field is reached through
                    // the outer class name just below.
                    ArrayList<PersonRes.PersonDetails> persons = res.getList();
                    if (persons != null) {
                        ChooseServicePersonActivity.this.persons.clear();
                        ChooseServicePersonActivity.this.persons.addAll(persons);
                        personAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError(String err) {
                dismissLoading();
            }
        });
        personRequest.request();
        showLoading();
    }


    private void initViews() {

        findViewById(R2.id.tv_add_person).setOnClickListener(this);
        recyclerView = findViewById(R2.id.rc_person);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        personAdapter = new PersonListAdapter(persons, getResources(), this);
        recyclerView.setAdapter(personAdapter);
        personAdapter.setOnItemClickListener(new PersonListAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                PersonRes.PersonDetails bean = persons.get(position);

                int age = bean.getAge();
                String name = bean.getName();
                String sex = bean.getSex();
                String relationship = bean.getDictionariesName();
                String sexName;
                // Only "1" gives 男; every other value, including null, falls to 女.
                if (TextUtils.equals("1", sex)) {
                    sexName = "男";
                } else {
                    sexName = "女";
                }
                String id = bean.getId();
                String phone = bean.getPhone();

                orderEvent.setPatientId(id);

                // Welfare users get a second line with the remaining aid count, e.g. "name 男 30
                // relation phone\n剩余基金救助次数：3次"; everyone else gets only the first line.
                if (TextUtils.equals("1", bean.getIsWelfareUser())) {

                    PersonRes.WelfareNumberResultVo showWelfare = bean.getWelfareNumberResultVo();
                    orderEvent.setShowPatient(name + " " + sexName + " " + age + " " + relationship + " " + phone + "\n剩余基金救助次数：" + showWelfare.surplusNumber + "次");
                } else {
                    orderEvent.setShowPatient(name + " " + sexName + " " + age + " " + relationship + " " + phone);
                }

                EventBus.getDefault().post(orderEvent);
                finish();
            }

            @Override
            public void onEditClick(int position) {
                // The selected PersonDetails is passed to AddPersonActivity as a Serializable
                // extra for editing.
                IntentUtil.startActivity(AddPersonActivity.class, (Serializable) persons.get(position));
            }

            @Override
            public void onDeleteClick(int position) {
                String id = persons.get(position).getId();
                // The row is not removed here; the list only changes when the server reload
                // triggered by a successful delete comes back.
                deletePerson(id);
            }
        });
    }


    /**
     * Deletes by patient id without showing loading. A delete counts as successful only when the
     * code is 0 and isSucc is true; errors are silently ignored.
     */
    private void deletePerson(String id) {
        if (relationshipRequest == null) {
            relationshipRequest = new RelationshipRequest(this);
        }
        relationshipRequest.getRequest().setPatientId(id);
        relationshipRequest.setCallback(new RelationshipRequest.Callback() {
            @Override
            public void onSuccess(Object obj) {
                RelationshipRes res = (RelationshipRes) obj;
                if (res != null) {
                    int code = res.getCode();
                    boolean isSucc = res.isSucc();
                    if (code == 0 && isSucc) {
                        // This EmptyEvent reaches onBack below, which reloads the list.
                        EventBus.getDefault().post(new EmptyEvent());
                    }
                }
            }

            @Override
            public void onError(String err) {
            }
        });
        relationshipRequest.request();
    }


    @Override
    public void onClick(View v) {

        if (v.getId() == R2.id.tv_add_person) {
            IntentUtil.startActivity(AddPersonActivity.class);
        } else {
            // Clicks on any view other than the add button go to the base class.
            super.onClick(v);
        }

    }


    /**
     * Runs on the main thread and reuses the existing request with its last user id and listener,
     * so the reply replaces the list. Before the first load there is no request and nothing
     * happens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(EmptyEvent event) {
        if (personRequest != null) {
            personRequest.request();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from delivering to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

}
