package com.android.volley;

import com.android.volley.toolbox.HttpHeaderParser;
import com.zaltatro.framework.component.debug.KGLog;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A canned request for getting an object at a given URL as a JSONObject.
 * 
 * @see com.android.volley.Response.Listener
 */
public class CacheRequest extends Request<JSONObject>
{
	
	/** Listener interface for callbacks */
	private Response.Listener<JSONObject> mListener = null;
	

	/**
	 * Creates a new GET request whose response may be cached.
	 * 
	 * @param url the URL to fetch the JSON at
	 * @param listener Listener to receive the JSON response
	 * @param errorListener Error listener, or null to ignore errors
	 */
	public CacheRequest(String url, Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener, Response.CacheListener<JSONObject> cacheListener,int reqCode)
	{
		// Always a GET. reqCode is kept by the base class and handed back to both listeners as
		// mReqCode.
		super(Method.GET, url, errorListener,reqCode);
		this.mListener = listener;
		this.mCacheListener = cacheListener;
		
		// Caching is forced on so a stored copy can reach deliverCacheResponse.
		setShouldCache(true);
	}
	
	@Override
	protected Response<JSONObject> parseNetworkResponse(NetworkResponse response)
	{
		try
		{
			// Decodes with the charset named in the response headers. An unsupported charset or
			// malformed JSON both end as ParseError rather than a thrown exception.
			String jsonString =
					new String(response.data,
							HttpHeaderParser.parseCharset(response.headers));
			// This log line decodes with the platform default charset, so it can differ from
			// jsonString.
			KGLog.d("http",new String(response.data));
			return Response.success(new JSONObject(jsonString),
					HttpHeaderParser.parseCacheHeaders(response,this));
		}
		catch (UnsupportedEncodingException e)
		{
			return Response.error(new ParseError(e));
		}
		catch (JSONException je)
		{
			return Response.error(new ParseError(je));
		}
	}
	
	@Override
	protected void deliverResponse(JSONObject response)
	{
		// mListener has no null check, unlike the cache listener, so a listener must be supplied.
		mListener.onResponse(response, mReqCode);
	}
	
	@Override
    protected void deliverCacheResponse(JSONObject jsonObject) {
        if(mCacheListener != null)
            mCacheListener.cacheListener(jsonObject, mReqCode);
    }
}
