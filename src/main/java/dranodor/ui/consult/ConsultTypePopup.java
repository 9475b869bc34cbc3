/*
 * Lets the user pick one of three consultation types offered on a DocCardRes (image-text,
 * audio/video, phone), agree to a service agreement, and then open the matching consultation
 * activity. show fills in prices and hint texts, and only the cards whose type the card marks as
 * open stay visible. showProtocol places the popup and can ask ConsultPresenter for the agreement;
 * the reply arrives in onResponse and is kept in agreementInfo for the agreement link. A card
 * click sets selectedType and highlights that card, while the refresh methods restore the other
 * two. Confirm checks the checkbox and selectedType, dismisses, and launches an activity resolved
 * through the ActivityRouter; show must have run with a non-null card before any card or confirm
 * click, since those read docCard.
 */
package dranodor.ui.consult;

import android.app.Activity;
import android.text.Spanned;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import modulebase.util.common.IntentUtil;
import modulebase.util.common.ToastUtil2;
import modulebase.ui.activity.ActivityRouter;
import modulebase.ui.bean.AgreementInfo;
import modulebase.ui.view.popup.BasePopup;
import modulebase.ui.activity.MBaseWebFlyActivity;

import com.library.baseui.util.text.SpanUtil;
import com.retrofits.net.common.RequestContext;

import dranodor.R;
import dranodor.net.manager.help.ConsultPresenter;
import dranodor.net.res.card.DocCardRes;
import maccount.net.res.help.HelpDetailsRes;

/**
 * 咨询类型选择器
 */
public class ConsultTypePopup extends BasePopup implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, RequestContext {
    private CheckBox agreementCb;
    private TextView confirmTv, consultPriceTv, consultHint1Tv, consultHint2Tv, consultHint3Tv, videoHint1Tv,
            videoHint2Tv, videoHint3Tv, videoPriceTv, agreementTv, phonePriceTv;
    private View videoCard, imageCard, pharCard, phoneCard;
    /**
     * Resolves consultation activity classes by name on confirm; show assigns it on every call,
     * even when the card is null.
     */
    private ActivityRouter host;
    /**
     * Assigned only by show with a non-null card; every card and confirm branch of onClick reads
     * it directly.
     */
    private DocCardRes docCard;
    public String agreementTitle = "";//协议标题
    /**
     * Mirrors the checkbox and is read only by confirm; it starts true because onCreate checks the
     * box.
     */
    private boolean agreed;
    private ConsultPresenter consultPresenter;
    /**
     * Stays null until onResponse has run once, and is kept across later show calls.
     */
    private AgreementInfo agreementInfo;
    /**
     * -1 means nothing chosen, 0 image-text, 1 audio/video, 2 phone; show resets it to -1 and only
     * card clicks set the other values.
     */
    private int selectedType = -1;
    /**
     * Detail sections: each card click makes its own section visible and hides the other two.
     */
    private View picLayout, phoneLayout, videoLayout;
    private ImageView consultIv, phoneIv, videoIv;
    private TextView consultNameTv, videoNameTv, phoneNameTv, phoneHint1Tv, phoneHint2Tv, phoneHint3Tv;

