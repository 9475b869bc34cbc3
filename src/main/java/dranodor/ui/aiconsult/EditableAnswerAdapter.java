/*
 * Shows the answer options of one question and writes the user's input back into the AnswerDetails
 * objects it was given. The answerType string picks one view type for the whole list: "1" is
 * single choice, "2" multiple choice, "3" text with a unit label and "4" plain text; any other
 * value falls back to single choice. Checkbox rows store "1" or "0" in each answer's checked field
 * and then call notifyDataSetChanged, so the exclusivity rules show at once. Text rows store the
 * typed text in that same checked field through a TextWatcher kept on the holder. Rows with a
 * non-empty detail show a tip icon that opens a ConsultTipsPopup with that text.
 */
package dranodor.ui.aiconsult;

import android.app.Activity;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import dranodor.R;
import dranodor.net.res.aiConsult.ConsultStartRes.AnswerDetails;
import dranodor.ui.view.ConsultTipsPopup;

public class EditableAnswerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<AnswerDetails> answers = new ArrayList<>();
    private int selectedIndex = -1;
    private Activity activity;
    Resources resources;
    private String answerType;

    /**
     * The answers list is kept by reference. Every selection or edit mutates its elements, and
     * that is how the caller reads the result afterwards.
     */
    public EditableAnswerAdapter(ArrayList<AnswerDetails> answers, String answerType, Resources resources, Activity activity) {
        this.answers = answers;
        this.activity = activity;
        this.resources = resources;
        this.answerType = answerType;
    }

    /**
     * The type depends only on answerType, not on position, so every row of one adapter uses the
     * same holder class. For example, answerType "3" gives 112, and every row becomes an
     * EditUnitHolder.
     */
    @Override
    public int getItemViewType(int position) {
        //1、单选，2、多选，3、文本输入
        int type = 111;
        if (TextUtils.equals("1", answerType)) {
            type = 111;//单选,可编辑
        } else if (TextUtils.equals("2", answerType)) {
            type = 110;//多选,可编辑
        } else if (TextUtils.equals("3", answerType)) {
            type = 112;//文本输入框,可编辑
        } else if (TextUtils.equals("4", answerType)) {
            type = 113;//可编辑
        }
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Single and multiple choice share item_ai_consult_answer1. Only the holder class differs,
        // and that class decides which click rule onBindViewHolder attaches.
        if (viewType == 111) {
            holder = new CheckEditHolder(View.inflate(activity, R.layout.item_ai_consult_answer1, null));
        } else if (viewType == 110) {
            holder = new ChoiceEditHolder(View.inflate(activity, R.layout.item_ai_consult_answer1, null));
        } else if (viewType == 112) {
            holder = new EditUnitHolder(View.inflate(activity, R.layout.item_ai_consult_answer3, null));
        } else if (viewType == 113) {
            holder = new EditAnswerHolder(View.inflate(activity, R.layout.item_ai_consult_answer4, null));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        //1、单选，2、多选，3、文本输入
        if (holder instanceof CheckEditHolder) {
            AnswerDetails answerDetails = answers.get(position);
            ((CheckEditHolder) holder).answerCheckBox.setText(answerDetails.getAnswer());
            // INVISIBLE rather than GONE keeps the icon's space, so the row layout does not shift
            // between answers with and without a tip.
            if (TextUtils.isEmpty(answerDetails.getDetail())) {
                ((CheckEditHolder) holder).tipIcon.setVisibility(View.INVISIBLE);
            } else {
                ((CheckEditHolder) holder).tipIcon.setVisibility(View.VISIBLE);
            }
            String checked = answerDetails.getChecked();
            // Null, empty and "0" all show as unchecked; "1" shows as checked.
            if (TextUtils.equals("0", checked) || TextUtils.isEmpty(checked)) {
                ((CheckEditHolder) holder).answerCheckBox.setChecked(false);
            } else if (TextUtils.equals("1", checked)) {
                ((CheckEditHolder) holder).answerCheckBox.setChecked(true);
            }
            ((CheckEditHolder) holder).tipIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup is built on each tap from the detail text of the answer captured
                    // at bind time.
                    ConsultTipsPopup tipsPopup = new ConsultTipsPopup(activity);
                    tipsPopup.setTips(answerDetails.getDetail());
                    tipsPopup.showLocation(Gravity.CENTER);
                }
            });
            ((CheckEditHolder) holder).answerCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Single choice works like this: checking one answer sets it to "1" and sets
                    // every answer with a different answerId to "0". Unchecking clears only this
                    // answer, so it is possible to end with nothing selected. For example, with
                    // answers A, B and C and B checked, tapping C leaves C at "1" and both A and B
                    // at "0".
                    if (((CheckEditHolder) holder).answerCheckBox.isChecked()) {
                        answerDetails.setChecked("1");
                        for (int i = 0; i < answers.size(); i++) {
                            AnswerDetails answerDetails1 = answers.get(i);
                            if (!TextUtils.equals(answerDetails1.getAnswerId(), answerDetails.getAnswerId())) {
                                answerDetails1.setChecked("0");
                            }
                        }
                    } else {
                        answerDetails.setChecked("0");
                    }
                    // Rebinding every row is what makes the other answers' checkboxes show their
                    // cleared state on screen.
                    notifyDataSetChanged();
                }
            });
        } else if (holder instanceof ChoiceEditHolder) {
            AnswerDetails answerDetails = answers.get(position);
            ((ChoiceEditHolder) holder).answerCheckBox.setText(answerDetails.getAnswer());
            if (TextUtils.isEmpty(answerDetails.getDetail())) {
                ((ChoiceEditHolder) holder).tipIcon.setVisibility(View.INVISIBLE);
            } else {
                ((ChoiceEditHolder) holder).tipIcon.setVisibility(View.VISIBLE);
            }
            String checked = answerDetails.getChecked();
            if (TextUtils.equals("0", checked) || TextUtils.isEmpty(checked)) {
                ((ChoiceEditHolder) holder).answerCheckBox.setChecked(false);
            } else if (TextUtils.equals("1", checked)) {
                ((ChoiceEditHolder) holder).answerCheckBox.setChecked(true);
            }
            ((ChoiceEditHolder) holder).tipIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConsultTipsPopup tipsPopup = new ConsultTipsPopup(activity);
                    tipsPopup.setTips(answerDetails.getDetail());
                    tipsPopup.showLocation(Gravity.CENTER);
                }
            });
            ((ChoiceEditHolder) holder).answerCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The answer with answerId "-1" is exclusive: whether the tap checks or
                    // unchecks it, every other answer is set to "0".
                    if (TextUtils.equals("-1", answerDetails.getAnswerId())) { //选择"以上都没"选项
                        if (((ChoiceEditHolder) holder).answerCheckBox.isChecked()) {
                            answerDetails.setChecked("1");
                        } else {
                            answerDetails.setChecked("0");
                        }
                        for (int i = 0; i < answers.size(); i++) {
                            AnswerDetails answerDetails1 = answers.get(i);
                            if (!TextUtils.equals(answerDetails1.getAnswerId(), answerDetails.getAnswerId())) {
                                answerDetails1.setChecked("0");
                            }
                        }
                    } else {  //选择其它选项
                        if (((ChoiceEditHolder) holder).answerCheckBox.isChecked()) {
                            answerDetails.setChecked("1");
                        } else {
                            answerDetails.setChecked("0");
                        }
                        for (int i = 0; i < answers.size(); i++) {
                            AnswerDetails answerDetails1 = answers.get(i);
                            if (TextUtils.equals(answerDetails1.getAnswerId(), "-1")) {
                                answerDetails1.setChecked("0");
                            }
                        }
                    }

                    notifyDataSetChanged();
                }
            });
        } else if (holder instanceof EditUnitHolder) {
            AnswerDetails answerDetails = answers.get(position);
            // In text rows the answer field holds the unit label, and the typed value is kept in
            // the checked field.
            String unit = answerDetails.getAnswer();
            if (TextUtils.isEmpty(unit)) {
                ((EditUnitHolder) holder).unitText.setText("");
                ((EditUnitHolder) holder).unitText.setVisibility(View.INVISIBLE);
            } else {
                ((EditUnitHolder) holder).unitText.setText(unit);
                ((EditUnitHolder) holder).unitText.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(answerDetails.getDetail())) {
                ((EditUnitHolder) holder).tipIcon.setVisibility(View.INVISIBLE);
            } else {
                ((EditUnitHolder) holder).tipIcon.setVisibility(View.VISIBLE);
            }
            ((EditUnitHolder) holder).answerEdit.removeTextChangedListener(((EditUnitHolder) holder).textWatcher);
            if (!TextUtils.isEmpty(answerDetails.getChecked())) {
                ((EditUnitHolder) holder).answerEdit.setText(answerDetails.getChecked());
            } else {
                ((EditUnitHolder) holder).answerEdit.setText("");
            }
            ((EditUnitHolder) holder).tipIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConsultTipsPopup tipsPopup = new ConsultTipsPopup(activity);
                    tipsPopup.setTips(answerDetails.getDetail());
                    tipsPopup.showLocation(Gravity.CENTER);
                }
            });
            ((EditUnitHolder) holder).textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String content = ((EditUnitHolder) holder).answerEdit.getText().toString();
                    // An empty box stores "" in checked, which the bind step above reads back as
                    // an empty field.
                    if (!TextUtils.isEmpty(content)) {
                        answerDetails.setChecked(content);
                    } else {
                        answerDetails.setChecked("");
                    }
                }
            };
            ((EditUnitHolder) holder).answerEdit.addTextChangedListener(((EditUnitHolder) holder).textWatcher);
        } else if (holder instanceof EditAnswerHolder) {
            // Follows the same flow as the unit row, minus the unit label: set the tip icon,
            // remove the old watcher, restore the saved text, then attach a new watcher.
            AnswerDetails answerDetails = answers.get(position);
            if (TextUtils.isEmpty(answerDetails.getDetail())) {
                ((EditAnswerHolder) holder).tipIcon.setVisibility(View.INVISIBLE);
            } else {
                ((EditAnswerHolder) holder).tipIcon.setVisibility(View.VISIBLE);
            }
            ((EditAnswerHolder) holder).answerEdit.removeTextChangedListener(((EditAnswerHolder) holder).textWatcher);
            if (!TextUtils.isEmpty(answerDetails.getChecked())) {
                ((EditAnswerHolder) holder).answerEdit.setText(answerDetails.getChecked());
            } else {
                ((EditAnswerHolder) holder).answerEdit.setText("");
            }
            ((EditAnswerHolder) holder).tipIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConsultTipsPopup tipsPopup = new ConsultTipsPopup(activity);
                    tipsPopup.setTips(answerDetails.getDetail());
                    tipsPopup.showLocation(Gravity.CENTER);
                }
            });
            ((EditAnswerHolder) holder).textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String content = ((EditAnswerHolder) holder).answerEdit.getText().toString();
                    if (!TextUtils.isEmpty(content)) {
                        answerDetails.setChecked(content);
                    } else {
                        answerDetails.setChecked("");
                    }
                }
            };
            ((EditAnswerHolder) holder).answerEdit.addTextChangedListener(((EditAnswerHolder) holder).textWatcher);
        }
    }

    @Override
    public int getItemCount() {
        return answers.size();
    }

    /**
     * Holder for single-choice rows. Its class, not its layout, selects the exclusive click rule
     * in onBindViewHolder.
     */
    public static class CheckEditHolder extends RecyclerView.ViewHolder {
        CheckBox answerCheckBox;
        private View tipIcon;

        public CheckEditHolder(View itemView) {
            super(itemView);
            answerCheckBox = itemView.findViewById(R.id.cb_answer);
            tipIcon = itemView.findViewById(R.id.iv_tip);
        }
    }

    /**
     * Holder for multiple-choice rows; it uses the same layout and view ids as CheckEditHolder.
     */
    public static class ChoiceEditHolder extends RecyclerView.ViewHolder {
        CheckBox answerCheckBox;
        private View tipIcon;

        public ChoiceEditHolder(View itemView) {
            super(itemView);
            answerCheckBox = itemView.findViewById(R.id.cb_answer);
            tipIcon = itemView.findViewById(R.id.iv_tip);
        }
    }

    /**
     * Holder for text rows with a unit label. textWatcher is the listener currently attached to
     * answerEdit and is null until the first bind.
     */
    public static class EditUnitHolder extends RecyclerView.ViewHolder {
        EditText answerEdit;
        TextView unitText;
        TextWatcher textWatcher;
        private View tipIcon;

        public EditUnitHolder(View itemView) {
            super(itemView);
            answerEdit = itemView.findViewById(R.id.et_answer);
            unitText = itemView.findViewById(R.id.tv_unit);
            tipIcon = itemView.findViewById(R.id.iv_tip);
        }
    }

    /**
     * Holder for plain text rows; its textWatcher is swapped on each bind in the same way as
     * EditUnitHolder's.
     */
    public static class EditAnswerHolder extends RecyclerView.ViewHolder {
        EditText answerEdit;
        TextWatcher textWatcher;
        private View tipIcon;

        public EditAnswerHolder(View itemView) {
            super(itemView);
            answerEdit = itemView.findViewById(R.id.et_answer);
            tipIcon = itemView.findViewById(R.id.iv_tip);
        }
    }
}
