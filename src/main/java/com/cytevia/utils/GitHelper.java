/*
 * Opens the local Git repository at a fixed directory and logs either the tags on its origin
 * remote with the object id each points to, or the repository's string form. Both methods close
 * what they open through try-with-resources, and print I/O and Git failures instead of rethrowing
 * them.
 */
package com.cytevia.utils;

import com.cytevia.config.PropertiesHandler;

import java.io.File;
import java.io.IOException;
import java.util.Collection;

import org.eclipse.jgit.api.Git;
import org.eclipse.jgit.api.errors.GitAPIException;
import org.eclipse.jgit.lib.Ref;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.storage.file.FileRepositoryBuilder;
import org.eclipse.jgit.transport.CredentialsProvider;
import org.eclipse.jgit.transport.UsernamePasswordCredentialsProvider;

public class GitHelper {
	public static void gitMethod() {
		try (Repository repo = new FileRepositoryBuilder().setGitDir(new File("C:/dev/temp_git_project/qa_poc/.git")).build();
				Git git = new Git(repo)) {
			
			repo.exactRef("master");
			 
			// The remote listing signs in with the Jira username and password read from the
			// properties.
			CredentialsProvider cp = new UsernamePasswordCredentialsProvider(PropertiesHandler.getJiraUsername(), PropertiesHandler.getJiraPassword());
			 
			// Print names of the remote tags
			Collection<Ref> remoteRefs = git.lsRemote().setCredentialsProvider(cp).setRemote("origin").setTags(true).setHeads(false).call();
			for (Ref ref : remoteRefs) {
				// Each logged line is the full ref name, such as refs/tags/..., then the hex
				// object id.
				LogXray.info(ref.getName() + " -> " + ref.getObjectId().name());
			}
		} catch (IOException | GitAPIException e) {
			e.printStackTrace();
		}
		
		// Logged even after a failure, because it runs after the catch.
		LogXray.info("END!!!");
	}
	
	public static void openRepository() {
		try (Repository existingRepo = new FileRepositoryBuilder().setGitDir(new File("C:/dev/temp_git_project/qa_poc/.git"))
			.build()) {
			LogXray.info(existingRepo.toString());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
