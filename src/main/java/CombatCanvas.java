/*
 * Runs a crosshair shooting game on an MIDP Canvas in which every unpaused paint call is one game
 * tick: it advances the counters, moves the crosshair, steps the six enemy slots or the stage 5
 * group, resolves the shot, draws the scene and panel, and checks for a win or a loss. keyPressed
 * and keyReleased only set aimDirection, fireTrigger, paused or screenState, and the next paint
 * acts on them, so play advances only as fast as paint is called, for example through repaintAll.
 * Stages 1 to 4 copy their slot tables in through the setup methods, and reaching the stage 4
 * scorecard makes paint switch straight to stage 5 through loadEndingScreen. screenState picks
 * play, scorecard, briefing or the ambassador screen, and select moves between them. loadImages,
 * guarded by assetsLoaded, loads every picture, while the stage loaders swap only the background
 * and the four slot 5 pictures.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Coordinates are pixels from the top-left of the screen. Enemy pictures are drawn with anchor 20
 * (top and left), so their stored positions are top-left corners, while the crosshair is drawn
 * with anchor 17 (top edge, horizontal centre), so its stored position is the middle of its top
 * edge.
 */
final class CombatCanvas extends Canvas {

    /**
     * Owner of this canvas: it supplies the screen size at construction, the timer ticked by
     * paint, the display used to leave this canvas, and gameState, which holds menu text, the menu
     * cursor, the footer picture and the stage progress value.
     */
    UrbanCombat_N40 midlet;
    /**
     * Current level: 1 to 4 are the subway, oil depot, mall and embassy fights, 5 the closing
     * scene. It selects the images in loadImages, the crosshair step and enemy pictures in paint,
     * and which loader runs when select is pressed on a scorecard.
     */
    byte stage;
    /**
     * 0 play, 1 scorecard, 2 briefing, 3 the screen shown after the ambassador or the picture at
     * bombX is hit. paint draws by this value, and keyPressed reads it to decide what each key
     * means.
     */
    byte screenState;
    /**
     * Copied from the midlet in the constructor; used for centring pictures and text, for the
     * crosshair start point and for the gun height formula in paint.
     */
    int screenWidth;
    int screenHeight;
    /**
     * Set by loadImages even when an image fails to load, so a later call does not retry the
     * batch; only unloadImages clears it again.
     */
    boolean assetsLoaded = false;
    /**
     * Play-frame count, advanced only while screenState is 0 and wrapping from 1000 to 0. Timers
     * test it with %, so a % 10 test fires at 1000 and again on the following 0. Stage setup and
     * loadEndingScreen set it to 0, and the stage 5 attack and win steps set it to 0 or 1.
     */
    int frameCounter;
    /**
     * Sum of levelScore over every stage that has ended, by win or by loss; no method in this
     * class ever sets it back to 0, including setupSubway.
     */
    int totalScore;
    /**
     * Rises by 1 for each enemy shot in stages 1 to 4 and by 2 in stage 5; at 200 paint opens the
     * defeat menu. The health bar fills damage / 2 of its 100 pixels, so 120 damage shows 60 red
     * pixels.
     */
    int damage;
    /**
     * Kills in the current stage, compared with killTarget at the end of every play frame. In
     * stage 5 it is raised by the closing picture's timer after the winning shot, not by a shot
     * itself.
     */
    int kills;
    /**
     * One point per 10 play frames, e.g. 600 frames give 60; it joins levelScore only when the
     * stage ends with damage under 200.
     */
    int timeBonus;
    /**
     * Score of the stage that just ended: kills plus timeBonus, or kills alone once damage has
     * reached 200. The scorecard shows it and it is added to totalScore.
     */
    int levelScore;
    /**
     * Kills needed to finish the stage: 35, 40, 45 and 49 for stages 1 to 4, and 1 for stage 5,
     * where the first timed kill after the winning shot meets it.
     */
    int killTarget;
    /**
     * Counts every unpaused paint on any screen, not only play, and wraps from 1000 to 0; every
     * tenth value adds one tick to midlet.timer.
     */
    int paintFrame;
    /**
     * Flipped by the pound key or code -7. While true, paint draws only the paused band and
     * keyPressed skips movement, select and the star exit; keyReleased does nothing.
     */
    boolean paused;
    /**
     * Drives the slot rolls Math.abs(nextInt() % 2), which give only 0 or 1 because the remainder
     * is -1, 0 or 1, and the stage 5 walk roll, which gives 1 to 5.
     */
    Random random = new Random();
    /**
     * Background of the current stage, drawn centred with its top at y 12 under the panel; stage 5
     * keeps the stage 4 background, as neither loadImages nor loadEndingScreen gives it another.
     */
    Image bgImage;
    Image crosshairImage;
    Image panelImage;
    Image gunImage;
    Image doorImage;
    /**
     * Two frames each of muzzle flash and smoke, drawn only in stages 1 to 3 at every
     * flashX/flashY point.
     */
    Image bulletFlashFrames[];
    Image smokeFrames[];
    Image enemy0Image;
    Image enemy1Image;
    Image enemy2Image;
    Image enemy22Image;
    Image enemy31Image;
    Image enemy32Image;
    /**
     * Slot 5's standing picture; enemy5bImage is its firing pose and the two Dead pictures its
     * death frames. Each stage loader reloads these four, and loadEndingScreen reuses the same
     * four fields for the stage 5 pictures and the closing picture.
     */
    Image enemy5Image;
    Image enemy5bImage;
    Image enemy4Image;
    Image enemy4bImage;
    Image enemy4cImage;
    Image enemyFire1Image;
    Image enemyFire2Image;
    Image blood1Image;
    Image blood2Image;
    Image fireImage;
    Image enemy0DeadImage;
    Image enemy1DeadImage;
    Image enemy2Dead1Image;
    Image enemy2Dead2Image;
    Image enemy4Dead1Image;
    Image enemy4Dead2Image;
    Image enemy5Dead1Image;
    Image enemy5Dead2Image;
    /**
     * crosshairX is the horizontal centre and crosshairY the top edge of the crosshair picture.
     * Stage setup and loadEndingScreen put it at the screen centre.
     */
    int crosshairX;
    int crosshairY;
    /**
     * Written by keyPressed and cleared by keyReleased, in play only; paint's play branch is the
     * only reader.
     */
    int aimDirection;
    /**
     * Becomes 1 when select is pressed during play. Every hit test of the next play frame sees it,
     * then paint sets it back to 0 while drawing the recoil, so one press is one shot on exactly
     * one frame.
     */
    int fireTrigger;
    /**
     * Per-slot state, parallel to the other six-entry arrays: 0 hidden and waiting for a roll, 1
     * on screen, 2 dying. The embassy table starts slot 1 at 3, a value none of paint's branches
     * handle, so that slot is never drawn, timed or hit during stage 4.
     */
    int enemyState[] = {0, 0, 0, 0, 0, 0};
    /**
     * Top-left corner of each slot's standing picture; slot 4 adds its walking offset to enemyX,
     * and death pictures are placed relative to these values.
     */
    int enemyX[] = {0, 0, 0, 0, 0, 0};
    int enemyY[] = {0, 0, 0, 0, 0, 0};
    /**
     * Top-left corner used while a slot fires, and by slot 4 once its walk has ended.
     */
    int enemyAltX[] = {0, 0, 0, 0, 0, 0};
    int enemyAltY[] = {0, 0, 0, 0, 0, 0};
    /**
     * Top-left corner of each slot's muzzle fire picture while it fires.
     */
    int enemyFireX[] = {0, 0, 0, 0, 0, 0};
    int enemyFireY[] = {0, 0, 0, 0, 0, 0};
    /**
     * 0 standing, 1 firing for slots 0, 1, 2, 3 and 5; slot 4 uses 0 to 2 while walking, 3
     * standing and 4 firing. A kill leaves it unchanged, and death drawing reads it to place the
     * body.
     */
    int enemyPhase[] = {0, 0, 0, 0, 0, 0};
    /**
     * Step of the death animation; slots 2 to 5 go from 0 to 1, slots 0 and 1 stay at 0 until
     * removed.
     */
    int enemyHitFrame[] = {0, 0, 0, 0, 0, 0};
    /**
     * Ticks since the slot last appeared or changed phase; each phase ends when the timer reaches
     * a multiple of that phase's period, and every such change sets it back to 0.
     */
    int enemyTimer[] = {0, 0, 0, 0, 0, 0};
    /**
     * Start values for the subway slots. The oil, mall and embassy tables below share this layout,
     * one entry per slot, and their setup methods copy them into the live arrays; the copy loops
     * run to subwayStateInit.length, so every table needs at least six entries.
     */
    int subwayStateInit[] = {0, 0, 0, 0, 0, 0};
    int subwayXInit[] = {115, 112, 64, 86, 23, 21};
    int subwayYInit[] = {53, 22, 48, 57, 62, 50};
    int subwayAltXInit[] = {115, 112, 64, 82, 61, 21};
    int subwayAltYInit[] = {53, 22, 48, 57, 62, 50};
    int subwayFireXInit[] = {115, 112, 67, 82, 64, 32};
    int subwayFireYInit[] = {55, 22, 51, 60, 69, 57};
    int oilStateInit[] = {0, 0, 0, 0, 0, 0};
    int oilXInit[] = {6, 97, 25, 70, 0, 119};
    int oilYInit[] = {48, 53, 64, 63, 82, 72};
    int oilAltXInit[] = {6, 97, 25, 66, 38, 110};
    int oilAltYInit[] = {48, 53, 64, 63, 82, 72};
    int oilFireXInit[] = {6, 97, 28, 66, 73, 108};
    int oilFireYInit[] = {50, 55, 67, 66, 82, 79};
    int mallStateInit[] = {0, 0, 0, 0, 0, 0};
    int mallXInit[] = {27, 108, 0, 81, 0, 119};
    int mallYInit[] = {45, 17, 43, 43, 75, 68};
    int mallAltXInit[] = {27, 108, 0, 77, 38, 110};
    int mallAltYInit[] = {45, 17, 43, 43, 75, 68};
    int mallFireXInit[] = {27, 108, 3, 77, 41, 108};
    int mallFireYInit[] = {47, 17, 46, 46, 82, 75};
    /**
     * Slot 1 begins in state 3 with all positions 0, which keeps that slot out of the embassy
     * fight.
     */
    int embassyStateInit[] = {0, 3, 0, 0, 0, 0};
    int embassyXInit[] = {30, 0, 12, 39, 0, 119};
    int embassyYInit[] = {36, 0, 39, 39, 73, 68};
    int embassyAltXInit[] = {30, 0, 12, 35, 58, 110};
    int embassyAltYInit[] = {36, 0, 39, 39, 73, 68};
    int embassyFireXInit[] = {30, 0, 12, 35, 63, 108};
    int embassyFireYInit[] = {38, 0, 42, 42, 80, 75};
    /**
     * Stage 5 positions of the enemy head, the ambassador's head and the picture at bombX. Only
     * these initial values set them; the walk moves all three by the same 2 px steps, and
     * loadEndingScreen leaves them as they are.
     */
    int enemyHeadX = 60;
    int enemyHeadY = 77;
    int ambassadorHeadX = 61;
    int ambassadorHeadY = 79;
    int bombX = 49;
    int bombY = 88;
    /**
     * 0 while the stage 5 fight runs, 1 once the winning shot lands; loadEndingScreen sets it to
     * 0.
     */
    int endingPhase;
    /**
     * Stage 5 attack cycle: 0 walking, 1 head leaning left, 2 holding and firing, 3 leaning back.
     */
    int attackPhase;
    /**
     * Stage 5 walk choice: 0 waiting for a roll, 1 attack at once, 2 or 4 walk right, 3 or 5 walk
     * left.
     */
    int moveState;
    /**
     * enemyHeadX captured when an attack starts; the lean is measured from it and the head returns
     * to it.
     */
    int enemyHeadBaseX;
    /**
     * Toggles between 0 and 1 every fourth frame while the stage 5 group walks.
     */
    int moveTick;
    /**
     * Points where flash and smoke are drawn; setupSubway, setupOilDepot and setupMall replace
     * them with their two stage points.
     */
    int flashX[] = {0};
    int flashY[] = {0};
    /**
     * Two flash points per stage for stages 1 to 3, copied into flashX and flashY by the matching
     * setup method.
     */
    int subwaySmokeXInit[] = {55, 116};
    int subwaySmokeYInit[] = {80, 112};
    int oilSmokeXInit[] = {20, 52};
    int oilSmokeYInit[] = {96, 74};
    int mallSmokeXInit[] = {49, 110};
    int mallSmokeYInit[] = {68, 91};
    /**
     * Index into bulletFlashFrames and smokeFrames respectively, each 0 or 1.
     */
    int flashFrame;
    int smokeFrame;
    /**
     * 0 waiting for the first flash, 1 flashing, 2 smoking. Nothing in paint leaves state 2, so
     * once the flash ends the smoke stays for the rest of the stage.
     */
    int flashState;
    /**
     * Hit flags, each true while the crosshair box overlaps a picture. Each slot writes its own
     * flag. Stage 5 writes enemy0Hit, enemy1Hit and
     * enemy2Hit for its three pictures. The kill rules read these flags to give a shot to the
     * uppermost picture.
     */
    boolean enemy1Hit;
    boolean enemy2Hit;
    boolean enemy3Hit;
    boolean enemy4Hit;
    boolean enemy5Hit;
    boolean enemy0Hit;

