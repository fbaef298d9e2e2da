/*
 * Exercises the settings rows of a fresh pet, reached through tab 3: switching sound and music,
 * starting a new pet under a new name, and picking the language. The tests follow the private
 * rowSelection, optionIndex and rowState fields. rowState 1 is the rows and 3 is name entry. Each
 * dialog is confirmed with FIRE or left with the right soft key.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class SettingsTest extends GameTest {

    private void toRows() throws Exception {
        this.newPet(0);
        this.openTab(3);
        this.waitFor("the settings", () -> this.state(18) == 20);
    }

    @Test
    public void soundAndMusicSwitchInTheirDialogsAndBackKeepsThem() throws Exception {
        this.toRows();
        // UP from row 0 wraps to row 3 and DOWN wraps back to 0, so there are four rows.
        this.press(this.key(Canvas.UP));
        assertEquals(3, this.field("rowSelection"));
        this.press(this.key(Canvas.DOWN));
        assertEquals(0, this.field("rowSelection"));
        this.press(this.key(Canvas.FIRE));
        assertEquals("preset to on", 0, this.field("optionIndex"));
        this.press(this.key(Canvas.DOWN));
        this.press(this.key(Canvas.FIRE));
        assertFalse(GameBase.soundOn);
        // Sound off clears bit 4 of save[228], and music off below clears bit 8, so both switches
        // share one save slot.
        assertEquals(0, this.egg.save[228] & 4);
        this.press(this.key(Canvas.DOWN));
        this.press(this.key(Canvas.FIRE));
        this.press(this.key(Canvas.DOWN));
        // The moved choice is dropped when the right soft key leaves the music dialog, so music
        // stays on until the later DOWN and FIRE.
        this.press(RIGHT_SOFT);
        assertTrue("back keeps the music", this.egg.isMusicOn());
        this.press(this.key(Canvas.FIRE));
        this.press(this.key(Canvas.DOWN));
        this.press(this.key(Canvas.FIRE));
        assertFalse(this.egg.isMusicOn());
        assertEquals(0, this.egg.save[228] & 8);
        assertEquals(1, this.field("rowState"));
    }

    @Test
    public void aNewNameStartsANewPetAndNoKeepsTheOld() throws Exception {
        this.toRows();
        // save[238] is set beforehand so the test can see it survive NO and then drop to 0 when
        // the new pet starts.
        this.egg.save[238] = 3;
        this.press(this.key(Canvas.DOWN), 2);
        this.press(this.key(Canvas.FIRE));
        this.press(this.key(Canvas.DOWN));
        this.press(this.key(Canvas.FIRE));
        assertEquals("no returns to the rows", 1, this.field("rowState"));
        assertEquals(3, this.egg.save[238]);
        this.press(this.key(Canvas.FIRE));
        this.press(this.key(Canvas.FIRE));
        assertEquals("yes opens name entry", 3, this.field("rowState"));
        // The letter one step right of the first is typed, which gives the name B, and the cursor
        // then moves to OK as in the name-entry test.
        this.press(this.key(Canvas.RIGHT));
        this.press(this.key(Canvas.FIRE));
        this.press(this.key(Canvas.DOWN), 3);
        this.press(this.key(Canvas.RIGHT));
        this.press(this.key(Canvas.FIRE));
        this.press(this.key(Canvas.DOWN));
        this.press(this.key(Canvas.FIRE));
        this.waitFor("the tab menu", () -> this.state(18) == 9);
        assertEquals("B", this.egg.getName());
        assertEquals(0, this.egg.save[238]);
        assertEquals(1, this.screen.mode);
    }

    @Test
    public void theLanguageCyclesAndAppliesOnConfirmOrIsRestoredOnBack() throws Exception {
        this.toRows();
        this.press(this.key(Canvas.UP));
        this.press(this.key(Canvas.FIRE));
        // Each DOWN in the language dialog applies the next language at once, and after index 1 it
        // wraps back to 0.
        this.press(this.key(Canvas.DOWN));
        assertEquals(1, GameBase.languageIndex);
        this.press(this.key(Canvas.DOWN));
        assertEquals("wraps", 0, GameBase.languageIndex);
        // UP moves to index 1, and the right soft key then puts back the index held before the
        // dialog, 0, with English texts.
        this.press(this.key(Canvas.UP));
        this.press(RIGHT_SOFT);
        this.waitFor("the rows", () -> (Integer) this.field("rowState") == 1);
        assertEquals(0, GameBase.languageIndex);
        assertEquals("Play", GameBase.texts[0]);
        this.press(this.key(Canvas.FIRE));
        this.press(this.key(Canvas.DOWN));
        // Confirming index 1 this time keeps it, and the first text becomes the German word.
        this.press(this.key(Canvas.FIRE));
        this.waitFor("the rows", () -> (Integer) this.field("rowState") == 1);
        assertEquals("Spielen", GameBase.texts[0]);
        this.press(RIGHT_SOFT);
        this.waitFor("the tab menu", () -> this.state(18) == 9);
    }
}
