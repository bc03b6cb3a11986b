/*
 * Tests the shop's product list screen. openList seeds a shop with three products and a fourth
 * that belongs to another shop, logs in, clicks the product-manage entry and returns the list that
 * opens. row lays out the RecyclerView so a view holder exists at a position. rows flattens every
 * row into one string that each test compares whole. The static cola is set by openList and read
 * again by SaveProductServiceTest, so openList must run before anything uses it.
 */
package cn.com.belrotor.zhimerchant.ui.manage;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.com.belrotor.zhimerchant.Fixtures;
import cn.com.belrotor.zhimerchant.MainActivity;
import cn.com.belrotor.zhimerchant.R;

import com.avos.avoscloud.AVObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.simple.eventbus.EventBus;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ManageProductActivityTest {
    /**
     * Holds the saved 可乐 product so a test can match its objectId against the intent a row tap
     * starts, and so other tests can attach pictures to it.
     */
    static AVObject cola;

    /** Three products of the shop in two categories, out of order, one of another shop; the list opened from the shop tab. */
    static ManageProductActivity openList() throws Exception {
        Fixtures.seedShop();
        cola = product("可乐", "饮料", 3.0);
        product("薯片", "零食", 6.5);
        product("雪碧", "饮料", 2.5);
        // 面包 is in 饮料 but belongs to the shop 别家 in the same neighbourhood. Its absence from the
        // expected rows shows the list keeps only this shop's products.
        Fixtures.save("ProductInfo", "name", "面包", "item", "饮料", "price", 4.0, "describe", "别家",
                "belongStore", Fixtures.shop("Supermarket", Fixtures.xiaoQu, "别家"));
        MainActivity main = Fixtures.logInToMain();
        main.findViewById(R.id.ll_product_manage).performClick();
        // Fixtures.startNext turns the activity that main just started into a running instance.
        return (ManageProductActivity) Fixtures.startNext(main);
    }

    static AVObject product(String name, String item, double price) throws Exception {
        return Fixtures.save("ProductInfo", "name", name, "item", item, "price", price, "describe", "好", "belongStore", Fixtures.store);
    }

    /** The list's row at position, laid out. */
    static View row(ManageProductActivity list, int position) {
        RecyclerView view = (RecyclerView) list.findViewById(R.id.listView);
        // Measure and then lay out a tall 1000x5000 box so every row is bound.
        // findViewHolderForAdapterPosition returns null for a position that has not been laid out.
        view.measure(0, 0);
        view.layout(0, 0, 1000, 5000);
        return view.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The rows as shown: [header], or a product's name and price. */
    static String rows(ManageProductActivity list) {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.recyclerView.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            // Header rows are bare TextViews. Product rows are found by their name and price ids,
            // so the price text carries its own ￥ sign.
            rows.append(row instanceof TextView ? "[" + ((TextView) row).getText() + "] "
                    : ((TextView) row.findViewById(R.id.tv_product_name)).getText() + ""
                    + ((TextView) row.findViewById(R.id.tv_product_price)).getText() + " ");
        }
        // Each entry ends with a space, so trim removes the last one.
        return rows.toString().trim();
    }

    @Test
    public void listsTheShopsProductsUnderOneHeaderPerCategory() throws Exception {
        // 薯片 is saved between 可乐 and 雪碧, yet the two drinks still share one 饮料 header.
        assertEquals("[零食] 薯片￥6.5 [饮料] 可乐￥3.0 雪碧￥2.5", rows(openList()));
    }

    @Test
    public void aPullOrASavedProductReloadsTheListWithoutDoublingIt() throws Exception {
        ManageProductActivity list = openList();
        // 牛奶 is saved after the list has already loaded, so only a reload can show it.
        product("牛奶", "饮料", 5.0);
        list.recyclerView.measure(0, 0);
        // A 100-pixel-high layout shows only part of the list. The later scroll by 500 then moves
        // past the end before the rows are read.
        list.recyclerView.layout(0, 0, 1000, 100);
        list.onRefresh();
        list.recyclerView.scrollBy(0, 500);
        shadowOf(getMainLooper()).idle();
        String rows = "[零食] 薯片￥6.5 [饮料] 可乐￥3.0 雪碧￥2.5 牛奶￥5.0";
        assertEquals(rows, rows(list));
        // This repeats the reload through the refreshList event. Getting the same string again
        // shows that a reload replaces the rows instead of appending them.
        EventBus.getDefault().post(true, "refreshList");
        shadowOf(getMainLooper()).idle();
        assertEquals(rows, rows(list));
    }

    @Test
    public void theAddButtonOpensANewProductAndATapOpensThatProduct() throws Exception {
        ManageProductActivity list = openList();
        list.findViewById(R.id.tv_bar_save).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(EditProductActivity.class.getName(), intent.getComponent().getClassName());
        // The add button sends type 1 and no id. A tapped product sends type 0 with its objectId.
        assertEquals(1, intent.getIntExtra("type", -1));
        // Position 3 is 可乐: 0 is [零食], 1 is 薯片, 2 is [饮料].
        row(list, 3).performClick();
        intent = shadowOf(list).getNextStartedActivity();
        assertEquals(EditProductActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(cola.getObjectId(), intent.getStringExtra("id"));
        assertEquals(0, intent.getIntExtra("type", -1));
    }
}
