/*
 * Checks that a pet saved by quitting from the pause choice survives a restart with its name, two
 * save slots, mode, language and elapsed time, and that the way back from the title goes straight
 * to the tab menu without name entry.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class SavingTest extends GameTest {

    @Test
    public void aSavedPetComesBackAsSavedAndSkipsNameEntry() throws Exception {
        this.newPet(1);
        this.openTab(3);
        this.press(this.key(Canvas.UP));
        this.press(this.key(Canvas.FIRE));
        this.press(this.key(Canvas.DOWN));
        this.press(this.key(Canvas.FIRE));
        this.waitFor("the German texts", () -> "Spielen".equals(GameBase.texts[0]));
        this.press(RIGHT_SOFT);
        this.waitFor("the tab menu", () -> this.state(18) == 9);
        // Both slots are set directly just before quitting, so after the restart they can only
        // hold 3 and 7 if the quit wrote them out.
        this.egg.save[238] = 3;
        this.egg.save[1] = 7;
        this.press(this.key(Canvas.UP));
        this.press(this.key(Canvas.FIRE));
        int time = this.screen.timeSeconds;
        // The static language index is reset by hand before the restart, so reading 1 afterwards
        // shows the language was loaded from the save and not left in the field.
        GameBase.languageIndex = 0;
        this.restart();
        this.toTitle();
        this.press(this.key(Canvas.FIRE));
        this.waitFor("the tab menu", () -> this.state(18) == 9);
        // nameChars stays null when name entry never opens.
        assertNull("name entry never ran", this.screen.nameChars);
        assertEquals("A", this.egg.getName());
        assertEquals(3, this.egg.save[238]);
        assertEquals(7, this.egg.save[1]);
        assertEquals(1, this.screen.mode);
        assertEquals(1, GameBase.languageIndex);
        assertEquals("Spielen", GameBase.texts[0]);
        assertTrue(this.screen.timeSeconds >= time);
    }
}
