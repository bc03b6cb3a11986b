/*
 * Tests the shop tab of the main screen, which shows the logged-in owner's shop, today's order
 * count and takings, an open or closed status with a dialog to change it, the cache size and an
 * exit button. dashboard logs in and waits until the shop name appears. stored rereads an object
 * from the server by id, so tests check saved data rather than what the screen holds. Orders are
 * seeded per test and some are backdated, and a few tests log in as other users to cover a health
 * shop elsewhere and a user without a shop.
 */
package cn.com.belrotor.zhimerchant.ui.manage;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.belrotor.zhimerchant.Fixtures;
import cn.com.belrotor.zhimerchant.MainActivity;
import cn.com.belrotor.zhimerchant.R;
import cn.com.belrotor.zhimerchant.user.LoginActivity;

import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.Backdate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ManageFragmentTest {
    /**
     * Set by each test that opens the dashboard; text reads views from it.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        Fixtures.seedShop();
    }

    /** Logs the owner in and waits until the shop tab shows the shop. */
    public static MainActivity dashboard() throws Exception {
        MainActivity main = Fixtures.logInToMain();
        // A non-empty shop name is taken as the sign that the shop has loaded.
        Fixtures.waitFor(() -> ((TextView) main.findViewById(R.id.tv_store_name)).length() > 0);
        return main;
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    static AVObject stored(String className, String objectId) throws Exception {
        // Returns the first match; get(0) throws IndexOutOfBoundsException when no object has that
        // id.
        return AVQuery.getQuery(className).whereEqualTo("objectId", objectId).find().get(0);
    }

    @Test
    public void dashboardShowsTheShopAndTodaysFigures() throws Exception {
        Fixtures.order(Fixtures.store, "Finish", "Cash", 12.5);
        main = dashboard();
        assertEquals("阳光便利店", text(R.id.tv_store_name));
        assertEquals("010-88886666", text(R.id.tv_store_phone));
        assertEquals("阳光花园3号楼", text(R.id.tv_store_address));
        assertEquals("营业中", text(R.id.tv_status));
        assertEquals(R.drawable.open, shadowOf(((ImageView) main.findViewById(R.id.iv_status)).getDrawable()).getCreatedFromResId());
        assertEquals("1", text(R.id.tv_total_num));
        // One finished cash order of 12.5 reads as count 1 and takings "12.50", with two decimals.
        assertEquals("12.50", text(R.id.tv_total_price));
        assertEquals("当前版本:1.0", text(R.id.tv_version));
        // An open shop shows no reminder dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void onlyTodaysOrdersOfThisShopCountAndOnlyFinishedOnesTowardTakings() throws Exception {
        Fixtures.order(Fixtures.store, "Finish", "Cash", 12.5);
        Fixtures.order(Fixtures.store, "Finish", "Weixin", 30);
        Fixtures.order(Fixtures.store, "Waiting", "Alipay", 100);
        Calendar yesterday = Calendar.getInstance();
        yesterday.set(Calendar.HOUR_OF_DAY, 0);
        // Midnight today minus one hour is 23:00 yesterday, so the backdated order falls on the
        // previous day.
        yesterday.add(Calendar.HOUR_OF_DAY, -1);
        Backdate.createdAt(Fixtures.order(Fixtures.store, "Finish", "Cash", 50), yesterday.getTime());
        // A finished order of another shop in another neighbourhood, which must not count.
        Fixtures.order(Fixtures.shop("Supermarket", Fixtures.save("XiaoQu", "name", "别处"), "别家"), "Finish", "Cash", 70);
        main = dashboard();
        // Three of today's orders belong to this shop, the waiting one included; takings add only
        // the two finished ones, 12.5 + 30 = 42.50.
        Fixtures.waitFor(() -> text(R.id.tv_total_num).equals("3"));
        assertEquals("42.50", text(R.id.tv_total_price));
    }

    @Test
    public void aHealthShopIsFoundInAnyNeighbourhood() throws Exception {
        // A user with the Health role whose current neighbourhood is the fixture's, while the
        // health shop is saved under another one.
        Fixtures.save("_User", "mobilePhoneNumber", "13700000000", "password", Fixtures.PASSWORD, "role", "Health",
                "currentXiaoQu", Fixtures.xiaoQu);
        Fixtures.shop("Health", Fixtures.save("XiaoQu", "name", "别处"), "健康小站");
        main = (MainActivity) Fixtures.startNext(Fixtures.logIn("13700000000", Fixtures.PASSWORD));
        // The shop is still found, so for this role the match does not depend on the user's
        // neighbourhood.
        Fixtures.waitFor(() -> text(R.id.tv_store_name).equals("健康小站"));
    }

    @Test
    public void aClosedShopRemindsTheOwnerAndItsDialogChangesNothing() throws Exception {
        Fixtures.store.put("status", "Close");
        Fixtures.store.save();
        main = dashboard();
        assertEquals("休息中", text(R.id.tv_status));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您的店铺目前处于休息状态", shadowOf(dialog).getMessage().toString());
        // Confirming the reminder leaves the stored status at Close.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Fixtures.waitFor(() -> !dialog.isShowing());
        assertEquals("Close", stored("StoreInfo", Fixtures.store.getObjectId()).getString("status"));
    }

    @Test
    public void theStatusDialogOpensOrClosesTheShop() throws Exception {
        main = dashboard();
        String[][] cases = {{"休息中", "Close"}, {"营业中", "Open"}};
        // The shop starts open, so the negative button first closes it and the positive button
        // then reopens it; the order of cases matters.
        int[] buttons = {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE};
        for (int i = 0; i < 2; i++) {
            main.findViewById(R.id.ll_status).performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("更改营业状态", shadowOf(dialog).getMessage().toString());
            dialog.getButton(buttons[i]).performClick();
            Fixtures.waitFor(() -> !dialog.isShowing());
            assertEquals(cases[i][0], text(R.id.tv_status));
            // The status on screen and on the server change together.
            assertEquals(cases[i][1], stored("StoreInfo", Fixtures.store.getObjectId()).getString("status"));
        }
    }

    @Test
    public void withoutAShopTheStatusAndShopRowsOpenNothing() throws Exception {
        // A supermarket owner in a neighbourhood that has no shop.
        Fixtures.save("_User", "mobilePhoneNumber", "13700000000", "password", Fixtures.PASSWORD, "role", "Supermarket",
                "currentXiaoQu", Fixtures.save("XiaoQu", "name", "别处"));
        main = (MainActivity) Fixtures.startNext(Fixtures.logIn("13700000000", Fixtures.PASSWORD));
        main.findViewById(R.id.ll_status).performClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        main.findViewById(R.id.tv_see_my_store).performClick();
        // Without a shop, neither row shows a dialog or starts an activity.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void theShopTabLeavesTheEventBusWithItsView() throws Exception {
        Fixtures.logIn(Fixtures.PHONE, Fixtures.PASSWORD);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Fragment tab = null;
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            // Keeps the last ManageFragment found; tab stays null when there is none.
            tab = fragment instanceof ManageFragment ? fragment : tab;
        }
        // The subscriber collection is read from EventBus's private mSubscribers field by
        // reflection, so renaming that field in the library breaks this test.
        Field field = EventBus.class.getDeclaredField("mSubscribers");
        field.setAccessible(true);
        Collection<?> subscribers = (Collection<?>) field.get(EventBus.getDefault());
        assertTrue(subscribers.contains(tab));
        // Destroying the activity must remove the tab from the default bus.
        controller.destroy();
        assertFalse(subscribers.contains(tab));
    }

    @Test
    public void theCacheRowEmptiesTheCache() throws Exception {
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic.jpg");
        FileOutputStream out = new FileOutputStream(cached);
        // 3072 bytes in the cache directory read as 3K, since 3072 / 1024 = 3.
        out.write(new byte[3072]);
        out.close();
        main = dashboard();
        assertEquals("3K", text(R.id.tv_cache));
        main.findViewById(R.id.rl_cache).performClick();
        // The click deletes the file, and the size then reads 0K.
        assertFalse(cached.exists());
        assertEquals("0K", text(R.id.tv_cache));
        assertEquals("缓存清理成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exitLogsOutAndFreesThisDevice() throws Exception {
        main = dashboard();
        main.findViewById(R.id.btn_exit).performClick();
        Fixtures.waitFor(() -> main.isFinishing());
        assertNull(AVUser.getCurrentUser());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        AVObject installation = stored("_Installation", AVInstallation.getCurrentInstallation().getObjectId());
        // After logout the device's installation has no channels and no user.
        assertEquals(Collections.emptyList(), installation.getList("channels"));
        assertNull(installation.getAVObject("user"));
    }
}
