/*
 * Displays answers like the editable adapter does, but gives the user no way to change them.
 * answerType picks one view type for all rows using the same mapping: "1" single choice, "2"
 * multiple choice, "3" text with unit, "4" plain text, and single choice for anything else. The
 * text types use history layouts, read through TextViews instead of edit fields. Checkboxes are
 * made non-clickable and only mirror the checked field, while text rows show the checked field's
 * value. The only interaction is the tip icon, which opens a ConsultTipsPopup with the answer's
 * detail text.
 */
package dranodor.ui.aiconsult;

import android.app.Activity;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import dranodor.R;
import dranodor.net.res.aiConsult.ConsultStartRes.AnswerDetails;
import dranodor.ui.view.ConsultTipsPopup;

public class ReadOnlyAnswerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<AnswerDetails> answers = new ArrayList<>();
    private int selectedIndex = -1;
    private Activity activity;
    Resources resources;
    private String answerType;

    /**
     * The list is only read here; no binding path writes back to the answers.
     */
    public ReadOnlyAnswerAdapter(ArrayList<AnswerDetails> answers, String answerType, Resources resources, Activity activity) {
        this.answers = answers;
        this.activity = activity;
        this.resources = resources;
        this.answerType = answerType;
    }

    /**
     * Uses the same mapping as the editable adapter, so a question shows the same kind of row in
     * both modes. For example, "2" gives 110, and the rows become ChoiceAnswerHolder.
     */
    @Override
    public int getItemViewType(int position) {
        //1、单选，2、多选，3、文本输入
        int type = 111;
        if (TextUtils.equals("1", answerType)) {
            type = 111;//单选
        } else if (TextUtils.equals("2", answerType)) {
            type = 110;//多选
        } else if (TextUtils.equals("3", answerType)) {
            type = 112;//文本输入框
        } else if (TextUtils.equals("4", answerType)) {
            type = 113;
        }
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == 111) {
            holder = new CheckAnswerHolder(View.inflate(activity, R.layout.item_ai_consult_answer1, null));
        } else if (viewType == 110) {
            holder = new ChoiceAnswerHolder(View.inflate(activity, R.layout.item_ai_consult_answer1, null));
        } else if (viewType == 112) {
            // The text types inflate the history layouts, whose et_answer view is read as a plain
            // TextView.
            holder = new UnitAnswerHolder(View.inflate(activity, R.layout.item_ai_consult_answer3_history, null));
        } else if (viewType == 113) {
            holder = new TextAnswerHolder(View.inflate(activity, R.layout.item_ai_consult_answer4_history, null));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        //1、单选，2、多选，3、文本输入
        if (holder instanceof CheckAnswerHolder) {
            AnswerDetails answerDetails = answers.get(position);
            // detail is read once, so the visibility check and the popup listener use the same
            // value.
            final String detail = answerDetails.getDetail();
            final CheckAnswerHolder checkAnswerHolder = ((CheckAnswerHolder) holder);
            checkAnswerHolder.answerCheckBox.setText(answerDetails.getAnswer());
            if (TextUtils.isEmpty(detail)) {
                checkAnswerHolder.tipIcon.setVisibility(View.INVISIBLE);
            } else {
                checkAnswerHolder.tipIcon.setVisibility(View.VISIBLE);
            }
            ((CheckAnswerHolder) holder).answerCheckBox.setClickable(false);
            String checked = answerDetails.getChecked();
            // Null, empty and "0" show as unchecked; "1" shows as checked.
            if (TextUtils.equals("0", checked) || TextUtils.isEmpty(checked)) {
                ((CheckAnswerHolder) holder).answerCheckBox.setChecked(false);
            } else if (TextUtils.equals("1", checked)) {
                ((CheckAnswerHolder) holder).answerCheckBox.setChecked(true);
            }

            // The listener is set on each bind so a recycled holder shows this row's detail and
            // not a previous one.
            checkAnswerHolder.tipIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConsultTipsPopup tipsPopup = new ConsultTipsPopup(activity);
                    tipsPopup.setTips(detail);
                    tipsPopup.showLocation(Gravity.CENTER);
                }
            });
        } else if (holder instanceof ChoiceAnswerHolder) {
            AnswerDetails answerDetails = answers.get(position);
            final String detail = answerDetails.getDetail();
            final ChoiceAnswerHolder checkAnswerHolder = ((ChoiceAnswerHolder) holder);
            checkAnswerHolder.answerCheckBox.setText(answerDetails.getAnswer());
            if (TextUtils.isEmpty(detail)) {
                checkAnswerHolder.tipIcon.setVisibility(View.INVISIBLE);
            } else {
                checkAnswerHolder.tipIcon.setVisibility(View.VISIBLE);
            }
            String checked = answerDetails.getChecked();
            if (TextUtils.equals("0", checked) || TextUtils.isEmpty(checked)) {
                ((ChoiceAnswerHolder) holder).answerCheckBox.setChecked(false);
            } else if (TextUtils.equals("1", checked)) {
                ((ChoiceAnswerHolder) holder).answerCheckBox.setChecked(true);
            }
            ((ChoiceAnswerHolder) holder).answerCheckBox.setClickable(false);
            checkAnswerHolder.tipIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConsultTipsPopup tipsPopup = new ConsultTipsPopup(activity);
                    tipsPopup.setTips(detail);
                    tipsPopup.showLocation(Gravity.CENTER);
                }
            });
        } else if (holder instanceof UnitAnswerHolder) {
            AnswerDetails answerDetails = answers.get(position);
            // As in the editable unit row, answer holds the unit label and checked holds the
            // value.
            String unit = answerDetails.getAnswer();
            // An empty unit hides the label with INVISIBLE, which keeps its space, and clears any
            // text left over from a recycled row.
            if (TextUtils.isEmpty(unit)) {
                ((UnitAnswerHolder) holder).unitText.setText("");
                ((UnitAnswerHolder) holder).unitText.setVisibility(View.INVISIBLE);
            } else {
                ((UnitAnswerHolder) holder).unitText.setText(unit);
                ((UnitAnswerHolder) holder).unitText.setVisibility(View.VISIBLE);
            }
            final String detail = answerDetails.getDetail();
            if (TextUtils.isEmpty(detail)) {
                ((UnitAnswerHolder) holder).tipIcon.setVisibility(View.INVISIBLE);
            } else {
                ((UnitAnswerHolder) holder).tipIcon.setVisibility(View.VISIBLE);
            }
            // A null or empty checked value clears the text, so a recycled row does not show an
            // earlier answer.
            if (!TextUtils.isEmpty(answerDetails.getChecked())) {
                ((UnitAnswerHolder) holder).answerText.setText(answerDetails.getChecked());
            } else {
                ((UnitAnswerHolder) holder).answerText.setText("");
            }
            ((UnitAnswerHolder) holder).tipIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConsultTipsPopup tipsPopup = new ConsultTipsPopup(activity);
                    tipsPopup.setTips(detail);
                    tipsPopup.showLocation(Gravity.CENTER);
                }
            });
        } else if (holder instanceof TextAnswerHolder) {
            // Plain text row: same tip and value handling as the unit row, without the label.
            AnswerDetails answerDetails = answers.get(position);
            final String detail = answerDetails.getDetail();
            if (TextUtils.isEmpty(detail)) {
                ((TextAnswerHolder) holder).tipIcon.setVisibility(View.INVISIBLE);
            } else {
                ((TextAnswerHolder) holder).tipIcon.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(answerDetails.getChecked())) {
                ((TextAnswerHolder) holder).answerText.setText(answerDetails.getChecked());
            } else {
                ((TextAnswerHolder) holder).answerText.setText("");
            }
            ((TextAnswerHolder) holder).tipIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConsultTipsPopup tipsPopup = new ConsultTipsPopup(activity);
                    tipsPopup.setTips(detail);
                    tipsPopup.showLocation(Gravity.CENTER);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return answers.size();
    }

    /**
     * Holder for read-only single-choice rows.
     */
    public static class CheckAnswerHolder extends RecyclerView.ViewHolder {
        CheckBox answerCheckBox;
        private View tipIcon;

        public CheckAnswerHolder(View itemView) {
            super(itemView);
            answerCheckBox = itemView.findViewById(R.id.cb_answer);
            tipIcon = itemView.findViewById(R.id.iv_tip);
        }
    }

    /**
     * Holder for read-only multiple-choice rows; it uses the same view lookups as
     * CheckAnswerHolder.
     */
    public static class ChoiceAnswerHolder extends RecyclerView.ViewHolder {
        CheckBox answerCheckBox;
        private View tipIcon;

        public ChoiceAnswerHolder(View itemView) {
            super(itemView);
            answerCheckBox = itemView.findViewById(R.id.cb_answer);
            tipIcon = itemView.findViewById(R.id.iv_tip);
        }
    }

    /**
     * answerText is bound to the et_answer id of the history layout and treated as a TextView.
     */
    public static class UnitAnswerHolder extends RecyclerView.ViewHolder {
        TextView answerText;
        TextView unitText;
        private View tipIcon;

        public UnitAnswerHolder(View itemView) {
            super(itemView);
            answerText = itemView.findViewById(R.id.et_answer);
            unitText = itemView.findViewById(R.id.tv_unit);
            tipIcon = itemView.findViewById(R.id.iv_tip);
        }
    }

    /**
     * Holder for read-only plain text rows.
     */
    public static class TextAnswerHolder extends RecyclerView.ViewHolder {
        TextView answerText;
        private View tipIcon;

        public TextAnswerHolder(View itemView) {
            super(itemView);
            answerText = itemView.findViewById(R.id.et_answer);
            tipIcon = itemView.findViewById(R.id.iv_tip);
        }
    }
}
