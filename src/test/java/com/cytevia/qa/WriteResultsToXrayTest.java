package com.cytevia.qa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cytevia.config.PropertiesHandler;
import com.cytevia.xray.Xray;

import com.cytevia.TestSupport;

import java.time.Duration;
import java.time.OffsetDateTime;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

public class WriteResultsToXrayTest extends TestSupport {

	private JSONObject testRunOfTA115() {
		return new JSONObject(Xray.getPageContent(PropertiesHandler.getJiraHost()
				+ "/rest/raven/1.0/api/testrun/?testExecIssueKey=TA-101&testIssueKey=TA-115"));
	}

	@Test
	void writesAFailedRunOfTA115() throws Exception {
		useConfig(dir, jira);

		WriteResultsToXray.main(new String[0]);

		JSONObject run = testRunOfTA115();
		assertEquals("FAIL", run.getString("status"));
		Duration duration = Duration.between(OffsetDateTime.parse(run.getString("start")), OffsetDateTime.parse(run.getString("finish")));
		// The run must last three minutes, with one second of slack.
		assertTrue(duration.toSeconds() >= 180 && duration.toSeconds() <= 181, duration.toString());
	}

	@Test
	void storesNothingWhenSavingIsOff() throws Exception {
		useConfig(dir, jira, "save_results_to_xray", "no");

		WriteResultsToXray.main(new String[0]);

		assertFalse(testRunOfTA115().has("status"));
	}
}
