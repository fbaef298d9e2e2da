/*
 * Fills the list with five entries, two a page, and checks that listIndex pages from 0 to 2 and no
 * further, and that the last page draws only one entry.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class ListTest extends GameTest {

    @Test
    public void entriesTwoAPageTurnWithinTheEndsAndBackCloses() throws Exception {
        this.newPet(0);
        this.egg.save[1] = 5;
        this.openTab(2);
        this.waitFor("the list", () -> this.state(18) == 17);
        assertEquals(0x808080, this.pixel(52, 112));
        // The third press tests the stop at page 2, the last of five entries two a page.
        this.press(this.key(Canvas.RIGHT), 3);
        assertEquals(2, this.field("listIndex"));
        assertEquals("the fifth entry is alone on the last page", 0xFFFFFF, this.pixel(52, 112));
        this.press(this.key(Canvas.LEFT), 3);
        assertEquals(0, this.field("listIndex"));
        this.press(RIGHT_SOFT);
        this.waitFor("the tab menu", () -> this.state(18) == 9);
    }
}
