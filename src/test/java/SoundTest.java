/*
 * Checks how SoundManager handles its players. The title music loops, hiding the canvas stops
 * sound, and a refused name plays effect 12 once. A paused player or a late end-of-media event
 * does not disturb the sound that follows. currentId reads -1 when nothing plays, and the private
 * currentPlayer and instance fields are read by reflection.
 */
import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

import org.junit.Test;

public class SoundTest extends GameTest {

    @Test
    public void musicLoopsAnEffectPlaysOnceAndHidingStopsTheSound() throws Exception {
        this.toTitle();
        this.waitFor("the music", () -> SoundManager.currentId == 0);
        // After sleeping past the two seconds the message gives the tune, currentId is still 0, so
        // the music started over and did not end.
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

    /**
     * field.get(null) works here only for static fields.
     */
    private Object sound(String name) throws Exception {
        Field field = SoundManager.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    /**
     * The system may pause a player, as on a call, and a sound's end comes on the player's own
     * thread, so it can arrive after the next sound has started.
     */
    @Test
    public void aPausedPlayerIsLetGoAndALateEndLeavesTheNextSoundPlaying() throws Exception {
        this.toTitle();
        this.waitFor("the music", () -> SoundManager.currentId == 0);
        Player music = (Player) this.sound("currentPlayer");
        // stop on a started player leaves it PREFETCHED, the paused state that the next playSound
        // is expected to find and close.
        music.stop();
        SoundManager.playSound(12);
        assertEquals("the paused music is let go", Player.CLOSED, music.getState());
        Player effect = (Player) this.sound("currentPlayer");
        // The effect's end is delivered only after music 0 has started, as a late callback would
        // be, and the music must still be current and STARTED afterwards.
        SoundManager.playSound(0);
        ((SoundManager) this.sound("instance")).playerUpdate(effect, PlayerListener.END_OF_MEDIA, null);
        assertEquals(0, SoundManager.currentId);
        assertEquals(Player.STARTED, ((Player) this.sound("currentPlayer")).getState());
    }
}
