/*
 * Checks the feedback screen opened from the dashboard. An empty message is refused with a toast,
 * saves nothing and keeps the screen open. A filled-in message is saved as one Feedback object
 * holding its content, with the logged-in owner as user, and the screen then closes with a success
 * toast.
 */
package cn.com.belrotor.zhimerchant.ui.manage;

import android.widget.EditText;

import cn.com.belrotor.zhimerchant.Fixtures;
import cn.com.belrotor.zhimerchant.MainActivity;
import cn.com.belrotor.zhimerchant.R;

import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

    @Test
    public void feedbackIsRefusedWhenEmptyAndElseSavedWithItsUser() throws Exception {
        Fixtures.seedShop();
        MainActivity main = ManageFragmentTest.dashboard();
        main.findViewById(R.id.tv_suggection).performClick();
        FeedBackActivity feedback = (FeedBackActivity) Fixtures.startNext(main);
        feedback.findViewById(R.id.btn_send).performClick();
        assertEquals("请填写您的意见", ShadowToast.getTextOfLatestToast());
        // No Feedback object exists after the refusal.
        assertTrue(AVQuery.getQuery("Feedback").find().isEmpty());
        assertFalse(feedback.isFinishing());

        ((EditText) feedback.findViewById(R.id.etv_feedback)).setText("希望增加夜间配送");
        feedback.findViewById(R.id.btn_send).performClick();
        // Waiting for the screen to finish first means the single saved Feedback object can be
        // queried.
        Fixtures.waitFor(() -> feedback.isFinishing());
        List<AVObject> saved = AVQuery.getQuery("Feedback").find();
        assertEquals(1, saved.size());
        assertEquals("希望增加夜间配送", saved.get(0).getString("content"));
        // The user field points to the seeded owner, compared by object id.
        assertEquals(Fixtures.owner.getObjectId(), saved.get(0).getAVObject("user").getObjectId());
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }
}
