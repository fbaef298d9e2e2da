/*
 * Runs each item of the pet's menu from the main view and checks the screen it leads to, by
 * menuState, scene, save values or pixels. Several cases are set up first by writing save values
 * directly, so one item can be seen taking different branches.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class MenuItemsTest extends GameTest {
    /**
     * Background of the view with the light off.
     */
    private static final int DARK = 0x202040;
    /**
     * Field colour that shows again where the message box was.
     */
    private static final int FIELD = 0xF4F0D8;

    /**
     * Waits for menuState 0 and scene 0 first, so each pick starts only after the previous item's
     * screen or animation has ended.
     */
    private void pick(int item) throws Exception {
        this.waitFor("the pet's screen 0", () -> this.egg.menuState == 0 && this.screen.scene == 0);
        this.cursorTo(item);
        this.press(this.key(Canvas.FIRE));
    }

    @Test
    public void feedingOpensTheMealScreenOrRefusesOrCancels() throws Exception {
        this.play(1);
        this.pick(0);
        // Fire on the first choice gives screen 8 with hold set; the second choice, one down,
        // gives screen 8 without it.
        this.press(this.key(Canvas.FIRE));
        assertEquals(8, this.egg.menuState);
        assertTrue(this.egg.hold);
        this.pick(0);
        this.press(this.key(Canvas.DOWN));
        this.press(this.key(Canvas.FIRE));
        assertEquals(8, this.egg.menuState);
        assertFalse(this.egg.hold);
        // With save[238] at 4 feeding gives screen 3, too full; with it at 0 but save[272] at 2,
        // screen 2 opens instead.
        this.egg.save[238] = 4;
        this.pick(0);
        this.press(this.key(Canvas.FIRE));
        assertEquals("too full", 3, this.egg.menuState);
        this.egg.save[238] = 0;
        this.egg.save[272] = 2;
        this.pick(0);
        this.press(this.key(Canvas.FIRE));
        assertEquals(2, this.egg.menuState);
        this.pick(0);
        // Key 3 cancels the choice: results[9] is -1 and the scene returns to 0.
        this.press('3');
        assertEquals(-1, this.screen.results[9]);
        assertEquals(0, this.screen.scene);
    }

    @Test
    public void theLightSwitchesToTheDarkViewAndBack() throws Exception {
        this.play(1);
        this.pick(1);
        // The choice is preset from the light's current state: 0 while on, 1 while off.
        assertEquals("preset to on", 0, this.screen.results[9]);
        this.press(this.key(Canvas.DOWN));
        this.press(this.key(Canvas.FIRE));
        assertFalse(this.egg.isLightOn());
        assertEquals(DARK, this.pixel(30, 40));
        this.pick(1);
        assertEquals("preset to off", 1, this.screen.results[9]);
        this.press(this.key(Canvas.UP));
        this.press(this.key(Canvas.FIRE));
        assertEquals(0x808080, this.pixel(86, 145));
    }

    @Test
    public void cleaningPlaysItsAnimationThenOpensScreenEleven() throws Exception {
        this.play(1);
        // With save[251] set, cleaning runs scene 6 before screen 11 opens.
        this.egg.save[251] = 1;
        this.pick(3);
        assertEquals(6, this.screen.scene);
        this.waitFor("screen 11", () -> this.egg.menuState == 11 && this.screen.scene == 0);
    }

    @Test
    public void itemFourShowsItsMessageForAFrameAndTheSceneStays() throws Exception {
        this.play(1);
        this.cursorTo(4);
        // send and a single frame, since press runs four frames and would outlast the message box,
        // which shows for one frame.
        this.send(this.key(Canvas.FIRE));
        this.frames(1);
        assertEquals("the message box", 0xFFFFFF, this.pixel(30, 90));
        this.frames(2);
        assertEquals(0, this.screen.scene);
        assertEquals(FIELD, this.pixel(30, 90));
    }

    @Test
    public void theWalkSlidesThePictureOutThenOpensScreenSixOnce() throws Exception {
        this.play(1);
        // save[235] set makes the walk open screen 6, and the walk clears it, so the second walk
        // ends at menuState 0.
        this.egg.save[235] = 1;
        this.pick(5);
        this.waitFor("the picture passing", () -> this.pixel(60, 60) == 0x808080);
        this.waitFor("the walk to end", () -> this.screen.scene == 0 && this.screen.keys[19] == 0);
        assertEquals(6, this.egg.menuState);
        assertEquals(0, this.egg.save[235]);
        this.pick(5);
        this.waitFor("the walk to end", () -> this.screen.scene == 0 && this.screen.keys[19] == 0);
        assertEquals(0, this.egg.menuState);
    }

    @Test
    public void theStatusPagesGoOnWithConfirmAndReturnOnKeyThreeOrTimeout() throws Exception {
        this.play(1);
        this.pick(6);
        assertEquals(0xFFFFFF, this.pixel(30, 40));
        // Each fire steps through scenes 9 to 12, and one more returns to 0.
        for (int scene = 9; scene <= 12; scene++) {
            this.press(this.key(Canvas.FIRE));
            assertEquals(scene, this.screen.scene);
        }
        this.press(this.key(Canvas.FIRE));
        assertEquals(0, this.screen.scene);
        this.pick(6);
        this.press(this.key(Canvas.FIRE));
        this.press('3');
        assertEquals(0, this.screen.scene);
        this.pick(6);
        // Eleven seconds with no key close the status pages.
        this.passSeconds(11);
        assertEquals(0, this.screen.scene);
    }

    @Test
    public void medicineCountsToFourAndClearsTheConditionsOnlyWithBitFour() throws Exception {
        this.play(1);
        // save[240] at 3 reaches 4 with one dose and stays at 4 on the next.
        this.egg.save[240] = 3;
        this.pick(7);
        assertEquals(4, this.egg.save[240]);
        this.waitFor("screen 2", () -> this.egg.menuState == 2);
        // Bit 4 in save[272] lets medicine clear the whole value, bit 1 included; the first dose,
        // given before these bits are set, leads to screen 2.
        this.egg.save[272] = 4 | 1;
        this.pick(7);
        assertEquals(4, this.egg.save[240]);
        assertEquals(0, this.egg.save[272]);
        this.waitFor("the animation to end", () -> this.screen.scene == 0);
    }

    @Test
    public void theAlbumFromTheMenuRunsGameTimeAtTheStoryStep() throws Exception {
        this.play(1);
        this.pick(8);
        assertEquals(16, this.screen.scene);
        // While the album of scene 16 is open, game time runs at stepStory; back in the main view
        // it returns to stepNormal within two frames.
        this.passSeconds(130);
        assertEquals(this.screen.stepStory, this.field("lastStep"));
        this.press(RIGHT_SOFT);
        this.waitFor("the main view", () -> this.screen.scene == 0);
        this.frames(2);
        assertEquals(this.screen.stepNormal, this.field("lastStep"));
    }
}
