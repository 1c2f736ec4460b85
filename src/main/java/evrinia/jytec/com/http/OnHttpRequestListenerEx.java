/*
 * No-op hooks HttpTask calls around a request: Sync ones on the main thread, Async ones on the
 * worker.
 */
package evrinia.jytec.com.http;

import evrinia.jytec.com.http.RequestTemplate.ParamManager;

public abstract class OnHttpRequestListenerEx<R> {
    public void onPreSync(ParamManager paramManager){}
    public void onPreAsync(ParamManager paramManager){}
    public void onHttpRequestReturnAsync(R res){}
    public void onHttpRequestReturnSync(R res){}
}
