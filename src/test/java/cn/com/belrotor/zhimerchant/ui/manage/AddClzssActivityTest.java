/*
 * Drives the add-category screen, opened from the product editor's category popup, where row 2 is
 * the add row after the seeded categories 饮料 and 零食. One test checks that a blank name and a
 * failed save both toast and leave the screen open and the app's cached categories unchanged. The
 * other checks that a saved name is appended on the server and in the app's cached store info,
 * selected in the editor, and listed before the add row in a reopened popup.
 */
package cn.com.belrotor.zhimerchant.ui.manage;

import android.widget.ListView;

import cn.com.belrotor.zhimerchant.App;
import cn.com.belrotor.zhimerchant.Fixtures;
import cn.com.belrotor.zhimerchant.R;

import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.Network;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static android.os.Looper.getMainLooper;
import static cn.com.belrotor.zhimerchant.ui.manage.EditProductActivityTest.popup;
import static cn.com.belrotor.zhimerchant.ui.manage.EditProductActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddClzssActivityTest {

    @Test
    public void anEmptyNameOrAFailedSaveToastsAndStays() throws Exception {
        EditProductActivity edit = EditProductActivityTest.newProduct();
        tap(popup(edit), 2);
        AddClzssActivity add = (AddClzssActivity) Fixtures.startNext(edit);
        // The empty name is refused before Network.down is set, so this check does not depend on
        // the network.
        add.save.performClick();
        assertEquals("请填写名称", ShadowToast.getTextOfLatestToast());
        add.content.setText("日用");
        Network.down(true);
        add.save.performClick();
        // Idling the main looper runs the callbacks queued by the save, so the toast assertion
        // sees the save's result.
        shadowOf(getMainLooper()).idle();
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        // After the failure, the app's cached list still holds only the two seeded categories.
        assertEquals(Arrays.asList("饮料", "零食"), App.getApplication().getStoreInfo().getList("items"));
    }

    @Test
    public void aNewCategoryIsSavedAndChosenInTheEditorAndItsPopup() throws Exception {
        EditProductActivity edit = EditProductActivityTest.newProduct();
        tap(popup(edit), 2);
        AddClzssActivity add = (AddClzssActivity) Fixtures.startNext(edit);
        add.content.setText("日用");
        add.save.performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());
        assertEquals(Arrays.asList("饮料", "零食", "日用"), AVQuery.getQuery("StoreInfo")
                .whereEqualTo("objectId", Fixtures.store.getObjectId()).find().get(0).getList("items"));
        assertEquals(Arrays.asList("饮料", "零食", "日用"), App.getApplication().getStoreInfo().getList("items"));
        assertEquals("日用", EditProductActivityTest.text(edit, R.id.tv_item));
        ListView list = popup(edit);
        assertEquals("饮料 零食 日用 添加", EditProductActivityTest.rows(list));
        // With three categories the add row moves to index 3; tapping it keeps the chosen category
        // and starts the add screen again.
        tap(list, 3);
        assertEquals("日用", EditProductActivityTest.text(edit, R.id.tv_item));
        assertEquals(AddClzssActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
    }
}
