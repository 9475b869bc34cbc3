/*
 * loadData sends two independent requests. DiseaseControllerRequester drives the epidemic block
 * and the online consult button, and PneumoniaSwitchRequester drives the questionnaire notice.
 * Only the first request's result decides whether loading succeeds or fails. Each switch arrives
 * as a string, and a view is shown only for "1". A tap on the epidemic block opens the quick
 * consult with the department kept from the first response.
 */
package dranodor.ui.activity.disease;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import modulebase.ui.base.BaseActivity;
import modulebase.util.common.IntentUtil;
import modulebase.util.common.ToastUtil2;

import dranodor.R;
import dranodor.net.nurse.service.DiseaseControllerRequester;
import dranodor.net.nurse.service.PneumoniaSwitchRequester;
import dranodor.net.res.nurse.DiseaseControllerRes;
import dranodor.net.res.nurse.DiseaseQsSwitchRes;
import dranodor.ui.activity.consult.MDocConsultQuickActivity;
import dranodor.ui.activity.doc.MDocQueryActivity;

/**
 * 疫情防控: what the server switches on: the epidemic consult (its title, price and department,
 * opening the quick consult of that department), online consults (the doctor list) and the
 * pneumonia questionnaire's notice.
 */
public class DiseaseControllerActivity extends BaseActivity {

    /**
     * Null until the controller request succeeds; the epidemic tap reads deptId and deptName from
     * it.
     */
    private DiseaseControllerRes.DiseaseControllerObj disease;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disease_controller, true);
        setBarColor();
        setBarBack();
        setBarTvText(1, "疫情防控");
        findViewById(R.id.ll_epidemic).setOnClickListener(this);
        findViewById(R.id.tv_consult).setOnClickListener(this);
        loadData();
    }

    @Override
    protected void loadData() {
        DiseaseControllerRequester diseaseRequester = new DiseaseControllerRequester(this);
        // Both requesters take a PneumoniaSwitchRequester.ResultListener.
        diseaseRequester.setListener(new PneumoniaSwitchRequester.ResultListener() {
            @Override
            public void onSuccess(Object obj) {
                DiseaseControllerRes res = (DiseaseControllerRes) obj;
                // A nonzero code or a missing obj goes through onError, which toasts the message
                // and fails the load.
                if (res.code != 0 || res.obj == null) {
                    onError(res.msg);
                    return;
                }
                disease = res.obj;
                // For example, epidemicSwitch "1" shows the block, while "0", null or any other
                // value hides it.
                show(R.id.ll_epidemic, "1".equals(disease.epidemicSwitch));
                ((TextView) findViewById(R.id.tv_epidemic_title)).setText(disease.epidemicTitle);
                ((TextView) findViewById(R.id.tv_epidemic_desc)).setText(disease.epidemicPriceDesc);
                ((TextView) findViewById(R.id.tv_epidemic_price)).setText("￥" + disease.epidemicPrice + "  " + disease.deptName);
                // The online consult button follows the same "1"-only rule with its own switch.
                show(R.id.tv_consult, "1".equals(disease.consultSwitch));
                loadingSucceed();
            }

            @Override
            public void onError(String msg) {
                ToastUtil2.showToast(msg);
                loadingFailed();
            }
        });
        diseaseRequester.request();
        PneumoniaSwitchRequester switchRequester = new PneumoniaSwitchRequester(this);
        switchRequester.setListener(new PneumoniaSwitchRequester.ResultListener() {
            @Override
            public void onSuccess(Object obj) {
                DiseaseQsSwitchRes.SwitchObj pneumonia = ((DiseaseQsSwitchRes) obj).obj;
                // on is false when obj is missing, so the title is never read from a null obj. The
                // notice also hides on an empty title: switch "1" with title "" leaves it GONE.
                boolean on = pneumonia != null && "1".equals(pneumonia.pneumoniaSwitch);
                show(R.id.tv_pneumonia, on && !TextUtils.isEmpty(pneumonia.pneumoniaTitle));
                ((TextView) findViewById(R.id.tv_pneumonia)).setText(on ? pneumonia.pneumoniaTitle : "");
            }

            @Override
            public void onError(String msg) {
                // A failure here only toasts; the page's loading state rests on the other request
                // alone.
                ToastUtil2.showToast(msg);
            }
        });
        switchRequester.request();
    }

    /**
     * GONE rather than INVISIBLE, so hidden items leave no gap in the layout.
     */
    private void show(int id, boolean shown) {
        findViewById(id).setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onViewClick(int id) {
        if (id == R.id.ll_epidemic) {
            // Args in the order the quick consult reads them: consult type "4", the two codes "0"
            // and "", then the department code and the name it shows.
            IntentUtil.startActivity(MDocConsultQuickActivity.class, new String[]{"4", "0", "", disease.deptId, disease.deptName});
        } else if (id == R.id.tv_consult) {
            // Opens the doctor list with no args, so it starts with no department.
            IntentUtil.startActivity(MDocQueryActivity.class);
        }
    }
}
