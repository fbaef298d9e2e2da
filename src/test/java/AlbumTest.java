/*
 * Checks the album's grid of form slots through keys and pixels: a saved unlock mask decides which
 * slots draw their form and which open a page, and the cursor, page and close keys are traced
 * against the screen's fields.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class AlbumTest extends GameTest {

    @Test
    public void unlockedSlotsOpenTheirPagesAndLockedOnesStayShut() throws Exception {
        this.newPet(0);
        // Bits 1 and 4 unlock slots 0 and 2; slots 1 and 3 stay locked, as the asserts below find.
        this.egg.save[0] = 1 | 4;
        this.openTab(1);
        this.waitFor("the album", () -> this.state(18) == 14);
        assertEquals("slot 0 shows its form", 0x808080, this.pixel(16, 74));
        assertNotEquals("slot 1 is locked", 0x808080, this.pixel(16, 130));
        // Each pair is a key and the cursorCol it leads to: right from 0 goes to 2, down to 3, up
        // back to 2, and left stops at 0.
        int[][] moves = {{Canvas.RIGHT, 2}, {Canvas.DOWN, 3}, {Canvas.UP, 2}, {Canvas.LEFT, 0}, {Canvas.LEFT, 0}};
        for (int[] move : moves) {
            this.press(this.key(move[0]));
            assertEquals(move[1], this.field("cursorCol"));
        }
        // Five rights take the cursor through 0, 2, 4, 6, 8 to 10.
        this.press(this.key(Canvas.RIGHT), 5);
        this.press(this.key(Canvas.DOWN));
        assertEquals("slot 10 has no partner", 10, this.field("cursorCol"));
        this.press(this.key(Canvas.LEFT), 4);
        this.press(this.key(Canvas.DOWN));
        this.press(this.key(Canvas.FIRE));
        assertEquals("locked slot 3 does not open", 0, this.param(7));
        this.press(this.key(Canvas.UP));
        this.press(this.key(Canvas.FIRE));
        assertEquals(1, this.param(7));
        this.press(this.key(Canvas.RIGHT), 3);
        // The third press checks that the page stops at 2 and goes no further.
        assertEquals("nine entries, four a page: the last page is 2", 2, this.param(10));
        this.press(this.key(Canvas.LEFT), 3);
        assertEquals(0, this.param(10));
        this.press(RIGHT_SOFT);
        assertEquals(0, this.param(7));
        this.press(RIGHT_SOFT);
        this.waitFor("the tab menu", () -> this.state(18) == 9);
    }
}
