/*
 * Common base for the response models that RequestTemplate fills: resolve sets success and error
 * directly and, when a reply carries data, lets Gson build a fresh instance of the concrete
 * subclass from the reply's first JSON object, matching fields by name. HttpTask creates the first
 * instance through the no-argument constructor, so each subclass needs one.
 */
package evrinia.jytec.com.http;

public class BaseModel {
    protected boolean success;
    protected String error;
    protected int totalCount;
    protected int recordCount;

    private int[]      paramInts;
    private String[]   paramStrs;

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getError() {
        return error;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getRecordCount() {
        return recordCount;
    }

    public void setRecordCount(int recordCount) {
        this.recordCount = recordCount;
    }

    public int[] getParamInts() {
        return paramInts;
    }

    public void setParamInts(int[] paramInts) {
        this.paramInts = paramInts;
    }

    public String[] getParamStrs() {
        return paramStrs;
    }

    public void setParamStrs(String[] paramStrs) {
        this.paramStrs = paramStrs;
    }
    
}