    /**
     * Only takes the screen size. loadImages and a stage setup must run before the first play
     * frame, since paint draws the image fields and reads the slot arrays directly.
     */
    public CombatCanvas(UrbanCombat_N40 midlet) {
        this.midlet = midlet;
        screenWidth = midlet.screenWidth;
        screenHeight = midlet.screenHeight;
    }

    /**
     * gameState.load() runs on every call that finds the images missing. Stage 1 takes a different
     * slot 5 pair from stages 2 to 5, and a stage outside 1 to 5 loads no background. An exception
     * ends the batch and is printed, yet assetsLoaded is still set.
     */
    public final void loadImages() {
        if (!assetsLoaded) {
            midlet.gameState.load();
            try {
                switch (stage) {
                    default:
                        break;

                    case 1: // '\001'
                        bgImage = Image.createImage("/bg1.png");
                        enemy5Image = Image.createImage("/en51l.png");
                        enemy5bImage = Image.createImage("/en52l.png");
                        enemy5Dead1Image = Image.createImage("/en5d1.png");
                        enemy5Dead2Image = Image.createImage("/en5d2.png");
                        break;

                    case 2: // '\002'
                        bgImage = Image.createImage("/bg2.png");
                        enemy5Image = Image.createImage("/en51r.png");
                        enemy5bImage = Image.createImage("/en52r.png");
                        enemy5Dead1Image = Image.createImage("/en5d1.png");
                        enemy5Dead2Image = Image.createImage("/en5d2.png");
                        break;

                    case 3: // '\003'
                        bgImage = Image.createImage("/bg3.png");
                        enemy5Image = Image.createImage("/en51r.png");
                        enemy5bImage = Image.createImage("/en52r.png");
                        enemy5Dead1Image = Image.createImage("/en5d1.png");
                        enemy5Dead2Image = Image.createImage("/en5d2.png");
                        break;

                    case 4: // '\004'
                        bgImage = Image.createImage("/bg4.png");
                        enemy5Image = Image.createImage("/en51r.png");
                        enemy5bImage = Image.createImage("/en52r.png");
                        enemy5Dead1Image = Image.createImage("/en5d1.png");
                        enemy5Dead2Image = Image.createImage("/en5d2.png");
                        break;

                    case 5: // '\005'
                        bgImage = Image.createImage("/bg4.png");
                        enemy5Image = Image.createImage("/en51r.png");
                        enemy5bImage = Image.createImage("/en52r.png");
                        enemy5Dead1Image = Image.createImage("/en5d1.png");
                        enemy5Dead2Image = Image.createImage("/en5d2.png");
                        break;
                }
                // These pictures are the same in every stage and load after the stage-specific
                // ones; an exception in the switch above skips them as well.
                crosshairImage = Image.createImage("/zx.png");
                panelImage = Image.createImage("/panel.png");
                gunImage = Image.createImage("/gun.png");
                enemy0Image = Image.createImage("/en01.png");
                enemy1Image = Image.createImage("/en11.png");
                enemy2Image = Image.createImage("/en21.png");
                enemy22Image = Image.createImage("/en22.png");
                enemy31Image = Image.createImage("/en31.png");
                enemy32Image = Image.createImage("/en32.png");
                enemy4Image = Image.createImage("/en41.png");
                enemy4bImage = Image.createImage("/en42.png");
                enemy4cImage = Image.createImage("/en43.png");
                enemyFire1Image = Image.createImage("/efire1.png");
                enemyFire2Image = Image.createImage("/efire2.png");
                fireImage = Image.createImage("/fire.png");
                enemy0DeadImage = Image.createImage("/en0d.png");
                enemy1DeadImage = Image.createImage("/en1d.png");
                enemy2Dead1Image = Image.createImage("/en2d1.png");
                enemy2Dead2Image = Image.createImage("/en2d2.png");
                enemy4Dead1Image = Image.createImage("/en4d1.png");
                enemy4Dead2Image = Image.createImage("/en4d2.png");
                blood1Image = Image.createImage("/blood1.png");
                blood2Image = Image.createImage("/blood2.png");
                doorImage = Image.createImage("/door.png");
                // Both arrays are created fresh here, so unloadImages has entries to clear and a
                // reload never shares frames with a previous one.
                bulletFlashFrames = new Image[2];
                bulletFlashFrames[0] = Image.createImage("/bz1.png");
                bulletFlashFrames[1] = Image.createImage("/bz2.png");
                smokeFrames = new Image[2];
                smokeFrames[0] = Image.createImage("/smoke1.png");
                smokeFrames[1] = Image.createImage("/smoke2.png");
            } catch (Exception e) {
                // Images loaded before the failing one keep their references and every later one
                // stays null.
                System.out.println("Error in image loading".concat(String.valueOf(e)));
            }
            assetsLoaded = true;
        }
    }

    /**
     * Drops every image reference and requests a collection, so the next loadImages, for example
     * from showNotify, loads the whole set again. Stage, scores and slot state are untouched.
     */
    public final void unloadImages() {
        if (assetsLoaded) {
            try {
                crosshairImage = null;
                panelImage = null;
                gunImage = null;
                enemy0Image = null;
                enemy1Image = null;
                enemy2Image = null;
                enemy22Image = null;
                enemy4Image = null;
                enemy4bImage = null;
                enemy4cImage = null;
                enemyFire1Image = null;
                enemyFire2Image = null;
                fireImage = null;
                enemy0DeadImage = null;
                enemy1DeadImage = null;
                enemy2Dead1Image = null;
                enemy2Dead2Image = null;
                enemy4Dead1Image = null;
                enemy4Dead2Image = null;
                blood1Image = null;
                blood2Image = null;
                doorImage = null;
                bgImage = null;
                enemy5Image = null;
                enemy5bImage = null;
                enemy5Dead1Image = null;
                enemy5Dead2Image = null;
                enemy31Image = null;
                enemy32Image = null;
                // The two arrays stay allocated; only their entries are cleared, and loadImages
                // builds new arrays anyway.
                bulletFlashFrames[0] = null;
                bulletFlashFrames[1] = null;
                smokeFrames[0] = null;
                smokeFrames[1] = null;
                // System.gc only requests a collection; the images are freed only once nothing
                // else refers to them.
                System.gc();
                assetsLoaded = false;
            } catch (Exception e) {
                System.out.println("Error in image loading".concat(String.valueOf(e)));
            }
        }
    }

    /**
     * The platform calls showNotify each time the canvas becomes visible; while assetsLoaded is
     * true the call to loadImages returns at once, so the images are loaded only after
     * unloadImages has run or on first show.
     */
    public final void showNotify() {
        loadImages();
    }

    /**
     * Tests the crosshair box against a target picture. The crosshair box is img1's size with its
     * left edge 5 px left of centerX1 and its top at centerY1; the target box is img2's size with
     * its top-left at (centerX2, centerY2), the point it is drawn at with anchor 20. Each clause
     * pairs one horizontal arrangement (crosshair reaching in from the left, lying inside,
     * reaching past the right, or spanning) with a vertical one of the same kinds, and all
     * comparisons include equality, so touching edges count.
     */
    private static boolean overlapsBox(Image img1, Image img2, int centerX1, int centerY1, int centerX2, int centerY2) {
        int width1 = img1.getWidth();
        int height1 = img1.getHeight();
        int width2 = img2.getWidth();
        int height2 = img2.getHeight();
        // Only x is shifted; the crosshair box's top is centerY1 itself, the same value used as
        // the top when the crosshair is drawn.
        int x1 = centerX1 - 5;
        // Example with a 10 by 10 crosshair at (60, 50) and a 20 by 30 target at (58, 45): the
        // crosshair spans x 55 to 65 and y 50 to 60, the target x 58 to 78 and y 45 to 75. The
        // clause with the crosshair reaching in from the left (55 <= 58, 65 between 58 and 78) and
        // lying inside vertically (50 and 60 between 45 and 75) holds, so the result is true.
        return x1 <= centerX2
                && x1 + width1 >= centerX2
                && x1 + width1 <= centerX2 + width2
                && centerY1 <= centerY2
                && centerY1 + height1 >= centerY2
                && centerY1 + height1 <= centerY2 + height2
                ? true
                : x1 >= centerX2
                && x1 <= centerX2 + width2
                && x1 + width1 <= centerX2 + width2
                && centerY1 <= centerY2
                && centerY1 + height1 >= centerY2
                && centerY1 + height1 <= centerY2 + height2
                ? true
                : x1 >= centerX2
                && x1 <= centerX2 + width2
                && x1 + width1 >= centerX2 + width2
                && centerY1 <= centerY2
                && centerY1 + height1 >= centerY2
                && centerY1 + height1 <= centerY2 + height2
                ? true
                : x1 <= centerX2
                && x1 + width1 >= centerX2
                && x1 + width1 <= centerX2 + width2
                && centerY1 >= centerY2
                && centerY1 <= centerY2 + height2
                && centerY1 + height1 >= centerY2 + height2
                ? true
                : x1 >= centerX2
                && x1 <= centerX2 + width2
                && x1 + width1 <= centerX2 + width2
                && centerY1 >= centerY2
                && centerY1 <= centerY2 + height2
                && centerY1 + height1 >= centerY2 + height2
                ? true
                : x1 >= centerX2
                && x1 <= centerX2 + width2
                && x1 + width1 >= centerX2 + width2
                && centerY1 >= centerY2
                && centerY1 <= centerY2 + height2
                && centerY1 + height1 >= centerY2 + height2
                ? true
                : x1 >= centerX2
                && x1 <= centerX2 + width2
                && x1 + width1 >= centerX2 + width2
                && centerY1 >= centerY2
                && centerY1 <= centerY2 + height2
                && centerY1 + height1 <= centerY2 + height2
                ? true
                : x1 <= centerX2
                && x1 + width1 >= centerX2
                && x1 + width1 <= centerX2 + width2
                && centerY1 >= centerY2
                && centerY1 <= centerY2 + height2
                && centerY1 + height1 <= centerY2 + height2
                ? true
                : x1 > centerX2
                && x1 < centerX2 + width2
                && x1 + width1 < centerX2 + width2
                && centerY1 >= centerY2
                && centerY1 <= centerY2 + height2
                && centerY1 + height1 <= centerY2 + height2
                ? true
                : x1 <= centerX2
                && x1 + width1 >= centerX2
                && x1 + width1 >= centerX2 + width2
                && centerY1 <= centerY2
                && centerY1 + height1 >= centerY2
                && centerY1 + height1 >= centerY2 + height2
                ? true
                : x1 <= centerX2
                && x1 + width1 >= centerX2
                && x1 + width1 <= centerX2 + width2
                && centerY1 <= centerY2
                && centerY1 + height1 >= centerY2
                && centerY1 + height1 >= centerY2 + height2
                ? true
                : x1 <= centerX2
                && x1 + width1 >= centerX2
                && x1 + width1 >= centerX2 + width2
                && centerY1 <= centerY2
                && centerY1 + height1 >= centerY2
                && centerY1 + height1 <= centerY2 + height2
                ? true
                : x1 <= centerX2
                && x1 + width1 >= centerX2
                && x1 + width1 <= centerX2 + width2
                && centerY1 <= centerY2
                && centerY1 + height1 >= centerY2
                && centerY1 + height1 >= centerY2 + height2
                ? true
                : x1 >= centerX2
                && x1 <= centerX2 + width2
                && x1 + width1 >= centerX2 + width2
                && centerY1 <= centerY2
                && centerY1 + height1 >= centerY2
                && centerY1 + height1 >= centerY2 + height2;
    }

