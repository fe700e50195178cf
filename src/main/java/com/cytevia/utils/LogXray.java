/*
 * Wraps one log4j logger in static methods, one per level, that drop the message unless the
 * properties report logging as activated. The flag is read again on every call.
 */
package com.cytevia.utils;

import com.cytevia.config.PropertiesHandler;

import org.apache.log4j.Logger;

public class LogXray {
	/**
	 * Named after this class, so log4j configuration for this name sets which levels appear.
	 */
	private static Logger log = Logger.getLogger(LogXray.class.getName());

	public LogXray() {
	}

	public static void info(String message) {
		if (PropertiesHandler.isLoggerActivated()) {
			log.info(message);
		}
	}

	public static void error(String message) {
		if (PropertiesHandler.isLoggerActivated()) {
			log.error(message);
		}
	}
	
	public static void debug(String message) {
		if (PropertiesHandler.isLoggerActivated()) {
			log.debug(message);
		}
	}

	public static void fatal(String message) {
		if (PropertiesHandler.isLoggerActivated()) {
			log.fatal(message);
		}
	}

	public static void warn(String message) {
		if (PropertiesHandler.isLoggerActivated()) {
			log.warn(message);
		}
	}

}
