/*
 * Tests the shop editor, opened from the dashboard's see-my-store row on freshly seeded shop data.
 * setUp leaves edit showing the seeded shop, and pick works the opening- or closing-time popup by
 * setting its two NumberPickers and confirming. The tests check that edits are saved to StoreInfo
 * and shown back on the dashboard, that prices must be whole numbers, and that a failed save keeps
 * the screen open. They also check that closing cannot come before opening and that the phone row
 * opens the dialer.
 */
package cn.com.belrotor.zhimerchant.ui.manage;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import cn.com.belrotor.zhimerchant.Fixtures;
import cn.com.belrotor.zhimerchant.MainActivity;
import cn.com.belrotor.zhimerchant.R;

import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.Network;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditStoreActivityTest {
    /**
     * Kept so the editing test can read the dashboard's refreshed fields after the editor closes.
     */
    private MainActivity main;
    private EditStoreActivity edit;

    @Before
    public void setUp() throws Exception {
        Fixtures.seedShop();
        main = ManageFragmentTest.dashboard();
        main.findViewById(R.id.tv_see_my_store).performClick();
        edit = (EditStoreActivity) Fixtures.startNext(main);
    }

    private String text(int id) {
        return ((TextView) edit.findViewById(id)).getText().toString();
    }

    /** Taps a time row, turns the pickers to the hour and minute index, and confirms. */
    private void pick(int row, int hour, int minute) {
        edit.findViewById(row).performClick();
        // Taken as the application's latest popup, so this must follow the row's click.
        View popup = shadowOf(edit.getApplication()).getLatestPopupWindow().getContentView();
        ((NumberPicker) popup.findViewById(R.id.np_time)).setValue(hour);
        ((NumberPicker) popup.findViewById(R.id.np_what)).setValue(minute);
        popup.findViewById(R.id.tv_comfirm).performClick();
    }

    @Test
    public void editingTheShopSavesItAndRefreshesTheDashboard() throws Exception {
        assertEquals("阳光便利店", text(R.id.etv_store_name));
        assertEquals("010-88886666", text(R.id.etv_store_telephone));
        assertEquals("阳光花园3号楼", text(R.id.etv_store_address));
        assertEquals("20", text(R.id.etv_startingPrice));
        assertEquals("5", text(R.id.etv_sendPrice));
        assertEquals("08:00", text(R.id.tv_open_time));
        assertEquals("22:00", text(R.id.tv_close_time));
        ((EditText) edit.findViewById(R.id.etv_store_name)).setText("阳光超市");
        ((EditText) edit.findViewById(R.id.etv_store_telephone)).setText("010-12345678");
        ((EditText) edit.findViewById(R.id.etv_store_address)).setText("阳光花园5号楼");
        ((EditText) edit.findViewById(R.id.etv_startingPrice)).setText("30");
        // The picker values are indexes: hour 9 with minute index 1 reads 09:30, and hour 21 with
        // minute index 0 reads 21:00.
        pick(R.id.ll_open, 9, 1);
        pick(R.id.ll_close, 21, 0);
        assertEquals("09:30", text(R.id.tv_open_time));
        assertEquals("21:00", text(R.id.tv_close_time));
        edit.findViewById(R.id.tv_save).performClick();
        // The test waits until the editor finishes before reading the stored shop.
        Fixtures.waitFor(() -> edit.isFinishing());

        AVObject shop = ManageFragmentTest.stored("StoreInfo", Fixtures.store.getObjectId());
        assertEquals("阳光超市", shop.getString("name"));
        assertEquals("010-12345678", shop.getString("telephone"));
        assertEquals("阳光花园5号楼", shop.getString("address"));
        // The price texts are stored as numbers, and the untouched send price keeps 5.
        assertEquals(30, shop.getNumber("startingPrice"));
        assertEquals(5, shop.getNumber("sendPrice"));
        // Opening and closing times are stored as HH:mm strings inside the openingTime object.
        assertEquals("09:30", shop.getJSONObject("openingTime").getString("opening"));
        assertEquals("21:00", shop.getJSONObject("openingTime").getString("closing"));
        // The dashboard shows the new name and phone without being reopened.
        assertEquals("阳光超市", ((TextView) main.findViewById(R.id.tv_store_name)).getText().toString());
        assertEquals("010-12345678", ((TextView) main.findViewById(R.id.tv_store_phone)).getText().toString());
    }

    @Test
    public void aPriceNotWholeOrAFailedSaveToastsAndStays() throws Exception {
        // An empty send price and 5.5 are both refused with the same whole-number toast.
        for (String price : new String[]{"", "5.5"}) {
            ((EditText) edit.findViewById(R.id.etv_sendPrice)).setText(price);
            edit.findViewById(R.id.tv_save).performClick();
            assertEquals("起送价和配送费须为整数", ShadowToast.getTextOfLatestToast());
        }
        ((EditText) edit.findViewById(R.id.etv_sendPrice)).setText("6");
        Network.down(true);
        edit.findViewById(R.id.tv_save).performClick();
        // With Network.down(true) set, the test expects the save-failed toast and an editor that
        // stays open.
        Fixtures.waitFor(() -> "保存失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(edit.isFinishing());
    }

    @Test
    public void aClosingTimeBeforeTheOpeningTimeIsRefused() throws Exception {
        // Closing at 07:00 is before the seeded 08:00 opening, so it is refused and 22:00 stays.
        pick(R.id.ll_close, 7, 0);
        assertEquals("关门时间不能早于开门时间", ShadowToast.getTextOfLatestToast());
        assertEquals("22:00", text(R.id.tv_close_time));
        // Opening at 23:00 is after the 22:00 closing and is refused, while 10:00 is then
        // accepted.
        pick(R.id.ll_open, 23, 0);
        assertEquals("开门时间不能晚于关门时间", ShadowToast.getTextOfLatestToast());
        assertEquals("08:00", text(R.id.tv_open_time));
        pick(R.id.ll_open, 10, 0);
        assertEquals("10:00", text(R.id.tv_open_time));
    }

    @Test
    public void thePhoneRowDialsTheServiceNumber() {
        edit.findViewById(R.id.ll_telephone).performClick();
        Intent dial = shadowOf(edit).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dialed number is fixed and differs from the shop's telephone field.
        assertEquals("tel:021-00000000", dial.getDataString());
        assertFalse(edit.isFinishing());
    }
}