    /**
     * Same clause structure as overlapsBox, but the first box is a single pixel near the
     * crosshair, and only enemyImg's size is used. For a target at least 2 px wide and tall, the
     * clauses together accept the point when pointX is from enemyX - 1 to enemyX + width and
     * pointY is from enemyY - 1 to enemyY + height, so the hit area is the picture grown by one
     * pixel on its left and top.
     */
    private static boolean overlapsPoint(Image crosshairImg, Image enemyImg, int crosshairX, int crosshairY, int enemyX, int enemyY) {
        int enemyWidth = enemyImg.getWidth();
        int enemyHeight = enemyImg.getHeight();
        // The tested point sits 1 px left of the crosshair's centre line and 6 px below its top.
        int pointX = crosshairX - 1;
        int pointY = crosshairY + 6;
        // Example: the crosshair at (60, 71) gives the point (59, 77). Against a target at (60,
        // 77), 59 is enemyX - 1 and 77 is enemyY, so the first clause holds and the result is
        // true; at (55, 71) the point (54, 77) lies left of every clause and the result is false.
        return pointX <= enemyX
                && pointX + 1 >= enemyX
                && pointX + 1 <= enemyX + enemyWidth
                && pointY <= enemyY
                && pointY + 1 >= enemyY
                && pointY + 1 <= enemyY + enemyHeight
                ? true
                : pointX >= enemyX
                && pointX <= enemyX + enemyWidth
                && pointX + 1 <= enemyX + enemyWidth
                && pointY <= enemyY
                && pointY + 1 >= enemyY
                && pointY + 1 <= enemyY + enemyHeight
                ? true
                : pointX >= enemyX
                && pointX <= enemyX + enemyWidth
                && pointX + 1 >= enemyX + enemyWidth
                && pointY <= enemyY
                && pointY + 1 >= enemyY
                && pointY + 1 <= enemyY + enemyHeight
                ? true
                : pointX <= enemyX
                && pointX + 1 >= enemyX
                && pointX + 1 <= enemyX + enemyWidth
                && pointY >= enemyY
                && pointY <= enemyY + enemyHeight
                && pointY + 1 >= enemyY + enemyHeight
                ? true
                : pointX >= enemyX
                && pointX <= enemyX + enemyWidth
                && pointX + 1 <= enemyX + enemyWidth
                && pointY >= enemyY
                && pointY <= enemyY + enemyHeight
                && pointY + 1 >= enemyY + enemyHeight
                ? true
                : pointX >= enemyX
                && pointX <= enemyX + enemyWidth
                && pointX + 1 >= enemyX + enemyWidth
                && pointY >= enemyY
                && pointY <= enemyY + enemyHeight
                && pointY + 1 >= enemyY + enemyHeight
                ? true
                : pointX >= enemyX
                && pointX <= enemyX + enemyWidth
                && pointX + 1 >= enemyX + enemyWidth
                && pointY >= enemyY
                && pointY <= enemyY + enemyHeight
                && pointY + 1 <= enemyY + enemyHeight
                ? true
                : pointX <= enemyX
                && pointX + 1 >= enemyX
                && pointX + 1 <= enemyX + enemyWidth
                && pointY >= enemyY
                && pointY <= enemyY + enemyHeight
                && pointY + 1 <= enemyY + enemyHeight
                ? true
                : pointX > enemyX
                && pointX < enemyX + enemyWidth
                && pointX + 1 < enemyX + enemyWidth
                && pointY >= enemyY
                && pointY <= enemyY + enemyHeight
                && pointY + 1 <= enemyY + enemyHeight
                ? true
                : pointX <= enemyX
                && pointX + 1 >= enemyX
                && pointX + 1 >= enemyX + enemyWidth
                && pointY <= enemyY
                && pointY + 1 >= enemyY
                && pointY + 1 >= enemyY + enemyHeight
                ? true
                : pointX <= enemyX
                && pointX + 1 >= enemyX
                && pointX + 1 <= enemyX + enemyWidth
                && pointY <= enemyY
                && pointY + 1 >= enemyY
                && pointY + 1 >= enemyY + enemyHeight
                ? true
                : pointX <= enemyX
                && pointX + 1 >= enemyX
                && pointX + 1 >= enemyX + enemyWidth
                && pointY <= enemyY
                && pointY + 1 >= enemyY
                && pointY + 1 <= enemyY + enemyHeight
                ? true
                : pointX <= enemyX
                && pointX + 1 >= enemyX
                && pointX + 1 <= enemyX + enemyWidth
                && pointY <= enemyY
                && pointY + 1 >= enemyY
                && pointY + 1 >= enemyY + enemyHeight
                ? true
                : pointX >= enemyX
                && pointX <= enemyX + enemyWidth
                && pointX + 1 >= enemyX + enemyWidth
                && pointY <= enemyY
                && pointY + 1 >= enemyY
                && pointY + 1 >= enemyY + enemyHeight;
    }

