/*
 * Shows a full-screen, two-level department picker, with top-level departments in one list and the
 * selected one's sub-departments in the other. setDepts loads the top list, selects the first
 * entry and shows its sub-departments. Clicking a top department that has sub-departments shows
 * them and leaves the popup open. Clicking one without sub-departments reports it to the
 * DeptSelectListener and closes the popup. Clicking a sub-department does the same, and tapping
 * the background just closes it.
 */
package dranodor.ui.consult;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import modulebase.ui.view.popup.BasePopup;
import dranodor.R2;
import dranodor.net.res.department.DeptRes;
import dranodor.net.res.department.DeptsMinorRes;
import dranodor.ui.adapter.dept.DeptAdapter;
import dranodor.ui.adapter.dept.DeptItemAdapter;

public class DeptPopup extends BasePopup implements View.OnClickListener, AdapterView.OnItemClickListener {

    private DeptAdapter deptAdapter;

    private DeptItemAdapter deptItemAdapter;

    ListView deptListView;

    ListView deptItemListView;


    /**
     * Optional; when null, clicks still update the lists and close the popup but report nothing.
     */
    private DeptSelectListener deptSelectListener;

    public DeptPopup(Activity act) {
        super(act, false);
    }

    @Override
    protected void onCreate() {
        setPopupWindowView(R2.layout.popup_view_option_dept);

        deptListView = (ListView) findViewById(R2.id.dept_lv);
        deptItemListView = (ListView) findViewById(R2.id.dept_item_lv);
        deptAdapter = new DeptAdapter();
        deptItemAdapter = new DeptItemAdapter();
        deptListView.setAdapter(deptAdapter);
        deptItemListView.setAdapter(deptItemAdapter);

        deptListView.setOnItemClickListener(this);
        deptItemListView.setOnItemClickListener(this);
        // Any tap on the root view outside the lists reaches onClick, which dismisses the popup.
        contextView.setOnClickListener(this);
    }

    @Override
    protected void setLayoutParams() {
        // Filling the screen makes the root view cover everything, so tapping outside the lists
        // closes the popup.
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.MATCH_PARENT);
    }

    /**
     * The list must hold at least one entry, since get(0) is read at once; a null subDeptList on
     * that entry is turned into an empty list by setDeptItems.
     */
    public void setDepts(List<DeptRes> deptResList) {
        deptAdapter.setData(deptResList);
        deptAdapter.setSelected(0);
        setDeptItems(deptResList.get(0).subDeptList);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both lists share this listener, so the parent's id decides which level was clicked.
        if (parent.getId() == R2.id.dept_lv) {
            DeptRes deptItem = deptAdapter.getItem(position);
            List<DeptsMinorRes> itemList = deptItem.subDeptList;
            // An empty sub-list is treated like a null one, so the top department itself becomes
            // the selection.
            if (itemList != null && itemList.size() == 0) {
                itemList = null;
            }
            if (itemList == null && deptSelectListener != null) {
                DeptsMinorRes minorRes = new DeptsMinorRes();
                minorRes.deptName = deptItem.deptName;
                minorRes.id = deptItem.deptCode;
                // The top department is wrapped as a DeptsMinorRes, with deptCode as its id.
                // clickSecond is false only for the first row, so position 0 gives false and
                // position 3 gives true.
                deptSelectListener.onDeptSelected(minorRes, (position == 0 ? false : true));
                setDeptItems(new ArrayList<>());
                deptAdapter.setSelected(position);
            }
            // The popup closes for a department without sub-departments even when no listener is
            // set.
            if(itemList==null){
                dismiss();
                return;
            }
            setDeptItems(itemList);
            deptAdapter.setSelected(position);
        }
        if (parent.getId() == R2.id.dept_item_lv) {
            if (deptSelectListener != null)
                deptSelectListener.onDeptSelected(deptItemAdapter.getItem(position), false);
            deptItemAdapter.setSelected(position);
            dismiss();
        }
    }


    @Override
    protected void setaAnimation() {

    }

    /**
     * A null list becomes an empty one, and the selection resets to -1 so no sub-department stays
     * highlighted after the list changes.
     */
    private void setDeptItems(List<DeptsMinorRes> deptItems) {
        List list=deptItems;
        if(deptItems==null){
            list=new ArrayList<>();
        }
        deptItemAdapter.setData(list);
        deptItemAdapter.setSelected(-1);
    }

    public void setDeptSelectListener(DeptSelectListener deptSelectListener) {
        this.deptSelectListener = deptSelectListener;
    }

    public interface DeptSelectListener {
        /**
         * clickSecond is true only when a top-level department other than the first is reported
         * directly; sub-department picks always pass false.
         */
        void onDeptSelected(DeptsMinorRes deptItem, boolean clickSecond);
    }

}
