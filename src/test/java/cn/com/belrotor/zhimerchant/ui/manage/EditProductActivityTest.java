/*
 * Helpers and tests for the product editor. newProduct opens the editor for a new product from the
 * product list, picture writes a blank PNG into the app cache, and uploaded saves one as an
 * AVFile. pick, popup and tap drive the picture picker and the category popup the way a user
 * would, and AddClzssActivityTest reuses popup, tap, rows and text. The tests cover loading an
 * existing product, choosing or adding a category, the picker's limit and thumbnails, and refusing
 * an incomplete product.
 */
package cn.com.belrotor.zhimerchant.ui.manage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.belrotor.zhimerchant.Fixtures;
import cn.com.belrotor.zhimerchant.R;
import cn.com.belrotor.zhimerchant.adapter.ImageAdapter;

import com.avos.avoscloud.AVFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static cn.com.belrotor.zhimerchant.ui.manage.ManageProductActivityTest.openList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditProductActivityTest {

    /** The editor for a new product, opened by the list's add button. */
    static EditProductActivity newProduct() throws Exception {
        ManageProductActivity list = openList();
        list.findViewById(R.id.tv_bar_save).performClick();
        return (EditProductActivity) Fixtures.startNext(list);
    }

    /** A w×h PNG on disk. */
    static File picture(int w, int h) throws Exception {
        // createTempFile gives each call a fresh name in the cache directory, so repeated calls
        // never overwrite each other.
        File file = File.createTempFile("pic", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        FileOutputStream out = new FileOutputStream(file);
        // A new ARGB_8888 bitmap of w by h pixels is fully transparent; PNG ignores the quality
        // argument.
        Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    /** An uploaded picture. */
    static AVFile uploaded() throws Exception {
        AVFile file = AVFile.withFile("old.png", picture(60, 80));
        file.save();
        return file;
    }

    /** Taps the picture button and answers the picker with one w×h picture. */
    static IntentForResult pick(EditProductActivity edit, int w, int h) throws Exception {
        edit.findViewById(R.id.btn_choose_pic).performClick();
        // The request the button started is kept so the reply can be routed back to it through
        // receiveResult.
        IntentForResult request = shadowOf(edit).getNextStartedActivityForResult();
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picture(w, h).getPath());
        // The reply carries one path under extra_string_array_list, so each call adds one picture.
        shadowOf(edit).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("extra_string_array_list", paths));
        return request;
    }

    /** Taps the category row: the popup's list. */
    static ListView popup(EditProductActivity edit) {
        edit.findViewById(R.id.rl_class).performClick();
        // The popup is taken as the latest one shown in the application, so this must run right
        // after the row is tapped.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return (ListView) popup.getContentView().findViewById(R.id.lv_popwindow);
    }

    static String rows(ListView list) {
        String rows = "";
        // Joins each adapter item with a trailing space and trims the last one, so two categories
        // and the add row read "饮料 零食 添加".
        for (int i = 0; i < list.getCount(); i++) {
            rows += list.getAdapter().getItem(i) + " ";
        }
        return rows.trim();
    }

    static void tap(ListView list, int row) {
        // The row view is built from the adapter and clicked directly, so this reaches click
        // listeners set on the row view, not the ListView's item-click listener.
        list.getAdapter().getView(row, null, list).performClick();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static ImageAdapter thumbnails(EditProductActivity edit) {
        return (ImageAdapter) ((RecyclerView) edit.findViewById(R.id.rv_test)).getAdapter();
    }

    @Test
    public void aChangedProductLoadsItsFieldsAndPictures() throws Exception {
        ManageProductActivity list = openList();
        AVFile file = uploaded();
        // The seeded product gets a spec and one uploaded picture, saved before its list row is
        // opened, so the editor has them to load.
        ManageProductActivityTest.cola.put("specs", "330ml");
        ManageProductActivityTest.cola.put("picture", Fixtures.list(file));
        ManageProductActivityTest.cola.save();
        ManageProductActivityTest.row(list, 3).performClick();
        EditProductActivity edit = (EditProductActivity) Fixtures.startNext(list);
        assertEquals("可乐 3.0 饮料 好 330ml", text(edit, R.id.etv_name) + " " + text(edit, R.id.etv_price) + " "
                + text(edit, R.id.tv_item) + " " + text(edit, R.id.etv_describe) + " " + text(edit, R.id.etv_specs));
        assertEquals(1, thumbnails(edit).getItemCount());
        // The thumbnail path begins with the uploaded file's URL, with possibly more after it.
        assertTrue(thumbnails(edit).get(0).getPath().startsWith(file.getUrl()));
    }

    @Test
    public void theCategoryPopupSetsTheCategoryAndItsLastRowOpensAddClzss() throws Exception {
        EditProductActivity edit = newProduct();
        ListView list = popup(edit);
        assertEquals("饮料 零食 添加", rows(list));
        tap(list, 1);
        assertEquals("零食", text(edit, R.id.tv_item));
        // Picking a real category starts no activity.
        assertNull(shadowOf(edit).getNextStartedActivity());
        tap(popup(edit), 2);
        assertEquals("零食", text(edit, R.id.tv_item));
        // The add row leaves the category unchanged and starts AddClzssActivity.
        assertEquals(AddClzssActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void thePickerTakesAtMostFourAndPickedPicturesJoinTheThumbnails() throws Exception {
        EditProductActivity edit = newProduct();
        IntentForResult request = pick(edit, 10, 10);
        // The picker is started for result with a fixed request code and a limit of four pictures.
        assertEquals(10607, request.requestCode);
        assertEquals(4, request.intent.getIntExtra("extra_max_pick_size", 0));
        assertEquals(1, thumbnails(edit).getItemCount());
        pick(edit, 10, 10);
        // A second pick adds to the thumbnails rather than replacing them.
        assertEquals(2, thumbnails(edit).getItemCount());
    }

    @Test
    public void savingWithoutAPictureOrWithABlankFieldToastsAndStays() throws Exception {
        EditProductActivity edit = newProduct();
        edit.name.setText("牛奶");
        edit.price.setText("5");
        edit.describe.setText("鲜");
        tap(popup(edit), 0);
        edit.save.performClick();
        // Name, price, description and category are set but no picture is picked, and the save is
        // refused.
        assertEquals("请完善商品信息", ShadowToast.getTextOfLatestToast());
        pick(edit, 10, 10);
        // A description of spaces only counts as blank.
        edit.describe.setText("  ");
        // Resetting the toasts means the next assertion can only pass on a new toast, not on the
        // first refusal's.
        ShadowToast.reset();
        edit.save.performClick();
        assertEquals("请完善商品信息", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        // Neither refusal starts a service.
        assertNull(shadowOf(edit).getNextStartedService());
    }
}
