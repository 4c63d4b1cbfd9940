/*
 * Holds one game role's details, reported when the role is created or logs in: id, name, level,
 * server, VIP level, type and userid. Every value is a String that stays null until set, and no
 * accessor checks or converts it.
 */
package com.callaren.sdk.entity;

/**
 * 游戏角色信息（角色创建/登录时上报，按账号存入 MrUserInfoDbHelper）
 */
public class MrRoleEntity {
    private String roleid;
    private String roleName;
    private String roleLevel;
    private String serverId;
    private String vipLevel;
    private String type;
    /**
     * userid links the role to an account; it is separate from roleid and is set on its own.
     */
    private String userid;

    public String getRoleid() { return roleid; }
    public void setRoleid(String roleid) { this.roleid = roleid; }
    public String getRoleName() { return roleName; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public String getRoleLevel() { return roleLevel; }
    public void setRoleLevel(String roleLevel) { this.roleLevel = roleLevel; }
    public String getServerId() { return serverId; }
    public void setServerId(String serverId) { this.serverId = serverId; }
    public String getVipLevel() { return vipLevel; }
    public void setVipLevel(String vipLevel) { this.vipLevel = vipLevel; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getUserid() { return userid; }
    public void setUserid(String userid) { this.userid = userid; }
}
