/*
 * Plays a pet and checks the clock view, the pause choice, and what happens when the canvas is
 * hidden or the MIDlet is paused. The clock test follows keys[19] as a slide offset that settles
 * at -180 while the clock shows and returns to 0, and it samples one pixel to see the pet leave
 * and return. Private fields such as choiceState and paused are read through the GameTest field
 * helper.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class PauseAndClockTest extends GameTest {

    @Test
    public void confirmWithTheCursorClosedSlidesOutToTheClockAndBack() throws Exception {
        this.play(1);
        this.press(this.key(Canvas.FIRE));
        assertEquals(14, this.screen.scene);
        // keys[19] reaching -180 marks the clock view, and after ten more frames it still reads
        // -180, so the slide stops there.
        this.waitFor("the clock view", () -> this.screen.keys[19] == -180);
        assertEquals("the pet has slid away", 0xF4F0D8, this.pixel(86, 145));
        this.frames(10);
        assertEquals(-180, this.screen.keys[19]);
        this.press(this.key(Canvas.FIRE));
        this.waitFor("the main view", () -> this.screen.scene == 0 && this.screen.keys[19] == 0);
        this.frames(2);
        assertEquals(0x808080, this.pixel(86, 145));
    }

    @Test
    public void thePauseChoiceSwitchesSoundDoesNotCountItsTimeAndQuitSaves() throws Exception {
        this.play(1);
        int opened = this.screen.timeSeconds;
        this.press(RIGHT_SOFT);
        assertEquals(15, this.screen.scene);
        this.press(this.key(Canvas.DOWN));
        this.press(this.key(Canvas.FIRE));
        this.press(this.key(Canvas.DOWN));
        this.press(this.key(Canvas.FIRE));
        assertFalse(GameBase.soundOn);
        // Forty seconds pass while the pause choice is open, yet the later check lets timeSeconds
        // move at most two past its value when the choice opened, so that time is not counted.
        this.passSeconds(40);
        this.press(this.key(Canvas.UP));
        this.press(this.key(Canvas.FIRE));
        assertEquals(0, this.screen.scene);
        assertTrue(this.screen.timeSeconds <= opened + 2);
        // The second pause choice is quit: the first entry confirmed, which returns to the tab
        // menu and leaves exactly one record in the egg store.
        this.press(RIGHT_SOFT);
        this.press(this.key(Canvas.UP));
        this.press(this.key(Canvas.FIRE));
        this.waitFor("the tab menu", () -> this.state(18) == 9);
        assertEquals(1, RecordStore.openRecordStore("egg", false).getNumRecords());
    }

    @Test
    public void aHiddenCanvasResumesIntoThePauseChoiceAndPauseAppKeepsRunning() throws Exception {
        this.play(1);
        Display.getDisplay(this.egg).setCurrent(new Form("away"));
        this.waitFor("the suspend", () -> this.screen.suspended);
        Display.getDisplay(this.egg).setCurrent(this.screen);
        this.waitFor("the pause choice", () -> this.screen.resuming && (Integer) this.field("choiceState") == 1);
        this.stopTick();
        this.press(this.key(Canvas.FIRE));
        assertFalse(this.screen.resuming);
        MIDletBridge.getMIDletAccess().pauseApp();
        // After pauseApp the private paused flag is set, yet save[259] still rises by at least the
        // five seconds passed, and a later startApp leaves neither resuming nor suspended set.
        assertTrue((Boolean) this.field("paused"));
        int age = this.egg.save[259];
        this.passSeconds(5);
        assertTrue("the pet still ages offscreen", this.egg.save[259] >= age + 5);
        MIDletBridge.getMIDletAccess().startApp();
        assertFalse(this.screen.resuming);
        assertFalse(this.screen.suspended);
    }
}
