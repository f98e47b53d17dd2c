import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws the game's text with the system fonts. The int after y places the text: 0 puts its left
 * edge at x, 20 centres it on x; its top is at y in both.
 */
final class TextRenderer {

    /**
     * The font of the titles: Font.getFont(0, 1, 8) is the system face, bold, at small size.
     */
    static Font font = Font.getFont(0, 1, 8);

    /**
     * Draws text in black in the small plain system font.
     */
    static void drawText(Graphics graphics, String text, int x, int y, int anchor) {
        drawText(graphics, text, x, y, anchor, 0, Font.getFont(0, 0, 8));
    }

    static void drawText(Graphics graphics, String text, int x, int y, int anchor, int color, Font font) {
        graphics.setColor(color);
        graphics.setFont(font);
        graphics.drawString(text, x, y, anchor == 20 ? Graphics.TOP | Graphics.HCENTER
                : Graphics.TOP | Graphics.LEFT);
    }

}
