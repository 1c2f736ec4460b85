/*
 * Builds a SOAP call from a ParamManager, sends it with ksoap2 and turns the reply into a
 * BaseModel subclass. The constructor copies namespace, method name and parameters into a
 * SoapObject; exe sends it and hands the reply's JSON text to resolve. Calling useCache before exe
 * stores successful reply text in SharedPreferences and replays it when every network attempt
 * fails.
 */
package evrinia.jytec.com.http;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

import evrinia.jytec.com.supplierjing.BaseApplication;

public class RequestTemplate {
    public static final String ERROR_JSONException = "数据解析错误";

    /**
     * The endpoint comes from the service.url system property, with a built-in default when it is
     * unset.
     */
    private String URL = System.getProperty("service.url", "http://203.0.113.10:1887/Service.asmx");

    public final String ERROR_IOException = "网络异常";
    public final String ERROR_ClassCastException = "未知返回数据，类型转换错误";
    public final String ERROR_XML_PULL_PARSER_Exception = "未知错误";
    
    private final String ERROR_CLASS_CAST_Execption = "类型转换错误";
    /**
     * exe calls itself again after each IOException until attemptCount, which counts failures over
     * the instance's whole life, reaches this; the fifth failure ends with the network error.
     */
    private final int MAX_ATTEMPT = 5;// 尝试最大次数


    private final String ERROR_NO_DATA = "暂无数据";

    private final Gson gson = new Gson();

    private ParamManager paramManager;
    private int timeout = 20000;

    /**
     * SharedPreferences file for cached replies; isCache and cacheKey are set only by useCache.
     */
    private String cacheFile = "httpCache";
    private boolean isCache = false;
    private String cacheKey = null;

    private SoapObject responseBody = null;
    private int attemptCount = 0;

    private SoapObject soapObject = null;
    private String responseText = null;


    @Deprecated
    public RequestTemplate(SoapObject soapObject) {
		this.soapObject = soapObject;
	}

    public RequestTemplate(ParamManager paramManager){

        this.paramManager = paramManager;
        soapObject = new SoapObject(paramManager.getNameSpace(), paramManager.getMethodName());
        Map<String, Object> paramMap = paramManager.getParamMap();

        for (String key : paramMap.keySet()) {
            soapObject.addProperty(key, paramMap.get(key));
        }
    }

    /**
     * The passed model is filled in place or replaced by resolve's result, so callers must use the
     * return value. A response body that is not a SoapObject, or an envelope that fails to parse,
     * leaves success false with a fixed error text.
     */
    public <T extends BaseModel>T exe(T result) {
        HttpTransportSE httpTransportSE = buildTransport(URL, timeout);
        SoapSerializationEnvelope envelope = buildEnvelope(soapObject,
                httpTransportSE);
        try {
            // The SOAP action is namespace plus method name, e.g. namespace ns/ and method M give
            // ns/M.
            httpTransportSE.call(soapObject.getNamespace() + soapObject.getName(), envelope);
            responseBody = (SoapObject) envelope.bodyIn;
            responseText = responseBody.getProperty(0).toString();
            result = resolve(responseText, result);
        } catch (ClassCastException e) {
            result.setSuccess(false);
            result.setError(ERROR_ClassCastException);
        } catch (IOException e) {
            // Each retry rebuilds transport and envelope and runs exe again with the same model;
            // its outcome replaces this call's result.
            attemptCount++;
            if(attemptCount< MAX_ATTEMPT) {
                result = exe(result);
            }else {
                result.setSuccess(false);
                result.setError(ERROR_IOException);
                // After the last failure a reply stored under cacheKey, if any, is parsed instead,
                // which can set success back to true; clearing isCache keeps that replayed text
                // from being stored again below.
                if (isCache) {
                    responseText = getStringFromXml(BaseApplication.getInstance(),cacheFile, cacheKey, "");
                    if (responseText.length() > 0) result = resolve(responseText, result);
                    isCache = false;
                }
            }
        } catch (XmlPullParserException e) {
            result.setSuccess(false);
            result.setError(ERROR_XML_PULL_PARSER_Exception);
        }

        // Only successful results are cached, and what is stored is the raw JSON text rather than
        // the parsed model.
        if(isCache && result.isSuccess()){
            putStringIntoXml(BaseApplication.getInstance(),cacheFile, cacheKey, responseText);
        }
        return result;
    }

