import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws text in the game's fonts, in the current colour of g. Fonts 2 to 5 are the system fonts:
 * 2 small, 3 medium bold, 4 medium, 5 large bold.
 */
public final class TextRenderer {
    /**
     * Where text is drawn; paint points it at the screen and refresh at its offscreen buffer.
     */
    public static Graphics g;
    private static final Font[] fonts = {
        null, null,
        Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL),
        Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM),
        Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM),
        Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE)
    };

    /**
     * Anchor 0 is the same as TOP | LEFT, as in Graphics.
     */
    public static final void drawString(int font, String text, int x, int y, int anchor) {
        TextRenderer.g.setFont(TextRenderer.fonts[font]);
        TextRenderer.g.drawString(text, x, y, anchor);
    }

    public static final int textWidth(int font, String text) {
        return TextRenderer.fonts[font].stringWidth(text);
    }

    public static final int lineSize(int font) {
        return TextRenderer.fonts[font].getHeight();
    }

    public static final int charWidth(int font, char c) {
        return TextRenderer.fonts[font].charWidth(c);
    }
}
