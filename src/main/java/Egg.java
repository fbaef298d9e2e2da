import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: holds the pet, runs the tick and draws the pet's main view.
 */
public class Egg extends MIDlet {
    /**
     * Seconds of game time each life stage lasts: an age of 7300 is stage 2.
     */
    private static final int STAGE_SECONDS = 3600;
    /**
     * A nonzero value asks updateTimer for one resync; it clears it.
     */
    public static int resyncTimer;
    /**
     * The persistent values of the pet; the screen reads them by index.
     */
    public int[] save = new int[280];
    /**
     * Life stage: 0 the egg, 1 to 11 the forms, 12 gone.
     */
    public int chapter;
    /**
     * The egg's current screen; its animation plays until the sprite stops.
     */
    public int menuState;
    public Sprite sprite = new Sprite();
    public boolean hold;
    private GameScreen screen;
    private Timer timer;
    private String name;
    private boolean meal;
    /**
     * The light; a new pet starts with it on.
     */
    private boolean lightOn = true;
    private boolean hidden;

    protected void startApp() {
        if (this.screen == null) {
            this.screen = new GameScreen(this);
            this.screen.start();
            Display.getDisplay(this).setCurrent(this.screen);
            return;
        }
        this.screen.resumeGame();
    }

    protected void pauseApp() {
        this.screen.pauseGame(true);
    }

    protected void destroyApp(boolean unconditional) {
        this.screen.exitGame();
    }

    /**
     * Starts, or restarts, the tick: a refresh of the screen every period ms. 83 ms is the twelfth
     * of a second that the game's steps assume.
     */
    public final void startTick(int period) {
        if (this.timer != null) {
            this.timer.cancel();
        }
        this.timer = new Timer();
        this.timer.schedule(new TimerTask() {
            public void run() {
                Egg.this.screen.refresh();
            }
        }, 0, period);
    }

    /**
     * Called once the intro machine has finished: the game leaves.
     */
    public final void quit() {
        this.timer.cancel();
        this.destroyApp(true);
        this.notifyDestroyed();
    }

    /**
     * Runs every frame of the main view: grows the pet, then draws it with the menu and the clock.
     */
    public final void showMainView() {
        this.screen.checkDeadline();
        this.chapter = Math.min(12, this.save[259] / STAGE_SECONDS);
        // Each form reached marks its album slot: chapter 3 sets bit 2 of save[0].
        if (this.chapter >= 1 && this.chapter <= 11) {
            this.save[0] |= 1 << (this.chapter - 1);
        }
        if (!this.sprite.isPlaying()) {
            this.menuState = 0;
        }
        this.sprite.advance();
        int[] results = this.screen.results;
        // The egg is the first title frame; a form stands on the floor of the field, centred.
        short[] frame = null;
        if (this.chapter == 0) {
            frame = GameBase.layoutTable[0][0];
        } else if (this.chapter < 12) {
            frame = GameBase.frames[this.chapter - 1][0][this.sprite.vars[1]];
        }
        if (frame != null) {
            results[23] = 21 + (130 - frame[2]) / 2;
            results[24] = 151 - frame[3];
            results[25] = frame[2];
            results[26] = frame[3];
            results[27] = frame[0];
            results[28] = frame[1];
        }
        this.screen.beginFrame(true, true, true);
        if (this.lightOn) {
            if (frame != null && !this.hidden) {
                this.screen.drawRegion(this.sprite.image, results[23], results[24], results[25], results[26], results[27], results[28]);
            }
        } else if (this.save[257] == 0) {
            this.screen.drawDark();
        } else {
            this.screen.drawState(0);
        }
        this.screen.drawHud();
        this.screen.showFrame(true);
    }

    /**
     * Shows screen id; the sprite plays its animation: screens 2 and 3 refuse with the sad rows 4
     * and 5, screen 0 idles, the rest are glad.
     */
    public final void openScreen(int id, boolean flag) {
        this.menuState = id;
        this.hidden = false;
        this.sprite.setAnim(id == 2 || id == 3 ? 4 : (id == 0 ? 0 : 2));
        this.sprite.startAnim();
    }

    public final void showSlot(int id) {
        this.openScreen(id, true);
    }

    /**
     * A new pet, born at the current game time, with sound and music on.
     */
    public final void newPet() {
        this.save = new int[280];
        this.save[269] = this.screen.timeSeconds;
        this.save[228] = 4 | 8;
        GameBase.soundOn = true;
        GameBase.musicOn = true;
        this.chapter = 0;
        this.menuState = 0;
        this.name = null;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setMeal(boolean meal) {
        this.meal = meal;
    }

    public final void setLight(boolean light) {
        this.lightOn = light;
    }

    public final boolean isLightOn() {
        return this.lightOn;
    }

    public final void hide() {
        this.hidden = true;
    }

    public final void clearConditions() {
        this.save[272] = 0;
    }

    /**
     * A won minigame adds an entry to the list screen, at most 14.
     */
    public final void addWin() {
        if (this.save[1] < 14) {
            ++this.save[1];
        }
    }

    public final int randomIndex() {
        return GameBase.randomRange(0, 1);
    }

    public final boolean isMusicOn() {
        return GameBase.musicOn;
    }

    public final void setMusic(boolean on) {
        GameBase.musicOn = on;
        this.save[228] = on ? this.save[228] | 8 : this.save[228] & ~8;
        if (on) {
            this.screen.startMusic();
        } else {
            this.stopMusic();
        }
    }

    public final void stopMusic() {
        SoundManager.stopPlayback();
    }
}
