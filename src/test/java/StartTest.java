/*
 * Follows a start from scene 0 to the menu. hideNotify does not stop it, and the sound prompt
 * comes after at least 35 frames. Only a soft key answers the prompt; LEFT_SOFT turns music on and
 * plays the logo. Scene 1 loads 25 sheets before the menu opens on row 0.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest extends GameDriver
{
  @Test
  public void brandPromptLogoLoadingMenu() throws Exception
  {
    start();
    assertEquals(0, util.scene);
    assertFalse(GameUtil.isLogoDisplay);
    screen.hideNotify();
    assertEquals("the start is not interrupted", 0, util.scene);
    waitUntil("the sound prompt", new Check() { boolean ok() { return GameUtil.isLogoDisplay; } });
    assertTrue(util.frameCount >= 35);
    press(FIRE);
    assertFalse("only a soft key answers the prompt", GameUtil.logoPlaying);
    press(LEFT_SOFT);
    assertTrue(GameUtil.musicOn);
    assertTrue("the logo animation plays", GameUtil.logoPlaying);
    waitScene(1);
    assertFalse(GameUtil.logoPlaying);
    waitUntil("the last sheet", new Check() { boolean ok() { return util.loadProgress == 25; } });
    waitScene(2);
    assertEquals(0, util.menuRow);
    paint();
  }
}
