// Stand-in for KeyMapping (Minecraft 1.20.1 / Fabric / Architectury / Brigadier): a named key binding that counts clicks.
package net.minecraft;

public class class_304 {
    private final String name;
    private int key;
    private final String category;
    private int clickCount;

    public class_304(String translationKey, int glfwKey, String category) {
        // Unlike Minecraft, the mapping is not registered in a global table.
        this.name = translationKey;
        this.key = glfwKey;
        this.category = category;
    }

    /** consumeClick: true once for every counted click. */
    public boolean method_1436() {
        if (this.clickCount == 0) {
            return false;
        }
        this.clickCount--;
        return true;
    }

    /** The GLFW key code the mapping is bound to. */
    public int keyCode() {
        return this.key;
    }

    /** The translation key the mapping is registered under. */
    public String name() {
        return this.name;
    }

    /** Binds the mapping to another GLFW key, as the Controls screen does. */
    public void bind(int glfwKey) {
        this.key = glfwKey;
    }

    /** Counts one press of the bound key. */
    public void click() {
        this.clickCount++;
    }

    @Override
    public String toString() {
        return this.name + " (" + this.category + ")";
    }
}
