/*
 * Callback base class that decodes the response body stream directly into a Bitmap, without
 * reading it into a string first; subclasses supply the remaining callback handling.
 */
package com.app.bfb.okhttp.callback;

import android.graphics.Bitmap;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import okhttp3.Response;

@NBSInstrumented
public abstract class BitmapCallback extends Callback<Bitmap>
{

	@Override
	public Bitmap parseNetworkResponse(Response response , int id) throws Exception
	{
		// Gives null when the bytes cannot be decoded as an image.
		return NBSBitmapFactoryInstrumentation.decodeStream(response.body().byteStream());
	}

}
