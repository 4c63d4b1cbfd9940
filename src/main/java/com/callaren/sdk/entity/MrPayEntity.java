/*
 * Plain holder for the parameters a game passes when placing an order: product id, user and role
 * details, server, extra data, gamecno, channel and notifyurl. Every field is a String that stays
 * null until its setter is called, and no getter or setter checks, trims or converts a value.
 */
package com.callaren.sdk.entity;

/**
 * 游戏下单参数
 */
public class MrPayEntity {
    private String productid;
    private String uid;
    private String roleid;
    private String rolename;
    /**
     * Role level is kept as text rather than an int, so whatever form the game supplies is stored
     * as given.
     */
    private String rolelevel;
    /**
     * extradata is stored as given; nothing here parses or limits it.
     */
    private String extradata;
    private String serverid;
    private String gamecno;
    private String channel;
    private String notifyurl;

    public String getProductid() { return productid; }
    public void setProductid(String productid) { this.productid = productid; }
    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getRoleid() { return roleid; }
    public void setRoleid(String roleid) { this.roleid = roleid; }
    public String getRolename() { return rolename; }
    public void setRolename(String rolename) { this.rolename = rolename; }
    public String getRolelevel() { return rolelevel; }
    public void setRolelevel(String rolelevel) { this.rolelevel = rolelevel; }
    public String getExtradata() { return extradata; }
    public void setExtradata(String extradata) { this.extradata = extradata; }
    public String getServerid() { return serverid; }
    public void setServerid(String serverid) { this.serverid = serverid; }
    public String getGamecno() { return gamecno; }
    public void setGamecno(String gamecno) { this.gamecno = gamecno; }
    public String getChannel() { return channel; }
    public void setChannel(String channel) { this.channel = channel; }
    public String getNotifyurl() { return notifyurl; }
    public void setNotifyurl(String notifyurl) { this.notifyurl = notifyurl; }
}
