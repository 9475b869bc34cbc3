package dranodor.ui.activity.doc;

/**
 * The home page's search: doctors found by name, on the doctor list.
 */
public class MDocSearchActivity extends MDocQueryActivity {

    @Override
    protected String getBarTitle() {
        return "搜索医生";
    }
}
