/*
 * Builds two pager tabs, one per grant direction, from MineAuthorizedPage and
 * OthersAuthorizedPage, plus a hidden grant form that onOptionClick toggles. The form's data types
 * load the first time it opens. A search fills personsGroup with users found by GrantUserQuery, or
 * with doctors or nurses found by GrantDocQuery, each as a radio button tagged with its id. grant
 * sends a GrantSubmit of the checked person and type with the login user as grantor. On code 0 it
 * closes the form and posts a MyRefreshBean on EventBus.
 */
package com.elvitec.pat.mhealthcare.ui.activity.authorize;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

import com.elvitec.pat.mhealthcare.R;
import com.elvitec.pat.mhealthcare.net.api.DeviceBindDetail;
import com.elvitec.pat.mhealthcare.net.api.deviceauth.GrantDocQuery;
import com.elvitec.pat.mhealthcare.net.api.deviceauth.GrantSubmit;
import com.elvitec.pat.mhealthcare.net.api.deviceauth.GrantUserQuery;
import com.elvitec.pat.mhealthcare.net.req.authorize.SubmitApplicationReq;
import com.elvitec.pat.mhealthcare.net.res.MyDeviceRes;
import com.elvitec.pat.mhealthcare.net.res.authorize.SearchDocRes;
import com.elvitec.pat.mhealthcare.ui.bean.MyRefreshBean;
import com.elvitec.pat.mhealthcare.ui.home.authorize.MineAuthorizedPage;
import com.elvitec.pat.mhealthcare.ui.home.authorize.OthersAuthorizedPage;
import com.google.android.material.tabs.TabLayout;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import modulebase.net.res.authorize.SearchPersonRes;
import modulebase.ui.adapter.MainPagerAdapter;
import modulebase.ui.base.BaseActivity;
import modulebase.ui.page.BaseDialog;
import modulebase.util.common.ToastUtil2;

/**
 * Shared data: the grants by which others see the login user's data, and those by which the user
 * sees others' data, one tab each. The bar's 授权 opens the form that shares one type of the
 * user's data with a user, a doctor or a nurse found by name.
 */
public class AuthorizeDataQueryActivity extends BaseActivity {

