/*
 * Robolectric tests that open three presenter activities with plain launch intents and check their
 * visible texts, the activity each button starts, and when a screen finishes. Both helpers are
 * shared by every test: open gives a fully set-up activity, and text reads a TextView from it by
 * id.
 */
package com.norvarex.essousuojp.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norvarex.essousuojp.R;
import com.norvarex.essousuojp.act.SPPayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class VipAndServiceTest {

    private static <T extends android.app.Activity> T open(Class<T> cls) {
        // setup() runs the activity through create, start and resume and makes it visible, so
        // findViewById works on the returned instance; the intent only names the class itself.
        return Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    private static String text(android.app.Activity act, int id) {
        // The cast means an id that is not a TextView throws ClassCastException, and an id missing
        // from the layout gives null and then a NullPointerException.
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    /** The offer; OK opens the pay page, a paid result (10101) closes; cancel closes. */
    @Test
    public void dredgeVipOfferPaysOrCancels() {
        DredgeVipAct vip = open(DredgeVipAct.class);
        assertEquals("游戏小说", text(vip, R.id.dredge_vip_business_name));
        assertEquals("话费支付（仅限中国移动）", text(vip, R.id.dredge_vip_pay_mode));
        assertEquals("10元/月", text(vip, R.id.dredge_vip_pay_money));

        vip.findViewById(R.id.dredge_vip_ok).performClick();
        // This takes the start recorded by the OK click; null here would mean nothing was started
        // for a result, and the next line would throw.
        ShadowActivity.IntentForResult pay = shadowOf(vip).getNextStartedActivityForResult();
        assertEquals(SPPayActivity.class.getName(), pay.intent.getComponent().getClassName());
        // The screen must stay open until a result comes back; receiveResult then hands the pay
        // intent back with code 10101 and no data, as onActivityResult would get it.
        assertFalse(vip.isFinishing());
        shadowOf(vip).receiveResult(pay.intent, 10101, null);
        assertTrue(vip.isFinishing());

        // A fresh instance is needed because the first one is already finishing.
        DredgeVipAct other = open(DredgeVipAct.class);
        other.findViewById(R.id.dredge_vip_cancel).performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void callServiceDialsTheNumber() {
        CallServiceActivity call = open(CallServiceActivity.class);
        // The call screen's button uses the same dredge_vip_ok id as the offer screen.
        call.findViewById(R.id.dredge_vip_ok).performClick();
        Intent dial = shadowOf(call).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:000-00000000", dial.getDataString());
    }

    @Test
    public void contentShowOpensWithItsLayout() {
        ContentShowAct show = open(ContentShowAct.class);
        // android.R.id.content holds the layout given to setContentView, so child 0 is that
        // layout's root; only its type is checked.
        assertTrue(((ViewGroup) show.findViewById(android.R.id.content)).getChildAt(0) instanceof FrameLayout);
    }
}