    /*
    * 使用缓存
    * */
    public void useCache(boolean isCache) {
        // The key is namespace, method name, ? and then @key=value per parameter, e.g. ns/, M and
        // a=1 give ns/M?@a=1. Passing false, or having no ParamManager, leaves caching as it was.
        StringBuffer sb = null;
        if (isCache && paramManager != null) {
            sb = new StringBuffer();
            sb.append(paramManager.getNameSpace()).append(paramManager.getMethodName()).append("?");
            Map<String, Object> paramMap = paramManager.getParamMap();
            for (String key : paramMap.keySet()) {
                sb.append("@").append(key).append("=").append(paramMap.get(key));
            }
        }

        if(sb != null) {
            this.isCache = true;
            cacheKey = sb.toString();
        }
    }

    /**
     * 创建httpTransport对象
     */
    private HttpTransportSE buildTransport(String url,int timtout) {
        HttpTransportSE httpTransportSE = new HttpTransportSE(url, timtout);
        httpTransportSE.debug = true;
        return httpTransportSE;
    }

    /**
     * 创建SOAP请求信封
     */
    private SoapSerializationEnvelope buildEnvelope(SoapObject soapObject,HttpTransportSE httpTransportSE) {
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER12);
        envelope.bodyOut = httpTransportSE;
        HostServiceii.addSoapHeader(envelope);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(soapObject);
        return envelope;
    }


    /**
     * Expects a JSON array whose first object has success as the string true plus a data array.
     * With a non-empty first data entry, Gson builds a new model from that whole first object; an
     * empty data array keeps the model with success true and the no-data error; any other success
     * value copies the server's error and leaves success unchanged.
     */
    private <T extends BaseModel>T resolve(String responseText, T model) {
        try {
            JSONArray jsonObjectResult = new JSONArray(responseText);
            if (jsonObjectResult.getJSONObject(0).getString("success").equals("true")) {
                model.setSuccess(true);
                JSONArray jsonArray = jsonObjectResult.getJSONObject(0).getJSONArray("data");

                if (jsonArray.length() > 0 && jsonArray.getJSONObject(0).length() > 0) {
                    if (jsonArray.length() > 0) {
                        model = (T)fromJson(jsonObjectResult.getJSONObject(0).toString(), model.getClass());
                    }
                    model.setSuccess(true);
                } else {
                    // data为空的解析
                    model.setError(ERROR_NO_DATA);
                }
            } else {
                model.setError(jsonObjectResult.getJSONObject(0).getString("error"));
            }
        } catch (JSONException e) {
            model.setSuccess(false);
            model.setError(ERROR_JSONException);
            e.printStackTrace();
        }
        return model;
    }

    private <T> T fromJson(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    private void putStringIntoXml(Context context,String cache,String key,String val){
        SharedPreferences sp = context.getSharedPreferences(cache, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(key, val);
        edit.commit();
    }
    private String getStringFromXml(Context context,String cache,String key,String defValue){
        SharedPreferences sp = context.getSharedPreferences(cache, Context.MODE_PRIVATE);
        return sp.getString(key, defValue);
    }

    /**
     * Holds namespace, method name and named parameters for one call; RequestTemplate copies the
     * parameters into its SoapObject at construction, so puts made afterwards are not sent.
     */
    public static class ParamManager {
        private String nameSpace;
        private String NAMESPACE = "http://service.example/";
        private String methodName;
        private Map<String, Object> paramMap;

        public ParamManager(String methodName) {
            this.nameSpace = NAMESPACE;
            this.methodName = methodName;
            this.paramMap = new HashMap<String, Object>();
        }

        public ParamManager(String namespace, String methodName) {
            this.nameSpace = namespace;
            this.methodName = methodName;
            this.paramMap = new HashMap<String, Object>();
        }

        public void put(String key, Object obj) {
            paramMap.put(key, obj);
        }

        public String getNameSpace() {
            return nameSpace;
        }

        public void setNameSpace(String nameSpace) {
            this.nameSpace = nameSpace;
        }

        public String getMethodName() {
            return methodName;
        }

        public void setMethodName(String methodName) {
            this.methodName = methodName;
        }

        public Map<String, Object> getParamMap() {
            return paramMap;
        }

        public void setParamMap(Map<String, Object> paramMap) {
            this.paramMap = paramMap;
        }
    }
}