    /**
     * Each unpaused call is one tick: shared counters first, then the current screen. In play the
     * order matters: crosshair movement, then the world update with its hit tests, then the
     * player's sprites, then the panel, and last the win and loss checks, which read the kills and
     * damage changed earlier in the same call.
     */
    public final void paint(Graphics graphics) {
        if (!paused) {
            // paintFrame counts on every screen, so midlet.timer keeps ticking on the scorecard
            // and briefing, while the play-only counters stop.
            paintFrame = paintFrame < 1000 ? paintFrame + 1 : 0;
            if (paintFrame % 10 == 0) {
                midlet.timer.ticks++;
            }
            // Clears a fixed 250 by 250 area to black rather than the screen size; the non-play
            // screens then fill the screen with their own colour.
            graphics.setColor(0, 0, 0);
            graphics.fillRect(0, 0, 250, 250);
            switch (screenState) {
                case 0: // '\0'
                    // frameCounter moves only in play, so the briefing and scorecard do not add to
                    // the time bonus; after 600 play frames timeBonus is 60.
                    frameCounter = frameCounter < 1000 ? frameCounter + 1 : 0;
                    if (frameCounter % 10 == 0) {
                        timeBonus++;
                    }
                    // Anchor 17 centres the background horizontally with its top at y 12.
                    graphics.drawImage(bgImage, screenWidth / 2, 12, 17);
                    // aimDirection holds the keypad digit of the held direction (2 up, 4 left, 6
                    // right, 8 down), or 0 when none is held. The crosshair moves once per paint
                    // while a direction is held.
                    switch (aimDirection) {
                        case 2: // '\002'
                            // Each limit is tested before the step, so the value can pass it by up
                            // to one step: in stages 1 to 4 a crosshairY of 17 moves to 13 and
                            // then stops. From a start of 64 the 4 px steps land exactly on 8, 16
                            // and 124.
                            if (crosshairY > 16) {
                                switch (stage) {
                                    case 1: // '\001'
                                    case 2: // '\002'
                                    case 3: // '\003'
                                    case 4: // '\004'
                                        crosshairY -= 4;
                                        break;

                                    case 5: // '\005'
                                        crosshairY--;
                                        break;
                                }
                            }
                            break;

                        case 4: // '\004'
                            if (crosshairX > 8) {
                                switch (stage) {
                                    case 1: // '\001'
                                    case 2: // '\002'
                                    case 3: // '\003'
                                    case 4: // '\004'
                                        crosshairX -= 4;
                                        break;

                                    case 5: // '\005'
                                        crosshairX--;
                                        break;
                                }
                            }
                            break;

                        case 6: // '\006'
                            if (crosshairX < 124) {
                                switch (stage) {
                                    case 1: // '\001'
                                    case 2: // '\002'
                                    case 3: // '\003'
                                    case 4: // '\004'
                                        crosshairX += 4;
                                        break;

                                    case 5: // '\005'
                                        crosshairX++;
                                        break;
                                }
                            }
                            break;

                        case 8: // '\b'
                            if (crosshairY < 124) {
                                switch (stage) {
                                    case 1: // '\001'
                                    case 2: // '\002'
                                    case 3: // '\003'
                                    case 4: // '\004'
                                        crosshairY += 4;
                                        break;

                                    case 5: // '\005'
                                        crosshairY++;
                                        break;
                                }
                            }
                            break;
                    }
                    // Stages 1 to 3 run the flash and smoke cycle and then continue into the stage
                    // 4 slot update; stage 5 has its own branch, and any other stage value updates
                    // nothing here.
                    switch (stage) {
                        case 1: // '\001'
                        case 2: // '\002'
                        case 3: // '\003'
                            switch (flashState) {
                                case 0: // '\0'
                                    // With frameCounter starting from 0, the first multiple of 150
                                    // is frame 150, so the flash begins about 150 play frames into
                                    // the stage.
                                    if (frameCounter % 150 == 0) {
                                        flashState = 1;
                                        flashFrame = 0;
                                    }
                                    break;

                                case 1: // '\001'
                                    // Trace after the start at frame 150: frame 151 draws flash
                                    // frame 0, 152 moves to frame 1 and 153 draws it again, and
                                    // 154 switches to smoke while still drawing frame 0 this once,
                                    // so the flash shows for four paints.
                                    if (frameCounter % 2 == 0) {
                                        if (flashFrame < 1) {
                                            flashFrame++;
                                        } else {
                                            flashFrame = 0;
                                            flashState = 2;
                                        }
                                    }
                                    for (int i = 0; i < flashX.length; i++) {
                                        graphics.drawImage(bulletFlashFrames[flashFrame], flashX[i], flashY[i], 3);
                                    }
                                    break;

                                case 2: // '\002'
                                    if (frameCounter % 5 == 0) {
                                        // Smoke toggles its frame every 5 play frames and is drawn
                                        // with anchor 33, its bottom centre on the point, while
                                        // the flash uses anchor 3, centred on it.
                                        smokeFrame = smokeFrame < 1 ? smokeFrame + 1 : 0;
                                    }
                                    for (int i = 0; i < flashX.length; i++) {
                                        graphics.drawImage(smokeFrames[smokeFrame], flashX[i], flashY[i], 33);
                                    }
                                    break;
                            }
                            // stages 1-3 go on to the enemy update shared with stage 4

                        case 4: // '\004'
                            // Only stage 4 draws the door, at fixed top-left (73, 31), before the
                            // slots so they appear over it.
                            if (stage == 4) {
                                graphics.drawImage(doorImage, 73, 31, 20);
                            }
                            // Slots run in index order in the same pass. A slot that checks the
                            // flag of a higher slot therefore sees the value that slot wrote on
                            // the previous paint, or false if that slot was just killed.
                            for (int i = 0; i < enemyState.length; i++) {
                                // A hidden slot counts up and rolls at its own period: 11, 10, 13,
                                // 15, 18 and 12 ticks for slots 0 to 5.
                                if (enemyState[i] == 0) {
                                    enemyTimer[i]++;
                                    switch (i) {
                                        case 0: // '\0'
                                            if (enemyTimer[0] % 11 == 0) {
                                                // A 0 leaves the slot hidden with its timer still
                                                // running, so slot 0 rolls again at 22, 33 and so
                                                // on, until a 1 brings it up in standing phase 0
                                                // with the timer at 0.
                                                enemyState[0] = Math.abs(random.nextInt() % 2);
                                                if (enemyState[0] == 1) {
                                                    enemyPhase[0] = 0;
                                                    enemyTimer[0] = 0;
                                                }
                                            }
                                            break;

                                        case 1: // '\001'
                                            if (enemyTimer[1] % 10 == 0) {
                                                enemyState[1] = Math.abs(random.nextInt() % 2);
                                                if (enemyState[1] == 1) {
                                                    enemyPhase[1] = 0;
                                                    enemyTimer[1] = 0;
                                                }
                                            }
                                            break;

                                        case 2: // '\002'
                                            if (enemyTimer[2] % 13 == 0) {
                                                enemyState[2] = Math.abs(random.nextInt() % 2);
                                                if (enemyState[2] == 1) {
                                                    enemyPhase[2] = 0;
                                                    enemyTimer[2] = 0;
                                                }
                                            }
                                            break;

                                        case 3: // '\003'
                                            if (enemyTimer[3] % 15 == 0) {
                                                enemyState[3] = Math.abs(random.nextInt() % 2);
                                                if (enemyState[3] == 1) {
                                                    enemyPhase[3] = 0;
                                                    enemyTimer[3] = 0;
                                                }
                                            }
                                            break;

                                        case 4: // '\004'
                                            if (enemyTimer[4] % 18 == 0) {
                                                enemyState[4] = Math.abs(random.nextInt() % 2);
                                                if (enemyState[4] == 1) {
                                                    enemyPhase[4] = 0;
                                                    enemyTimer[4] = 0;
                                                }
                                            }
                                            break;

                                        case 5: // '\005'
                                            if (enemyTimer[5] % 12 == 0) {
                                                enemyState[5] = Math.abs(random.nextInt() % 2);
                                                if (enemyState[5] == 1) {
                                                    enemyPhase[5] = 0;
                                                    enemyTimer[5] = 0;
                                                }
                                            }
                                            break;
                                    }

                                } else if (enemyState[i] == 1) {
                                    switch (i) {
                                        default:
                                            break;

                                        // Slot 0 stands 30 ticks, may fire, and goes back to
                                        // standing. A kill moves it to state 2 at once and counts
                                        // it in kills on this frame; the death pictures start on
                                        // the next paint.
                                        case 0: // '\0'
                                            enemyTimer[0]++;
                                            switch (enemyPhase[0]) {
                                                case 0: // '\0'
                                                    graphics.drawImage(enemy0Image, enemyX[0], enemyY[0], 20);
                                                    enemy0Hit = overlapsBox(crosshairImage, enemy0Image, crosshairX, crosshairY,
                                                            enemyX[0], enemyY[0]);
                                                    // Slot 0 gives way when slot 2 or slot 3 is also
                                                    // under the crosshair, so one shot kills at most one
                                                    // of them; enemy0Hit is cleared so the flag does not
                                                    // outlive the kill.
                                                    if (fireTrigger == 1 && enemy0Hit && !enemy2Hit && !enemy3Hit) {
                                                        enemyState[0] = 2;
                                                        enemyHitFrame[0] = 0;
                                                        enemy0Hit = false;
                                                        kills++;
                                                    }
                                                    // Every 30 ticks in phase 0 the slot rolls again,
                                                    // unless the shot above has just killed it. A 0
                                                    // hides it and a 1 moves it to the firing phase;
                                                    // either way the timer restarts.
                                                    if (enemyTimer[0] % 30 == 0 && enemyState[0] == 1) {
                                                        enemyState[0] = Math.abs(random.nextInt() % 2);
                                                        if (enemyState[0] == 1) {
                                                            enemyPhase[0] = 1;
                                                        }
                                                        enemyTimer[0] = 0;
                                                    }
                                                    break;

                                                case 1: // '\001'
                                                    graphics.drawImage(enemy0Image, enemyAltX[0], enemyAltY[0], 20);
                                                    enemy0Hit = overlapsBox(crosshairImage, enemy0Image, crosshairX, crosshairY,
                                                            enemyAltX[0], enemyAltY[0]);
                                                    if (fireTrigger == 1 && enemy0Hit && !enemy2Hit && !enemy3Hit) {
                                                        enemyState[0] = 2;
                                                        enemyHitFrame[0] = 0;
                                                        enemy0Hit = false;
                                                        kills++;
                                                    }
                                                    // In the firing phase the timer runs 1 to 10 from 0,
                                                    // so fire shows at 2, 4, 6, 8 and 10, giving 5
                                                    // damage per burst.
                                                    if (enemyTimer[0] % 2 == 0) {
                                                        graphics.drawImage(enemyFire1Image, enemyFireX[0], enemyFireY[0], 20);
                                                        damage++;
                                                    }
                                                    // At timer 10 the slot returns to standing with a
                                                    // fresh timer, so it then stands another 30 ticks
                                                    // before the next roll.
                                                    if (enemyTimer[0] % 10 == 0) {
                                                        enemyPhase[0] = 0;
                                                        enemyTimer[0] = 0;
                                                    }
                                                    break;
                                            }
                                            break;

                                        case 1: // '\001'
                                            enemyTimer[1]++;
                                            switch (enemyPhase[1]) {
                                                case 0: // '\0'
                                                    // Stage 4 has no case here; the embassy table keeps
                                                    // slot 1 in state 3, so this branch is not reached
                                                    // then.
                                                    switch (stage) {
                                                        case 1: // '\001'
                                                        case 3: // '\003'
                                                            // Stages 1 and 3 draw slot 1 with its own picture,
                                                            // stage 2 with slot 0's picture; both stand 25 ticks
                                                            // before rolling.
                                                            graphics.drawImage(enemy1Image, enemyX[1], enemyY[1], 20);
                                                            enemy1Hit = overlapsBox(crosshairImage, enemy1Image, crosshairX,
                                                                    crosshairY, enemyX[1], enemyY[1]);
                                                            if (fireTrigger == 1 && enemy1Hit && !enemy2Hit && !enemy3Hit) {
                                                                enemyState[1] = 2;
                                                                enemyHitFrame[1] = 0;
                                                                enemy1Hit = false;
                                                                kills++;
                                                            }
                                                            if (enemyTimer[1] % 25 == 0 && enemyState[1] == 1) {
                                                                enemyState[1] = Math.abs(random.nextInt() % 2);
                                                                if (enemyState[1] == 1) {
                                                                    enemyPhase[1] = 1;
                                                                }
                                                                enemyTimer[1] = 0;
                                                            }
                                                            break;

                                                        case 2: // '\002'
                                                            graphics.drawImage(enemy0Image, enemyX[1], enemyY[1], 20);
                                                            enemy1Hit = overlapsBox(crosshairImage, enemy0Image, crosshairX,
                                                                    crosshairY, enemyX[1], enemyY[1]);
                                                            if (fireTrigger == 1 && enemy1Hit && !enemy2Hit && !enemy3Hit) {
                                                                enemyState[1] = 2;
                                                                enemyHitFrame[1] = 0;
                                                                enemy1Hit = false;
                                                                kills++;
                                                            }
                                                            if (enemyTimer[1] % 25 == 0 && enemyState[1] == 1) {
                                                                enemyState[1] = Math.abs(random.nextInt() % 2);
                                                                if (enemyState[1] == 1) {
                                                                    enemyPhase[1] = 1;
                                                                }
                                                                enemyTimer[1] = 0;
                                                            }
                                                            break;
                                                    }
                                                    break;

                                                case 1: // '\001'
                                                    switch (stage) {
                                                        case 1: // '\001'
                                                        case 3: // '\003'
                                                            graphics.drawImage(enemy1Image, enemyAltX[1], enemyAltY[1], 20);
                                                            enemy1Hit = overlapsBox(crosshairImage, enemy1Image, crosshairX,
                                                                    crosshairY, enemyX[1], enemyY[1]);
                                                            if (fireTrigger == 1 && enemy1Hit && !enemy2Hit && !enemy3Hit) {
                                                                enemyState[1] = 2;
                                                                enemyHitFrame[1] = 0;
                                                                enemy1Hit = false;
                                                                kills++;
                                                            }
                                                            // Same burst as slot 0: fire on even ticks up to 10,
                                                            // so 5 damage before returning to standing.
                                                            if (enemyTimer[1] % 2 == 0) {
                                                                graphics.drawImage(enemyFire1Image, enemyFireX[1], enemyFireY[1], 20);
                                                                damage++;
                                                            }
                                                            if (enemyTimer[1] % 10 == 0) {
                                                                enemyPhase[1] = 0;
                                                                enemyTimer[1] = 0;
                                                            }
                                                            break;

                                                        case 2: // '\002'
                                                            graphics.drawImage(enemy0Image, enemyAltX[1], enemyAltY[1], 20);
                                                            enemy1Hit = overlapsBox(crosshairImage, enemy0Image, crosshairX,
                                                                    crosshairY, enemyX[1], enemyY[1]);
                                                            if (fireTrigger == 1 && enemy1Hit && !enemy2Hit && !enemy3Hit) {
                                                                enemyState[1] = 2;
                                                                enemyHitFrame[1] = 0;
                                                                enemy1Hit = false;
                                                                kills++;
                                                            }
                                                            if (enemyTimer[1] % 2 == 0) {
                                                                graphics.drawImage(enemyFire1Image, enemyFireX[1], enemyFireY[1], 20);
                                                                damage++;
                                                            }
                                                            if (enemyTimer[1] % 10 == 0) {
                                                                enemyPhase[1] = 0;
                                                                enemyTimer[1] = 0;
                                                            }
                                                            break;
                                                    }
                                                    break;
                                            }
                                            break;

                                        case 2: // '\002'
                                            enemyTimer[2]++;
                                            switch (enemyPhase[2]) {
                                                case 0: // '\0'
                                                    graphics.drawImage(enemy2Image, enemyX[2], enemyY[2], 20);
                                                    enemy2Hit = overlapsBox(crosshairImage, enemy2Image, crosshairX, crosshairY,
                                                            enemyX[2], enemyY[2]);
                                                    // Slot 2 gives way to slot 4 when both are under the
                                                    // crosshair; enemy4Hit here is what slot 4 wrote on
                                                    // the previous paint.
                                                    if (fireTrigger == 1 && enemy2Hit && !enemy4Hit) {
                                                        enemyState[2] = 2;
                                                        enemyHitFrame[2] = 0;
                                                        enemy2Hit = false;
                                                        kills++;
                                                    }
                                                    // Slot 2 stands 35 ticks before each roll.
                                                    if (enemyTimer[2] % 35 == 0 && enemyState[2] == 1) {
                                                        enemyState[2] = Math.abs(random.nextInt() % 2);
                                                        if (enemyState[2] == 1) {
                                                            enemyPhase[2] = 1;
                                                        }
                                                        enemyTimer[2] = 0;
                                                    }
                                                    break;

                                                case 1: // '\001'
                                                    graphics.drawImage(enemy22Image, enemyAltX[2], enemyAltY[2], 20);
                                                    enemy2Hit = overlapsBox(crosshairImage, enemy22Image, crosshairX, crosshairY,
                                                            enemyAltX[2], enemyAltY[2]);
                                                    if (fireTrigger == 1 && enemy2Hit && !enemy4Hit) {
                                                        enemyState[2] = 2;
                                                        enemyHitFrame[2] = 0;
                                                        enemy2Hit = false;
                                                        kills++;
                                                    }
                                                    // Slot 2 fires every fourth tick of a 14-tick phase,
                                                    // at 4, 8 and 12, so 3 damage per burst, and draws
                                                    // its second picture at the Alt position meanwhile.
                                                    if (enemyTimer[2] % 4 == 0) {
                                                        graphics.drawImage(enemyFire2Image, enemyFireX[2], enemyFireY[2], 20);
                                                        damage++;
                                                    }
                                                    if (enemyTimer[2] % 14 == 0) {
                                                        enemyPhase[2] = 0;
                                                        enemyTimer[2] = 0;
                                                    }
                                                    break;
                                            }
                                            break;

                                        case 3: // '\003'
                                            enemyTimer[3]++;
                                            switch (enemyPhase[3]) {
                                                case 0: // '\0'
                                                    graphics.drawImage(enemy31Image, enemyX[3], enemyY[3], 20);
                                                    enemy3Hit = overlapsBox(crosshairImage, enemy31Image, crosshairX, crosshairY,
                                                            enemyX[3], enemyY[3]);
                                                    // Slot 3 follows the same rule as slot 2, giving way
                                                    // to slot 4, with its own two pictures and a 32-tick
                                                    // stand.
                                                    if (fireTrigger == 1 && enemy3Hit && !enemy4Hit) {
                                                        enemyState[3] = 2;
                                                        enemyHitFrame[3] = 0;
                                                        enemy3Hit = false;
                                                        kills++;
                                                    }
                                                    if (enemyTimer[3] % 32 == 0 && enemyState[3] == 1) {
                                                        enemyState[3] = Math.abs(random.nextInt() % 2);
                                                        if (enemyState[3] == 1) {
                                                            enemyPhase[3] = 1;
                                                        }
                                                        enemyTimer[3] = 0;
                                                    }
                                                    break;

                                                case 1: // '\001'
                                                    graphics.drawImage(enemy32Image, enemyAltX[3], enemyAltY[3], 20);
                                                    enemy3Hit = overlapsBox(crosshairImage, enemy32Image, crosshairX, crosshairY,
                                                            enemyAltX[3], enemyAltY[3]);
                                                    if (fireTrigger == 1 && enemy3Hit && !enemy4Hit) {
                                                        enemyState[3] = 2;
                                                        enemyHitFrame[3] = 0;
                                                        enemy3Hit = false;
                                                        kills++;
                                                    }
                                                    // Same burst shape as slot 2: 3 damage over 14
                                                    // ticks.
                                                    if (enemyTimer[3] % 4 == 0) {
                                                        graphics.drawImage(enemyFire2Image, enemyFireX[3], enemyFireY[3], 20);
                                                        damage++;
                                                    }
                                                    if (enemyTimer[3] % 14 == 0) {
                                                        enemyPhase[3] = 0;
                                                        enemyTimer[3] = 0;
                                                    }
                                                    break;
                                            }
                                            break;

                                        // Slot 4 walks in three steps, stops at its Alt position,
                                        // and then alternates standing and firing until it is
                                        // shot; no roll here ever hides it.
                                        case 4: // '\004'
                                            enemyTimer[4]++;
                                            // Walk steps follow the shared frameCounter, not the
                                            // slot timer: the phase rises by one on each frame
                                            // that is a multiple of 3 until it reaches 3, so the
                                            // walk takes at most nine frames and phases 3 and 4
                                            // never advance here.
                                            if (frameCounter % 3 == 0 && enemyPhase[4] < 3) {
                                                enemyPhase[4]++;
                                            }
                                            // Stages 1 to 3 place the walking pictures 15 and 25
                                            // px right of enemyX; stage 4 uses 25 and 40. In both,
                                            // phase 3 jumps to the Alt position.
                                            if (stage < 4) {
                                                switch (enemyPhase[4]) {
                                                    case 0: // '\0'
                                                        graphics.drawImage(enemy4Image, enemyX[4], enemyY[4], 20);
                                                        enemy4Hit = overlapsBox(crosshairImage, enemy4Image, crosshairX, crosshairY,
                                                                enemyX[4], enemyY[4]);
                                                        // Slot 4 gives way to slot 5 when both are under the
                                                        // crosshair.
                                                        if (fireTrigger == 1 && enemy4Hit && !enemy5Hit) {
                                                            enemyState[4] = 2;
                                                            enemyHitFrame[4] = 0;
                                                            enemy4Hit = false;
                                                            kills++;
                                                        }
                                                        break;

                                                    case 1: // '\001'
                                                        graphics.drawImage(enemy4bImage, enemyX[4] + 15, enemyY[4], 20);
                                                        enemy4Hit = overlapsBox(crosshairImage, enemy4bImage, crosshairX, crosshairY,
                                                                enemyX[4] + 15, enemyY[4]);
                                                        if (fireTrigger == 1 && enemy4Hit && !enemy5Hit) {
                                                            enemyState[4] = 2;
                                                            enemyHitFrame[4] = 0;
                                                            enemy4Hit = false;
                                                            kills++;
                                                        }
                                                        break;

                                                    case 2: // '\002'
                                                        graphics.drawImage(enemy4Image, enemyX[4] + 25, enemyY[4], 20);
                                                        enemy4Hit = overlapsBox(crosshairImage, enemy4Image, crosshairX, crosshairY,
                                                                enemyX[4] + 25, enemyY[4]);
                                                        if (fireTrigger == 1 && enemy4Hit && !enemy5Hit) {
                                                            enemyState[4] = 2;
                                                            enemyHitFrame[4] = 0;
                                                            enemy4Hit = false;
                                                            kills++;
                                                        }
                                                        break;

                                                    case 3: // '\003'
                                                        graphics.drawImage(enemy4cImage, enemyAltX[4], enemyAltY[4], 20);
                                                        enemy4Hit = overlapsBox(crosshairImage, enemy4cImage, crosshairX, crosshairY,
                                                                enemyAltX[4], enemyAltY[4]);
                                                        if (fireTrigger == 1 && enemy4Hit && !enemy5Hit) {
                                                            enemyState[4] = 2;
                                                            enemyHitFrame[4] = 0;
                                                            enemy4Hit = false;
                                                            kills++;
                                                        }
                                                        // After 10 ticks standing, phase 4 begins with a
                                                        // fresh timer, unless the shot above has just
                                                        // killed the slot. enemyState is 1 at this point,
                                                        // so the inner test always passes.
                                                        if (enemyTimer[4] % 10 == 0 && enemyState[4] == 1) {
                                                            enemyState[4] = 1;
                                                            if (enemyState[4] == 1) {
                                                                enemyPhase[4] = 4;
                                                            }
                                                            enemyTimer[4] = 0;
                                                        }
                                                        break;

                                                    case 4: // '\004'
                                                        graphics.drawImage(enemy4cImage, enemyAltX[4], enemyAltY[4], 20);
                                                        enemy4Hit = overlapsBox(crosshairImage, enemy4cImage, crosshairX, crosshairY,
                                                                enemyAltX[4], enemyAltY[4]);
                                                        if (fireTrigger == 1 && enemy4Hit && !enemy5Hit) {
                                                            enemyState[4] = 2;
                                                            enemyHitFrame[4] = 0;
                                                            enemy4Hit = false;
                                                            kills++;
                                                        }
                                                        // Slot 4 fires every third tick of a 12-tick phase,
                                                        // at 3, 6, 9 and 12, so 4 damage per burst, then
                                                        // stands 10 ticks, a 22-tick cycle that repeats
                                                        // until it is killed.
                                                        if (enemyTimer[4] % 3 == 0) {
                                                            graphics.drawImage(enemyFire1Image, enemyFireX[4], enemyFireY[4], 20);
                                                            damage++;
                                                        }
                                                        if (enemyTimer[4] % 12 == 0) {
                                                            enemyPhase[4] = 3;
                                                            enemyTimer[4] = 0;
                                                        }
                                                        break;
                                                }
                                            } else {
                                                switch (enemyPhase[4]) {
                                                    case 0: // '\0'
                                                        graphics.drawImage(enemy4Image, enemyX[4], enemyY[4], 20);
                                                        enemy4Hit = overlapsBox(crosshairImage, enemy4Image, crosshairX, crosshairY,
                                                                enemyX[4], enemyY[4]);
                                                        if (fireTrigger == 1 && enemy4Hit && !enemy5Hit) {
                                                            enemyState[4] = 2;
                                                            enemyHitFrame[4] = 0;
                                                            enemy4Hit = false;
                                                            kills++;
                                                        }
                                                        break;

                                                    case 1: // '\001'
                                                        graphics.drawImage(enemy4bImage, enemyX[4] + 25, enemyY[4], 20);
                                                        enemy4Hit = overlapsBox(crosshairImage, enemy4bImage, crosshairX, crosshairY,
                                                                enemyX[4] + 25, enemyY[4]);
                                                        if (fireTrigger == 1 && enemy4Hit && !enemy5Hit) {
                                                            enemyState[4] = 2;
                                                            enemyHitFrame[4] = 0;
                                                            enemy4Hit = false;
                                                            kills++;
                                                        }
                                                        break;

                                                    case 2: // '\002'
                                                        graphics.drawImage(enemy4Image, enemyX[4] + 40, enemyY[4], 20);
                                                        enemy4Hit = overlapsBox(crosshairImage, enemy4Image, crosshairX, crosshairY,
                                                                enemyX[4] + 40, enemyY[4]);
                                                        if (fireTrigger == 1 && enemy4Hit && !enemy5Hit) {
                                                            enemyState[4] = 2;
                                                            enemyHitFrame[4] = 0;
                                                            enemy4Hit = false;
                                                            kills++;
                                                        }
                                                        break;

                                                    case 3: // '\003'
                                                        graphics.drawImage(enemy4cImage, enemyAltX[4], enemyAltY[4], 20);
                                                        enemy4Hit = overlapsBox(crosshairImage, enemy4cImage, crosshairX, crosshairY,
                                                                enemyAltX[4], enemyAltY[4]);
                                                        if (fireTrigger == 1 && enemy4Hit && !enemy5Hit) {
                                                            enemyState[4] = 2;
                                                            enemyHitFrame[4] = 0;
                                                            enemy4Hit = false;
                                                            kills++;
                                                        }
                                                        if (enemyTimer[4] % 10 == 0 && enemyState[4] == 1) {
                                                            enemyState[4] = 1;
                                                            if (enemyState[4] == 1) {
                                                                enemyPhase[4] = 4;
                                                            }
                                                            enemyTimer[4] = 0;
                                                        }
                                                        break;

                                                    case 4: // '\004'
                                                        graphics.drawImage(enemy4cImage, enemyAltX[4], enemyAltY[4], 20);
                                                        enemy4Hit = overlapsBox(crosshairImage, enemy4cImage, crosshairX, crosshairY,
                                                                enemyAltX[4], enemyAltY[4]);
                                                        if (fireTrigger == 1 && enemy4Hit && !enemy5Hit) {
                                                            enemyState[4] = 2;
                                                            enemyHitFrame[4] = 0;
                                                            enemy4Hit = false;
                                                            kills++;
                                                        }
                                                        if (enemyTimer[4] % 3 == 0) {
                                                            graphics.drawImage(enemyFire1Image, enemyFireX[4], enemyFireY[4], 20);
                                                            damage++;
                                                        }
                                                        if (enemyTimer[4] % 12 == 0) {
                                                            enemyPhase[4] = 3;
                                                            enemyTimer[4] = 0;
                                                        }
                                                        break;
                                                }
                                            }
                                            break;

                                        case 5: // '\005'
                                            enemyTimer[5]++;
                                            switch (enemyPhase[5]) {
                                                case 0: // '\0'
                                                    graphics.drawImage(enemy5Image, enemyX[5], enemyY[5], 20);
                                                    enemy5Hit = overlapsBox(crosshairImage, enemy5Image, crosshairX, crosshairY,
                                                            enemyX[5], enemyY[5]);
                                                    // Slot 5 checks no other flag, so a shot over it
                                                    // always kills it.
                                                    if (fireTrigger == 1 && enemy5Hit) {
                                                        enemyState[5] = 2;
                                                        enemyHitFrame[5] = 0;
                                                        enemy5Hit = false;
                                                        kills++;
                                                    }
                                                    // Slot 5 stands 25 ticks before each roll.
                                                    if (enemyTimer[5] % 25 == 0 && enemyState[5] == 1) {
                                                        enemyState[5] = Math.abs(random.nextInt() % 2);
                                                        if (enemyState[5] == 1) {
                                                            enemyPhase[5] = 1;
                                                        }
                                                        enemyTimer[5] = 0;
                                                    }
                                                    break;

                                                case 1: // '\001'
                                                    graphics.drawImage(enemy5bImage, enemyAltX[5], enemyAltY[5], 20);
                                                    enemy5Hit = overlapsBox(crosshairImage, enemy5bImage, crosshairX, crosshairY,
                                                            enemyAltX[5], enemyAltY[5]);
                                                    if (fireTrigger == 1 && enemy5Hit) {
                                                        enemyState[5] = 2;
                                                        enemyHitFrame[5] = 0;
                                                        enemy5Hit = false;
                                                        kills++;
                                                    }
                                                    // Fire every fourth tick of a 14-tick phase: 3
                                                    // damage per burst.
                                                    if (enemyTimer[5] % 4 == 0) {
                                                        graphics.drawImage(enemyFire1Image, enemyFireX[5], enemyFireY[5], 20);
                                                        damage++;
                                                    }
                                                    if (enemyTimer[5] % 14 == 0) {
                                                        enemyPhase[5] = 0;
                                                        enemyTimer[5] = 0;
                                                    }
                                                    break;
                                            }
                                            break;
                                    }
                                } else if (enemyState[i] == 2) {
                                    switch (i) {
                                        case 0: // '\0'
                                            switch (enemyHitFrame[0]) {
                                                case 0: // '\0'
                                                    graphics.drawImage(enemy0DeadImage, enemyX[0] - 2, enemyY[0] + 1, 20);
                                                    graphics.drawImage(blood1Image, enemyX[0] + 2, enemyY[0], 20);
                                                    // Removal sets phase and timer back to 0, so the
                                                    // slot rolls again 11 ticks later like a newly
                                                    // hidden one.
                                                    if (frameCounter % 5 == 0) {
                                                        enemyState[0] = 0;
                                                        enemyPhase[0] = 0;
                                                        enemyTimer[0] = 0;
                                                    }
                                                    break;
                                            }
                                            break;

                                        case 1: // '\001'
                                            switch (enemyHitFrame[1]) {
                                                case 0: // '\0'
                                                    // Slot 1's body matches its live picture: stages 1
                                                    // and 3 use its own dead picture, stage 2 slot 0's.
                                                    switch (stage) {
                                                        case 1: // '\001'
                                                        case 3: // '\003'
                                                            graphics.drawImage(enemy1DeadImage, enemyX[1] - 2, enemyY[1] + 1, 20);
                                                            graphics.drawImage(blood2Image, enemyX[1] + 1, enemyY[1], 20);
                                                            if (frameCounter % 5 == 0) {
                                                                enemyState[1] = 0;
                                                                enemyPhase[1] = 0;
                                                                enemyTimer[1] = 0;
                                                            }
                                                            break;

                                                        case 2: // '\002'
                                                            graphics.drawImage(enemy0DeadImage, enemyX[1] - 2, enemyY[1] + 1, 20);
                                                            graphics.drawImage(blood2Image, enemyX[1] + 2, enemyY[1], 20);
                                                            if (frameCounter % 5 == 0) {
                                                                enemyState[1] = 0;
                                                                enemyPhase[1] = 0;
                                                                enemyTimer[1] = 0;
                                                            }
                                                            break;
                                                    }
                                                    break;
                                            }
                                            break;

                                        case 2: // '\002'
                                            switch (enemyHitFrame[2]) {
                                                case 0: // '\0'
                                                case 3: // '\003'
                                                    graphics.drawImage(enemy2Dead1Image, enemyX[2], enemyY[2] + 6, 20);
                                                    graphics.drawImage(blood2Image, enemyX[2] + 3, enemyY[2] + 1, 20);
                                                    // Once frameCounter hits a multiple of 3, the second
                                                    // picture, drawn 15 px lower with no blood, replaces
                                                    // the first.
                                                    if (frameCounter % 3 == 0) {
                                                        enemyHitFrame[2] = 1;
                                                    }
                                                    break;

                                                case 1: // '\001'
                                                    graphics.drawImage(enemy2Dead2Image, enemyX[2], enemyY[2] + 15, 20);
                                                    if (frameCounter % 5 == 0) {
                                                        enemyState[2] = 0;
                                                        enemyPhase[2] = 0;
                                                        enemyTimer[2] = 0;
                                                    }
                                                    break;
                                            }
                                            break;

                                        case 3: // '\003'
                                            switch (enemyHitFrame[3]) {
                                                case 0: // '\0'
                                                    // Slot 3 reuses slot 2's death pictures, drawn 4 px
                                                    // further left.
                                                    graphics.drawImage(enemy2Dead1Image, enemyX[3] - 4, enemyY[3] + 6, 20);
                                                    graphics.drawImage(blood2Image, enemyX[3] + 3 - 4, enemyY[3] + 1, 20);
                                                    if (frameCounter % 3 == 0) {
                                                        enemyHitFrame[3] = 1;
                                                    }
                                                    break;

                                                case 1: // '\001'
                                                    graphics.drawImage(enemy2Dead2Image, enemyX[3] - 4, enemyY[3] + 15, 20);
                                                    if (frameCounter % 5 == 0) {
                                                        enemyState[3] = 0;
                                                        enemyPhase[3] = 0;
                                                        enemyTimer[3] = 0;
                                                    }
                                                    break;
                                            }
                                            break;

                                        case 4: // '\004'
                                            // The body is drawn where the walking figure was when
                                            // shot, chosen by enemyPhase, which the kill leaves
                                            // unchanged; phases 3 and 4 both use the Alt position.
                                            if (stage < 4) {
                                                switch (enemyHitFrame[4]) {
                                                    case 0: // '\0'
                                                        switch (enemyPhase[4]) {
                                                            case 0: // '\0'
                                                                graphics.drawImage(enemy4Dead1Image, enemyX[4], enemyY[4] + 5, 20);
                                                                break;

                                                            case 1: // '\001'
                                                                graphics.drawImage(enemy4Dead1Image, enemyX[4] + 15, enemyY[4] + 5, 20);
                                                                break;

                                                            case 2: // '\002'
                                                                graphics.drawImage(enemy4Dead1Image, enemyX[4] + 25, enemyY[4] + 5, 20);
                                                                break;

                                                            case 3: // '\003'
                                                            case 4: // '\004'
                                                                graphics.drawImage(enemy4Dead1Image, enemyAltX[4], enemyAltY[4] + 5, 20);
                                                                break;
                                                        }
                                                        if (frameCounter % 3 == 0) {
                                                            enemyHitFrame[4] = 1;
                                                        }
                                                        break;

                                                    case 1: // '\001'
                                                        switch (enemyPhase[4]) {
                                                            case 0: // '\0'
                                                                graphics.drawImage(enemy4Dead2Image, enemyX[4], enemyY[4] + 15, 20);
                                                                graphics.drawImage(blood1Image, enemyX[4] + 4, enemyY[4] + 15, 20);
                                                                break;

                                                            case 1: // '\001'
                                                                graphics.drawImage(enemy4Dead2Image, enemyX[4] + 15, enemyY[4] + 15, 20);
                                                                graphics.drawImage(blood1Image, enemyX[4] + 4 + 15, enemyY[4] + 15, 20);
                                                                break;

                                                            case 2: // '\002'
                                                                graphics.drawImage(enemy4Dead2Image, enemyX[4] + 25, enemyY[4] + 15, 20);
                                                                graphics.drawImage(blood1Image, enemyX[4] + 4 + 25, enemyY[4] + 15, 20);
                                                                break;

                                                            case 3: // '\003'
                                                            case 4: // '\004'
                                                                graphics.drawImage(enemy4Dead2Image, enemyAltX[4], enemyAltY[4] + 15, 20);
                                                                graphics.drawImage(blood1Image, enemyAltX[4] + 4, enemyAltY[4] + 15, 20);
                                                                break;
                                                        }
                                                        if (frameCounter % 5 == 0) {
                                                            enemyState[4] = 0;
                                                            enemyPhase[4] = 0;
                                                            enemyTimer[4] = 0;
                                                        }
                                                        break;
                                                }
                                            } else {
                                                // Stage 4 draws the blood on the first death step
                                                // instead of the second and uses the stage 4 walk
                                                // offsets.
                                                switch (enemyHitFrame[4]) {
                                                    case 0: // '\0'
                                                        switch (enemyPhase[4]) {
                                                            case 0: // '\0'
                                                                graphics.drawImage(enemy4Dead1Image, enemyX[4], enemyY[4] + 5, 20);
                                                                graphics.drawImage(blood1Image, enemyX[4] + 4, enemyY[4] + 15, 20);
                                                                break;

                                                            case 1: // '\001'
                                                                graphics.drawImage(enemy4Dead1Image, enemyX[4] + 25, enemyY[4] + 5, 20);
                                                                graphics.drawImage(blood1Image, enemyX[4] + 4 + 25, enemyY[4] + 15, 20);
                                                                break;

                                                            case 2: // '\002'
                                                                graphics.drawImage(enemy4Dead1Image, enemyX[4] + 40, enemyY[4] + 5, 20);
                                                                graphics.drawImage(blood1Image, enemyX[4] + 4 + 40, enemyY[4] + 15, 20);
                                                                break;

                                                            case 3: // '\003'
                                                            case 4: // '\004'
                                                                graphics.drawImage(enemy4Dead1Image, enemyAltX[4], enemyAltY[4] + 5, 20);
                                                                graphics.drawImage(blood1Image, enemyAltX[4] + 4, enemyAltY[4] + 15, 20);
                                                                break;
                                                        }
                                                        if (frameCounter % 3 == 0) {
                                                            enemyHitFrame[4] = 1;
                                                        }
                                                        break;

                                                    case 1: // '\001'
                                                        switch (enemyPhase[4]) {
                                                            case 0: // '\0'
                                                                graphics.drawImage(enemy4Dead2Image, enemyX[4], enemyY[4] + 15, 20);
                                                                break;

                                                            case 1: // '\001'
                                                                graphics.drawImage(enemy4Dead2Image, enemyX[4] + 25, enemyY[4] + 15, 20);
                                                                break;

                                                            case 2: // '\002'
                                                                graphics.drawImage(enemy4Dead2Image, enemyX[4] + 45, enemyY[4] + 15, 20);
                                                                break;

                                                            case 3: // '\003'
                                                            case 4: // '\004'
                                                                graphics.drawImage(enemy4Dead2Image, enemyAltX[4], enemyAltY[4] + 15, 20);
                                                                break;
                                                        }

                                                        if (frameCounter % 5 == 0) {
                                                            enemyState[4] = 0;
                                                            enemyPhase[4] = 0;
                                                            enemyTimer[4] = 0;
                                                        }
                                                        break;
                                                }
                                            }
                                            break;

                                        case 5: // '\005'
                                            switch (enemyHitFrame[5]) {
                                                case 0: // '\0'
                                                    // Slot 5 falls in two steps, 15 then 34 px below its
                                                    // standing top, with blood only on the first.
                                                    graphics.drawImage(enemy5Dead1Image, enemyX[5], enemyY[5] + 15, 20);
                                                    graphics.drawImage(blood2Image, enemyX[5] + 6, enemyY[5] + 15, 20);
                                                    if (frameCounter % 3 == 0) {
                                                        enemyHitFrame[5] = 1;
                                                    }
                                                    break;

                                                case 1: // '\001'
                                                    graphics.drawImage(enemy5Dead2Image, enemyX[5], enemyY[5] + 34, 20);
                                                    if (frameCounter % 5 == 0) {
                                                        enemyState[5] = 0;
                                                        enemyPhase[5] = 0;
                                                        enemyTimer[5] = 0;
                                                    }
                                                    break;
                                            }
                                            break;
                                    }
                                }
                            }
                            break;

                        // Stage 5 uses no enemy slots. It moves a group of three pictures: the
                        // enemy's head, the ambassador's head and the picture at bombX.
                        // Only a shot on the enemy's head wins.
                        case 5: // '\005'
                            switch (endingPhase) {
                                // endingPhase 0 is live play; 1 shows the closing picture after the
                                // winning shot.
                                case 0: // '\0'
                                    // attackPhase 0 lets moveState walk the group; phases 1 to 3
                                    // run one attack, during which no walk happens.
                                    switch (attackPhase) {
                                        case 0: // '\0'
                                            switch (moveState) {
                                                case 0: // '\0'
                                                    // The roll 1 + Math.abs(nextInt() % 5) gives 1 to 5;
                                                    // as frameCounter starts from 0 or 1, the first roll
                                                    // comes at frame 20.
                                                    if (frameCounter % 20 == 0) {
                                                        moveState = 1 + Math.abs(random.nextInt() % 5);
                                                    }
                                                    break;

                                                case 5: // '\005'
                                                case 3: // '\003'
                                                    // Example of one leftward walk: rolled at frame 20,
                                                    // the group moves 2 px at frames 24, 32 and 40, and
                                                    // at 40 the attack begins, so a walk covers 6 px
                                                    // unless the bombX limit of 10 is reached first.
                                                    if (bombX > 10) {
                                                        if (frameCounter % 4 == 0) {
                                                            moveTick = moveTick < 1 ? moveTick + 1 : 0;
                                                        }
                                                        if (frameCounter % 8 == 0) {
                                                            bombX -= 2;
                                                            enemyHeadX -= 2;
                                                            ambassadorHeadX -= 2;
                                                        }
                                                    } else {
                                                        // At the left limit the walk turns right, as 2 is a
                                                        // right-walking state.
                                                        moveState = 2;
                                                    }
                                                    // Every 40 frames a walk ends in an attack.
                                                    // enemyHeadBaseX records where enemyHeadX started, so
                                                    // the head can return there.
                                                    if (frameCounter % 40 == 0) {
                                                        enemyHeadBaseX = enemyHeadX;
                                                        attackPhase = 1;
                                                    }
                                                    break;

                                                case 4: // '\004'
                                                case 2: // '\002'
                                                    // The right limit is bombX 110; there the walk turns
                                                    // left through state 3.
                                                    if (bombX < 110) {
                                                        if (frameCounter % 4 == 0) {
                                                            moveTick = moveTick < 1 ? moveTick + 1 : 0;
                                                        }
                                                        if (frameCounter % 8 == 0) {
                                                            bombX += 2;
                                                            enemyHeadX += 2;
                                                            ambassadorHeadX += 2;
                                                        }
                                                    } else {
                                                        moveState = 3;
                                                    }
                                                    if (frameCounter % 40 == 0) {
                                                        enemyHeadBaseX = enemyHeadX;
                                                        attackPhase = 1;
                                                    }
                                                    break;

                                                case 1: // '\001'
                                                    // Roll 1 attacks on the next frame without moving,
                                                    // taking the current head position as the base.
                                                    enemyHeadBaseX = enemyHeadX;
                                                    attackPhase = 1;
                                                    break;
                                            }
                                            break;

                                        case 1: // '\001'
                                            // moveState goes back to 0 so that a new direction is
                                            // rolled once the attack is over. enemyHeadX steps 1
                                            // px left on every second frame until it is 6 px left
                                            // of enemyHeadBaseX, e.g. from 60 down to 54 in about 12
                                            // frames. The picture at bombX and the ambassador's head stay
                                            // still meanwhile.
                                            moveState = 0;
                                            if (enemyHeadX > enemyHeadBaseX - 6) {
                                                if (frameCounter % 2 == 0) {
                                                    enemyHeadX--;
                                                }
                                            } else {
                                                frameCounter = 0;
                                                attackPhase = 2;
                                            }
                                            break;

                                        case 2: // '\002'
                                            // frameCounter was set to 0 when this phase began, so
                                            // the hold lasts until frame 20.
                                            if (frameCounter % 20 == 0) {
                                                frameCounter = 0;
                                                attackPhase = 3;
                                            }
                                            break;

                                        case 3: // '\003'
                                            // The head slides back 1 px every second frame to
                                            // enemyHeadBaseX. Then frameCounter and moveState are
                                            // cleared so the walk resumes.
                                            if (enemyHeadX < enemyHeadBaseX) {
                                                if (frameCounter % 2 == 0) {
                                                    enemyHeadX++;
                                                }
                                            } else {
                                                frameCounter = 0;
                                                moveState = 0;
                                                attackPhase = 0;
                                            }
                                            break;
                                    }
                                    // All three pictures are drawn before the hit tests, so the
                                    // shot is tested against the positions just shown.
                                    graphics.drawImage(enemy5Image, enemyHeadX, enemyHeadY, 20);
                                    graphics.drawImage(enemy5Dead1Image, bombX + 15, bombY, 17);
                                    graphics.drawImage(enemy5bImage, ambassadorHeadX, ambassadorHeadY, 20);
                                    // This test reads enemy1Hit and enemy2Hit before they
                                    // are refreshed below, so those values come from the previous
                                    // frame. The tests for the ambassador's head and the picture at bombX
                                    // then run on the same shot and can still set screenState 3.
                                    enemy0Hit = overlapsPoint(crosshairImage, enemy5Image, crosshairX, crosshairY,
                                            enemyHeadX, enemyHeadY);
                                    // The enemy head is tested with overlapsPoint, the
                                    // single-pixel test, rather than the crosshair box used in
                                    // stages 1 to 4.
                                    if (fireTrigger == 1 && enemy0Hit && !enemy1Hit && !enemy2Hit) {
                                        endingPhase = 1;
                                        // frameCounter restarts at 1, so the closing branch first
                                        // raises kills at frame 10, nine paints later; that kill
                                        // meets killTarget 1 and opens the scorecard.
                                        frameCounter = 1;
                                    }
                                    enemy1Hit = overlapsPoint(crosshairImage, enemy5bImage, crosshairX, crosshairY,
                                            ambassadorHeadX, ambassadorHeadY);
                                    if (fireTrigger == 1 && enemy1Hit) {
                                        // Hitting the ambassador's head opens screenState 3, the "you
                                        // killed the ambassador" screen, and select there leads to
                                        // the defeat menu.
                                        screenState = 3;
                                    }
                                    enemy2Hit = overlapsPoint(crosshairImage, enemy5Dead1Image, crosshairX, crosshairY, bombX, bombY);
                                    if (fireTrigger == 1 && enemy2Hit) {
                                        screenState = 3;
                                    }
                                    // Shots at every multiple of 3 while holding. The frame that
                                    // enters the hold sets frameCounter to 0 and fires at once,
                                    // then frames 3 to 18 fire six more times, so each attack
                                    // deals 7 shots of 2, 14 damage.
                                    if (attackPhase == 2 && frameCounter % 3 == 0) {
                                        graphics.drawImage(enemyFire1Image, bombX + 2, bombY + 1, 3);
                                        damage += 2;
                                    }
                                    break;
                                case 1: // '\001'
                                    graphics.drawImage(enemy5Dead2Image, bombX + 15, bombY, 17);
                                    // kills here counts frames of the closing picture, one per 10
                                    // frames.
                                    if (frameCounter % 10 == 0) {
                                        kills++;
                                    }
                                    break;
                            }
                            break;
                    }
                    // On the shot frame the crosshair jumps 6 px up, the fire picture appears
                    // centred 15 px right of it, and the gun rises 8 px; clearing fireTrigger here
                    // ends the shot after the hit tests above have used it.
                    if (fireTrigger == 1) {
                        graphics.drawImage(crosshairImage, crosshairX, crosshairY - 6, 17);
                        // The gun follows a quarter of the crosshair's vertical travel: with
                        // crosshairY 100 on a 128 px high screen, (100 - 64) / 4 = 9, so its top
                        // is at 99, or 91 while firing. Integer division truncates toward zero, so
                        // crosshairY 50 gives -3 and a top of 87.
                        graphics.drawImage(fireImage, crosshairX + 15, 90 + (crosshairY - screenHeight / 2) / 4 - 5, 3);
                        graphics.drawImage(gunImage, crosshairX + 30, 90 + (crosshairY - screenHeight / 2) / 4 - 8, 17);
                        fireTrigger = 0;
                    } else {
                        graphics.drawImage(crosshairImage, crosshairX, crosshairY, 17);
                        graphics.drawImage(gunImage, crosshairX + 30, 90 + (crosshairY - screenHeight / 2) / 4, 17);
                    }
                    // The panel is drawn after the scene so the labels and bar sit on top of it.
                    graphics.drawImage(panelImage, screenWidth / 2, 0, 17);
                    // The kill count is hidden in stage 5, where kills counts the closing picture.
                    if (stage < 5) {
                        TextRenderer.drawText(graphics, "killed: ".concat(String.valueOf(kills)), 64, 2, 0);
                    }
                    TextRenderer.drawText(graphics, "health: ", 2, 2, 0);
                    graphics.setColor(255, 255, 255);
                    // White track, red fill and black outline, 3 px high at y 8. Example: 150
                    // damage fills 75 of the 100 px.
                    graphics.fillRect(2, 8, 100, 3);
                    graphics.setColor(255, 0, 0);
                    graphics.fillRect(2, 8, damage / 2, 3);
                    graphics.setColor(0, 0, 0);
                    graphics.drawRect(2, 8, 100, 3);
                    // Win check after all updates. Example: 35 kills with a time bonus of 48 and
                    // 120 damage gives levelScore 83, added to totalScore before the scorecard.
                    if (kills >= killTarget) {
                        if (damage < 200) {
                            levelScore = kills + timeBonus;
                        } else {
                            levelScore = kills;
                        }
                        totalScore += levelScore;
                        screenState = 1;
                    }
                    // Here damage is at least 200, so levelScore is kills alone; the defeat menu
                    // replaces this canvas and the rest of the frame is skipped.
                    if (damage >= 200) {
                        if (damage < 200) {
                            levelScore = kills + timeBonus;
                        } else {
                            levelScore = kills;
                        }
                        totalScore += levelScore;
                        showDefeatMenu();
                        return;
                    }
                    break;

                // Scorecard. For stage 4 it is never drawn: the score has already been added, and
                // this paint sets up stage 5 and returns to play, which starts on the next paint.
                case 1: // '\001'
                    graphics.setColor(85, 90, 121);
                    graphics.fillRect(0, 0, screenWidth, screenHeight);
                    if (stage == 4) {
                        loadEndingScreen();
                        stage = 5;
                        screenState = 0;
                        return;
                    }
                    graphics.drawImage(panelImage, screenWidth / 2, 0, 17);
                    TextRenderer.drawText(graphics, "scorecard", midlet.screenWidth / 2, 3, 20, 0,
                            TextRenderer.font);
                    TextRenderer.drawText(graphics, "killed: ".concat(String.valueOf(kills)),
                            screenWidth / 2, screenHeight / 2 - 20, 20);
                    TextRenderer.drawText(graphics, "time bonus: ".concat(String.valueOf(timeBonus)),
                            screenWidth / 2, screenHeight / 2 - 10, 20);
                    TextRenderer.drawText(graphics, "level score: ".concat(String.valueOf(levelScore)),
                            screenWidth / 2, screenHeight / 2, 20);
                    TextRenderer.drawText(graphics, "Total Score: ".concat(String.valueOf(totalScore)),
                            screenWidth / 2, screenHeight / 2 + 15, 20);
                    // The footer picture comes from gameState and is drawn with its bottom centre
                    // on the bottom edge.
                    graphics.drawImage(midlet.gameState.footerImage, screenWidth / 2, screenHeight, 33);
                    break;

                case 2: // '\002'
                    graphics.setColor(85, 90, 121);
                    graphics.fillRect(0, 0, screenWidth, screenHeight);
                    graphics.drawImage(panelImage, screenWidth / 2, 0, 17);
                    // Stages 1 to 4 have a briefing; stage 5 is reached only through the stage 4
                    // scorecard, which never shows one.
                    switch (stage) {
                        case 1: // '\001'
                            TextRenderer.drawText(graphics, "Subway Strike", midlet.screenWidth / 2, 3, 20, 0,
                                    TextRenderer.font);
                            // The text array is rebuilt and stored in gameState on every paint,
                            // and gameState.drawLines lays it out below the title.
                            midlet.gameState.menuText = new String[]{
                                "Information has", "reached you that", "a terror squad is",
                                "regrouping at the", "subway for a", "possible nerve gas",
                                "attack. Launch a", "pre-emptive strike",
                                "before the enemy", "carry out their plans"
                            };
                            midlet.gameState.drawLines(graphics, midlet.gameState.menuText, 20, 10);
                            break;

                        case 2: // '\002'
                            TextRenderer.drawText(graphics, "Oil Depot Raid", midlet.screenWidth / 2, 3, 20, 0,
                                    TextRenderer.font);
                            midlet.gameState.menuText = new String[]{
                                "The oil depot located", "at the outskirts,",
                                "supplies the entire", "fuel requirements of",
                                "the city and is", "subject to frequent",
                                "terrorist raids.",
                                "Shoot at sight orders",
                                "have been issued to",
                                "protect the facility",
                                "from any infiltrators"
                            };
                            midlet.gameState.drawLines(graphics, midlet.gameState.menuText, 18, 11);
                            break;

                        case 3: // '\003'
                            TextRenderer.drawText(graphics, "Mall Mayhem", midlet.screenWidth / 2, 3, 20, 0,
                                    TextRenderer.font);
                            midlet.gameState.menuText = new String[]{
                                "A suicide squad has",
                                "broken past security", "and entered the",
                                "Gold Plaza shopping", "mall and is wreaking ",
                                "havoc on weekend",
                                "shoppers. Eliminate",
                                "them before civilian",
                                "casualties mount."
                            };
                            midlet.gameState.drawLines(graphics, midlet.gameState.menuText, 20, 9);
                            break;

                        case 4: // '\004'
                            TextRenderer.drawText(graphics, "Embassy Assault", midlet.screenWidth / 2, 3, 20, 0,
                                    TextRenderer.font);
                            midlet.gameState.menuText = new String[]{
                                "Disguised as", "maintenance crew,",
                                "the enemy has", "penetrated your",
                                "countries embassy", "and is holding the",
                                "ambassador as", "hostage in exchange",
                                "for their demands.",
                                "Kill the terrorists", "and rescue the",
                                "ambassador."
                            };
                            midlet.gameState.drawLines(graphics, midlet.gameState.menuText, 40, 6);
                            break;
                    }
                    graphics.drawImage(midlet.gameState.footerImage, screenWidth / 2, screenHeight, 33);
                    break;

                // Shown after a shot hits the ambassador's head or the picture at bombX; select goes to the
                // defeat menu.
                case 3: // '\003'
                    graphics.setColor(85, 90, 121);
                    graphics.fillRect(0, 0, screenWidth, screenHeight);
                    TextRenderer.drawText(graphics, "you killed", screenWidth / 2, screenHeight / 2 - 5, 20);
                    TextRenderer.drawText(graphics, "the ambassador", screenWidth / 2, screenHeight / 2 + 5, 20);
                    graphics.drawImage(midlet.gameState.footerImage, screenWidth / 2, screenHeight, 33);
                    break;
            }
        } else {
            // A paused frame draws only the PAUSED band, and no counter or game state moves.
            graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
            graphics.setColor(255, 255, 255);
            graphics.fillRect(0, screenHeight / 2 - 10, screenWidth, 20);
            graphics.setColor(0, 0, 0);
            graphics.drawString("PAUSED", screenWidth / 2, screenHeight / 2 - 8, 17);
        }
    }

