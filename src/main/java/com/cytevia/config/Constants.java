/*
 * Fixed relative paths to the properties file and two JSON templates, resolved against the process
 * working directory.
 */
package com.cytevia.config;

public class Constants {
	public final static String PATH_CONFIG = "src/main/resources/config.properties";
	public final static String PATH_RESULT_JSON_TEMPLATE = "src/main/java/com/cytevia/xray/resultTemplate.json";
	public final static String PATH_XRAY_ISSUE_TEMPLATE = "src/main/java/com/cytevia/xray/templateForCreatingIssue.json";
	
	
}
