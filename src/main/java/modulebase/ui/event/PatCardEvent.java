package modulebase.ui.event;

import modulebase.net.res.pat.IllPatRes;

/**
 * A patient (pat) was picked, changed or added; type tells which, index where in a list.
 */
public class PatCardEvent extends MBaseEvent {

    public IllPatRes pat;
    public int index;
}
