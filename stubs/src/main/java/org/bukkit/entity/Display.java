// Stand-in for the Bukkit API: a display entity and how it faces the viewer.
package org.bukkit.entity;

public class Display extends Entity {
    private Billboard billboard = Billboard.FIXED;

    public Billboard getBillboard() {
        return billboard;
    }

    public void setBillboard(Billboard billboard) {
        this.billboard = billboard;
    }

    public enum Billboard {
        FIXED,
        CENTER
    }
}
