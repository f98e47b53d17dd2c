import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Menu screen. UrbanCombat_N40.nextScreen selects what paint draws: 1 for the start menu, 15 for
 * the in-game menu, 17 for defeat and 18 for victory. It also holds what the play screen shares
 * with it: the footer picture, the missions cleared in stage, and the briefing's cursor and text.
 */
final class GameState extends Canvas {

    UrbanCombat_N40 midlet;
    Image footerImage;
    int stage;
    int menuCursor;
    String menuText[];

    public GameState(UrbanCombat_N40 midlet) {
        this.midlet = midlet;
        load();
    }

    /**
     * Loads the footer picture, once.
     */
    public final void load() {
        if (footerImage == null) {
            try {
                footerImage = Image.createImage("/footer.png");
            } catch (Exception e) {
                System.out.println("Error in image loading".concat(String.valueOf(e)));
            }
        }
    }

    /**
     * Draws at most count lines, from line menuCursor on, each centred, one under another from y.
     * menuCursor is first kept within 0 and lines.length - count, so up and down scroll only a
     * text with more lines than are shown.
     */
    public final void drawLines(Graphics graphics, String lines[], int y, int count) {
        if (menuCursor > lines.length - count) {
            menuCursor = lines.length - count;
        }
        if (menuCursor < 0) {
            menuCursor = 0;
        }
        int lineHeight = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL).getHeight();
        for (int i = 0; i < count && menuCursor + i < lines.length; i++) {
            TextRenderer.drawText(graphics, lines[menuCursor + i], midlet.screenWidth / 2, y + i * lineHeight, 20);
        }
    }

    public final void paint(Graphics graphics) {
        graphics.setColor(85, 90, 121);
        graphics.fillRect(0, 0, getWidth(), getHeight());
        switch (UrbanCombat_N40.nextScreen) {
            case 1:
                drawMenu(graphics, "main menu", new String[]{"New Game", "Continue", "Exit"});
                break;

            case 15:
                drawMenu(graphics, "menu", new String[]{"Resume", "Quit"});
                break;

            case 17:
                drawMenu(graphics, "mission failed", new String[]{
                    "Total Score: ".concat(String.valueOf(midlet.combatCanvas.totalScore))});
                break;

            case 18:
                drawMenu(graphics, "all missions won", new String[]{
                    "Total Score: ".concat(String.valueOf(midlet.combatCanvas.totalScore))});
                break;
        }
        graphics.drawImage(footerImage, getWidth() / 2, getHeight(), 33);
    }

    /**
     * Draws the title and one line per item, the item at menuCursor in white.
     */
    private void drawMenu(Graphics graphics, String title, String items[]) {
        TextRenderer.drawText(graphics, title, getWidth() / 2, 3, 20, 0, TextRenderer.font);
        for (int i = 0; i < items.length; i++) {
            TextRenderer.drawText(graphics, items[i], getWidth() / 2, getHeight() / 2 - 15 + i * 15, 20,
                    i == menuCursor ? 0xffffff : 0, Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        }
    }

    /**
     * Up and down move menuCursor over the items of the start menu and the in-game menu, select
     * picks, and every key press repaints.
     */
    public final void keyPressed(int keyCode) {
        int items = UrbanCombat_N40.nextScreen == 1 ? 3 : UrbanCombat_N40.nextScreen == 15 ? 2 : 1;
        switch (keyCode) {
            case -1: // fall through
            case KEY_NUM2:
                if (menuCursor > 0) {
                    menuCursor--;
                }
                break;

            case -2: // fall through
            case KEY_NUM8:
                if (menuCursor < items - 1) {
                    menuCursor++;
                }
                break;

            case -5: // fall through
            case KEY_NUM5:
                select();
                break;
        }
        repaint();
    }

    private void select() {
        int item = menuCursor;
        menuCursor = 0;
        switch (UrbanCombat_N40.nextScreen) {
            case 1:
                switch (item) {
                    case 0:
                        startMission(1);
                        break;

                    // Continue opens the mission after the last one cleared.
                    case 1:
                        startMission(stage + 1);
                        break;

                    case 2:
                        midlet.destroyApp(true);
                        midlet.notifyDestroyed();
                        break;
                }
                break;

            // Resume shows the play screen again as it was; Quit leaves it for the start menu.
            case 15:
                if (item == 0) {
                    midlet.display.setCurrent(midlet.combatCanvas);
                } else {
                    midlet.combatCanvas.unloadImages();
                    UrbanCombat_N40.nextScreen = 1;
                }
                break;

            case 17:
            case 18:
                midlet.combatCanvas.unloadImages();
                UrbanCombat_N40.nextScreen = 1;
                break;
        }
    }

    /**
     * Shows a fresh play screen at the briefing of mission 1 to 4, so totalScore and the final
     * mission's start places begin anew. Its showNotify loads the pictures for the stage.
     */
    private void startMission(int mission) {
        CombatCanvas combatCanvas = new CombatCanvas(midlet);
        combatCanvas.stage = (byte) mission;
        switch (mission) {
            case 1:
                combatCanvas.setupSubway();
                break;

            case 2:
                combatCanvas.setupOilDepot();
                break;

            case 3:
                combatCanvas.setupMall();
                break;

            case 4:
                combatCanvas.setupEmbassy();
                break;
        }
        combatCanvas.screenState = 2;
        midlet.combatCanvas = combatCanvas;
        midlet.display.setCurrent(combatCanvas);
    }

}
