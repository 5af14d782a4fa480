/*
 * Checks that GPSDK.jumpToGP leaves the stored "_goto_gp_times" counter unchanged on a first call
 * after SDKMainActivity is created. A second call must raise it by one and log exactly one
 * GP_COMMNOT_JumpGp analytics event.
 */
package com.cs.sdk;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

public class ReviewTest extends AppTestBase {

    @Test
    public void jumpToGPCountsOnlyOnceTheReviewInfoHasArrived() {
        Robolectric.buildActivity(SDKMainActivity.class, launchShell()).create();
        int jumps = DataCenter.GetIntFromSp("_goto_gp_times", 0);
        // Clearing the log makes the count of one below cover only the two jump calls.
        ShadowLog.clear();
        GPSDK.jumpToGP();
        idle();
        assertEquals(jumps, DataCenter.GetIntFromSp("_goto_gp_times", 0));

        GPSDK.jumpToGP();
        idle();
        assertEquals(jumps + 1, DataCenter.GetIntFromSp("_goto_gp_times", 0));
        assertEquals(1, ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .filter(l -> l.msg.startsWith("logEvent name=GP_COMMNOT_JumpGp")).count());
    }
}
