/*
 * Builds form-encoded POST requests to the scores endpoint and hands each to Gdx.net with the
 * listener given at construction, which then receives the response asynchronously. set submits a
 * score (op 1) and get asks for a ranking (op 2); both send phone, name and mode, and only set
 * adds score.
 */
package com.syvevel.one.net;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class Network
{
	/**
	 * The scores endpoint; the system property one.scores.url points the game at another server.
	 */
	public static final String URL = System.getProperty("one.scores.url", "https://scores.example/stats/one_stats.php");
	
	public static final String OP = "op";
	public static final String PHONE = "phone";
	public static final String NAME = "name";
	public static final String MODE = "mode";
	public static final String SCORE = "score";
	public static final String OFFSET = "offset";
	public static final String OP_SET = "1";
	public static final String OP_GET = "2";
	public static final String OP_SET_GET = "3";
	
	/**
	 * Shared by every request this instance sends, so one listener sees the responses of all of
	 * them.
	 */
	private ResponseListener listener;
	
	public Network(ResponseListener listener)
	{
		super();
		this.listener = listener;
	}
	
	public void set(String phone, String name, int mode, int score)
	{
		Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.POST);
		httpRequest.setUrl(URL);
		StringBuilder content = new StringBuilder();
		content.append(OP).append("=").append(OP_SET).append("&")
			   .append(PHONE).append("=").append(encode(phone)).append("&")
			   .append(NAME).append("=").append(encode(name)).append("&")
			   .append(MODE).append("=").append(mode).append("&")
			   .append(SCORE).append("=").append(score);
		httpRequest.setContent(content.toString());
		Gdx.net.sendHttpRequest(httpRequest, listener);
	}
	
	/**
	 * For phone 555, name Ann Lee and mode 1 the body is op=2&phone=555&name=Ann+Lee&mode=1.
	 */
	public void get(String phone, String name, int mode)
	{
		Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.POST);
		httpRequest.setUrl(URL);
		StringBuilder content = new StringBuilder();
		content.append(OP).append("=").append(OP_GET).append("&")
			   .append(PHONE).append("=").append(encode(phone)).append("&")
			   .append(NAME).append("=").append(encode(name)).append("&")
			   .append(MODE).append("=").append(mode);
		httpRequest.setContent(content.toString());
		Gdx.net.sendHttpRequest(httpRequest, listener);
	}
	
	// Form-encodes a parameter value so characters like '&' or '=' cannot inject extra parameters
	private static String encode(String value)
	{
		try
		{
			// String.valueOf turns a null value into the text null, so a missing field is sent as
			// that word rather than throwing; spaces become + and & becomes %26.
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		}
		catch(UnsupportedEncodingException e)
		{
			return String.valueOf(value);
		}
	}
}
