/*
 * Checks the main view's menu cursor, kept in keys[21] with -1 for closed, against a table of
 * keys, its closing after ten idle seconds, and that the egg and gone stages ignore menu keys
 * while the age in save[278] moves the pet through its stages.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class MainViewTest extends GameTest {

    @Test
    public void theCursorMovesAsHandleMenuKeySaysAndClosesAfterTenSeconds() throws Exception {
        this.play(1);
        assertEquals("the pet stands in the field", 0x808080, this.pixel(86, 145));
        // Left from 0 reaches -1 and then 8, and right from -1 reaches 0; down from 2 gives 7 but
        // from 4 stays at 4.
        int[][] moves = {
            {'1', 0}, {'1', 1}, {Canvas.RIGHT, 2}, {Canvas.DOWN, 7}, {Canvas.UP, 2}, {Canvas.LEFT, 1},
            {Canvas.LEFT, 0}, {Canvas.LEFT, -1}, {Canvas.LEFT, 8}, {Canvas.RIGHT, -1}, {Canvas.RIGHT, 0},
            {Canvas.RIGHT, 1}, {Canvas.RIGHT, 2}, {Canvas.RIGHT, 3}, {Canvas.RIGHT, 4}, {Canvas.DOWN, 4},
            {'3', -1}, {'1', 0}
        };
        for (int[] move : moves) {
            // Game actions are small numbers mapped through key; digit keys such as '1', code 49,
            // are sent as their own codes.
            this.press(move[0] < 48 ? this.key(move[0]) : move[0]);
            assertEquals(move[1], this.screen.keys[21]);
        }
        assertEquals("the frame around item 0", 0, this.pixel(6, 1));
        this.passSeconds(11);
        assertEquals(-1, this.screen.keys[21]);
    }

    @Test
    public void thePetGrowsWithItsAgeAndTheEggAndTheGoneTakeNoInput() throws Exception {
        this.play(0);
        this.press('1');
        assertEquals(-1, this.screen.keys[21]);
        this.egg.save[278] = 2 * 3600;
        this.frames(2);
        assertEquals(2, this.egg.chapter);
        assertEquals("the second form's album slot", 2, this.egg.save[0]);
        // Twenty hours' worth of age reaches chapter 12, the gone stage, where key 1 no longer
        // opens the menu.
        this.egg.save[278] = 20 * 3600;
        this.frames(2);
        assertEquals(12, this.egg.chapter);
        this.press('1');
        assertEquals(-1, this.screen.keys[21]);
    }
}
