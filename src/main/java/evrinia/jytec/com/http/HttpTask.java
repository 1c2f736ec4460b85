/*
 * Runs one SOAP request off the main thread and delivers the parsed model back. The constructor
 * builds an empty model from the given class; doInBackground hands it with the ParamManager to
 * RequestTemplate.exe, and onPostExecute passes a non-null result to whichever listener kind was
 * supplied. The OnHttpRequestListenerEx hooks fire in order onPreSync, onPreAsync,
 * onHttpRequestReturnAsync, onHttpRequestReturnSync.
 */
package evrinia.jytec.com.http;

import android.os.AsyncTask;
import android.os.Build;

import evrinia.jytec.com.http.RequestTemplate.ParamManager;

public class HttpTask<Result extends BaseModel> extends
		AsyncTask<Object, Object, Result> {
	private ParamManager paramManager;
	private Result model;
	
	private OnHttpRequestLister<Result> onHttpRequestListener;
    private OnHttpRequestListenerEx<Result> onHttpRequestListenerEx;

    public HttpTask(Class<Result> model, ParamManager paramManager, OnHttpRequestLister<Result> onHttpRequestListener) {
        init(model, paramManager);
        this.onHttpRequestListener = onHttpRequestListener;
    }
    public HttpTask(Class<Result> model, ParamManager paramManager, OnHttpRequestListenerEx<Result> onHttpRequestListenerEx) {
        init(model, paramManager);
        this.onHttpRequestListenerEx = onHttpRequestListenerEx;
    }
	/**
	 * If the class has no accessible no-argument constructor the exception is only printed and
	 * model stays null; doInBackground then returns null, so no listener is ever called.
	 */
	private void init(Class<Result> cls, ParamManager paramManager) {
        this.paramManager = paramManager;

        try {
            this.model =   cls.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Above HONEYCOMB the task goes to the shared thread pool so several requests can run in
     * parallel; otherwise the plain execute path is used. The params are never read by
     * doInBackground.
     */
    public AsyncTask<Object, Object, Result> executeTask(Object... params){
        // 执行请求
        if(Build.VERSION.SDK_INT>Build.VERSION_CODES.HONEYCOMB) {
            return executeOnExecutor(THREAD_POOL_EXECUTOR, params);
        }else {
            return execute(params);
        }
    }
    
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if(onHttpRequestListenerEx!=null){
            onHttpRequestListenerEx.onPreSync(paramManager);
        }
    }

    @Override
    protected Result doInBackground(Object... params) {
        if(model!=null&&paramManager!=null){
            if(onHttpRequestListenerEx!=null){
                onHttpRequestListenerEx.onPreAsync(paramManager);
            }
            RequestTemplate requestTemplate = new RequestTemplate(paramManager);
            // exe may return a different instance than model when Gson parses the reply's data
            // into a new object.
            Result r = requestTemplate.exe(model);
            if(onHttpRequestListenerEx!=null){
                onHttpRequestListenerEx.onHttpRequestReturnAsync(r);
            }
            return r;
        }else {
            return null;
        }
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        if(result!=null&&onHttpRequestListener!=null){
            onHttpRequestListener.onHttpRequestReturn(result);
        }
        if(result!=null&&onHttpRequestListenerEx!=null){
            onHttpRequestListenerEx.onHttpRequestReturnSync(result);
        }
    }

    public interface OnHttpRequestLister<R> {
		public void onHttpRequestReturn(R res);
	}
}
