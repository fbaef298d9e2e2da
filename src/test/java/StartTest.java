/*
 * Checks start-up from the logo to name entry: how long the logo holds, the title waiting for a
 * key, and the texts, sounds and sprite image loaded by the time the title shows.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class StartTest extends GameTest {

    @Test
    public void theLogoHoldsThreeSecondsThenTheTitleStaysUntilAKey() throws Exception {
        this.waitFor("the logo", () -> this.pixel(88, 104) == 0x4070C0);
        long shown = System.currentTimeMillis();
        this.toTitle();
        // The bound is 2500 ms and not 3000 because the logo may have been up a little before the
        // first pixel sample saw it.
        assertTrue(System.currentTimeMillis() - shown >= 2500);
        this.waitFor("the title image", () -> this.pixel(20, 94) == 0xF8E8B0);
        this.frames(20);
        assertEquals(2, this.state(18));
        this.press(this.key(Canvas.FIRE));
        this.waitFor("the title to end", () -> this.state(18) != 2);
    }

    @Test
    public void startUpLoadsTextsSoundsAndArtThenTurnsToNameEntry() throws Exception {
        this.toTitle();
        assertEquals("Press any key", GameBase.messages[16]);
        // Only these sound ids must be loaded, and the other entries are not checked.
        for (int id : new int[] {0, 1, 2, 4, 6, 9, 10, 12, 13}) {
            assertNotNull("sound " + id, SoundManager.sounds[id]);
        }
        assertNotNull(this.egg.sprite.image);
        this.press(this.key(Canvas.FIRE));
        this.waitFor("name entry", () -> this.state(18) == 5);
        // After the title the same pixel is white, so the title image is gone.
        assertEquals(0xFFFFFF, this.pixel(20, 94));
    }
}
