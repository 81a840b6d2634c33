/*
 * Opens menu row 2 and waits for the game to quit.
 */
import org.junit.Test;

public class MoreGamesTest extends GameDriver
{
  @Test
  public void menuRowOpensTheLinkAndQuits() throws Exception
  {
    startToMenu(true);
    press(DOWN);
    press(DOWN);
    press(FIRE);
    ExitTest.waitForQuit();
  }
}
