/*
 * Shows a popup where the user picks one of up to four consultation kinds a doctor offers, accepts
 * a service agreement, and then opens the matching consultation screen. onCreate binds every view
 * and wires clicks back to this class. show(...) fills prices and hint text from a DocCardRes,
 * hides the cards for services the doctor has not opened, and clears any chosen type. Tapping a
 * card records consultType, shows that card's hint panel and highlights it, while the refresh
 * methods restore the other three cards' plain style. showAtLocation can ask ConsultPresenter for
 * the agreement, and onResponse turns the reply into the AgreementInfo behind the agreement link;
 * confirm routes by consultType through ActivityRouter.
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

import dranodor.R;
import dranodor.net.manager.help.ConsultPresenter;
import dranodor.net.res.card.DocCardRes;
import maccount.net.res.help.HelpDetailsRes;

import modulebase.util.common.IntentUtil;
import modulebase.util.common.ToastUtil2;
import modulebase.ui.activity.ActivityRouter;
import modulebase.ui.activity.MBaseWebFlyActivity;
import modulebase.ui.bean.AgreementInfo;
import modulebase.ui.view.popup.BasePopup;

import com.library.baseui.util.text.SpanUtil;
import com.retrofits.net.common.RequestContext;

/**
 * Listens to its own card, link and button clicks and to the agreement checkbox, and as a
 * RequestContext it receives the agreement request's result in onResponse.
 */
public class ConsultPopup2 extends BasePopup implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, RequestContext {
    private TextView videoPrice, phonePrice, imagePrice, pharPrice, imageDocName, videoDocName, phoneDocName, pharDocName;
    private TextView imageHint1, imageHint2, imageHint3, pharHint1, pharHint2, pharHint3;
    private TextView phoneHint1, phoneHint2, phoneHint3, videoHint1, videoHint2, videoHint3;
    private TextView agreementText, confirmButton;
    private CheckBox agreementCheck;
    private View imageCard, phoneCard, videoCard, pharCard;
    /**
     * Built in onCreate with this popup as its context; it is used only by showAtLocation to
     * request the agreement.
     */
    private ConsultPresenter consultTracker;
    private ImageView imageIcon, phoneIcon, videoIcon, pharIcon;
    private View picPanel, phonePanel, videoPanel, pharPanel;
    private DocCardRes docCard;
    /**
     * Appears in the agreement link text and in the toast shown when confirm is pressed without
     * agreeing.
     */
    public String protocolName = "";
    /**
     * Stays null until onResponse gets a non-null result, and the agreement link refuses to open
     * while it is null.
     */
    private AgreementInfo protocol;
    /**
     * Mirrors the checkbox through onCheckedChanged; confirm is blocked while it is false.
     */
    private boolean agreed;
    /**
     * Chosen type: -1 none, 0 image, 1 video, 2 phone, 3 pharmacy; only the card click handlers
     * set 0 to 3, and show resets it to -1.
     */
    private int consultType = -1;
    /**
     * Resolves consultation screens by name on confirm; stored by show even when the card is null.
     */
    private ActivityRouter activityRouter;

