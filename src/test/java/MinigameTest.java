/*
 * Plays the three minigames, guessing in scene 3, catching in scene 4 and heading in scene 5,
 * through key presses and frames. startMinigame keeps starting games until the wanted scene comes
 * up, and steer, hold and head read the ball and pet fields each frame to choose the next key, so
 * catches, headers, misses and the card that ends a game can be set up on purpose. The tests then
 * check counts, bounds, the card, the title's blinking and the pause choice.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class MinigameTest extends GameTest {

    /**
     * Starts minigames from the pet's menu, ending those of other scenes with key 3, until the
     * wanted one runs; then waits out its title and slide.
     */
    private void startMinigame(int wanted) throws Exception {
        // Menu item 2 chooses the game itself, so up to 30 tries are made; if none gives the
        // wanted scene the loop ends without failing.
        for (int tries = 0; tries < 30; tries++) {
            this.waitFor("the main view", () -> this.screen.scene == 0 && this.egg.menuState == 0);
            this.cursorTo(2);
            this.press(this.key(Canvas.FIRE));
            // The scene is read right after fire, as it tells which game was chosen.
            int scene = this.screen.scene;
            // Four seconds pass the blinking title; the field's slide then ends when state(11)
            // reaches 3.
            this.passSeconds(4);
            this.waitFor("the field to slide in", () -> this.state(11) == 3);
            if (scene == wanted) {
                return;
            }
            this.press('3');
            this.waitFor("the end", () -> this.screen.scene == 0);
        }
    }

    private int value(String name) throws Exception {
        return (Integer) this.field(name);
    }

    /**
     * Moves the pet under the ball each frame, or away from it, until the catching game ends.
     */
    private void steer(int catches) throws Exception {
        while (this.screen.scene == 4 && this.state(13) < 20) {
            // Centre of the ball minus centre of the pet: with ballX 40, ballWidth 10, playerX 20
            // and playerWidth 30 the offset is 45 - 35 = 10, so the pet goes right.
            int offset = this.value("ballX") + this.value("ballWidth") / 2 - this.value("playerX") - this.value("playerWidth") / 2;
            if (this.param(43) >= catches) {
                // Once enough catches are in, only the sign matters, turned to point away from the
                // ball.
                offset = offset > 0 ? -1 : 1;
            }
            // Keys go only while state(13) is 4, the phase hold also waits for; within 3 pixels
            // the pet stays put unless it must dodge.
            if (this.state(13) == 4 && (offset > 3 || offset < -3 || this.param(43) >= catches)) {
                this.send(this.key(offset > 0 ? Canvas.RIGHT : Canvas.LEFT));
            }
            this.frames(1);
        }
    }

    /**
     * From the start of the next ball, sends the key on each of the frames.
     */
    private void hold(int action, int frames) throws Exception {
        // Starting at ballY 5 or less means each hold begins with a ball at the top, so every run
        // of frames acts on the same point of the fall.
        this.waitFor("a new ball", () -> this.state(13) == 4 && this.value("ballY") <= 5);
        for (int frame = 0; frame < frames; frame++) {
            this.send(this.key(action));
            this.frames(1);
        }
    }

    /**
     * Jumps at each falling ball up to the given one, then lets the next one fall, until the
     * heading game ends.
     */
    private void head(int balls) throws Exception {
        while (this.state(13) < 14) {
            // The head line is 120 minus the pet's height; a jump starts when the ball's bottom is
            // within 15 pixels above it and no jump is running.
            int head = 120 - this.value("playerHeight");
            // param(44) counts balls, so with balls 1 the pet heads the first ball and lets the
            // second fall, as the test then asserts.
            if (this.param(44) <= balls && this.value("jumpStep") == 0 && this.value("ballY") + this.value("ballHeight") + 15 >= head) {
                this.send(this.key(Canvas.FIRE));
            }
            this.frames(1);
        }
    }

    @Test
    public void everyGameOpensWithItsTitleBlinkingThenTheFieldSlidesIn() throws Exception {
        this.play(1);
        this.cursorTo(2);
        this.press(this.key(Canvas.FIRE));
        assertEquals(4, this.state(11));
        String label = GameBase.labels[17 + this.screen.scene];
        // A row through the middle of a font 3 line centred on y 91; any black pixel between x 21
        // and 150 means the title is drawn in that frame.
        int y = 91 - TextRenderer.lineSize(3) / 2;
        boolean shown = false;
        boolean hidden = false;
        for (int frame = 0; frame < 8; frame++) {
            this.frames(1);
            boolean dark = false;
            for (int x = 21; x < 151; x++) {
                dark |= this.pixel(x, y) == 0;
            }
            shown |= dark;
            hidden |= !dark;
        }
        // Over eight frames the title must both appear and vanish.
        assertTrue(label + " blinks", shown && hidden);
        this.passSeconds(3);
        int offset = this.screen.keys[19];
        // After three more seconds the field is still far left, offset below -100, and it slides
        // until the offset is 0.
        assertTrue(offset < -100);
        this.waitFor("the slide", () -> this.state(11) == 3);
        assertEquals(0, this.screen.keys[19]);
    }

    @Test
    public void guessingCountsRightGuessesAndEndsWithoutACardAfter720IdleFrames() throws Exception {
        this.play(1);
        this.startMinigame(3);
        for (int round = 1; round <= 2; round++) {
            int hits = this.param(33);
            this.press(this.key(round == 1 ? Canvas.LEFT : Canvas.RIGHT));
            // param(34) counts rounds, and the hit count param(33) grows only when param(38)
            // matches the guessed facing.
            assertEquals(round, this.param(34));
            int guessed = this.value("facing");
            this.waitFor("the round to end", () -> this.state(12) == 3);
            assertEquals(hits + (this.param(38) == guessed ? 1 : 0), this.param(33));
        }
        // 730 frames exceed the 720 idle frames after which the game ends by itself with no card,
        // so save[1] stays 0.
        this.frames(730);
        assertEquals(0, this.screen.scene);
        assertEquals("no card", 0, this.egg.save[1]);
    }

    @Test
    public void catchingMovesThePetEightAtATimeWithinTheFieldAndKeyThreeEndsIt() throws Exception {
        this.play(1);
        this.startMinigame(4);
        this.hold(Canvas.RIGHT, 1);
        // The pet starts centred in the 130-pixel field and one key moves it 8: with playerWidth
        // 30 that is 50 + 8 = 58.
        assertEquals((130 - this.value("playerWidth")) / 2 + 8, this.value("playerX"));
        // Ten and sixteen presses are enough to reach each edge, where playerX stops at 130 -
        // playerWidth and at 0.
        this.hold(Canvas.RIGHT, 10);
        assertEquals(130 - this.value("playerWidth"), this.value("playerX"));
        this.hold(Canvas.LEFT, 16);
        assertEquals(0, this.value("playerX"));
        this.press('3');
        assertEquals(0, this.screen.scene);
        assertEquals("no card", 0, this.egg.save[1]);
    }

    @Test
    public void theCardShowsTheScoreAndThreeCatchesWinAListEntryButTwoDoNot() throws Exception {
        this.play(1);
        this.startMinigame(4);
        this.steer(5);
        // Five catches give a card, an entry in save[1], sound 9 and the card picture; that card
        // waits for fire.
        assertEquals(5, this.param(43));
        this.waitFor("the card", () -> this.state(14) == 1);
        assertEquals(1, this.egg.save[1]);
        assertEquals(9, SoundManager.currentId);
        assertEquals("the card picture", 0x808080, this.pixel(40, 40));
        this.frames(20);
        assertEquals(1, this.state(14));
        this.press(this.key(Canvas.FIRE));
        this.waitFor("the main view", () -> this.screen.scene == 0);
        this.startMinigame(4);
        // With two catches the card plays sound 12, adds no entry and leaves within 60 frames
        // without a key.
        this.steer(2);
        assertEquals(2, this.param(43));
        this.waitFor("the card", () -> this.state(14) == 1);
        assertEquals(1, this.egg.save[1]);
        assertEquals(12, SoundManager.currentId);
        this.frames(60);
        assertEquals("the card leaves by itself", 0, this.screen.scene);
    }

    @Test
    public void aMissEndsTheHeadingGameWithTheHeadersOnItsCardAndFiveHeadersWin() throws Exception {
        this.play(1);
        this.startMinigame(5);
        this.head(1);
        // After the miss ballDy is -5, and the card's param(55) shows the single header.
        assertEquals(-5, this.value("ballDy"));
        assertEquals("missed the second ball", 2, this.param(44));
        this.waitFor("the card", () -> this.state(14) == 1);
        assertEquals(1, this.param(55));
        assertEquals(0, this.egg.save[1]);
        this.waitFor("the main view", () -> this.screen.scene == 0);
        this.startMinigame(5);
        this.head(5);
        this.waitFor("the card", () -> this.state(14) == 1);
        assertEquals(5, this.param(55));
        assertEquals(1, this.egg.save[1]);
        // After the game the menu cursor is back on item 2.
        assertEquals("the menu cursor is back", 2, this.screen.keys[21]);
    }

    @Test
    public void thePauseChoiceOpensInAMinigameAndQuitEndsIt() throws Exception {
        this.play(1);
        this.startMinigame(4);
        // The right soft key pauses, state(13) becoming 6; up and fire then choose quit, which
        // leads to the tab menu.
        this.press(RIGHT_SOFT);
        assertEquals(6, this.state(13));
        this.press(this.key(Canvas.UP));
        this.press(this.key(Canvas.FIRE));
        this.waitFor("the tab menu", () -> this.state(18) == 9);
    }
}
