/*
 * Checks start-up of the MIDlet in MicroEmulator: the start menu shown on the 128 by 128 device,
 * and the repaint timer left running.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {

    @Test
    public void startShowsTheStartMenu() throws Exception {
        UrbanCombat_N40 midlet = Emulator.start();
        assertSame(midlet.gameState, midlet.display.getCurrent());
        assertEquals(1, UrbanCombat_N40.nextScreen);
        assertEquals(128, midlet.screenWidth);
        assertEquals(128, midlet.screenHeight);
        midlet.gameState.paint(Emulator.graphics);
    }

    @Test
    public void theTimerDrivesTheNewGamesPlayScreen() throws Exception {
        UrbanCombat_N40 midlet = Emulator.start();
        Emulator.press(-5);
        Emulator.press(-5);
        // Two selects open the subway and start play. With repaints about every 60 ms, one second
        // should give more than 5 frames.
        Thread.sleep(1000);
        assertTrue(midlet.combatCanvas.frameCounter > 5);
    }

}
