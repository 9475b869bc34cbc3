/*
 * Exercises the service address screens against the backend's nurse addresses table for the
 * logged-in user. It covers listing and choosing, adding through the area popup and the map
 * picker, editing, deleting with a confirmation, and the default flag moving from addr1 to a new
 * address. openList waits until both seeded addresses have arrived and lays the list out so rows
 * can be clicked. openEditor opens the editor blank, or filled with the address to edit.
 */
package dranodor.ui.activity.nurse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.example.mmapgaode.ui.activity.NurseServiceAddressGActivity;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import dranodor.R;
import dranodor.net.res.nurse.AddressListRes;
import dranodor.ui.event.NurseAddressEvent2;
import dranodor.ui.event.OrderListEvent;
import testing.PageCase;

/**
 * Service addresses: list, choose, add, edit, delete and the default flag, for the logged-in user.
 */
public class ServiceAddressTest extends PageCase {

    /**
     * The bean is an OrderListEvent, as the order form passes. Choosing a row finishes the screen.
     */
    private ServiceAddressListActivity openList() throws Exception {
        Intent intent = new Intent().putExtra("bean", new OrderListEvent());
        ServiceAddressListActivity screen = Robolectric.buildActivity(ServiceAddressListActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.rc_address);
        // Waits for exactly two rows, the number of seeded addresses. With any other count this
        // wait does not end.
        await(() -> list.getAdapter().getItemCount() == 2);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return screen;
    }

    private AddServiceAddressActivity openEditor(AddressListRes.AddressDetails details) {
        Intent intent = new Intent();
        // With no details, the editor starts blank for a new address.
        if (details != null) {
            intent.putExtra("bean", details);
        }
        return Robolectric.buildActivity(AddServiceAddressActivity.class, intent).setup().get();
    }

    /**
     * Returns null once the address is deleted, which the delete test relies on.
     */
    private JsonElement address(String id) {
        return backend.find("nurse", "addresses", "id", id);
    }

    @Test
    public void listShowsAndChoosesTheUsersAddress() throws Exception {
        ServiceAddressListActivity screen = openList();
        RecyclerView list = screen.findViewById(R.id.rc_address);
        TextView first = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_address);
        // The shown text joins province, city, district, street and door with spaces.
        assertEquals("浙江省 杭州市 西湖区 文三路90号3幢501室", first.getText().toString());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void addSavesTheAddressAsDefault() throws Exception {
        AddServiceAddressActivity screen = openEditor(null);
        NurseAddressEvent2 area = new NurseAddressEvent2();
        area.setProvinceCode("330000");
        area.setProvinceName("浙江省");
        area.setCityCode("330100");
        area.setCityName("杭州市");
        area.setCountyCode("330110");
        area.setCountyName("余杭区");
        // Calls the popup callback directly with the chosen area, skipping the area picker's own
        // UI.
        screen.onPopupBack(11113, 0, area);
        // the street comes from the map's place picker, where the typed place stands in for the map
        screen.findViewById(R.id.rl_street).performClick();
        // The street row starts the map picker. The started intent is reused to build that picker.
        Intent map = org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity();
        NurseServiceAddressGActivity picker = Robolectric.buildActivity(NurseServiceAddressGActivity.class, map).setup().get();
        ((EditText) picker.findViewById(R.id.place_name_et)).setText("文一西路");
        picker.findViewById(R.id.place_submit_tv).performClick();
        assertTrue(picker.isFinishing());
        assertEquals("文一西路", ((TextView) screen.findViewById(R.id.tv_street)).getText().toString());
        ((EditText) screen.findViewById(R.id.et_door)).setText("969号");
        ((CheckBox) screen.findViewById(R.id.cb_default)).setChecked(true);
        // Rows are counted before saving, because the new address is appended at index before.
        int before = backend.table("nurse", "addresses").size();
        screen.findViewById(R.id.tv_next).performClick();
        await(screen::isFinishing);
        assertEquals(before + 1, backend.table("nurse", "addresses").size());
        JsonElement added = backend.table("nurse", "addresses").get(before);
        assertEquals("余杭区", added.getAsJsonObject().get("countryName").getAsString());
        // No map position was picked, so the coordinates are stored as "0.0,0.0".
        assertEquals("0.0,0.0", added.getAsJsonObject().get("addressLongitudeLatitude").getAsString());
        assertEquals(1, added.getAsJsonObject().get("defaultSelection").getAsInt());
        // Saving the new address as default clears the flag on addr1, the earlier default.
        assertEquals(0, address("addr1").getAsJsonObject().get("defaultSelection").getAsInt());
    }

    @Test
    public void addWithoutAreaIsRefused() {
        AddServiceAddressActivity screen = openEditor(null);
        screen.findViewById(R.id.tv_next).performClick();
        // The missing area is refused before any request, so the toast is read straight after the
        // click without waiting.
        assertEquals("请选择省市区", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editChangesTheDoor() throws Exception {
        ServiceAddressListActivity list = openList();
        RecyclerView rows = list.findViewById(R.id.rc_address);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_edit).performClick();
        // The edit link starts the editor. Reusing that intent carries the chosen address into it.
        Intent started = org.robolectric.Shadows.shadowOf(list).getNextStartedActivity();
        AddServiceAddressActivity screen = Robolectric.buildActivity(AddServiceAddressActivity.class, started).setup().get();
        ((EditText) screen.findViewById(R.id.et_door)).setText("88号");
        screen.findViewById(R.id.tv_next).performClick();
        await(screen::isFinishing);
        // Only the door was changed, and it is stored as detailAddress on addr1.
        assertEquals("88号", address("addr1").getAsJsonObject().get("detailAddress").getAsString());
    }

    @Test
    public void deleteRemovesTheAddressAndReloads() throws Exception {
        ServiceAddressListActivity screen = openList();
        RecyclerView list = screen.findViewById(R.id.rc_address);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_delete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Nothing is deleted until the dialog's positive button is pressed.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> list.getAdapter().getItemCount() == 1);
        assertTrue(address("addr1") != null && address("addr2") == null);

        // the last one goes from the list too
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_delete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deleting the last address leaves an empty list rather than a stale row.
        await(() -> list.getAdapter().getItemCount() == 0);
    }
}
