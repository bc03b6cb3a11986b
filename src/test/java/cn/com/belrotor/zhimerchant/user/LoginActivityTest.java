/*
 * Tests logging in. setUp seeds a shop with its owner, and Fixtures.logIn fills in and submits the
 * login screen with a phone and password. The tests check: main redirects to login when no one is
 * logged in; an owner's login shows a toast, stores the shop, tags the installation, and opens
 * main with three tabs; a Health shop owner without a neighbourhood logs in; a wrong password and
 * a customer account are refused.
 */
package cn.com.belrotor.zhimerchant.user;

import android.support.design.widget.TabLayout;

import cn.com.belrotor.zhimerchant.App;
import cn.com.belrotor.zhimerchant.Fixtures;
import cn.com.belrotor.zhimerchant.MainActivity;
import cn.com.belrotor.zhimerchant.R;

import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() throws Exception {
        Fixtures.seedShop();
    }

    @Test
    public void startsAtTheLoginScreenWhenNobodyIsLoggedIn() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no current user, main finishes at once and starts the login screen.
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void ownerLogsInToTheMainScreenWithThreeTabs() throws Exception {
        LoginActivity login = Fixtures.logIn(Fixtures.PHONE, Fixtures.PASSWORD);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(login.isFinishing());
        // The logged-in owner's shop is kept on the application object.
        assertEquals(Fixtures.store.getObjectId(), App.getApplication().getStoreInfo().getObjectId());
        AVObject installation = AVQuery.getQuery("_Installation")
                .whereEqualTo("objectId", AVInstallation.getCurrentInstallation().getObjectId()).find().get(0);
        // The installation is subscribed to the shop's neighbourhood as its only channel and is
        // linked to the owner.
        assertEquals(Arrays.asList(Fixtures.xiaoQu.getObjectId()), installation.getList("channels"));
        assertEquals(Fixtures.owner.getObjectId(), installation.getAVObject("user").getObjectId());

        MainActivity main = (MainActivity) Fixtures.startNext(login);
        assertFalse(main.isFinishing());
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tab_main);
        assertEquals(3, tabs.getTabCount());
        assertEquals("订单", tabs.getTabAt(0).getText());
        assertEquals("已处理", tabs.getTabAt(1).getText());
        assertEquals("店铺", tabs.getTabAt(2).getText());
    }

    @Test
    public void aHealthOwnerWithoutANeighbourhoodLogsIn() throws Exception {
        // This shop has no neighbourhood, so the login must succeed without a neighbourhood
        // channel.
        AVObject clinic = Fixtures.shop("Health", null, "阳光诊所");
        Fixtures.save("_User", "mobilePhoneNumber", "13700000000", "password", Fixtures.PASSWORD, "role", "Health");
        LoginActivity login = Fixtures.logIn("13700000000", Fixtures.PASSWORD);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(clinic.getObjectId(), App.getApplication().getStoreInfo().getObjectId());
        assertFalse(Fixtures.startNext(login).isFinishing());
    }

    @Test
    public void aWrongPasswordShowsAnError() throws Exception {
        LoginActivity login = Fixtures.logIn(Fixtures.PHONE, "654321");
        assertEquals("出现了错误", ShadowToast.getTextOfLatestToast());
        // The failed login leaves no current user, and the login screen stays open for another
        // try.
        assertNull(AVUser.getCurrentUser());
        assertFalse(login.isFinishing());
    }

    @Test
    public void aCustomerMayNotLogIn() throws Exception {
        LoginActivity login = Fixtures.logIn("13900000000", Fixtures.PASSWORD);
        // A customer's correct credentials are refused. No user remains logged in, and no next
        // screen is started.
        assertEquals("不具备登录权限", ShadowToast.getTextOfLatestToast());
        assertNull(AVUser.getCurrentUser());
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
