/*
 * Tests saving products through SaveProductService. save taps the editor's save button and checks
 * that the editor finishes. It then runs the service from the intent the editor started and idles
 * the main looper, so the list's reload and any toast have landed before the asserts. milk reaches
 * a filled-in new-product editor through the list's add button. stored fetches the one ProductInfo
 * with a given name. The tests cover creating a product, updating one, two intents handled by one
 * service instance, and a failed upload or save.
 */
package cn.com.belrotor.zhimerchant.ui.manage;

import android.content.Intent;
import android.graphics.BitmapFactory;

import cn.com.belrotor.zhimerchant.Fixtures;
import cn.com.belrotor.zhimerchant.R;

import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.Network;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static cn.com.belrotor.zhimerchant.ui.manage.EditProductActivityTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveProductServiceTest {

    /** Taps save in the editor and runs the service it starts. */
    static void save(EditProductActivity edit) {
        edit.save.performClick();
        // The editor closes as soon as save is tapped, so all storing happens later in the
        // service.
        assertTrue(edit.isFinishing());
        Robolectric.buildIntentService(SaveProductService.class, shadowOf(edit).getNextStartedService())
                .create().handleIntent();
        // Results the service posts to the main thread, such as the list reload or the toast, only
        // run once the looper is idled.
        shadowOf(getMainLooper()).idle();
    }

    static AVObject stored(String name) throws Exception {
        List<AVObject> found = AVQuery.getQuery("ProductInfo").whereEqualTo("name", name).find();
        // Requiring exactly one match also catches a save that created a duplicate.
        assertEquals(1, found.size());
        return found.get(0);
    }

    /** The list's editor for a new product 牛奶, filled in, with a picked picture. */
    static EditProductActivity milk(ManageProductActivity list) throws Exception {
        list.findViewById(R.id.tv_bar_save).performClick();
        EditProductActivity edit = (EditProductActivity) Fixtures.startNext(list);
        edit.name.setText("牛奶");
        edit.price.setText("5.5");
        edit.describe.setText("鲜");
        edit.specs.setText("250ml");
        // Chooses the popup's first category, which the create test expects to be stored as 饮料.
        EditProductActivityTest.tap(EditProductActivityTest.popup(edit), 0);
        // A 1400x1800 picture is picked here. The create test expects it stored at 700x900, half
        // of each side.
        pick(edit, 1400, 1800);
        return edit;
    }

    @Test
    public void aNewProductIsCreatedForTheShopWithItsPictureAndTheListReloads() throws Exception {
        ManageProductActivity list = ManageProductActivityTest.openList();
        save(milk(list));
        AVObject milk = stored("牛奶");
        assertEquals("饮料 5.5 鲜 250ml", milk.getString("item") + " " + milk.getDouble("price") + " "
                + milk.getString("describe") + " " + milk.getString("specs"));
        assertEquals(Fixtures.store.getObjectId(), milk.getAVObject("belongStore").getObjectId());
        AVFile file = (AVFile) milk.getList("picture").get(0);
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getUrl().substring("file://".length()), size);
        assertEquals("700x900", size.outWidth + "x" + size.outHeight);
        assertTrue(file.toString().contains("metaData={width=700, height=900}"));
        assertTrue(ManageProductActivityTest.rows(list).contains("牛奶￥5.5"));
    }

    @Test
    public void anUpdateChangesThatProductKeepsItsUploadedPictureAndCreatesNone() throws Exception {
        ManageProductActivity list = ManageProductActivityTest.openList();
        AVFile old = EditProductActivityTest.uploaded();
        // 可乐 first gets one already-uploaded picture, so the update must keep it.
        ManageProductActivityTest.cola.put("picture", Fixtures.list(old));
        ManageProductActivityTest.cola.save();
        ManageProductActivityTest.row(list, 3).performClick();
        EditProductActivity edit = (EditProductActivity) Fixtures.startNext(list);
        edit.price.setText("3.5");
        // A 10x10 picture is added as the second picture.
        pick(edit, 10, 10);
        save(edit);
        // Four products means the shop's three plus the other shop's 面包, so the update created no
        // new row.
        assertEquals(4, AVQuery.getQuery("ProductInfo").find().size());
        AVObject cola = stored("可乐");
        assertEquals(3.5, cola.getDouble("price"), 0);
        assertEquals(Fixtures.store.getObjectId(), cola.getAVObject("belongStore").getObjectId());
        List<?> pictures = cola.getList("picture");
        assertEquals(2, pictures.size());
        // The old picture keeps its place and URL, and the new upload comes after it.
        assertEquals(old.getUrl(), ((AVFile) pictures.get(0)).getUrl());
        assertNotNull(((AVFile) pictures.get(1)).getUrl());
    }

    @Test
    public void twoSavesQueuedOnOneServiceEachKeepTheirOwnPictures() throws Exception {
        EditProductActivity edit = milk(ManageProductActivityTest.openList());
        edit.save.performClick();
        Intent intent = shadowOf(edit).getNextStartedService();
        // One service instance handles both intents directly. The second intent is a copy renamed
        // 酸奶.
        SaveProductService service = Robolectric.buildIntentService(SaveProductService.class).create().get();
        service.onHandleIntent(intent);
        service.onHandleIntent(new Intent(intent).putExtra("name", "酸奶"));
        // 酸奶 having exactly one picture shows that pictures from the first intent do not carry
        // over into the second.
        assertEquals(1, stored("酸奶").getList("picture").size());
    }

    @Test
    public void aFailedUploadOrSaveSavesNothingAndTheListSaysSo() throws Exception {
        ManageProductActivity list = ManageProductActivityTest.openList();
        // The stand-in keeps uploads in files/avfiles: a file in its place makes each upload fail.
        File uploads = new File(RuntimeEnvironment.getApplication().getFilesDir(), "avfiles");
        // createNewFile returns true only if nothing was there, so the directory path is surely
        // blocked.
        assertTrue(uploads.createNewFile());
        save(milk(list));
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
        assertEquals(0, AVQuery.getQuery("ProductInfo").whereEqualTo("name", "牛奶").find().size());
        // The file is removed so the next upload succeeds. The toast is reset so the next assert
        // can only see a toast from the second save.
        uploads.delete();
        ShadowToast.reset();
        ManageProductActivityTest.cola.put("picture", Fixtures.list(EditProductActivityTest.uploaded()));
        ManageProductActivityTest.cola.save();
        ManageProductActivityTest.row(list, 3).performClick();
        EditProductActivity edit = (EditProductActivity) Fixtures.startNext(list);
        // Here the picture uploads are fine, and the failure comes from the network being down
        // during the save.
        Network.down(true);
        save(edit);
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
    }
}
