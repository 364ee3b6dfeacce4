package com.hy.syma.model;

/**
 * One selectable log category. id is a single bit, so the ids of the selected entries OR together
 * into a log-level mask.
 */
public class PrintLogInfo {
    private int id;
    private String name;
    private boolean select;

    public PrintLogInfo(int id, String name, boolean select) {
        this.id = id;
        this.name = name;
        this.select = select;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
