package modulebase.ui.event;

import org.greenrobot.eventbus.EventBus;

import modulebase.net.res.pat.IllPatRes;

/**
 * A patient (pat) was picked, changed or added; type tells which, index where in a list.
 */
public class PatCardEvent extends MBaseEvent {

    public IllPatRes pat;
    public int index;

    /** Tells the patient screens and pickers that pat's real name is verified (type 7). */
    public static void postRealName(IllPatRes pat) {
        PatCardEvent event = new PatCardEvent();
        event.type = 7;
        event.pat = pat;
        event.setClsName("PatCardInfoActivity", "CardBaseActivity", "PatCardSelectActivity");
        EventBus.getDefault().post(event);
    }
}
