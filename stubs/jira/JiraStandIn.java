/*
 * Stand-in for a Jira server with the Xray plug-in, which can't be had on this machine. It is at once
 * the HTTP proxy that XrayTools sends every request through and the Jira host named in the request,
 * and answers the REST calls that XrayTools makes from the issues of its data file and from what
 * earlier requests changed. Start: JiraStandIn [port] [data file], by default 8090 and
 * stubs/jira-data.json, as the shipped config.properties expects.
 */
package jira;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class JiraStandIn {
	/** Jira answers this request, the only one that creates an issue, with 201. */
	private static final String CREATE_ISSUE = "POST /rest/api/2/issue/?";
	private final HttpServer server;
	private final JSONObject data;
	private final Map<String, JSONObject> issues = new LinkedHashMap<>();
	private final Map<String, byte[]> attachmentContents = new HashMap<>();
	private final Map<String, JSONObject> testRuns = new HashMap<>();

	public static void main(String[] args) throws IOException {
		JiraStandIn jira = new JiraStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 8090,
				args.length > 1 ? args[1] : "stubs/jira-data.json");
		System.out.println("Jira/Xray stand-in listening on localhost:" + jira.port());
	}

	public JiraStandIn(int port, String dataFile) throws IOException {
		data = new JSONObject(Files.readString(Path.of(dataFile)));
		for (Object item : data.getJSONArray("issues")) {
			JSONObject issue = (JSONObject) item;
			issues.put(issue.getString("key"), issue);
			JSONArray attachments = issue.optJSONArray("attachment");
			issue.put("attachment", new JSONArray());
			for (int i = 0; attachments != null && i < attachments.length(); i++) {
				JSONObject attachment = attachments.getJSONObject(i);
				attach(issue, attachment.getString("filename"), attachment.getString("content").getBytes(StandardCharsets.UTF_8));
			}
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** The stored issue, with what requests changed in it. */
	public synchronized JSONObject issue(String key) {
		JSONObject issue = issues.get(key);
		if (issue == null) {
			throw new Failure(404, "Issue Does Not Exist: " + key);
		}
		return issue;
	}

	public synchronized byte[] attachment(String issueKey, String filename) {
		for (Object item : issue(issueKey).getJSONArray("attachment")) {
			if (((JSONObject) item).getString("filename").equals(filename)) {
				return attachmentContents.get(((JSONObject) item).getString("id"));
			}
		}
		return null;
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		int status = 200;
		Object body;
		try {
			String credentials = data.getString("username") + ":" + data.getString("password");
			String expected = "Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8));
			if (!expected.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
				throw new Failure(401, "You are not authenticated. Authentication required to perform this operation.");
			}
			body = route(exchange);
			if ((exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath()).matches(CREATE_ISSUE)) {
				status = 201;
			}
		} catch (Failure e) {
			status = e.status;
			body = errors(e.getMessage());
		} catch (RuntimeException e) {
			status = 400;
			body = errors(String.valueOf(e.getMessage()));
		}
		byte[] out = body instanceof byte[] ? (byte[]) body : body.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", body instanceof byte[] ? "application/octet-stream" : "application/json;charset=UTF-8");
		exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
		exchange.getResponseBody().write(out);
		exchange.close();
	}

	private Object route(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		// Through a proxy the request line holds the full URL; otherwise the Host header names the host.
		String host = uri.getRawAuthority() != null ? uri.getScheme() + "://" + uri.getRawAuthority()
				: "http://" + exchange.getRequestHeaders().getFirst("Host");
		String request = exchange.getRequestMethod() + " " + uri.getPath();
		Map<String, String> query = query(uri.getRawQuery());
		byte[] content = exchange.getRequestBody().readAllBytes();
		Matcher m;
		if (request.matches(CREATE_ISSUE)) {
			return createIssue(new JSONObject(new String(content, StandardCharsets.UTF_8)), host);
		} else if ((m = match("GET /rest/api/2/issue/([^/]+)", request)) != null) {
			return issueAnswer(issue(m.group(1)), host);
		} else if ((m = match("POST /rest/api/2/issue/([^/]+)/attachments", request)) != null) {
			if (!"no-check".equals(exchange.getRequestHeaders().getFirst("X-Atlassian-Token"))) {
				throw new Failure(403, "XSRF check failed");
			}
			return upload(issue(m.group(1)), exchange.getRequestHeaders().getFirst("Content-Type"), content);
		} else if ((m = match("GET /secure/attachment/([^/]+)/.*", request)) != null && attachmentContents.containsKey(m.group(1))) {
			return attachmentContents.get(m.group(1));
		} else if (request.equals("GET /rest/api/2/search")) {
			List<JSONObject> found = search(query.get("jql"));
			JSONArray keys = new JSONArray();
			found.stream().limit(50).forEach(issue -> keys.put(new JSONObject().put("key", issue.getString("key"))));
			// The answer always starts at 0 with maxResults 50 and lists at most 50 keys, whatever
			// startAt or maxResults the request gives; Jira pages by both.
			return new JSONObject().put("startAt", 0).put("maxResults", 50).put("total", found.size()).put("issues", keys);
		} else if (request.equals("GET /rest/raven/1.0/api/test")) {
			JSONArray tests = new JSONArray();
			for (JSONObject issue : search(query.get("jql"))) {
				if (issue.getString("issuetype").equals("Test")) {
					tests.put(new JSONObject().put("key", issue.getString("key")).put("type", issue.getString("testType"))
							.put("definition", issue.opt("definition")).put("precondition", issue.optJSONArray("precondition", new JSONArray())));
				}
			}
			return tests;
		} else if ((m = match("GET /rest/raven/1.0/api/test/([^/]+)/testplans", request)) != null) {
			String testKey = issue(m.group(1)).getString("key");
			JSONArray plans = new JSONArray();
			for (JSONObject issue : issues.values()) {
				if (issue.optJSONArray("tests", new JSONArray()).toList().contains(testKey)) {
					plans.put(new JSONObject().put("key", issue.getString("key")));
				}
			}
			return plans;
		} else if ((m = match("POST /rest/raven/1.0/api/testplan/([^/]+)/testexecution", request)) != null) {
			return addTestExecutions(issue(m.group(1)), new JSONObject(new String(content, StandardCharsets.UTF_8)).getJSONArray("add"));
		} else if (request.equals("POST /rest/raven/1.0/import/execution")) {
			return importExecution(new JSONObject(new String(content, StandardCharsets.UTF_8)));
		} else if (request.matches("GET /rest/raven/1.0/api/testrun/?")) {
			JSONObject run = testRuns.get(issue(query.get("testExecIssueKey")).getString("key") + "/" + issue(query.get("testIssueKey")).getString("key"));
			if (run == null) {
				throw new Failure(404, "Test run not found");
			}
			return run;
		}
		throw new Failure(404, "No such resource: " + request);
	}

	private JSONObject createIssue(JSONObject request, String host) {
		JSONObject fields = request.getJSONObject("fields");
		String project = fields.getJSONObject("project").getString("key");
		int number = 0;
		for (String key : issues.keySet()) {
			if (key.startsWith(project + "-")) {
				number = Math.max(number, Integer.parseInt(key.substring(project.length() + 1)) + 1);
			}
		}
		// A project is known by its issues.
		if (number == 0) {
			throw new Failure(400, "valid project is required");
		}
		String key = project + "-" + number;
		// Only issuetype, summary and description are kept from the request's fields; Jira also
		// stores the other fields it accepts.
		JSONObject issue = new JSONObject().put("key", key).put("issuetype", fields.getJSONObject("issuetype").getString("name"))
				.put("summary", fields.getString("summary")).put("description", fields.optString("description", null))
				.put("attachment", new JSONArray());
		issues.put(key, issue);
		return new JSONObject().put("id", id(key)).put("key", key).put("self", host + "/rest/api/2/issue/" + id(key));
	}

	private JSONObject issueAnswer(JSONObject issue, String host) {
		JSONObject fields = new JSONObject().put("issuetype", new JSONObject().put("name", issue.getString("issuetype")))
				.put("summary", issue.opt("summary")).put("description", issue.opt("description"));
		JSONArray attachments = new JSONArray();
		for (Object item : issue.getJSONArray("attachment")) {
			JSONObject attachment = new JSONObject(((JSONObject) item).toMap());
			attachments.put(attachment.put("content", host + "/secure/attachment/" + attachment.getString("id") + "/"
					+ URLEncoder.encode(attachment.getString("filename"), StandardCharsets.UTF_8).replace("+", "%20")));
		}
		fields.put("attachment", attachments);
		return new JSONObject().put("id", id(issue.getString("key"))).put("key", issue.getString("key")).put("fields", fields);
	}

	/** Stores the multipart part named "file". */
	private JSONArray upload(JSONObject issue, String contentType, byte[] content) {
		String boundary = contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
		// ISO-8859-1 maps each byte to one char and back, so the file's bytes survive the split.
		for (String part : new String(content, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + boundary))) {
			int headerEnd = part.indexOf("\r\n\r\n");
			Matcher name = Pattern.compile("name=\"file\"; filename=\"([^\"]*)\"").matcher(part);
			if (headerEnd > 0 && name.find() && name.start() < headerEnd) {
				byte[] file = part.substring(headerEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
				return new JSONArray().put(attach(issue, name.group(1), file));
			}
		}
		throw new Failure(400, "No file part named \"file\"");
	}

	private JSONObject attach(JSONObject issue, String filename, byte[] content) {
		String id = String.valueOf(10000 + attachmentContents.size());
		attachmentContents.put(id, content);
		JSONObject attachment = new JSONObject().put("id", id).put("filename", filename).put("size", content.length);
		issue.getJSONArray("attachment").put(attachment);
		return attachment;
	}

	private JSONArray addTestExecutions(JSONObject plan, JSONArray keys) {
		if (!plan.getString("issuetype").equals("Test Plan")) {
			throw new Failure(400, plan.getString("key") + " is not a Test Plan");
		}
		JSONArray errors = new JSONArray();
		JSONArray executions = plan.optJSONArray("testExecutions", new JSONArray());
		for (Object key : keys) {
			JSONObject execution = issues.get(String.valueOf(key));
			if (execution == null || !execution.getString("issuetype").equals("Test Execution")) {
				errors.put("Issue " + key + " is not a Test Execution");
			} else if (!executions.toList().contains(key)) {
				executions.put(key);
			}
		}
		plan.put("testExecutions", executions);
		return errors;
	}

	private JSONObject importExecution(JSONObject request) {
		String executionKey = issue(request.getString("testExecutionKey")).getString("key");
		for (Object item : request.getJSONArray("tests")) {
			JSONObject test = (JSONObject) item;
			String testKey = issue(test.getString("testKey")).getString("key");
			testRuns.put(executionKey + "/" + testKey, new JSONObject().put("testExecKey", executionKey).put("testKey", testKey)
					.put("status", test.getString("status")).put("start", test.opt("start")).put("finish", test.opt("finish"))
					.put("comment", test.opt("comment")));
		}
		return new JSONObject().put("testExecIssue", new JSONObject().put("id", id(executionKey)).put("key", executionKey));
	}

	/** JQL: clauses "field = value" joined by AND, values quoted or not. */
	private List<JSONObject> search(String jql) {
		if (jql == null) {
			throw new Failure(400, "jql is missing");
		}
		List<JSONObject> found = new ArrayList<>();
		for (JSONObject issue : issues.values()) {
			boolean matches = true;
			// Only AND is split; OR, ORDER BY and operators other than = end up in a field or
			// value and match nothing, or fail with 400, where Jira accepts them.
			for (String clause : jql.trim().split("(?i)\\s+AND\\s+")) {
				String[] sides = clause.split("=", 2);
				if (sides.length != 2) {
					throw new Failure(400, "Error in the JQL Query: " + clause);
				}
				String field = unquote(sides[0]);
				String value = field.equalsIgnoreCase("project") ? issue.getString("key").replaceAll("-\\d+$", "")
						: issue.optString(field.equalsIgnoreCase("issuetype") ? "issuetype" : field, null);
				matches &= unquote(sides[1]).equalsIgnoreCase(value);
			}
			if (matches) {
				found.add(issue);
			}
		}
		return found;
	}

	private static String unquote(String text) {
		return text.trim().replaceAll("^([\"'])(.*)\\1$", "$2");
	}

	private static Map<String, String> query(String rawQuery) {
		Map<String, String> result = new HashMap<>();
		for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
			String[] nameValue = pair.split("=", 2);
			result.put(nameValue[0], nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
		}
		return result;
	}

	private static Matcher match(String regex, String request) {
		Matcher m = Pattern.compile(regex).matcher(request);
		return m.matches() ? m : null;
	}

	private String id(String key) {
		return String.valueOf(10000 + new ArrayList<>(issues.keySet()).indexOf(key));
	}

	private static JSONObject errors(String message) {
		return new JSONObject().put("errorMessages", new JSONArray().put(message)).put("errors", new JSONObject());
	}

	private static class Failure extends RuntimeException {
		final int status;

		Failure(int status, String message) {
			super(message);
			this.status = status;
		}
	}
}
