/**
 * Drives the game. All game timing in CombatCanvas counts paints, so while the play screen is
 * shown it is repainted about every 60 ms. ticks is raised by CombatCanvas on every tenth paint.
 * Clearing running ends the thread.
 */
final class GameTimer extends Thread {

    UrbanCombat_N40 midlet;
    int ticks;
    volatile boolean running = true;

    public GameTimer(UrbanCombat_N40 midlet) {
        this.midlet = midlet;
    }

    public final void run() {
        while (running) {
            // Read afresh each time, since a new game puts a new canvas there.
            CombatCanvas combatCanvas = midlet.combatCanvas;
            if (combatCanvas.isShown()) {
                combatCanvas.repaintAll();
            }
            try {
                Thread.sleep(60);
            } catch (InterruptedException e) {
            }
        }
    }

}
