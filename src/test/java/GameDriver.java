import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

// starts the real game under MicroEmulator's headless mode and plays it through the canvas keys
abstract class GameDriver
{
  // device key codes
  static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

  static GameScreen screen;

  /**
   * The game keeps its state in a private field of the canvas, so it is read by reflection. Tests
   * then read and write that state directly.
   */
  static GameUtil util;

  static void start() throws Exception
  {
    // Loading the game with the system class loader lets the instanceof checks and casts match the
    // test's own GameMIDlet and GameScreen classes.
    Headless.main(new String[] { "--usesystemclassloader", "GameMIDlet" });
    // screen and util are read only once the canvas is current.
    waitUntil("the canvas", new Check()
    {
      boolean ok()
      {
        MIDlet midlet = MIDletBridge.getCurrentMIDlet();
        return midlet instanceof GameMIDlet && Display.getDisplay(midlet).getCurrent() instanceof GameScreen;
      }
    });
    screen = (GameScreen) Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
    Field field = GameScreen.class.getDeclaredField("util");
    field.setAccessible(true);
    util = (GameUtil) field.get(screen);
  }

  // from the start to the main menu, answering the sound prompt
  static void startToMenu(boolean music) throws Exception
  {
    start();
    waitUntil("the sound prompt", new Check() { boolean ok() { return GameUtil.isLogoDisplay; } });
    // The left soft key turns music on and the right one turns it off.
    press(music ? LEFT_SOFT : RIGHT_SOFT);
    waitScene(2);
  }

  // through the stage's opening dialog, tip and unit cards into the battle
  static void intoBattle()
  {
    waitUntil("the battle", new Check()
    {
      boolean ok()
      {
        dismiss();
        // A few battle frames must run after the switch to scene 7.
        return util.scene == 7 && util.frameCount > 2;
      }
    });
  }

  // 5 closes a dialog, tip or the wine; cancel a unit card
  static void dismiss()
  {
    // This does nothing on any other scene, so it can be called on every poll.
    if (util.scene == 8 || util.scene == 33 || util.scene == 27)
      press(FIRE);
    else if (util.scene == 28)
      press(RIGHT_SOFT);
  }

  static void press(int code)
  {
    // The key is released at once. To hold a key, keyPressed is called alone.
    screen.keyPressed(code);
    screen.keyReleased(code);
  }

  static void paint()
  {
    // The frame is drawn into an offscreen 240x320 image and thrown away. Only the drawing itself
    // is exercised.
    screen.paint(Image.createImage(240, 320).getGraphics());
  }

  static void waitScene(final int scene)
  {
    waitUntil("scene " + scene, new Check() { boolean ok() { return util.scene == scene; } });
  }

  static void waitUntil(String what, Check check)
  {
    // This polls every 20 ms and fails after 30 s, reporting the scene at that moment. util is
    // null only before start finds the canvas.
    long end = System.currentTimeMillis() + 30000;
    while (!check.ok())
    {
      if (System.currentTimeMillis() > end)
        fail("waited for " + what + (util == null ? "" : ", scene is " + util.scene));
      try
      {
        Thread.sleep(20);
      }
      catch (InterruptedException e)
      {
      }
    }
  }

  // presses a key on a scene and checks the scene it leads to
  static void go(int code, int scene)
  {
    press(code);
    // The assertion runs right after the key, so the scene must change within the key handling.
    assertEquals(scene, util.scene);
  }

  abstract static class Check
  {
    abstract boolean ok();
  }
}
