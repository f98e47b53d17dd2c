/*
 * Tests the menu screen through Emulator: the start menu's New Game, Continue and Exit, the
 * in-game menu's Resume and Quit, and the briefing's scrolling. Keys go through the emulator's
 * display, so each press reaches whichever screen is current, as on a device. The test then checks
 * the CombatCanvas that the menu put in midlet.combatCanvas.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class GameStateTest {

    @Test
    public void newGameOpensTheSubwayBriefing() throws Exception {
        UrbanCombat_N40 midlet = Emulator.start();
        CombatCanvas first = midlet.combatCanvas;
        // The first canvas gets a nonzero total, so the test can show that New Game builds a fresh
        // canvas whose total starts at 0.
        first.totalScore = 99;
        Emulator.press(-5);
        CombatCanvas combatCanvas = midlet.combatCanvas;
        assertNotSame(first, combatCanvas);
        assertSame(combatCanvas, midlet.display.getCurrent());
        assertEquals(1, combatCanvas.stage);
        assertEquals(2, combatCanvas.screenState);
        assertEquals(0, combatCanvas.totalScore);
        assertTrue(combatCanvas.assetsLoaded);
        assertEquals("Information has", midlet.gameState.menuText[0]);
        // select on the briefing starts play
        Emulator.press(-5);
        assertEquals(0, combatCanvas.screenState);
    }

    @Test
    public void continueOpensTheMissionAfterTheLastCleared() throws Exception {
        UrbanCombat_N40 midlet = Emulator.start();
        // With 2 missions cleared, KEY_NUM8 moves to Continue and KEY_NUM5 selects it, so
        // startMission(3) sets up the mall with a kill target of 45.
        midlet.gameState.stage = 2;
        Emulator.press(Canvas.KEY_NUM8);
        Emulator.press(Canvas.KEY_NUM5);
        CombatCanvas combatCanvas = midlet.combatCanvas;
        assertSame(combatCanvas, midlet.display.getCurrent());
        assertEquals(3, combatCanvas.stage);
        assertEquals(2, combatCanvas.screenState);
        assertEquals(45, combatCanvas.killTarget);
        assertEquals("A suicide squad has", midlet.gameState.menuText[0]);
    }

    @Test
    public void inGameMenuResumesPlayAsItWas() throws Exception {
        CombatCanvas combatCanvas = Emulator.play(1);
        UrbanCombat_N40 midlet = Emulator.midlet;
        Emulator.hold(-4);
        Emulator.frame();
        Emulator.release(-4);
        Emulator.press(Canvas.KEY_STAR);
        assertEquals(15, UrbanCombat_N40.nextScreen);
        assertSame(midlet.gameState, midlet.display.getCurrent());
        int crosshairX = combatCanvas.crosshairX;
        // enemyState is cloned, since the canvas goes on changing its own array.
        int enemyState[] = combatCanvas.enemyState.clone();
        // Resume calls display.setCurrent on the same canvas, so position and enemies are
        // unchanged and the pictures stay loaded.
        Emulator.press(-5);
        assertSame(combatCanvas, midlet.display.getCurrent());
        assertEquals(0, combatCanvas.screenState);
        assertTrue(combatCanvas.assetsLoaded);
        assertEquals(crosshairX, combatCanvas.crosshairX);
        assertArrayEquals(enemyState, combatCanvas.enemyState);
    }

    @Test
    public void quitReturnsToTheStartMenu() throws Exception {
        CombatCanvas combatCanvas = Emulator.play(1);
        // -6 opens the in-game menu, -2 moves to Quit and -5 picks it. Quit unloads the pictures
        // and sets nextScreen to 1.
        Emulator.press(-6);
        Emulator.press(-2);
        Emulator.press(-5);
        assertEquals(1, UrbanCombat_N40.nextScreen);
        assertSame(Emulator.midlet.gameState, Emulator.midlet.display.getCurrent());
        assertFalse(combatCanvas.assetsLoaded);
    }

    @Test
    public void briefingScrollsOnlyATextLongerThanItsLines() throws Exception {
        // the Subway Strike text fits its 10 lines
        Emulator.briefing(1);
        GameState gameState = Emulator.midlet.gameState;
        // A down press and then a frame: drawLines clamps menuCursor to lines.length - count,
        // which is 10 - 10 = 0 for this text.
        Emulator.press(-2);
        Emulator.frame();
        assertEquals(0, gameState.menuCursor);
        // the Embassy Assault text has 12 lines for 6
        Emulator.briefing(4);
        gameState = Emulator.midlet.gameState;
        // Eight downs would reach 8, but the frame's drawLines clamps the cursor to 12 - 6 = 6.
        // One up then leaves it at 5.
        for (int i = 0; i < 8; i++) {
            Emulator.press(-2);
        }
        Emulator.frame();
        assertEquals(6, gameState.menuCursor);
        Emulator.press(-1);
        Emulator.frame();
        assertEquals(5, gameState.menuCursor);
    }

    @Test
    public void exitEndsTheMidlet() throws Exception {
        UrbanCombat_N40 midlet = Emulator.start();
        Emulator.press(-2);
        Emulator.press(-2);
        // the emulator's events stop with the MIDlet, so this press is not waited for
        Emulator.keys().keyPressed(-5);
        // Exit calls destroyApp, which clears timer.running, so the thread ends after its current
        // 60 ms sleep.
        midlet.timer.join(2000);
        assertFalse(midlet.timer.isAlive());
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }

}
