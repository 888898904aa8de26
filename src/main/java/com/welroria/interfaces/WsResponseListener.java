/*
 * Callback for a web request's result: service tag, response text and exception.
 */
package com.welroria.interfaces;

public interface WsResponseListener {

	public void onDelieverResponse(String serviceType, String data, Exception exception);
}
