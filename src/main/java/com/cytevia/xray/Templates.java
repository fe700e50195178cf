/*
 * Holds JSON request bodies whose placeholder tokens callers fill by plain string replacement
 * before sending, so each token must match its XRAY_CONFIG constant character for character.
 */
package com.cytevia.xray;

public class Templates {

	/**
	 * The execution key token has no trailing underscore, matching PLACEHOLDER_TEST_EXECUTION_KEY,
	 * and the comment is fixed text, so PLACEHOLDER_COMMENT finds nothing here.
	 */
	static final String JSON_TEST_RESULT = "{\r\n" + 
			"    \"testExecutionKey\": \"_test_execution_key\",\r\n" + 
			"    \"tests\" : [\r\n" + 
			"        {\r\n" + 
			"            \"testKey\" : \"_test_key_\",\r\n" + 
			"            \"start\" : \"_start_\",\r\n" + 
			"            \"finish\" : \"_finish_\",\r\n" + 
			"            \"comment\" : \"Successful execution\",\r\n" + 
			"            \"status\" : \"_status_\"\r\n" + 
			"        }\r\n" + 
			"     ]\r\n" + 
			"}";
	
	/**
	 * TestExecution.createNew fills all four tokens to build a Jira issue creation body.
	 */
	static final String JIRA_ISSUE_METADATA = "{\r\n" + 
			"    \"fields\": {\r\n" + 
			"       \"project\":\r\n" + 
			"       {\r\n" + 
			"          \"key\": \"_project_key_\"\r\n" + 
			"       },\r\n" + 
			"       \"summary\": \"_summary_\",\r\n" + 
			"       \"description\": \"_description_\",\r\n" + 
			"       \"issuetype\": {\r\n" + 
			"          \"name\": \"_issue_type_name_\"\r\n" + 
			"       }\r\n" + 
			"   }\r\n" + 
			"}";
	
	/**
	 * Body listing one issue to add, filled by TestExecution with the escaped test execution id.
	 */
	static final String JIRA_ISSUE_DATA_TO_ADD = "{\r\n" + 
			"    \"add\": [\r\n" + 
			"        \"_issue_id_\"\r\n" + 
			"    ]\r\n" + 
			"}";

}
