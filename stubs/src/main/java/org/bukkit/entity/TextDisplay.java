// Stand-in for the Paper API: a floating text entity.
package org.bukkit.entity;

import net.kyori.adventure.text.Component;

import org.bukkit.Color;

public class TextDisplay extends Display {
    private Component text = Component.empty();
    private int lineWidth = 200;
    private boolean shadowed;
    private boolean seeThrough;
    private Color backgroundColor = Color.fromARGB(0x40, 0, 0, 0);

    public Component text() {
        return text;
    }

    public void text(Component text) {
        this.text = text;
    }

    public int getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
    }

    public boolean isShadowed() {
        return shadowed;
    }

    public void setShadowed(boolean shadowed) {
        this.shadowed = shadowed;
    }

    public boolean isSeeThrough() {
        return seeThrough;
    }

    public void setSeeThrough(boolean seeThrough) {
        this.seeThrough = seeThrough;
    }

    public Color getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(Color backgroundColor) {
        this.backgroundColor = backgroundColor;
    }
}
