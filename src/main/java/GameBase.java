import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * The canvas under GameScreen: input, start-up loading, saving, the text and art tables, and the
 * drawing of every screen. Drawing uses the 176x208 area that paint translates to; the play field
 * is the 130x120 rectangle at 21, 31 of it.
 */
public abstract class GameBase extends Canvas {
    private static final int WHITE = 0xFFFFFF;
    private static final int FIELD = 0xF4F0D8;
    private static final int DARK = 0x202040;
    private static final Random random = new Random();

    public Egg egg;
    /**
     * Where shapes and images are drawn; paint points it at the screen.
     */
    public Graphics g;
    /**
     * [0] the key for pollKey, -1 none; [1] the last key; [6] view height; [9] view width; [19] the
     * horizontal offset of the field; [21] the menu cursor, -1 closed; [22] a full-redraw request.
     */
    public int[] keys = new int[23];
    /**
     * Whether keys 1, 2 and 3 are held.
     */
    public boolean[] keysDown = new boolean[3];
    public boolean hasInput;
    public boolean dirty;
    public boolean inMenu;
    public boolean suspended;
    public boolean resuming;
    /**
     * Set while start-up is still loading.
     */
    public boolean waiting;
    public int scene;
    public int[] results = new int[29];
    public int cursorKey = -1;
    public int letterIndex;
    public char[] nameChars;
    /**
     * The length of the name being typed.
     */
    public int nameLength;
    public int originX;
    public int originY;
    public int topY;
    public int stepFight;
    public int stepStory;
    public int stepNormal;
    public int stepSlow;
    public int stepPaused;
    public int pauseSeconds;

    public static boolean soundOn;
    public static boolean musicOn;
    public static int screenWidth;
    public static int screenHeight;
    /**
     * The language slider: the index into languages, their count, and the index before the change.
     */
    public static int languageIndex;
    public static String[] languages = {"en", "de"};
    public static int languageCount = GameBase.languages.length;
    public static int savedLanguageIndex;
    /**
     * Title-logo variants, /logo2__en.png for the first; IntroScreen falls back to /logo2.png.
     */
    public static String[] logoSuffixes = GameBase.languages;
    public static int logoIndex;

    // Text tables, read from the language file by loadTexts.
    public static String[] labels;
    public static String[] messages;
    public static String[] texts;
    public static String[] nameOptions;
    public static String[] choices;
    public static String[] creditLines;
    public static String[][] gridItems;

    /**
     * {sx, sy, w, h} of image id in /sprites.png: 0 to 8 the menu icons, 9 a list entry, 10 an
     * anchor spot, 18 the picture, 67 and 71 + variant the result card, 73 + variant the ball.
     */
    public static short[][] sizes = new short[75][];
    /**
     * {sx, sy, w, h} of the frames of form, variant and row in /sprites.png: rows 0 to 5 the
     * animations, 6 and 7 facing left and right, 8 the jump.
     */
    public static short[][][][] frames = new short[11][2][9][];
    /**
     * Layout of form and variant; entries 33 and 34 are x and y of the pet in the guessing game.
     */
    public static short[][][] shapes = new short[11][2][35];
    /**
     * x in the field of the spot that the gone pet's view pans to, per variant.
     */
    public static short[][] anchors = {{300}, {360}};
    /**
     * {sx, sy, w, h} of the egg's three title frames in /aegg00.png; the main view cuts the egg
     * from the pet's image with the first.
     */
    public static short[][][] layoutTable = {{{0, 0, 24, 30}, {0, 0, 26, 28}, {0, 0, 24, 30}}};
    /**
     * Album: entries of each slot, the nine frames of its form, and entries a page.
     */
    public static int[] cellTotal = {9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9};
    public static int cellSize = 4;

    static {
        // Placeholder art: every cut is the top left of the one blank image. Form f is a square of
        // 10 + 2f, 4 more in variant 1: form 3 is 16, or 20.
        for (int form = 0; form < 11; ++form) {
            for (int variant = 0; variant < 2; ++variant) {
                short side = (short)(10 + 2 * form + 4 * variant);
                short[] frame = {0, 0, side, side};
                for (int row = 0; row < 9; ++row) {
                    GameBase.frames[form][variant][row] = frame;
                }
                GameBase.shapes[form][variant][33] = (short)(21 + (130 - side) / 2);
                GameBase.shapes[form][variant][34] = (short)(151 - side);
            }
        }
        for (int id = 0; id < 11; ++id) {
            GameBase.sizes[id] = new short[] {0, 0, 24, 24};
        }
        GameBase.sizes[18] = new short[] {0, 0, 40, 40};
        GameBase.sizes[67] = new short[] {0, 0, 36, 50};
        GameBase.sizes[71] = GameBase.sizes[72] = new short[] {0, 0, 48, 50};
        GameBase.sizes[73] = GameBase.sizes[74] = new short[] {0, 0, 12, 12};
    }

