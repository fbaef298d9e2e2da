import javax.microedition.lcdui.Image;

/**
 * The pet's animation: which row of its form's frames is shown, and the timed animations that
 * callers wait for.
 */
public final class Sprite {
    /**
     * Frames of every form are cut from this image.
     */
    public Image image;
    /**
     * Counters: [0] the animation, the first row of frames it shows; [1] the row shown; [2] frames
     * left of startAnim; [3] frames left of startOnce; [18] ticks the row has been shown.
     */
    public int[] vars = new int[19];

    /**
     * Rows 0 to 5 are animated in pairs, so animation 2 shows rows 2 and 3 by turns; rows 6 to 8
     * are single poses.
     */
    public final void setAnim(int anim) {
        this.vars[0] = anim;
        this.vars[1] = anim;
        this.vars[18] = 0;
    }

    /**
     * Shows a single pose; the caller draws it where the shapes entries xIndex and yIndex of the
     * form say, so only the animation is kept.
     */
    public final void setPose(int anim, int xIndex, int yIndex, boolean flip) {
        this.setAnim(anim);
    }

    /**
     * Shows the next row of a pair every 6 ticks, half a second.
     */
    public final void advance() {
        if (++this.vars[18] < 6) {
            return;
        }
        this.vars[18] = 0;
        if (this.vars[0] < 6) {
            this.vars[1] = this.vars[0] + (this.vars[1] + 1 - this.vars[0]) % 2;
        }
    }

    /**
     * Plays the current animation for 24 ticks, two seconds.
     */
    public final void startAnim() {
        this.vars[2] = 24;
    }

    /**
     * Each call counts one tick, so the animation ends by itself.
     */
    public final boolean isPlaying() {
        if (this.vars[2] <= 0) {
            return false;
        }
        --this.vars[2];
        this.advance();
        return true;
    }

    /**
     * Plays the glad rows 2 and 3 once, for 12 ticks.
     */
    public final void startOnce() {
        this.setAnim(2);
        this.vars[3] = 12;
    }

    /**
     * Each call counts one tick; true once the 12 ticks of startOnce have passed.
     */
    public final boolean isFinished() {
        this.advance();
        return --this.vars[3] < 0;
    }
}
