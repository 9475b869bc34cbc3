/*
 * onCreate wires the consult button, points a DocCardRequest at the doctor id and sends it through
 * loadData. In onResponse, what 300 with an object is the card: it fills name, title, department
 * with hospital, and skill, and is kept in docCard. A tap on the consult button does nothing until
 * docCard is set. After that, the tap picks one of three popups by docType and the medication
 * flag, passing each the application, the card and the agreement name.
 */
package dranodor.ui.activity.card;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import modulebase.ui.base.BaseActivity;

import dranodor.R;
import dranodor.net.nurse.doc.DocCardRequest;
import dranodor.net.res.card.DocCardRes;
import dranodor.ui.consult.ConsultPopup;
import dranodor.ui.consult.ConsultPopup2;
import dranodor.ui.consult.ConsultTypePopup;

/**
 * A doctor's card, started with the doctor's id ("arg0"): who the doctor is, and 在线咨询, which
 * offers the consult types the doctor has opened, with the consult service agreement: a nurse's
 * through ConsultTypePopup, a doctor's who offers medication consults through ConsultPopup2, any
 * other doctor's through ConsultPopup.
 */
public class MDocCardActivityNew extends BaseActivity {

    /**
     * Passed to whichever popup opens as the name of the agreement it shows.
     */
    private static final String AGREEMENT = "咨询服务协议";
    private DocCardRequest cardRequest;
    /**
     * Null until a card arrives; onViewClick checks it, so a tap before loading opens nothing.
     */
    private DocCardRes docCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdoc_activity_card, true);
        setBarColor();
        setBarBack();
        setBarTvText(1, "医生主页");
        findViewById(R.id.tv_consult).setOnClickListener(this);
        cardRequest = new DocCardRequest(this);
        cardRequest.setDocId(getStringArg("arg0"));
        loadData();
    }

    @Override
    protected void loadData() {
        cardRequest.request();
    }

    @Override
    public void onResponse(int what, Object obj, String msg, String other) {
        // Any other what, or a null object, marks loading failed, and docCard keeps whatever it
        // held before.
        if (what == 300 && obj != null) {
            docCard = (DocCardRes) obj;
            ((TextView) findViewById(R.id.tv_name)).setText(docCard.getDocName());
            ((TextView) findViewById(R.id.tv_title)).setText(docCard.docTitle);
            ((TextView) findViewById(R.id.tv_hos)).setText(docCard.deptName + "  " + docCard.hosName);
            ((TextView) findViewById(R.id.tv_skill)).setText("擅长：" + docCard.docSkill);
            loadingSucceed();
        } else {
            loadingFailed();
        }
        // The base class still sees every response after this screen's own handling.
        super.onResponse(what, obj, msg, other);
    }

    @Override
    protected void onViewClick(int id) {
        if (id != R.id.tv_consult || docCard == null) {
            return;
        }
        // The nurse check runs first, so a nurse whose card also has the medication flag still
        // gets ConsultTypePopup.
        if ("NURSE".equals(docCard.docType)) {
            ConsultTypePopup popup = new ConsultTypePopup(this);
            popup.show(application, docCard, AGREEMENT);
            popup.showProtocol(Gravity.BOTTOM, true);
        } else if (docCard.isOpenConPhar()) {
            ConsultPopup2 popup = new ConsultPopup2(this);
            popup.show(application, docCard, AGREEMENT);
            popup.showAtLocation(Gravity.BOTTOM, true);
        } else {
            ConsultPopup popup = new ConsultPopup(this);
            popup.bindDocCard(application, docCard, AGREEMENT);
            popup.showAgreement(Gravity.BOTTOM, true);
        }
    }
}