    public ConsultTypePopup(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate() {
        setPopupWindowView(R.layout.popup_consult_new);
        // The presenter receives this popup as its RequestContext, which is how its replies reach
        // onResponse below.
        consultPresenter = new ConsultPresenter(this);

        consultPriceTv = (TextView) findViewById(R.id.consult_image_price_tv);//图文咨询
        phonePriceTv = (TextView) findViewById(R.id.phone_consult_image_price_tv);//电话咨询
        consultHint1Tv = (TextView) findViewById(R.id.consult_image_hint1_tv);
        consultHint2Tv = (TextView) findViewById(R.id.consult_image_hint2_tv);
        consultHint3Tv = (TextView) findViewById(R.id.consult_image_hint3_tv);

        phoneHint1Tv = (TextView) findViewById(R.id.phone_consult_image_hint1_tv);//电话咨询
        phoneHint2Tv = (TextView) findViewById(R.id.phone_consult_image_hint2_tv);
        phoneHint3Tv = (TextView) findViewById(R.id.phone_consult_image_hint3_tv);

        videoHint1Tv = (TextView) findViewById(R.id.consult_video_hint1_tv);//音视频咨询
        videoHint2Tv = (TextView) findViewById(R.id.consult_video_hint2_tv);
        videoHint3Tv = (TextView) findViewById(R.id.consult_video_hint3_tv);
        videoPriceTv = (TextView) findViewById(R.id.consult_video_price_tv);
        agreementCb = (CheckBox) findViewById(R.id.consult_hos_agreement_cb);
        agreementTv = (TextView) findViewById(R.id.consult_hos_agreement_tv);
        confirmTv = (TextView) findViewById(R.id.consult_confirm_tv);

        videoCard = findViewById(R.id.con_video_card);
        videoCard.setOnClickListener(this);
        imageCard = findViewById(R.id.con_image_card);
        phoneCard = findViewById(R.id.phone_image_card);
        phoneCard.setOnClickListener(this);
        imageCard.setOnClickListener(this);
        agreementCb.setOnCheckedChangeListener(this);
        confirmTv.setOnClickListener(this);
        agreementTv.setOnClickListener(this);
        // The listener is already registered, so a state change also updates agreed through
        // onCheckedChanged; the next line reads the box back so agreed is true either way.
        agreementCb.setChecked(true);
        agreed = agreementCb.isChecked();
        picLayout = findViewById(R.id.rl_pic);
        phoneLayout = findViewById(R.id.rl_phone);
        videoLayout = findViewById(R.id.rl_video);
        consultIv = (ImageView) findViewById(R.id.consult_iv);
        phoneIv = (ImageView) findViewById(R.id.consult_phone_iv);
        videoIv = (ImageView) findViewById(R.id.consult_vidoe_iv);
        consultNameTv = (TextView) findViewById(R.id.consult_name_tv);
        videoNameTv = (TextView) findViewById(R.id.consult_video_name_tv);
        phoneNameTv = (TextView) findViewById(R.id.phone_consult_name_tv);
        pharCard = findViewById(R.id.con_phar_card);
        pharCard.setVisibility(View.GONE);//隐藏配药咨询
    }

    public void show(ActivityRouter host, DocCardRes docCard, String agreementTitle) {
        this.host = host;
        // A null card closes the popup and leaves docCard and selectedType as an earlier call left
        // them.
        if (docCard == null) {
            dismiss();
            return;
        }
        this.docCard = docCard;
        // Clears any choice from an earlier showing so confirm asks for a new pick.
        selectedType = -1;
        this.agreementTitle = agreementTitle;
        // The three refresh calls give each card its unselected look and hide the cards whose type
        // is not open.
        refreshImageCard(docCard);
        refreshVideoCard(docCard);
        refreshPhoneCard(docCard);
        int countNum = docCard.getConImgeCount();//图文咨询次数
        String price = docCard.getConImagePrice();//图文咨询金额
        if (countNum > 0) {
            consultPriceTv.setText(price);
        } else {
            consultPriceTv.setText(price);
        }
        String price2 = docCard.getConPhonePrice();//电话咨询金额
        phonePriceTv.setText(price2);
        // Kept the same length as colors: one color per text piece, with the empty fourth piece
        // still taking a slot.
        String[] texts = new String[]{"1.咨询", "最长48小时", "，逾期自动结束。", "", "请尽量将您的问题一次性提出。"};
        String[] colors = new String[]{"#6B6C6C", "#1A9B89", "#6B6C6C", "#1A9B89", "#6B6C6C"};
        Spanned text = SpanUtil.getColorSpanned(colors, texts);
        consultHint1Tv.setText(text);
        consultHint2Tv.setText("2.若护士24小时未回复，将为您自动退款。");
        consultHint3Tv.setVisibility(View.GONE);
        price = docCard.getConVideoPrice();//音视频咨询金额
        videoPriceTv.setText(price);

        text = SpanUtil.getColorSpanned("#1A9B89", "1.护士会为您安排音/视频咨询时间，如需取消请提前联系客服申请退款。", 18, 32);
        videoHint1Tv.setText(text);
        videoHint2Tv.setText("2.免费附带图文咨询，您可用于补充资料等，请谨慎使用。");
        videoHint3Tv.setVisibility(View.GONE);

        text = SpanUtil.getColorSpanned("#1A9B89", "1.护士会为您安排电话咨询时间，如需取消请提前联系客服申请退款。", 16, 32);
        phoneHint1Tv.setText(text);
        phoneHint2Tv.setText("2.免费附带图文咨询，您可用于补充资料等，请谨慎使用。");
        phoneHint3Tv.setVisibility(View.GONE);

        // The same agreementTitle appears here in 《》 and in the confirm toast, so both always show
        // the title passed to show.
        text = SpanUtil.getColorSpanned(new String[]{"#333333", "#1A9B89"},
                new String[]{"我已阅读并同意", "《" + agreementTitle + "》"});
        agreementTv.setText(text);
    }

    /**
     * Shows the phone card only when isOpenConPhone is true and restores its unselected colors and
     * icon; onClick calls it to clear this card's highlight when another card is picked.
     */
    private void refreshPhoneCard(DocCardRes docCard) {
        boolean isOpen = docCard.isOpenConPhone();
        phoneCard.setVisibility(isOpen ? View.VISIBLE : View.GONE);
        if (isOpen) {
            phoneCard.setBackgroundResource(R.drawable.shape_coner_5_gray_f6);
            phoneNameTv.setTextColor(ContextCompat.getColor(activity, R.color.black33));
            phonePriceTv.setTextColor(ContextCompat.getColor(activity, R.color.colorRed_f6));
            phoneIv.setImageResource(R.mipmap.popup_card_phone_green);
        } else {
            phoneCard.setBackgroundResource(R.drawable.shape_coner_5_gray_f6);
            phoneIv.setImageResource(R.mipmap.popup_card_phone_unable);
            phoneNameTv.setTextColor(ContextCompat.getColor(activity, R.color.blackc2));
            phonePriceTv.setTextColor(ContextCompat.getColor(activity, R.color.blackc2));
        }
    }

    /**
     * Same pattern as refreshPhoneCard for the audio/video card, keyed on isOpenConVideo.
     */
    private void refreshVideoCard(DocCardRes docCard) {
        boolean isOpen = docCard.isOpenConVideo();
        videoCard.setVisibility(isOpen ? View.VISIBLE : View.GONE);

        if (isOpen) {
            videoCard.setBackgroundResource(R.drawable.shape_coner_5_gray_f6);
            videoNameTv.setTextColor(ContextCompat.getColor(activity, R.color.black33));
            videoPriceTv.setTextColor(ContextCompat.getColor(activity, R.color.colorRed_f6));
            videoIv.setImageResource(R.mipmap.popup_card_video_green);
        } else {
            videoCard.setBackgroundResource(R.drawable.shape_coner_5_gray_f6);
            videoIv.setImageResource(R.mipmap.popup_card_video_unable);
            videoNameTv.setTextColor(ContextCompat.getColor(activity, R.color.blackc2));
            videoPriceTv.setTextColor(ContextCompat.getColor(activity, R.color.blackc2));
        }
    }

    /**
     * Same pattern for the image-text card, keyed on isOpenConImage.
     */
    private void refreshImageCard(DocCardRes docCard) {
        boolean isOpen = docCard.isOpenConImage();
        imageCard.setVisibility(isOpen ? View.VISIBLE : View.GONE);

        if (isOpen) {
            imageCard.setBackgroundResource(R.drawable.shape_coner_5_gray_f6);
            consultNameTv.setTextColor(ContextCompat.getColor(activity, R.color.black33));
            consultPriceTv.setTextColor(ContextCompat.getColor(activity, R.color.colorRed_f6));
            consultIv.setImageResource(R.mipmap.popup_card_consult_green);
        } else {
            imageCard.setBackgroundResource(R.drawable.shape_coner_5_gray_f6);
            consultIv.setImageResource(R.mipmap.popup_card_consult_unable);
            consultNameTv.setTextColor(ContextCompat.getColor(activity, R.color.blackc2));
            consultPriceTv.setTextColor(ContextCompat.getColor(activity, R.color.blackc2));
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Keeps agreed in step with the checkbox; confirm checks it before anything else.
        agreed = isChecked;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int resId = v.getId();
        // Each card branch turns away a closed type with a toast, records selectedType, shows its
        // own detail section, paints itself green with white text and icon, and refreshes the
        // other two cards so only one looks selected.
        if (resId == R.id.con_image_card) {
            if (!docCard.isOpenConImage()) {
                ToastUtil2.showToast("护士没有开通图文咨询");
                return;
            }
            selectedType = 0;
            picLayout.setVisibility(View.VISIBLE);
            phoneLayout.setVisibility(View.GONE);
            videoLayout.setVisibility(View.GONE);
            imageCard.setBackgroundResource(R.drawable.shape_coner_5_green1a);
            consultNameTv.setTextColor(ContextCompat.getColor(activity, R.color.white));
            consultPriceTv.setTextColor(ContextCompat.getColor(activity, R.color.white));
            consultIv.setImageResource(R.mipmap.popup_card_consult_white);
            // Undoes any highlight left on the other two cards by an earlier pick.
            refreshVideoCard(docCard);
            refreshPhoneCard(docCard);

            confirmTv.setBackgroundColor(0xFF1A9B89);
        } else if (resId == R.id.phone_image_card) {
            if (!docCard.isOpenConPhone()) {
                ToastUtil2.showToast("护士没有开通电话咨询");
                return;
            }
            picLayout.setVisibility(View.GONE);
            phoneLayout.setVisibility(View.VISIBLE);
            videoLayout.setVisibility(View.GONE);
            // Phone is 2 and video is 1, matching the launch branches under confirm.
            selectedType = 2;
            confirmTv.setBackgroundColor(0xFF1A9B89);
            phoneCard.setBackgroundResource(R.drawable.shape_coner_5_green1a);
            phoneNameTv.setTextColor(ContextCompat.getColor(activity, R.color.white));
            phonePriceTv.setTextColor(ContextCompat.getColor(activity, R.color.white));
            phoneIv.setImageResource(R.mipmap.popup_card_phone_white);
            refreshImageCard(docCard);
            refreshVideoCard(docCard);
        } else if (resId == R.id.con_video_card) {
            if (!docCard.isOpenConVideo()) {
                ToastUtil2.showToast("护士没有开通音/视频咨询");
                return;
            }
            picLayout.setVisibility(View.GONE);
            phoneLayout.setVisibility(View.GONE);
            videoLayout.setVisibility(View.VISIBLE);
            selectedType = 1;
            confirmTv.setBackgroundColor(0xFF1A9B89);
            videoCard.setBackgroundResource(R.drawable.shape_coner_5_green1a);
            videoNameTv.setTextColor(ContextCompat.getColor(activity, R.color.white));
            videoPriceTv.setTextColor(ContextCompat.getColor(activity, R.color.white));
            videoIv.setImageResource(R.mipmap.popup_card_video_white);
            refreshImageCard(docCard);
            refreshPhoneCard(docCard);
        } else if (resId == R.id.consult_hos_agreement_tv) {
            // agreementInfo stays null until onResponse runs, which only happens if
            // showProtocol asked for the agreement.
            if (agreementInfo == null) {
                ToastUtil2.showToast("协议异常");
                return;
            }
            IntentUtil.startActivity(MBaseWebFlyActivity.class, agreementInfo);
        } else if (resId == R.id.consult_confirm_tv) {
            // The agreement check comes before the type check, so with neither done the user sees
            // the agreement toast first.
            if (!agreed) {
                ToastUtil2.showToast("请您先同意《" + agreementTitle + "》");
                return;
            }
            if (selectedType == -1) {
                ToastUtil2.showToast("请选择咨询类型");
                return;
            }

            // The popup closes before the launch; the branches below cover 0, 1 and 2, which are
            // the only values a card click sets.
            dismiss();
            if (selectedType == 0) {
                // Image-text passes a leading "1" before the id and name from docCard; video and
                // phone pass only the id and name.
                IntentUtil.startActivity(host.getActivityClass("MDocConsultQuickActivity"), new String[]{"1", docCard.getDocId(), docCard.getDocName()});
            } else if (selectedType == 1) {
                IntentUtil.startActivity(host.getActivityClass("MDocConsultVideoQuickActivity"), new String[]{docCard.getDocId(), docCard.getDocName()});
            } else if (selectedType == 2) {
                IntentUtil.startActivity(host.getActivityClass("MDocConsultPhoneQuickActivity"), new String[]{docCard.getDocId(), docCard.getDocName()});
            }
        }
    }

    /**
     * Shows the popup at y through showLocation. When loadProtocol is true it also requests the
     * help article titled 咨询服务协议, and its reply fills agreementInfo through onResponse; without
     * that request the agreement link only shows the error toast.
     */
    public void showProtocol(int y, boolean loadProtocol) {
        super.showLocation(y);
        if (loadProtocol) {
            consultPresenter.setHelpTitle("咨询服务协议");
            consultPresenter.request();
        }
    }

    /**
     * A fresh AgreementInfo is assigned only after the null check, so a null result leaves the
     * earlier value in place. Type 1 carries a URL,
     * and type 2 carries inline content.
     */
    @Override
    public void onResponse(int code, Object res, String msg, String other) {
        // code, msg and other are not used; the cast expects the presenter to reply with a
        // HelpDetailsRes.
        HelpDetailsRes result = (HelpDetailsRes) res;
        if (result == null) {
            return;
        }
        agreementInfo = new AgreementInfo();
        // Any newsType other than exactly "URL", including null, takes the inline-content branch.
        if ("URL".equals(result.newsType)) {
            agreementInfo.url = result.sourceUrl;
            agreementInfo.title = result.title;
            agreementInfo.type = 1;
        } else {
            agreementInfo.content = result.content;
            agreementInfo.type = 2;
            agreementInfo.title = result.title;
        }
    }
}
