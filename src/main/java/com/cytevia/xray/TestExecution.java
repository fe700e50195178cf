package com.cytevia.xray;

import com.cytevia.config.PropertiesHandler;
import com.cytevia.rest.RestHelper;
import com.cytevia.utils.JsonHelper;
import com.cytevia.utils.LogXray;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;

public class TestExecution {
	public TestExecution() {
	}
	
	/**
	 * Method will check if test execution key should be used, or a new one and return it.
	 */
	public static String getExecKey() {	
		String result = "";
		
		boolean create = PropertiesHandler.isCreateNewTestExecutionEnabled();
		if (create) {
			// The overload reads the creation flag again, so both reads must agree for a new issue
			// to be created.
			result = TestExecution.getExecKey("Aut. Test Execution", "This Test Execution Issue was created automatically by XrayTools.");
		} else {
			result = PropertiesHandler.getXrayTestExecutionKey();
		}
		
		return result;
	}
	
	/**
	 * Method will check if test execution key should be used, or a new one and return it.
	 * If a new key to be generated a new Issue will be created
	 * 
	 * If create new boolean is true than a new Issue will be created and the new
	 * key returned else the key from the properties file will be returned.
	 */
	public static String getExecKey(String issueSummary, String issueDescription) {	
		String result = "";
		
		boolean create = PropertiesHandler.isCreateNewTestExecutionEnabled();
		if (create) {
			// May return null when the request fails.
			result = TestExecution.createNew(issueSummary, issueDescription);
		} else {
			result = PropertiesHandler.getXrayTestExecutionKey();
		}
		
		return result;
	}
	
	
	/**
	 * The method will create a new Test Execution Issue
	 */
	public static String createNew(String issueSummary, String issueDescription) {
		// Stays null if the request or reading the response throws IOException, or Jira answers
		// without a key.
		String testExecKey = null;
		String host = PropertiesHandler.getJiraHost();
		
		String jiraIssueMetadata = Templates.JIRA_ISSUE_METADATA;
		jiraIssueMetadata = jiraIssueMetadata.replace(XRAY_CONFIG.PLACEHOLDER_ISSUE_METADATA_PROJECT_KEY, PropertiesHandler.getXrayProjectKey());
		// Summary and description land inside JSON strings and are escaped; the project key is
		// inserted as given.
		jiraIssueMetadata = jiraIssueMetadata.replace(XRAY_CONFIG.PLACEHOLDER_ISSUE_METADATA_SUMMARY, escapeJson(issueSummary));
		jiraIssueMetadata = jiraIssueMetadata.replace(XRAY_CONFIG.PLACEHOLDER_ISSUE_METADATA_DESCRIPTION, escapeJson(issueDescription));
		jiraIssueMetadata = jiraIssueMetadata.replace(XRAY_CONFIG.PLACEHOLDER_ISSUE_METADATA_ISSUE_TYPE_NAME, XRAY_CONFIG.ISSUE_METADATA_ISSUE_TYPE_NAME_TEST_EXECUTION);
		
		LogXray.info(jiraIssueMetadata);
		
		String url = host + "/rest/api/2/issue/";
		HttpPost requestPost = RestHelper.getRequestPOST(url);
		StringEntity params = null;
		try {
			// If the entity cannot be built, params stays null and the request goes out without a
			// body.
			params = new StringEntity(jiraIssueMetadata);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		requestPost.setHeader("Content-type", "application/json");
		requestPost.setEntity(params);

		HttpClient clientPost = RestHelper.getHttpClient();
		
		RestHelper.printPostRequest(requestPost);
		
		HttpResponse response;
		
		try {
			response = clientPost.execute(requestPost);
			String responseContent = RestHelper.getResponseContent(response);
			
			testExecKey = getTestExecutionKeyFromResponse(responseContent);
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return testExecKey;
	}
	
	public static void addTestPlanToTestExecution(String testPlanId, String testExecutionId) {
		String host = PropertiesHandler.getJiraHost();
		
		String xrayIssueToAdd = Templates.JIRA_ISSUE_DATA_TO_ADD.replace(XRAY_CONFIG.PLACEHOLDER_ISSUE_ID, escapeJson(testExecutionId));
		
		LogXray.info(xrayIssueToAdd);
		
		// testPlanId goes into the URL path as given; the response is only logged, and its status
		// is not checked.
		String url = host + "/rest/raven/1.0/api/testplan/" + testPlanId + "/testexecution";
		HttpPost requestPost = RestHelper.getRequestPOST(url);
		StringEntity params = null;
		try {
			params = new StringEntity(xrayIssueToAdd);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		requestPost.setHeader("Content-type", "application/json");
		requestPost.setEntity(params);

		HttpClient clientPost = RestHelper.getHttpClient();
		
		RestHelper.printPostRequest(requestPost);
		
		HttpResponse response;
		
		try {
			response = clientPost.execute(requestPost);
			String responseContent = RestHelper.getResponseContent(response);
			
			LogXray.info(responseContent);
			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Requests the Jira metadata for creating issues.
	 */
	private static void getCreateIssueMetadata() {
		
		Xray.getJsonByServiceUrl("/rest/api/2/issue/createmeta");
	}
	
	
	
	/**
	 * Reads the issue key from the Jira response, or returns null when Jira rejected the request
	 * and answered with error messages instead.
	 */
	private static String getTestExecutionKeyFromResponse(String responseContent) {
		String result = "";
		
		JsonNode node = JsonHelper.convertStringToJsonNode(responseContent);
		
		if (!node.has("key")) {
			LogXray.error("No issue was created: " + responseContent);
			return null;
		}
		result = node.get("key").asText();
		
		LogXray.info("Key: " + result);
		
		
		return result;
	}
	
	/**
	 * Escapes a value for use inside a JSON string literal.
	 */
	private static String escapeJson(String value) {
		// Null is returned as is, and String.replace with a null replacement then throws
		// NullPointerException in the caller.
		if (value == null) {
			return null;
		}
		// Backslashes are doubled first so those added for quotes are not doubled again: a"b\
		// becomes a\"b\\.
		return value.replace("\\", "\\\\").replace("\"", "\\\"").replace("\r", "\\r").replace("\n", "\\n");
	}
}
