// Stand-in for the Mob game role event (not served by any registry): a plain stand-in.
package com.mob.game;

public class RoleEvent {
    public String userId;
    public String roleId;
    public String roName;

    public RoleEvent(String userId, String roleId) {
        this.userId = userId;
        this.roleId = roleId;
    }

    @Override
    public String toString() {
        return "uid=" + userId + ",roleid=" + roleId + ",rolename=" + roName;
    }
}