    public ConsultPopup2(Activity context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        // Runs before the lookups below, which resolve ids from this layout.
        setPopupWindowView(R.layout.popup_consult_new);
        // Passing this popup lets the presenter's result reach onResponse below.
        consultTracker = new ConsultPresenter(this);
        imagePrice = (TextView) findViewById(R.id.consult_image_price_tv);
        phonePrice = (TextView) findViewById(R.id.phone_consult_image_price_tv);
        imageHint1 = (TextView) findViewById(R.id.consult_image_hint1_tv);
        imageHint2 = (TextView) findViewById(R.id.consult_image_hint2_tv);
        imageHint3 = (TextView) findViewById(R.id.consult_image_hint3_tv);
        phoneHint1 = (TextView) findViewById(R.id.phone_consult_image_hint1_tv);
        phoneHint2 = (TextView) findViewById(R.id.phone_consult_image_hint2_tv);
        phoneHint3 = (TextView) findViewById(R.id.phone_consult_image_hint3_tv);

        pharHint1 = (TextView) findViewById(R.id.consult_phar_hint1_tv);
        pharHint2 = (TextView) findViewById(R.id.consult_phar_hint2_tv);
        pharHint3 = (TextView) findViewById(R.id.consult_phar_hint3_tv);
        pharPrice = (TextView) findViewById(R.id.consult_phar_price_tv);
        videoHint1 = (TextView) findViewById(R.id.consult_video_hint1_tv);
        videoHint2 = (TextView) findViewById(R.id.consult_video_hint2_tv);
        videoHint3 = (TextView) findViewById(R.id.consult_video_hint3_tv);
        videoPrice = (TextView) findViewById(R.id.consult_video_price_tv);
        agreementCheck = (CheckBox) findViewById(R.id.consult_hos_agreement_cb);
        agreementText = (TextView) findViewById(R.id.consult_hos_agreement_tv);
        confirmButton = (TextView) findViewById(R.id.consult_confirm_tv);

        videoCard = findViewById(R.id.con_video_card);
        // All four cards, the confirm button, the agreement text and the close icon send clicks to
        // onClick, which tells them apart by view id.
        videoCard.setOnClickListener(this);
        imageCard = findViewById(R.id.con_image_card);
        phoneCard = findViewById(R.id.phone_image_card);
        pharCard = findViewById(R.id.con_phar_card);
        phoneCard.setOnClickListener(this);
        imageCard.setOnClickListener(this);
        pharCard.setOnClickListener(this);
        agreementCheck.setOnCheckedChangeListener(this);
        confirmButton.setOnClickListener(this);
        agreementText.setOnClickListener(this);

        // Each panel holds one type's hints; onClick shows only the selected type's panel.
        picPanel = findViewById(R.id.rl_pic);
        phonePanel = findViewById(R.id.rl_phone);
        videoPanel = findViewById(R.id.rl_video);
        pharPanel = findViewById(R.id.rl_phar);

        imageIcon = (ImageView) findViewById(R.id.consult_iv);
        phoneIcon = (ImageView) findViewById(R.id.consult_phone_iv);
        videoIcon = (ImageView) findViewById(R.id.consult_vidoe_iv);
        pharIcon = (ImageView) findViewById(R.id.consult_phar_iv);

        imageDocName = (TextView) findViewById(R.id.consult_name_tv);
        videoDocName = (TextView) findViewById(R.id.consult_video_name_tv);
        phoneDocName = (TextView) findViewById(R.id.phone_consult_name_tv);
        pharDocName = (TextView) findViewById(R.id.consult_phar_name_tv);

        // Unchecking an already unchecked box fires no change event, so agreed is read back from
        // the box directly.
        agreementCheck.setChecked(false);
        agreed = agreementCheck.isChecked();
        findViewById(R.id.iv_close).setOnClickListener(this);
    }


    /**
     * Binds a doctor's card data to the views found in onCreate, so it needs onCreate to have run;
     * a null card only dismisses the popup and leaves the earlier docCard in place.
     */
    public void show(ActivityRouter activityRouter, DocCardRes card, String protocolName) {
        this.activityRouter = activityRouter;
        if (card == null) {
            dismiss();
            return;
        }
        this.docCard = card;
        // Forces a fresh card tap before confirm works, even if a type was picked the last time
        // the popup was shown.
        consultType = -1;
        this.protocolName = protocolName;

        // Sets each card's visibility and plain style from the doctor's open flags before its
        // price and hint text are filled in.
        refreshImageCard(card);
        refreshVideoCard(card);
        refreshPhoneCard(card);
        refreshPharCard(card);

        int imageCount = card.getConImgeCount();
        String imagePrice = card.getConImagePrice();
        if (imageCount > 0) {
            this.imagePrice.setText(imagePrice);
        } else {
            this.imagePrice.setText(imagePrice);
        }

        this.phonePrice.setText(card.getConPhonePrice());

        // The two arrays pair by index, so segment i is drawn in color i; the teal #1A9B89 marks
        // the time limit, and the rest are grey.
        String[] ss = new String[]{"1.咨询", "最长48小时", "，逾期自动结束。", "", "请尽量将您的问题一次性提出。"};
        Spanned message = SpanUtil.getColorSpanned(new String[]{"#6B6C6C", "#1A9B89", "#6B6C6C", "#1A9B89", "#6B6C6C"}, ss);
        imageHint1.setText(message);
        // The third hint row is not used for this type and is hidden.
        imageHint2.setText("2.若医生24小时未回复，将为您自动退款。");
        imageHint3.setVisibility(View.GONE);

        // The pharmacy panel reuses the image consultation's spanned first hint and second hint
        // text.
        pharHint1.setText(message);
        pharHint2.setText("2.若医生24小时未回复，将为您自动退款。");
        pharHint3.setVisibility(View.GONE);

        String pharPrice = card.getConParPrice();
        this.pharPrice.setText(pharPrice);

        String videoPrice = card.getConVideoPrice();
        this.videoPrice.setText(videoPrice);

        // Single-color form of getColorSpanned, using the same teal as the image hint and the
        // confirm button.
        Spanned videoHint1Msg = SpanUtil.getColorSpanned("#1A9B89", "1.医生会为您安排音/视频咨询时间，如需取消请提前联系客服申请退款。", 18, 0x20);
        videoHint1.setText(videoHint1Msg);
        videoHint2.setText("2.免费赠送5条图文咨询，您可用于补充资料等，请谨慎使用。");
        videoHint3.setVisibility(View.GONE);

        // Built like the video hint, with its own number argument.
        Spanned phoneHint1Msg = SpanUtil.getColorSpanned("#1A9B89", "1.医生会为您安排电话咨询时间，如需取消请提前联系客服申请退款。", 16, 0x20);
        phoneHint1.setText(phoneHint1Msg);
        phoneHint2.setText("2.免费赠送5条图文咨询，您可用于补充资料等，请谨慎使用。");
        phoneHint3.setVisibility(View.GONE);

        // The protocol name is wrapped in 《》 and drawn in teal after the grey lead-in text.
        Spanned ms = SpanUtil.getColorSpanned(new String[]{"#333333", "#1A9B89"}, new String[]{"我已阅读并同意", "《" + protocolName + "》"});
        agreementText.setText(ms);
    }

