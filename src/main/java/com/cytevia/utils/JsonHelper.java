/*
 * Parses JSON text into a Jackson tree with one shared ObjectMapper and renders it indented; text
 * that fails to parse prints a stack trace instead of throwing.
 */
package com.cytevia.utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.MissingNode;

public class JsonHelper {
	/**
	 * ObjectMapper is costly to build, so one instance is shared by every call.
	 */
	private static final ObjectMapper mapper = new ObjectMapper();
	
	/**
	 * Returns a MissingNode, which has no fields, when the text is not JSON.
	 */
	public static JsonNode convertStringToJsonNode(String jsonText) {
		try {
			return mapper.readTree(jsonText);
		} catch (JsonProcessingException e) {
			e.printStackTrace();
			return MissingNode.getInstance();
		}
	}
	
	public static String getIndentedString(String jsonText) {
		return convertStringToJsonNode(jsonText).toPrettyString();
	}
}
