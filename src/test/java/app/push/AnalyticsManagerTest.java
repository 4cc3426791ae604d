/*
 * A Robolectric test that drives the AnalyticsManager singleton through a listener, which records
 * each event as its action followed by its JSON. It checks that impressions merge by cid, that a
 * report clears the collected entries, that notice fields pass through unchanged, and that only a
 * valid response time is emitted.
 */
package app.push;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsManagerTest {

    @Test
    public void emitsMergedImpressionsNoticesAndValidResponseTimes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AnalyticsManager am = AnalyticsManager.getInstance();
        // The singleton outlives single tests, so this report clears leftovers first. The listener
        // is set only afterwards, so the flush itself records nothing.
        am.reportWallImpression(app); // flush what an earlier test left in the singleton
        final List<String> events = new ArrayList<String>();
        am.setListener(new EventListener() {
            public void track(String action, String json) {
                events.add(action);
                events.add(json);
            }
        });
        // tac echoes the total set here, 5, regardless of how many entries are added.
        am.setAdCount(5);
        am.addAdInfo("c1", "s1", "p1");
        am.addAdInfo("c2", "s2", "p2");
        // A second c1 entry with a new source, s9. The test expects it merged under c1's first
        // source, s1, as position 1, p3.
        am.addAdInfo("c1", "s9", "p3");
        am.mergeAdInfo(new AdInfo("c1", "s1", "p1"));
        // The duplicate c1/s1/p1 merge adds no position and the null-cid entry is ignored, so eac
        // counts the two cids, c1 and c2.
        am.addAdInfo(null, "s", "p");
        am.reportWallImpression(app);
        // A second report right after the first is expected to carry eac 0, proving the first
        // report cleared the entries.
        am.reportWallImpression(app);
        am.reportWallNotice(app, "http://h/w", 1, 200, "c1", "p1", "t1");
        am.reportResponseTime(app, 1000, 1250, "t2");
        am.reportResponseTime(app, 1250, 1000, "t3");
        // Of the three timings only t2 is emitted. End before start (1250 to 1000) and a start of
        // 0 record nothing, which leaves exactly 8 recorded strings: 4 action/JSON pairs.
        am.reportResponseTime(app, 0, 10, "t4");
        assertEquals(8, events.size());
        assertEquals("app_wall_impression", events.get(0));
        JSONObject imp = new JSONObject(events.get(1));
        assertEquals(5, imp.getInt("tac"));
        assertEquals(2, imp.getInt("eac"));
        assertEquals(AppUtils.getTsid(app), imp.getString("tsid"));
        JSONArray eas = imp.getJSONArray("eas");
        assertEquals("s1", eas.getJSONObject(0).getString("sr"));
        assertEquals("[{\"0\":\"p1\"},{\"1\":\"p3\"}]", eas.getJSONObject(0).getJSONArray("pos").toString());
        assertEquals("c2", eas.getJSONObject(1).getString("cid"));
        assertEquals(0, new JSONObject(events.get(3)).getInt("eac"));
        assertEquals("app_wall_report_notice", events.get(4));
        JSONObject n = new JSONObject(events.get(5));
        assertEquals("http://h/w|1|200|c1|p1|t1", n.getString("url") + "|" + n.getInt("res") + "|" + n.getInt("rc")
                + "|" + n.getString("cid") + "|" + n.getString("pos") + "|" + n.getString("tsid"));
        assertEquals("c2s_api_response_time", events.get(6));
        // rt is end minus start: 1250 − 1000 = 250.
        assertEquals(250, new JSONObject(events.get(7)).getLong("rt"));
        assertEquals("t2", new JSONObject(events.get(7)).getString("tsid"));
    }
}
