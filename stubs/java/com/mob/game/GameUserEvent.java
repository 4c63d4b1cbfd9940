// Stand-in for the Mob game user event (not served by any registry): a plain stand-in.
package com.mob.game;

public class GameUserEvent {
    public String userId;
    public String userName;
    public String userType;

    public GameUserEvent(String userId, String userName) {
        this.userId = userId;
        this.userName = userName;
    }

    @Override
    public String toString() {
        return "uid=" + userId + ",userType=" + userType;
    }
}
