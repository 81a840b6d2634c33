/*
 * Plays one stage's battle through the screen's key handlers and checks the state of the shared
 * GameUtil after each step. Setup erases the save, starts a new game, opens stage 0 and dismisses
 * dialogs, tips and cards until battle scene 7 runs. If a test ends mid battle, the next setup's
 * freshGame leaves the stage first. The static helpers move the hero by writing mapRenderer's x
 * and y directly and attack with FIRE, and EventsTest reuses them.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

// the battle of a stage; each test starts a stage from the menu and leaves it for the menu
public class BattleTest extends GameDriver
{
  @BeforeClass
  public static void toMenu() throws Exception
  {
    // Runs once per class, so every test shares one running game with music off.
    startToMenu(false);
  }

  // a new game's first stage
  @Before
  public void startStage() throws Exception
  {
    // Leaves any stage still running and erases the save before the new game reaches the stage
    // select.
    StageSelectTest.freshGame();
    EventsTest.load(0);
    intoBattle();
  }

  // holds the right arrow until the player has walked past x
  static void walkRight(final int x)
  {
    // waitUntil polls this check every 20 ms and fails after 30 seconds. keyPressed is sent on
    // each poll with no release between, and the one keyReleased after the loop ends the hold.
    waitUntil("the walk", new Check()
    {
      boolean ok()
      {
        // a tip stops the walk; the arrow is held again after it
        dismiss();
        screen.keyPressed(RIGHT);
        // mapRenderer.x is a map position, since the camera moves on its own, so x is a map
        // coordinate, not a screen one.
        return util.mapRenderer.x >= x;
      }
    });
    screen.keyReleased(RIGHT);
  }

  // stands beside the first enemy and strikes until it falls
  static void beatEnemy()
  {
    // The reference is taken once because a dead enemy leaves util.enemies and the array shrinks,
    // so the loop watches this actor's flag, not enemies[0].
    Actor e = util.enemies[0];
    while (!e.dead)
    {
      strike(e);
      // a level up waits for 5, a new kind shows its card
      if (util.scene != 31)
        dismiss();
    }
  }

  /**
   * The hit lands during press, so callers can read hp right after the call.
   */
  static void strike(Actor e)
  {
    util.mapRenderer.x = e.x - 20;
    util.mapRenderer.y = e.y;
    press(FIRE);
  }

  /**
   * beatEnemy always takes whichever enemy now sits first, so enemies fall in array order.
   */
  static void clearRoom()
  {
    while (util.enemies.length > 0)
      beatEnemy();
  }

  @Test
  public void moveAndFight()
  {
    // cameraX is added to map x to get screen x, so walking right drives it below 0.
    assertEquals(0, util.cameraX);
    walkRight(200);
    assertTrue("the camera follows", util.cameraX < 0);
    // The test waits for the enemy to come within 35 in x instead of moving the hero, then matches
    // its row so the strike lands.
    waitUntil("an enemy in reach", new Check() { boolean ok() { return Math.abs(util.enemies[0].x - util.mapRenderer.x) < 35; } });
    util.mapRenderer.y = util.enemies[0].y;
    Actor e = util.enemies[0];
    int hp = e.hp;
    press(FIRE);
    // For example, with attackPower 10 hp falls by 8, and one hit takes rage from 0 to 20.
    assertEquals("attack less the defence", hp - (util.attackPower - 2), e.hp);
    assertEquals(20, util.rageLevel);
    waitUntil("a strike back", new Check() { boolean ok() { return util.mapRenderer.hp < util.mapRenderer.maxHp; } });
    // After a hit, shownHp still holds the older, higher value, so the drawn bar lags behind hp.
    assertTrue("the trailing bar", util.mapRenderer.shownHp > util.mapRenderer.hp);
    util.mapRenderer.hpRatio = 10;
    paint();
    beatEnemy();
    // The stage opens with two enemies, and the dead one leaves the array.
    assertEquals(1, util.enemies.length);
    assertEquals(0, util.unitAlive[6]);
  }

  @Test
  public void roomsOpenWhenCleared()
  {
    // With the room's enemy alive, reaching x 470 keeps currentRoom at 0; only after clearRoom
    // does the same walk load room 1.
    walkRight(470);
    assertEquals("an enemy holds the room", 0, util.currentRoom);
    clearRoom();
    walkRight(470);
    waitUntil("the next room", new Check() { boolean ok() { return util.currentRoom == 1 && util.mapLoaded; } });
    assertEquals(1, util.roomVisited[1]);
    // Entering a room puts the hero back near its left edge, under 100.
    assertTrue(util.mapRenderer.x < 100);
    clearRoom();
    walkRight(470);
    waitUntil("the general's room", new Check() { boolean ok() { return util.currentRoom == 2 && util.mapLoaded; } });
    assertEquals(0, util.heroSlot);
    assertTrue(util.enemies[0] instanceof Hero);
    paint();
  }

  @Test
  public void rewardsAndLevelUp()
  {
    // One kill takes 16 off remainingCount, from 80 to 64, the same step as 320 to 304 in
    // defendTheLine.
    assertEquals(80, util.remainingCount);
    assertTrue(util.missionHintTimer > 0);
    paint();
    beatEnemy();
    assertEquals(20, util.experience);
    assertEquals(64, util.remainingCount);
    SceneObject drop = (SceneObject) util.itemLayer.elementAt(0);
    // Drop sprites start at 144, so a flame of sprite 146 fills resources[2].
    int type = drop.sprite - 144;
    int held = util.resources[type];
    // Standing on the drop is enough; the pickup happens on a later frame, hence the wait.
    util.mapRenderer.x = drop.x;
    util.mapRenderer.y = drop.y;
    waitUntil("the pickup", new Check() { boolean ok() { return util.itemLayer.size() == 0; } });
    assertTrue(util.resources[type] > held);
    assertEquals(type, util.pickupType);
    paint();
    // the first flame shows its tip
    dismiss();
    // With 99 experience the next kill passes 100, so level goes from 0 to 1, expBase becomes 100
    // and expNext 200.
    util.experience = 99;
    util.enemies[0].hp = 1;
    strike(util.enemies[0]);
    assertEquals("tip 13 waits over the map", 33, util.scene);
    assertEquals(13, util.tipIndex);
    assertEquals(1, util.level);
    assertEquals(100, util.expBase);
    assertEquals(200, util.expNext);
    paint();
    go(FIRE, 7);
  }

  @Test
  public void victoryOpensTheNextStage() throws Exception
  {
    // Rooms 0 and 1 are cleared and left; room 2, the general's, is only cleared, and that ends
    // the stage.
    for (int room = 0; room < 3; room++)
    {
      clearRoom();
      if (room < 2)
      {
        walkRight(470);
        waitUntil("the next room", new Check() { boolean ok() { return util.mapLoaded && util.enemies.length > 0; } });
        intoBattle();
      }
    }
    // Victory is scene 31, and stageIndex has moved on to 1.
    assertEquals(31, util.scene);
    assertEquals(1, util.stageIndex);
    waitUntil("the rank", new Check() { boolean ok() { return util.victoryStep == 5 && util.shakeTimer == 0; } });
    paint();
    go(RIGHT_SOFT, 32);
    paint();
    go(FIRE, 33);
    assertEquals(33, util.tipIndex);
    paint();
    // Back on stage select 5, stage 1 scores 0, open but unplayed, and the cursor sits on it.
    go(FIRE, 5);
    assertEquals(0, util.stageScores[1]);
    assertEquals(1, util.stageCursor);
    assertTrue(util.stageScores[0] > 0);
    go(RIGHT_SOFT, 2);
    // Continue reloads the record store, so stage 1 reading 0 there shows the win was written.
    MenuTest.open(1, 5);
    assertEquals("the win was saved", 0, util.stageScores[1]);
    go(RIGHT_SOFT, 2);
  }

  @Test
  public void lastStageEndsTheGame()
  {
    // Only the indices move to the last stage; the map and enemies loaded for stage 0 stay, so the
    // same three-room walk ends it.
    util.stageIndex = 9;
    util.missionIndex = 9;
    clearRoom();
    walkRight(470);
    waitUntil("the next room", new Check() { boolean ok() { return util.mapLoaded && util.enemies.length > 0; } });
    clearRoom();
    walkRight(470);
    waitUntil("the general", new Check() { boolean ok() { return util.mapLoaded && util.enemies.length > 0; } });
    util.enemies[0].hp = 1;
    beatEnemy();
    waitUntil("the rank", new Check() { boolean ok() { return util.victoryStep == 5 && util.shakeTimer == 0; } });
    paint();
    go(RIGHT_SOFT, 32);
    go(FIRE, 33);
    // After the last stage, scenes 33, 34 and 35 follow before the menu.
    assertEquals("hero difficulty opens", 6, util.tipIndex);
    paint();
    go(FIRE, 34);
    paint();
    go(RIGHT_SOFT, 35);
    paint();
    waitScene(2);
  }

  @Test
  public void defeatSpendsALifeThenFalls()
  {
    // With one in resources[9] and 1 hp, the next hit spends it and refills hp to maxHp.
    util.resources[9] = 1;
    util.mapRenderer.hp = 1;
    waitUntil("a strike", new Check() { boolean ok() { return util.resources[9] == 0; } });
    assertEquals(util.mapRenderer.maxHp, util.mapRenderer.hp);
    // With none left, the next hit leads to scenes 29 and 30, then two RIGHT_SOFT presses return
    // through 5 to 2.
    util.mapRenderer.hp = 1;
    waitScene(29);
    paint();
    waitScene(30);
    paint();
    go(RIGHT_SOFT, 5);
    go(RIGHT_SOFT, 2);
  }
}