    /**
     * /sprites.png, the image that sizes and frames cut from.
     */
    private Image atlas;
    /**
     * The sound resource, open from loadAssets to unloadAssets.
     */
    private DataInputStream assets;
    /**
     * Quarters of the screen covered by updateTransition.
     */
    private int transition;

    /**
     * Full screen, with the 176x208 area centred in it.
     */
    public final void init() {
        this.setFullScreenMode(true);
        GameBase.screenWidth = this.getWidth();
        GameBase.screenHeight = this.getHeight();
        this.originX = (GameBase.screenWidth - 176) / 2;
        this.originY = (GameBase.screenHeight - 208) / 2;
        this.topY = this.originY;
        this.keys[6] = 208;
        this.keys[9] = 176;
        this.keys[0] = -1;
        this.keys[1] = -1;
        this.keys[21] = -1;
    }

    /**
     * Digits keep their key code, the soft keys become 3842 (left) and 3844 (right), other keys
     * their game action: UP 1, LEFT 2, RIGHT 5, DOWN 6, FIRE 8.
     */
    protected final void keyPressed(int keyCode) {
        int key = keyCode;
        if (keyCode == -6) {
            key = 3842;
        } else if (keyCode == -7) {
            key = 3844;
        } else if (keyCode < Canvas.KEY_NUM0 || keyCode > Canvas.KEY_NUM9) {
            key = this.getGameAction(keyCode);
        }
        this.keys[0] = key;
        this.keys[1] = key;
        this.cursorKey = key;
        this.hasInput = true;
        if (key >= Canvas.KEY_NUM1 && key <= Canvas.KEY_NUM3) {
            this.keysDown[key - Canvas.KEY_NUM1] = true;
        }
    }

    protected final void keyReleased(int keyCode) {
        if (keyCode >= Canvas.KEY_NUM1 && keyCode <= Canvas.KEY_NUM3) {
            this.keysDown[keyCode - Canvas.KEY_NUM1] = false;
        }
    }

    public final int pollKey() {
        int key = this.keys[0];
        this.keys[0] = -1;
        return key;
    }

