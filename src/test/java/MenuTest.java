/*
 * Walks the main menu with music on. open moves menuRow by UP and DOWN, then checks the scene FIRE
 * reaches. Each test returns to scene 2 with RIGHT_SOFT so that the next open starts there.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

// the main menu and the screens it opens; each test starts and ends on the menu
public class MenuTest extends GameDriver
{
  @BeforeClass
  public static void toMenu() throws Exception
  {
    startToMenu(true);
  }

  // moves to a menu row and opens it
  static void open(int row, int scene)
  {
    assertEquals(2, util.scene);
    // open asserts scene 2 first; each press moves one row.
    while (util.menuRow < row)
      press(DOWN);
    while (util.menuRow > row)
      press(UP);
    go(FIRE, scene);
    paint();
  }

  @Test
  public void rowsScrollFourAtATime()
  {
    while (util.menuRow > 0)
      press(UP);
    for (int row = 1; row < 8; row++)
    {
      press(DOWN);
      assertEquals(row, util.menuRow);
      // Four rows fit. menuTop stays 0 up to row 3 and then follows the cursor, reaching 4 at row
      // 7.
      assertEquals(Math.max(0, row - 3), util.menuTop);
    }
    // menuScroll slides toward 0 over frames and reads -5 right after a step.
    assertEquals("the scroll slides in steps", -5, util.menuScroll);
    // DOWN on row 7 stays there, because the list does not wrap.
    press(DOWN);
    assertEquals(7, util.menuRow);
    waitUntil("the slide", new Check() { boolean ok() { return util.menuScroll == 0; } });
    assertEquals(util.menuTop, util.menuCursor);
    paint();
    for (int row = 6; row >= 0; row--)
      press(UP);
    assertEquals(0, util.menuTop);
    assertEquals(5, util.menuScroll);
  }

  @Test
  public void soundVolume()
  {
    open(3, 12);
    // Volume starts at 6 and stays within 0 to 9: five RIGHTs stop at 9 and ten LEFTs stop at 0.
    assertEquals(6, util.volume);
    for (int i = 0; i < 5; i++)
      press(RIGHT);
    assertEquals(9, util.volume);
    for (int i = 0; i < 10; i++)
      press(LEFT);
    assertEquals(0, util.volume);
    assertFalse("0 turns the music off", GameUtil.musicOn);
    press(RIGHT);
    assertTrue(GameUtil.musicOn);
    paint();
    go(RIGHT_SOFT, 2);
  }

  @Test
  public void helpPages()
  {
    open(4, 13);
    for (int page = 1; page <= 7; page++)
    {
      press(RIGHT);
      // Seven pages wrap, so page 7 is 0 and LEFT from 0 gives 6.
      assertEquals(page % 7, util.pageIndex);
      paint();
    }
    press(LEFT);
    assertEquals(6, util.pageIndex);
    go(RIGHT_SOFT, 2);
  }

  @Test
  public void ratings()
  {
    open(5, 16);
    go(RIGHT_SOFT, 2);
  }

  @Test
  public void about()
  {
    open(6, 15);
    go(FIRE, 15);
    go(RIGHT_SOFT, 2);
  }

  @Test
  public void interruptionWaitsForFive()
  {
    open(4, 13);
    press(RIGHT);
    // hideNotify switches to pause scene 9, where only FIRE resumes, to the same help page.
    screen.hideNotify();
    assertEquals(9, util.scene);
    assertTrue(GameUtil.isHidden());
    paint();
    go(RIGHT, 9);
    go(FIRE, 13);
    assertFalse(GameUtil.isHidden());
    assertEquals(1, util.pageIndex);
    go(RIGHT_SOFT, 2);
  }
}
