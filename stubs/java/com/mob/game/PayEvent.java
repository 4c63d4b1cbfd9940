// Stand-in for the Mob game pay event (not served by any registry): a plain stand-in.
package com.mob.game;

public class PayEvent {
    public String userId;
    public String roleId;
    public String payType;

    public PayEvent(String userId, String roleId) {
        this.userId = userId;
        this.roleId = roleId;
    }

    @Override
    public String toString() {
        return "uid=" + userId + ",roleid=" + roleId + ",payType=" + payType;
    }
}
