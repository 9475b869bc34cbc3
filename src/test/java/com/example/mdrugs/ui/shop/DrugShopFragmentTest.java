package com.example.mdrugs.ui.shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.mdrugs.R;
import com.example.mdrugs.ui.activity.DrugSearchListActivity;

import org.junit.Test;

import testing.PageCase;

public class DrugShopFragmentTest extends PageCase {

    private static String name(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.tv_name)).getText().toString();
    }

    @Test
    public void showsTheCategoriesAndTheCartCount() throws Exception {
        host(new DrugShopFragment(activity));
        RecyclerView first = (RecyclerView) activity.findViewById(R.id.rc_drug_first);
        RecyclerView second = (RecyclerView) activity.findViewById(R.id.rc_drug_second);
        TextView count = (TextView) activity.findViewById(R.id.tv_count);
        await(() -> second.getChildCount() == 2 && count.getText().toString().equals("3"));
        assertEquals("中西药品", name(first, 0));
        assertEquals("医疗器械", name(first, 1));
        assertEquals("感冒发热", name(second, 0));
        assertEquals("心脑血管", name(second, 1));

        first.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, second.getChildCount());
        assertEquals("家用检测", name(second, 0));

        ViewGroup thirds = (ViewGroup) second.getChildAt(0).findViewById(R.id.gl_third);
        assertEquals("血糖仪", ((TextView) thirds.getChildAt(1)).getText().toString());
        thirds.getChildAt(1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DrugSearchListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("t212", intent.getStringExtra("arg0"));
    }
}
