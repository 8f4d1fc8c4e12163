package net.norterel.ssreservademesa.webservices;

/**
 * Outcome of one HttpUtils.urlGet call: status code, message, and body (the elapsed milliseconds are not kept).
 */
public class HttpCheckStatus {
    private int status = 0;
    private String msg = "";
    private String result = "";

    public void setValues(int status, String msg, String result, int millis) {
        this.status = status;
        this.msg = msg;
        this.result = result;
    }

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getResult() {
        return result;
    }
}
