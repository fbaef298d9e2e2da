/*
 * Runs the game screen as a set of resumable state machines that advance one frame per call.
 * refresh moves the game clock and then either steps the machines offscreen while paused or has
 * paint run them. paint calls runIntro, which hands frames to loading, name entry, the tab menu
 * and whichever screen the chosen tab opens, such as the main sequence in runSequence. Each run
 * method keeps its step in its own slot of states and its scratch values in params, and returns
 * true while it needs more frames and false once finished. Dialogs and the pause choice report
 * through results[9], results[10] and choiceIndex, and a choiceIndex of 3 makes the caller end the
 * current game or sequence. The game clock timeSeconds follows real time, gains extra step time
 * while inMenu is set, and is rewound after the pause choice so that time spent there is removed.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// 游戏屏幕类，负责游戏主循环、渲染和用户输入处理
public final class GameScreen 
    extends GameBase {

    /**
     * Wall-clock origin for elapsedMillis. updateTimer shifts it when the system clock jumps, so
     * elapsed time resumes from its last value instead of following the jump.
     */
    private long startTime;
    /**
     * Milliseconds since startTime as last read by updateTimer. It never goes down and grows by at
     * most 60000 per call, because backward or larger changes are discarded.
     */
    private int elapsedMillis;
    /**
     * Whole seconds of elapsedMillis. The menu cursor and the info pages compare it against
     * deadline.
     */
    private int elapsedSeconds;
    /**
     * Game clock in seconds: baseSeconds plus the whole seconds of elapsedMillis plus carryMillis.
     * It can run ahead of real time because updateTimer adds step time into baseSeconds and
     * carryMillis.
     */
    public int timeSeconds;
    /**
     * Seconds added on top of real elapsed time. setTimeSeconds rebases it, and updateTimer grows
     * it by the whole seconds taken from carryMillis.
     */
    private int baseSeconds;
    /**
     * Sub-second part of the added step time, kept in 0 to 999 by the modulo in updateTimer.
     */
    private int carryMillis;
    /**
     * Game time before which updateTimer adds no step time. setMode sets it to the current time,
     * and a timer resync sets it pauseSeconds ahead.
     */
    private int nextStepTime;
    /**
     * Step last added by updateTimer. It is -1 right after setMode, 0 outside the menu or after a
     * resync, and otherwise the rate chosen for that call.
     */
    private int lastStep = -1;
    /**
     * Rate table chosen by setMode, 0 or 1. runTyping sets it from the player's option after a
     * name is entered.
     */
    public int mode;
    /**
     * Tab confirmed by runTabMenu. runIntro reads it to decide which screen opens next.
     */
    private int selectedTab;
    /**
     * elapsedSeconds value at which the menu cursor closes and any info page returns to scene 0.
     * Each menu key moves it 10 seconds past the current time.
     */
    private int deadline;
    /**
     * Only the first slot is used, as the time snapshot for the save[259] update in runSequence.
     */
    private int[] stamps = new int[3];
    /**
     * Scene to return to after the pause choice (scene 15), and after scenes 7 and 13 finish.
     */
    private int savedScene;
    /**
     * Draws the intro footer, logo and animated screen, and loads and releases the intro images.
     */
    private IntroScreen introScreen = new IntroScreen(this);
    /**
     * True when loadProgress reported a saved pet, which lets runIntro skip name entry.
     */
    private boolean petLoaded;
    /**
     * Set while the cell picker runs, so updateTimer uses stepStory.
     */
    private boolean inStoryMode;
    /**
     * Set while one of the three ball games runs, so updateTimer uses stepFight.
     */
    private boolean inFightMode;

    /**
     * Game clock saved when the main sequence ends or a pet is named. setTimeSeconds restores it
     * when tab 0 starts the sequence again.
     */
    private int savedTime;
    /**
     * Game clock captured when the pause choice opens. Restoring it afterwards removes the time
     * spent in that choice.
     */
    private int resumeTime;
    /**
     * Frames for which paint still forces dirty after unpause, so screens redraw fully for the
     * first two frames.
     */
    private byte frameDelay;
    /**
     * Set by pauseGame(true) while in the menu. refresh then keeps the intro machine running
     * against a 1 by 1 offscreen image, and updateTimer uses stepPaused.
     */
    private boolean paused;
    /**
     * Offscreen graphics used while paused. It is created on first need and then kept.
     */
    private Graphics buffer;

    /**
     * Step of each state machine, one slot per machine: 1 and 2 for panning, 3 main sequence, 4
     * cell picker, 6 wait slide, 7 dialog, 11 game intro, 12 guess game, 13 catch and heading
     * games, 14 result card, 17 name entry, 18 the top-level intro machine.
     */
    private short[] states = new short[19];
    /**
     * Scratch values of the state machines, grouped by machine. For example, 30 to 32 serve the
     * game intro, 33 to 39 the guess game, 42 to 54 the catch and heading games, and 55 to 57 the
     * result card.
     */
    private int[] params = new int[75];

    // 格子选择相关
    private int cursorCol;
    /**
     * Highest cursor column in the cell picker. initCellPicker fixes it at 10, so the picker has
     * 11 cells.
     */
    private int cursorLimit;
    private int[] slots = new int[11]; // 已解锁格子的编号，未解锁为 0

    // 滚动列表相关
    private int listIndex;
    /**
     * Last page of the list screen, derived from the clamped item count in save[1] at two items
     * per page.
     */
    private int maxIndex;

    /**
     * First choice text of the two-way dialog, set by setDialog along with the second.
     */
    private String dialogFirst;
    private String dialogSecond;

    // 菜单/选项系统
    private int optionIndex;
    /**
     * Item texts of the option dialog, or null for the plain on/off prompt. runOptions only ever
     * selects index 0 or 1.
     */
    private String[] options;
    private String optionTitle;
    private String optionText;
    /**
     * Whether 3844 may cancel the option dialog, which leaves results[10] at -1.
     */
    private boolean cancelable;

    /**
     * Frames drawn in the blink phase. Bit value 4 decides whether the label shows, so it is off
     * for four frames and then on for four.
     */
    private int blinkCounter;
    /**
     * elapsedMillis when the blink began. The blink ends 3000 ms later.
     */
    private int blinkStart;

    // 动画系统
    private boolean[] flags = new boolean[8];
    /**
     * Player x position. In the guess game it is an offset of -32 or 32 added to the shape
     * position. In the catch and heading games it is the left edge inside the 130 pixel wide
     * field.
     */
    private int playerX;
    private int playerY;
    /**
     * Jump level, 0 to 4, in the heading game. Each level lifts the player 4 pixels.
     */
    private int jumpHeight;
    /**
     * Per-frame change of jumpHeight: 1 while rising, -1 while falling, 0 on the ground.
     */
    private int jumpStep;
    private int playerWidth;
    private int playerHeight;
    /**
     * egg.chapter minus 1, used as the first index into GameBase.frames.
     */
    private int chapterIndex;
    /**
     * 0 for left and 1 for right. Frame 6 plus facing is the player's frame in the guess and catch
     * games.
     */
    private int facing;
    /**
     * Random index from egg.randomIndex. It chooses the ball tile 73 plus variant and the player's
     * frame set.
     */
    private int variant;
    /**
     * Ball position in field coordinates. It is drawn at 21 plus x and 31 plus y, so the 130 by
     * 120 field starts at (21, 31).
     */
    private int ballX;
    private int ballY;
    /**
     * Ball velocity per frame. Across it is 4 or -4, or 0 when the ball is headed; vertically it
     * is -4, or -5 when headed.
     */
    private int ballDx;
    private int ballDy;
    private int ballWidth;
    private int ballHeight;
    /**
     * Left edge of the centred label: 21 plus half the spare width. For example, a 70 pixel label
     * in the 130 pixel field gives 21 + 30 = 51.
     */
    private int labelX;
    private int labelWidth;
    /**
     * Hit count shown on the result card. The other digit on the card is 5 minus it.
     */
    private int cardIndex;
    private String label;

    /**
     * Highlighted tab, 0 to 6, wrapping at both ends.
     */
    private int tabSelection;
    /**
     * Pause choice entry, 0 to 3, and callers treat 3 as leaving. Games set it to -1 at start so
     * an earlier 3 is not read as a new one.
     */
    private int choiceIndex;
    /**
     * Step of runChoice: 0 draws, 1 moves and confirms, 2 runs the on/off option dialog.
     */
    private int choiceState;
    /**
     * Settings row, 0 to 3, or 4 after leaving with 3844.
     */
    private int rowSelection;
    /**
     * Step of runRows: 0 and 1 navigate, 2 runs the option dialog, 3 name entry, 4 the language
     * slider.
     */
    private int rowState;
    /**
     * The order matters: lookupIndex returns a position in this array, and that position is passed
     * to drawMessage.
     */
    private String[] languageCodes = {
        "cz", "fr", "de", "en", "es", "pt", "it"
    };
    /**
     * Time after which tryShowLogo may draw the logo. A value of 0 means it is not yet armed, and
     * runIntro arms it 3000 ms ahead on its first pass.
     */
    private long logoDeadline = 0L;
    /**
     * Time until which the logo stays up before the intro moves on.
     */
    private long logoEnd = 0L;
    /**
     * Progress of the loading steps in runIntro step 111 (0 to 5), then of the transition in step
     * 3 (5 to 9).
     */
    private int introPhase = 0;
    /**
     * Set once the logo has been drawn, so it is drawn only once.
     */
    private boolean logoShown = false;
    /**
     * Set by runSlider when the selection differs from savedLanguageIndex on confirm or cancel;
     * runRows consumes it.
     */
    public boolean languageChanged = false;
    /**
     * Set after a language change has been applied. On the next slider frame runRows clears it and
     * brings the rows back.
     */
    public boolean returnToMenu = false;
    /**
     * Largest first-line index of the credits, so the last screen shown is full.
     */
    private int scrollMax;
    /**
     * First credits line shown, 0 to scrollMax.
     */
    private int scrollPos;
    /**
     * Index of the last row of gridItems.
     */
    private int gridLastRow;
    /**
     * Current row of gridItems, 0 to gridLastRow.
     */
    private int gridRow;
    /**
     * Largest gridPage for the current gridRow, as given by maxPageFor.
     */
    private int gridMaxPage;
    /**
     * First line shown within the current row, 0 to gridMaxPage.
     */
    private int gridPage;

    /**
     * Stores egg, which the machines use for save data, the sprite, screens, sound and quitting.
     */
    public GameScreen(Egg egg) {
        this.egg = egg;
    }

    /**
     * The order matters. startTime is set first so the first elapsed time is near zero, setMode(0)
     * fills the step rates, and initIntro resets the top machine before init. The screen then
     * starts suspended with no input, so nothing runs until unpause.
     */
    public final void start() {
        this.startTime = System.currentTimeMillis();
        this.setMode(0);
        this.initIntro();
        this.init();
        this.suspended = true;
        this.hasInput = false;
    }

    /**
     * Resumes through unpause, so calling it while already running does nothing.
     */
    public final void resumeGame() {
        this.unpause();
    }

    /**
     * Stops music and sound effects before saving progress.
     */
    public final void exitGame() {
        this.egg.stopMusic();
        stopSound();
        this.saveProgress();
    }

    /**
     * Does nothing if already suspended. In the menu, keepRunning marks the screen paused so
     * refresh keeps the logic going offscreen. Otherwise the pause choice is prepared, the clock
     * is captured in resumeTime, and a repaint is requested so paint shows the choice.
     */
    public final void pauseGame(boolean keepRunning) {
        if (this.suspended) {
            return;
        }
        this.suspended = true;
        if (this.inMenu) {
            if (keepRunning) {
                this.paused = true;
            } else {
                this.paused = false;
                // resumeTime lets paint rewind the clock once the choice closes.
                this.resumeTime = this.timeSeconds;
                this.resetChoice();
                this.repaint();
            }
        }
        // The static sound and music flags are cleared while suspended. unpause reads them back
        // from save[228].
        soundOn = false;
        musicOn = false;
        // Music is stopped only when the screen is not in the keepRunning pause; sound effects
        // always stop.
        if (!this.paused) {
            this.egg.stopMusic();
        }
        stopSound();
    }

    /**
     * Does nothing unless suspended. In the menu, a plain suspend sets resuming so paint first
     * shows the pause choice, while a keepRunning pause resumes at once.
     */
    public final void unpause() {
        if (!this.suspended) {
            return;
        }
        this.suspended = false;
        if (this.inMenu) {
            if (this.paused) {
                this.resuming = false;
            } else {
                this.resuming = true;
            }
        }
        this.paused = false;
        // Forces two full redraws (see paint), and clears input so a key pressed before the pause
        // is not handled.
        this.frameDelay = 2;
        this.hasInput = false;
        this.dirty = true;
        this.keys[22] = 1;
        // Bit value 4 of save[228] enables sound effects and bit value 8 enables music.
        soundOn = (this.egg.save[228] & 4) != 0;
        musicOn = (this.egg.save[228] & 8) != 0;
        this.egg.startTick(83);
    }

    /**
     * The platform calls this when the screen is hidden. It suspends without keeping the logic
     * running.
     */
    public final synchronized void hideNotify() {
        this.pauseGame(false);
    }

    public final synchronized void showNotify() {
        this.unpause();
    }

    private static void playSound(int id) {
        SoundManager.playSound(id);
    }

    private static void stopSound() {
        SoundManager.stopPlayback();
    }

    /**
     * Advances one frame. The clock is updated first so the machines see the new time.
     */
    public final void refresh() {
        this.updateTimer();
        // While paused the intro machine still runs, but drawing goes to a 1 by 1 image and input
        // is cleared, so the logic moves without showing anything.
        if (this.paused) {
            if (this.buffer == null) {
                this.buffer = Image.createImage(1, 1).getGraphics();
            }
            TextRenderer.g = this.buffer;
            this.g = this.buffer;
            this.hasInput = false;
            this.keys[0] = -1;
            this.runIntro();
            return;
        }
        // serviceRepaints waits until the pending paint has run, so each call advances the
        // machines once.
        this.repaint();
        this.serviceRepaints();
    }

    /**
     * Updates elapsed time and game time from the wall clock, then adds step time while in the
     * menu.
     */
    private void updateTimer() {
        long now = System.currentTimeMillis();
        int elapsed = (int)(now - this.startTime);
        // 时钟回拨或跳跃超过一分钟时，以上次的耗时重新对齐起点
        if (elapsed < this.elapsedMillis || elapsed > this.elapsedMillis + 60000) {
            this.startTime = now - this.elapsedMillis;
            elapsed = this.elapsedMillis;
        }
        this.elapsedMillis = elapsed;
        this.elapsedSeconds = this.elapsedMillis / 1000;
        // Example: baseSeconds 100, elapsedMillis 5400 and carryMillis 700 give 100 + 6100 / 1000
        // = 106.
        this.timeSeconds = this.baseSeconds + (this.elapsedMillis + this.carryMillis) / 1000;
        // Outside the menu no step time is added.
        if (!this.inMenu) {
            this.lastStep = 0;
            return;
        }
        // A pending resync, which is set to 64 before the clock is rewound, is consumed here. It
        // delays stepping by pauseSeconds of game time, so a restored clock does not step at once.
        if (Egg.resyncTimer != 0) {
            Egg.resyncTimer = 0;
            this.lastStep = 0;
            this.nextStepTime = this.timeSeconds + this.pauseSeconds;
            return;
        }
        // Before nextStepTime nothing accrues. nextStepTime is not moved here, so once it is
        // reached every call adds step time.
        if (this.timeSeconds < this.nextStepTime) {
            return;
        }
        // Rate precedence: paused, then story, then fight, then normal when save[257] is 0, else
        // slow.
        int step = this.paused ? this.stepPaused : (this.inStoryMode ? this.stepStory : (this.inFightMode ? this.stepFight : (this.egg.save[257] == 0 ? this.stepNormal : this.stepSlow)));
        // Each call adds step / 12 seconds. Example: stepNormal 10 adds 833 ms; after two calls
        // carry is 1666, so baseSeconds gains 1 and carry keeps 666.
        this.carryMillis += step * 1000 / 12;
        this.baseSeconds += this.carryMillis / 1000;
        this.carryMillis %= 1000;
        this.lastStep = step;
    }

    /**
     * Fills the step rates and pauseSeconds for mode 0 or 1. Any other value keeps the previous
     * rates but still resets the schedule.
     */
    public final void setMode(int newMode) {
        this.mode = newMode;
        switch (newMode) {
            case 0: {
                this.stepFight = 5;
                this.stepStory = 5;
                this.stepNormal = 10;
                this.stepSlow = 200;
                this.stepPaused = 5;
                this.pauseSeconds = 120;
                break;
            }
            case 1: {
                this.stepFight = 20;
                this.stepStory = 20;
                this.stepNormal = 40;
                this.stepSlow = 300;
                this.stepPaused = 20;
                this.pauseSeconds = 60;
            }
        }
        // Stepping may start on the next menu update. lastStep -1 marks that no step has been
        // taken since the mode changed.
        this.nextStepTime = this.timeSeconds;
        this.lastStep = -1;
    }

    /**
     * Rebases baseSeconds so the next updateTimer reports the given time. Example: elapsedMillis
     * 12345 and seconds 500 give baseSeconds 488, and 488 + 12345 / 1000 = 500.
     */
    public final void setTimeSeconds(int seconds) {
        this.timeSeconds = seconds;
        this.baseSeconds = seconds - this.elapsedMillis / 1000;
        this.carryMillis = 0;
    }

    /**
     * Runs one frame of the machines, with the given graphics installed for both this class and
     * TextRenderer.
     */
    public final void paint(Graphics graphics) {
        TextRenderer.g = graphics;
        this.g = graphics;
        // After unpause the first frames are forced dirty so each screen redraws fully.
        if (this.frameDelay > 0) {
            --this.frameDelay;
            this.dirty = true;
        }
        // Sets an absolute translation to the origin, whatever translation the graphics already
        // had.
        this.g.translate(
            this.originX - this.g.getTranslateX(), 
            this.originY - this.g.getTranslateY());
        // While suspended only the pause choice is drawn, and only in the menu; no machine
        // advances.
        if (this.suspended) {
            if (this.inMenu) {
                this.drawChoice(this.choiceIndex);
            }
            return;
        }
        // After a plain suspend the pause choice runs before anything else. When it closes, the
        // clock is rewound to resumeTime and stepping is delayed by a resync.
        if (this.resuming) {
            if (!this.runChoice()) {
                Egg.resyncTimer = 64;
                this.setTimeSeconds(this.resumeTime);
                this.resuming = false;
                // Choosing 3 sends the top machine to its save step, which leaves the main
                // sequence and returns to the tab menu.
                if (this.choiceIndex == 3) {
                    this.states[18] = 12;
                }
            }
            return;
        }
        // egg.quit runs only once the intro machine has finished.
        if (!this.runIntro()) {
            this.egg.quit();
        }
        // Input is consumed after each frame, so a key is handled at most once.
        this.keys[0] = -1;
        this.hasInput = false;
        // When keys[1] holds number key 1, 2 or 3 and the matching keysDown flag (0 to 2) is set,
        // keys[1] is cleared and keys[22] is set.
        if (this.keys[1] == Canvas.KEY_NUM1 && this.keysDown[0]) {
            this.keys[1] = -1;
            this.keys[22] = 1;
        }
        if (this.keys[1] == Canvas.KEY_NUM2 && this.keysDown[1]) {
            this.keys[1] = -1;
            this.keys[22] = 1;
        }
        if (this.keys[1] == Canvas.KEY_NUM3 && this.keysDown[2]) {
            this.keys[1] = -1;
            this.keys[22] = 1;
        }
    }

    /**
     * Moves the menu cursor keys[21], where -1 means closed. LEFT and RIGHT step by one; UP and
     * DOWN jump by 5 between items 0 to 4 and 5 to 8.
     */
    private void handleMenuKey(int key) {
        // Only scene 0 reacts. Chapters 0 and 12 and menuState 8 ignore these keys without a
        // sound.
        if (this.scene == 0) {
            if (this.egg.chapter == 0 || this.egg.chapter == 12 || this.egg.menuState == 8) {
                return;
            }
            GameScreen.playSound(4);
            // Each key pushes the close deadline 10 seconds ahead, so the cursor closes after 10
            // idle seconds.
            this.deadline = this.elapsedSeconds + 10;
            // The first key only opens the cursor: LEFT lands on the last item 8, any other key
            // on item 0.
            if (this.keys[21] == -1) {
                if (key == Canvas.LEFT) {
                    this.keys[21] = 8;
                } else {
                    this.keys[21] = 0;
                }
                return;
            }
            // LEFT from item 0 gives -1, which closes the cursor just as RIGHT past 8 does.
            // Example: from 6, UP gives 1; from 2, DOWN gives 7; from 4, DOWN does nothing.
            if (key == Canvas.LEFT) {
                --this.keys[21];
            }
            if (key == Canvas.UP && 5 <= this.keys[21]) {
                this.keys[21] -= 5;
            }
            if (key == Canvas.RIGHT) {
                ++this.keys[21];
                if (this.keys[21] >= 9) {
                    this.keys[21] = -1;
                }
            }
            if (key == Canvas.DOWN && this.keys[21] < 4) {
                this.keys[21] += 5;
            }
        }
    }

    /**
     * Confirm depends on the scene. Scenes 8 to 12 form a page chain that loops back to 0, scene
     * 14 returns to 0, and in scene 0 the cursor item picks the next scene. Scenes 1 to 7 and 13
     * ignore it because their own machines read the keys.
     */
    private void handleConfirm() {
        switch (this.scene) {
            case 8: {
                GameScreen.playSound(4);
                this.scene = 9;
                return;
            }
            case 9: {
                GameScreen.playSound(4);
                this.scene = 10;
                return;
            }
            case 10: {
                GameScreen.playSound(4);
                this.scene = 11;
                return;
            }
            case 11: {
                GameScreen.playSound(4);
                this.scene = 12;
                return;
            }
            case 12: {
                GameScreen.playSound(4);
                this.scene = 0;
                return;
            }
            case 14: {
                this.scene = 0;
                return;
            }
            case 0: {
                this.deadline = this.elapsedSeconds + 10;
                // With the cursor closed, confirm starts the wait slide in scene 14, even in
                // chapters 0 and 12.
                if (this.keys[21] == -1) {
                    GameScreen.playSound(4);
                    this.scene = 14;
                    return;
                }
                // These chapters and menu states keep the cursor open but run no item.
                if (this.egg.chapter == 0 || this.egg.chapter == 12 || this.egg.menuState == 1 || this.egg.menuState == 10) {
                    return;
                }
                GameScreen.playSound(4);
                switch (this.keys[21]) {
                    case 0: {
                        // A nonzero save[257] blocks items 0, 2, 3, 5 and 7; items 1, 4, 6 and 8
                        // still work.
                        if (this.egg.save[257] != 0) break;
                        this.scene = 1;
                        break;
                    }
                    case 1: {
                        this.scene = 2;
                        break;
                    }
                    case 2: {
                        if (this.egg.save[257] != 0) break;
                        // Bit value 4 or 1 of save[272] opens screen 2 in place of a game.
                        if ((this.egg.save[272] & 4) != 0) {
                            this.egg.openScreen(2, true);
                            break;
                        }
                        if ((this.egg.save[272] & 1) != 0) {
                            this.egg.openScreen(2, true);
                            break;
                        }
                        // Picks a scene from 3 upward with randomRange. runSequence maps scenes 3,
                        // 4 and 5 to the guess, catch and heading games.
                        this.scene = 3 + GameBase.randomRange(0, 2);
                        break;
                    }
                    case 3: {
                        if (this.egg.save[257] != 0) break;
                        this.scene = 6;
                        break;
                    }
                    case 4: {
                        // Item 4 shows the message numbered one past keys[2] without changing the
                        // scene.
                        this.drawMessage(this.keys[2] + 1);
                        this.keys[22] = 1;
                        break;
                    }
                    case 5: {
                        if (this.egg.save[257] != 0) break;
                        this.scene = 7;
                        break;
                    }
                    case 6: {
                        this.scene = 8;
                        this.deadline = this.elapsedSeconds + 10;
                        break;
                    }
                    case 7: {
                        if (this.egg.save[257] != 0) break;
                        GameScreen.playSound(6);
                        // save[240] goes up by one per use and is capped at 4.
                        if (this.egg.save[240] < 4) {
                            this.egg.save[240]++;
                        }
                        this.scene = 13;
                        break;
                    }
                    case 8: {
                        this.scene = 16;
                    }
                }
                return;
            }
            case 13: {
                return;
            }
            case 1: 
            case 2: 
            case 3: 
            case 4: 
            case 5: 
            case 6: 
            case 7: {
                return;
            }
        }
    }

    /**
     * Back returns the pages and the cell picker to scene 0, and closes the menu cursor in scene
     * 0. In scenes 1 and 2 it sets results[9] to -1, the value the dialogs use for a cancel.
     */
    private void handleBack() {
        switch (this.scene) {
            case 8: 
            case 9: 
            case 10: 
            case 11: 
            case 12: 
            case 16: {
                this.scene = 0;
                return;
            }
            case 0: {
                if (this.egg.chapter == 0 || this.egg.chapter == 12) {
                    return;
                }
                GameScreen.playSound(4);
                this.keys[21] = -1;
                return;
            }
            case 1: {
                this.results[9] = -1;
                return;
            }
            case 2: {
                this.results[9] = -1;
                return;
            }
            case 3: 
            case 4: 
            case 5: 
            case 6: 
            case 7: 
            case 13: {
                return;
            }
        }
    }

    /**
     * Closes the cursor and returns to scene 0 once elapsedSeconds reaches deadline. Nothing
     * happens while the cursor is already closed.
     */
    public final void checkDeadline() {
        if (this.keys[21] == -1) {
            return;
        }
        if (this.elapsedSeconds >= this.deadline) {
            this.keys[21] = -1;
            this.scene = 0;
        }
    }

    // 状态 1: 视图偏移每帧左移 8，直到到达目标位置
    private void setStepParam(int target) {
        // Arms the left pan. states[1] restarts, and params[1] holds how far left the view offset
        // keys[19] may go.
        this.states[1] = 0;
        this.params[1] = target;
    }

    /**
     * Moves keys[19] 8 to the left per call and returns true, until one more step would reach
     * -target. It then returns false and stays done until setStepParam is called. Example: target
     * 40 from 0 stops at -32, because -40 would reach the limit.
     */
    private boolean stepBack() {
        while (true) {
            switch (this.states[1]) {
                case 0: {
                    if (this.keys[19] - 8 <= -this.params[1]) {
                        this.states[1] = 1;
                        continue;
                    }
                    this.keys[19] -= 8;
                    this.egg.sprite.setAnim(0);
                    this.states[1] = 0;
                    return true;
                }
                case 1: {
                    return false;
                }
            }
        }
    }

    // 状态 2: 视图偏移每帧右移 8，直到到达目标位置
    private void setForwardParam(int target) {
        this.states[2] = 0;
        this.params[2] = target;
    }

    /**
     * Moves keys[19] 8 to the right per call while the result stays at or below the target, then
     * returns false. Example: from -32 toward 0 it reaches -24, -16, -8 and 0, then stops.
     */
    private boolean stepForward() {
        while (true) {
            switch (this.states[2]) {
                case 0: {
                    if (this.keys[19] + 8 > this.params[2]) {
                        this.states[2] = 1;
                        continue;
                    }
                    this.keys[19] += 8;
                    this.egg.sprite.setAnim(0);
                    this.states[2] = 0;
                    return true;
                }
                case 1: {
                    return false;
                }
            }
        }
    }

    /**
     * Restarts the main sequence and sets inMenu, which lets updateTimer add step time.
     */
    private void startSequence() {
        this.states[3] = 0;
        this.inMenu = true;
    }

    // 状态 3: 游戏主循环状态机 -- 处理所有关卡逻辑、菜单交互和屏幕过渡
    private boolean runSequence() {
        // One call handles one frame. Cases that continue go on to the next step at once, and
        // cases that break end the frame with true. When a key was read, step 7 ends the frame, so
        // the scene steps run on the following frame.
        while (true) {
            switch (this.states[3]) {
                case 0: {
                    this.scene = 0;
                    // Random anchor used by the chapter 12 pan.
                    this.params[3] = this.egg.randomIndex();
                    this.keys[22] = 1;
                    ++this.states[3];
                    continue;
                }
                case 1: {
                    // Elapsed game time since save[269] feeds save[259]. With save[257] at 1 the
                    // time is added and save[269] moves to the current time; otherwise save[259]
                    // becomes save[278] plus that time. Masking with 0x7fffffff clears the sign
                    // bit of the difference.
                    this.stamps[0] = this.timeSeconds;
                    if (this.egg.save[257] == 1) {
                        this.egg.save[259] = (this.stamps[0] - this.egg.save[269] & 0x7fffffff) + this.egg.save[259];
                        this.egg.save[269] = this.stamps[0];
                    } else {
                        this.egg.save[259] = (this.stamps[0] - this.egg.save[269] & 0x7fffffff) + this.egg.save[278];
                    }
                    this.stamps[0] = this.egg.save[259];
                    if (!this.hasInput) {
                        this.states[3] = 8;
                        continue;
                    }
                    this.params[4] = this.pollKey();
                    // Outside chapter 12 the key goes to the menu handlers in step 7. Chapter 12
                    // only allows pausing and panning.
                    if (this.egg.chapter != 12) {
                        this.states[3] = 7;
                        continue;
                    }
                    // In chapter 12, 3844 pauses through scene 15 and remembers the current scene.
                    if (this.params[4] == 3844) {
                        this.savedScene = this.scene;
                        this.scene = 15;
                    }
                    if (this.params[4] != Canvas.LEFT && this.params[4] != Canvas.RIGHT) {
                        this.states[3] = 6;
                        continue;
                    }
                    // If the view is already panned, LEFT or RIGHT slides it back to 0; otherwise
                    // it slides left toward the anchor.
                    if (this.keys[19] != 0) {
                        this.states[3] = 4;
                        continue;
                    }
                    // Pan target: anchor x minus half of 240 plus half of keys[9]. Example: anchor
                    // 200 and keys[9] 130 give 145, and stepBack stops at -144.
                    this.params[5] = 240;
                    this.params[5] = GameBase.anchors[this.params[3]][0] - this.params[5] / 2 + this.keys[9] / 2;
                    this.setStepParam(this.params[5]);
                    ++this.states[3];
                    continue;
                }
                case 2: {
                    // Each pan step ends the frame, so the view moves one step per frame.
                    if (!this.stepBack()) {
                        this.states[3] = 3;
                        continue;
                    }
                    this.states[3] = 2;
                    break;
                }
                case 3: {
                    this.states[3] = 6;
                    continue;
                }
                case 4: {
                    this.setForwardParam(0);
                    ++this.states[3];
                    continue;
                }
                case 5: {
                    if (!this.stepForward()) {
                        this.states[3] = 6;
                        continue;
                    }
                    this.states[3] = 5;
                    break;
                }
                case 6: {
                    this.states[3] = 8;
                    continue;
                }
                case 7: {
                    // Arrows move the cursor, FIRE and 2 confirm, 1 advances the cursor like
                    // RIGHT, and 3 goes back.
                    switch (this.params[4]) {
                        case Canvas.UP: 
                        case Canvas.LEFT: 
                        case Canvas.RIGHT: 
                        case Canvas.DOWN: {
                            this.handleMenuKey(this.params[4]);
                            break;
                        }
                        case Canvas.FIRE: 
                        case Canvas.KEY_NUM2: {
                            this.handleConfirm();
                            break;
                        }
                        // Uses the same limits as handleMenuKey. From a closed cursor (-1) it
                        // opens on item 0, and past 8 it closes.
                        case Canvas.KEY_NUM1: {
                            if (this.scene != 0) break;
                            if (this.egg.chapter == 0 || this.egg.chapter == 12 || this.egg.menuState == 8) break;
                            GameScreen.playSound(4);
                            this.deadline = this.elapsedSeconds + 10;
                            ++this.keys[21];
                            if (this.keys[21] < 9) break;
                            this.keys[21] = -1;
                            break;
                        }
                        case Canvas.KEY_NUM3: {
                            this.handleBack();
                        }
                    }
                    // 3844 pauses. From pages 8 to 12 the pause returns to scene 0 instead of to
                    // the page.
                    if (this.params[4] == 3844) {
                        if (this.scene >= 8 && this.scene <= 12) {
                            this.savedScene = 0;
                            this.scene = 15;
                        } else {
                            this.savedScene = this.scene;
                            this.scene = 15;
                        }
                    }
                    ++this.states[3];
                    break;
                }
                // Scene dispatch: each step below tests one scene number and passes to the next
                // test when it does not match. No match ends at step 64.
                case 8: {
                    if (this.scene != 0) {
                        this.states[3] = 9;
                        continue;
                    }
                    // Scene 0 shows the main view on every frame it stays shown.
                    this.egg.showMainView();
                    this.states[3] = 64;
                    continue;
                }
                case 9: {
                    if (this.scene != 1) {
                        this.states[3] = 17;
                        continue;
                    }
                    // With save[257] nonzero, scene 1 does nothing and returns to scene 0.
                    if (this.egg.save[257] != 0) {
                        this.states[3] = 16;
                        continue;
                    }
                    // Opens the two-way dialog with labels 5 and 6, preselecting the first choice.
                    this.setDialog(GameBase.labels[5], GameBase.labels[6], 0);
                    ++this.states[3];
                    continue;
                }
                case 10: {
                    if (!this.runDialog()) {
                        this.states[3] = 11;
                        continue;
                    }
                    this.states[3] = 10;
                    break;
                }
                case 11: {
                    // The dialog leaves results[9] at 0 for the first choice, 1 for the second and
                    // -1 for a cancel.
                    if (this.results[9] != 0) {
                        this.states[3] = 13;
                        continue;
                    }
                    // hold is set for the first choice and cleared for the second.
                    this.egg.hold = true;
                    // save[238] 4 opens screen 3. Otherwise bit 2 or bit 4 of save[272] opens
                    // screen 2, and only when neither is set is the meal set for screen 8.
                    if (this.egg.save[238] == 4) {
                        this.egg.openScreen(3, true);
                    } else if ((this.egg.save[272] & 2) != 0) {
                        this.egg.openScreen(2, true);
                    } else if ((this.egg.save[272] & 4) != 0) {
                        this.egg.openScreen(2, true);
                    } else {
                        this.egg.setMeal(true);
                        this.egg.openScreen(8, true);
                    }
                    ++this.states[3];
                    break;
                }
                case 12: {
                    this.states[3] = 16;
                    continue;
                }
                case 13: {
                    if (this.results[9] != 1) {
                        this.states[3] = 15;
                        continue;
                    }
                    // For the second choice the meal is set off and screen 8 opens with false.
                    this.egg.hold = false;
                    this.egg.setMeal(false);
                    this.egg.openScreen(8, false);
                    ++this.states[3];
                    break;
                }
                case 14: {
                    this.states[3] = 16;
                    continue;
                }
                case 15: {
                    // After a cancel, only a pause choice of 3 ends the sequence; otherwise scene
                    // 0 returns.
                    if (this.choiceIndex != 3) {
                        this.states[3] = 16;
                        continue;
                    }
                    this.states[3] = 65;
                    continue;
                }
                case 16: {
                    this.scene = 0;
                    this.states[3] = 64;
                    continue;
                }
                case 17: {
                    if (this.scene != 2) {
                        this.states[3] = 25;
                        continue;
                    }
                    // The dialog preselects the first choice when the light is on, else the second.
                    if (this.egg.isLightOn()) {
                        this.results[9] = 0;
                    } else {
                        this.results[9] = 1;
                    }
                    this.setDialog(GameBase.labels[7], GameBase.labels[8], this.results[9]);
                    ++this.states[3];
                    continue;
                }
                case 18: {
                    if (!this.runDialog()) {
                        this.states[3] = 19;
                        continue;
                    }
                    this.states[3] = 18;
                    break;
                }
                case 19: {
                    // Choice 0 turns the light on and 1 turns it off; -1 only checks the pause
                    // choice.
                    if (this.results[9] != 0) {
                        this.states[3] = 21;
                        continue;
                    }
                    this.egg.setLight(true);
                    ++this.states[3];
                    break;
                }
                case 20: {
                    this.states[3] = 24;
                    continue;
                }
                case 21: {
                    if (this.results[9] != 1) {
                        this.states[3] = 23;
                        continue;
                    }
                    this.egg.setLight(false);
                    ++this.states[3];
                    break;
                }
                case 22: {
                    this.states[3] = 24;
                    continue;
                }
                case 23: {
                    if (this.choiceIndex != 3) {
                        this.states[3] = 24;
                        continue;
                    }
                    this.states[3] = 65;
                    continue;
                }
                case 24: {
                    this.scene = 0;
                    this.states[3] = 64;
                    continue;
                }
                case 25: {
                    if (this.scene != 3) {
                        this.states[3] = 30;
                        continue;
                    }
                    // With save[257] nonzero the game is skipped, and only a pause choice of 3
                    // matters.
                    if (this.egg.save[257] != 0) {
                        this.states[3] = 28;
                        continue;
                    }
                    // inFightMode switches updateTimer to stepFight while the game runs.
                    this.inFightMode = true;
                    this.startGuess();
                    ++this.states[3];
                    continue;
                }
                case 26: {
                    if (!this.runGuess()) {
                        this.inFightMode = false;
                        this.states[3] = 27;
                        continue;
                    }
                    this.states[3] = 26;
                    break;
                }
                // The frame ends here, so the choice check runs on the next frame.
                case 27: {
                    this.scene = 0;
                    ++this.states[3];
                    break;
                }
                case 28: {
                    // choiceIndex 3 means the game's pause choice picked leaving, so the whole
                    // sequence ends.
                    if (this.choiceIndex != 3) {
                        this.states[3] = 29;
                        continue;
                    }
                    this.states[3] = 65;
                    continue;
                }
                case 29: {
                    this.states[3] = 64;
                    continue;
                }
                case 30: {
                    if (this.scene != 4) {
                        this.states[3] = 34;
                        continue;
                    }
                    this.inFightMode = true;
                    this.startCatch();
                    ++this.states[3];
                    continue;
                }
                case 31: {
                    if (!this.runCatch()) {
                        this.inFightMode = false;
                        this.states[3] = 32;
                        continue;
                    }
                    this.states[3] = 31;
                    break;
                }
                // Unlike after the guess game, the choice check follows in the same frame.
                case 32: {
                    this.scene = 0;
                    if (this.choiceIndex != 3) {
                        this.states[3] = 33;
                        continue;
                    }
                    this.states[3] = 65;
                    continue;
                }
                case 33: {
                    this.states[3] = 64;
                    continue;
                }
                case 34: {
                    if (this.scene != 5) {
                        this.states[3] = 38;
                        continue;
                    }
                    this.inFightMode = true;
                    this.startHeading();
                    ++this.states[3];
                    continue;
                }
                case 35: {
                    if (!this.runHeading()) {
                        this.inFightMode = false;
                        this.states[3] = 36;
                        continue;
                    }
                    this.states[3] = 35;
                    break;
                }
                case 36: {
                    this.scene = 0;
                    if (this.choiceIndex != 3) {
                        this.states[3] = 37;
                        continue;
                    }
                    this.states[3] = 65;
                    continue;
                }
                case 37: {
                    this.states[3] = 64;
                    continue;
                }
                case 38: {
                    if (this.scene != 6) {
                        this.states[3] = 41;
                        continue;
                    }
                    // Scene 6 hides, plays the sprite animation to its end, then opens screen 11
                    // when save[251] is 1 and screen 0 otherwise.
                    this.egg.hide();
                    this.egg.sprite.startAnim();
                    ++this.states[3];
                    continue;
                }
                case 39: {
                    if (!this.egg.sprite.isPlaying()) {
                        this.states[3] = 40;
                        continue;
                    }
                    this.states[3] = 39;
                    break;
                }
                case 40: {
                    if (this.egg.save[251] == 1) {
                        this.egg.openScreen(11, true);
                    } else {
                        this.egg.openScreen(0, true);
                    }
                    this.scene = 0;
                    this.states[3] = 64;
                    continue;
                }
                case 41: {
                    if (this.scene != 7) {
                        this.states[3] = 44;
                        continue;
                    }
                    // Scene 7 slides the view left 6 per frame from -6 until it passes keys[9]
                    // plus the width of image 18 plus 8.
                    this.keys[19] = -6;
                    ++this.states[3];
                    continue;
                }
                case 42: {
                    if (this.keys[19] < -(this.keys[9] + GameBase.sizes[18][2] + 8)) {
                        this.states[3] = 43;
                        continue;
                    }
                    // Vertical position that centres image 18 in 64 pixels, never above 0.
                    // Example: a height of 40 gives 12.
                    int top = Math.max(0, (64 - GameBase.sizes[18][3]) / 2);
                    this.savedScene = 0;
                    this.beginFrame(true, true, true);
                    this.drawRegion(
                        this.egg.sprite.image, 
                        this.results[23], 
                        this.results[24], 
                        this.results[25], 
                        this.results[26], 
                        
                        this.results[27], 
                        this.results[28]);
                    this.drawImage(18, 130, top);
                    this.showFrame(true);
                    this.keys[19] -= 6;
                    this.states[3] = 42;
                    break;
                }
                case 43: {
                    this.keys[19] = 0;
                    // A positive save[235] is consumed and opens screen 6.
                    if (this.egg.save[235] > 0) {
                        this.egg.save[235] = 0;
                        this.egg.openScreen(6, true);
                    } else {
                        this.egg.openScreen(0, true);
                    }
                    // savedScene was set to 0 when the slide began, so this returns to scene 0.
                    this.scene = this.savedScene;
                    this.states[3] = 64;
                    continue;
                }
                case 44: {
                    if (this.scene != 8) {
                        this.states[3] = 45;
                        continue;
                    }
                    // Info pages redraw every frame and close themselves once the deadline passes.
                    // The name page gets a fresh random index each frame.
                    this.params[6] = this.egg.randomIndex();
                    this.drawNamePage();
                    if (this.elapsedSeconds >= this.deadline) {
                        this.scene = 0;
                    }
                    this.states[3] = 64;
                    continue;
                }
                case 45: {
                    if (this.scene != 9) {
                        this.states[3] = 46;
                        continue;
                    }
                    this.drawAgePage();
                    if (this.elapsedSeconds >= this.deadline) {
                        this.scene = 0;
                    }
                    this.states[3] = 64;
                    continue;
                }
                case 46: {
                    if (this.scene != 10) {
                        this.states[3] = 47;
                        continue;
                    }
                    this.drawFullPage();
                    if (this.elapsedSeconds >= this.deadline) {
                        this.scene = 0;
                    }
                    this.states[3] = 64;
                    continue;
                }
                case 47: {
                    if (this.scene != 11) {
                        this.states[3] = 48;
                        continue;
                    }
                    this.drawCarePage();
                    if (this.elapsedSeconds >= this.deadline) {
                        this.scene = 0;
                    }
                    this.states[3] = 64;
                    continue;
                }
                case 48: {
                    if (this.scene != 12) {
                        this.states[3] = 49;
                        continue;
                    }
                    this.drawWinsPage();
                    if (this.elapsedSeconds >= this.deadline) {
                        this.scene = 0;
                    }
                    this.states[3] = 64;
                    continue;
                }
                case 49: {
                    if (this.scene != 13) {
                        this.states[3] = 54;
                        continue;
                    }
                    // With bit value 4 of save[272] clear, screen 2 opens and the scene becomes
                    // savedScene. With it set, conditions are cleared and an animation plays
                    // before scene 0 returns.
                    if ((this.egg.save[272] & 4) == 0) {
                        this.states[3] = 52;
                        continue;
                    }
                    this.savedScene = 0;
                    this.egg.clearConditions();
                    this.egg.sprite.startAnim();
                    ++this.states[3];
                    continue;
                }
                case 50: {
                    if (!this.egg.sprite.isPlaying()) {
                        this.states[3] = 51;
                        continue;
                    }
                    this.states[3] = 50;
                    break;
                }
                case 51: {
                    this.states[3] = 53;
                    continue;
                }
                case 52: {
                    this.egg.openScreen(2, true);
                    ++this.states[3];
                    break;
                }
                case 53: {
                    this.scene = this.savedScene;
                    this.states[3] = 64;
                    continue;
                }
                case 54: {
                    if (this.scene != 14) {
                        this.states[3] = 57;
                        continue;
                    }
                    // Scene 14 runs the wait slide, then returns to scene 0.
                    this.initWait();
                    ++this.states[3];
                    continue;
                }
                case 55: {
                    if (!this.runWait()) {
                        this.states[3] = 56;
                        continue;
                    }
                    this.states[3] = 55;
                    break;
                }
                case 56: {
                    this.scene = 0;
                    ++this.states[3];
                    break;
                }
                case 57: {
                    if (this.scene != 15) {
                        this.states[3] = 61;
                        continue;
                    }
                    // Scene 15 is the pause choice. inMenu is cleared so no step time accrues, and
                    // the clock is captured for rewinding.
                    this.inMenu = false;
                    this.resumeTime = this.timeSeconds;
                    this.resetChoice();
                    ++this.states[3];
                    continue;
                }
                case 58: {
                    if (!this.runChoice()) {
                        // On close the clock is rewound and stepping is delayed by a resync.
                        // inMenu is set again and sprite var 18 is reset.
                        Egg.resyncTimer = 64;
                        this.setTimeSeconds(this.resumeTime);
                        this.inMenu = true;
                        this.states[3] = 59;
                        this.keys[22] = 1;
                        this.egg.sprite.vars[18] = 0;
                        continue;
                    }
                    this.states[3] = 58;
                    break;
                }
                case 59: {
                    // The scene from before the pause comes back; choice 3 ends the sequence
                    // instead.
                    this.scene = this.savedScene;
                    if (this.choiceIndex != 3) {
                        this.states[3] = 60;
                        this.keys[22] = 1;
                        continue;
                    }
                    this.states[3] = 65;
                    continue;
                }
                case 60: {
                    this.states[3] = 64;
                    continue;
                }
                case 61: {
                    if (this.scene != 16) {
                        this.states[3] = 64;
                        continue;
                    }
                    // Scene 16 runs the cell picker with inStoryMode set, which makes updateTimer
                    // use stepStory.
                    this.inStoryMode = true;
                    this.initCellPicker();
                    ++this.states[3];
                    continue;
                }
                case 62: {
                    if (!this.runCellPicker()) {
                        this.inStoryMode = false;
                        this.states[3] = 63;
                        continue;
                    }
                    this.keys[22] = 1;
                    this.states[3] = 62;
                    break;
                }
                case 63: {
                    this.scene = 0;
                    this.states[3] = 64;
                    continue;
                }
                // Every frame ends here, and the next frame starts at the key step.
                case 64: {
                    this.states[3] = 1;
                    break;
                }
                // Leaving clears inMenu, and false tells runIntro to store the clock, save and
                // return to the tab menu.
                case 65: {
                    this.inMenu = false;
                    return false;
                }
                default: {
                    continue;
                }
            }
            return true;
        }
    }

    /**
     * Fills slots from the bit mask in save[0]: when bit i is set, slot i gets the number i + 1.
     * Example: save[0] 5 sets bits 0 and 2, so slots start 1, 0, 3 and the rest are 0.
     */
    private void initCellPicker() {
        this.states[4] = 0;
        int unlocked = this.egg.save[0];
        for (int index = 0; index < 11; ++index) {
            int bit = 1 << index;
            this.slots[index] = 0;
            if ((unlocked & bit) == 0) continue;
            this.slots[index] = index + 1;
        }
        this.cursorCol = 0;
        this.cursorLimit = 10;
    }

    /**
     * Clamps to 0 to cursorLimit and redraws only when the cursor moved; the sound plays even at
     * an edge.
     */
    private void moveCursor(int target) {
        target = MathUtil.clamp(target, 0, this.cursorLimit);
        if (this.cursorCol != target) {
            this.cursorCol = target;
            this.drawCells(this.cursorCol, this.cursorLimit, this.slots);
        }
        GameScreen.playSound(4);
    }

    /**
     * A dirty flag redraws the cells first. params[7] is 0 while picking a cell and 1 while paging
     * through a cell's pages, and params[10] holds the current page.
     */
    private boolean runCellPicker() {
        if (this.dirty) {
            this.dirty = false;
            this.drawCells(this.cursorCol, this.cursorLimit, this.slots);
        }
        while (true) {
            switch (this.states[4]) {
                case 0: {
                    this.params[7] = 0;
                    this.cursorCol = 0;
                    this.params[9] = 2;
                    this.params[10] = 0;
                    this.params[12] = 7;
                    this.params[13] = 16;
                    this.params[13] = this.keys[6] - this.params[13] * 2;
                    this.params[13] = this.params[13] - 72;
                    this.params[12] = this.params[13] / 4;
                    this.cursorKey = -1;
                    this.drawCells(this.cursorCol, this.cursorLimit, this.slots);
                    ++this.states[4];
                    this.params[12] = GameBase.cellSize;
                    continue;
                }
                case 1: {
                    if (this.cursorKey != this.keys[0] || this.keys[0] == -1) {
                        this.keys[0] = this.cursorKey;
                    }
                    // Key for this frame. After it, the next call passes through step 3 or 5
                    // without reading keys, so each handled key takes two frames.
                    this.params[14] = this.pollKey();
                    this.cursorKey = -1;
                    // While paging, keys go to step 4.
                    if (this.params[7] != 0) {
                        this.states[4] = 4;
                        continue;
                    }
                    // 3844 while picking leaves the picker over the next two frames.
                    if (this.params[14] != 3844) {
                        this.states[4] = 2;
                        continue;
                    }
                    GameScreen.playSound(4);
                    this.states[4] = 6;
                    continue;
                }
                case 2: {
                    // FIRE or 3842 opens paging only when some cell is unlocked and the chosen
                    // slot is. The page count is the ceiling of cellTotal over cellSize. Example:
                    // 25 and 10 give 3 pages, with last index 2.
                    if ((this.params[14] == Canvas.FIRE || this.params[14] == 3842) && this.egg.save[0] != 0 && this.slots[this.cursorCol] != 0) {
                        this.params[7] = 1;
                        this.params[10] = 0;
                        this.params[11] = (GameBase.cellTotal[this.cursorCol] + GameBase.cellSize - 1) / GameBase.cellSize;
                        this.drawPages(this.slots[this.cursorCol], this.params[10], this.params[11] - 1);
                        GameScreen.playSound(4);
                    }
                    switch (this.params[14]) {
                        case Canvas.UP: 
                        case Canvas.DOWN: {
                            // Cells pair up as even and odd columns: UP and DOWN switch within
                            // the pair, and LEFT and RIGHT move by a row of two. Slot 10 has no
                            // partner, so a move to 11 is clamped back to 10.
                            if ((this.cursorCol & 1) == 0) {
                                this.moveCursor(this.cursorCol + 1);
                                break;
                            }
                            this.moveCursor(this.cursorCol - 1);
                            break;
                        }
                        case Canvas.LEFT: {
                            this.moveCursor(this.cursorCol - 2);
                            break;
                        }
                        case Canvas.RIGHT: {
                            this.moveCursor(this.cursorCol + 2);
                        }
                    }
                    ++this.states[4];
                    break;
                }
                case 3: {
                    this.states[4] = 5;
                    continue;
                }
                case 4: {
                    // 3844 while paging returns to the cell view at once.
                    if (this.params[14] == 3844) {
                        this.params[7] = 0;
                        this.drawCells(this.cursorCol, this.cursorLimit, this.slots);
                        this.states[4] = 1;
                        GameScreen.playSound(4);
                        continue;
                    }
                    // RIGHT and LEFT move the page, clamped to 0 to pages - 1.
                    if (this.params[14] == Canvas.RIGHT) {
                        this.params[11] = (GameBase.cellTotal[this.cursorCol] + GameBase.cellSize - 1) / GameBase.cellSize;
                        this.params[10] = Math.min(this.params[10] + 1, this.params[11] - 1);
                        this.drawPages(this.slots[this.cursorCol], this.params[10], this.params[11] - 1);
                        GameScreen.playSound(4);
                    }
                    if (this.params[14] == Canvas.LEFT) {
                        this.params[11] = (GameBase.cellTotal[this.cursorCol] + GameBase.cellSize - 1) / GameBase.cellSize;
                        this.params[10] = Math.max(this.params[10] - 1, 0);
                        this.drawPages(this.slots[this.cursorCol], this.params[10], this.params[11] - 1);
                        GameScreen.playSound(4);
                    }
                    ++this.states[4];
                    break;
                }
                case 5: {
                    this.states[4] = 1;
                    break;
                }
                // Leaving takes one frame to set keys[22], then closes the screen on the next.
                case 6: {
                    this.keys[22] = 1;
                    ++this.states[4];
                    break;
                }
                case 7: {
                    this.closeScreen();
                    return false;
                }
                default: {
                    continue;
                }
            }
            return true;
        }
    }

    /**
     * Starts on page 0. The count from save[1] is clamped to 0 to 14 and shown two per page.
     * Example: 5 items give (5 + 1) / 2 - 1 = 2, so pages 0 to 2; 0 items still give page 0.
     */
    private void initListScreen() {
        this.listIndex = 0;
        int count = MathUtil.clamp(this.egg.save[1], 0, 14);
        this.maxIndex = Math.max(0, (count + 1) / 2 - 1);
        this.drawList(this.listIndex, this.maxIndex);
    }

    /**
     * A dirty flag redraws the list. LEFT and RIGHT redraw only when the page changes, and 3844
     * closes the screen and returns false.
     */
    private boolean updateList() {
        if (this.dirty) {
            this.dirty = false;
            this.drawList(this.listIndex, this.maxIndex);
        }
        switch (this.pollKey()) {
            case Canvas.LEFT: {
                GameScreen.playSound(4);
                --this.listIndex;
                if (this.listIndex < 0) {
                    this.listIndex = 0;
                    break;
                }
                this.drawList(this.listIndex, this.maxIndex);
                break;
            }
            case Canvas.RIGHT: {
                GameScreen.playSound(4);
                ++this.listIndex;
                if (this.listIndex > this.maxIndex) {
                    this.listIndex = this.maxIndex;
                    break;
                }
                this.drawList(this.listIndex, this.maxIndex);
                break;
            }
            case 3844: {
                GameScreen.playSound(4);
                this.closeScreen();
                return false;
            }
        }
        return true;
    }

    private void initWait() {
        this.states[6] = 0;
    }

    /**
     * Slides the view out 6 per frame, holds it until FIRE or 2, then slides it back 6 per frame
     * to 0.
     */
    private boolean runWait() {
        while (true) {
            switch (this.states[6]) {
                case 0: {
                    // The slide starts at -6 and moves 6 left per frame. Example: with keys[9]
                    // 130, frames are drawn at -6 through -126, and -132 ends the slide.
                    this.keys[22] = 1;
                    this.keys[19] = -6;
                    ++this.states[6];
                    continue;
                }
                case 1: {
                    if (this.keys[19] <= -this.keys[9]) {
                        this.states[6] = 2;
                        continue;
                    }
                    this.beginFrame(true, true, true, null, null);
                    // With the light on the pet is drawn; otherwise the dark room when save[257]
                    // is 0, else drawState(0).
                    if (this.egg.isLightOn()) {
                        this.drawRegion(
                            this.egg.sprite.image, 
                            this.results[23], 
                            this.results[24], 
                            this.results[25], 
                            this.results[26], 
                            
                            this.results[27], 
                            this.results[28]);
                    } else if (this.egg.save[257] == 0) {
                        this.drawDark();
                    } else {
                        this.drawState(0);
                    }
                    this.drawHud();
                    this.showFrame(true);
                    this.keys[19] -= 6;
                    this.states[6] = 1;
                    break;
                }
                case 2: {
                    // The view parks 4 pixels past the end while waiting.
                    this.keys[19] = -this.keys[9] - 4;
                    ++this.states[6];
                    continue;
                }
                case 3: {
                    // Only FIRE or 2 ends the hold. Other keys are consumed and the HUD redraws.
                    if (this.hasInput) {
                        this.params[19] = this.pollKey();
                        if (this.params[19] == Canvas.FIRE || this.params[19] == Canvas.KEY_NUM2) {
                            this.states[6] = 4;
                            continue;
                        }
                    }
                    this.beginFrame(true, true, true, null, null);
                    this.drawHud();
                    this.showFrame(true);
                    this.states[6] = 3;
                    break;
                }
                case 4: {
                    // The slide back can pass 0 by a few pixels, so step 5 snaps the offset to
                    // exactly 0.
                    if (this.keys[19] >= 0) {
                        this.states[6] = 5;
                        continue;
                    }
                    this.beginFrame(true, true, true, null, null);
                    if (this.egg.isLightOn()) {
                        this.drawRegion(
                            this.egg.sprite.image, 
                            this.results[23], 
                            this.results[24], 
                            this.results[25], 
                            this.results[26], 
                            
                            this.results[27], 
                            this.results[28]);
                    } else if (this.egg.save[257] == 0) {
                        this.drawDark();
                    } else {
                        this.drawState(0);
                    }
                    this.drawHud();
                    this.showFrame(true);
                    this.keys[19] += 6;
                    this.states[6] = 4;
                    break;
                }
                case 5: {
                    this.keys[19] = 0;
                    this.keys[22] = 1;
                    ++this.states[6];
                    break;
                }
                case 6: {
                    return false;
                }
                default: {
                    continue;
                }
            }
            return true;
        }
    }

    /**
     * Arms the dialog; the preselected choice is applied when runDialog first runs.
     */
    private void setDialog(String first, String second, int selected) {
        this.states[7] = 0;
        this.params[22] = selected;
        this.dialogFirst = first;
        this.dialogSecond = second;
    }

    // 状态 7: 二选一确认对话框
    private boolean runDialog() {
        // The dialog leaves results[9] as 0 or 1 on confirm. It leaves -1 on cancel with key 3, or
        // when 3 is picked in the nested pause choice.
        if (this.dirty) {
            this.dirty = false;
            this.drawDialog(this.results[9], this.dialogFirst, this.dialogSecond);
        }
        while (true) {
            switch (this.states[7]) {
                case 0: {
                    // choiceIndex is reset, so a caller's later check sees 3 only when this
                    // dialog's own pause choice picked it.
                    this.choiceIndex = 0;
                    this.results[9] = this.params[22];
                    this.drawDialog(this.results[9], this.dialogFirst, this.dialogSecond);
                    ++this.states[7];
                    continue;
                }
                case 1: {
                    this.params[23] = this.pollKey();
                    // Key 1 toggles between the two choices.
                    if (this.params[23] == Canvas.KEY_NUM1) {
                        if (this.results[9] == 0) {
                            GameScreen.playSound(4);
                            this.results[9] = 1;
                            this.drawDialog(this.results[9], this.dialogFirst, this.dialogSecond);
                        } else {
                            GameScreen.playSound(4);
                            this.results[9] = 0;
                            this.drawDialog(this.results[9], this.dialogFirst, this.dialogSecond);
                        }
                    }
                    // Any key other than 3 falls through to the arrow and confirm checks in the
                    // same call.
                    if (this.params[23] != Canvas.KEY_NUM3) {
                        this.states[7] = 2;
                        continue;
                    }
                    GameScreen.playSound(4);
                    this.results[9] = -1;
                    // Cancelling with key 3 also opens screen 0.
                    this.egg.openScreen(0, true);
                    this.states[7] = 8;
                    continue;
                }
                case 2: {
                    // UP moves to choice 0 and DOWN to choice 1; neither wraps.
                    if (this.params[23] == Canvas.UP && this.results[9] > 0) {
                        GameScreen.playSound(4);
                        --this.results[9];
                        this.drawDialog(this.results[9], this.dialogFirst, this.dialogSecond);
                    }
                    if (this.params[23] == Canvas.DOWN && this.results[9] == 0) {
                        GameScreen.playSound(4);
                        ++this.results[9];
                        this.drawDialog(this.results[9], this.dialogFirst, this.dialogSecond);
                    }
                    // FIRE, the left soft key 3842 and key 2 confirm.
                    if (this.params[23] != Canvas.FIRE && this.params[23] != 3842 && this.params[23] != Canvas.KEY_NUM2) {
                        this.states[7] = 3;
                        continue;
                    }
                    GameScreen.playSound(4);
                    this.states[7] = 8;
                    continue;
                }
                case 3: {
                    // 3844 opens the pause choice inside the dialog; other keys end the frame with
                    // no change.
                    if (this.params[23] != 3844) {
                        this.states[7] = 7;
                        continue;
                    }
                    GameScreen.playSound(4);
                    this.resetChoice();
                    ++this.states[7];
                    continue;
                }
                case 4: {
                    if (!this.runChoice()) {
                        this.states[7] = 5;
                        continue;
                    }
                    this.states[7] = 4;
                    break;
                }
                // Pause choice 3 cancels the dialog; any other choice redraws it and resumes.
                case 5: {
                    if (this.choiceIndex != 3) {
                        this.states[7] = 6;
                        continue;
                    }
                    this.results[9] = -1;
                    this.states[7] = 8;
                    continue;
                }
                case 6: {
                    this.drawDialog(this.results[9], this.dialogFirst, this.dialogSecond);
                    ++this.states[7];
                    break;
                }
                case 7: {
                    this.states[7] = 1;
                    break;
                }
                case 8: {
                    return false;
                }
                default: {
                    continue;
                }
            }
            return true;
        }
    }

    /**
     * Cycles GameBase.languageIndex over languageCount with wraparound. Confirm and cancel both end
     * it. languageChanged is set only when the index differs from savedLanguageIndex, and cancel
     * also puts savedLanguageIndex back.
     */
    private boolean runSlider() {
        switch (this.pollKey()) {
            case Canvas.UP: {
                GameScreen.playSound(4);
                if (--GameBase.languageIndex < 0) {
                    GameBase.languageIndex = GameBase.languageCount - 1;
                }
                this.drawLanguageSlider(GameBase.languageIndex);
                break;
            }
            case Canvas.DOWN: {
                GameScreen.playSound(4);
                if (++GameBase.languageIndex >= GameBase.languageCount) {
                    GameBase.languageIndex = 0;
                }
                this.drawLanguageSlider(GameBase.languageIndex);
                break;
            }
            case Canvas.FIRE: 
            case 3842: {
                GameScreen.playSound(4);
                if (GameBase.languageIndex != GameBase.savedLanguageIndex) {
                    this.languageChanged = true;
                }
                return false;
            }
            case 3844: {
                GameScreen.playSound(4);
                if (GameBase.languageIndex != GameBase.savedLanguageIndex) {
                    GameBase.languageIndex = GameBase.savedLanguageIndex;
                    this.languageChanged = true;
                }
                return false;
            }
            // Other keys only redraw when dirty.
            default: {
                if (!this.dirty) break;
                this.dirty = false;
                this.drawLanguageSlider(GameBase.languageIndex);
            }
        }
        return true;
    }

    /**
     * Stores the prompt and draws it at once.
     */
    private void setOptions(String title, String text, int selected, String[] items, boolean cancelable) {
        this.optionIndex = selected;
        this.options = items;
        this.optionTitle = title;
        this.optionText = text;
        this.cancelable = cancelable;
        this.drawDialog(this.optionIndex, this.optionTitle, this.optionText, this.options, cancelable);
    }

    // 在两个选项之间切换并确认
    private boolean runOptions() {
        if (this.dirty) {
            this.dirty = false;
            this.drawDialog(this.optionIndex, this.optionTitle, this.optionText, this.options, this.cancelable);
        }
        switch (this.pollKey()) {
            case Canvas.UP: 
            case Canvas.DOWN: {
                // UP and DOWN flip between 0 and 1 whatever the item count: 0 becomes 1 and 1
                // becomes 0.
                this.optionIndex = this.optionIndex + 1 & 1;
                this.drawDialog(this.optionIndex, this.optionTitle, this.optionText, this.options, this.cancelable);
                GameScreen.playSound(4);
                break;
            }
            case Canvas.FIRE: 
            case 3842: {
                this.results[10] = this.optionIndex;
                GameScreen.playSound(4);
                return false;
            }
            case 3844: {
                // 3844 is ignored when the dialog is not cancelable.
                if (!this.cancelable) break;
                this.results[10] = -1;
                return false;
            }
        }
        return true;
    }

    // 状态 11: 动画等待序列 -- 闪烁标题三秒后把画面滑入
    private void startGameIntro() {
        // Starts at the blink step 3; steps 0 to 2 then slide the screen in.
        this.states[11] = 3;
    }

    /**
     * Blinks the scene's label for three seconds, then moves keys[19] from -keys[9] toward 0 by 6
     * per frame. At the end it resets itself to step 3 for the next game and returns false.
     */
    private boolean runGameIntro() {
        while (true) {
            switch (this.states[11]) {
                case 0: {
                    // params[32] is the remaining slide distance, starting at keys[9].
                    this.params[32] = this.keys[9];
                    this.params[31] = this.egg.chapter - 1;
                    this.params[30] = this.egg.randomIndex();
                    this.states[11] = 1;
                    continue;
                }
                case 1: {
                    if (this.params[32] <= 0) {
                        this.states[11] = 2;
                        continue;
                    }
                    // Example: keys[9] 130 draws offsets -130, -124 and so on down to -4. At -2
                    // the loop ends and the offset is set to 0.
                    this.keys[19] = -this.params[32];
                    this.drawMove(this.egg.chapter, this.params[30]);
                    this.params[32] = this.params[32] - 6;
                    this.states[11] = 1;
                    break;
                }
                case 2: {
                    this.keys[19] = 0;
                    this.states[11] = 3;
                    return false;
                }
                case 3: {
                    this.states[11] = 4;
                    this.blinkCounter = 0;
                    this.blinkStart = this.elapsedMillis;
                    // Scenes 3, 4 and 5 pick labels 20, 21 and 22.
                    this.label = GameBase.labels[17 + this.scene];
                    this.labelWidth = TextRenderer.textWidth(3, this.label);
                    this.labelX = 21 + (130 - this.labelWidth) / 2;
                    continue;
                }
                case 4: {
                    // The blink is timed in real milliseconds rather than frames, so it lasts 3 s
                    // whatever the frame rate.
                    if (this.elapsedMillis - this.blinkStart >= 3000) {
                        this.states[11] = 0;
                        break;
                    }
                    this.beginFrame(false, true, true);
                    // The label shows only in frames where bit value 4 of blinkCounter is set.
                    if ((this.blinkCounter & 4) != 0) {
                        // The label is drawn at 91 minus the line height of font 3.
                        int textY = 91 - TextRenderer.lineSize(3);
                        TextRenderer.drawString(3, this.label, this.labelX, textY, 0);
                    }
                    this.showFrame(true);
                    ++this.blinkCounter;
                    break;
                }
                default: {
                    continue;
                }
            }
            return true;
        }
    }

    // 状态 12: 猜方向小游戏 -- 按左右键猜测球飞出的方向
    private void startGuess() {
        this.states[12] = 0;
    }

    /**
     * Plays five rounds: the player guesses left or right, the ball flies a random way, and a
     * matching guess scores. The game ends with the result card, or without one on key 3, an idle
     * timeout or pause choice 3.
     */
    private boolean runGuess() {
        this.ballWidth = GameBase.sizes[73 + this.variant][2];
        this.ballHeight = GameBase.sizes[73 + this.variant][3];
        while (true) {
            switch (this.states[12]) {
                case 0: {
                    this.playerWidth = GameBase.frames[this.chapterIndex][this.variant][6 + this.facing][2];
                    this.playerHeight = GameBase.frames[this.chapterIndex][this.variant][6 + this.facing][3];
                    GameScreen.playSound(10);
                    this.startGameIntro();
                    this.states[12] = 1;
                    continue;
                }
                case 1: {
                    if (!this.runGameIntro()) {
                        this.states[12] = 2;
                        continue;
                    }
                    break;
                }
                case 2: {
                    // params[33] counts hits, params[34] rounds and params[35] idle frames.
                    // flags[0] marks an end without a card.
                    this.params[33] = 0;
                    this.params[34] = 0;
                    this.params[35] = 0;
                    this.flags[0] = false;
                    this.params[37] = this.egg.chapter - 1;
                    this.params[36] = this.egg.randomIndex();
                    this.egg.sprite.setPose(8, 33, 34, false);
                    this.choiceIndex = -1;
                    this.states[12] = 3;
                    continue;
                }
                case 3: {
                    // On each frame spent waiting for a guess, the ball goes back to the bottom
                    // centre.
                    this.ballX = (130 - this.ballWidth) / 2;
                    this.ballY = 120 - this.ballHeight;
                    // After five rounds the card follows.
                    if (this.params[34] >= 5) {
                        this.states[12] = 22;
                        continue;
                    }
                    ++this.params[35];
                    this.egg.sprite.advance();
                    this.params[39] = this.pollKey();
                    // Key 3, or more than 720 frames without a direction key, ends the game with
                    // no result card.
                    if (this.params[39] != Canvas.KEY_NUM3 && this.params[35] <= 720) {
                        this.states[12] = 4;
                        continue;
                    }
                    GameScreen.playSound(4);
                    this.egg.openScreen(0, false);
                    this.flags[0] = true;
                    this.states[12] = 22;
                    continue;
                }
                case 4: {
                    // LEFT and keys 1 and 4 guess left; RIGHT and keys 2 and 6 guess right. Any
                    // other key goes straight to the pause check.
                    if (this.params[39] != Canvas.LEFT && this.params[39] != Canvas.KEY_NUM1 && this.params[39] != Canvas.KEY_NUM4) {
                        if (this.params[39] != Canvas.RIGHT && this.params[39] != Canvas.KEY_NUM2 && this.params[39] != Canvas.KEY_NUM6) {
                            this.states[12] = 18;
                            continue;
                        }
                        // A right guess moves the player 32 right and faces right; a left guess
                        // moves it 32 left and faces left.
                        this.playerX = 32;
                        this.facing = 1;
                    } else {
                        this.playerX = -32;
                        this.facing = 0;
                    }
                    // The ball's direction is random and independent of the guess: 0 flies up-left
                    // and 1 up-right, matching the facing values.
                    int direction;
                    if ((direction = GameBase.randomRange(0, 1)) == 0) {
                        this.ballDx = -4;
                        this.ballDy = -4;
                    } else {
                        this.ballDx = 4;
                        this.ballDy = -4;
                    }
                    // A guess resets the idle count and counts as a round.
                    this.params[35] = 0;
                    ++this.params[34];
                    this.params[38] = direction;
                    this.states[12] = 5;
                    continue;
                }
                case 5: {
                    this.ballX += this.ballDx;
                    this.ballY += this.ballDy;
                    // The ball flies until it leaves the field sideways or rises above half the
                    // free height. Example: a 16 pixel ball starts at y 104 and stops below 52
                    // after 13 drawn frames, before reaching either side.
                    if (this.ballX >= 0 && this.ballX <= 130 - this.ballWidth && this.ballY >= (120 - this.ballHeight) / 2) {
                        this.beginFrame(false, false, true);
                        short[] shape = GameBase.shapes[this.params[37]][this.params[36]];
                        short[] frame = GameBase.frames[this.params[37]][this.params[36]][6 + this.facing];
                        this.drawRegion(this.egg.sprite.image, shape[33] + this.playerX, shape[34], frame[2], frame[3], frame[0], frame[1]);
                        this.drawTile(73 + this.variant, 21 + this.ballX, 31 + this.ballY);
                        this.showFrame(true);
                        break;
                    }
                    this.states[12] = 6;
                    continue;
                }
                case 6: {
                    // A match counts a hit, plays sound 9 and starts the sprite once. A miss plays
                    // sound 12 and starts the sprite animation.
                    if (this.params[38] != this.facing) {
                        this.states[12] = 9;
                        continue;
                    }
                    GameScreen.playSound(9);
                    ++this.params[33];
                    this.egg.sprite.startOnce();
                    this.states[12] = 7;
                    continue;
                }
                case 7: {
                    if (!this.egg.sprite.isFinished()) {
                        this.states[12] = 8;
                        continue;
                    }
                    break;
                }
                case 8: {
                    this.states[12] = 18;
                    continue;
                }
                case 9: {
                    GameScreen.playSound(12);
                    this.egg.sprite.startAnim();
                    this.states[12] = 10;
                    continue;
                }
                case 10: {
                    if (!this.egg.sprite.isPlaying()) {
                        this.states[12] = 18;
                        continue;
                    }
                    break;
                }
                case 18: {
                    // 3844 opens the pause choice. A new random index follows it, which changes
                    // the shape drawn.
                    if (this.params[39] != 3844) {
                        this.states[12] = 21;
                        continue;
                    }
                    this.resetChoice();
                    ++this.states[12];
                    continue;
                }
                case 19: {
                    if (!this.runChoice()) {
                        this.states[12] = 20;
                        this.params[36] = this.egg.randomIndex();
                        continue;
                    }
                    this.states[12] = 19;
                    break;
                }
                case 20: {
                    if (this.choiceIndex != 3) {
                        this.states[12] = 21;
                        continue;
                    }
                    // Pause choice 3 ends the game without a card.
                    this.flags[0] = true;
                    this.states[12] = 22;
                    continue;
                }
                case 21: {
                    this.states[12] = 3;
                    break;
                }
                case 22: {
                    if (this.flags[0]) {
                        this.states[12] = 24;
                        continue;
                    }
                    // showSlot(1) comes before the card, which shows the hits and uses params[36]
                    // for its image.
                    this.egg.showSlot(1);
                    this.showCard(this.params[33], this.params[36]);
                    ++this.states[12];
                    continue;
                }
                case 23: {
                    if (!this.runCard()) {
                        this.states[12] = 24;
                        continue;
                    }
                    this.states[12] = 23;
                    break;
                }
                case 24: {
                    return false;
                }
                default: {
                    continue;
                }
            }
            return true;
        }
    }

    // 状态 13: 左右移动接球小游戏
    private void startCatch() {
        this.states[13] = 0;
    }

    /**
     * Plays five rounds: a ball falls from a random x and the player moves to catch it, and a
     * catch bounces the ball away and scores. The game ends with the result card, or without one
     * on key 3 or pause choice 3.
     */
    private boolean runCatch() {
        this.ballWidth = GameBase.sizes[73 + this.variant][2];
        this.ballHeight = GameBase.sizes[73 + this.variant][3];
        while (true) {
            switch (this.states[13]) {
                case 0: {
                    GameScreen.playSound(10);
                    this.params[42] = this.keys[9];
                    // Chapter and variant are picked once per game; the variant changes again
                    // after each pause.
                    this.chapterIndex = this.egg.chapter - 1;
                    this.variant = this.egg.randomIndex();
                    this.startGameIntro();
                    ++this.states[13];
                    continue;
                }
                case 1: {
                    if (!this.runGameIntro()) {
                        this.states[13] = 2;
                        continue;
                    }
                    this.states[13] = 1;
                    break;
                }
                case 2: {
                    // params[43] counts catches, params[44] rounds and params[48] falling frames.
                    // flags[2] marks an end without a card.
                    this.params[43] = 0;
                    this.params[44] = 0;
                    this.params[48] = 0;
                    this.flags[2] = false;
                    this.choiceIndex = -1;
                    ++this.states[13];
                    continue;
                }
                case 3: {
                    if (this.params[44] >= 5) {
                        this.states[13] = 20;
                        continue;
                    }
                    this.facing = 0;
                    this.playerWidth = GameBase.frames[this.chapterIndex][this.variant][6 + this.facing][2];
                    this.playerHeight = GameBase.frames[this.chapterIndex][this.variant][6 + this.facing][3];
                    // Each round starts a new ball at the top, anywhere across the field, with the
                    // player centred. Example: a 30 pixel frame gives playerX 50.
                    this.ballX = GameBase.randomRange(0, 130 - this.ballWidth);
                    this.ballY = 0;
                    this.playerX = (130 - this.playerWidth) / 2;
                    ++this.states[13];
                    continue;
                }
                case 4: {
                    ++this.params[48];
                    // The ball falls 5 per frame, and past 120 minus its height it counts as a
                    // miss.
                    this.ballY += 5;
                    if (this.ballY > 120 - this.ballHeight) {
                        this.flags[1] = false;
                        this.states[13] = 14;
                        continue;
                    }
                    this.params[52] = this.pollKey();
                    // Moves are 8 pixels, clamped to the field. The frame size is read again
                    // because it depends on facing.
                    switch (this.params[52]) {
                        case Canvas.LEFT: 
                        case Canvas.KEY_NUM1: 
                        case Canvas.KEY_NUM4: {
                            this.facing = 0;
                            this.playerX -= 8;
                            if (this.playerX >= 0) break;
                            this.playerX = 0;
                            break;
                        }
                        case Canvas.RIGHT: 
                        case Canvas.KEY_NUM2: 
                        case Canvas.KEY_NUM6: {
                            this.facing = 1;
                            this.playerX += 8;
                            if (this.playerX <= 130 - this.playerWidth) break;
                            this.playerX = 130 - this.playerWidth;
                        }
                    }
                    this.playerWidth = GameBase.frames[this.chapterIndex][this.variant][6 + this.facing][2];
                    this.playerHeight = GameBase.frames[this.chapterIndex][this.variant][6 + this.facing][3];
                    // Key 3 ends the game with no result card.
                    if (this.params[52] != Canvas.KEY_NUM3) {
                        this.states[13] = 5;
                        continue;
                    }
                    this.flags[2] = true;
                    this.states[13] = 20;
                    continue;
                }
                case 5: {
                    // 3844 opens the pause choice. Afterwards a new variant is picked and its
                    // frame size read.
                    if (this.params[52] != 3844) {
                        this.states[13] = 8;
                        continue;
                    }
                    this.resetChoice();
                    ++this.states[13];
                    continue;
                }
                case 6: {
                    if (!this.runChoice()) {
                        this.states[13] = 7;
                        this.variant = this.egg.randomIndex();
                        this.playerWidth = GameBase.frames[this.chapterIndex][this.variant][6 + this.facing][2];
                        this.playerHeight = GameBase.frames[this.chapterIndex][this.variant][6 + this.facing][3];
                        continue;
                    }
                    this.states[13] = 6;
                    break;
                }
                case 7: {
                    if (this.choiceIndex != 3) {
                        this.states[13] = 8;
                        continue;
                    }
                    this.flags[2] = true;
                    this.states[13] = 20;
                    continue;
                }
                case 8: {
                    // Draws the frame. The catch test starts only once the ball's bottom passes
                    // the player's top.
                    this.playerY = 120 - this.playerHeight;
                    this.beginFrame(false, false, true);
                    this.drawTile(73 + this.variant, 21 + this.ballX, 31 + this.ballY);
                    this.drawRegion(
                        this.egg.sprite.image, 
                        21 + this.playerX, 
                        31 + this.playerY, 
                        GameBase.frames[this.chapterIndex][this.variant][6 + this.facing][2], 
                        GameBase.frames[this.chapterIndex][this.variant][6 + this.facing][3], 
                        
                        GameBase.frames[this.chapterIndex][this.variant][6 + this.facing][0], 
                        GameBase.frames[this.chapterIndex][this.variant][6 + this.facing][1]);
                    this.showFrame(false);
                    if (this.ballY + this.ballHeight <= 120 - this.playerHeight) {
                        this.states[13] = 13;
                        continue;
                    }
                    // Tests horizontal overlap of the player span [x, x + width) with the ball
                    // span [x, x + width).
                    if (this.playerX < this.ballX + this.ballWidth && this.ballX < this.playerX + this.playerWidth) {
                        int bounceRight = 0;
                        // The ball bounces right when its centre lies right of the player's, but
                        // near a wall it is sent inward: left when ballX > 130 - 2 widths, right
                        // when ballX < 2 widths, and the last rule wins. Example: a 16 pixel ball
                        // at x 100 goes left, and at x 20 it goes right.
                        if (this.playerX + this.playerWidth / 2 < this.ballX + this.ballWidth / 2) {
                            bounceRight = 1;
                        }
                        if (this.ballX > 130 - 2 * this.ballWidth) {
                            bounceRight = 0;
                        }
                        if (this.ballX < 2 * this.ballWidth) {
                            bounceRight = 1;
                        }
                        if (bounceRight == 0) {
                            this.ballDx = -4;
                            this.ballDy = -4;
                        } else {
                            this.ballDx = 4;
                            this.ballDy = -4;
                        }
                        // flags[1] records the catch for step 14.
                        this.flags[1] = true;
                        ++this.states[13];
                        continue;
                    }
                    this.states[13] = 13;
                    continue;
                }
                case 9: {
                    // Step 9 ends the frame. On the next call the params[53] count runs through
                    // steps 10 and 11 before the bounce starts.
                    this.params[53] = 0;
                    ++this.states[13];
                    break;
                }
                case 10: {
                    if (this.params[53] >= 2) {
                        this.states[13] = 12;
                        continue;
                    }
                    this.states[13] = 11;
                    continue;
                }
                case 11: {
                    ++this.params[53];
                    this.states[13] = 10;
                    continue;
                }
                case 12: {
                    this.ballX += this.ballDx;
                    this.ballY += this.ballDy;
                    // The ball flies until it leaves the field, then the round ends as a catch.
                    if (this.ballX >= 0 && this.ballX <= 130 - this.ballWidth && this.ballY >= 0) {
                        this.playerY = 120 - this.playerHeight;
                        this.beginFrame(false, false, true);
                        this.drawRegion(
                            this.egg.sprite.image, 
                            21 + this.playerX, 
                            31 + this.playerY, 
                            GameBase.frames[this.chapterIndex][this.variant][6 + this.facing][2], 
                            GameBase.frames[this.chapterIndex][this.variant][6 + this.facing][3], 
                            
                            GameBase.frames[this.chapterIndex][this.variant][6 + this.facing][0], 
                            GameBase.frames[this.chapterIndex][this.variant][6 + this.facing][1]);
                        this.drawTile(73 + this.variant, 21 + this.ballX, 31 + this.ballY);
                        this.showFrame(false);
                        break;
                    }
                    this.states[13] = 14;
                    continue;
                }
                case 13: {
                    this.states[13] = 4;
                    break;
                }
                case 14: {
                    // The menu cursor is kept closed during the result animation and restored in
                    // step 19.
                    this.params[54] = this.keys[21];
                    this.keys[21] = -1;
                    if (!this.flags[1]) {
                        this.states[13] = 17;
                        continue;
                    }
                    GameScreen.playSound(9);
                    ++this.params[43];
                    this.egg.sprite.startOnce();
                    ++this.states[13];
                    continue;
                }
                case 15: {
                    if (!this.egg.sprite.isFinished()) {
                        this.states[13] = 16;
                        continue;
                    }
                    this.states[13] = 15;
                    break;
                }
                case 16: {
                    this.states[13] = 19;
                    continue;
                }
                case 17: {
                    GameScreen.playSound(12);
                    this.egg.sprite.startAnim();
                    ++this.states[13];
                    continue;
                }
                case 18: {
                    if (!this.egg.sprite.isPlaying()) {
                        this.states[13] = 19;
                        continue;
                    }
                    this.states[13] = 18;
                    break;
                }
                // Restores the cursor and starts the next round on the next frame.
                case 19: {
                    this.keys[21] = this.params[54];
                    ++this.params[44];
                    this.states[13] = 3;
                    break;
                }
                case 20: {
                    // flags[2] ends the game without a card. Otherwise showSlot(1) runs and a card
                    // shows the catches and the ball variant.
                    if (this.flags[2]) {
                        this.states[13] = 22;
                        continue;
                    }
                    this.egg.showSlot(1);
                    this.showCard(this.params[43], this.variant);
                    ++this.states[13];
                    continue;
                }
                case 21: {
                    if (!this.runCard()) {
                        this.states[13] = 22;
                        continue;
                    }
                    this.states[13] = 21;
                    break;
                }
                case 22: {
                    return false;
                }
                default: {
                    continue;
                }
            }
            return true;
        }
    }

    // 状态 13: 跳跃顶球小游戏
    private void startHeading() {
        // Uses states[13], as startCatch does. runSequence runs only one of the two at a time, for
        // scene 4 or 5.
        this.states[13] = 0;
    }

    /**
     * Balls drop one after another onto the player, who jumps to head them upward. A miss ends the
     * game at once, and so does the end of the fifth ball. Key 3 or pause choice 3 ends it without
     * the card.
     */
    private boolean runHeading() {
        this.ballWidth = GameBase.sizes[73 + this.variant][2];
        this.ballHeight = GameBase.sizes[73 + this.variant][3];
        while (true) {
            switch (this.states[13]) {
                case 0: {
                    GameScreen.playSound(10);
                    this.params[42] = this.keys[9];
                    this.chapterIndex = this.egg.chapter - 1;
                    this.variant = this.egg.randomIndex();
                    this.startGameIntro();
                    ++this.states[13];
                    continue;
                }
                case 1: {
                    if (!this.runGameIntro()) {
                        this.states[13] = 2;
                        continue;
                    }
                    this.states[13] = 1;
                    break;
                }
                case 2: {
                    this.params[43] = 0;
                    this.params[44] = 0;
                    this.params[48] = 0;
                    this.flags[2] = false;
                    this.choiceIndex = -1;
                    this.states[13] = 3;
                    continue;
                }
                case 3: {
                    if (this.params[44] >= 5) {
                        this.states[13] = 14;
                        continue;
                    }
                    // Unlike in runCatch, the round counter goes up when a ball starts.
                    ++this.params[44];
                    this.facing = 0;
                    this.playerWidth = GameBase.frames[this.chapterIndex][this.variant][8][2];
                    this.playerHeight = GameBase.frames[this.chapterIndex][this.variant][8][3];
                    this.ballX = (130 - this.ballWidth) / 2;
                    // The first ball starts at the top; later balls start one ball height down.
                    if (this.params[44] == 1) {
                        this.ballY = 0;
                    } else {
                        this.ballY = this.ballHeight;
                    }
                    this.playerX = (130 - this.playerWidth) / 2;
                    this.playerY = 120 - this.playerHeight;
                    this.jumpHeight = 0;
                    this.jumpStep = 0;
                    this.states[13] = 4;
                    continue;
                }
                case 4: {
                    ++this.params[48];
                    this.ballY += 5;
                    // A ball whose top passes the player's top without being headed is a miss and
                    // ends the game.
                    if (this.ballY > this.playerY) {
                        this.flags[1] = false;
                        this.states[13] = 14;
                        continue;
                    }
                    this.params[52] = this.pollKey();
                    // 跳跃高度先升到 4 再回落到 0
                    if (this.jumpStep != 0) {
                        this.jumpHeight += this.jumpStep;
                        if (this.jumpHeight == 0) {
                            this.jumpStep = 0;
                        } else if (this.jumpHeight == 4) {
                            this.jumpStep = -1;
                        }
                    } else if (this.params[52] == Canvas.FIRE || this.params[52] == Canvas.KEY_NUM2) {
                        this.jumpStep = 1;
                        this.jumpHeight = 1;
                    }
                    this.playerWidth = GameBase.frames[this.chapterIndex][this.variant][8][2];
                    this.playerHeight = GameBase.frames[this.chapterIndex][this.variant][8][3];
                    if (this.params[52] != Canvas.KEY_NUM3) {
                        this.states[13] = 5;
                        continue;
                    }
                    this.flags[2] = true;
                    this.states[13] = 20;
                    continue;
                }
                case 5: {
                    if (this.params[52] != 3844) {
                        this.states[13] = 8;
                        continue;
                    }
                    this.resetChoice();
                    ++this.states[13];
                    continue;
                }
                case 6: {
                    if (!this.runChoice()) {
                        this.states[13] = 7;
                        this.variant = this.egg.randomIndex();
                        this.playerWidth = GameBase.frames[this.chapterIndex][this.variant][8][2];
                        this.playerHeight = GameBase.frames[this.chapterIndex][this.variant][8][3];
                        continue;
                    }
                    this.states[13] = 6;
                    break;
                }
                case 7: {
                    if (this.choiceIndex != 3) {
                        this.states[13] = 8;
                        continue;
                    }
                    this.flags[2] = true;
                    this.states[13] = 20;
                    continue;
                }
                case 8: {
                    // The player is drawn 4 pixels higher per jump level.
                    this.playerY = 120 - this.playerHeight - this.jumpHeight * 4;
                    this.beginFrame(false, false, true);
                    this.drawTile(73 + this.variant, 21 + this.ballX, 31 + this.ballY);
                    this.drawRegion(
                        this.egg.sprite.image, 
                        21 + this.playerX, 
                        31 + this.playerY, 
                        GameBase.frames[this.chapterIndex][this.variant][8][2], 
                        GameBase.frames[this.chapterIndex][this.variant][8][3], 
                        
                        GameBase.frames[this.chapterIndex][this.variant][8][0], 
                        GameBase.frames[this.chapterIndex][this.variant][8][1]);
                    this.showFrame(false);
                    if (this.ballY + this.ballHeight <= 120 - this.playerHeight) {
                        this.states[13] = 13;
                        continue;
                    }
                    if (this.playerX < this.ballX + this.ballWidth && this.ballX < this.playerX + this.playerWidth) {
                        // A header needs overlap and either a rising jump or the peak level 4.
                        // Falling or standing lets the ball keep dropping.
                        if (this.jumpStep <= 0 && this.jumpHeight != 4) {
                            this.states[13] = 13;
                            continue;
                        }
                        // The ball is set on the player's head and sent straight up 5 per frame.
                        this.ballY = this.playerY - this.ballHeight;
                        this.ballDx = 0;
                        this.ballDy = -5;
                        this.flags[1] = true;
                        ++this.states[13];
                        continue;
                    }
                    this.states[13] = 13;
                    continue;
                }
                case 9: {
                    this.params[53] = 0;
                    ++this.states[13];
                    break;
                }
                case 10: {
                    if (this.params[53] >= 2) {
                        this.states[13] = 12;
                        continue;
                    }
                    this.states[13] = 11;
                    continue;
                }
                case 11: {
                    ++this.params[53];
                    this.states[13] = 10;
                    continue;
                }
                case 12: {
                    this.ballX += this.ballDx;
                    this.ballY += this.ballDy;
                    // Once the ball is back near the top, the next ball starts without a scoring
                    // animation. The player sinks one level per frame meanwhile.
                    if (this.ballY < this.ballHeight) {
                        this.states[13] = 3;
                        continue;
                    }
                    this.jumpHeight = Math.max(0, this.jumpHeight - 1);
                    this.playerY = 120 - this.playerHeight - this.jumpHeight * 4;
                    this.beginFrame(false, false, true);
                    this.drawRegion(
                        this.egg.sprite.image, 
                        21 + this.playerX, 
                        31 + this.playerY, 
                        GameBase.frames[this.chapterIndex][this.variant][8][2], 
                        GameBase.frames[this.chapterIndex][this.variant][8][3], 
                        
                        GameBase.frames[this.chapterIndex][this.variant][8][0], 
                        GameBase.frames[this.chapterIndex][this.variant][8][1]);
                    this.drawTile(73 + this.variant, 21 + this.ballX, 31 + this.ballY);
                    this.showFrame(false);
                    break;
                }
                case 13: {
                    this.states[13] = 4;
                    break;
                }
                case 14: {
                    // Example: after five headers the fifth start has raised params[44] to 5 and
                    // flags[1] is still set, so the score is 4 + 1 = 5.
                    this.params[54] = this.keys[21];
                    this.keys[21] = -1;
                    // Every ball before this one was headed, and this one too when flags[1] is
                    // set: a miss on the third ball scores 2.
                    this.params[43] = this.params[44] - 1;
                    if (!this.flags[1]) {
                        this.states[13] = 17;
                        continue;
                    }
                    GameScreen.playSound(9);
                    ++this.params[43];
                    this.egg.sprite.startOnce();
                    ++this.states[13];
                    continue;
                }
                case 15: {
                    if (!this.egg.sprite.isFinished()) {
                        this.states[13] = 16;
                        continue;
                    }
                    this.states[13] = 15;
                    break;
                }
                case 16: {
                    this.states[13] = 19;
                    continue;
                }
                case 17: {
                    GameScreen.playSound(12);
                    this.egg.sprite.startAnim();
                    ++this.states[13];
                    continue;
                }
                case 18: {
                    if (!this.egg.sprite.isPlaying()) {
                        this.states[13] = 19;
                        continue;
                    }
                    this.states[13] = 18;
                    break;
                }
                case 19: {
                    this.keys[21] = this.params[54];
                    ++this.params[44];
                    // The game has ended, by a miss or after the fifth ball: the result card.
                    this.states[13] = 20;
                    break;
                }
                case 20: {
                    if (this.flags[2]) {
                        this.states[13] = 22;
                        continue;
                    }
                    this.egg.showSlot(1);
                    this.showCard(this.params[43], this.variant);
                    ++this.states[13];
                    continue;
                }
                case 21: {
                    if (!this.runCard()) {
                        this.states[13] = 22;
                        continue;
                    }
                    this.states[13] = 21;
                    break;
                }
                case 22: {
                    return false;
                }
                default: {
                    continue;
                }
            }
            return true;
        }
    }

    /**
     * Arms the card with the hit count and the image index. The label is centred the same way as
     * the game intro's.
     */
    private void showCard(int hits, int tile) {
        this.states[14] = 0;
        this.params[55] = hits;
        this.params[56] = tile;
        this.cardIndex = hits;
        this.label = GameBase.labels[15];
        this.labelWidth = TextRenderer.textWidth(4, this.label);
        this.labelX = 21 + (130 - this.labelWidth) / 2;
    }

    // 状态 14: 显示小游戏结果
    private boolean runCard() {
        // Draws the card once, then waits for a key or 55 frames.
        while (true) {
            switch (this.states[14]) {
                case 0: {
                    // Three or more hits count as a win, with addWin and sound 9; fewer play
                    // sound 12.
                    if (this.params[55] >= 3) {
                        this.egg.addWin();
                        GameScreen.playSound(9);
                    } else {
                        GameScreen.playSound(12);
                    }
                    this.beginFrame(false, true, true);
                    this.drawImage(71 + this.params[56], 16, 2);
                    this.drawImage(67, 88, 0);
                    TextRenderer.drawString(4, this.label, this.labelX, 91, 0);
                    // Digits sit four fifths of a digit width away from the label, with the hits
                    // to the left and 5 minus the hits to the right. Example: a digit width of 10
                    // gives 8, and 3 hits show 3 at labelX - 16 and 2 after the label.
                    int digitGap = TextRenderer.charWidth(5, '0') * 4 / 5;
                    char hitDigit = (char)('0' + this.cardIndex);
                    char missDigit = (char)('5' - this.cardIndex);
                    this.drawChar(5, hitDigit, this.labelX - 2 * digitGap, 91);
                    this.drawChar(5, missDigit, this.labelX + this.labelWidth + digitGap, 91);
                    this.showFrame(true);
                    this.params[57] = 0;
                    ++this.states[14];
                    continue;
                }
                case 1: {
                    // A key ends the card at once. Otherwise params[57] counts frames and the card
                    // ends after 55.
                    if (this.hasInput) {
                        this.states[14] = 2;
                        continue;
                    }
                    if (this.params[57] > 54) {
                        this.states[14] = 2;
                        continue;
                    }
                    ++this.params[57];
                    this.states[14] = 1;
                    return true;
                }
                case 2: {
                    return false;
                }
                default: {
                    continue;
                }
            }
        }
    }

    private void setTab(int tab) {
        this.tabSelection = tab;
        this.drawTab(tab);
    }

    private void resetTab() {
        this.tabSelection = 0;
        this.drawTab(this.tabSelection);
    }

    /**
     * Cycles seven tabs, 0 to 6, with wraparound. FIRE or 3842 stores the tab in selectedTab and
     * returns false, and tab 6 confirms without the click sound.
     */
    private boolean runTabMenu() {
        switch (this.pollKey()) {
            case Canvas.UP: {
                GameScreen.playSound(4);
                if (this.tabSelection > 0) {
                    this.setTab(this.tabSelection - 1);
                    break;
                }
                this.setTab(6);
                break;
            }
            case Canvas.DOWN: {
                GameScreen.playSound(4);
                if (this.tabSelection < 6) {
                    this.setTab(this.tabSelection + 1);
                    break;
                }
                this.setTab(0);
                break;
            }
            case Canvas.FIRE: 
            case 3842: {
                if (this.tabSelection != 6) {
                    GameScreen.playSound(4);
                }
                this.selectedTab = this.tabSelection;
                return false;
            }
            default: {
                if (!this.dirty) break;
                this.dirty = false;
                this.drawTab(this.tabSelection);
            }
        }
        return true;
    }

    private void setChoice(int choice) {
        this.choiceIndex = choice;
        this.drawChoice(this.choiceIndex);
    }

    /**
     * Resets the pause choice to entry 0 and its first step; nothing is drawn until runChoice
     * runs.
     */
    private void resetChoice() {
        this.choiceIndex = 0;
        this.choiceState = 0;
    }

    /**
     * Offers four entries that wrap at both ends. Entries 0 and 3 close the choice and return
     * false. Entries 1 and 2 open an on/off prompt for sound and music, where option 0 means on.
     */
    private boolean runChoice() {
        switch (this.choiceState) {
            case 0: {
                // Sound effects stop when the choice opens.
                stopSound();
                this.drawChoice(this.choiceIndex);
                this.choiceState = 1;
                break;
            }
            case 1: {
                int key;
                if ((key = this.pollKey()) == Canvas.UP) {
                    if (this.choiceIndex > 0) {
                        this.setChoice(this.choiceIndex - 1);
                    } else {
                        this.setChoice(3);
                    }
                } else if (key == Canvas.DOWN) {
                    if (this.choiceIndex < 3) {
                        this.setChoice(this.choiceIndex + 1);
                    } else {
                        this.setChoice(0);
                    }
                } else if (this.dirty) {
                    this.dirty = false;
                    this.setChoice(this.choiceIndex);
                }
                if (key == Canvas.FIRE || key == 3842) {
                    switch (this.choiceIndex) {
                        case 0: 
                        case 3: {
                            this.keys[22] = 1;
                            return false;
                        }
                        case 1: {
                            this.results[10] = soundOn ? 0 : 1;
                            break;
                        }
                        case 2: {
                            this.results[10] = this.egg.isMusicOn() ? 0 : 1;
                        }
                    }
                    this.setOptions(texts[17], texts[18], this.results[10], null, true);
                    this.choiceState = 2;
                }
                return true;
            }
            case 2: {
                if (!this.runOptions()) {
                    // A cancel (-1) leaves the setting as it was.
                    if (this.results[10] != -1) {
                        switch (this.choiceIndex) {
                            case 1: {
                                this.setEffects(this.results[10] == 0);
                                break;
                            }
                            case 2: {
                                this.egg.setMusic(this.results[10] == 0);
                            }
                        }
                    }
                    this.drawChoice(this.choiceIndex);
                    this.choiceState = 1;
                    return true;
                }
                break;
            }
            default: {
                break;
            }
        }
        return true;
    }

    private void setRow(int row) {
        this.rowSelection = row;
        this.drawRow(this.rowSelection);
    }

    /**
     * Starts the settings rows on row 0 and draws them.
     */
    private void resetRows() {
        this.rowSelection = 0;
        this.rowState = 0;
        this.drawRow(this.rowSelection);
    }

    /**
     * Four rows: 0 sound, 1 music, 2 new name, 3 the languageIndex slider. 3844 leaves with
     * rowSelection 4, so no row action follows.
     */
    private boolean runRows() {
        switch (this.rowState) {
            case 0: 
            case 1: {
                int key;
                if ((key = this.pollKey()) == 3844) {
                    GameScreen.playSound(4);
                    this.rowSelection = 4;
                    return false;
                }
                if (key == Canvas.UP) {
                    GameScreen.playSound(4);
                    if (this.rowSelection > 0) {
                        this.setRow(this.rowSelection - 1);
                    } else {
                        this.setRow(3);
                    }
                } else if (key == Canvas.DOWN) {
                    GameScreen.playSound(4);
                    if (this.rowSelection < 3) {
                        this.setRow(this.rowSelection + 1);
                    } else {
                        this.setRow(0);
                    }
                } else if (this.dirty) {
                    this.dirty = false;
                    this.setRow(this.rowSelection);
                }
                // Rows 0 and 1 open an on/off prompt that preselects the current state. Row 2 asks
                // whether to enter a new name. Row 3 opens the slider after saving the index that
                // a cancel restores.
                if (key == Canvas.FIRE || key == 3842) {
                    switch (this.rowSelection) {
                        case 0: {
                            this.results[10] = soundOn ? 0 : 1;
                            break;
                        }
                        case 1: {
                            this.results[10] = this.egg.isMusicOn() ? 0 : 1;
                            break;
                        }
                        case 2: {
                            this.results[10] = 0;
                            break;
                        }
                        case 3: {
                            GameScreen.playSound(4);
                            this.rowState = 4;
                            GameBase.savedLanguageIndex = GameBase.languageIndex;
                            this.drawLanguageSlider(GameBase.languageIndex);
                            return true;
                        }
                    }
                    GameScreen.playSound(4);
                    if (this.rowSelection == 2) {
                        this.setOptions(texts[19], texts[20], this.results[10], GameBase.nameOptions, true);
                    } else {
                        this.setOptions(texts[17], texts[18], this.results[10], null, true);
                    }
                    this.rowState = 2;
                }
                return true;
            }
            case 2: {
                if (!this.runOptions()) {
                    if (this.results[10] != -1) {
                        switch (this.rowSelection) {
                            case 0: {
                                this.setEffects(this.results[10] == 0);
                                break;
                            }
                            case 1: {
                                this.egg.setMusic(this.results[10] == 0);
                                break;
                            }
                            // Option 0 starts name entry and marks results[6] as 0; any other
                            // answer ends like a cancel.
                            case 2: {
                                if (this.results[10] == 0) {
                                    GameScreen.playSound(13);
                                    this.initTyping();
                                    this.results[6] = 0;
                                    this.rowState = 3;
                                    return true;
                                }
                                this.results[10] = -1;
                                break;
                            }
                        }
                    }
                    this.drawRow(this.rowSelection);
                    this.rowState = 1;
                }
                return true;
            }
            case 3: {
                if (!this.runTyping()) {
                    // A typed name ends the rows with rowSelection 2 and results[6] at 0, which
                    // runIntro reads. An empty name sets results[6] to 1 and returns to the rows.
                    if (this.nameLength > 0) {
                        return false;
                    }
                    this.results[6] = 1;
                    this.drawRow(this.rowSelection);
                    this.rowState = 1;
                }
                return true;
            }
            case 4: {
                // After a change, drawLanguageNotice is shown. On later frames the slider keeps
                // running, sees languageChanged and applies the change once; returnToMenu then
                // brings the rows back.
                if (!this.runSlider()) {
                    if (this.languageChanged) {
                        this.drawLanguageNotice();
                    } else {
                        this.drawRow(this.rowSelection);
                        this.rowState = 1;
                    }
                    return true;
                }
                if (this.languageChanged) {
                    this.languageChanged = false;
                    this.startMusic();
                    this.loadTexts();
                    this.returnToMenu = true;
                } else if (this.returnToMenu) {
                    this.returnToMenu = false;
                    this.drawRow(this.rowSelection);
                    this.rowState = 1;
                }
                return true;
            }
            default: {
                return true;
            }
        }
    }

    /**
     * Starts name entry at letter 0. The name buffer is created once, with six chars: five letters
     * and a terminating 0.
     */
    private void initTyping() {
        this.states[17] = 0;
        this.params[74] = 0;
        this.letterIndex = 0;
        if (this.nameChars == null) {
            this.nameChars = new char[6];
        }
    }

    /**
     * Letters are laid out in rows 0 to 8, 9 to 17 and 18 to 25 (A to Z), with 26 and 27 below
     * them, and the cursor wraps within a row. Step 16 is the mode prompt, so the name is not
     * redrawn over it.
     */
    private boolean runTyping() {
        if (this.dirty && this.states[17] != 16) {
            this.dirty = false;
            this.drawName(this.letterIndex);
        }
        while (true) {
            switch (this.states[17]) {
                case 0: {
                    this.flags[5] = true;
                    this.nameChars[0] = 0;
                    this.nameLength = 0;
                    this.letterIndex = 0;
                    this.keys[0] = -1;
                    this.keys[22] = 1;
                    this.drawName(0);
                    ++this.states[17];
                    continue;
                }
                case 1: {
                    this.params[73] = this.pollKey();
                    // The index from before the move is passed to drawName.
                    this.params[74] = this.letterIndex;
                    if (this.params[73] == Canvas.LEFT) {
                        if (this.letterIndex == 26) {
                            this.letterIndex = 27;
                        } else if (this.letterIndex == 27) {
                            this.letterIndex = 26;
                        } else if (0 <= this.letterIndex && this.letterIndex <= 8) {
                            if (this.letterIndex == 0) {
                                this.letterIndex = 8;
                            } else {
                                this.letterIndex = this.letterIndex - 1;
                            }
                        } else if (9 <= this.letterIndex && this.letterIndex <= 17) {
                            if (this.letterIndex == 9) {
                                this.letterIndex = 17;
                            } else {
                                this.letterIndex = this.letterIndex - 1;
                            }
                        } else if (18 <= this.letterIndex && this.letterIndex <= 25) {
                            if (this.letterIndex == 18) {
                                this.letterIndex = 25;
                            } else {
                                this.letterIndex = this.letterIndex - 1;
                            }
                        }
                        this.drawName(this.params[74]);
                    }
                    if (this.params[73] == Canvas.RIGHT) {
                        if (this.letterIndex == 26) {
                            this.letterIndex = 27;
                        } else if (this.letterIndex == 27) {
                            this.letterIndex = 26;
                        } else if (0 <= this.letterIndex && this.letterIndex <= 8) {
                            if (this.letterIndex == 8) {
                                this.letterIndex = 0;
                            } else {
                                this.letterIndex = this.letterIndex + 1;
                            }
                        } else if (9 <= this.letterIndex && this.letterIndex <= 17) {
                            if (this.letterIndex == 17) {
                                this.letterIndex = 9;
                            } else {
                                this.letterIndex = this.letterIndex + 1;
                            }
                        } else if (18 <= this.letterIndex && this.letterIndex <= 25) {
                            if (this.letterIndex == 25) {
                                this.letterIndex = 18;
                            } else {
                                this.letterIndex = this.letterIndex + 1;
                            }
                        }
                        this.drawName(this.params[74]);
                    }
                    // UP from the top row goes to 26 (columns 0 to 4) or 27 (columns 5 to 8), 26
                    // goes to 20 and 27 to 24, and other letters move up 9.
                    if (this.params[73] == Canvas.UP) {
                        if (this.letterIndex == 26) {
                            this.letterIndex = 20;
                        } else if (this.letterIndex == 27) {
                            this.letterIndex = 24;
                        } else if (0 <= this.letterIndex && this.letterIndex <= 8) {
                            if (this.letterIndex < 5) {
                                this.letterIndex = 26;
                            } else {
                                this.letterIndex = 27;
                            }
                        } else {
                            this.letterIndex = this.letterIndex - 9;
                        }
                        this.drawName(this.params[74]);
                    }
                    // DOWN from 18 to 20 goes to 26 and from 21 to 25 goes to 27, 26 goes to 2 and
                    // 27 to 6, and other letters move down 9, so 17 lands on 26.
                    if (this.params[73] == Canvas.DOWN) {
                        if (this.letterIndex == 26) {
                            this.letterIndex = 2;
                        } else if (this.letterIndex == 27) {
                            this.letterIndex = 6;
                        } else if (18 <= this.letterIndex && this.letterIndex <= 25) {
                            if (this.letterIndex < 21) {
                                this.letterIndex = 26;
                            } else {
                                this.letterIndex = 27;
                            }
                        } else {
                            this.letterIndex = this.letterIndex + 9;
                        }
                        this.drawName(this.params[74]);
                    }
                    this.states[17] = 5;
                    continue;
                }
                case 2: {
                    this.states[17] = 4;
                    continue;
                }
                case 3: {
                    this.flags[5] = false;
                    this.states[17] = 14;
                    continue;
                }
                case 4: {
                    this.nameChars[this.nameLength] = 0;
                    this.keys[22] = 1;
                    this.drawName(0);
                    ++this.states[17];
                    break;
                }
                case 5: {
                    if (this.params[73] != Canvas.FIRE && this.params[73] != 3842) {
                        this.states[17] = 13;
                        continue;
                    }
                    // 26 为删除键，27 为确认键，其余为字母
                    if (this.letterIndex != 26) {
                        this.states[17] = 7;
                        continue;
                    }
                    // Delete on an empty name only rewrites the terminator.
                    if (this.nameLength > 0) {
                        --this.nameLength;
                    }
                    this.nameChars[this.nameLength] = 0;
                    ++this.states[17];
                    break;
                }
                case 6: {
                    this.states[17] = 12;
                    continue;
                }
                case 7: {
                    if (this.letterIndex != 27) {
                        this.states[17] = 11;
                        continue;
                    }
                    // Done with an empty name plays sound 12 and keeps editing; with letters it
                    // goes on to step 14.
                    if (this.nameLength != 0) {
                        this.states[17] = 9;
                        continue;
                    }
                    GameScreen.playSound(12);
                    ++this.states[17];
                    break;
                }
                case 8: {
                    this.states[17] = 10;
                    continue;
                }
                case 9: {
                    this.states[17] = 14;
                    continue;
                }
                case 10: {
                    this.states[17] = 12;
                    continue;
                }
                case 11: {
                    // Letters past the fifth are ignored. Index 0 to 25 maps to A to Z; for
                    // example, index 2 appends C.
                    if (this.nameLength < 5) {
                        this.nameChars[this.nameLength] = (char)('A' + this.letterIndex);
                        this.nameChars[this.nameLength + 1] = 0;
                        ++this.nameLength;
                    }
                    ++this.states[17];
                    break;
                }
                case 12: {
                    this.keys[22] = 1;
                    this.drawName(0);
                    ++this.states[17];
                    break;
                }
                case 13: {
                    this.states[17] = 1;
                    break;
                }
                case 14: {
                    // A finished name starts a new pet, keeps the clock as savedTime, shows
                    // message lookupIndex() and asks for the mode with a prompt that cannot be
                    // cancelled.
                    if (this.flags[5]) {
                        this.egg.newPet();
                        this.savedTime = this.timeSeconds;
                        this.egg.setName(new String(this.nameChars, 0, this.nameLength));
                        this.drawMessage(this.lookupIndex());
                        this.results[10] = 0;
                        this.setOptions(texts[26], texts[27], this.results[10], GameBase.choices, false);
                        this.states[17] = 16;
                        return true;
                    }
                    ++this.states[17];
                    break;
                }
                case 15: {
                    return false;
                }
                case 16: {
                    if (!this.runOptions()) {
                        // The chosen option, 0 or 1, becomes the step rate mode.
                        this.setMode(this.results[10]);
                        return false;
                    }
                    break;
                }
                default: {
                    continue;
                }
            }
            return true;
        }
    }

    /**
     * Returns the position of languages[languageIndex] in languageCodes. An index out of range or a
     * code not found also gives 0, the same as the first code.
     */
    private int lookupIndex() {
        if (GameBase.languageIndex >= 0 && GameBase.languageIndex < GameBase.languages.length) {
            String code = GameBase.languages[GameBase.languageIndex];
            for (int index = 0; index < this.languageCodes.length; ++index) {
                if (code.equals(this.languageCodes[index])) {
                    return index;
                }
            }
            return 0;
        }
        return 0;
    }

    /**
     * Restarts the top machine. waiting stays set until the intro screen starts animating.
     */
    private void initIntro() {
        this.states[18] = 0;
        this.waiting = true;
    }

    /**
     * Draws the logo once, after logoDeadline has passed, and keeps it for 3000 ms. It returns true
     * only on the call that draws it.
     */
    private boolean tryShowLogo() {
        if (!this.logoShown && System.currentTimeMillis() > this.logoDeadline) {
            this.introScreen.drawLogo();
            this.logoShown = true;
            this.logoEnd = System.currentTimeMillis() + 3000L;
            return true;
        }
        return false;
    }

    /**
     * Runs the top-level machine: loading, logo, intro screen, name entry, then a loop around the
     * tab menu. It returns false only at step 27, after tab 6 or an empty name, and paint then
     * quits.
     */
    private boolean runIntro() {
        while (true) {
            switch (this.states[18]) {
                case 0: {
                    // flags[6] marks a request to leave or rename, and flags[7] lets a later pass
                    // skip name entry.
                    this.flags[6] = false;
                    this.flags[7] = false;
                    ++this.states[18];
                    continue;
                }
                case 1: {
                    this.introScreen.drawFooter();
                    // The logo deadline is armed only while it is still 0, 3 s after that pass.
                    if (this.logoDeadline == 0L) {
                        this.petLoaded = false;
                        this.logoDeadline = System.currentTimeMillis() + 3000L;
                    }
                    this.states[18] = 111;
                    break;
                }
                case 2: {
                    // The intro screen animates every frame until a key arrives.
                    this.introScreen.advance(true);
                    this.waiting = false;
                    if (this.hasInput) {
                        this.states[18] = 3;
                        continue;
                    }
                    this.states[18] = 2;
                    break;
                }
                case 3: {
                    // The transition runs over four frames: phase 5 waits one frame, 6 frees the
                    // intro images and loads texts, 7 ends the transition, and 8 moves on.
                    this.updateTransition();
                    if (this.introPhase == 5) {
                        this.introPhase = 6;
                        break;
                    }
                    if (this.introPhase == 6) {
                        this.introScreen.releaseImages();
                        this.loadTexts();
                        this.introPhase = 7;
                        break;
                    }
                    if (this.introPhase == 7) {
                        this.endTransition();
                        this.introPhase = 8;
                        break;
                    }
                    if (this.introPhase == 8) {
                        this.introPhase = 9;
                        this.states[18] = 4;
                        continue;
                    }
                    break;
                }
                case 4: {
                    // Name entry is skipped after a rename (flags[7]) or when loadProgress
                    // loaded a saved pet.
                    if (this.flags[7]) {
                        this.states[18] = 7;
                        continue;
                    }
                    if (this.petLoaded) {
                        this.states[18] = 7;
                        continue;
                    }
                    this.initTyping();
                    ++this.states[18];
                    continue;
                }
                case 5: {
                    if (!this.runTyping()) {
                        this.states[18] = 6;
                        continue;
                    }
                    this.states[18] = 5;
                    break;
                }
                case 6: {
                    // An empty name ends the game.
                    if (this.nameLength > 0) {
                        this.states[18] = 7;
                        continue;
                    }
                    this.states[18] = 27;
                    continue;
                }
                case 7: {
                    this.flags[7] = false;
                    ++this.states[18];
                    continue;
                }
                case 8: {
                    // resetTab draws tab 0 and ends the frame; the menu runs from the next frame.
                    this.resetTab();
                    ++this.states[18];
                    break;
                }
                case 9: {
                    if (!this.runTabMenu()) {
                        this.states[18] = 10;
                        continue;
                    }
                    this.states[18] = 9;
                    break;
                }
                case 10: {
                    // Tabs: 0 main sequence, 1 cell picker, 2 list, 3 settings rows, 4 grid, 5
                    // credits, 6 leave. Tabs 1 to 5 end the frame after their first draw.
                    switch (this.selectedTab) {
                        case 0: {
                            // The resync delays stepping after the clock returns to savedTime.
                            Egg.resyncTimer = 64;
                            this.setTimeSeconds(this.savedTime);
                            this.startSequence();
                            this.states[18] = 11;
                            continue;
                        }
                        case 1: {
                            this.initCellPicker();
                            this.states[18] = 14;
                            break;
                        }
                        case 2: {
                            this.initListScreen();
                            this.states[18] = 17;
                            break;
                        }
                        case 3: {
                            this.resetRows();
                            this.states[18] = 20;
                            break;
                        }
                        case 4: {
                            this.initGrid();
                            this.states[18] = 28;
                            break;
                        }
                        case 5: {
                            this.initScroll();
                            this.states[18] = 29;
                            break;
                        }
                        case 6: {
                            this.flags[6] = true;
                            this.states[18] = 27;
                            continue;
                        }
                        default: {
                            this.states[18] = 24;
                            continue;
                        }
                    }
                    break;
                }
                case 11: {
                    if (!this.runSequence()) {
                        // The clock at exit is kept for the next entry, and progress is then
                        // saved.
                        this.savedTime = this.timeSeconds;
                        this.states[18] = 12;
                        continue;
                    }
                    this.states[18] = 11;
                    break;
                }
                case 12: {
                    this.saveProgress();
                    this.states[18] = 25;
                    continue;
                }
                case 14: {
                    if (!this.runCellPicker()) {
                        this.states[18] = 15;
                        continue;
                    }
                    this.states[18] = 14;
                    break;
                }
                case 15: {
                    this.states[18] = 25;
                    continue;
                }
                case 17: {
                    if (!this.updateList()) {
                        this.states[18] = 18;
                        continue;
                    }
                    this.states[18] = 17;
                    break;
                }
                case 18: {
                    this.states[18] = 25;
                    continue;
                }
                case 20: {
                    if (!this.runRows()) {
                        this.states[18] = 21;
                        continue;
                    }
                    this.states[18] = 20;
                    break;
                }
                case 21: {
                    // A typed new name sets flags[7] and flags[6]; either way the rows return to
                    // the tab menu.
                    if (this.rowSelection == 2 && this.results[6] == 0) {
                        this.flags[7] = true;
                        this.flags[6] = true;
                        this.states[18] = 22;
                        continue;
                    }
                    this.states[18] = 22;
                    continue;
                }
                case 22: {
                    this.states[18] = 25;
                    continue;
                }
                case 23: {
                    if (this.selectedTab != 6) {
                        this.states[18] = 24;
                        continue;
                    }
                    this.flags[6] = true;
                    this.states[18] = 27;
                    continue;
                }
                case 24: {
                    this.states[18] = 25;
                    continue;
                }
                case 25: {
                    // The tab menu comes back on the next frame.
                    this.states[18] = 8;
                    break;
                }
                case 26: {
                    this.states[18] = 1;
                    break;
                }
                case 27: {
                    return false;
                }
                case 28: {
                    if (!this.runGrid()) {
                        this.states[18] = 18;
                        continue;
                    }
                    break;
                }
                case 29: {
                    if (!this.runScroll()) {
                        this.states[18] = 18;
                        continue;
                    }
                    break;
                }
                case 111: {
                    // 分步加载资源，每步之后检查是否该显示标志画面
                    if (this.introPhase == 0) {
                        // Each loading step runs once. A call stops after the step that drew the
                        // logo, and otherwise goes on to the next step in the same call.
                        this.egg.newPet();
                        this.petLoaded = this.loadProgress();
                        this.savedTime = this.timeSeconds;
                        this.introPhase = 1;
                        if (this.tryShowLogo()) break;
                    }
                    if (this.introPhase == 1) {
                        this.loadAssets();
                        this.introPhase = 2;
                        if (this.tryShowLogo()) break;
                    }
                    if (this.introPhase == 2) {
                        this.startMusic();
                        this.introPhase = 3;
                        if (this.tryShowLogo()) break;
                    }
                    if (this.introPhase == 3) {
                        this.unloadAssets();
                        this.introPhase = 4;
                        if (this.tryShowLogo()) break;
                    }
                    if (this.introPhase == 4) {
                        this.introScreen.loadImages();
                        this.introPhase = 5;
                        if (this.tryShowLogo()) break;
                    }
                    // If loading ended before the deadline, clearing the deadline draws the logo
                    // now, so it always shows for 3 s.
                    if (!this.logoShown) {
                        this.logoDeadline = 0L;
                        this.tryShowLogo();
                    }
                    // The logo holds until logoEnd; a key pressed meanwhile is consumed.
                    if (System.currentTimeMillis() < this.logoEnd) break;
                    this.introScreen.releaseLogo();
                    if (this.hasInput) {
                        this.pollKey();
                    }
                    this.states[18] = 2;
                    break;
                }
                default: {
                    continue;
                }
            }
            return true;
        }
    }

    /**
     * The number of lines fitting in 145 pixels sets how far the credits can scroll. Example: a
     * line size of 12 shows 12 lines, so 30 lines give scrollMax 18.
     */
    private void initScroll() {
        this.scrollPos = 0;
        int visibleLines = 145 / TextRenderer.lineSize(2);
        this.scrollMax = Math.max(0, creditLines.length - visibleLines);
        this.drawCredits(this.scrollPos, this.scrollMax);
    }

    /**
     * UP and DOWN scroll one line, clamped to the limits. 3844 closes the credits, and other keys
     * only redraw when dirty.
     */
    private boolean runScroll() {
        switch (this.pollKey()) {
            case Canvas.UP: {
                GameScreen.playSound(4);
                --this.scrollPos;
                if (this.scrollPos < 0) {
                    this.scrollPos = 0;
                }
                this.drawCredits(this.scrollPos, this.scrollMax);
                break;
            }
            case Canvas.DOWN: {
                GameScreen.playSound(4);
                ++this.scrollPos;
                if (this.scrollPos > this.scrollMax) {
                    this.scrollPos = this.scrollMax;
                }
                this.drawCredits(this.scrollPos, this.scrollMax);
                break;
            }
            case 3844: {
                GameScreen.playSound(4);
                return false;
            }
            default: {
                if (!this.dirty) break;
                this.dirty = false;
                this.drawCredits(this.scrollPos, this.scrollMax);
            }
        }
        return true;
    }

    /**
     * Starts at row 0 on the first line, with the limits for that row.
     */
    private void initGrid() {
        this.gridRow = 0;
        this.gridLastRow = gridItems.length - 1;
        this.gridPage = 0;
        this.gridMaxPage = this.maxPageFor(this.gridRow);
        this.drawGrid(this.gridRow, this.gridLastRow, this.gridPage, this.gridMaxPage);
    }

    /**
     * Counts the lines of the row that do not fit in 145 pixels. Example: 20 items at line size 12
     * fit 12 lines, giving 8.
     */
    private int maxPageFor(int row) {
        int lineHeight = TextRenderer.lineSize(2);
        return Math.max(0, gridItems[row].length - 145 / lineHeight);
    }

    private boolean runGrid() {
        switch (this.pollKey()) {
            // UP and DOWN scroll within a row and are clamped; LEFT and RIGHT change the row and
            // reset the scroll.
            case Canvas.UP: {
                GameScreen.playSound(4);
                --this.gridPage;
                if (this.gridPage < 0) {
                    this.gridPage = 0;
                }
                this.drawGrid(this.gridRow, this.gridLastRow, this.gridPage, this.gridMaxPage);
                break;
            }
            case Canvas.LEFT: {
                GameScreen.playSound(4);
                --this.gridRow;
                if (this.gridRow < 0) {
                    // LEFT at row 0 and RIGHT at the last row change nothing and skip the redraw.
                    // A row change restarts at that row's first line.
                    this.gridRow = 0;
                    break;
                }
                this.gridPage = 0;
                this.gridMaxPage = this.maxPageFor(this.gridRow);
                this.drawGrid(this.gridRow, this.gridLastRow, this.gridPage, this.gridMaxPage);
                break;
            }
            case Canvas.RIGHT: {
                GameScreen.playSound(4);
                ++this.gridRow;
                if (this.gridRow > this.gridLastRow) {
                    this.gridRow = this.gridLastRow;
                    break;
                }
                this.gridPage = 0;
                this.gridMaxPage = this.maxPageFor(this.gridRow);
                this.drawGrid(this.gridRow, this.gridLastRow, this.gridPage, this.gridMaxPage);
                break;
            }
            case Canvas.DOWN: {
                GameScreen.playSound(4);
                ++this.gridPage;
                if (this.gridPage > this.gridMaxPage) {
                    this.gridPage = this.gridMaxPage;
                }
                this.drawGrid(this.gridRow, this.gridLastRow, this.gridPage, this.gridMaxPage);
                break;
            }
            case 3844: {
                GameScreen.playSound(4);
                return false;
            }
            default: {
                if (!this.dirty) break;
                this.dirty = false;
                this.drawGrid(this.gridRow, this.gridLastRow, this.gridPage, this.gridMaxPage);
            }
        }
        return true;
    }
}
