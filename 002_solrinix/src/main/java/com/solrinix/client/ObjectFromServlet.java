package com.solrinix.client;

/**
 * This class Wrapps the returned value from Servlet
 *
 */
public class ObjectFromServlet {
    private Object returnedValue;
    private boolean success = false;
    /**
     * detail message.
     */
    private String detail;
    
    public boolean isSuccess(){
        return success;
    }
    
    protected void setSuccess(boolean newSuccess){
        this.success = newSuccess;
    }
    
    /**
     * A <code>String</code> value containing "@#$" is split into the
     * returned value (before) and the detail message (after).
     */
    protected void setReturnedValue(Object newReturnValue){
        if(newReturnValue != null && newReturnValue instanceof String){
            int pos = ((String)newReturnValue).indexOf("@#$");
            if(pos == -1)
                returnedValue = newReturnValue;
            else{
                returnedValue = ((String)newReturnValue).substring(0, pos);
                detail = ((String)newReturnValue).substring(pos + 3);
            }
        }
        else{
            returnedValue = newReturnValue;
        }
    }

    public Object getReturnedValue(){
        return returnedValue;
    }
    
    /**
     * Returns the detail message, or null if none was set.
     *
     * @return a <code>String</code> object
     */
    public String getDetail(){
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
