/*
 * Shows a consultation conclusion passed in the intent extra "bean". Its visit entries appear in a
 * vertical list, and when the question end flag is "102" the hotline title, website and number are
 * shown as well.
 */
package dranodor.ui.activity.ai_consult;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import modulebase.ui.base.BaseActivity;

import dranodor.R;
import dranodor.net.res.aiConsult.ConsultStartRes;
import dranodor.ui.aiconsult.VisitAdapter;

public class AiConsultResultActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private ConsultStartRes.ConsultStart consultStart;
    private TextView titleView;
    private TextView desView;
    private TextView hotlineView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_consult_result);
        setBarColor();
        // The caller must set this extra, because the lines below read consultStart directly.
        consultStart = (ConsultStartRes.ConsultStart) getIntent().getSerializableExtra("bean");
        setBarBack();
        setBarTvText(2, "");
        setBarTvText(1, "问诊结论");
        recyclerView = (RecyclerView) findViewById(R.id.rc_data);
        titleView = (TextView) findViewById(R.id.tv_title);
        desView = (TextView) findViewById(R.id.tv_des);
        hotlineView = (TextView) findViewById(R.id.tv_hotline);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        ArrayList<ConsultStartRes.VisitEntitys> visitEntitys = consultStart.getVisitEntitys();
        // With a null list no adapter is set, so the list stays empty.
        if (visitEntitys != null) {
            VisitAdapter adapter = new VisitAdapter(visitEntitys, getResources(), this);
            recyclerView.setAdapter(adapter);
        }

        // For any other flag the title, description and hotline views keep the text from the
        // layout.
        if (TextUtils.equals("102", consultStart.getQuestionEndFlag())) {
            ConsultStartRes.HotLine hotLine = consultStart.getHotline();
            titleView.setText(hotLine.getTitle());
            desView.setText(hotLine.getWebsite());
            hotlineView.setText(hotLine.getHotline());
        }

    }
}
