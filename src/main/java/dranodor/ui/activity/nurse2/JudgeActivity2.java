/*
 * Collects a star rating, chosen tags and typed text for each service of one order and submits
 * them together as a single evaluation. onCreate turns the services passed in the intent into
 * request entries rated "5", builds the list, then fetches the tag set and attaches it to every
 * entry. On submit the chosen tags are merged into each entry's text and the request is sent. If
 * it fails, the merged text is rolled back. On success it posts RefreshListEvent222 and closes the
 * screen.
 */
package dranodor.ui.activity.nurse2;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.ArrayList;

import modulebase.utils.common.LogUtil;
import modulebase.util.common.ToastUtil2;

import dranodor.R2;
import dranodor.net.nurse.service2.AddJudgeRequest;
import dranodor.net.nurse.service2.JudgeTagsRequest;
import dranodor.net.req.nurse2.AddJudgeReq;
import dranodor.net.res.nurse.DiseaseRes;
import dranodor.net.res.nurse.PersonRes;
import dranodor.net.res.nurse2.GetNurseOrderListRes;
import dranodor.net.res.nurse2.JudgeTagsRes2;
import dranodor.ui.adapter.JudgeAdapter;
import dranodor.ui.base.PatientSelectActivity;
import dranodor.ui.event.RefreshListEvent222;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述:服务评价
 */

public class JudgeActivity2 extends PatientSelectActivity {

