/*
 * Each call builds a new request object for the given URL and returns its response body as a
 * string. For POST, responseType is passed along, but the shown code never parses the body into
 * it.
 */
package com.welroria.ws;

import java.util.List;

import org.apache.http.NameValuePair;

public class RequestWs {

    public <T> String getGetRequest(String url, Class<T> responseType) throws Exception {
        WebServiceRequestGet get = new WebServiceRequestGet(url);
        return get.execute(responseType);
    }


    public <T> String getPostRequest(String url, Class<T> responseType, Object postData, List<NameValuePair> additionalParameters) throws Exception {
        WebServiceRequestPost post = new WebServiceRequestPost(url);
        return post.execute(additionalParameters, responseType, postData);
    }
}
