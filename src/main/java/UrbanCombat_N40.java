import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet. The first startApp creates the menu screen, the play screen and the repaint timer,
 * and shows the start menu. nextScreen tells gameState which of its screens to draw: 1 for the
 * start menu, 15 for the in-game menu, 17 for defeat and 18 for victory.
 */
public class UrbanCombat_N40 extends MIDlet {

    static int nextScreen;
    Display display;
    GameState gameState;
    CombatCanvas combatCanvas;
    GameTimer timer;
    int screenWidth;
    int screenHeight;

    /**
     * startApp also runs when the MIDlet resumes from a pause, so the set-up runs only once.
     */
    public void startApp() {
        if (display == null) {
            display = Display.getDisplay(this);
            gameState = new GameState(this);
            screenWidth = gameState.getWidth();
            screenHeight = gameState.getHeight();
            combatCanvas = new CombatCanvas(this);
            timer = new GameTimer(this);
            timer.start();
            nextScreen = 1;
            display.setCurrent(gameState);
        }
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
        timer.running = false;
    }

}
