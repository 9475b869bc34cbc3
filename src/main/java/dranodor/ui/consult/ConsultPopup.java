/*
 * Offers a doctor's consultation options in a popup (image and text, audio or video, and phone)
 * and, on confirm, opens the matching consult screen through the ActivityRouter. onCreate finds
 * the views and wires every card, the agreement label and the confirm button to onClick.
 * bindDocCard then fills prices and hints and shows only the services the doctor has opened.
 * showAgreement displays the popup and may start a ConsultPresenter request whose result reaches
 * onResponse and becomes the agreementInfo behind the agreement link. consultType, agreed,
 * docCardRes and agreementInfo are the shared state that onClick reads to decide whether
 * confirming may proceed.
 */
package dranodor.ui.consult;

import android.app.Activity;
import android.text.Spanned;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import modulebase.util.common.IntentUtil;
import modulebase.util.common.ToastUtil2;
import modulebase.ui.activity.ActivityRouter;
import modulebase.ui.activity.MBaseWebFlyActivity;
import modulebase.ui.bean.AgreementInfo;
import modulebase.ui.view.popup.BasePopup;
import dranodor.R2;
import dranodor.net.manager.help.ConsultPresenter;
import dranodor.net.res.card.DocCardRes;
import maccount.net.res.help.HelpDetailsRes;

import com.library.baseui.util.text.SpanUtil;
import com.retrofits.net.common.RequestContext;

/**
 * 咨询弹窗
 */

public class ConsultPopup extends BasePopup implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, RequestContext {

    /**
     * Its checked state is copied into agreed by onCheckedChanged, and agreed gates the confirm
     * button.
     */
    private  CheckBox hosAgreementCb;
    private  TextView conImagePriceTv,phoneImagePriceTv,confirmTv,conVideoPriceTv, hosAgreementTv, conVideoOptionTv, conImageOptionTv,phoneImageOptionTv;
    private  TextView conImageHint1Tv,conImageHint2Tv,conImageHint3Tv;
    private  TextView conVideoHint1Tv,conVideoHint2Tv,conVideoHint3Tv;
    private  View conVideoCard,conImageCard,phoneImageCard;
    /**
     * Built with this popup as its RequestContext, so its results arrive in onResponse.
     */
    private  ConsultPresenter presenter;

    private  AgreementInfo agreementInfo;
    private  boolean agreed;
    /**
     * Set by bindDocCard; onClick reads it to recheck which services are open and to pass the
     * doctor id and name on confirm.
     */
    private  DocCardRes docCardRes;
    private  ActivityRouter activityRouter;
    /**
     * Shown in the agreement label and in the confirm toast; it stays empty until bindDocCard runs
     * with a non-null card.
     */
    public String agreementTitle="";
    /**
     * -1 means no type is chosen; card clicks set 0 for image, 1 for video and 2 for phone, and
     * confirm uses the value to pick the activity.
     */
    private  int consultType=-1;

    public ConsultPopup(Activity context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        // The layout must be set before any findViewById below, because every lookup searches this
        // view.
        setPopupWindowView(R2.layout.popup_consult);
        presenter=new ConsultPresenter(this);

        conImagePriceTv=(TextView) findViewById(R2.id.consult_image_price_tv);
        phoneImagePriceTv=(TextView) findViewById(R2.id.phone_consult_image_price_tv);
        conImageHint1Tv=(TextView) findViewById(R2.id.consult_image_hint1_tv);
        conImageHint2Tv=(TextView) findViewById(R2.id.consult_image_hint2_tv);
        conImageHint3Tv=(TextView) findViewById(R2.id.consult_image_hint3_tv);
        phoneImageOptionTv=(TextView) findViewById(R2.id.phone_consult_image_option_tv);

        conVideoHint1Tv=(TextView) findViewById(R2.id.consult_video_hint1_tv);
        conVideoHint2Tv=(TextView) findViewById(R2.id.consult_video_hint2_tv);
        conVideoHint3Tv=(TextView) findViewById(R2.id.consult_video_hint3_tv);
        conImageOptionTv=(TextView) findViewById(R2.id.consult_image_option_tv);
        conVideoPriceTv = (TextView) findViewById(R2.id.consult_video_price_tv);
        conVideoOptionTv = (TextView) findViewById(R2.id.consult_video_option_tv);
        hosAgreementCb = (CheckBox) findViewById(R2.id.consult_hos_agreement_cb);
        hosAgreementTv=(TextView) findViewById(R2.id.consult_hos_agreement_tv);
        confirmTv=(TextView) findViewById(R2.id.consult_confirm_tv);

        conVideoCard=findViewById(R2.id.con_video_card);
        conVideoCard.setOnClickListener(this);
        conImageCard=findViewById(R2.id.con_image_card);
        phoneImageCard=findViewById(R2.id.phone_image_card);
        phoneImageCard.setOnClickListener(this);
        conImageCard.setOnClickListener(this);
        hosAgreementCb.setOnCheckedChangeListener(this);
        confirmTv.setOnClickListener(this);
        hosAgreementTv.setOnClickListener(this);

        // The listener is attached first, but unchecking a box that is already unchecked may not
        // fire it, so agreed is read back from the box on the next line to start false in either
        // case.
        hosAgreementCb.setChecked(false);
        agreed=hosAgreementCb.isChecked();
    }

