/*
 * Shows a list of WsScheme entries in a dialog and hands the tapped one back to the registration
 * activity that opened it. The list is filled once in onInit from the list given to the
 * constructor.
 */
package mroom.ui.doc.list;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

import modulebase.ui.page.BaseDialog;
import mroom.R;
import mroom.net.res.registered.WsScheme;
import mroom.ui.activity.registered.MRoomRegisterDocActivity;
import mroom.ui.adapter.registered.SchemeAdapter;

public class SchemeListPopup extends BaseDialog implements AdapterView.OnItemClickListener {
    
    private List<WsScheme> schemes;
    
    public SchemeListPopup(Context context, List<WsScheme> schemes) {
        super(context);
        this.schemes = schemes;
    }

    @Override
    protected void onInit() {
        setContentView(R.layout.mbase_view_list);
    
        ListView view = (ListView) findViewById(R.id.lv);
        SchemeAdapter adapter = new SchemeAdapter();
        view.setAdapter(adapter);
        adapter.setData(schemes);
        view.setOnItemClickListener(this);
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        WsScheme wsScheme = (WsScheme) parent.getItemAtPosition(position);
        // The dialog must be built with a MRoomRegisterDocActivity as its context; any other
        // context makes this cast throw ClassCastException.
        MRoomRegisterDocActivity activity = (MRoomRegisterDocActivity) context;
        activity.onSchemeClick(wsScheme);
    }
    
}
