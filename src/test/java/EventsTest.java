/*
 * Checks what the game shows over a battle: the opening dialog, tips, unit cards, the rage skill
 * and combos, the wine offer and a defend mission. Setup only reaches the stage select. Each test
 * picks its stage with load and, when it fights, calls intoBattle and BattleTest's helpers.
 * Private GameUtil flag arrays are reset through shown, so a tip or card already seen can show
 * again.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

// the events over the battle; each test starts a stage from the menu
public class EventsTest extends GameDriver
{
  /**
   * The codes are the characters '1' and '3'.
   */
  static final int KEY1 = 49, KEY3 = 51;

  @BeforeClass
  public static void toMenu() throws Exception
  {
    startToMenu(false);
  }

  @Before
  public void toStageSelect() throws Exception
  {
    StageSelectTest.freshGame();
  }

  // opens the stage and loads it
  static void load(int stage)
  {
    // A score of 0 marks a stage open, so stages 1 to stage are unlocked; stage 0 is already open
    // in a new game.
    for (int i = 1; i <= stage; i++)
      util.stageScores[i] = 0;
    for (int i = 0; i < stage; i++)
      press(RIGHT);
    // On stage select 5, the first FIRE opens the difficulty box, the second confirms, the third
    // shows the story's whole text and the fourth starts loading, scene 6.
    go(FIRE, 5);
    go(FIRE, 5);
    go(FIRE, 5);
    go(FIRE, 6);
  }

  static boolean[] shown(String name) throws Exception
  {
    // The array itself is returned, so writing to it changes the game's flags.
    Field field = GameUtil.class.getDeclaredField(name);
    field.setAccessible(true);
    return (boolean[]) field.get(util);
  }

  @Test
  public void openingDialogThenTip() throws Exception
  {
    // Stage 0 opens with dialog scene 8, whose panel slides in until dialogSlide is 10.
    load(0);
    waitScene(8);
    waitUntil("the panel", new Check() { boolean ok() { return util.dialogSlide == 10; } });
    paint();
    press(FIRE);
    assertEquals(0, util.dialogIndex);
    waitUntil("the whole line", new Check() { boolean ok() { return util.dialogFinished; } });
    paint();
    go(FIRE, 8);
    assertEquals(1, util.dialogIndex);
    assertTrue(!util.dialogFinished);
    paint();
    press(FIRE);
    waitUntil("the whole line", new Check() { boolean ok() { return util.dialogFinished; } });
    press(FIRE);
    waitUntil("the whole line", new Check() { boolean ok() { return util.dialogFinished; } });
    // FIRE after the last line leads to tip scene 33, and closing that returns to battle 7.
    go(FIRE, 33);
    assertEquals("the first stage teaches key 7", 23, util.tipIndex);
    paint();
    go(FIRE, 7);
  }

  @Test
  public void unitCardOnceAKind() throws Exception
  {
    shown("kindsMet")[0] = false;
    load(0);
    waitUntil("the card", new Check()
    {
      boolean ok()
      {
        // Dialogs and tips on the way are dismissed; the wait stops at card scene 28 without
        // closing it.
        if (util.scene == 28)
          return true;
        dismiss();
        return false;
      }
    });
    assertEquals(0, util.itemInfoIndex);
    assertEquals(4 << 4, util.figure.spriteBase);
    paint();
    // RIGHT_SOFT closes the card straight into battle, and frames keep running afterwards.
    go(RIGHT_SOFT, 7);
    waitUntil("a frame", new Check() { boolean ok() { return util.frameCount > 3; } });
    assertEquals(7, util.scene);
  }

  @Test
  public void tipsAndBanners() throws Exception
  {
    load(0);
    intoBattle();
    shown("tipsShown")[16] = false;
    util.resources[2] = 0;
    // Both flames land under the hero. The first raises tip 16 in scene 33, and the second is
    // picked up without it, leaving 2 in resources[2].
    for (int i = 0; i < 2; i++)
    {
      SceneObject flame = new SceneObject();
      flame.sprite = 146;
      flame.x = util.mapRenderer.x;
      flame.y = util.mapRenderer.y;
      util.itemLayer.addElement(flame);
      waitUntil("the flame", new Check() { boolean ok() { return util.itemLayer.size() == 0; } });
      if (i == 0)
      {
        assertEquals(33, util.scene);
        go(FIRE, 7);
      }
    }
    assertEquals("tip 16 shows once", 7, util.scene);
    assertEquals(2, util.resources[2]);
    BattleTest.clearRoom();
    // Clearing the room starts banner tip 1, drawn in battle scene 7 rather than in scene 33.
    waitUntil("the banner", new Check() { boolean ok() { return util.tipStep > 2; } });
    assertEquals(1, util.tipIndex);
    assertEquals(7, util.scene);
    paint();
  }

  @Test
  public void skillNeedsFullRageAndCombos()
  {
    load(0);
    intoBattle();
    // Without full rage KEY1 does nothing and leaves actionField at 0.
    go(KEY1, 7);
    assertEquals("no skill without full rage", 0, util.actionField);
    Actor e = util.enemies[0];
    // hp 1000 keeps the enemy alive through ten strikes, which build comboCount to 10 and start a
    // bonus and labels.
    e.hp = 1000;
    for (int i = 0; i < 10; i++)
      BattleTest.strike(e);
    assertEquals(10, util.comboCount);
    assertEquals(0, util.bonusType);
    assertTrue(util.bonusTimer >= 0);
    assertTrue(util.showLabels && util.labelTimers[0] > 0);
    paint();
    final Actor target = e;
    // Waits until the enemy's screen x, map x plus cameraX, is below 240, the width paint uses.
    waitUntil("the camera", new Check() { boolean ok() { return target.x + util.cameraX < 240; } });
    util.rageLevel = util.maxRage;
    int hp = e.hp;
    press(KEY1);
    assertEquals(1, util.actionField);
    assertEquals(0, util.rageLevel);
    assertTrue(e.hp < hp);
    assertTrue("flash " + util.hitFlash, util.hitFlash >= 0);
    assertTrue("shake " + util.shakeTimer, util.shakeTimer > 0);
    assertTrue("bubble " + util.bubbleStep, util.bubbleStep >= 0);
    paint();
    // Both enemies at 1 hp die to two strikes in a row, which counts one kill combo.
    e.hp = 1;
    util.enemies[1].hp = 1;
    BattleTest.strike(e);
    BattleTest.strike(util.enemies[0]);
    assertEquals("two quick kills", 1, util.killCombo);
    paint();
  }

  @Test
  public void wineInTheGeneralsRoom()
  {
    // load(2) also opens stage 1; in stage 2 the third room offers wine in scene 27.
    load(2);
    intoBattle();
    for (int room = 0; room < 2; room++)
    {
      BattleTest.clearRoom();
      BattleTest.walkRight(470);
      waitUntil("the next room", new Check() { boolean ok() { return util.mapLoaded && util.enemies.length > 0; } });
    }
    waitScene(27);
    paint();
    util.mapRenderer.hp = 10;
    // DOWN then FIRE refuses, so hp stays 10 and the battle resumes.
    press(DOWN);
    go(FIRE, 7);
    assertEquals("refused", 10, util.mapRenderer.hp);
  }

  @Test
  public void defendTheLine()
  {
    load(3);
    intoBattle();
    assertEquals(2, util.missionType);
    assertEquals(15, util.tipIndex);
    assertEquals(320, util.remainingCount);
    waitUntil("the enemies", new Check() { boolean ok() { return util.enemies.length == 3; } });
    // The hero is moved to y 300 and enemies[0] to x 12; one enemy getting through takes 16 off,
    // from 320 to 304.
    util.mapRenderer.y = 300;
    final Actor e = util.enemies[0];
    e.x = 12;
    waitUntil("one through", new Check() { boolean ok() { return util.remainingCount == 304; } });
    paint();
    util.mapRenderer.x = util.enemies[0].x;
    final int x = util.enemies[0].x;
    // After KEY3, enemies[0] keeps the x it had beside the hero for the whole wait.
    press(KEY3);
    waitUntil("a while", new Check() { boolean ok() { return util.frameCount % 30 == 0; } });
    assertEquals("held near the hero", x, util.enemies[0].x);
    // With 16 left, one more enemy through leads to scenes 29 and 30, as a lost battle does.
    util.remainingCount = 16;
    util.enemies[0].x = 12;
    waitScene(29);
    waitScene(30);
    go(RIGHT_SOFT, 5);
    go(RIGHT_SOFT, 2);
  }
}
