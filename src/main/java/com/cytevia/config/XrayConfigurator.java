/*
 * Mutable in-memory holder for Jira/Xray connection settings, folder paths and two feature flags,
 * mirroring the keys that PropertiesHandler reads from file. Each field has a plain setter and
 * getter with no validation. Fields start empty or false, except the use-config flag, which starts
 * true. No state is shared between instances.
 */
package com.cytevia.config;

public class XrayConfigurator {
	/**
	 * Toggled by xrayConfigEnabled and xrayConfigDisabled and reported by useXrayConfigurator; it
	 * starts true, so a new instance reports enabled until disabled.
	 */
	private boolean useXrayConfig = true;
	/**
	 * Strings default to empty rather than null, so getters return "" until set.
	 */
	private String xray_test_execution_id  = "";
	private String jira_host = "";
	private String xray_project_key  = "";
	private String test_label_for_export  = "";
	private String path_logfiles  = "";
	private String path_featurefiles  = "";
	private String path_tesedata_files  = "";
	private String path_report_html  = "";
	private String path_report_zip  = "";
	/**
	 * Both flags default to false, so exporting and saving stay off until set explicitly.
	 */
	private boolean export_tests_from_xray  = false;
	private boolean save_results_to_xray  = false;
	private String jira_username = "";
	private String jira_password = "";
	
	
	public void xrayConfigEnabled(){
		this.useXrayConfig = true;
	}
	
	public void xrayConfigDisabled(){
		this.useXrayConfig = false;
	}
	
	/**
	 * Returns the flag as is; the branches add no other condition.
	 */
	public boolean useXrayConfigurator(){
		if(this.useXrayConfig){
			return true;
		}
		return false;
	}
	
	public void setXrayTestExecuctionId(String value){
		this.xray_test_execution_id = value;
	}
	
	public String getXrayTestExecuctionId(){
		return this.xray_test_execution_id;
	}
	
	public void setJiraHost(String value){
		this.jira_host = value;
	}
	
	public String getJiraHost(){
		return this.jira_host;
	}
	
	public void setXrayProjectKey(String value){
		this.xray_project_key = value;
	}
	
	public String getXrayProjectKey(){
		return this.xray_project_key;
	}
	
	public void setTestLabelForExport(String value){
		this.test_label_for_export = value;
	}
	
	public String getTestLabelForExport(){
		return this.test_label_for_export;
	}
	
	public void setPathLogFiles(String value){
		this.path_logfiles = value;
	}
	
	public String getPathLogFiles(){
		return this.path_logfiles;
	}
	
	public void setPathFeatureFiles(String value){
		this.path_featurefiles = value;
	}
	
	public String getPathFeatureFiles(){
		return this.path_featurefiles;
	}
	
	public void setPathTestdataFiles(String value){
		this.path_tesedata_files = value;
	}
	
	public String getPathTestdataFiles(){
		return this.path_tesedata_files;
	}
	
	public void setPathReportHtml(String value){
		this.path_report_html = value;
	}
	
	public String getPathReportHtml(){
		return this.path_report_html;
	}
	
	public void setPathReportZip(String value){
		this.path_report_zip = value;
	}
	
	public String getPathReportZip(){
		return this.path_report_zip;
	}
	
	public void setExportTestsFromXray(boolean value){
		this.export_tests_from_xray = value;
	}
	
	public boolean getExportTestsFromXray(){
		return this.export_tests_from_xray;
	}
	
	public void setSaveResultsToXray(boolean value){
		this.save_results_to_xray = value;
	}
	
	public boolean getSaveResultsToXray(){
		return this.save_results_to_xray;
	}
	
	public void setJiraUsername(String value){
		this.jira_username = value;
	}
	
	public String getJiraUsername(){
		return this.jira_username;
	}
	
	/**
	 * The password is held as plain text in this field and returned unchanged by the getter.
	 */
	public void setJiraPassword(String value){
		this.jira_password = value;
	}
	
	public String getJiraPassword(){
		return this.jira_password;
	}
	

}
