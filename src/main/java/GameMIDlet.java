/*
 * Ties the game to the device's lifecycle: start shows one GameScreen, pause raises GameUtil's
 * suspended flag that start clears again.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public final class GameMIDlet extends MIDlet
{
  private static GameMIDlet instance;

  private GameScreen screen;

  public GameMIDlet()
  {
    instance = this;
  }

  protected final void startApp()
  {
    GameUtil.suspended = false;
    // The canvas is made once; a resume shows the same one again.
    if (screen == null)
      screen = new GameScreen(this);
    Display.getDisplay(this).setCurrent(screen);
  }

  protected final void pauseApp()
  {
    GameUtil.suspended = true;
  }

  protected final void destroyApp(boolean unconditional)
  {
  }

  public static void quitApp()
  {
    // Ends the program through the object the constructor stored, since this static method has no
    // MIDlet of its own.
    instance.notifyDestroyed();
  }
}
