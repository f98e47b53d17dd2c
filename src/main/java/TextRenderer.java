import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws the game's text with the system fonts. The int after y places the text: 0 puts its left
 * edge at x, 20 centres it on x; its top is at y in both.
 */
final class TextRenderer {

    /**
     * The font of the titles.
     */
    static Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);

    /**
     * Draws text in black in the small plain system font.
     */
    static void drawText(Graphics graphics, String text, int x, int y, int anchor) {
        drawText(graphics, text, x, y, anchor, 0, Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
    }

    static void drawText(Graphics graphics, String text, int x, int y, int anchor, int color, Font font) {
        graphics.setColor(color);
        graphics.setFont(font);
        graphics.drawString(text, x, y, anchor == 20 ? Graphics.TOP | Graphics.HCENTER
                : Graphics.TOP | Graphics.LEFT);
    }

}