    /**
     * 设置医生数据
     *
     */
    public void bindDocCard(ActivityRouter activityRouter, DocCardRes docCardRes,String title) {
        // The router is stored before the null check, so a null card still replaces any earlier
        // router.
        this.activityRouter=activityRouter;
        // With no card data the popup closes and keeps the earlier card and title.
        if(docCardRes==null){
            dismiss();
            return;
        }
        this.docCardRes=docCardRes;
        this.agreementTitle=title;
        // Each card is shown only when the doctor has opened that service; onClick checks the same
        // flags again before accepting a selection.
        conImageCard.setVisibility(docCardRes.isOpenConImage()?View.VISIBLE:View.GONE);
        conVideoCard.setVisibility(docCardRes.isOpenConVideo() ? View.VISIBLE : View.GONE);
        phoneImageCard.setVisibility(docCardRes.isOpenConPhone() ? View.VISIBLE : View.GONE);

        int totalCount = docCardRes.getConImgeCount();// 医生 限制的数
        String conImagePrice=docCardRes.getConImagePrice();
        if (totalCount > 0) {
            conImagePriceTv.setText(conImagePrice);
        }else{
            conImagePriceTv.setText(conImagePrice);
        }
        phoneImagePriceTv.setText(docCardRes.getConPhonePrice());
        // Each color pairs with the text segment at the same index, so five colors cover five
        // segments, including the empty fourth one.
        Spanned conImageHint1Spanned= SpanUtil.getColorSpanned(new String[]{"#333333","#37A7FF","#333333","#37A7FF","#333333"},new String[]{"1.咨询","最长48小时","，逾期自动结束。","","请尽量将您的问题一次性提出。"});
        conImageHint1Tv.setText(conImageHint1Spanned);
        conImageHint2Tv.setText("2.若医生24小时未回复，将为您自动退款。");
        // Only two hints are used for image consults, so the third view is hidden; the video card
        // below does the same.
        conImageHint3Tv.setVisibility(View.GONE);

        String conVideoPrice =docCardRes.getConVideoPrice();
        conVideoPriceTv.setText(conVideoPrice);
        Spanned conVideoHint1Spanned=SpanUtil.getColorSpanned("#37A7FF","1.医生会为您安排音/视频咨询时间，如需取消请提前联系客服申请退款。",16, 32);
        conVideoHint1Tv.setText(conVideoHint1Spanned);
        conVideoHint2Tv.setText("2.免费赠送5条图文咨询，您可用于补充资料等，请谨慎使用。");
        conVideoHint3Tv.setVisibility(View.GONE);

        // The title is wrapped in book-title brackets and colored separately from the fixed
        // prefix.
        Spanned spanned=SpanUtil.getColorSpanned(new String[]{"#333333","#37A7FF"},new String[]{"我已阅读并同意","《"+title+"》"});
        hosAgreementTv.setText(spanned);
    }




    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        agreed=isChecked;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id=v.getId();
        // Each card branch marks only its own option as selected and clears the other two, so
        // exactly one type is highlighted. For example, tapping the video card after the image
        // card changes consultType from 0 to 1 and deselects the image option.
        if(id==R2.id.con_image_card) {
            if(!docCardRes.isOpenConImage()){
                ToastUtil2.showToast("医生没有开通图文咨询");
                return;
            }
            consultType=0;
            conImageOptionTv.setSelected(true);
            conVideoOptionTv.setSelected(false);
            phoneImageOptionTv.setSelected(false);
            confirmTv.setBackgroundColor(0xFF0893FF);
            return;
        }
        if (id==R2.id.phone_image_card) {
            if (!docCardRes.isOpenConPhone()) {
                ToastUtil2.showToast("医生没有开通电话咨询");
                return;
            }
            consultType = 2;
            conImageOptionTv.setSelected(false);
            conVideoOptionTv.setSelected(false);
            phoneImageOptionTv.setSelected(true);
            confirmTv.setBackgroundColor(0xFF0893FF);
            return;
        }
        if(id==R2.id.con_video_card) {
            if(!docCardRes.isOpenConVideo()){
                ToastUtil2.showToast("医生没有开通音/视频咨询");
                return;
            }
            consultType=1;
            conImageOptionTv.setSelected(false);
            phoneImageOptionTv.setSelected(false);
            conVideoOptionTv.setSelected(true);
            confirmTv.setBackgroundColor(0xFF0893FF);
            return;
        }

