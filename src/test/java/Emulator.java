import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet in MicroEmulator without a screen and drives it as a player does: keys go
 * through the emulator's display, and frames are painted by hand once the timer is stopped.
 */
final class Emulator {

    static UrbanCombat_N40 midlet;
    static Graphics graphics;

    /**
     * Starts a fresh MIDlet the way the start command does, on its 128 x 128 device, and waits
     * until its first screen is shown.
     */
    static UrbanCombat_N40 start() throws InterruptedException {
        Headless.main(new String[]{"--rms", "memory", "--device", "n40/device.xml",
                "--appclassloader", "system", "UrbanCombat_N40"});
        midlet = (UrbanCombat_N40) MIDletBridge.getCurrentMIDlet();
        graphics = Image.createImage(midlet.screenWidth, midlet.screenHeight).getGraphics();
        settle();
        return midlet;
    }

    /**
     * Starts the MIDlet with the timer stopped and opens the briefing of the given mission from
     * the start menu: New Game for 1, Continue after the missions before it.
     */
    static CombatCanvas briefing(int mission) throws InterruptedException {
        start();
        midlet.timer.running = false;
        midlet.timer.join();
        midlet.gameState.stage = mission - 1;
        if (mission > 1) {
            press(-2);
        }
        press(-5);
        return midlet.combatCanvas;
    }

    /**
     * Starts play of the given mission from its briefing, with a seeded random.
     */
    static CombatCanvas play(int mission) throws InterruptedException {
        CombatCanvas combatCanvas = briefing(mission);
        combatCanvas.random = new Random(7);
        press(-5);
        return combatCanvas;
    }

    /**
     * Plays the embassy to its target, which opens the final mission.
     */
    static CombatCanvas finalMission() throws InterruptedException {
        CombatCanvas combatCanvas = play(4);
        combatCanvas.kills = combatCanvas.killTarget;
        frame();
        frame();
        return combatCanvas;
    }

    /**
     * Waits until the emulator has run every event queued so far and the paints those queued.
     */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 2; i++) {
            CountDownLatch done = new CountDownLatch(1);
            midlet.display.callSerially(done::countDown);
            done.await(5, TimeUnit.SECONDS);
        }
    }

    static DisplayAccess keys() {
        return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    }

    static void press(int keyCode) throws InterruptedException {
        keys().keyPressed(keyCode);
        keys().keyReleased(keyCode);
        settle();
    }

    static void hold(int keyCode) throws InterruptedException {
        keys().keyPressed(keyCode);
        settle();
    }

    static void release(int keyCode) throws InterruptedException {
        keys().keyReleased(keyCode);
        settle();
    }

    /**
     * Paints one frame of the play screen, as the timer does.
     */
    static void frame() throws InterruptedException {
        midlet.combatCanvas.paint(graphics);
        settle();
    }

}
