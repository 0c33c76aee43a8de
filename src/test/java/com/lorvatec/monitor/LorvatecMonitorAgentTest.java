/*
 * Robolectric tests of the LorvatecMonitorAgent singleton. They check what each call writes to
 * RecordStore as tab-separated records. records() queues a countdown task on ThreadPool behind the
 * agent's queued calls and waits up to 5 s for it before reading the records. Name ordering puts
 * badArgumentsAreDropped first, so it runs before any init has been recorded.
 */
package com.lorvatec.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.lorvatec.monitor.imp.EGUser;
import com.lorvatec.monitor.thread.ThreadPool;
import com.lorvatec.monitor.util.RecordStore;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

// initEventAndPageAreKept ends with a kill, which stops the agent's pool for good: it runs last
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner.class)
public class LorvatecMonitorAgentTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The same singleton in both tests, so state from the first test carries into the second.
     */
    private final LorvatecMonitorAgent agent = LorvatecMonitorAgent.getInstance();

    // Calls made on the main thread are queued on ThreadPool: wait for them, then read the records
    private List<String> records() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        ThreadPool.executor(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        return RecordStore.read(app);
    }

    @Test
    public void initEventAndPageAreKept() throws Exception {
        agent.initLorvatec(app, "ABCDEFGHIJKLMNOPQ", "test");
        Map<String, Object> attrs = new HashMap<>();
        attrs.put("word", "java");
        // An attribute with an empty name is expected to be dropped: the expected event JSON holds
        // only "word".
        attrs.put("", "no name");
        agent.eventInfo(app, "search", attrs);
        agent.onPageStart(app, "Main");
        // A null fourth argument shows up as an empty last field, giving "pageEnd\tMain\tleave\t".
        agent.onPageEnd(app, "Main", "leave", null);
        assertEquals(Arrays.asList("init\tABCDEFGHIJKLMNOPQ\ttest", "event\tsearch\t{\"word\":\"java\"}",
                "pageStart\tMain", "pageEnd\tMain\tleave\t"), records());

        // a kill on the main thread keeps the ended session before it returns (the pool stops)
        agent.onResume(app);
        // Called only to wait for the work queued by onResume; the returned list is not used.
        records();
        agent.onKillProcess(app);
        // Read directly rather than through records(), because after the kill no queued task could
        // be awaited.
        List<String> kept = RecordStore.read(app);
        // The list is passed as the failure message so a mismatch shows every record. The last
        // record must be "session" followed by two numbers.
        assertTrue(kept.toString(), kept.get(kept.size() - 1).matches("session\t\\d+\t\\d+"));
    }

    @Test
    public void badArgumentsAreDropped() throws Exception {
        // The expected list has no init record, so this 16-character key is refused, while the
        // 17-character key in the other test is recorded.
        agent.initLorvatec(app, "ABCDEFGHIJKLMNOP", "test"); // 16 characters
        EGUser user = new EGUser();
        user.userId = "user 1";
        // An id containing a space is dropped. The same user object is then changed and sent
        // again, and only "user1" is recorded.
        agent.onProfileSignOn(app, user);
        user.userId = "user1";
        agent.onProfileSignOn(app, user);
        assertEquals(Collections.singletonList("signOn\tuser1"), records());
    }
}
