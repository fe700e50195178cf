/*
 * Reads named settings from a properties file and returns them as strings or yes/no flags. Every
 * getter goes through getProperty, which reopens and reloads the file at strConfPath on each call.
 * A setConfigPath call therefore changes the source for all later reads, and edits to the file are
 * picked up without a restart. A missing file or key yields null, which the flag getters and the
 * trimmed getter then dereference.
 */
package com.cytevia.config;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

public class PropertiesHandler {
		
		/**
		 * Shared by all getters; holds the relative default until setConfigPath replaces it.
		 */
		static String strConfPath =Constants.PATH_CONFIG; //default config path
		
		public static void setConfigPath(String value){
			strConfPath = value;
		}
		
		/**
		 * Loads the whole file into a fresh Properties each time. If the file cannot be opened or
		 * read, the exception is printed and null is returned, the same result as for an absent
		 * key.
		 */
		private static String getProperty(String strPropertyName) {
			
			String result = null;
		
			Properties prop = new Properties();
 
			try (FileInputStream in = new FileInputStream(strConfPath)) {
	 
				prop.load(in);
		 
				result = prop.getProperty(strPropertyName);
				
			} catch (Exception e) {
				
				System.out.println("unable to find specified properties file");
				e.printStackTrace();
				
				
			}

			return result;
			
		}
		
		public static String getJiraHost(){
			return getProperty("jira_host");
		}
		
		public static String getJiraUsername(){
			return getProperty("jira_username");
		}
		
		
		public static String getJiraPassword(){
			return getProperty("jira_password");
		}
		
		
		public static String getProxyURL(){
			return getProperty("proxy_url");
		}
		
		public static String getProxyProt(){
			return getProperty("proxy_port");
		}
			
		public static String getFeatureFilesFolder(){
			return getProperty("path_featurefiles");
		}
		
		public static String getTestDataFolder(){
			return getProperty("path_tesedata_files");
		}
		
		public static String getXrayProjectKey(){
			return getProperty("xray_project_key");		
		}
		
		public static boolean isCreateNewTestExecutionEnabled(){
			// Any value containing a y in any case counts as enabled: "Yes" and "y" give true,
			// "no" gives false. A missing key throws NullPointerException here.
			if(getProperty("create_new_test_execution").toLowerCase().contains("y")){
				return true;
			}else {			
				return false;
			}
		}
		
		
		public static String getXrayTestExecutionKey(){
			return getProperty("xray_test_execution_id");
		}
		
		public static String getXrayTestPlanKey(){
			return getProperty("xray_test_plan_id");
		}
		
		public static String getTestLabelForExport(){
			// Leading and trailing whitespace is stripped from the label; a missing key throws
			// NullPointerException.
			return getProperty("test_label_for_export").trim();
		}
		
		public static String getProjectFolder(){
			return getProperty("path_project");
		}
		
		public static String getLogsFolder(){
			String path = getProperty("path_logfiles");
			File folder = new File(path);
			// mkdir creates only the last folder of the path, so the path is still returned when a
			// missing parent leaves the folder uncreated.
			if(!folder.exists()){
				folder.mkdir();
			}
			return path;
		}
		
		public static String getHtmlReportsFolder(){
			return getProperty("path_report_html");
		}
		public static String getZipReportsFolder(){
			String path  = getProperty("path_report_zip");
			File folder = new File(path);
			if(!folder.exists()){
				folder.mkdir();
			}
			return path;
		}
		
		public static boolean isSavingResultsXrayActivated(){
			if(getProperty("save_results_to_xray").toLowerCase().contains("y")){
				return true;
			}else {
				return false;
			}
			
		}
		
		public static boolean isXrayTools_ExportingTestActivated(){
			if(getProperty("export_tests_from_xray").toLowerCase().contains("y")){
				return true;
			}else {
				return false;
			}
			
		}
		
		public static boolean isLoggerActivated(){
			if(getProperty("logger").toLowerCase().contains("y")){
				return true;
			}else {
				return false;
			}
			
		}
		
		public static String getGitPushFolder1(){

			return getProperty("push_folder_path1");
		}
		
		public static String getGitPushFolder2(){

			return getProperty("push_folder_path2");
		}
}
