import static org.junit.Assert.fail;

import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;

import org.junit.After;
import org.junit.Before;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEMutableImage;

/**
 * Starts the game as MicroEmulator starts it, headless and in-process, and drives it as a user
 * does: keys go through the emulator's display to the canvas, frames come from refresh(), the
 * MIDlet's own tick.
 */
public abstract class GameTest {
    protected static final int LEFT_SOFT = -6;
    protected static final int RIGHT_SOFT = -7;
    protected Egg egg;
    protected GameScreen screen;

    @Before
    public void startGame() {
        Headless.main(new String[] {"--appclassloader", "system", "Egg"});
        this.attach();
    }

    /**
     * Starts the MIDlet again in the same emulator, which keeps its record stores.
     */
    protected void restart() {
        ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        this.attach();
    }

    private void attach() {
        this.egg = (Egg) MIDletBridge.getCurrentMIDlet();
        while (this.screen == null || this.screen.egg != this.egg) {
            Thread.yield();
            this.screen = (GameScreen) Display.getDisplay(this.egg).getCurrent();
        }
    }

    /**
     * Leaves the game, so that the next test starts alone in a fresh emulator.
     */
    @After
    public void leaveGame() {
        if (MIDletBridge.getCurrentMIDlet() == this.egg) {
            this.egg.quit();
        }
    }

    protected int key(int gameAction) {
        return this.screen.getKeyCode(gameAction);
    }

    /**
     * Presses and releases a key, then runs the frames that the state machines take to be ready
     * for the next one.
     */
    protected void press(int keyCode) {
        this.send(keyCode);
        this.frames(4);
    }

    /**
     * Presses and releases a key; the next frame takes it.
     */
    protected void send(int keyCode) {
        DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
        display.keyPressed(keyCode);
        display.keyReleased(keyCode);
    }

    protected void press(int keyCode, int times) {
        for (int i = 0; i < times; i++) {
            this.press(keyCode);
        }
    }

    /**
     * Runs frames while the game is the current MIDlet; a destroyed one paints no more.
     */
    protected void frames(int count) {
        for (int i = 0; i < count && MIDletBridge.getCurrentMIDlet() == this.egg; i++) {
            this.screen.refresh();
        }
    }

    protected interface Condition {
        boolean holds() throws Exception;
    }

    /**
     * Runs frames until the condition holds, for at most 15 seconds.
     */
    protected void waitFor(String what, Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            this.frames(1);
        }
    }

    /**
     * Moves the game's clock origin back, as if seconds of real time had passed; in steps of 50,
     * since updateTimer takes a jump of more than a minute for a clock change.
     */
    protected void passSeconds(int seconds) throws Exception {
        Field field = GameScreen.class.getDeclaredField("startTime");
        field.setAccessible(true);
        for (int left = seconds; left > 0; left -= 50) {
            field.setLong(this.screen, field.getLong(this.screen) - Math.min(50, left) * 1000L);
            this.frames(2);
        }
    }

    /**
     * Stops the MIDlet's own tick, so that every frame comes from the test.
     */
    protected void stopTick() throws Exception {
        Field field = Egg.class.getDeclaredField("timer");
        field.setAccessible(true);
        ((Timer) field.get(this.egg)).cancel();
    }

    protected Object field(String name) throws Exception {
        Field field = GameScreen.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(this.screen);
    }

    protected int state(int machine) throws Exception {
        return ((short[]) this.field("states"))[machine];
    }

    protected int param(int index) throws Exception {
        return ((int[]) this.field("params"))[index];
    }

    /**
     * The colour on screen at x, y of the 176x208 area.
     */
    protected int pixel(int x, int y) {
        J2SEDeviceDisplay display = (J2SEDeviceDisplay) DeviceFactory.getDevice().getDeviceDisplay();
        J2SEMutableImage shown = (J2SEMutableImage) display.getDisplayImage();
        if (shown == null) {
            return -1;
        }
        BufferedImage image = (BufferedImage) shown.getImage();
        return image.getRGB(this.screen.originX + x, this.screen.originY + y) & 0xFFFFFF;
    }

    protected void toTitle() throws Exception {
        this.waitFor("the title", () -> this.state(18) == 2);
    }

    /**
     * From the title: a pet named A in the mode picked by pressing down modeDowns times, then
     * the tab menu.
     */
    protected void newPet(int modeDowns) throws Exception {
        this.toTitle();
        this.press(this.key(Canvas.FIRE));
        this.waitFor("name entry", () -> this.state(18) == 5);
        this.press(this.key(Canvas.FIRE));
        this.press(this.key(Canvas.DOWN), 3);
        this.press(this.key(Canvas.RIGHT));
        this.press(this.key(Canvas.FIRE));
        this.press(this.key(Canvas.DOWN), modeDowns);
        this.press(this.key(Canvas.FIRE));
        this.waitFor("the tab menu", () -> this.state(18) == 9);
    }

    /**
     * Opens tab from the tab menu, which starts at tab 0.
     */
    protected void openTab(int tab) throws Exception {
        this.press(this.key(Canvas.DOWN), tab);
        this.press(this.key(Canvas.FIRE));
    }

    /**
     * A new pet of the given life stage in the main view, with the tick stopped.
     */
    protected void play(int chapter) throws Exception {
        this.newPet(0);
        this.stopTick();
        this.egg.save[278] = chapter * 3600;
        this.press(this.key(Canvas.FIRE));
        this.waitFor("the main view", () -> this.egg.chapter == chapter && this.state(3) == 1);
    }

    /**
     * Steps the menu cursor with key 1 until it is on item.
     */
    protected void cursorTo(int item) throws Exception {
        while (this.screen.keys[21] != item) {
            this.press('1');
        }
    }
}
