/*
 * Runs a batch script that pushes two configured folders of the project to git with a fixed commit
 * message.
 */
package com.cytevia.qa;

import com.cytevia.config.PropertiesHandler;
import com.cytevia.utils.LogXray;

import java.io.IOException;

public class GitUpdate {
	public static void main(String[] args) {
		CreateTestExecution.setLogger();
		update();
	}
	
	
	public static void update(){
		String projectPath = PropertiesHandler.getProjectFolder();
		
	    String pushingFolder1 = PropertiesHandler.getGitPushFolder1();
	    String pushingFolder2 = PropertiesHandler.getGitPushFolder2();
	    String gitCommitComment = "Auto push comment";
		
		
		// cmd /c start launches the batch in a separate window, so exec returns at once and the
		// script's outcome is not checked here.
		String strCommand = "cmd /c start \"\" update_git.bat "+projectPath +" "+ pushingFolder1 +" "+pushingFolder2+"  \"" +gitCommitComment+ "\"";
		
		LogXray.info("Executing command: "+strCommand);
		
		try {
			
			 Runtime.getRuntime().exec(strCommand);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