    /**
     * Handles presses in two passes. The first, skipped while paused, reacts to the current
     * screen; the second always runs and handles the star exit and the pause toggle.
     */
    public final void keyPressed(int keyCode) {
        if (!paused) {
            // Each negative code is handled with a keypad digit: -1 with 2, -2 with 8, -3 with 4,
            // -4 with 6 and -5 with 5, so directions and select each have two keys.
            switch (keyCode) {
                case -1: // fall through
                case KEY_NUM2:
                    switch (screenState) {
                        case 1: // '\001'
                            break;

                        // In the briefing, up and down move gameState's menuCursor, which select
                        // later resets to 0.
                        case 2: // '\002'
                            midlet.gameState.menuCursor--;
                            break;

                        case 0: // '\0'
                            aimDirection = 2;
                            break;
                    }
                    break;

                case -2: // fall through
                case KEY_NUM8:
                    switch (screenState) {
                        case 1: // '\001'
                            break;

                        case 2: // '\002'
                            midlet.gameState.menuCursor++;
                            break;

                        case 0: // '\0'
                            aimDirection = 8;
                            break;
                    }
                    break;

                case -3: // fall through
                case KEY_NUM4:
                    switch (screenState) {
                        case 1: // '\001'
                            break;

                        case 2: // '\002'
                            break;

                        case 0: // '\0'
                            aimDirection = 4;
                            break;
                    }
                    break;

                case -4: // fall through
                case KEY_NUM6:
                    switch (screenState) {
                        case 1: // '\001'
                            break;

                        case 2: // '\002'
                            break;

                        case 0: // '\0'
                            aimDirection = 6;
                            break;
                    }
                    break;

                case -5: // fall through
                case KEY_NUM5:
                    switch (screenState) {
                        case 1: // '\001'
                            // Select on a scorecard runs the next stage's loader, then sets stage
                            // and opens the briefing. Stage 4 has no case, as paint moves on from
                            // that scorecard by itself.
                            switch (stage) {
                                case 1: // '\001'
                                    loadOilDepot();
                                    stage = 2;
                                    screenState = 2;
                                    break;

                                case 2: // '\002'
                                    loadMall();
                                    stage = 3;
                                    screenState = 2;
                                    break;

                                case 3: // '\003'
                                    loadEmbassy();
                                    stage = 4;
                                    screenState = 2;
                                    break;

                                // Stage 5's scorecard leads to the victory menu; this is the only
                                // call of showVictoryMenu.
                                case 5: // '\005'
                                    showVictoryMenu();
                                    break;
                            }
                            break;

                        case 2: // '\002'
                            // Leaving the briefing starts play; nothing is reset here, since the
                            // loader already did that.
                            screenState = 0;
                            break;

                        case 3: // '\003'
                            showDefeatMenu();
                            break;

                        case 0: // '\0'
                            // The shot takes effect on the next play paint, which clears the flag
                            // again.
                            fireTrigger = 1;
                            break;
                    }
                    // Runs after every select, on any screen: gameState.stage only ever rises,
                    // e.g. moving from stage 2 to 3 sets it from 1 to 2. The loadImages call
                    // returns at once while assetsLoaded is true.
                    if (stage < 5 && stage - 1 > midlet.gameState.stage) {
                        midlet.gameState.stage = stage - 1;
                        midlet.combatCanvas.loadImages();
                    }
                    // menuCursor goes back to 0 after every select, whatever screen it was pressed
                    // on.
                    midlet.gameState.menuCursor = 0;
                    break;

                case KEY_NUM1:
                case KEY_NUM3:
                case KEY_NUM7:
                case KEY_NUM9:
                case KEY_POUND:
                default:
                    break;
            }
        }
        // This switch runs even while paused, so pause can always be toggled.
        switch (keyCode) {
            case -6: // fall through
            case KEY_STAR:
                // Star or -6 during unpaused play stores 15 in nextScreen and shows gameState;
                // every field of this canvas keeps its value.
                if (!paused && screenState == 0) {
                    UrbanCombat_N40.nextScreen = 15;
                    midlet.display.setCurrent(midlet.gameState);
                    return;
                }
                break;

            case -7: // fall through
            case KEY_POUND:
                // Requests a repaint so the paused band appears, or play resumes, without waiting
                // for the next repaint from elsewhere.
                paused = !paused;
                repaint();
                break;
        }
    }

