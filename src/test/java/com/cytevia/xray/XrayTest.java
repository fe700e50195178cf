package com.cytevia.xray;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

public class XrayTest {

	@Test
	void convertUsingAsListKeepsEachObjectsBraces() {
		assertEquals(List.of("{\"a\":1}", "{\"b\":{\"c\":2}}", "{}"), Xray.convertUsingAsList("{\"a\":1},{\"b\":{\"c\":2}},{}"));
		assertEquals(List.of("{\"a\":1}"), Xray.convertUsingAsList("{\"a\":1}"));
	}
}