    /**
     * Returns null when the image can't be read.
     */
    public static final Image loadImage(String name) {
        try {
            return Image.createImage(name);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * From low to high, both included.
     */
    public static final int randomRange(int low, int high) {
        return low + GameBase.random.nextInt(high - low + 1);
    }

    /**
     * Restores the saved pet, its name, the language, the mode and the game time; false when
     * nothing was saved.
     */
    public final boolean loadProgress() {
        try {
            RecordStore store = RecordStore.openRecordStore("egg", false);
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
            store.closeRecordStore();
            for (int index = 0; index < this.egg.save.length; ++index) {
                this.egg.save[index] = in.readInt();
            }
            this.egg.setName(in.readUTF());
            GameBase.languageIndex = in.readByte();
            ((GameScreen)this).setMode(in.readByte());
            ((GameScreen)this).setTimeSeconds(in.readInt());
        } catch (Exception e) {
            return false;
        }
        GameBase.soundOn = (this.egg.save[228] & 4) != 0;
        GameBase.musicOn = (this.egg.save[228] & 8) != 0;
        return true;
    }

    /**
     * Saves what loadProgress restores. A pet without a name is not kept.
     */
    public final void saveProgress() {
        if (this.egg.getName() == null) {
            return;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            for (int index = 0; index < this.egg.save.length; ++index) {
                out.writeInt(this.egg.save[index]);
            }
            out.writeUTF(this.egg.getName());
            out.writeByte(GameBase.languageIndex);
            out.writeByte(((GameScreen)this).mode);
            out.writeInt(((GameScreen)this).timeSeconds);
            byte[] record = bytes.toByteArray();
            RecordStore store = RecordStore.openRecordStore("egg", true);
            if (store.getNumRecords() == 0) {
                store.addRecord(record, 0, record.length);
            } else {
                store.setRecord(1, record, 0, record.length);
            }
            store.closeRecordStore();
        } catch (Exception e) {
        }
    }

    /**
     * Reads the sounds and the art, then the texts of the current language.
     */
    public final void loadAssets() {
        new SoundManager();
        this.assets = new DataInputStream(this.getClass().getResourceAsStream("/sounds.bin"));
        try {
            SoundManager.loadSounds(this.assets);
        } catch (IOException e) {
        }
        this.atlas = GameBase.loadImage("/sprites.png");
        this.egg.sprite.image = this.atlas;
        this.loadTexts();
    }

    public final void unloadAssets() {
        try {
            this.assets.close();
        } catch (IOException e) {
        }
        this.assets = null;
    }

    /**
     * Music is sound 0, which loops.
     */
    public final void startMusic() {
        if (GameBase.musicOn) {
            SoundManager.playSound(0);
        }
    }

    public final void setEffects(boolean on) {
        GameBase.soundOn = on;
        this.egg.save[228] = on ? this.egg.save[228] | 4 : this.egg.save[228] & ~4;
    }

    /**
     * Reads /en.txt or the file of another code in languages. Each line is one entry; a line that
     * starts with # begins the next table: labels, messages, texts, nameOptions, choices,
     * creditLines, then one table for each row of gridItems. Empty lines are unused entries.
     */
    public final void loadTexts() {
        Vector tables = new Vector();
        try {
            Reader in = new InputStreamReader(this.getClass().getResourceAsStream("/" + GameBase.languages[GameBase.languageIndex] + ".txt"), "UTF-8");
            StringBuffer line = new StringBuffer();
            for (int c = in.read(); c != -1; c = in.read()) {
                if (c != '\n') {
                    line.append((char)c);
                    continue;
                }
                if (line.length() > 0 && line.charAt(0) == '#') {
                    tables.addElement(new Vector());
                } else {
                    ((Vector)tables.lastElement()).addElement(line.toString());
                }
                line.setLength(0);
            }
            in.close();
        } catch (IOException e) {
        }
        String[][] read = new String[tables.size()][];
        for (int index = 0; index < read.length; ++index) {
            Vector table = (Vector)tables.elementAt(index);
            read[index] = new String[table.size()];
            table.copyInto(read[index]);
        }
        GameBase.labels = read[0];
        GameBase.messages = read[1];
        GameBase.texts = read[2];
        GameBase.nameOptions = read[3];
        GameBase.choices = read[4];
        GameBase.creditLines = read[5];
        GameBase.gridItems = new String[read.length - 6][];
        System.arraycopy(read, 6, GameBase.gridItems, 0, GameBase.gridItems.length);
    }

    /**
     * Covers the title a quarter more on each call, from the top: the third call covers 156 rows.
     */
    public final void updateTransition() {
        if (this.transition < 4) {
            ++this.transition;
        }
        this.g.setClip(0, 0, 176, 208);
        this.g.setColor(GameBase.WHITE);
        this.g.fillRect(0, 0, 176, 52 * this.transition);
    }

    public final void endTransition() {
        this.transition = 0;
        this.setBackgroundColor(GameBase.WHITE);
    }

    /**
     * Fills the whole screen, whatever the translation.
     */
    public final void setBackgroundColor(int color) {
        int x = -this.g.getTranslateX();
        int y = -this.g.getTranslateY();
        this.g.setClip(x, y, GameBase.screenWidth, GameBase.screenHeight);
        this.g.setColor(color);
        this.g.fillRect(x, y, GameBase.screenWidth, GameBase.screenHeight);
    }

    public final void closeScreen() {
        this.setBackgroundColor(GameBase.WHITE);
    }

    public final void beginFrame(boolean room, boolean border, boolean clear) {
        this.beginFrame(room, border, clear, null, null);
    }

    /**
     * Starts a frame of the field and clips to it. border, or a request in keys[22], clears the
     * whole screen first; clear empties the field; room draws the anchor spots, which follow
     * keys[19]. Every caller passes null for the two images.
     */
    public final void beginFrame(boolean room, boolean border, boolean clear, Image backdrop, Image overlay) {
        if (border || this.keys[22] != 0) {
            this.keys[22] = 0;
            this.setBackgroundColor(GameBase.WHITE);
        }
        this.g.setClip(21, 31, 130, 120);
        if (clear) {
            this.g.setColor(GameBase.FIELD);
            this.g.fillRect(21, 31, 130, 120);
        }
        if (room) {
            for (int variant = 0; variant < 2; ++variant) {
                this.drawImage(10, GameBase.anchors[variant][0], 88);
            }
        }
        this.g.setColor(0);
    }

    /**
     * Ends a frame of the field; border draws its outline.
     */
    public final void showFrame(boolean border) {
        this.g.setClip(0, 0, 176, 208);
        if (border) {
            this.g.setColor(0);
            this.g.drawRect(20, 30, 131, 121);
        }
    }

    /**
     * Draws the w x h region at sx, sy of image at x, y; x follows the field offset keys[19].
     */
    public final void drawRegion(Image image, int x, int y, int w, int h, int sx, int sy) {
        this.g.drawRegion(image, sx, sy, w, h, 0, x + this.keys[19], y, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Image id at x, y of the field.
     */
    public final void drawImage(int id, int x, int y) {
        short[] size = GameBase.sizes[id];
        this.drawRegion(this.atlas, 21 + x, 31 + y, size[2], size[3], size[0], size[1]);
    }

    /**
     * Image id at x, y of the screen area.
     */
    public final void drawTile(int id, int x, int y) {
        short[] size = GameBase.sizes[id];
        this.g.drawRegion(this.atlas, size[0], size[1], size[2], size[3], 0, x, y, Graphics.TOP | Graphics.LEFT);
    }

    public final void drawChar(int font, char c, int x, int y) {
        TextRenderer.drawString(font, String.valueOf(c), x, y, 0);
    }

    /**
     * The menu icons, five above the field and four below, the cursor keys[21] around one, and the
     * game clock: 7384 s is "02:03".
     */
    public final void drawHud() {
        this.g.setClip(0, 0, 176, 208);
        this.g.setColor(0);
        for (int item = 0; item < 9; ++item) {
            int x = item < 5 ? 8 + item * 33 : 24 + (item - 5) * 33;
            int y = item < 5 ? 3 : 155;
            this.drawTile(item, x, y);
            if (item == this.keys[21]) {
                this.g.drawRect(x - 2, y - 2, 27, 27);
            }
        }
        int time = ((GameScreen)this).timeSeconds;
        TextRenderer.drawString(4, GameBase.twoDigits(time / 3600 % 24) + ":" + GameBase.twoDigits(time / 60 % 60), 88, 184, Graphics.TOP | Graphics.HCENTER);
    }

    private static String twoDigits(int value) {
        return (value < 10 ? "0" : "") + value;
    }

    /**
     * The dark room, with the light off; it follows keys[19].
     */
    public final void drawDark() {
        this.g.setColor(GameBase.DARK);
        this.g.fillRect(21 + this.keys[19], 31, 130, 120);
    }

    /**
     * The dark room with the mark of state, labels[13 + state]: state 0 is asleep.
     */
    public final void drawState(int state) {
        this.drawDark();
        this.g.setColor(GameBase.WHITE);
        TextRenderer.drawString(3, GameBase.labels[13 + state], 86 + this.keys[19], 80, Graphics.TOP | Graphics.HCENTER);
    }

    /**
     * messages[index] in a box over the field.
     */
    public final void drawMessage(int index) {
        this.drawBox(GameBase.messages[index]);
    }

    private void drawBox(String text) {
        this.g.setClip(0, 0, 176, 208);
        this.g.setColor(GameBase.WHITE);
        this.g.fillRect(16, 76, 144, 40);
        this.g.setColor(0);
        this.g.drawRect(16, 76, 144, 40);
        TextRenderer.drawString(3, text, 88, 88, Graphics.TOP | Graphics.HCENTER);
    }

    /**
     * A minigame's field sliding in with keys[19]: the pet of the form stands in it.
     */
    public final void drawMove(int chapter, int variant) {
        this.beginFrame(false, true, true);
        short[] frame = GameBase.frames[chapter - 1][variant][0];
        this.drawRegion(this.egg.sprite.image, 21 + (130 - frame[2]) / 2, 151 - frame[3], frame[2], frame[3], frame[0], frame[1]);
        this.showFrame(true);
    }

    // The five status pages: the name, the age in hours of game time, fullness, care and wins.
    public final void drawNamePage() {
        this.drawPage(GameBase.labels[0], this.egg.getName());
    }

    public final void drawAgePage() {
        this.drawPage(GameBase.labels[1], String.valueOf(this.egg.save[259] / 3600));
    }

    public final void drawFullPage() {
        this.drawPage(GameBase.labels[2], this.egg.save[238] + "/4");
    }

    public final void drawCarePage() {
        this.drawPage(GameBase.labels[3], this.egg.save[240] + "/4");
    }

    public final void drawWinsPage() {
        this.drawPage(GameBase.labels[4], String.valueOf(this.egg.save[1]));
    }

    private void drawPage(String title, String value) {
        this.setBackgroundColor(GameBase.WHITE);
        this.g.setColor(0);
        TextRenderer.drawString(3, title, 88, 50, Graphics.TOP | Graphics.HCENTER);
        TextRenderer.drawString(5, value, 88, 90, Graphics.TOP | Graphics.HCENTER);
    }

    public final void drawDialog(int selected, String first, String second) {
        this.drawDialog(selected, first, second, null, false);
    }

    /**
     * Without items, first and second are the two choices; with items, they are the title and the
     * text above the choices items[0] and items[1]. A cancelable dialog looks the same.
     */
    public final void drawDialog(int selected, String first, String second, String[] items, boolean cancelable) {
        String[] entries = {first, second};
        if (items != null) {
            entries = items;
        }
        this.drawMenu(entries, selected, items != null ? 100 : 70);
        if (items != null) {
            TextRenderer.drawString(3, first, 88, 30, Graphics.TOP | Graphics.HCENTER);
            TextRenderer.drawString(2, second, 88, 60, Graphics.TOP | Graphics.HCENTER);
        }
    }

    /**
     * Clears the screen and lists entries from y top, 24 apart, with a frame around the selected.
     */
    private void drawMenu(String[] entries, int selected, int top) {
        this.setBackgroundColor(GameBase.WHITE);
        this.g.setColor(0);
        for (int index = 0; index < entries.length; ++index) {
            int y = top + index * 24;
            TextRenderer.drawString(4, entries[index], 88, y, Graphics.TOP | Graphics.HCENTER);
            if (index == selected) {
                this.g.drawRect(20, y - 3, 135, TextRenderer.lineSize(4) + 5);
            }
        }
    }

    /**
     * The pause choice: continue, sound, music, quit.
     */
    public final void drawChoice(int selected) {
        this.drawMenu(new String[] {GameBase.labels[9], GameBase.labels[10], GameBase.labels[11], GameBase.labels[12]}, selected, 50);
    }

    /**
     * The seven tabs: play, album, list, settings, help, credits, exit.
     */
    public final void drawTab(int selected) {
        String[] tabs = new String[7];
        System.arraycopy(GameBase.texts, 0, tabs, 0, 7);
        this.drawMenu(tabs, selected, 20);
    }

    public final void drawRow(int selected) {
        this.drawMenu(this.rows(GameBase.languages[GameBase.languageIndex].toUpperCase()), selected, 50);
    }

    /**
     * The language row while the slider runs: index is the language shown.
     */
    public final void drawLanguageSlider(int index) {
        this.drawMenu(this.rows("< " + GameBase.languages[index].toUpperCase() + " >"), 3, 50);
    }

    /**
     * The settings rows with their values: sound, music, new name, language.
     */
    private String[] rows(String language) {
        return new String[] {
            GameBase.texts[7] + ": " + GameBase.texts[GameBase.soundOn ? 17 : 18],
            GameBase.texts[8] + ": " + GameBase.texts[GameBase.musicOn ? 17 : 18],
            GameBase.texts[9],
            GameBase.texts[10] + ": " + language
        };
    }

    /**
     * The notice shown while a new language is applied.
     */
    public final void drawLanguageNotice() {
        this.drawBox(GameBase.texts[11]);
    }

    /**
     * The name typed so far and the keyboard: A to Z in rows of nine, delete 26 and OK 27 below,
     * with a frame around letterIndex. Everything is redrawn, so the key that lost the frame is
     * cleared as well.
     */
    public final void drawName(int previous) {
        this.setBackgroundColor(GameBase.WHITE);
        this.g.setColor(0);
        TextRenderer.drawString(3, GameBase.texts[12], 88, 8, Graphics.TOP | Graphics.HCENTER);
        TextRenderer.drawString(5, new String(this.nameChars, 0, this.nameLength) + "_", 88, 32, Graphics.TOP | Graphics.HCENTER);
        for (int key = 0; key < 28; ++key) {
            int x = 7 + key % 9 * 18;
            int y = 80 + key / 9 * 24;
            String text = String.valueOf((char)('A' + key));
            if (key >= 26) {
                x = key == 26 ? 7 : 115;
                y = 152;
                text = GameBase.texts[key == 26 ? 13 : 14];
            }
            TextRenderer.drawString(4, text, x + 3, y, 0);
            if (key == this.letterIndex) {
                this.g.drawRect(x, y - 2, key >= 26 ? 54 : 16, TextRenderer.lineSize(4) + 3);
            }
        }
    }

    /**
     * The album: slots in columns of two, slot i at column i / 2 and row i % 2, each the first
     * frame of its form when unlocked, else "?".
     */
    public final void drawCells(int cursor, int last, int[] slots) {
        this.setBackgroundColor(GameBase.WHITE);
        this.g.setColor(0);
        TextRenderer.drawString(3, GameBase.texts[1], 88, 10, Graphics.TOP | Graphics.HCENTER);
        for (int slot = 0; slot <= last; ++slot) {
            int x = 2 + slot / 2 * 29;
            int y = 50 + slot % 2 * 56;
            if (slots[slot] != 0) {
                short[] frame = GameBase.frames[slots[slot] - 1][0][0];
                this.g.drawRegion(this.egg.sprite.image, frame[0], frame[1], frame[2], frame[3], 0, x + 14, y + 24, Graphics.VCENTER | Graphics.HCENTER);
            } else {
                TextRenderer.drawString(4, "?", x + 14, y + 16, Graphics.TOP | Graphics.HCENTER);
            }
            if (slot == cursor) {
                this.g.drawRect(x, y, 27, 48);
            }
        }
    }

    /**
     * Page page of the album slot: its form's frames, cellSize a page, and "page/pages".
     */
    public final void drawPages(int slot, int page, int last) {
        this.setBackgroundColor(GameBase.WHITE);
        this.g.setColor(0);
        TextRenderer.drawString(3, GameBase.texts[1] + " " + slot, 88, 10, Graphics.TOP | Graphics.HCENTER);
        int end = Math.min(GameBase.cellTotal[slot - 1], (page + 1) * GameBase.cellSize);
        for (int entry = page * GameBase.cellSize; entry < end; ++entry) {
            short[] frame = GameBase.frames[slot - 1][0][entry];
            this.g.drawRegion(this.egg.sprite.image, frame[0], frame[1], frame[2], frame[3], 0, 22 + entry % GameBase.cellSize * 44, 100, Graphics.VCENTER | Graphics.HCENTER);
        }
        TextRenderer.drawString(4, (page + 1) + "/" + (last + 1), 88, 170, Graphics.TOP | Graphics.HCENTER);
    }

    /**
     * Page page of the list: entries 2 * page and 2 * page + 1 of the save[1] won games.
     */
    public final void drawList(int page, int last) {
        this.setBackgroundColor(GameBase.WHITE);
        this.g.setColor(0);
        TextRenderer.drawString(3, GameBase.texts[2], 88, 10, Graphics.TOP | Graphics.HCENTER);
        for (int entry = page * 2; entry < Math.min(page * 2 + 2, this.egg.save[1]); ++entry) {
            int y = 50 + entry % 2 * 50;
            this.drawTile(9, 40, y);
            TextRenderer.drawString(4, String.valueOf(entry + 1), 80, y + 4, 0);
        }
        TextRenderer.drawString(4, (page + 1) + "/" + (last + 1), 88, 170, Graphics.TOP | Graphics.HCENTER);
    }

    /**
     * Help: row row of gridItems, from its line first.
     */
    public final void drawGrid(int row, int lastRow, int first, int lastFirst) {
        this.drawLines(GameBase.texts[4] + " " + (row + 1) + "/" + (lastRow + 1), GameBase.gridItems[row], first);
    }

    /**
     * Credits: creditLines from line first.
     */
    public final void drawCredits(int first, int lastFirst) {
        this.drawLines(GameBase.texts[5], GameBase.creditLines, first);
    }

    /**
     * A title, then as many lines from first as fit in 145 rows.
     */
    private void drawLines(String title, String[] lines, int first) {
        this.setBackgroundColor(GameBase.WHITE);
        this.g.setColor(0);
        TextRenderer.drawString(3, title, 88, 10, Graphics.TOP | Graphics.HCENTER);
        int height = TextRenderer.lineSize(2);
        for (int line = first; line < Math.min(lines.length, first + 145 / height); ++line) {
            TextRenderer.drawString(2, lines[line], 8, 40 + (line - first) * height, 0);
        }
    }
}
