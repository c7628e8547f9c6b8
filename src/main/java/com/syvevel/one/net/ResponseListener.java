/*
 * Base listener for Net requests that records the status code and response text in protected
 * fields, then calls handleResult, the hook subclasses override to act on result.
 */
package com.syvevel.one.net;

import com.badlogic.gdx.Net;
import com.syvevel.gdx.Log;

public class ResponseListener implements Net.HttpResponseListener
{
	protected static final String CODE = "code";
	protected static final String ERR_MSG = "errorMsg";
	protected static final String ERR = "error";
	protected static final String DATA1 = "data1";
	protected static final String DATA2 = "data2";
	
	protected int statusCode;
	protected String result;
	protected Throwable error;
	protected String errorMessage;

	public void handleResult() { Log.trace(" # Empty method, to be implemented in child classes", this); }

	@Override
	public void handleHttpResponse(Net.HttpResponse httpResponse)
	{
		statusCode = httpResponse.getStatus().getStatusCode();
		result = splitResponse(httpResponse.getResultAsString());
		Log.trace(" # Status code - " + statusCode, this);
		Log.trace(" # Result - " + result, this);
		handleResult();
	}

	@Override
	public void failed(Throwable t)
	{
		// A failed request only records and logs the error; handleResult is not called, so work
		// placed there does not run.
		error = t;
		errorMessage = t.getMessage();
		Log.error(t, this);
	}

	@Override
	public void cancelled()	{ Log.trace("CANCELED", this); }
	
	public int getStatusCode()
	{
		return statusCode;
	}
	
	public String getResult()
	{
		return result;
	}
	
	public Throwable getError()
	{
		return error;
	}

	public String getErrorMessage()
	{
		return errorMessage;
	}
	
	protected String splitResponse(String xml)
	{
		// Keeps the text before the first '<', so {"code":"OK"}<br> becomes {"code":"OK"}; a null
		// body becomes the empty string.
		if(xml == null) return "";
		if(xml.indexOf("<") != -1)
			xml = xml.substring(0, xml.indexOf("<"));
		return xml;
	}
}