    /**
     * Plain, unselected look for the phone card; when the doctor has not opened phone consultation
     * the card is GONE, so the else styling is never visible.
     */
    private void refreshPhoneCard(DocCardRes card) {
        boolean phoneOpen = card.isOpenConPhone();
        phoneCard.setVisibility(phoneOpen ? View.VISIBLE : View.GONE);
        if (phoneOpen) {//开通了
            phoneCard.setBackgroundResource(R.drawable.shape_coner_5_gray_f6);
            phoneDocName.setTextColor(ContextCompat.getColor(activity, R.color.black33));
            phonePrice.setTextColor(ContextCompat.getColor(activity, R.color.colorRed_f6));
            phoneIcon.setImageResource(R.mipmap.popup_card_phone_green);
        } else {
            phoneCard.setBackgroundResource(R.drawable.shape_coner_5_gray_f6);
            phoneIcon.setImageResource(R.mipmap.popup_card_phone_unable);
            phoneDocName.setTextColor(ContextCompat.getColor(activity, R.color.blackc2));
            phonePrice.setTextColor(ContextCompat.getColor(activity, R.color.blackc2));
        }
    }

    /**
     * Plain, unselected look for the video card; onClick calls this to clear its highlight when
     * another card is chosen.
     */
    private void refreshVideoCard(DocCardRes card) {
        boolean videoOpen = card.isOpenConVideo();
        videoCard.setVisibility(videoOpen ? View.VISIBLE : View.GONE);
        if (videoOpen) {//开通了
            videoCard.setBackgroundResource(R.drawable.shape_coner_5_gray_f6);
            videoDocName.setTextColor(ContextCompat.getColor(activity, R.color.black33));
            videoPrice.setTextColor(ContextCompat.getColor(activity, R.color.colorRed_f6));
            videoIcon.setImageResource(R.mipmap.popup_card_video_green);
        } else {
            videoCard.setBackgroundResource(R.drawable.shape_coner_5_gray_f6);
            videoIcon.setImageResource(R.mipmap.popup_card_video_unable);
            videoDocName.setTextColor(ContextCompat.getColor(activity, R.color.blackc2));
            videoPrice.setTextColor(ContextCompat.getColor(activity, R.color.blackc2));
        }
    }

    /**
     * Plain, unselected look for the pharmacy card, hidden when the doctor has not opened it.
     */
    private void refreshPharCard(DocCardRes card) {
        boolean pharOpen = card.isOpenConPhar();
        pharCard.setVisibility(pharOpen ? View.VISIBLE : View.GONE);
        if (pharOpen) {//开通了
            pharCard.setBackgroundResource(R.drawable.shape_coner_5_gray_f6);
            pharDocName.setTextColor(ContextCompat.getColor(activity, R.color.black33));
            pharPrice.setTextColor(ContextCompat.getColor(activity, R.color.colorRed_f6));
            pharIcon.setImageResource(R.mipmap.popup_card_drug_consult_white);
        } else {
            pharCard.setBackgroundResource(R.drawable.shape_coner_5_gray_f6);
            pharIcon.setImageResource(R.mipmap.popup_card_drug_consult_green);
            pharDocName.setTextColor(ContextCompat.getColor(activity, R.color.blackc2));
            pharPrice.setTextColor(ContextCompat.getColor(activity, R.color.blackc2));
        }
    }

