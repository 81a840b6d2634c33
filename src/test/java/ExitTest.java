/*
 * Starts with music off, checks the player is closed, then opens menu row 7. There RIGHT_SOFT
 * backs out, and LEFT_SOFT goes to scene 18, whose RIGHT_SOFT quits. waitForQuit passes once the
 * current MIDlet is no longer a GameMIDlet.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest extends GameDriver
{
  static void waitForQuit()
  {
    waitUntil("the end of the program", new Check()
    {
      boolean ok()
      {
        return !(MIDletBridge.getCurrentMIDlet() instanceof GameMIDlet);
      }
    });
  }

  @Test
  public void confirmPromoQuit() throws Exception
  {
    startToMenu(false);
    assertFalse(GameUtil.musicOn);
    assertNull("music off closes the player", util.player);
    MenuTest.open(7, 17);
    go(RIGHT_SOFT, 2);
    MenuTest.open(7, 17);
    go(LEFT_SOFT, 18);
    paint();
    press(RIGHT_SOFT);
    waitForQuit();
  }
}
