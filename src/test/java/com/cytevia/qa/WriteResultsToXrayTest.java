package com.cytevia.qa;

import static com.cytevia.TestSupport.useConfig;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cytevia.config.PropertiesHandler;
import com.cytevia.xray.Xray;

import java.nio.file.Path;
import java.time.Duration;
import java.time.OffsetDateTime;

import org.json.JSONObject;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jira.JiraStandIn;

public class WriteResultsToXrayTest {
	@TempDir
	Path dir;
	JiraStandIn jira;

	@BeforeEach
	void startJira() throws Exception {
		jira = new JiraStandIn(0, "stubs/jira-data.json");
	}

	@AfterEach
	void stopJira() {
		jira.stop();
	}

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
		assertTrue(duration.toSeconds() >= 180 && duration.toSeconds() <= 181, duration.toString());
	}

	@Test
	void storesNothingWhenSavingIsOff() throws Exception {
		useConfig(dir, jira, "save_results_to_xray", "no");

		WriteResultsToXray.main(new String[0]);

		assertFalse(testRunOfTA115().has("status"));
	}
}