    private void refreshImageCard(DocCardRes card) {
        boolean imageOpen = card.isOpenConImage();
        imageCard.setVisibility(imageOpen ? View.VISIBLE : View.GONE);
        if (imageOpen) {//开通了
            imageCard.setBackgroundResource(R.drawable.shape_coner_5_gray_f6);
            imageDocName.setTextColor(ContextCompat.getColor(activity, R.color.black33));
            imagePrice.setTextColor(ContextCompat.getColor(activity, R.color.colorRed_f6));
            imageIcon.setImageResource(R.mipmap.popup_card_consult_green);
        } else {
            imageCard.setBackgroundResource(R.drawable.shape_coner_5_gray_f6);
            imageIcon.setImageResource(R.mipmap.popup_card_consult_unable);
            imageDocName.setTextColor(ContextCompat.getColor(activity, R.color.blackc2));
            imagePrice.setTextColor(ContextCompat.getColor(activity, R.color.blackc2));
        }
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Tracks every toggle so confirm reads the current state without querying the view.
        agreed = isChecked;
    }

    @Override
    public void onClick(View v) {
        // BasePopup's own click handling runs first, before any branch below.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_close) {
            dismiss();
        } else if (id == R.id.con_image_card) {
            // Card clicks read docCard, so show must already have stored a non-null card.
            if (!docCard.isOpenConImage()) {
                ToastUtil2.showToast("医生没有开通图文咨询");
                return;
            }
            // Selecting a type follows the same steps for each card: set consultType, show only
            // its hint panel, paint the card teal with white text, and restyle the other three.
            consultType = 0;
            picPanel.setVisibility(View.VISIBLE);
            phonePanel.setVisibility(View.GONE);
            videoPanel.setVisibility(View.GONE);
            pharPanel.setVisibility(View.GONE);
            imageCard.setBackgroundResource(R.drawable.shape_coner_5_green1a);
            imageDocName.setTextColor(ContextCompat.getColor(activity, R.color.white));
            imagePrice.setTextColor(ContextCompat.getColor(activity, R.color.white));
            imageIcon.setImageResource(R.mipmap.popup_card_consult_white);
            // The refresh methods reset the other cards' background, colors and icon, so only one
            // card stays highlighted.
            refreshVideoCard(docCard);
            refreshPhoneCard(docCard);
            refreshPharCard(docCard);
            // The ARGB form of the teal #1A9B89 with full alpha, marking the button as ready once
            // a type is chosen.
            confirmButton.setBackgroundColor(0xFF1A9B89);
        } else if (id == R.id.phone_image_card) {
            if (!docCard.isOpenConPhone()) {
                ToastUtil2.showToast("医生没有开通电话咨询");
                return;
            }
            picPanel.setVisibility(View.GONE);
            phonePanel.setVisibility(View.VISIBLE);
            videoPanel.setVisibility(View.GONE);
            pharPanel.setVisibility(View.GONE);
            // Phone selection is code 2; confirm opens the phone consultation screen for it.
            consultType = 2;
            confirmButton.setBackgroundColor(0xFF1A9B89);
            phoneCard.setBackgroundResource(R.drawable.shape_coner_5_green1a);
            phoneDocName.setTextColor(ContextCompat.getColor(activity, R.color.white));
            phonePrice.setTextColor(ContextCompat.getColor(activity, R.color.white));
            phoneIcon.setImageResource(R.mipmap.popup_card_phone_white);
            refreshImageCard(docCard);
            refreshVideoCard(docCard);
            refreshPharCard(docCard);
        } else if (id == R.id.con_video_card) {
            if (!docCard.isOpenConVideo()) {
                ToastUtil2.showToast("医生没有开通音/视频咨询");
                return;
            }
            picPanel.setVisibility(View.GONE);
            phonePanel.setVisibility(View.GONE);
            videoPanel.setVisibility(View.VISIBLE);
            pharPanel.setVisibility(View.GONE);
            // Video selection is code 1.
            consultType = 1;
            confirmButton.setBackgroundColor(0xFF1A9B89);
            videoCard.setBackgroundResource(R.drawable.shape_coner_5_green1a);
            videoDocName.setTextColor(ContextCompat.getColor(activity, R.color.white));
            videoPrice.setTextColor(ContextCompat.getColor(activity, R.color.white));
            videoIcon.setImageResource(R.mipmap.popup_card_video_white);
            refreshImageCard(docCard);
            refreshPhoneCard(docCard);
            refreshPharCard(docCard);
        } else if (id == R.id.con_phar_card) {
            if (!docCard.isOpenConPhar()) {
                ToastUtil2.showToast("医生没有开通用药咨询");
                return;
            }
            picPanel.setVisibility(View.GONE);
            phonePanel.setVisibility(View.GONE);
            videoPanel.setVisibility(View.GONE);
            pharPanel.setVisibility(View.VISIBLE);
            // Pharmacy selection is code 3; confirm opens the same screen as the image type, with
            // a different leading argument.
            consultType = 3;
            confirmButton.setBackgroundColor(0xFF1A9B89);
            pharCard.setBackgroundResource(R.drawable.shape_coner_5_green1a);
            pharDocName.setTextColor(ContextCompat.getColor(activity, R.color.white));
            pharPrice.setTextColor(ContextCompat.getColor(activity, R.color.white));
            pharIcon.setImageResource(R.mipmap.popup_card_drug_consult_green);
            refreshImageCard(docCard);
            refreshPhoneCard(docCard);
            refreshVideoCard(docCard);
        } else if (id == R.id.consult_hos_agreement_tv) {
            // Without a loaded agreement there is nothing to open, so a toast is shown.
            if (protocol == null) {
                ToastUtil2.showToast("协议异常");
                return;
            }
            // Opens the web screen with the AgreementInfo built in onResponse, which carries
            // either a URL or inline content.
            IntentUtil.startActivity(MBaseWebFlyActivity.class, protocol);
        } else if (id == R.id.consult_confirm_tv) {
            // The agreement is checked before the type: with agreed false and consultType -1, the
            // user sees only the agreement toast.
            if (!agreed) {
                ToastUtil2.showToast("请您先同意《" + protocolName + "》");
                return;
            }
            if (consultType == -1) {
                ToastUtil2.showToast("请选择咨询类型");
                return;
            }
            // The popup closes before the next screen starts, so it is not left open behind it.
            dismiss();
            if (consultType == 0) {
                // Image and pharmacy share one screen name and differ only in the leading
                // argument, "1" here and "5" for code 3; the doctor's id and name follow.
                IntentUtil.startActivity(activityRouter.getActivityClass("MDocConsultQuickActivity"), new String[]{"1", docCard.getDocId(), docCard.getDocName()});
            } else if (consultType == 1) {
                // Video and phone screens take only the doctor's id and name.
                IntentUtil.startActivity(activityRouter.getActivityClass("MDocConsultVideoQuickActivity"), new String[]{docCard.getDocId(), docCard.getDocName()});
            } else if (consultType == 2) {
                IntentUtil.startActivity(activityRouter.getActivityClass("MDocConsultPhoneQuickActivity"), new String[]{docCard.getDocId(), docCard.getDocName()});
            } else if (consultType == 3) {
                IntentUtil.startActivity(activityRouter.getActivityClass("MDocConsultQuickActivity"), new String[]{"5", docCard.getDocId(), docCard.getDocName()});
            }
        }
    }

    /**
     * Shows the popup at the given gravity; when requestAgreement is false, no request is sent and
     * the link keeps whatever protocol is already loaded.
     */
    public void showAtLocation(int gravity, boolean requestAgreement) {
        super.showLocation(gravity);
        if (requestAgreement) {
            // load the consult service agreement shown behind the agreement link
            consultTracker.setHelpTitle("咨询服务协议");
            consultTracker.request();
        }
    }

    @Override
    public void onResponse(int flag, Object res, String msg, String tag) {
        // Both flag and tag are ignored; the result is used as the agreement details.
        HelpDetailsRes help = (HelpDetailsRes) res;
        // A new AgreementInfo is assigned only after the null check, so a null result leaves
        // protocol as it was and the agreement link still shows the "协议异常" toast while it is null.
        if (help == null) return;
        this.protocol = new AgreementInfo();
        // A "URL" news type gives a link agreement (type 1); any other value, including null,
        // gives inline content (type 2).
        if ("URL".equals(help.newsType)) {
            protocol.url = help.sourceUrl;
            protocol.title = help.title;
            protocol.type = 1;
        } else {
            protocol.content = help.content;
            protocol.type = 2;
            protocol.title = help.title;
        }
    }
}
