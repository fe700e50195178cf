/*
 * Collects the placeholder tokens replaced in the Templates bodies and in URL paths, the REST
 * paths that callers append to the Jira host, and the test status names.
 */
package com.cytevia.xray;

public class XRAY_CONFIG {
	//Test Result
	static final String PLACEHOLDER_TEST_EXECUTION_KEY = "_test_execution_key";
	static final String PLACEHOLDER_TEST_KEY = "_test_key_";
	static final String PLACEHOLDER_START = "_start_";
	static final String PLACEHOLDER_FINISH = "_finish_";
	static final String PLACEHOLDER_COMMENT = "_comment_";
	static final String PLACEHOLDER_STATUS = "_status_";
	
	static final String PLACEHOLDER_ISSUE_ID = "_issue_id_";
	
	static final String TEST_STATUS = "/rest/raven/1.0/api/settings/teststatuses";
	/**
	 * The query is already URL-encoded JQL, where %20 is a space, %3D is an equals sign and %22 is
	 * a double quote, and its _project_key_ is the same token as
	 * PLACEHOLDER_ISSUE_METADATA_PROJECT_KEY.
	 */
	static final String TESTS = "/rest/raven/1.0/api/test?jql=project%20=%20_project_key_%20";
	static final String PLACEHOLDER_LABEL = "_label_";
	static final String PLACEHOLDER_TEST_PLAN_ID = "_test_plan_id_";
	
	/**
	 * Reads as project = _project_key_ AND labels = _label_ once decoded.
	 */
	static final String TESTS_WITH_LABEL = "/rest/raven/1.0/api/test?jql=project%20=%20_project_key_%20AND%20labels%20%3D%20_label_";
	static final String TEST_WITH_AUTOMATION_FEASIBILITY = "/rest/raven/1.0/api/test?jql=project%20=%20_project_key_%20AND%20%22Automation%20Feasibility%22%20%3D%20%22yes%22";
	
	/**
	 * The tokens in these paths match PLACEHOLDER_TEST_PLAN_ID and PLACEHOLDER_TEST_KEY.
	 */
	static final String TEST_PLAN_TESTS = "/rest/raven/1.0/api/testplan/_test_plan_id_/test";
	static final String TEST_PLAN_FOR_TEST = "/rest/raven/1.0/api/test/_test_key_/testplans";
	
	//Upload Test Execution
	static final String TEST_RUN = "/rest/raven/1.0/api/testrun/";
	
	//Create Issue
	static final String PLACEHOLDER_ISSUE_METADATA_PROJECT_KEY = "_project_key_";	
	static final String PLACEHOLDER_ISSUE_METADATA_SUMMARY = "_summary_";
	static final String PLACEHOLDER_ISSUE_METADATA_DESCRIPTION = "_description_";
	static final String PLACEHOLDER_ISSUE_METADATA_ISSUE_TYPE_NAME = "_issue_type_name_";
	
	
	/**
	 * Sent as the issuetype name, so it must equal the issue type name in the Jira project.
	 */
	static final String ISSUE_METADATA_ISSUE_TYPE_NAME_TEST_EXECUTION = "Test Execution";

	
	/**
	 * Only TEST_STATUS_PASS is final, and any caller can reassign the other status fields.
	 */
	public static String TEST_STATUS_TODO = "TODO";
	public static final String TEST_STATUS_PASS = "PASS";
	public static String TEST_STATUS_FAIL = "FAIL";
	public static String TEST_STATUS_EXECUTING = "EXECUTING";
	public static String TEST_STATUS_ABORTED = "ABORTED";

}
