/*
 * Follows the menu's first two rows to a battle: a new game with or without a save, continue, the
 * stage select's cursor, lock and difficulty box, and the story before loading. save calls
 * GameUtil's private saveGame by reflection, and erase deletes the store named "save", so each
 * test sets up the save it needs. BattleTest and EventsTest also use freshGame, newGame and
 * leaveStage.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;

import org.junit.BeforeClass;
import org.junit.Test;

// new game, continue, the stage select and the stage loading; each test starts and ends on the menu
public class StageSelectTest extends GameDriver
{
  @BeforeClass
  public static void toMenu() throws Exception
  {
    startToMenu(false);
  }

  static void save() throws Exception
  {
    Method save = GameUtil.class.getDeclaredMethod("saveGame");
    save.setAccessible(true);
    save.invoke(util);
  }

  static void erase() throws Exception
  {
    try
    {
      // With no store the delete throws, and the throw is ignored, so erase also works when there
      // is no save.
      javax.microedition.rms.RecordStore.deleteRecordStore("save");
    }
    catch (Exception e)
    {
    }
  }

  // from the menu or a battle, a new game on the stage select
  static void freshGame() throws Exception
  {
    // A test that ended outside the menu is first led out through the pause menu.
    if (util.scene != 2)
      leaveStage();
    erase();
    newGame();
  }

  // a new game from the menu, through the intro to the stage select
  static void newGame() throws Exception
  {
    MenuTest.open(0, 4);
    // Each FIRE skips one intro picture until the stage select appears.
    while (util.scene == 4)
      press(FIRE);
    assertEquals(5, util.scene);
  }

  @Test
  public void newGameWithoutSavePlaysTheIntro() throws Exception
  {
    erase();
    MenuTest.open(0, 4);
    waitUntil("the first picture", new Check() { boolean ok() { return util.frameCount > 30; } });
    paint();
    assertEquals(0, util.figure.action);
    press(FIRE);
    assertEquals("5 skips to the next flash", 73, util.frameCount);
    waitUntil("the second picture", new Check() { boolean ok() { return util.frameCount > 80; } });
    assertEquals(1, util.figure.action);
    paint();
    go(FIRE, 4);
    go(FIRE, 4);
    go(FIRE, 4);
    // Three presses skip to frame 279 on the last picture, and the next FIRE reaches scene 5.
    assertEquals(279, util.frameCount);
    paint();
    go(FIRE, 5);
    // A new game opens only stage 0; stages 1 to 9 score below 0, which means locked.
    assertEquals(0, util.stageScores[0]);
    for (int i = 1; i < 10; i++)
      assertTrue(util.stageScores[i] < 0);
    go(RIGHT_SOFT, 2);
  }

  @Test
  public void newGameOverASaveAsksFirst() throws Exception
  {
    util.level = 7;
    save();
    // With a save, row 0 asks first in scene 3; FIRE on no keeps level 7, while UP then FIRE
    // starts over at level 0.
    MenuTest.open(0, 3);
    assertEquals("no is chosen first", 1, util.selectItem);
    paint();
    go(FIRE, 2);
    assertEquals(7, util.level);
    MenuTest.open(0, 3);
    press(UP);
    go(FIRE, 4);
    assertEquals(0, util.level);
    while (util.scene == 4)
      press(FIRE);
    go(RIGHT_SOFT, 2);
    // Continue then stays on the menu, so the new game left no save.
    MenuTest.open(1, 2);
  }

  @Test
  public void continueLoadsTheSave() throws Exception
  {
    erase();
    // Without a save, continue stays on scene 2.
    MenuTest.open(1, 2);
    util.level = 4;
    util.experience = 750;
    util.resources[0] = 1234;
    util.weaponIndex = 2;
    util.stageScores[3] = 500;
    util.ratings[3] = 2;
    save();
    // The fields are changed after saving, so the asserts below pass only if continue reloads
    // them.
    util.level = 0;
    util.resources[0] = 0;
    util.stageScores[3] = -1;
    MenuTest.open(1, 5);
    assertEquals(4, util.level);
    assertEquals(750, util.experience);
    assertEquals(1234, util.resources[0]);
    assertEquals(2, util.weaponIndex);
    assertEquals(500, util.stageScores[3]);
    assertEquals(2, util.ratings[3]);
    go(RIGHT_SOFT, 2);
  }

  @Test
  public void stageSelect() throws Exception
  {
    erase();
    newGame();
    paint();
    go(LEFT, 5);
    assertEquals(0, util.stageCursor);
    press(RIGHT);
    assertEquals(1, util.stageIndex);
    // Stage 1 is locked in a new game, so FIRE opens no difficulty box.
    go(FIRE, 5);
    assertFalse("a locked stage is refused", util.showDifficulty);
    press(LEFT);
    waitUntil("the row to slide back", new Check() { boolean ok() { return util.stageScroll == 0; } });
    press(FIRE);
    assertTrue(util.showDifficulty);
    press(DOWN);
    // The hero difficulty stays closed until the last stage is won.
    assertEquals("hero is not open yet", 0, util.difficulty);
    paint();
    press(FIRE);
    assertEquals(1, util.stageSelectMode);
    go(RIGHT_SOFT, 5);
    assertEquals(0, util.stageSelectMode);
    assertTrue(util.showDifficulty);
    press(RIGHT_SOFT);
    assertFalse(util.showDifficulty);
    go(RIGHT_SOFT, 2);
  }

  @Test
  public void storyThenLoading() throws Exception
  {
    erase();
    newGame();
    // With weapon 4, spriteBase becomes 16.
    util.weaponIndex = 4;
    press(FIRE);
    press(FIRE);
    assertFalse(util.showAllText);
    paint();
    go(FIRE, 5);
    assertTrue("5 shows the whole text", util.showAllText);
    go(FIRE, 6);
    paint();
    intoBattle();
    // Loading is done when loadProgress reaches the length of the current list and nothing is
    // pending.
    assertEquals(util.loadLists[util.loadIndex].length, util.loadProgress);
    assertEquals(0, util.pendingLoad);
    assertEquals("the sprites of the weapon's tier", 1 << 4, util.mapRenderer.spriteBase);
    paint();
    leaveStage();
  }

  // through the pause menu back to the main menu
  static void leaveStage()
  {
    // RIGHT_SOFT pauses to scene 10, the fourth row goes to scene 11, and RIGHT_SOFT there leads
    // to 35 and then the menu.
    go(RIGHT_SOFT, 10);
    for (int i = 0; i < 3; i++)
      press(DOWN);
    go(FIRE, 11);
    go(RIGHT_SOFT, 35);
    waitScene(2);
  }
}