    /**
     * Releasing any of the four directions sets aimDirection to 0, even if another direction key
     * is still held, so the crosshair stops until the next press.
     */
    public final void keyReleased(int keyCode) {
        // Releases while paused are ignored, so a direction held when pause is switched on stays
        // in aimDirection after unpausing, until another direction key is pressed or released.
        if (!paused) {
            switch (keyCode) {
                case -2: // fall through
                case KEY_NUM8:
                    switch (screenState) {
                        case 1: // '\001'
                            break;

                        case 2: // '\002'
                            break;

                        case 0: // '\0'
                            aimDirection = 0;
                            break;
                    }
                    break;

                case -3: // fall through
                case KEY_NUM4:
                    switch (screenState) {
                        case 1: // '\001'
                            break;

                        case 2: // '\002'
                            break;

                        case 0: // '\0'
                            aimDirection = 0;
                            break;
                    }
                    break;

                case -4: // fall through
                case KEY_NUM6:
                    switch (screenState) {
                        case 0: // '\0'
                            aimDirection = 0;
                            break;
                    }
                    break;

                case -1: // fall through
                case KEY_NUM2:
                    switch (screenState) {
                        case 1: // '\001'
                            break;

                        case 2: // '\002'
                            break;

                        case 0: // '\0'
                            aimDirection = 0;
                            break;
                    }
                    break;
            }
        }
    }

