/*
 * For each table row, taps a view on the dashboard from ManageFragmentTest, starts the activity
 * that tap launched, and checks the toolbar title. It also checks the URL last loaded into the web
 * view, which points into the app's assets.
 */
package cn.com.belrotor.zhimerchant.ui.common;

import android.support.v7.widget.Toolbar;
import android.webkit.WebView;

import cn.com.belrotor.zhimerchant.Fixtures;
import cn.com.belrotor.zhimerchant.MainActivity;
import cn.com.belrotor.zhimerchant.R;
import cn.com.belrotor.zhimerchant.ui.manage.ManageFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @Test
    public void theAgreementAndLegalRowsShowTheirPages() throws Exception {
        Fixtures.seedShop();
        MainActivity main = ManageFragmentTest.dashboard();
        // Each row holds the view id to tap, the expected title and the expected URL.
        Object[][] rows = {{R.id.tv_user_agreement, "用户协议", "file:///android_asset/protocol.html"},
                {R.id.tv_law, "法律声明", "file:///android_asset/law.html"}};
        for (Object[] row : rows) {
            main.findViewById((Integer) row[0]).performClick();
            // startNext takes the activity the main screen started most recently, so each tap
            // needs its own startNext before the next tap.
            WebActivity web = (WebActivity) Fixtures.startNext(main);
            assertEquals(row[1], ((Toolbar) web.findViewById(R.id.toolbar)).getTitle());
            assertEquals(row[2], shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        }
    }
}
