/*
 * Opens the help and the credits from the tab menu and checks their bounds: each paging or
 * scrolling field stops at 0 and at its maximum however often the key is pressed, and the back key
 * returns to the tab menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class HelpAndCreditsTest extends GameTest {

    @Test
    public void helpRowsChangeWithLeftAndRightAndScrollWithUpAndDown() throws Exception {
        this.newPet(0);
        this.openTab(4);
        this.waitFor("the help", () -> this.state(18) == 28);
        int maxPage = (Integer) this.field("gridMaxPage");
        assertTrue(maxPage > 0);
        // Two presses past the last page show that gridPage holds at gridMaxPage.
        this.press(this.key(Canvas.DOWN), maxPage + 2);
        assertEquals(maxPage, this.field("gridPage"));
        this.press(this.key(Canvas.UP), maxPage + 2);
        assertEquals(0, this.field("gridPage"));
        // Left on row 0 stays on row 0.
        this.press(this.key(Canvas.LEFT));
        assertEquals(0, this.field("gridRow"));
        this.press(this.key(Canvas.DOWN));
        // After scrolling down a page, one right past the last row checks that gridRow stops at
        // the last item and that a row change resets gridPage to 0.
        this.press(this.key(Canvas.RIGHT), GameBase.gridItems.length + 1);
        assertEquals(GameBase.gridItems.length - 1, this.field("gridRow"));
        assertEquals("a new row starts at its top", 0, this.field("gridPage"));
        this.press(RIGHT_SOFT);
        this.waitFor("the tab menu", () -> this.state(18) == 9);
    }

    @Test
    public void creditsScrollWithinTheirLines() throws Exception {
        this.newPet(0);
        this.openTab(5);
        this.waitFor("the credits", () -> this.state(18) == 29);
        int scrollMax = (Integer) this.field("scrollMax");
        assertTrue(scrollMax > 0);
        // Two presses beyond scrollMax check that scrollPos stops there.
        this.press(this.key(Canvas.DOWN), scrollMax + 2);
        assertEquals(scrollMax, this.field("scrollPos"));
        this.press(this.key(Canvas.UP), scrollMax + 2);
        assertEquals(0, this.field("scrollPos"));
        this.press(RIGHT_SOFT);
        this.waitFor("the tab menu", () -> this.state(18) == 9);
    }
}
