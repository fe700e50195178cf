/*
 * Exports Cucumber test issues from an issue server into local .feature files, posts one test's
 * run result back to the server, and zips and uploads the newest HTML report. The server host,
 * project key and local folders come from PropertiesHandler, RestHelper builds each request, and
 * JsonHelper parses the JSON bodies. An export goes from exportCucumberTestsFromXray through
 * getIssuesWithFilter to downloadAllCucumberTests. For each Cucumber test that method fetches the
 * summary and test plans, writes the feature file, then fetches the issue again to save its
 * attachments. IOExceptions are caught and printed everywhere except in
 * sendRequestToGetResultForSingleTest and its caller, so most failures leave null, an empty string
 * or no file instead of an exception.
 */
package com.cytevia.xray;

import com.cytevia.config.PropertiesHandler;
import com.cytevia.rest.RestHelper;
import com.cytevia.utils.JsonHelper;
import com.cytevia.utils.LogXray;
import com.cytevia.utils.ZipUtils;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Holds no state: every member is static, and each request builds its own request and client
 * through RestHelper.
 */
public class Xray {

	/** Methods for exporting Cucumber tests **/
	public static void exportCucumberTestsFromXray() {
		// The export runs only when this property switch is on; otherwise only a log line is
		// written and no request is sent.
		if (PropertiesHandler.isXrayTools_ExportingTestActivated()) {
			LogXray.info("exporting Xray Test issues ...");
			exportAllXrayIssuesWithAutomationFeasibilityYes();
		} else {
			LogXray.info("Exporting Xray Test issues is deactivated!");
		}
	}

	/** Method for saving test result to the xray issue **/
	public static void writeResultsForSingleTest(String testExecId, String testKey, String testResult, String startTime,
			String finishTime) {
		// The same switch also gates attachFileToJiraIssue, so one property controls both posting
		// results and uploading the report.
		if (PropertiesHandler.isSavingResultsXrayActivated()) {
			LogXray.info("saving results to Xray ...");
			sendRequestWritingResultForSingleTest(testExecId, testKey, testResult, startTime, finishTime);
		} else {
			LogXray.info("Saving results to Xray is deactivated!");
		}
	}

	/**
	 * Returns nothing. The response body is only logged, and network errors propagate to the
	 * caller instead of being caught.
	 */
	public static void getResultsForSingleTest(String testKey, String testExecId)
			throws ClientProtocolException, IOException {
		sendRequestToGetResultForSingleTest(testKey, testExecId);
	}

	public static void exportAllXrayIssuesWithAutomationFeasibilityYes() {
		String url = XRAY_CONFIG.TEST_WITH_AUTOMATION_FEASIBILITY;
		// The template is a path with a project-key placeholder. getIssuesWithFilter prepends the
		// host itself, so the template must not contain it.
		url = url.replace(XRAY_CONFIG.PLACEHOLDER_ISSUE_METADATA_PROJECT_KEY, PropertiesHandler.getXrayProjectKey());

		// This is null if the request or reading the body failed.
		JsonNode jsonAllTests = getIssuesWithFilter(url);

		downloadAllCucumberTests(jsonAllTests);
	}

