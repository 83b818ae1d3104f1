// Stand-in for EditBox (Minecraft 1.20.1 / Fabric / Architectury / Brigadier): a one-line text field with cursor, max length, responder and hint.
package net.minecraft;

import java.util.function.Consumer;
import org.jetbrains.annotations.Nullable;

/**
 * As in vanilla: default max length 32; typed characters go in at the cursor while the box is
 * focused (a click focuses it and puts the cursor under the mouse); BACKSPACE/DELETE remove one
 * character, LEFT/RIGHT/HOME/END move the cursor. The responder runs whenever the value is set or
 * edited and, as in 1.20.1, also when the cursor is moved.
 */
public class class_342 extends class_339 {
    private final class_327 font;
    private String value = "";
    private int maxLength = 32;
    private int cursorPos;
    private int displayPos;
    @Nullable
    private Consumer<String> responder;
    @Nullable
    private class_2561 hint;

    public class_342(class_327 font, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    /** setMaxLength: a longer value is cut. */
    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        if (this.value.length() > maxLength) {
            this.value = this.value.substring(0, maxLength);
            this.onValueChange();
        }
    }

    /** setValue: cut to the max length, cursor to the end. */
    public void method_1852(String text) {
        this.value = text.length() > this.maxLength ? text.substring(0, this.maxLength) : text;
        this.moveCursorTo(this.value.length());
        this.onValueChange();
    }

    /** getValue. */
    public String method_1882() {
        return this.value;
    }

    /** setResponder. */
    public void method_1863(Consumer<String> responder) {
        this.responder = responder;
    }

    /** setHint: shown while the box is empty and not focused. */
    public void method_47404(class_2561 hint) {
        this.hint = hint;
    }

    private void onValueChange() {
        if (this.responder != null) {
            this.responder.accept(this.value);
        }
    }

    private void moveCursorTo(int pos) {
        this.cursorPos = Math.max(0, Math.min(pos, this.value.length()));
        this.scrollTo(this.cursorPos);
        this.onValueChange();
    }

    private int innerWidth() {
        return this.field_22758 - 8;
    }

    private void scrollTo(int pos) {
        this.displayPos = Math.min(this.displayPos, this.value.length());
        String visible = this.font.method_27523(this.value.substring(this.displayPos), this.innerWidth());
        int end = this.displayPos + visible.length();
        if (pos > end) {
            this.displayPos += pos - end;
        } else if (pos < this.displayPos) {
            this.displayPos = pos;
        }
        while (this.displayPos > 0 && this.font.method_1727(this.value.substring(this.displayPos - 1)) <= this.innerWidth()) {
            this.displayPos--;
        }
        this.displayPos = Math.max(0, Math.min(this.displayPos, this.value.length()));
    }

    private void insertText(String text) {
        StringBuilder filtered = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (isAllowedChatCharacter(c)) {
                filtered.append(c);
            }
        }
        int room = this.maxLength - this.value.length();
        String insert = filtered.length() > room ? filtered.substring(0, Math.max(0, room)) : filtered.toString();
        this.value = new StringBuilder(this.value).insert(this.cursorPos, insert).toString();
        this.cursorPos += insert.length();
        this.scrollTo(this.cursorPos);
        this.onValueChange();
    }

    private void deleteChars(int count) {
        if (this.value.isEmpty()) {
            return;
        }
        int other = Math.max(0, Math.min(this.cursorPos + count, this.value.length()));
        int from = Math.min(other, this.cursorPos);
        int to = Math.max(other, this.cursorPos);
        if (from != to) {
            this.value = new StringBuilder(this.value).delete(from, to).toString();
            this.moveCursorTo(from);
        }
    }

    private boolean canConsumeInput() {
        return this.field_22764 && this.method_25370();
    }

    private static boolean isAllowedChatCharacter(char c) {
        return c != '§' && c >= ' ' && c != 127;
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        if (!this.canConsumeInput() || !isAllowedChatCharacter(chr)) {
            return false;
        }
        this.insertText(Character.toString(chr));
        return true;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (!this.canConsumeInput()) {
            return false;
        }
        // Modifiers are ignored: unlike Minecraft, there is no selection, word deletion or Ctrl
        // shortcut.
        switch (keyCode) {
            case 259 -> this.deleteChars(-1);
            case 261 -> this.deleteChars(1);
            case 262 -> this.moveCursorTo(this.cursorPos + 1);
            case 263 -> this.moveCursorTo(this.cursorPos - 1);
            case 268 -> this.moveCursorTo(0);
            case 269 -> this.moveCursorTo(this.value.length());
            default -> {
                return false;
            }
        }
        return true;
    }

    /** onClick: the cursor goes to the character under the mouse. */
    @Override
    public void method_25348(double mouseX, double mouseY) {
        int offset = (int) Math.floor(mouseX) - this.method_46426() - 4;
        String visible = this.font.method_27523(this.value.substring(this.displayPos), this.innerWidth());
        this.moveCursorTo(this.font.method_27523(visible, offset).length() + this.displayPos);
    }

    /**
     * renderWidget: a grey frame (white when focused) around black, the visible part of the value
     * in light grey, the hint in grey when empty and unfocused, and the cursor ("_" at the end, a
     * bar inside the text) when focused.
     */
    @Override
    protected void method_48579(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        if (!this.field_22764) {
            return;
        }
        int x = this.method_46426();
        int y = this.method_46427();
        graphics.method_25294(x - 1, y - 1, x + this.field_22758 + 1, y + this.field_22759 + 1, this.method_25370() ? 0xFFFFFFFF : 0xFFA0A0A0);
        graphics.method_25294(x, y, x + this.field_22758, y + this.field_22759, 0xFF000000);
        int color = 0xE0E0E0;
        int textX = x + 4;
        int textY = y + (this.field_22759 - 8) / 2;
        String visible = this.font.method_27523(this.value.substring(this.displayPos), this.innerWidth());
        int cursor = this.cursorPos - this.displayPos;
        boolean cursorVisible = cursor >= 0 && cursor <= visible.length();
        int end = textX;
        if (!visible.isEmpty()) {
            end = graphics.method_25303(this.font, cursorVisible ? visible.substring(0, cursor) : visible, textX, textY, color);
        }
        boolean insideText = this.cursorPos < this.value.length() || this.value.length() >= this.maxLength;
        int cursorX = end;
        if (!cursorVisible) {
            cursorX = cursor > 0 ? textX + this.field_22758 : textX;
        } else if (insideText) {
            cursorX = end - 1;
            end--;
        }
        if (!visible.isEmpty() && cursorVisible && cursor < visible.length()) {
            graphics.method_25303(this.font, visible.substring(cursor), end, textY, color);
        }
        if (this.hint != null && visible.isEmpty() && !this.method_25370()) {
            graphics.method_27535(this.font, this.hint, end, textY, 0x808080);
        }
        // Minecraft blinks the cursor; this stub draws it every frame while focused.
        if (this.method_25370() && cursorVisible) {
            if (insideText) {
                graphics.method_25294(cursorX, textY - 1, cursorX + 1, textY + 1 + 9, 0xFFD0D0D0);
            } else {
                graphics.method_25303(this.font, "_", cursorX, textY, color);
            }
        }
    }

    @Override
    protected void method_47399(class_6382 output) {
        output.method_37034(class_6381.field_33788, this.method_25369());
    }
}
