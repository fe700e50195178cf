package com.cytevia.xray;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cytevia.TestSupport;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.jupiter.api.Test;

public class XrayTest extends TestSupport {

	/**
	 * Names are sorted so the comparison does not depend on the order the file system lists them
	 * in.
	 */
	private List<String> files(String folder) throws Exception {
		try (Stream<Path> files = Files.list(dir.resolve(folder))) {
			return files.map(file -> file.getFileName().toString()).sorted().collect(Collectors.toList());
		}
	}

	@Test
	void convertUsingAsListKeepsEachObjectsBraces() {
		// Splitting at the commas between objects must keep each object's braces, leave a nested
		// object whole and return a lone object unchanged.
		assertEquals(List.of("{\"a\":1}", "{\"b\":{\"c\":2}}", "{}"), Xray.convertUsingAsList("{\"a\":1},{\"b\":{\"c\":2}},{}"));
		assertEquals(List.of("{\"a\":1}"), Xray.convertUsingAsList("{\"a\":1}"));
	}

	@Test
	void exportsTheAutomatableCucumberTestsWithTheirPlansAndTestData() throws Exception {
		useConfig(dir, jira);

		Xray.exportCucumberTestsFromXray();

		// Only the two tests the feasibility count finds are exported; each name is the key and
		// the summary in lower case with underscores, e.g. TA-115 and "Login with a valid user"
		// give ta_115__login_with_a_valid_user.feature.
		assertEquals(List.of("ta_115__login_with_a_valid_user.feature", "ta_118__logout.feature"), files("path_featurefiles"));
		// Each file holds the test's plan tags, CRLF, "Feature: " and its key, a blank line, then
		// the Cucumber definition stored on the issue.
		assertEquals("@TA-100 @TA-102 \r\nFeature: TA-115\r\n\r\n" + jira.issue("TA-115").getString("definition"),
				Files.readString(dir.resolve("path_featurefiles/ta_115__login_with_a_valid_user.feature")));
		assertEquals("@TA-100 \r\nFeature: TA-118\r\n\r\n" + jira.issue("TA-118").getString("definition"),
				Files.readString(dir.resolve("path_featurefiles/ta_118__logout.feature")));
		// Only TA-115 gets a test data file, named like its feature file but ending in .json.
		assertEquals(List.of("ta_115__login_with_a_valid_user.json"), files("path_tesedata_files"));
		assertEquals("{\"user\": \"anna\", \"password\": \"pw\"}",
				Files.readString(dir.resolve("path_tesedata_files/ta_115__login_with_a_valid_user.json")));
	}

	@Test
	void exportsNothingWhenExportingIsOff() throws Exception {
		useConfig(dir, jira, "export_tests_from_xray", "no");

		Xray.exportCucumberTestsFromXray();

		// With export off the feature folder is created by useConfig but stays empty.
		assertEquals(List.of(), files("path_featurefiles"));
	}

	@Test
	void attachesTheNewestReportZipped() throws Exception {
		useConfig(dir, jira);
		Path older = Files.createDirectories(dir.resolve("reports/run 1"));
		Files.writeString(older.resolve("index.html"), "old");
		// Backdating run 1 by a minute makes run 2 the newest folder by modification time.
		older.toFile().setLastModified(System.currentTimeMillis() - 60_000);
		Path newest = Files.createDirectories(dir.resolve("reports/run 2/css"));
		Files.writeString(newest.resolve("style.css"), "body {}");
		Files.writeString(newest.resolveSibling("index.html"), "<html>run 2</html>");

		Xray.attachFileToJiraIssue(dir.resolve("reports").toString(), "TA-101");

		Map<String, String> entries = new TreeMap<>();
		// The attachment name comes from the newest folder, with its space made an underscore:
		// "run 2" gives TestReport_run_2.zip.
		try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(jira.attachment("TA-101", "TestReport_run_2.zip")))) {
			for (ZipEntry entry; (entry = zip.getNextEntry()) != null;) {
				entries.put(entry.getName(), new String(zip.readAllBytes()));
			}
		}
		// Entry names are relative to the run folder and use slashes, and run 1's index.html is
		// absent.
		assertEquals(Map.of("css/style.css", "body {}", "index.html", "<html>run 2</html>"), entries);
	}

	@Test
	void readsCountsSummariesPlansAndResults() throws Exception {
		useConfig(dir, jira);

		// Counts come back as strings: four tests and two test plans in project TA in the shipped
		// data.
		assertEquals("4", Xray.getTotalNumberOfIssuesByIssueType("TA", "Test"));
		assertEquals("2", Xray.getTotalNumberOfIssuesByIssueType("TA", "Test Plan"));
		assertEquals("2", Xray.getTotalNumberOfCucumberTestsWithAotomationFeasibility());
		assertEquals("Login with a valid user", Xray.getIssueSummary("TA-115"));
		assertEquals("", Xray.getIssueSummary("TA-117"));
		assertEquals("@TA-100 @TA-102 ", Xray.getTestPlansString("TA-115"));

		Xray.writeResultsForSingleTest("TA-101", "TA-118", XRAY_CONFIG.TEST_STATUS_PASS, "2026-12-01T10:00:00Z", "2026-12-01T10:01:00Z");
		Xray.getResultsForSingleTest("TA-118", "TA-101");
		assertTrue(readLog(dir).contains("\"status\":\"PASS\""));

		useConfig(dir, jira, "jira_password", "wrong");
		assertEquals("-1", Xray.getTotalNumberOfIssuesByIssueType("TA", "Test"));
	}
}
