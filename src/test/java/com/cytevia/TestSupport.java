package com.cytevia;

import com.cytevia.config.Constants;
import com.cytevia.config.PropertiesHandler;
import com.cytevia.qa.CreateTestExecution;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import jira.JiraStandIn;

/**
 * Helpers of the tests: a config of their own, the log that it names, and git. Tests of Jira jobs
 * extend it to get a Jira/Xray stand-in of their own, with the shipped data.
 */
public abstract class TestSupport {
	@TempDir
	protected Path dir;
	protected JiraStandIn jira;

	@BeforeEach
	void startJira() throws IOException {
		jira = new JiraStandIn(0, "stubs/jira-data.json");
	}

	@AfterEach
	void stopJira() {
		jira.stop();
	}

	/**
	 * Makes a copy of the shipped config the one in use: pointed at the Jira/Xray stand-in, if one
	 * is given, with its folders in dir, and with the given keys set to the values that follow them.
	 */
	public static void useConfig(Path dir, JiraStandIn jira, String... keysAndValues) throws IOException {
		Properties config = new Properties();
		try (InputStream in = new FileInputStream(Constants.PATH_CONFIG)) {
			config.load(in);
		}
		if (jira != null) {
			config.setProperty("jira_host", "http://localhost:" + jira.port());
			config.setProperty("proxy_port", String.valueOf(jira.port()));
		}
		for (String folder : new String[] { "path_featurefiles", "path_tesedata_files", "path_logfiles", "path_report_zip" }) {
			config.setProperty(folder, Files.createDirectories(dir.resolve(folder)).toString());
		}
		for (int i = 0; i < keysAndValues.length; i += 2) {
			config.setProperty(keysAndValues[i], keysAndValues[i + 1]);
		}
		Path file = dir.resolve("config.properties");
		try (OutputStream out = new FileOutputStream(file.toFile())) {
			config.store(out, null);
		}
		PropertiesHandler.setConfigPath(file.toString());
		CreateTestExecution.setLogger();
	}

	public static String readLog(Path dir) throws IOException {
		return Files.readString(dir.resolve("path_logfiles/XrayTools.log"));
	}

	public static String git(Path dir, String... args) throws IOException, InterruptedException {
		List<String> command = new ArrayList<>(List.of("git"));
		command.addAll(List.of(args));
		Process process = new ProcessBuilder(command).directory(dir.toFile()).redirectErrorStream(true).start();
		String output = new String(process.getInputStream().readAllBytes()).trim();
		if (process.waitFor() != 0) {
			throw new IOException(command + " failed: " + output);
		}
		return output;
	}
}
