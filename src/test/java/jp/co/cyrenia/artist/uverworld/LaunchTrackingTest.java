/*
 * Waits for the stub server, then polls its log file from the offset it had at the start, until a
 * tracking line shows up or about ten seconds pass.
 */
package jp.co.cyrenia.artist.uverworld;

import static org.junit.Assert.assertTrue;

import java.io.File;

import jp.co.cyrenia.lib.AbstractApplicationBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTrackingTest {

	/** The first launch, as a screen's footer reports it on resume, reaches the tracking host as a first install. */
	@Test
	public void firstLaunchSendsInstallEventToTrackingHost() throws Exception {
		StubServerAddress.await();
		// Starting at the log's current length skips lines that earlier tests wrote.
		long start = new File("target/stub-server.log").length();
		AbstractApplicationBase.setSessionEnabled(false);
		String hits = "";
		// At most 100 rounds of 100 ms.
		for (int i = 0; i < 100 && !hits.contains("tracking hit"); i++) {
			Thread.sleep(100);
			hits = StubServerAddress.serverLog(start);
		}
		// The whole log slice is the failure message, so a wrong line shows what was sent instead.
		assertTrue(hits, hits.contains("tracking hit account=REPORT_SUITE_ID_PRD events=event1,event2 appVersion=1.0"));
	}
}
