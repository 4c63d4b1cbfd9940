package com.callaren.common.entity.pojo;

/**
 * Pay result of a third-party platform; cno is the order number the SDK server gave for it.
 */
public class ThirdPayInfo {
    /**
     * This is null until set. Subclasses add each platform's own pay fields.
     */
    private String cno;

    public String getCno() {
        return cno;
    }

    public void setCno(String cno) {
        this.cno = cno;
    }
}
