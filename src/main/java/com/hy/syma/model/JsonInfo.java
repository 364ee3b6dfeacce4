/*
 * Parsed form of one JSON line from the drone. Whichever of cmd or report is not -1 marks which
 * kind of line it is.
 */
package com.hy.syma.model;

/**
 * One JSON line from the drone, {"CMD":n,"PARAM":"...","RESULT":r} or {"REPORT":n,...}. cmd and
 * report stay -1 when the line has none.
 */
public class JsonInfo {
    private int cmd = -1;
    private int report = -1;
    /**
     * param starts as the empty string and setParam maps null to empty, so getParam never returns
     * null.
     */
    private String param = "";
    /**
     * result has no sentinel value and reads 0 when it was never set.
     */
    private int result;

    public JsonInfo() {
    }

    /**
     * Builds a command with only cmd set, so report stays -1.
     */
    public JsonInfo(int cmd) {
        this.cmd = cmd;
    }

    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public int getReport() {
        return report;
    }

    public void setReport(int report) {
        this.report = report;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param == null ? "" : param;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "JsonInfo{cmd=" + cmd + ", report=" + report + ", param='" + param + "', result=" + result + '}';
    }
}
