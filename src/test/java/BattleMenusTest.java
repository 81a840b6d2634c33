/*
 * Drives the running game by key presses through each screen that opens from the battle scene (7),
 * checking fields of util after each step. toStage runs once: it erases the save, starts a new
 * game, presses FIRE until scene 6 and enters the battle. Before each test, inBattle resets level,
 * weapon and resources. Every test must finish back in scene 7, because the next test's setup
 * asserts it.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

// the screens that open from the battle; each test starts in a stage and returns to its battle
public class BattleMenusTest extends GameDriver
{
  /**
   * Character codes of the digit keys '7' and '9'.
   */
  static final int KEY7 = 55, KEY9 = 57;

  @BeforeClass
  public static void toStage() throws Exception
  {
    startToMenu(false);
    StageSelectTest.erase();
    StageSelectTest.newGame();
    while (util.scene != 6)
      press(FIRE);
    intoBattle();
  }

  // level 0, the first weapon, nothing held
  @Before
  public void inBattle() throws Exception
  {
    assertEquals(7, util.scene);
    util.level = 0;
    util.weaponIndex = 0;
    Arrays.fill(util.resources, 0);
    // stats is private, so it is called through reflection after the reset; stateMenuAndStatus
    // then reads attackPower for level 0 and weapon 0.
    Method stats = GameUtil.class.getDeclaredMethod("stats");
    stats.setAccessible(true);
    stats.invoke(util);
  }

  // opens a row of the state menu
  static void state(int row, int scene)
  {
    // Scene 19 is the state menu; row counts DOWN presses from its first row.
    go(LEFT_SOFT, 19);
    for (int i = 0; i < row; i++)
      press(DOWN);
    go(FIRE, scene);
    paint();
  }

  @Test
  public void pauseMenu()
  {
    go(RIGHT_SOFT, 10);
    paint();
    press(DOWN);
    go(FIRE, 12);
    go(RIGHT_SOFT, 10);
    press(DOWN);
    go(FIRE, 14);
    paint();
    go(RIGHT_SOFT, 10);
    press(DOWN);
    go(FIRE, 11);
    paint();
    go(LEFT_SOFT, 10);
    for (int i = 0; i < 3; i++)
      press(UP);
    go(FIRE, 7);
  }

  @Test
  public void stateMenuAndStatus()
  {
    state(1, 20);
    // With level 0 and weapon 0 this expects 10 + statTable[1].
    assertEquals(10 + 3 * util.level + GameData.statTable[util.weaponIndex * 5 + 1], util.attackPower);
    go(RIGHT_SOFT, 19);
    press(UP);
    for (int row = 0; row < 4; row++)
    {
      // After UP the cursor is on row 0, so rows 0 to 3 open scenes 25, 20, 21 and 22, as
      // state(0..3, ...) does in the other tests.
      go(FIRE, new int[] { 25, 20, 21, 22 }[row]);
      go(RIGHT_SOFT, 19);
      press(DOWN);
    }
    paint();
    go(RIGHT_SOFT, 7);
  }

  @Test
  public void itemsScroll()
  {
    state(2, 21);
    for (int i = 0; i < 10; i++)
      press(DOWN);
    assertEquals(9, util.selectedItem);
    assertEquals(4, util.rowCursor);
    // Ten DOWN presses reach item 9 while the cursor stays on visible row 4, so the scroll is 4 -
    // 9 = -5.
    assertEquals(-5, util.rowScroll);
    paint();
    press(UP);
    assertEquals(3, util.rowCursor);
    go(RIGHT_SOFT, 19);
    go(RIGHT_SOFT, 7);
  }

  @Test
  public void shopBuysWhatIsPaid()
  {
    state(3, 22);
    util.resources[0] = 300;
    press(DOWN);
    go(FIRE, 22);
    press(RIGHT);
    // Two units cost more than 300, while one leaves 100, so the unit price is 200.
    assertEquals(2, util.buyCount);
    paint();
    press(FIRE);
    assertEquals("too little money", 0, util.resources[3]);
    press(LEFT);
    press(FIRE);
    assertEquals(100, util.resources[0]);
    assertEquals(1, util.resources[3]);
    go(RIGHT_SOFT, 22);
    press(RIGHT);
    assertEquals(1, util.shopTab);
    paint();
    press(DOWN);
    press(DOWN);
    press(FIRE);
    util.resources[1] = 30;
    // FIRE with resources[1] at 30 but resources[2] at 0 must leave the weapon unchanged.
    press(FIRE);
    assertEquals("the weapon takes 20 flames", 0, util.weaponIndex);
    util.resources[2] = 20;
    press(FIRE);
    assertEquals(9, util.weaponIndex);
    assertEquals(0, util.resources[1]);
    waitUntil("the sprites", new Check() { boolean ok() { return util.pendingLoad == 0; } });
    // Weapon 9 sets the sprite base to 3 << 4 = 48 once loading ends.
    assertEquals(3 << 4, util.mapRenderer.spriteBase);
    go(RIGHT_SOFT, 22);
    go(RIGHT_SOFT, 19);
    go(RIGHT_SOFT, 7);
  }

  @Test
  public void weaponUpgrade()
  {
    go(KEY7, 23);
    paint();
    util.resources[0] = 300;
    util.resources[1] = 1;
    // The upgrade needs 2 of resources[1] and level 2; each FIRE changes one condition.
    press(FIRE);
    assertEquals("too little jewelry", 0, util.weaponIndex);
    util.resources[1] = 2;
    util.level = 1;
    press(FIRE);
    assertEquals("below the level", 0, util.weaponIndex);
    util.level = 2;
    int attack = util.attackPower;
    press(FIRE);
    assertEquals(1, util.weaponIndex);
    assertEquals(0, util.resources[0]);
    assertTrue(util.attackPower > attack);
    waitUntil("the sprites", new Check() { boolean ok() { return util.pendingLoad == 0; } });
    util.weaponIndex = 8;
    paint();
    go(RIGHT_SOFT, 7);
  }

  @Test
  public void roomMapAndTask()
  {
    go(KEY9, 24);
    paint();
    go(FIRE, 24);
    assertTrue("the legend slides only on the last stage", !util.legendShown);
    // The legend only slides on stage index 9, and the index is reset afterwards.
    util.stageIndex = 9;
    press(FIRE);
    waitUntil("the legend", new Check() { boolean ok() { paint(); return util.legendSlide == 140; } });
    util.stageIndex = 0;
    go(RIGHT_SOFT, 7);
    state(0, 25);
    assertEquals(1, util.taskState);
    go(FIRE, 26);
    // Waits until the task text is typing faster than 5; FIRE then shows it all.
    waitUntil("the task text types", new Check() { boolean ok() { paint(); return util.txtScrollRate > 5; } });
    press(FIRE);
    assertTrue(util.showAllText);
    go(FIRE, 25);
    assertEquals(2, util.taskState);
    go(RIGHT_SOFT, 19);
    go(RIGHT_SOFT, 7);
  }
}
