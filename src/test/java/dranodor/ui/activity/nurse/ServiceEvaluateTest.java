/*
 * Creates a consult order with NursePayTest.consultOrder, sets its status to "2" on the backend
 * row, and opens the evaluation screen as the consult order list does. It waits for the three tags
 * to load, ticks the second one, rates 5 and submits. Then it checks the tag id stored on the
 * order.
 */
package dranodor.ui.activity.nurse;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RatingBar;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import dranodor.R;
import testing.PageCase;

/** Evaluating a finished consult: the evaluation tags come from the replacement and go with it. */
public class ServiceEvaluateTest extends PageCase {

    @Test
    public void pickedTagsGoWithTheEvaluation() throws Exception {
        String number = NursePayTest.consultOrder(backend);
        JsonObject order = backend.find("consult", "orders", "orderNumber", number);
        // Status "2" is set before the screen opens, so the evaluation is made for a finished
        // consult.
        order.addProperty("status", "2");
        // as the consult orders' 评价 opens it
        NurseServiceEvaluateActivity screen = Robolectric.buildActivity(NurseServiceEvaluateActivity.class,
                new Intent().putExtra("arg0", number).putExtra("arg1", "1").putExtra("arg2", "444")).setup().get();
        ViewGroup tags = screen.findViewById(R.id.fl_tags);
        await(() -> tags.getChildCount() == 3);
        // Index 1 is the second tag. Only this tag is ticked, so its id tag2 is the first one
        // saved.
        CheckBox tag = (CheckBox) tags.getChildAt(1);
        assertEquals("操作专业", tag.getText().toString());
        tag.setChecked(true);
        ((RatingBar) screen.findViewById(R.id.rb_score)).setRating(5);
        screen.findViewById(R.id.tv_submit).performClick();
        await(screen::isFinishing);
        assertEquals("tag2", order.getAsJsonArray("tagIds").get(0).getAsString());
    }
}