	public static JsonNode getXrayTestPlans(String testKey) {
		JsonNode result = null;

		String host = PropertiesHandler.getJiraHost();
		// The host is prepended here directly, and the test key replaces its placeholder in the
		// test-plan path.
		String url = host + XRAY_CONFIG.TEST_PLAN_FOR_TEST.replace(XRAY_CONFIG.PLACEHOLDER_TEST_KEY, testKey);

		HttpGet request = RestHelper.getRequestGET(url);
		HttpClient client = RestHelper.getHttpClient();
		try {
			HttpResponse response = client.execute(request);
			RestHelper.printRequest(request);
			HttpEntity entity = response.getEntity();
			String strResponseBody = EntityUtils.toString(entity, "UTF-8");
			LogXray.info("Content: " + strResponseBody);

			String indented = JsonHelper.getIndentedString(strResponseBody);
			System.out.println(indented);

			// Stays null when the request or reading fails, because the catch block only prints
			// the trace.
			result = JsonHelper.convertStringToJsonNode(strResponseBody);

		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	public static String getTestPlansString(String testKey) {
		String result = "";

		JsonNode node = getXrayTestPlans(testKey);
		// Iterating a JsonNode visits array elements, and each element needs a "key" field. For
		// example, plans P-1 and P-2 give "@P-1 @P-2 " with a trailing space; these become
		// Cucumber tags on the first line of the feature file.
		for (JsonNode element : node) {
			result += "@" + element.get("key").textValue() + " ";
		}

		LogXray.info("Plans for the test issue " + testKey + " : " + result);
		return result;
	}

	public static void sendRequestTeDownloadIssueAttachment(String testId, String strFileName) {

		String jiraHost = PropertiesHandler.getJiraHost();

		String url = jiraHost + XRAY_CONFIG.TESTS_WITH_LABEL
				.replace(XRAY_CONFIG.PLACEHOLDER_ISSUE_METADATA_PROJECT_KEY, PropertiesHandler.getXrayProjectKey());

		// Fetches the full issue JSON by key. Its "fields" object carries the attachment list that
		// downloadIssueAttachment reads.
		url = jiraHost + "/rest/api/2/issue/" + testId;
		HttpGet request = RestHelper.getRequestGET(url);
		HttpClient client = RestHelper.getHttpClient();

		try {
			HttpResponse response = client.execute(request);
			RestHelper.printRequest(request);
			HttpEntity entity = response.getEntity();
			String strResponseBody = EntityUtils.toString(entity, "UTF-8");
			LogXray.info("Content: " + strResponseBody);

			JsonNode jsonIssue = JsonHelper.convertStringToJsonNode(strResponseBody);

			// Attachments are saved under the same base name as the feature file the caller just
			// wrote.
			downloadIssueAttachment(jsonIssue, strFileName);

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void sendRequestWritingResultForSingleTest(String testExecId, String testKey, String testResult,
			String startTime, String finishTime) {

		String jiraHost = PropertiesHandler.getJiraHost();

		String url = jiraHost + XRAY_CONFIG.TEST_RUN;
		url += "?testExecIssueKey=" + testExecId + "&testIssueKey=" + testKey;

		// Fills the JSON result template with the execution key, test key, status and both times.
		String testExecutionResult = getTestResult(Templates.JSON_TEST_RESULT, testExecId, testKey, testResult,
				startTime, finishTime);

		// The filled JSON is posted to the execution-import endpoint, with the keys carried in the
		// body rather than the query.
		url = jiraHost + "/rest/raven/1.0/import/execution";
		HttpPost requestPost = RestHelper.getRequestPOST(url);

		StringEntity params = null;

		try {
			params = new StringEntity(testExecutionResult);

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		requestPost.setHeader("Content-type", "application/json");

		requestPost.setEntity(params);

		HttpClient clientPost = RestHelper.getHttpClient();

		RestHelper.printPostRequest(requestPost);
		try {
			HttpResponse response = clientPost.execute(requestPost);
			// The response is only printed, so whether the server accepted the result shows up
			// only in that output.
			RestHelper.printResponse(response);

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the raw body, or an empty string if the request or reading fails.
	 */
	public static String getPageContent(String url) {
		String result = "";

		HttpGet request = RestHelper.getRequestGET(url);
		HttpClient client = RestHelper.getHttpClient();

		try {
			HttpResponse response = client.execute(request);
			RestHelper.printRequest(request);
			HttpEntity entity = response.getEntity();
			String strResponseBody = EntityUtils.toString(entity, "UTF-8");
			LogXray.info("Content: " + strResponseBody);
			result = strResponseBody;

		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	public static void downloadUrlToFile(String url, String file) {
		HttpGet request = RestHelper.getRequestGET(url);
		HttpClient client = RestHelper.getHttpClient();
		try {
			HttpResponse response = client.execute(request);
			RestHelper.printRequest(request);
			HttpEntity entity = response.getEntity();
			InputStream is = entity.getContent();

			// ".json" is always appended and any existing file is overwritten.
			// downloadIssueAttachment passes one base name for all of an issue's attachments, so
			// they share this path and the last one written remains.
			String filePath = PropertiesHandler.getTestDataFolder() + "/" + file + ".json";
			FileOutputStream fos = new FileOutputStream(new File(filePath));
			int inByte;
			// Copies one byte per read call until the stream reports end of data.
			while ((inByte = is.read()) != -1)
				fos.write(inByte);
			is.close();
			fos.close();

			LogXray.info("File downloaded.");
			LogXray.info("From url: " + url);
			LogXray.info("File Name: " + file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Collects all bytes first and decodes them once as UTF-8, so multi-byte characters split
	 * across reads still decode correctly. Returns an empty string if a read fails.
	 */
	public static String convertInpuStreamToString(InputStream inputStream) {
		BufferedInputStream bis = new BufferedInputStream(inputStream);
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		try {
			int result = bis.read();
			while (result != -1) {
				buf.write(result);
				result = bis.read();
			}
			return buf.toString("UTF-8");

		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}

	private static String getTestResult(String resultTemplate, String testExecId, String testKey, String testExecStatus,
			String startTime, String finishTime) {
		String result = "";
		// An empty template yields an empty result and a log line. Otherwise each replace swaps
		// every occurrence of its placeholder, with values inserted as given.
		if (!resultTemplate.isEmpty()) {
			result = resultTemplate.replace(XRAY_CONFIG.PLACEHOLDER_TEST_EXECUTION_KEY, testExecId);
			result = result.replace(XRAY_CONFIG.PLACEHOLDER_TEST_KEY, testKey);
			result = result.replace(XRAY_CONFIG.PLACEHOLDER_STATUS, testExecStatus);
			result = result.replace(XRAY_CONFIG.PLACEHOLDER_START, startTime);
			result = result.replace(XRAY_CONFIG.PLACEHOLDER_FINISH, finishTime);

		} else {
			LogXray.info("Result Template is empry!");
		}
		return result;
	}

	public static void sendRequestToGetResultForSingleTest(String testKey, String testExecId)
			throws ClientProtocolException, IOException {

		String jiraHost = PropertiesHandler.getJiraHost();
		String url = jiraHost + XRAY_CONFIG.TEST_RUN;
		url += "?testExecIssueKey=" + testExecId + "&testIssueKey=" + testKey;

		HttpGet request = RestHelper.getRequestGET(url);
		HttpClient client = RestHelper.getHttpClient();
		HttpResponse response = client.execute(request);
		RestHelper.printRequest(request);
		HttpEntity entity = response.getEntity();
		String strResponseBody = EntityUtils.toString(entity, "UTF-8");
		LogXray.info("Content: " + strResponseBody);
		JsonHelper.convertStringToJsonNode(strResponseBody);
	}

	private static String getJsonFormat(String jsonText) {
		JSONObject json = new JSONObject(jsonText);
		// Re-serialises the text through org.json with four-space indentation; text that is not a
		// JSON object throws here.
		return json.toString(4);
	}

	private static void printJsonArray(JsonNode jsonAllTests) {
		int i = 1;
		// Each element must have "type" and "definition", and the definition is logged as its text
		// value.
		for (JsonNode element : jsonAllTests) {
			LogXray.info("Array " + i++ + " - *****************************************");
			LogXray.info(element.toString());
			LogXray.info("Type: " + element.get("type"));

			LogXray.info("Definition: ");
			LogXray.info(element.get("definition").textValue());

		}
	}

	/**
	 * Splits adjacent JSON objects at each "},{" boundary, each keeping its braces, e.g.
	 * "{a},{b}" yields "{a}" and "{b}".
	 */
	public static List<Object> convertUsingAsList(String commaSeparatedStr) {
		// The lookbehind and lookahead keep the braces out of the match, so commas inside an
		// object are untouched. For example, "{a:1,b:2},{c:3}" splits only once, giving
		// "{a:1,b:2}" and "{c:3}".
		String[] commaSeparatedArr = commaSeparatedStr.split("(?<=\\}),(?=\\{)");
		List<Object> result = Arrays.stream(commaSeparatedArr).collect(Collectors.toList());

		return result;
	}

	private static String getXrayTestKey(JsonNode jsonTest) {
		String result = "";
		// A missing "key" gives an empty string. A non-text "key" gives null, because that is what
		// Jackson's textValue returns.
		if (jsonTest.has("key")) {
			result = jsonTest.get("key").textValue();
		}
		return result;
	}

	/**
	 * Java's \W is ASCII-only by default, so accented letters also become underscores. For
	 * example, "Login, via SSO!" becomes "login_via_sso_".
	 */
	private static String getValidFeatureNameFromTestTitle(String title) {
		// Replace every run of non-word characters with an underscore
		return title.replaceAll("\\W+", "_").toLowerCase();
	}

	/**
	 * Writes one .feature file per test whose "type" contains "Cucumber", named <key>__<summary>,
	 * then saves that issue's attachments under the same base name. Each such test costs further
	 * requests for the summary, the test plans and the issue itself.
	 */
	private static void downloadAllCucumberTests(JsonNode jsonAllTests) {
		String strFileName = "";
		String strDefinition = "no content";
		String strScenario = "";
		String strCondition = "";
		String strTestKey = "";
		String strTestPlanString = "";
		int iCucumberTests = 0;

		for (JsonNode element : jsonAllTests) {

			strDefinition = "";

			LogXray.info(element.get("type").toString());

			// toString keeps the JSON quotes around a text node, which the contains check
			// tolerates. The "type" field must be present, or this line throws.
			if (element.get("type").toString().contains("Cucumber")) {
				iCucumberTests++;
				strTestKey = getXrayTestKey(element);

				String summary = getIssueSummary(strTestKey);
				String validSummaryName = getValidFeatureNameFromTestTitle(summary);

				// Key and summary are sanitised separately and joined by a double underscore. For
				// example, "PRJ-12" with "Login works" gives "prj_12__login_works".
				strFileName = getValidFeatureNameFromTestTitle(strTestKey) + "__" + validSummaryName;

				if (strFileName.isEmpty()) {
					strFileName = "no_title_" + iCucumberTests;
				}

				if (element.has("precondition")) {
					System.out.print("This test has precondition!");
					strCondition = element.get("precondition").toString();
					System.out.print(strCondition);

					JsonNode preconditionJsonList = JsonHelper.convertStringToJsonNode(strCondition);

					for (JsonNode conditionElement : preconditionJsonList) {
						
						System.out.print("Conditions: " + conditionElement.get("condition").textValue());
						
						strCondition = conditionElement.get("condition").textValue() + "\r\n";
					}

					System.out.print("Conditions: " + preconditionJsonList);

				}

				if (element.has("definition")) {
					// The definition text becomes the body of the file; a test without one gets an
					// empty body.
					strDefinition = element.get("definition").textValue();
				}

				strTestPlanString = getTestPlansString(strTestKey);
				
				strCondition = "";
				
				// For example, with one plan this yields "@P-1 \r\nFeature: PRJ-12\r\n\r\n"
				// followed by the definition. The plan tags sit on the line before "Feature:", and
				// every line break is CRLF.
				strScenario = strTestPlanString + "\r\n" + "Feature: " + getXrayTestKey(element).trim().toUpperCase()
						+ "\r\n" + "\r\n" + strCondition + strDefinition;

				writeFeatureToFile(strFileName, strScenario);
				
				// Runs only after the feature file is written, and issues one more request for the
				// issue itself.
				sendRequestTeDownloadIssueAttachment(strTestKey, strFileName);
			}
		}
		LogXray.info("Total Number of Cucumber Tests: " + iCucumberTests);
	}

	private static void downloadIssueAttachment(JsonNode jsonIssue, String strFileName) {

		String strAttachment = "";

		// Iterating an object node visits its field values, so the "attachment" array is found
		// inside the nested "fields" object.
		for (JsonNode element : jsonIssue) {

			if (element.has("attachment")) {
				System.out.print("Issue Attachment Field found!");
				strAttachment = element.get("attachment").toString();
				LogXray.info(strAttachment);

				JsonNode jsonListAttachment = JsonHelper.convertStringToJsonNode(strAttachment);

				String downloadUrl = "";
				for (JsonNode elementAttachment : jsonListAttachment) {
					if (elementAttachment.has("content")) {
						// "content" holds each attachment's download URL. It is fetched through
						// the same RestHelper request builder as every other call.
						downloadUrl = elementAttachment.get("content").textValue();
						downloadUrlToFile(downloadUrl, strFileName);
					}
				}
			}
		}
	}

	public static void uploadIssueAttachment(String issueKey, String path) {

		String jiraHost = PropertiesHandler.getJiraHost();

		String url = jiraHost + "/rest/api/2/issue/" + issueKey + "/attachments";

		HttpPost requestPost = RestHelper.getRequestPOST(url);

		// This header turns off the server's XSRF token check for this upload request.
		requestPost.setHeader("X-Atlassian-Token", "no-check");

		MultipartEntityBuilder builder = MultipartEntityBuilder.create();

		// Browser-compatible mode, with the part named "file", is the multipart form the
		// attachment endpoint accepts.
		builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);

		FileBody fileBody = new FileBody(new File(path));
		builder.addPart("file", fileBody);

		HttpEntity entity = builder.build();

		requestPost.setEntity(entity);

		HttpClient clientPost = RestHelper.getHttpClient();
		HttpResponse response = null;
		try {
			response = clientPost.execute(requestPost);
			RestHelper.printResponse(response);

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	static void writeFeatureToFile(String strFileName, String strFileContent) {

		// Writes to the feature folder and replaces any earlier file with the same name, since
		// append is false.
		String path = PropertiesHandler.getFeatureFilesFolder() + "/" + strFileName + ".feature";

		File file = new File(path);
		LogXray.info("File --- " + file);
		try {
			LogXray.info("File is created!");
			FileWriter writer = new FileWriter(file, false);
			writer.write(strFileContent);
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	static void writeJsonTestDataToFile(String strFileName, String strFileContent) {

		// Same write pattern as writeFeatureToFile, but into the test data folder with a .json
		// extension.
		String path = PropertiesHandler.getTestDataFolder() + "/" + strFileName + ".json";

		File file = new File(path);
		LogXray.info("File --- " + file);
		try {
			LogXray.info("File is created!");
			FileWriter writer = new FileWriter(file, false);
			writer.write(strFileContent);
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void attachFileToJiraIssue(String pathReport, String testExecId) {

		if (PropertiesHandler.isSavingResultsXrayActivated()) {
			LogXray.info("attaching html report to the xray issue ...");
			// Zips the newest report folder, then attaches the zip to the test execution issue.
			String pathToZipFile = zipLastTestReport(pathReport);
			uploadIssueAttachment(testExecId, pathToZipFile);
		} else {
			LogXray.info("Upload Report.html to Jira is deactivated!");
		}

	}

	private static String zipLastTestReport(String pathReport) {
		String pathToZipFile = "";

		File dir = new File(pathReport);

		File[] files = dir.listFiles();

		// Plain files are skipped, and the subfolder with the latest modification time is taken as
		// the last report.
		File lastModified = Arrays.stream(files).filter(File::isDirectory)
				.max(Comparator.comparing(File::lastModified)).orElse(null);

		LogXray.info("Last Test Report Folder: " + lastModified.toString());
		String zipFile = getZipFileNameFromFolder(lastModified.getName());

		// For example, a report folder "run 7" produces "TestReport_run_7.zip" in the configured
		// zip folder.
		pathToZipFile = PropertiesHandler.getZipReportsFolder() + "/" + zipFile + ".zip";
		ZipUtils.zipFolder(lastModified.getPath(), pathToZipFile);

		return pathToZipFile;
	}

	private static String getZipFileNameFromFolder(String reportName) {
		return "TestReport_" + reportName.replaceAll("\\W+", "_");
	}

	/**
	 * Sends a GET to a host-relative path and only prints the request and response.
	 */
	public static void getByServiceUrl(String urlService) {
		String jiraHost = PropertiesHandler.getJiraHost();

		String url = jiraHost + urlService;

		HttpGet request = RestHelper.getRequestGET(url);
		HttpClient client = RestHelper.getHttpClient();

		try {
			HttpResponse response = client.execute(request);
			RestHelper.printRequest(request);

			RestHelper.printResponse(response);

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Logs the pretty-printed response body and returns nothing.
	 */
	public static void getJsonByServiceUrl(String urlService) {

		String jiraHost = PropertiesHandler.getJiraHost();

		String url = jiraHost + urlService;

		HttpGet request = RestHelper.getRequestGET(url);
		HttpClient client = RestHelper.getHttpClient();

		try {
			HttpResponse response = client.execute(request);

			HttpEntity entity = response.getEntity();
			String strResponseBody = EntityUtils.toString(entity, "UTF-8");

			String indented = JsonHelper.getIndentedString(strResponseBody);
			LogXray.info("Content: " + indented);

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static String getTotalNumberOfIssuesByIssueType(String projectID, String issueType) {
		return getTotalNumberOfIssuesByIssueType(projectID, issueType, false);
	}

	public static String getTotalNumberOfIssuesByIssueType(String projectID, String issueType,
			boolean printResponseContent) {

		String value = "";

		// The issue type is quoted in the JQL so that names containing spaces stay one value, and
		// encoded for the URL.
		String url = "/rest/api/2/search?jql=project%20=%20_project_key_%20AND%20issuetype%20=%20'_issue_type_'";
		url = url.replace(XRAY_CONFIG.PLACEHOLDER_ISSUE_METADATA_PROJECT_KEY, projectID);
		// URLEncoder produces form encoding, so "Test Execution" becomes "Test+Execution" inside
		// the quoted JQL value.
		url = url.replace("_issue_type_", URLEncoder.encode(issueType, StandardCharsets.UTF_8));

		JsonNode node = getIssuesWithFilter(url, printResponseContent);

		// "total" is the match count from the search response; toString of a numeric node gives
		// its digits. "-1" marks a response without that field.
		if (node.has("total")) {
			value = node.get("total").toString();
		} else {
			value = "-1";
		}
		return value;
	}

	public static String getTotalNumberOfCucumberTestsWithAotomationFeasibility() {
		int iCucumberTests = 0;

		// Counts tests with the same type check the export uses, but writes no files and sends no
		// further requests.
		String url = XRAY_CONFIG.TEST_WITH_AUTOMATION_FEASIBILITY.replace(XRAY_CONFIG.PLACEHOLDER_ISSUE_METADATA_PROJECT_KEY,
				PropertiesHandler.getXrayProjectKey());
		for (JsonNode element : getIssuesWithFilter(url)) {
			if (element.get("type").toString().contains("Cucumber")) {
				iCucumberTests++;
			}
		}
		return String.valueOf(iCucumberTests);
	}

	public static JsonNode getIssuesWithFilter(String jqlFilterQuery) {
		return getIssuesWithFilter(jqlFilterQuery, false);
	}

	public static JsonNode getIssuesWithFilter(String jqlFilterQuery, boolean printResponseContent) {
		JsonNode result = null;

		String host = PropertiesHandler.getJiraHost();

		// The argument is a host-relative path, possibly with a JQL query, that is appended to the
		// configured host.
		String url = host + jqlFilterQuery;

		HttpGet request = RestHelper.getRequestGET(url);
		HttpClient client = RestHelper.getHttpClient();
		try {
			RestHelper.printRequest(request);
			HttpResponse response = client.execute(request);
			HttpEntity entity = response.getEntity();
			String strResponseBody = EntityUtils.toString(entity, "UTF-8");
			// When this is true the raw body is logged and an indented copy goes to standard
			// output; parsing happens either way.
			if (printResponseContent) {
				LogXray.info("Content: " + strResponseBody);

				String indented = JsonHelper.getIndentedString(strResponseBody);
				System.out.println(indented);
			}
			result = JsonHelper.convertStringToJsonNode(strResponseBody);

		} catch (IOException e) {
			e.printStackTrace();
		}

		return result;
	}

	public static String getIssueSummary(String issueId) {
		String value = "";

		// Reuses the filter helper with logging on to fetch one issue; the summary is read from
		// "fields" and stays empty when either level is missing.
		JsonNode n = getIssuesWithFilter("/rest/api/2/issue/" + issueId, true);

		if (n.has("fields")) {
			JsonNode nodeField = n.get("fields");
			if (nodeField.has("summary")) {
				value = nodeField.get("summary").textValue();
				LogXray.info("Issue Summary: " + value);
			} else {
				LogXray.info("Issue " + issueId + " has no field: " + "summary");
			}
		} else {
			LogXray.info("Issue " + issueId + " has no field: " + "fields");
		}

		return value;
	}

}