    /**
     * Sets up the oil depot slots without touching images, stage or screenState; loadOilDepot adds
     * the pictures and keyPressed sets stage 2 and the briefing.
     */
    public final void setupOilDepot() {
        killTarget = 40;
        // The position and state arrays are created anew at the table lengths; enemyPhase,
        // enemyHitFrame and enemyTimer keep their arrays and are only zeroed in the loop.
        enemyState = new int[oilStateInit.length];
        enemyX = new int[oilXInit.length];
        enemyY = new int[oilYInit.length];
        enemyAltX = new int[oilAltXInit.length];
        enemyAltY = new int[oilAltYInit.length];
        enemyFireX = new int[oilFireXInit.length];
        enemyFireY = new int[oilFireYInit.length];
        int i = 0;
        do {
            // The loop ends after six entries, the length of subwayStateInit, whichever table is
            // copied.
            if (i >= subwayStateInit.length) {
                break;
            }
            enemyState[i] = oilStateInit[i];
            enemyX[i] = oilXInit[i];
            enemyY[i] = oilYInit[i];
            enemyAltX[i] = oilAltXInit[i];
            enemyAltY[i] = oilAltYInit[i];
            enemyFireX[i] = oilFireXInit[i];
            enemyFireY[i] = oilFireYInit[i];
            enemyPhase[i] = 0;
            enemyHitFrame[i] = 0;
            enemyTimer[i] = 0;
            i++;
        } while (true);
        // The two oil depot points replace the previous flash points, so the flash and smoke are
        // drawn twice per frame.
        flashX = new int[oilSmokeXInit.length];
        flashY = new int[oilSmokeYInit.length];
        for (i = 0; i < oilSmokeXInit.length; i++) {
            flashX[i] = oilSmokeXInit[i];
            flashY[i] = oilSmokeYInit[i];
        }

        // Clears play counters, hit flags and the crosshair; killTarget and the slot tables set
        // above are kept.
        resetStageState();
    }

