/*
 * Records one failed result for test TA-115 in the configured Xray test execution, with a start
 * time of now and a finish time three minutes later.
 */
package com.cytevia.qa;

import com.cytevia.config.PropertiesHandler;
import com.cytevia.xray.XRAY_CONFIG;
import com.cytevia.xray.Xray;

import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;

public class WriteResultsToXray {
	public static void main(String[] args) {
		
	CreateTestExecution.setLogger();
		
	ZonedDateTime startDateTime = ZonedDateTime.now();
	// Truncating to seconds drops the fraction, so 10:15:30.123+01:00 is sent as 10:15:30+01:00.
	String testStart = startDateTime.truncatedTo(ChronoUnit.SECONDS).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME);
	
	ZonedDateTime finishDateTime = ZonedDateTime.now();
	finishDateTime = finishDateTime.plusMinutes(3);
	String testFinish = finishDateTime.truncatedTo(ChronoUnit.SECONDS).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME);
		
	 Xray.writeResultsForSingleTest(PropertiesHandler.getXrayTestExecutionKey(), "TA-115", XRAY_CONFIG.TEST_STATUS_FAIL, testStart, testFinish );

	}

}