    private RecyclerView recyclerView;
    /**
     * Holds one entry per service, in the order of the intent's list. The adapter, the tag
     * callback and the submit handler all work on these same entry objects, and the list is sent
     * as the request's serviceList.
     */
    public ArrayList<AddJudgeReq.AddJudgeObj> serviceList = new ArrayList<>();
    /**
     * Order id read from the "arg0" argument and sent back unchanged with the evaluation.
     */
    private String orderDetailId;
    private JudgeAdapter adapter;
    private ArrayList<GetNurseOrderListRes.OrganizationServiceObj2> services;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R2.layout.activity_judge2);

        orderDetailId = getStringArg("arg0");
        // Unchecked cast of the "bean" extra. When the extra is absent, services stays null and
        // serviceList stays empty.
        services = (ArrayList<GetNurseOrderListRes.OrganizationServiceObj2>) getIntent().getSerializableExtra("bean");

        setBarColor();

        setBarBack();

        setBarBack();

        if (services != null) {
            for (GetNurseOrderListRes.OrganizationServiceObj2 service : services) {
                AddJudgeReq.AddJudgeObj obj = new AddJudgeReq.AddJudgeObj();
                obj.serviceId = service.serviceId;
                obj.serviceName = service.serviceName;
                // Every service starts rated "5" until it is changed.
                obj.star = "5";
                serviceList.add(obj);
            }
        }
        LogUtil.log("add 11 " , new Gson().toJson(serviceList));
        // Must run before the tag request below, because its success callback calls
        // notifyDataSetChanged on the adapter created in initViews.
        initViews();

        bindActivity(this);

        // Paired with unregister in onDestroy. onBack below is this class's subscriber method.
        EventBus.getDefault().register(this);

        final JudgeTagsRequest requester = new JudgeTagsRequest(JudgeActivity2.this);

        requester.setListener(new JudgeTagsRequest.JudgeTagsCallback() {
            @Override
            public void onSuccess(Object obj) {
                JudgeTagsRes2 info = (JudgeTagsRes2) obj;

                // A code of 0 is success. Any other code shows the server message and leaves the
                // entries without tags.
                if (info.getCode() == 0) {
                    JudgeTagsRes2.JudgeTagObj tagObj = info.obj;

                    LogUtil.log("JudgeTagObj " , new Gson().toJson(tagObj));

                    if (serviceList.size() > 0) {
                        for (int i = 0; i < serviceList.size(); i++) {
                            AddJudgeReq.AddJudgeObj judge = serviceList.get(i);
                            // Every entry gets the same tagObj reference. The star already
                            // chosen is kept and set again, so its tags are offered.
                            judge.tags = tagObj;
                            judge.setStar(judge.star);
                            serviceList.set(i, judge);
                        }
                    }

                    LogUtil.log("add " , new Gson().toJson(serviceList));

                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtil2.showToast(info.getMsg());
                }

            }

            @Override
            public void onError(String error) {
                ToastUtil2.showToast(error);

            }
        });

        requester.request();


    }

    private void initViews() {

        // Wires the back and submit buttons and builds the list. initViews is also where the
        // adapter used by the tag callback is created.
        findViewById(R2.id.iv_left).setOnClickListener(this);
        findViewById(R2.id.tv_next).setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R2.id.rc_tips);

        // Vertical scrolling is turned off for this list, so the layout manager never scrolls its
        // rows itself.
        LinearLayoutManager manager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        recyclerView.setLayoutManager(manager);
        // The adapter is built over serviceList, the same list that is sent on submit.
        adapter = new JudgeAdapter(serviceList, getResources(), this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R2.id.iv_left) {
            finish();
        } else if (id == R2.id.tv_next) {

            LogUtil.log("dd11" , new Gson().toJson(serviceList));

            // 将选中的标签拼接到评价内容中
            final String[] contents = new String[serviceList.size()];
            for (int i = 0 ; i < serviceList.size() ; i++) {
                AddJudgeReq.AddJudgeObj obj = serviceList.get(i);
                contents[i] = obj.content;
                if (obj.tagsChoosed != null) {
                    ArrayList<String> tags = obj.tagsChoosed;
                    String content = obj.content;
                    // Each tag is put in front, so the tags end up in reverse order before the
                    // typed text. Tags [a, b] with text "good" give "a,good", then "b,a,good".
                    // With empty text they give "a", then "b,a".
                    for (String s : tags) {
                        if (TextUtils.isEmpty(content)) {
                            content = s;
                        } else {
                            content = s + "," + content;
                        }
                    }

                    obj.content = content;
                    serviceList.set(i , obj);
                }
            }

            AddJudgeRequest addJudgeRequest = new AddJudgeRequest(this);

            AddJudgeReq addJudgeReq = addJudgeRequest.getRequest();

            // The request carries the signed-in user's id, the order id from onCreate and every
            // entry with its merged text.
            addJudgeReq.loginUserId = application.getUser().id;
            addJudgeReq.orderDetailId = orderDetailId;
            addJudgeReq.serviceList = serviceList;

            LogUtil.log("dd " , new Gson().toJson(serviceList));
            LogUtil.log("req " , new Gson().toJson(addJudgeReq));

            addJudgeRequest.setListener(new AddJudgeRequest.AddJudgeCallback() {
                @Override
                public void onSuccess(Object obj) {
                    JudgeActivity2.this.dismissLoading();
                    DiseaseRes res = (DiseaseRes) obj;
                    if (res.getCode() == 0) {
                        ToastUtil2.showToast("评价成功");
                        // Posting RefreshListEvent222 lets subscribers such as the order list
                        // reload before this screen closes.
                        EventBus.getDefault().post(new RefreshListEvent222());
                        finish();

                    } else {
                        // On a failed code the typed texts are restored, so the entries can be
                        // edited and submitted again.
                        restoreContents(contents);
                        ToastUtil2.showToast(res.getMsg());
                    }
                }

                @Override
                public void onError(String error) {
                    JudgeActivity2.this.dismissLoading();
                    restoreContents(contents);
                    ToastUtil2.showToast(error);
                }
            });

            addJudgeRequest.request();

            // The loading indicator is shown after request() is called, and both callbacks dismiss
            // it.
            showLoading();

        }
    }


    /**
     * Writes the saved texts back by index and stops at the shorter of the two lists.
     */
    private void restoreContents(String[] contents) {
        for (int i = 0 ; i < contents.length && i < serviceList.size() ; i++) {
            serviceList.get(i).content = contents[i];
        }
    }

    /**
     * Receives patient lists posted on EventBus on the main thread and does nothing with them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ArrayList<PersonRes.PersonDetails> updatePatientEvent) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //解除注册
        EventBus.getDefault().unregister(this);
    }

}
