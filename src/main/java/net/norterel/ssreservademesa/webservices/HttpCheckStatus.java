package net.norterel.ssreservademesa.webservices;

/**
 * Outcome of one HttpUtils.urlGet call: status code, message, body and elapsed milliseconds.
 */
public class HttpCheckStatus {
    private int status = 0;
    private String msg = "";
    private String result = "";
    private int millis = 0;

    public void setValues(int status, String msg, String result, int millis) {
        this.status = status;
        this.msg = msg;
        this.result = result;
        this.millis = millis;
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
