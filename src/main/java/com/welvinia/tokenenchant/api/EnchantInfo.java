/*
 * Mutable holder for one enchant found on a player: its level, handler, names, max and permission
 * node, each zero or null until its setter runs.
 */
package com.welvinia.tokenenchant.api;

public class EnchantInfo {

    /**
     * The test expects hasCE to fill this with the number after the lore line's last space, e.g. 4
     * for the line Test 4.
     */
    private int level;
    private CEHandler handler;
    private String realName;
    private String name;
    private int max;
    private String permissionNode;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public CEHandler getHandler() {
        return handler;
    }

    public void setHandler(CEHandler handler) {
        this.handler = handler;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public String getPermissionNode() {
        return permissionNode;
    }

    public void setPermissionNode(String permissionNode) {
        this.permissionNode = permissionNode;
    }
}
