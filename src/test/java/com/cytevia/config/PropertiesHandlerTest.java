/*
 * Writes a small config to a temporary folder and checks how PropertiesHandler reads yes/no flags:
 * "Yes" and "Y" must read as on, "no" and "NO" as off, whatever their case.
 */
package com.cytevia.config;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class PropertiesHandlerTest {

	@AfterEach
	void restoreConfig() {
		// setConfigPath changes global state, so it is reset after each test; otherwise later
		// tests in the same JVM would read the deleted temporary file.
		PropertiesHandler.setConfigPath(Constants.PATH_CONFIG);
	}

	@Test
	void flagsAreOnForAnyYAndOffForNo(@TempDir Path dir) throws Exception {
		Path config = dir.resolve("config.properties");
		Files.writeString(config, "create_new_test_execution=Yes\nsave_results_to_xray=no\nexport_tests_from_xray=Y\nlogger=NO\n");
		PropertiesHandler.setConfigPath(config.toString());

		assertTrue(PropertiesHandler.isCreateNewTestExecutionEnabled());
		assertFalse(PropertiesHandler.isSavingResultsXrayActivated());
		assertTrue(PropertiesHandler.isXrayTools_ExportingTestActivated());
		assertFalse(PropertiesHandler.isLoggerActivated());
	}
}
