/*
 * Drives the play screen through Emulator with the repaint timer stopped and a seeded random, so
 * each frame call is exactly one paint and the random numbers come out the same on every run.
 * Tests set CombatCanvas fields directly to reach a state quickly, such as kills at the target or
 * an enemy timer just before it rolls. They then press keys, paint frames and check the fields the
 * canvas changes. selectReturnsToTheStartMenu checks the ending that the defeat and victory
 * screens share.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class CombatCanvasTest {

    @Test
    public void aimAndFire() throws Exception {
        // Holding -4 moves the crosshair 4 px right on each painted frame, and it stops on
        // release. A select press sets fireTrigger to 1, and the next frame clears it back to 0.
        CombatCanvas combatCanvas = Emulator.play(1);
        int x = combatCanvas.crosshairX;
        Emulator.hold(-4);
        Emulator.frame();
        assertEquals(x + 4, combatCanvas.crosshairX);
        Emulator.frame();
        assertEquals(x + 8, combatCanvas.crosshairX);
        Emulator.release(-4);
        Emulator.frame();
        assertEquals(x + 8, combatCanvas.crosshairX);
        Emulator.press(-5);
        assertEquals(1, combatCanvas.fireTrigger);
        Emulator.frame();
        assertEquals(0, combatCanvas.fireTrigger);
    }

    @Test
    public void crosshairStepsOnePixelInTheFinalMissionAndStopsAtItsBounds() throws Exception {
        CombatCanvas combatCanvas = Emulator.finalMission();
        int y = combatCanvas.crosshairY;
        Emulator.hold(Canvas.KEY_NUM8);
        Emulator.frame();
        assertEquals(y + 1, combatCanvas.crosshairY);
        // In the final mission each frame with KEY_NUM8 held moves the crosshair down by 1, not 4.
        // Set to 124 it stays there, so 124 is the lowest y the test expects in that mission.
        combatCanvas.crosshairY = 124;
        Emulator.frame();
        assertEquals(124, combatCanvas.crosshairY);
    }

    @Test
    public void enemiesAppearFireAndDieWhenShot() throws Exception {
        CombatCanvas combatCanvas = Emulator.play(1);
        boolean shown[] = new boolean[6];
        int frames = 0;
        // Paints until slot 0 shows (state 1) at phase 0, noting every slot seen in state 1. The
        // 1000-frame cap fails the test rather than looping forever.
        while (combatCanvas.enemyState[0] != 1 || combatCanvas.enemyPhase[0] != 0) {
            Emulator.frame();
            for (int i = 0; i < 6; i++) {
                shown[i] |= combatCanvas.enemyState[i] == 1;
            }
            assertTrue(++frames < 1000);
        }
        // Aims 5 px right of slot 0's x, at its y, so the shot lands on it.
        combatCanvas.crosshairX = combatCanvas.enemyX[0] + 5;
        combatCanvas.crosshairY = combatCanvas.enemyY[0];
        // the shot lands on the thirtieth tick, when slot 0 rolls again
        combatCanvas.enemyTimer[0] = 28;
        Emulator.frame();
        // Kills is read after this frame, so the later assertion counts only the shot's kill.
        int kills = combatCanvas.kills;
        Emulator.press(-5);
        Emulator.frame();
        assertEquals(2, combatCanvas.enemyState[0]);
        assertEquals(kills + 1, combatCanvas.kills);
        combatCanvas.crosshairX = 8;
        int walked = 0;
        // Runs on to 400 frames in all, counting those before the shot. It keeps the highest phase
        // slot 4 reaches while showing, which the test expects to be 4.
        while (frames++ < 400) {
            Emulator.frame();
            for (int i = 0; i < 6; i++) {
                shown[i] |= combatCanvas.enemyState[i] == 1;
            }
            if (combatCanvas.enemyState[4] == 1) {
                walked = Math.max(walked, combatCanvas.enemyPhase[4]);
            }
        }
        // Each of the six slots must have shown at some point in the run.
        for (int i = 0; i < 6; i++) {
            assertTrue("slot " + i, shown[i]);
        }
        assertEquals(4, walked);
        // Damage above 0 means enemies fired on the player during the run.
        assertTrue(combatCanvas.damage > 0);
        // the gunfire flash has turned to smoke
        assertEquals(2, combatCanvas.flashState);
    }

    @Test
    public void slotFiveTimesItsBurstByItsOwnTimer() throws Exception {
        CombatCanvas combatCanvas = Emulator.play(1);
        // Slot 5 is set mid-burst at phase 1 with its timer at 13, and slot 3's timer at 5. After
        // one frame slot 5 should be at phase 0 with its timer reset to 0, so its burst ends by
        // its own timer, not slot 3's.
        combatCanvas.enemyState[5] = 1;
        combatCanvas.enemyPhase[5] = 1;
        combatCanvas.enemyTimer[5] = 13;
        combatCanvas.enemyTimer[3] = 5;
        Emulator.frame();
        assertEquals(0, combatCanvas.enemyPhase[5]);
        assertEquals(0, combatCanvas.enemyTimer[5]);
    }

    @Test
    public void theUpperSlotTakesTheShotWhereTwoOverlap() throws Exception {
        CombatCanvas combatCanvas = Emulator.play(1);
        // slot 2 stands at 64, 48 and slot 4, drawn over it, at 61, 62
        combatCanvas.enemyState[2] = 1;
        combatCanvas.enemyState[4] = 1;
        combatCanvas.enemyPhase[4] = 3;
        // the shot lands on the tenth tick, which ends slot 4's stand
        combatCanvas.enemyTimer[4] = 8;
        // The point 69, 62 lies inside both slots' areas, so the next frame should set both hit
        // flags.
        combatCanvas.crosshairX = 69;
        combatCanvas.crosshairY = 62;
        Emulator.frame();
        assertTrue(combatCanvas.enemy2Hit && combatCanvas.enemy4Hit);
        // Only slot 4, the upper one, dies and kills rises by 1; slot 2 stays in state 1.
        Emulator.press(-5);
        Emulator.frame();
        assertEquals(1, combatCanvas.enemyState[2]);
        assertEquals(2, combatCanvas.enemyState[4]);
        assertEquals(1, combatCanvas.kills);
    }

    @Test
    public void missionWonShowsTheScorecardAndOpensTheNextBriefing() throws Exception {
        CombatCanvas combatCanvas = Emulator.play(1);
        // 35 kills plus a time bonus of 12 give a level score of 47. The total starts at 0 on the
        // fresh canvas, so it is also 47. The next frame should show the scorecard, screenState 1.
        combatCanvas.kills = 35;
        combatCanvas.timeBonus = 12;
        Emulator.frame();
        assertEquals(1, combatCanvas.screenState);
        assertEquals(47, combatCanvas.levelScore);
        assertEquals(47, combatCanvas.totalScore);
        // One more frame and then select open mission 2's briefing on the same canvas. The menu
        // screen's stage then records mission 1 as cleared, and its menuText holds the new
        // briefing.
        Emulator.frame();
        Emulator.press(-5);
        Emulator.frame();
        assertEquals(2, combatCanvas.stage);
        assertEquals(2, combatCanvas.screenState);
        assertEquals(1, Emulator.midlet.gameState.stage);
        assertEquals("The oil depot located", Emulator.midlet.gameState.menuText[0]);
    }

    @Test
    public void winningTheEmbassyGoesStraightToTheFinalMission() throws Exception {
        // finalMission sets kills to the embassy's target and paints two frames. The test expects
        // that to go straight to stage 5 in play (screenState 0) with no briefing, with
        // gameState.stage at 3.
        CombatCanvas combatCanvas = Emulator.finalMission();
        assertEquals(5, combatCanvas.stage);
        assertEquals(0, combatCanvas.screenState);
        assertEquals(3, Emulator.midlet.gameState.stage);
        // Another frame keeps the final mission in play.
        Emulator.frame();
        assertEquals(0, combatCanvas.screenState);
    }

    @Test
    public void shootingTheTerroristWinsTheFinalMission() throws Exception {
        CombatCanvas combatCanvas = Emulator.finalMission();
        int frames = 0;
        // Waits for attackPhase 2, bounded at 1000 frames.
        while (combatCanvas.attackPhase != 2) {
            Emulator.frame();
            assertTrue(++frames < 1000);
        }
        // aim 2 px inside the leaning head, left of the ambassador's
        combatCanvas.crosshairX = combatCanvas.enemyHeadX + 3;
        combatCanvas.crosshairY = combatCanvas.enemyHeadY - 3;
        Emulator.frame();
        Emulator.press(-5);
        Emulator.frame();
        // A hit starts the ending at endingPhase 1. frames keeps counting from the first loop, so
        // the cap of 1100 below covers both waits.
        assertEquals(1, combatCanvas.endingPhase);
        while (combatCanvas.screenState != 1) {
            Emulator.frame();
            assertTrue(++frames < 1100);
        }
        // Select on the final scorecard should bring up the victory screen, 18, on the menu
        // screen.
        Emulator.press(-5);
        selectReturnsToTheStartMenu(18, combatCanvas);
    }

    @Test
    public void shootingTheAmbassadorLosesTheGame() throws Exception {
        CombatCanvas combatCanvas = Emulator.finalMission();
        // aim at the ambassador's head, right of the terrorist's and above the body
        combatCanvas.crosshairX = combatCanvas.ambassadorHeadX + 11;
        combatCanvas.crosshairY = combatCanvas.ambassadorHeadY - 1;
        Emulator.frame();
        Emulator.press(-5);
        Emulator.frame();
        // Hitting the ambassador sets screenState 3. One more frame and select should then show
        // the defeat screen, 17, on the menu screen.
        assertEquals(3, combatCanvas.screenState);
        Emulator.frame();
        Emulator.press(-5);
        assertEquals(17, UrbanCombat_N40.nextScreen);
        assertSame(Emulator.midlet.gameState, Emulator.midlet.display.getCurrent());
    }

    @Test
    public void healthRunningOutLosesTheGame() throws Exception {
        CombatCanvas combatCanvas = Emulator.play(1);
        // With damage preset to 199, the test waits up to 1000 frames for the defeat screen. It
        // then expects the total score to equal the 3 kills.
        combatCanvas.kills = 3;
        combatCanvas.damage = 199;
        int frames = 0;
        while (UrbanCombat_N40.nextScreen != 17) {
            Emulator.frame();
            assertTrue(++frames < 1000);
        }
        assertEquals(3, combatCanvas.totalScore);
        selectReturnsToTheStartMenu(17, combatCanvas);
    }

    @Test
    public void poundPausesAndResumes() throws Exception {
        CombatCanvas combatCanvas = Emulator.play(1);
        Emulator.press(Canvas.KEY_POUND);
        // While paused, a frame leaves frameCounter, paintFrame and the crosshair unchanged, even
        // with -4 held.
        assertTrue(combatCanvas.paused);
        int frameCounter = combatCanvas.frameCounter;
        int paintFrame = combatCanvas.paintFrame;
        int x = combatCanvas.crosshairX;
        Emulator.hold(-4);
        Emulator.frame();
        assertEquals(frameCounter, combatCanvas.frameCounter);
        assertEquals(paintFrame, combatCanvas.paintFrame);
        assertEquals(x, combatCanvas.crosshairX);
        // -7 unpauses, and the next frame raises frameCounter by exactly 1.
        Emulator.press(-7);
        assertFalse(combatCanvas.paused);
        frameCounter = combatCanvas.frameCounter;
        Emulator.frame();
        assertEquals(frameCounter + 1, combatCanvas.frameCounter);
    }

    /**
     * The menu screen shows the given screen, and select there returns to the start menu.
     */
    private static void selectReturnsToTheStartMenu(int screen, CombatCanvas combatCanvas) throws Exception {
        assertEquals(screen, UrbanCombat_N40.nextScreen);
        assertSame(Emulator.midlet.gameState, Emulator.midlet.display.getCurrent());
        // Painting the menu once means a fault in drawing this screen fails the test.
        Emulator.midlet.gameState.paint(Emulator.graphics);
        Emulator.press(-5);
        assertEquals(1, UrbanCombat_N40.nextScreen);
        // Leaving for the start menu must unload the play screen's pictures.
        assertFalse(combatCanvas.assetsLoaded);
    }

}
