/*
 * Builds a bare origin repository and a clone in a temporary folder, writes one file in each of
 * two configured push folders and one outside them, runs GitUpdate.update and checks the commit
 * that reaches origin.
 */
package com.cytevia.qa;

import static com.cytevia.TestSupport.git;
import static com.cytevia.TestSupport.useConfig;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class GitUpdateTest {

	@Test
	void pushesBothFoldersWithTheComment(@TempDir Path dir) throws Exception {
		Path origin = dir.resolve("origin.git");
		Path work = dir.resolve("work");
		git(dir, "init", "-q", "--bare", origin.toString());
		git(dir, "clone", "-q", origin.toString(), work.toString());
		// A local identity lets the commit succeed on machines with no global git user.
		git(work, "config", "user.name", "XrayTools test");
		git(work, "config", "user.email", "xraytools@localhost");
		Files.writeString(Files.createDirectories(work.resolve("features")).resolve("login.feature"), "Feature: TA-115");
		Files.writeString(Files.createDirectories(work.resolve("testdata")).resolve("login.json"), "{}");
		Files.writeString(work.resolve("other.txt"), "not pushed");
		// No Jira is needed, so null keeps the shipped host; path_project and the two push folders
		// point GitUpdate at the clone.
		useConfig(dir, null, "path_project", work.toString(), "push_folder_path1", "features", "push_folder_path2", "testdata");

		GitUpdate.update();

		// start returns at once, so the push is awaited here.
		String log = "";
		// Up to 300 polls of 100 ms give the push about 30 seconds; git log fails on a bare
		// repository with no commits yet, which counts as not yet pushed.
		for (int i = 0; i < 300 && log.isEmpty(); i++) {
			Thread.sleep(100);
			try {
				log = git(origin, "log", "--format=%s", "--name-only");
			} catch (IOException noCommitYet) {
			}
		}
		// The log shows the subject, a blank line, then the changed files, so other.txt's absence
		// shows only the two folders were committed.
		assertEquals("Auto push comment\n\nfeatures/login.feature\ntestdata/login.json", log);
	}
}
