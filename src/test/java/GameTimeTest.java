/*
 * Checks which step updateTimer last used for game time in the normal view, with save[257] set, in
 * a minigame, and after the pause choice resets it; and that the gone pet's view pans to an anchor
 * and back.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class GameTimeTest extends GameTest {

    @Test
    public void timeStepsNormalSlowAndFightAndResyncsAfterThePauseChoice() throws Exception {
        this.play(1);
        // The 130 seconds go back in steps of 50, 50 and 30, each followed by two frames, so no
        // single jump looks like a clock change.
        this.passSeconds(130);
        assertEquals(this.screen.stepNormal, this.field("lastStep"));
        int before = this.screen.timeSeconds;
        this.frames(24);
        assertTrue("game time runs ten times faster", this.screen.timeSeconds - before >= 19);
        this.egg.save[257] = 1;
        this.frames(2);
        assertEquals(this.screen.stepSlow, this.field("lastStep"));
        this.egg.save[257] = 0;
        // The right soft key and fire go through the pause choice, after which lastStep is back to
        // 0.
        this.press(RIGHT_SOFT);
        this.press(this.key(Canvas.FIRE));
        assertEquals("resynced", 0, this.field("lastStep"));
        this.cursorTo(2);
        this.press(this.key(Canvas.FIRE));
        assertTrue((Boolean) this.field("inFightMode"));
        this.passSeconds(130);
        assertEquals(this.screen.stepFight, this.field("lastStep"));
    }

    @Test
    public void theGonePetsViewPansToTheAnchorAndBack() throws Exception {
        this.play(12);
        this.press(this.key(Canvas.LEFT));
        this.waitFor("the pan to stop", () -> this.state(3) == 1);
        int target = GameBase.anchors[this.param(3)][0] - 120 + 88;
        // The pan stops within one 8-pixel step short of -target: for a target of 100 the offset
        // ends between -99 and -92.
        assertTrue(this.screen.keys[19] > -target && this.screen.keys[19] - 8 <= -target);
        this.press(this.key(Canvas.RIGHT));
        this.waitFor("the pan back", () -> this.screen.keys[19] == 0 && this.state(3) == 1);
    }
}
