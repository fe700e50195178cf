package com.cytevia.qa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cytevia.TestSupport;
import com.cytevia.xray.TestExecution;
import com.cytevia.xray.Xray;

import java.util.List;

import org.json.JSONArray;
import org.junit.jupiter.api.Test;

public class CreateTestExecutionTest extends TestSupport {

	@Test
	void createsATestExecutionInTheTestPlan() throws Exception {
		useConfig(dir, jira);

		CreateTestExecution.main(new String[0]);

		JSONArray executions = jira.issue("TA-100").getJSONArray("testExecutions");
		assertEquals(1, executions.length());
		String key = executions.getString(0);
		// TA-101 is the key used when creation is off (next test), so a different key shows a new
		// issue was made.
		assertNotEquals("TA-101", key);
		assertEquals("Test Execution", jira.issue(key).getString("issuetype"));
		assertEquals("Aut. Test Execution", Xray.getIssueSummary(key));

		// Quotes, a newline, CRLF and a backslash check that the text is escaped into the request
		// JSON and comes back unchanged.
		String summary = "Run of \"nightly\"\nfor TA";
		String description = "C:\\reports \"latest\"\r\nsecond line";
		String other = TestExecution.getExecKey(summary, description);
		assertEquals(summary, Xray.getIssueSummary(other));
		assertEquals(description, jira.issue(other).getString("description"));
	}

	@Test
	void addsTheConfiguredTestExecutionWhenNoneIsCreated() throws Exception {
		useConfig(dir, jira, "create_new_test_execution", "no");

		CreateTestExecution.main(new String[0]);

		assertEquals(List.of("TA-101"), jira.issue("TA-100").getJSONArray("testExecutions").toList());
	}

	@Test
	void givesNoKeyWhenJiraRejectsTheTestExecution() throws Exception {
		useConfig(dir, jira, "xray_project_key", "XX");

		assertNull(TestExecution.getExecKey());
		assertTrue(readLog(dir).contains("valid project is required"));
	}
}
