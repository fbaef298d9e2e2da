/*
 * Draws a splash sequence on the game's shared Graphics: a white screen with a centred footer
 * image, then a white logo screen with a pattern strip tiled along the top and bottom edges, then
 * an animated title screen. drawFooter loads its image lazily, and the next drawLogo call uses
 * that image's presence as the cue to drop it and load the two logo pictures, so drawLogo shows
 * only white unless drawFooter ran first. loadImages must run before advance, because drawFrame
 * draws titleImage, eggImage and logoImage. advance keeps its phase in state[0], and releaseLogo
 * sets it back to 0 so the animation restarts.
 */
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class IntroScreen {
    /**
     * Frame count at which each animation step ends; when frame reaches the current entry, step
     * moves to the next one, wrapping to 0.
     */
    private static final short[] stepLengths = {5, 15, 20};
    
    private GameBase game;          // the game object
    private int frame;          // the number of the current frame
    private int step;
    public static Image eggImage;
    public static Image logoImage; // version-specific
    private Image titleImage;
    /**
     * Only state[0] is read here; it holds the phase of advance (0 = initialise, 1 = running, 2 =
     * finished).
     */
    private short[] state =  new short[16+1];
    
    public Image footerImage = null;
    public Image logoCenterImage = null;
    public Image logoPatternImage = null;

   
 
    public IntroScreen(GameBase game) {
        // remember the game 
        this.game = game;
    }
    
    /**
     * logoImage is not cleared, so the chosen logo variant survives a release.
     */
    public final void releaseImages() {
         eggImage = null;
         titleImage = null;
    }

    public final void drawFooter()
    {
        // load image
        if(footerImage == null) footerImage = GameBase.loadImage("/br.png");
        
        // get graphics
        Graphics g = game.g;
        int w = game.getWidth();
        int h = game.getHeight();
        // Undoes any translation left on the shared Graphics so coordinates start at the screen
        // corner.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        
        // draw screen
        g.setColor(0xFFFFFF);
        g.setClip(0, 0, w, h);
        g.fillRect(0, 0, w, h);

        // Centring uses a width 14 px smaller, which shifts the image 7 px right; e.g. w=240 and
        // image width 114 give footerX=70, and h=320 with height 80 gives footerY=120-10=110.
        int footerWidth =  footerImage.getWidth() - 14;
        int footerHeight =  footerImage.getHeight();
        int footerX = (w - footerWidth)/2;
        int footerY = ((h - footerHeight)/2) - (footerHeight/8);
        g.drawImage(footerImage, footerX, footerY, Graphics.LEFT | Graphics.TOP);
        
    }

    
    public final void drawLogo() {
        
        // A footer image still present marks the first logo call after drawFooter: it is dropped
        // and the logo images are loaded once.
        if(footerImage != null) {
            footerImage = null;
            logoCenterImage = GameBase.loadImage("/logo_center.png");
            logoPatternImage = GameBase.loadImage("/logo_pattern.png");
        }
        

        // get graphics
        Graphics g = game.g;
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        int w = GameBase.screenWidth;
        int h = GameBase.screenHeight;
        
        // fill background
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, w, h);
        
        // Until both logo images exist, only the white fill is drawn.
        if(logoCenterImage == null || logoPatternImage == null)
            return;
        
        // draw
        g.setClip(0, 0, w, h);
        
        // draw content: logo
        int logoWidth = logoCenterImage.getWidth();
        int logoHeight = logoCenterImage.getHeight();
        int nx = (w - logoWidth) >> 1;
        int ny = (h - logoHeight) >> 1;
        g.drawImage(logoCenterImage, nx, ny, Graphics.LEFT | Graphics.TOP);

        // draw top and bottom (pattern)
        
        int pattWidth = logoPatternImage.getWidth();
        int pattHeight = logoPatternImage.getHeight();
        
        
        // Tiles start at 0 and step by the tile width, so the last tile may run past w and is cut
        // by the clip.
        for(int x = 0; x < w; x += pattWidth)
            g.drawImage(logoPatternImage, x, 0, Graphics.LEFT | Graphics.TOP);
        
        for(int x = 0; x < w; x += pattWidth)
            g.drawImage(logoPatternImage, x, h - pattHeight, Graphics.LEFT | Graphics.TOP);
    }
    
    

    /** Loads the intro images; uses the logo variant for the current logo index if present. */
	public final void loadImages() {
        // load images of the intro
		eggImage = GameBase.loadImage("/aegg00.png");
        titleImage= GameBase.loadImage("/title.png");
        // Builds the name of a variant for the current logo index; opening it as a resource only
        // tests whether it exists, and the stream is closed at once.
        String name = "/logo2__" + GameBase.logoSuffixes[GameBase.logoIndex] + ".png";
        InputStream is = getClass().getResourceAsStream(name);
        if(is != null)
        {
            try{is.close();}
            catch(Exception e){}
        }
        else
            name = "/logo2.png";
        logoImage = GameBase.loadImage(name);
    }

	public final void releaseLogo() {
		logoCenterImage = null;
        logoPatternImage = null;
		state[0] = 0;
	}

    /** Advances the animation.
        @return <code>true</code>, if redraw necessary; <code>false</code> when finished */
    public final boolean advance(boolean renderInProgress) {
		// From phase 0 the loop falls straight into phase 1, so the first call draws, then
		// advances frame from 0 to 1 and returns true.
		MAIN: for (;;) {
			switch (state[0]) {
			case 0:
				// initialize
				step = frame = 0;
				drawFrame(renderInProgress);
				state[0]++;
				continue MAIN;

			case 1:
				// advance to the next frame
				if (frame >= stepLengths[step]) {
					step++;
					// Steps advance 0→1→2→0, so the title picture redraws at frames 5, 15 and 20;
					// frame wraps at 21, giving a 21-frame cycle.
					step %= stepLengths.length;
					drawFrame(renderInProgress);
				}
	            frame++;
		        frame %= 21;
				state[0] = 1;
				return true;

			case 2:
				return false;
			}
		}
	}

    /** Draws the current frame of the animation. */
    private void drawFrame(boolean renderInProgress) {
	    int w, h; // width and height
		int barY, barHeight;

        // get graphics
		Graphics g = game.g;
        game.setBackgroundColor(0xB1DF5E);

		// draw screen
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		w = titleImage.getWidth();
		h = titleImage.getHeight();
		// Shift binds looser than minus, so this is (screenWidth - w) / 2, e.g. (240 - 176) >> 1 =
		// 32.
		int x = GameBase.screenWidth - w >> 1;
		int y = game.topY;
		int messageY = y + 120;
		g.drawImage(titleImage, x, y, Graphics.LEFT | Graphics.TOP);
		g.drawImage(logoImage, x + 160, y + 30, Graphics.RIGHT | Graphics.TOP);
		// The row for the current step gives the region size in entries 2 and 3, used to centre it
		// on the title image 4 px above the middle; entries 0 and 1 are passed on as well.
		game.drawRegion(eggImage, x + (w - GameBase.layoutTable[0][step][2]) / 2, y + (h - GameBase.layoutTable[0][step][3]) / 2 - 4, GameBase.layoutTable[0][step][2], GameBase.layoutTable[0][step][3], GameBase.layoutTable[0][step][0], GameBase.layoutTable[0][step][1]);
		// Line spacing is four fifths of the font's line size, in integers: 20 gives 16, so two
		// lines need 32.
		int lineHeight = TextRenderer.lineSize(2) - TextRenderer.lineSize(2) / 5;
		int textHeight = 2 * lineHeight;

		g.setClip(0, messageY, GameBase.screenWidth, GameBase.screenHeight);
		// the text bar sits at the bottom of the screen, but not below the title image
		if ((barY = y + (GameBase.screenHeight - y - textHeight)) > y + h) barY = y + h;
		barHeight = GameBase.screenHeight - barY;

		g.setColor(0xB1DF5E);
		g.fillRect(x, barY, w, barHeight);
		g.setColor(0);
		g.drawLine(x, barY, x + w, barY);

		// Text is centred in the bar, then moved 2 px lower.
		int textY = barY + (barHeight - textHeight) / 2;
		textY += 2;
		TextRenderer.drawString(2, "(C) Example Games 2004", GameBase.screenWidth >> 1, textY, Graphics.TOP | Graphics.HCENTER);
		TextRenderer.drawString(2, "Developed by Example Studio", GameBase.screenWidth >> 1, textY + lineHeight, Graphics.TOP | Graphics.HCENTER);

		// Only redraws at frames 0, 5, 15 and 20 reach here, so the message is shown, shown,
		// hidden, shown.
		if (renderInProgress && frame % 4 < 2) TextRenderer.drawString(2, GameBase.messages[16], GameBase.screenWidth >> 1, messageY, Graphics.TOP | Graphics.HCENTER);

	}


 }
