/*
 * Declares an empty class with only a no-argument constructor.
 */
package com.cytevia.xray;

public class Issue {

	public Issue() {
	}

}
