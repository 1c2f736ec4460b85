/*
 * Holds a flat result made of a success flag, error text, an ID, four text parameters and one int
 * parameter; unlike the other models here, it does not extend BaseModel. Success() and Error()
 * lack a get or is prefix, so JavaBeans introspection sees success and error as set-only
 * properties, while the rest read as ID, parm1 to parm4, and parmInt1.
 */
package evrinia.jytec.com.model;

public class SampleModel {

    /**
     * Defaults to false, so an instance that was never set reports no success.
     */
    private boolean success;
    private String error;
    private String ID;
    private String Parm1;
    private String Parm2;
    private String Parm3;
    private String Parm4;
    private int ParmInt1;

    public boolean Success() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String Error() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getParm1() {
        return Parm1;
    }

    public void setParm1(String parm1) {
        Parm1 = parm1;
    }

    public String getParm2() {
        return Parm2;
    }

    public void setParm2(String parm2) {
        Parm2 = parm2;
    }

    public String getParm3() {
        return Parm3;
    }

    public void setParm3(String parm3) {
        Parm3 = parm3;
    }

    public String getParm4() {
        return Parm4;
    }

    public void setParm4(String parm4) {
        Parm4 = parm4;
    }

    public int getParmInt1() {
        return ParmInt1;
    }

    public void setParmInt1(int parmInt1) {
        ParmInt1 = parmInt1;
    }
}