    private View grantForm;
    private RadioGroup personsGroup, typesGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authorize_data_query);
        setBarColor();
        setBarBack();
        setBarTvText(1, getString(R.string.drugs_authorize_title));
        setBarTvText(2, getString(R.string.health_grant));
        MineAuthorizedPage minePage = new MineAuthorizedPage(this);
        minePage.setActivity(this);
        OthersAuthorizedPage othersPage = new OthersAuthorizedPage(this);
        othersPage.setActivity(this);
        ArrayList<BaseDialog> pages = new ArrayList<>();
        pages.add(minePage);
        pages.add(othersPage);
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        // The page order sets the tab order: index 0 is the mine page and 1 the others page, which
        // matches the titles set below.
        viewPager.setAdapter(new MainPagerAdapter(pages));
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        tabLayout.setupWithViewPager(viewPager);
        // Must follow setupWithViewPager, which creates the tabs from the adapter; before it there
        // are no tabs to title.
        tabLayout.getTabAt(0).setText(R.string.drugs_authorize_mine);
        tabLayout.getTabAt(1).setText(R.string.drugs_authorize_others);

        grantForm = findViewById(R.id.sv_grant);
        personsGroup = (RadioGroup) findViewById(R.id.rg_persons);
        typesGroup = (RadioGroup) findViewById(R.id.rg_types);
        // Clicks on these two views reach onViewClick by view id.
        findViewById(R.id.tv_search).setOnClickListener(this);
        findViewById(R.id.tv_grant).setOnClickListener(this);
    }

    /** Opens or closes the grant form; the data types are loaded when it first opens. */
    @Override
    protected void onOptionClick() {
        // Toggles visibility on each tap; the load below runs only while typesGroup is still
        // empty.
        grantForm.setVisibility(grantForm.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        // Once types were added, later taps only toggle. If a load failed or returned no types,
        // the next tap tries again.
        if (typesGroup.getChildCount() > 0) {
            return;
        }
        DeviceBindDetail request = new DeviceBindDetail(this);
        request.switchToSpecificationList();
        request.setListener(new DeviceBindDetail.ResultListener() {
            @Override
            public void onSuccess(Object response) {
                MyDeviceRes res = (MyDeviceRes) response;
                if (res.getCode() != 0) {
                    ToastUtil2.showToast(res.getMsg());
                    return;
                }
                for (MyDeviceRes.MyDeviceDetails3 type : res.list) {
                    // The tag is the device type's id, which grant later sends as deviceTypeId.
                    addChoice(typesGroup, type.specificationName, type.id);
                }
            }

            @Override
            public void onError(String errStr) {
                ToastUtil2.showToast(errStr);
            }
        });
        request.request();
    }

    @Override
    protected void onViewClick(int viewId) {
        if (viewId == R.id.tv_search) {
            // The keyword is trimmed; an empty keyword is still sent.
            search(((EditText) findViewById(R.id.et_keyword)).getText().toString().trim());
        } else if (viewId == R.id.tv_grant) {
            grant();
        }
    }

    /** Finds the users, doctors or nurses (as the form's choice says) that keyword names. */
    private void search(String keyword) {
        // Old results are removed first, so a failed or empty search leaves no choices and no
        // stale checked person.
        personsGroup.removeAllViews();
        // The checked choice picks the service: rb_grant_user for users, rb_grant_nurse for
        // nurses, and anything else, including nothing checked (-1), for doctors.
        int to = ((RadioGroup) findViewById(R.id.rg_grant_to)).getCheckedRadioButtonId();
        if (to == R.id.rb_grant_user) {
            GrantUserQuery query = new GrantUserQuery(this);
            query.getRequest().setLoginUserId(application.getUser().id);
            query.getRequest().keyword = keyword;
            query.setListener(new GrantUserQuery.ResultListener() {
                @Override
                public void onSuccess(Object response) {
                    SearchPersonRes res = (SearchPersonRes) response;
                    // An answer with code 0 and no one found toasts health_grant_none rather than
                    // adding nothing silently.
                    if (res.getCode() != 0 || res.list.isEmpty()) {
                        ToastUtil2.showToast(res.getCode() != 0 ? res.getMsg() : getString(R.string.health_grant_none));
                        return;
                    }
                    for (SearchPersonRes.SearchPersonObj person : res.list) {
                        // Users show their name and mobile; the tag carries the user's id.
                        addChoice(personsGroup, person.patName + " " + person.patMobile, person.id);
                    }
                }

                @Override
                public void onError(String errStr) {
                    ToastUtil2.showToast(errStr);
                }
            });
            query.request();
            return;
        }
        GrantDocQuery query = new GrantDocQuery(this);
        // Nurses are found by the same doctor query switched to the nurse service, so results
        // share SearchDocRes.
        if (to == R.id.rb_grant_nurse) {
            query.switchToNurseQuery();
        }
        query.getRequest().setLoginUserId(application.getUser().id);
        query.getRequest().keyword = keyword;
        query.setListener(new GrantDocQuery.ResultListener() {
            @Override
            public void onSuccess(Object response) {
                SearchDocRes res = (SearchDocRes) response;
                if (res.code != 0 || res.list.isEmpty()) {
                    ToastUtil2.showToast(res.code != 0 ? res.msg : getString(R.string.health_grant_none));
                    return;
                }
                for (SearchDocRes.SearchDocObj doc : res.list) {
                    // Doctors and nurses show their name, title, department and hospital; the tag
                    // carries their id.
                    addChoice(personsGroup, doc.docName + " " + doc.docTitle + " " + doc.deptName + " " + doc.hosName, doc.id);
                }
            }

            @Override
            public void onError(String errStr) {
                ToastUtil2.showToast(errStr);
            }
        });
        query.request();
    }

    /**
     * Tags the button with id so that checkedId can read it back. A RadioGroup gives a child
     * without an id a generated one, which makes it checkable.
     */
    private void addChoice(RadioGroup group, String text, String id) {
        RadioButton choice = new RadioButton(this);
        choice.setText(text);
        choice.setTag(id);
        group.addView(choice);
    }

    /** The id the checked choice of group stands for, or null. */
    private String checkedId(RadioGroup group) {
        // With nothing checked the id is -1, so findViewById finds no view and the result is null.
        View checked = group.findViewById(group.getCheckedRadioButtonId());
        return checked == null ? null : (String) checked.getTag();
    }

    /** Lets the chosen person see the chosen type of the login user's data. */
    private void grant() {
        GrantSubmit submit = new GrantSubmit(this);
        SubmitApplicationReq req = submit.getRequest();
        req.loginUserId = application.getUser().id;
        // The login user is the grantor; the checked person becomes applyUserId, the one allowed
        // to see the data.
        req.grantUserId = application.getUser().id;
        // Either choice may be null when nothing is checked; it is sent as it is.
        req.applyUserId = checkedId(personsGroup);
        req.deviceTypeId = checkedId(typesGroup);
        submit.setListener(new GrantSubmit.ResultListener() {
            @Override
            public void onSuccess(Object response) {
                dismissLoading();
                SearchPersonRes res = (SearchPersonRes) response;
                ToastUtil2.showToast(res.getMsg());
                if (res.getCode() == 0) {
                    grantForm.setVisibility(View.GONE);
                    // Posted on EventBus for subscribers to reload; BloodSugarActivity is one of
                    // them.
                    EventBus.getDefault().post(new MyRefreshBean());
                }
            }

            @Override
            public void onError(String errStr) {
                dismissLoading();
                ToastUtil2.showToast(errStr);
            }
        });
        // The loading state is shown before the request and dismissed in either callback.
        showLoading();
        submit.request();
    }
}
