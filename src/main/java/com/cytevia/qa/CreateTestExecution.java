package com.cytevia.qa;

import com.cytevia.config.PropertiesHandler;
import com.cytevia.utils.LogXray;
import com.cytevia.xray.TestExecution;

import java.io.IOException;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.FileAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;

public class CreateTestExecution {
	public static void main(String[] args) {
		setLogger();
		
		// A new Test Execution issue, or the configured one, is added to the configured test plan.
		String testExecKey = TestExecution.getExecKey();
		if (testExecKey == null) {
			LogXray.error("No Test Execution to add to the test plan.");
			System.exit(1);
		}
		TestExecution.addTestPlanToTestExecution(PropertiesHandler.getXrayTestPlanKey(), testExecKey);
		
		LogXray.info("Test Execution: " + testExecKey);
	}
	
	/**
	 * Sends log messages to the console and to XrayTools.log in the logs folder.
	 */
	public static void setLogger() {
		Logger root = Logger.getRootLogger();
		root.removeAllAppenders();
		root.setLevel(Level.INFO);
		
		PatternLayout layout = new PatternLayout("%d{ISO8601} %-5p %m%n");
		root.addAppender(new ConsoleAppender(layout));
		try {
			root.addAppender(new FileAppender(layout, PropertiesHandler.getLogsFolder() + "/XrayTools.log"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