        if(id==R2.id.consult_hos_agreement_tv) {//协议
            // agreementInfo stays null until onResponse runs, which only happens after
            // showAgreement with hos set to true.
            if(agreementInfo==null){
                ToastUtil2.showToast("协议异常");
                return;
            }
            IntentUtil.startActivity(MBaseWebFlyActivity.class, agreementInfo);
            return;
        }
        // Agreement is checked before type, so with neither set the user sees the agreement toast
        // first.
        if(id==R2.id.consult_confirm_tv) {
            if(!agreed){
                ToastUtil2.showToast("请您先同意《"+agreementTitle+"》");
                return;
            }
            if(consultType==-1){
                ToastUtil2.showToast("请选择咨询类型");
                return;
            }
            // The popup closes before the next activity starts.
            dismiss();
            if(consultType==0){
                // The image route takes three strings with a leading "1", while the video and
                // phone routes take only the id and name, so the array layout must match what each
                // receiving activity expects.
                IntentUtil.startActivity(activityRouter.getActivityClass("MDocConsultQuickActivity"), new String[]{"1",docCardRes.getDocId(),docCardRes.getDocName()});
            }else if(consultType==1){
                IntentUtil.startActivity(activityRouter.getActivityClass("MDocConsultVideoQuickActivity"), new String[]{docCardRes.getDocId(),docCardRes.getDocName()});
            }else if(consultType==2){
                IntentUtil.startActivity(activityRouter.getActivityClass("MDocConsultPhoneQuickActivity"), new String[]{docCardRes.getDocId(),docCardRes.getDocName()});
            }
        }
    }

    /**
     * The popup is shown at the given level either way, but the agreement is requested only when
     * hos is true.
     */
    public void showAgreement(int level,boolean hos) {
        super.showLocation(level);
        if(hos){
            // The help title must be set before request so the presenter asks for the consult
            // service agreement.
            presenter.setHelpTitle("咨询服务协议");
            presenter.request();
        }
    }

    @Override
    public void onResponse(int what, Object info, String msg, String other) {
        // The what, msg and other arguments are ignored; info is cast straight to HelpDetailsRes.
        HelpDetailsRes helpDetailsRes=(HelpDetailsRes)info;
        // agreementInfo is created only after the null check, so a null response leaves it null
        // and the agreement link shows the error toast.
        if(helpDetailsRes==null) {
            agreementInfo=null;
            return;
        }
        agreementInfo=new AgreementInfo();
        // A newsType of "URL" builds a link agreement (type 1) from sourceUrl; any other value
        // builds an inline-text agreement (type 2) from content.
        if("URL".equals(helpDetailsRes.newsType)){
            agreementInfo.url=helpDetailsRes.sourceUrl;
            agreementInfo.title=helpDetailsRes.title;
            agreementInfo .type=1;
        }else {
            agreementInfo.content=helpDetailsRes.content;
            agreementInfo.type=2;
            agreementInfo.title=helpDetailsRes.title;
        }
    }
}
