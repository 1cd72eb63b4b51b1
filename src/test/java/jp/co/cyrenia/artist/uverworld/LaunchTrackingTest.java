package jp.co.cyrenia.artist.uverworld;

import static org.junit.Assert.assertTrue;

import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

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
		RandomAccessFile log = new RandomAccessFile("target/stub-server.log", "r");
		long start = log.length();
		AbstractApplicationBase.setSessionEnabled(false);
		String hits = "";
		for (int i = 0; i < 100 && !hits.contains("tracking hit"); i++) {
			Thread.sleep(100);
			byte[] b = new byte[(int) (log.length() - start)];
			log.seek(start);
			log.readFully(b);
			hits = new String(b, StandardCharsets.UTF_8);
		}
		log.close();
		assertTrue(hits, hits.contains("tracking hit account=REPORT_SUITE_ID_PRD events=event1,event2 appVersion=1.0"));
	}
}
