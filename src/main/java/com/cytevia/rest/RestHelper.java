/*
 * Builds proxy-routed HTTP clients and Jira GET/POST requests carrying Basic authentication from
 * the properties file, and logs requests and responses through LogXray. Callers take a request
 * from getRequestGET or getRequestPOST and execute it with getHttpClient. They then read the body
 * with getResponseContent or log it with printResponse. Credentials and proxy settings are reread
 * from the file on every call.
 */
package com.cytevia.rest;

import com.cytevia.config.PropertiesHandler;
import com.cytevia.utils.LogXray;

import java.io.IOException;
import java.nio.charset.Charset;

import org.apache.commons.codec.binary.Base64;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.DefaultProxyRoutePlanner;
import org.apache.http.util.EntityUtils;

public class RestHelper {

	
	public static void printRequest(HttpGet request){
		
		LogXray.info("***********************************************************");
        LogXray.info("Request:");
        
        LogXray.info(request.getMethod()+ " " + request.getURI());
        LogXray.info("HOST: " + request.getURI().getHost());
        // getFirstHeader returns a Header or null, so an absent header is logged as null.
        LogXray.info("Content-Type: " + request.getFirstHeader("Content-Type") );
        LogXray.info("Content-Length: " + request.getFirstHeader("Content-Length"));
	}
	
	public static void printPostRequest(HttpPost request){
		
		LogXray.info("***********************************************************");
        LogXray.info("Request:");
        
        LogXray.info(request.getMethod()+ " " + request.getURI());
        LogXray.info("HOST: " + request.getURI().getHost());
        LogXray.info("Content-Type: " + request.getFirstHeader("Content-Type") );
        LogXray.info("Content-Length: " + request.getFirstHeader("Content-Length"));
        
        HttpEntity entity = request.getEntity();
        String textOfEntity = "";
		try {
			// Reading the entity drains a streamed body before the request is sent; a repeatable
			// entity such as a string body can still be sent afterwards.
			textOfEntity = EntityUtils.toString(entity, "UTF-8");
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
        LogXray.info("Content: " + textOfEntity);
        
	}
	
	public static void printResponse(HttpResponse response){
		int responseCode = response.getStatusLine().getStatusCode();
		HttpEntity entity = response.getEntity();
        String strResponseBody = "";
		try {
			// This reads the response body, so a later getResponseContent on the same streamed
			// response will not get the text again.
			strResponseBody = EntityUtils.toString(entity, "UTF-8");
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
        LogXray.info("");
        LogXray.info("Response:");
        LogXray.info("Content-Type: " + response.getFirstHeader("Content-Type") );
        LogXray.info("Content-Length: " + response.getFirstHeader("Content-Length"));
        LogXray.info("Status : " + responseCode);
        LogXray.info("Content: " + strResponseBody);
	}
	
	
	public static HttpClient getHttpClient(){
		// Every client routes through the configured proxy host and port over http.
		HttpHost proxy = new HttpHost(PropertiesHandler.getProxyURL(), Integer.parseInt(PropertiesHandler.getProxyProt()), "http");
		DefaultProxyRoutePlanner routePlanner = new DefaultProxyRoutePlanner(proxy);
		return HttpClientBuilder.create().setRoutePlanner(routePlanner).build();
	}
	
	/**
	 * returns configured for Jira GET request with autorization
	 */
	public static HttpGet getRequestGET(String url){
		HttpGet req = new HttpGet(url);
		// Username and password are joined by a colon before encoding; if either key is missing,
		// the text "null" is used in its place.
		String auth = PropertiesHandler.getJiraUsername()+":"+ PropertiesHandler.getJiraPassword();
    	
		// Base64 turns each 3 bytes into 4 characters, so the 7-byte "user:pw" becomes 12
		// characters with padding.
		byte[] encodedAuth = Base64.encodeBase64( auth.getBytes( Charset.forName("US-ASCII")) );
		String authHeader = "Basic " + new String( encodedAuth );
		req.setHeader("Authorization", authHeader);
    	
		
		return req;
	}
	
	/**
	 * returns configured for Jira POST request with autorization
	 */
	public static HttpPost getRequestPOST(String url){
		HttpPost req = new HttpPost(url);
		// Same header construction as getRequestGET; the two must change together to keep GET and
		// POST authenticated alike.
		String auth = PropertiesHandler.getJiraUsername()+":"+ PropertiesHandler.getJiraPassword();
    	
		byte[] encodedAuth = Base64.encodeBase64( auth.getBytes( Charset.forName("US-ASCII")) );
		String authHeader = "Basic " + new String( encodedAuth );
		req.setHeader("Authorization", authHeader);
    	
		
		return req;
	}
	
	/**
	 * read response and return string content inside response
	 */
	public static String getResponseContent(HttpResponse res){
		String content = "";
		HttpEntity entity = res.getEntity();
		try {
			content = EntityUtils.toString(entity, "UTF-8");
		} catch (ParseException | IOException e) {
			e.printStackTrace();
		}
		return content;
	}
}
