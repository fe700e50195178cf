/*
 * Creates an origin repository with two tags, links a repository at GitHelper's fixed path to it
 * as remote origin, and checks that gitMethod logs each remote tag ref with its object id.
 */
package com.cytevia.utils;

import static com.cytevia.TestSupport.git;
import static com.cytevia.TestSupport.readLog;
import static com.cytevia.TestSupport.useConfig;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class GitHelperTest {

	@Test
	void logsTheRemoteTagsOfOrigin(@TempDir Path dir) throws Exception {
		useConfig(dir, null);
		Path origin = Files.createDirectories(dir.resolve("origin"));
		git(origin, "init", "-q");
		// Each -c sets a committer identity for this one command only, so no git config is
		// changed.
		git(origin, "-c", "user.name=XrayTools test", "-c", "user.email=xraytools@localhost", "commit", "-q", "--allow-empty", "-m", "first");
		git(origin, "tag", "v1.0");
		git(origin, "-c", "user.name=XrayTools test", "-c", "user.email=xraytools@localhost", "commit", "-q", "--allow-empty", "-m", "second");
		// -a makes v1.1 an annotated tag object, unlike the lightweight v1.0.
		git(origin, "tag", "-a", "v1.1", "-m", "release 1.1");
		// Off Windows GitHelper's fixed repository path lies under the working directory.
		Path top = Path.of("C:");
		// The cleanup below deletes C: and everything under it, so a C: that already exists stops
		// the test instead.
		assertFalse(Files.exists(top), "C: is in the way");
		try {
			Path repository = Files.createDirectories(Path.of("C:/dev/temp_git_project/qa_poc"));
			git(repository, "init", "-q");
			git(repository, "remote", "add", "origin", origin.toString());

			GitHelper.gitMethod();

			String log = readLog(dir);
			// rev-parse of the annotated v1.1 gives the tag object's id, not the commit's, which
			// matches the id the remote lists for that ref.
			assertTrue(log.contains("refs/tags/v1.0 -> " + git(origin, "rev-parse", "v1.0")), log);
			assertTrue(log.contains("refs/tags/v1.1 -> " + git(origin, "rev-parse", "v1.1")), log);
		} finally {
			// Deepest paths come first in reverse order, so each folder is already empty when
			// File::delete reaches it.
			try (Stream<Path> files = Files.walk(top)) {
				files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
			}
		}
	}
}