    /**
     * Setup first, then the picture swap: the five stage pictures are cleared and a collection
     * requested before bg2 and slot 5's right-facing set are loaded, so old and new copies are not
     * both referenced. A failed load is printed and leaves that picture and the later ones null.
     */
    private void loadOilDepot() {
        setupOilDepot();
        bgImage = null;
        enemy5Image = null;
        enemy5bImage = null;
        enemy5Dead1Image = null;
        enemy5Dead2Image = null;
        System.gc();
        try {
            bgImage = Image.createImage("/bg2.png");
            enemy5Image = Image.createImage("/en51r.png");
            enemy5bImage = Image.createImage("/en52r.png");
            enemy5Dead1Image = Image.createImage("/en5d1.png");
            enemy5Dead2Image = Image.createImage("/en5d2.png");
        } catch (Exception e) {
            System.out.println("Error in image loading".concat(String.valueOf(e)));
        }
    }

    /**
     * Same as setupOilDepot with the mall tables, a kill target of 45 and the two mall flash
     * points.
     */
    public final void setupMall() {
        killTarget = 45;
        enemyState = new int[mallStateInit.length];
        enemyX = new int[mallXInit.length];
        enemyY = new int[mallYInit.length];
        enemyAltX = new int[mallAltXInit.length];
        enemyAltY = new int[mallAltYInit.length];
        enemyFireX = new int[mallFireXInit.length];
        enemyFireY = new int[mallFireYInit.length];
        int i = 0;
        do {
            if (i >= subwayStateInit.length) {
                break;
            }
            enemyState[i] = mallStateInit[i];
            enemyX[i] = mallXInit[i];
            enemyY[i] = mallYInit[i];
            enemyAltX[i] = mallAltXInit[i];
            enemyAltY[i] = mallAltYInit[i];
            enemyFireX[i] = mallFireXInit[i];
            enemyFireY[i] = mallFireYInit[i];
            enemyPhase[i] = 0;
            enemyHitFrame[i] = 0;
            enemyTimer[i] = 0;
            i++;
        } while (true);
        flashX = new int[mallSmokeXInit.length];
        flashY = new int[mallSmokeYInit.length];
        for (i = 0; i < mallSmokeXInit.length; i++) {
            flashX[i] = mallSmokeXInit[i];
            flashY[i] = mallSmokeYInit[i];
        }
        resetStageState();
    }

    /**
     * Same order as loadOilDepot with the stage 3 background.
     */
    private void loadMall() {
        setupMall();
        bgImage = null;
        enemy5Image = null;
        enemy5bImage = null;
        enemy5Dead1Image = null;
        enemy5Dead2Image = null;
        System.gc();
        try {
            bgImage = Image.createImage("/bg3.png");
            enemy5Image = Image.createImage("/en51r.png");
            enemy5bImage = Image.createImage("/en52r.png");
            enemy5Dead1Image = Image.createImage("/en5d1.png");
            enemy5Dead2Image = Image.createImage("/en5d2.png");
        } catch (Exception e) {
            System.out.println("Error in image loading".concat(String.valueOf(e)));
        }
        resetStageState();
    }

    /**
     * Same as the other setups with the embassy tables and a kill target of 49, but flashX and
     * flashY keep the previous stage's points, which stage 4 never draws.
     */
    public final void setupEmbassy() {
        killTarget = 49;
        enemyState = new int[embassyStateInit.length];
        enemyX = new int[embassyXInit.length];
        enemyY = new int[embassyYInit.length];
        enemyAltX = new int[embassyAltXInit.length];
        enemyAltY = new int[embassyAltYInit.length];
        enemyFireX = new int[embassyFireXInit.length];
        enemyFireY = new int[embassyFireYInit.length];
        int i = 0;
        do {
            if (i >= subwayStateInit.length) {
                break;
            }
            enemyState[i] = embassyStateInit[i];
            enemyX[i] = embassyXInit[i];
            enemyY[i] = embassyYInit[i];
            enemyAltX[i] = embassyAltXInit[i];
            enemyAltY[i] = embassyAltYInit[i];
            enemyFireX[i] = embassyFireXInit[i];
            enemyFireY[i] = embassyFireYInit[i];
            enemyPhase[i] = 0;
            enemyHitFrame[i] = 0;
            enemyTimer[i] = 0;
            i++;
        } while (true);
        resetStageState();
    }

    /**
     * Same order as loadOilDepot with the stage 4 background; slot 5's pictures are reloaded too,
     * as slot 5 fights in stage 4.
     */
    private void loadEmbassy() {
        setupEmbassy();
        bgImage = null;
        enemy5Image = null;
        enemy5bImage = null;
        enemy5Dead1Image = null;
        enemy5Dead2Image = null;
        System.gc();
        try {
            bgImage = Image.createImage("/bg4.png");
            enemy5Image = Image.createImage("/en51r.png");
            enemy5bImage = Image.createImage("/en52r.png");
            enemy5Dead1Image = Image.createImage("/en5d1.png");
            enemy5Dead2Image = Image.createImage("/en5d2.png");
        } catch (Exception e) {
            System.out.println("Error in image loading".concat(String.valueOf(e)));
        }
    }

    /**
     * Prepares stage 5 in place of the stage 4 scorecard. Kills, time bonus, timers and the
     * crosshair are reset, but damage is not, so stage 5 begins with the damage left from stage 4
     * and the same 200 limit; aimDirection, hit flags and the three stage 5 positions also keep
     * their values.
     */
    private void loadEndingScreen() {
        killTarget = 1;
        moveState = 0;
        timeBonus = 0;
        kills = 0;
        fireTrigger = 0;
        frameCounter = 0;
        endingPhase = 0;
        attackPhase = 0;
        moveState = 0;
        // The crosshair restarts at the screen centre, from which the 1 px stage 5 steps reach the
        // limits exactly.
        crosshairX = screenWidth / 2;
        crosshairY = screenHeight / 2;
        // The four slot 5 fields are cleared and a collection requested before loading:
        // enemy5Image becomes the enemy head, enemy5bImage the ambassador's head, enemy5Dead1Image
        // the picture at bombX and enemy5Dead2Image the closing picture, as paint's stage 5 branch
        // uses them.
        enemy5Image = null;
        enemy5bImage = null;
        enemy5Dead1Image = null;
        enemy5Dead2Image = null;
        System.gc();
        try {
            enemy5Image = Image.createImage("/ehead.png");
            enemy5bImage = Image.createImage("/mhead.png");
            enemy5Dead1Image = Image.createImage("/mb.png");
            enemy5Dead2Image = Image.createImage("/end.png");
        } catch (Exception ex) {
            System.out.println("Error in image loading".concat(String.valueOf(ex)));
        }
    }

    /**
     * Clears per-stage play state. The crosshair returns to the centre, and there is no held
     * direction or pending shot. Kills, time bonus and damage go to 0, all hit flags to false, the
     * stage 5 walk and attack to rest, and flash timing restarts. Enemy tables, killTarget,
     * totalScore and endingPhase are left to the caller.
     */
    private void resetStageState() {
        crosshairX = screenWidth / 2;
        crosshairY = screenHeight / 2;
        aimDirection = 0;
        kills = 0;
        timeBonus = 0;
        damage = 0;
        fireTrigger = 0;
        enemy2Hit = false;
        enemy3Hit = false;
        enemy4Hit = false;
        enemy5Hit = false;
        enemy0Hit = false;
        enemy1Hit = false;
        moveState = 0;
        attackPhase = 0;
        flashFrame = 0;
        smokeFrame = 0;
        moveTick = 0;
        // With frameCounter at 0 the first flash of stages 1 to 3 comes at play frame 150, and
        // every slot timer test starts over.
        frameCounter = 0;
        flashState = 0;
    }

    /**
     * Starts stage 1 settings: kill target 35, the subway tables and flash points, cleared play
     * state, and the briefing screen. Unlike the other setups it sets screenState itself; it
     * leaves stage, totalScore and the images unchanged.
     */
    final void setupSubway() {
        killTarget = 35;
        enemyState = new int[subwayStateInit.length];
        enemyX = new int[subwayXInit.length];
        enemyY = new int[subwayYInit.length];
        enemyAltX = new int[subwayAltXInit.length];
        enemyAltY = new int[subwayAltYInit.length];
        enemyFireX = new int[subwayFireXInit.length];
        enemyFireY = new int[subwayFireYInit.length];
        int i = 0;
        do {
            if (i >= subwayStateInit.length) {
                break;
            }
            enemyState[i] = subwayStateInit[i];
            enemyX[i] = subwayXInit[i];
            enemyY[i] = subwayYInit[i];
            enemyAltX[i] = subwayAltXInit[i];
            enemyAltY[i] = subwayAltYInit[i];
            enemyFireX[i] = subwayFireXInit[i];
            enemyFireY[i] = subwayFireYInit[i];
            enemyPhase[i] = 0;
            enemyHitFrame[i] = 0;
            enemyTimer[i] = 0;
            i++;
        } while (true);
        flashX = new int[subwaySmokeXInit.length];
        flashY = new int[subwaySmokeYInit.length];
        for (i = 0; i < subwaySmokeXInit.length; i++) {
            flashX[i] = subwaySmokeXInit[i];
            flashY[i] = subwaySmokeYInit[i];
        }

        resetStageState();
        // Opens the briefing, so the first select starts play.
        screenState = 2;
    }

    /**
     * Stores 18 in the static UrbanCombat_N40.nextScreen, then makes midlet.gameState the
     * displayed screen.
     */
    private void showVictoryMenu() {
        UrbanCombat_N40.nextScreen = 18;
        midlet.display.setCurrent(midlet.gameState);
    }

    /**
     * Same hand-over with 17; called when damage reaches 200 in play and on select at the
     * ambassador screen.
     */
    private void showDefeatMenu() {
        UrbanCombat_N40.nextScreen = 17;
        midlet.display.setCurrent(midlet.gameState);
    }

    /**
     * Requests a repaint of the whole screen; MIDP runs paint later on its own thread and may
     * merge pending requests, so each call yields at most one game tick.
     */
    public final void repaintAll() {
        repaint(0, 0, screenWidth, screenHeight);
    }

}
