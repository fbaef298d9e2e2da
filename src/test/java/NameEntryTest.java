/*
 * Drives the name-entry screen with simulated key presses and checks the typed letters, the stored
 * name, the picked mode and the cursor index that the screen exposes. Each test reaches the screen
 * the same way: one FIRE on the title, then a wait until state slot 18 reads 5, which the waits
 * label as name entry.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class NameEntryTest extends GameTest {

    private void toNameEntry() throws Exception {
        this.toTitle();
        this.press(this.key(Canvas.FIRE));
        this.waitFor("name entry", () -> this.state(18) == 5);
    }

    @Test
    public void lettersUpToFiveADeleteAndOkStoreTheNameThenTheModeIsPicked() throws Exception {
        this.toNameEntry();
        this.press(this.key(Canvas.DOWN), 3);
        this.press(this.key(Canvas.RIGHT));
        this.press(this.key(Canvas.FIRE));
        // Three DOWN and one RIGHT from the first letter put the cursor on OK, and confirming
        // there with nothing typed keeps the state at 5 and leaves the name unset.
        assertEquals("OK with no name stays", 5, this.state(18));
        assertNull(this.egg.getName());
        this.press(this.key(Canvas.UP));
        // Six FIRE presses on one letter yield only five characters, so the name is capped at
        // five.
        this.press(this.key(Canvas.FIRE), 6);
        assertEquals("YYYYY", new String(this.screen.nameChars, 0, this.screen.nameLength));
        this.press(this.key(Canvas.DOWN));
        this.press(this.key(Canvas.LEFT));
        this.press(this.key(Canvas.FIRE));
        this.press(this.key(Canvas.RIGHT));
        this.press(this.key(Canvas.FIRE));
        assertEquals("YYYY", this.egg.getName());
        this.press(this.key(Canvas.DOWN));
        this.press(LEFT_SOFT);
        this.waitFor("the tab menu", () -> this.state(18) == 9);
        assertEquals(1, this.screen.mode);
    }

    @Test
    public void theCursorMovesOverTheKeyboardAsRunTypingSays() throws Exception {
        this.toNameEntry();
        // Each pair is a direction and the letterIndex expected after that press, applied in order
        // from index 0, so the table traces the wrapping: LEFT from 0 lands on 8 and UP from 0
        // lands on 26.
        int[][] moves = {
            {Canvas.LEFT, 8}, {Canvas.RIGHT, 0}, {Canvas.UP, 26}, {Canvas.DOWN, 2}, {Canvas.DOWN, 11},
            {Canvas.DOWN, 20}, {Canvas.DOWN, 26}, {Canvas.RIGHT, 27}, {Canvas.RIGHT, 26}, {Canvas.UP, 20},
            {Canvas.RIGHT, 21}, {Canvas.DOWN, 27}, {Canvas.UP, 24}, {Canvas.UP, 15}, {Canvas.UP, 6},
            {Canvas.UP, 27}, {Canvas.DOWN, 6}, {Canvas.LEFT, 5}
        };
        for (int[] move : moves) {
            this.press(this.key(move[0]));
            assertEquals(move[1], this.screen.letterIndex);
        }
    }
}
