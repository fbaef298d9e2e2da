/*
 * Checks the tab menu of a fresh pet. The selection wraps over seven tabs, pixel samples show
 * where the selection frame is drawn, and the left soft key opens the selected tab. The exit tab
 * destroys the MIDlet and leaves one record in the egg store.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class TabMenuTest extends GameTest {

    @Test
    public void upAndDownWrapOverTheSevenTabsAndConfirmOpensOne() throws Exception {
        this.newPet(0);
        // UP from tab 0 wraps to 6, the last of seven.
        this.press(this.key(Canvas.UP));
        assertEquals(6, this.field("tabSelection"));
        this.press(this.key(Canvas.DOWN));
        assertEquals(0, this.field("tabSelection"));
        // Two UP presses from 0 give tab 5, which the left soft key then opens as state 29.
        this.press(this.key(Canvas.UP), 2);
        assertEquals("the frame is on the fifth tab", 0, this.pixel(20, 137));
        assertEquals(0xFFFFFF, this.pixel(20, 17));
        this.press(LEFT_SOFT);
        this.waitFor("the credits", () -> this.state(18) == 29);
    }

    @Test
    public void theExitTabLeavesTheGameAndKeepsThePet() throws Exception {
        this.newPet(0);
        this.openTab(6);
        this.waitFor("the MIDlet to be destroyed", () -> MIDletBridge.getCurrentMIDlet() != this.egg);
        assertEquals(1, RecordStore.openRecordStore("egg", false).getNumRecords());
    }
}
