import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import org.junit.Test;

public class SoundTest extends GameTest {

    @Test
    public void musicLoopsAnEffectPlaysOnceAndHidingStopsTheSound() throws Exception {
        this.toTitle();
        this.waitFor("the music", () -> SoundManager.currentId == 0);
        Thread.sleep(2500);
        assertEquals("the two-second tune loops", 0, SoundManager.currentId);
        Display.getDisplay(this.egg).setCurrent(new Form("away"));
        this.waitFor("the music to stop", () -> SoundManager.currentId == -1);
        Display.getDisplay(this.egg).setCurrent(this.screen);
        this.press(this.key(Canvas.FIRE));
        this.waitFor("name entry", () -> this.state(18) == 5);
        this.press(this.key(Canvas.DOWN), 3);
        this.press(this.key(Canvas.RIGHT));
        this.press(this.key(Canvas.FIRE));
        assertEquals("an empty name is refused with sound 12", 12, SoundManager.currentId);
        this.waitFor("the effect to end and free its player", () -> SoundManager.currentId == -1);
    }
}
