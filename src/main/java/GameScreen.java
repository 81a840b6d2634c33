/*
 * Draws every screen of a 240x320 MIDP game and runs its frame loop. The constructor loads shared
 * images and a MIDI player, then starts a thread whose run() calls util.update(), repaints
 * synchronously and sleeps out the rest of the frame. paint() stores the Graphics in g and calls
 * util.draw(); each public draw method here renders one screen from state held by the GameUtil
 * instance util and from the static tables in GameData. Sprites come from sheets loaded into img
 * and spriteRegions through loadSprites or loadSpritesPacked, so a sheet must be loaded before
 * drawSprite or drawFrame uses it. Key events pass through mapKey, which turns device key codes
 * into small game key ids before util sees them.
 */
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.control.VolumeControl;

/**
 * Being a Canvas gives the paint, key and visibility callbacks. Implementing Runnable lets this
 * same object be the target of the thread started at the end of the constructor.
 */
public final class GameScreen extends Canvas implements Runnable
{
  /**
   * Holds the shared game state and logic. It is created in the constructor with this screen and
   * the fixed 240x320 size, and the draw methods read its fields throughout.
   */
  private GameUtil util;

  private GameMIDlet midlet;

  /**
   * Minimum length of a frame in ms. The 160 set here never takes effect, because run() assigns 60
   * or 150 at the top of every loop pass.
   */
  private int frameTime = 160;

  /**
   * Copied from util once util exists. All layout uses these values rather than the canvas size
   * the device reports.
   */
  private int SCREEN_WIDHT;

  private int SCREEN_HEIGHT;

  private int CENTRE_X;

  private int CENTRE_Y;

  /**
   * The Graphics of the paint call in progress, stored by paint(). The helpers draw through it, so
   * they only work inside paint. It stays null until the first paint, and several public draw
   * methods return early in that case.
   */
  private Graphics g;

  /**
   * Set on every paint. drawLabeledNumber, drawStatChange and drawBanner measure text widths with
   * it, so their layout matches the font actually set on g.
   */
  private Font sysfont;

  /**
   * Loaded image sets indexed as [sheet][image]; the constructor allocates 48 sheets. A sheet
   * holding one image is cut into frames through spriteRegions. A sheet holding several keeps
   * whole pictures or map tiles, indexed directly.
   */
  private Image img[][] = null;

  // horizontal positions of the two scrolling cloud images
  private int cloudX1 = 0;

  /**
   * Starts one screen width (240) to the right of cloudX1, so the two copies of the cloud image
   * follow each other across the sky.
   */
  private int cloudX2 = 240;

  /**
   * Handed to util at the end of the constructor. Its length, 24, is also the denominator of the
   * percentage shown by drawLoadingScreen.
   */
  private int initialScreens[] = { 37, 0, 1, 4, 5, 23, 10, 11, 12, 13, 14, 15, 16, 17, 34, 35, 40, 42, 43, 44, 41, 46, 9, 47 };

  private Image cloud;

  private Image gameLoad;

  private Image introImage1;

  private Image introImage2;

  private Image introImage3;

  private Image soundAsk = null;

  private Image bg = null;

  /**
   * Logo pieces, indexed by the image codes 0 to 5 stored in logoStages. run() releases the array
   * once the logo sequence ends.
   */
  private Image logos[] = new Image[6];

  private Image logo51 = null;

  private Image logo52 = null;

  private Image exitgame = null;

  private Image starLogo = null;

  private Image brand = null;

  /**
   * One row per facing. Column 0 is XORed into a part's transform: 0 leaves it as is, and 2
   * toggles the mirror bit of the MIDP Sprite transform codes. Column 2 is a sign used as x -
   * offset * sign, so facing 0 adds a part's x offset and facing 1 subtracts it.
   */
  private short facings[][] = { { 0, 36, -1 }, { 2, 40, 1 } };

  // sprite transforms
  private int transforms[] = { 0, 1, 2, 3, 4, 5, 6, 7 };

  /**
   * Anchor for each facing and part transform, read as partAnchors[facing][transform]. For facing
   * 0, transform 0 gives 20 (TOP|LEFT), 2 (mirror) gives 24 (TOP|RIGHT), 1 (vertical flip) gives
   * 36 (BOTTOM|LEFT) and 3 (rotate 180) gives 40 (BOTTOM|RIGHT). Row 1 swaps left and right, so a
   * flipped part stays attached on the mirrored edge.
   */
  private int partAnchors[][] = { { 20, 36, 24, 40, 20, 36, 24, 40 },
      { 24, 40, 20, 36, 24, 40, 20, 36 } };

  /**
   * Opponent names shown on the chapter screen, indexed by util.stageIndex. There are ten entries,
   * one per stage.
   */
  private String roles[] = { "Zhang Jiao", "Qu\u1eadn Thanh tra s\u1ee9 gi\u1ea3", "Cao Cao", "Kh\u00f4ng kh\u00ed /",
      "CN Shangxiang", "Yan Yan", "Ma Chao", "Zhang Hesheng", "Tracing c\u00e1c Nguy\u00ean nh\u00e2n",
      "T\u00f4n Quy\u1ec1n" };

  /**
   * Loop flag for run(). stopGame or openMoreGames sets it; the loop then ends after the current
   * frame, util.onHide runs and the application quits.
   */
  private boolean stopped = false;

  /**
   * Main text color. By their use below, gColor2 marks stages with a negative score, gColor3 is a
   * dark full-screen fill, gColor4 marks highlights and shortfalls, and gColor5 fills the loading
   * bars.
   */
  private int gColor = 0xe4da77;

  private int gColor2 = 0xaaaaaa;

  private int gColor3 = 0x12252a;

  private int gColor4 = 0xef1947;

  private int gColor5 = 0x900202;

  /**
   * Index of the current row of logoStages. It is static, so every instance shares it and the
   * constructor does not reset it. run() advances it by one per frame while GameUtil.logoPlaying
   * holds.
   */
  private static int logoStage = 0;

  /**
   * Left x of the three logo columns. drawStageScene adds 28 to each and draws the piece centered
   * there.
   */
  private int[] logoX = { 21, 92, 163 };

  /**
   * Vertical offsets used in logoStages. drawStageScene draws a piece at y 160 plus its offset,
   * centered, so 16 puts it at 176.
   */
  private int[] logoRise = { 16, 14, 5, 1, -3, -2, 2 };

  /**
   * These offsets double as frame selectors. For image code 5, drawStageScene compares the stored
   * offset with these values: 18 draws logo51, 15 draws logos[5], -2 draws logo52, and 0 draws
   * nothing.
   */
  private int[] logoFrames;

  // logo animation: per stage three (image, offset) pairs and the delay in ms
  private int[][] logoStages;

  /**
   * Offset cycle indexed by frameCount % 4 in drawHelp. It moves the two page arrows 1, 2, 3, 2
   * pixels toward each other.
   */
  private byte[] buttonBounce;

  /**
   * drawMapLayer keeps its per-tile work values in these fields. It overwrites them for every
   * tile, so they hold nothing between calls.
   */
  private int tileStart;

  private int tileEnd;

  private int tileOffset;

  private int tileLeft;

  private int tileRight;

  private int tileTop;

  private int tileBottom;

  /**
   * Work state of drawDrawable: the transform combined with the facing, and the index of the part
   * being drawn.
   */
  private int frameTransform;

  private int frameOffset;

  private String[] weaponNumbers;

  /**
   * For each sheet, the frames cut from its single image as {x, y, width, height}. loadSprites
   * fills an entry from util.loadMapRegions only for a sheet holding one image. drawSprite,
   * drawFrame and advanceX read it.
   */
  private short[][][] spriteRegions;

  /**
   * Indexed by util.weaponIndex, like weaponNumbers, so it needs the same ten entries.
   */
  private String[] shouts;

  private String[] itemNames;

  private String[] specialItemNames;

  /**
   * The sheet 21 frame for each entry of itemNames, in the same order. specialItemIcons does the
   * same for specialItemNames.
   */
  private byte[] itemIcons;

  private byte[] specialItemIcons;

  /**
   * The index into util.resources that holds the count of each regular item 0 to 8.
   * drawPaperScreen's switch follows the same mapping: item 0 uses slot 1, item 7 slot 9 and item
   * 8 slot 2.
   */
  private byte[] itemResourceSlots;

  /**
   * Builds the animation tables, loads the shared images and the music, and starts the frame
   * thread last. This way run() only begins once every field above is set.
   */
  public GameScreen(GameMIDlet gamemidlet)
  {
    int[] offsets = { 16, 12, 2, -8, -12 };
    logoFrames = new int[] { 18, 15, -2, 0 };
    // The table has 34 rows, and column 6 is the sleep in ms. The whole sequence therefore sleeps
    // 500 + 32 * 10 + 1000 = 1820 ms on top of the normal frame time. In each (code, offset) pair,
    // code -1 skips the column, codes 3 and 4 draw logos[3] or logos[4] at the leftmost or
    // rightmost column, and code 5 picks a frame by its offset.
    logoStages = new int[][] {
        { 2, logoRise[6], 0, logoRise[6], 1, logoRise[6], 500 },
        { 2, logoRise[2], 0, logoRise[2], 1, logoRise[2], 10 },
        { 2, logoRise[1], 0, logoRise[1], 1, logoRise[1], 10 },
        { 2, logoRise[0], 0, logoRise[0], 1, logoRise[0], 10, 2 },
        { -1, logoFrames[0], -1, logoFrames[0], -1, logoFrames[0], 10 },
        { -1, logoFrames[0], 5, logoFrames[0], -1, logoFrames[0], 10 },
        { -1, logoFrames[0], 5, logoFrames[1], -1, logoFrames[0], 10 },
        { -1, logoFrames[0], 5, logoFrames[2], -1, logoFrames[0], 10 },
        { -1, logoFrames[0], 5, logoFrames[3], -1, logoFrames[0], 10 },
        { -1, logoFrames[0], 5, logoFrames[0], -1, logoFrames[0], 10 },
        { -1, logoFrames[0], 5, logoFrames[1], 5, logoFrames[0], 10, 1 },
        { -1, logoFrames[0], 5, logoFrames[2], 5, logoFrames[1], 10 },
        { 5, logoFrames[0], 5, logoFrames[3], 5, logoFrames[2], 10 },
        { 5, logoFrames[1], 5, logoFrames[0], 5, logoFrames[3], 10 },
        { 5, logoFrames[2], 5, logoFrames[1], 5, logoFrames[0], 10 },
        { 5, logoFrames[3], 5, logoFrames[2], 5, logoFrames[1], 10 },
        { 5, logoFrames[0], 5, logoFrames[3], 5, logoFrames[2], 10 },
        { 5, logoFrames[1], 5, logoFrames[0], 5, logoFrames[3], 10 },
        { 5, logoFrames[2], 2, logoRise[0], 5, logoFrames[0], 10 },
        { 5, logoFrames[3], 2, logoRise[1], 5, logoFrames[1], 10 },
        { 5, logoFrames[0], 2, logoRise[2], 5, logoFrames[2], 10 },
        { 5, logoFrames[1], 2, logoRise[3], 5, logoFrames[3], 10 },
        { 5, logoFrames[2], 2, logoRise[4], 5, logoFrames[0], 10 },
        { 5, logoFrames[3], 2, logoRise[5], 5, logoFrames[1], 10 },
        { 3, logoRise[0], 2, logoRise[6], 5, logoFrames[2], 10 },
        { 3, logoRise[1], 2, logoRise[6], 5, logoFrames[3], 10 },
        { 3, logoRise[2], 2, logoRise[6], 5, logoFrames[0], 10 },
        { 3, logoRise[3], 2, logoRise[6], 5, logoFrames[1], 10 },
        { 3, logoRise[4], 2, logoRise[6], 5, logoFrames[2], 10 },
        { 3, logoRise[5], 2, logoRise[6], 5, logoFrames[3], 10 },
        { 4, logoRise[0], 2, logoRise[6], 3, logoRise[6], 10 },
        { 4, logoRise[1], 2, logoRise[6], 3, logoRise[6], 10 },
        { 4, logoRise[2], 2, logoRise[6], 3, logoRise[6], 10 },
        { 4, logoRise[6], 2, logoRise[6], 3, logoRise[6], 1000 } };
    buttonBounce = new byte[] { 1, 2, 3, 2 };
    tileStart = 0;
    tileEnd = 0;
    tileOffset = 0;
    tileLeft = 0;
    tileRight = 0;
    tileTop = 0;
    tileBottom = 0;
    frameTransform = 0;
    frameOffset = 0;
    weaponNumbers = new String[] { "1", "2", "3", "4", "5", "6", "7", "8", "9", "10" };
    // Sized to match img (48 sheets), since both are indexed by the same sheet number.
    spriteRegions = new short[48][][];
    shouts = new String[] { "Phi v\u00e2n ki\u1ebfm", "Phi v\u00e2n ki\u1ebfm", "Phi v\u00e2n ki\u1ebfm",
        "Quy\u0300 g\u00f4\u0301i", "Quy\u0300 g\u00f4\u0301i", "Quy\u0300 g\u00f4\u0301i",
        "Ch\u00f3ng m\u1eb7t", "Ch\u00f3ng m\u1eb7t", "Ch\u00f3ng m\u1eb7t", "Kh\u00f4ng bi\u1ebft" };
    itemNames = new String[] { "Trang s\u1ee9c", "C\u00e2y kh\u00f4\u0309 s\u00e2m Thi\u00ean Ch\u00faa", "Heavenly Sword",
        "Bin \u94c1\u76fe", "Thunder n\u00f3n", "Xing Cai", "Ho\u00e0ng ng\u1ecdc con d\u1ea5u",
        "Chi quy\u1ec1n l\u1ef1c si\u00eau nhi\u00ean", "B\u1ed9 s\u01b0u t\u1eadp Flames",
        "Con r\u1eafn qu\u1ea5n quanh ng\u1ecdn l\u1eeda" };
    specialItemNames = new String[] { "Ti\u1ec1n", "B\u1ed9 s\u01b0u t\u1eadp Flames",
        "Con r\u1eafn qu\u1ea5n quanh ng\u1ecdn l\u1eeda" };
    itemIcons = new byte[] { 5, 16, 21, 22, 23, 27, 10, 9, 6, 31 };
    specialItemIcons = new byte[] { 24, 6, 31 };
    itemResourceSlots = new byte[] { 1, 3, 4, 5, 6, 7, 8, 9, 2 };
    img = new Image[48][];

    // Takes the full display area. The layout still relies on the fixed 240x320 size given to
    // GameUtil below.
    setFullScreenMode(true);
    this.midlet = gamemidlet;
    util = new GameUtil(this, 240, 320);
    SCREEN_WIDHT = util.SCREEN_WIDHT;
    SCREEN_HEIGHT = util.SCREEN_HEIGHT;
    CENTRE_X = util.CENTRE_X;
    CENTRE_Y = util.CENTRE_Y;
    // All these images share one try block. If any load throws, that image and every image after
    // it in this list stay null, and the exception is dropped.
    try
    {
      cloud = Image.createImage("/data/pic/yun.png");
      gameLoad = Image.createImage("/data/pic/load.png");
      introImage1 = Image.createImage("/data/pic/47i.png");
      introImage2 = Image.createImage("/data/pic/48i.png");
      introImage3 = Image.createImage("/data/pic/49i.png");
      soundAsk = Image.createImage("/data/soundAsk.png");
      starLogo = Image.createImage("/data/starLogo.png");
      bg = Image.createImage("/data/bg.png");
      logos[0] = Image.createImage("/data/logo0.png");
      logos[1] = Image.createImage("/data/logo1.png");
      logos[2] = Image.createImage("/data/logo2.png");
      logos[3] = Image.createImage("/data/logo3.png");
      logos[4] = Image.createImage("/data/logo4.png");
      logos[5] = Image.createImage("/data/logo5.png");
      logo51 = Image.createImage("/data/logo51.png");
      logo52 = Image.createImage("/data/logo52.png");
      brand = Image.createImage("/data/tiao.png");
    }
    catch (Exception exception)
    {
    }
    try
    {
      // The player is only realized here. run() starts it at the first logo stage, and only when
      // music is on. The volume is set to 60 only if the device offers a VolumeControl.
      util.player = Manager.createPlayer(GameUtil.openResource(midlet.getClass(), "/data/sound1.mid"), "audio/midi");
      util.player.realize();
      VolumeControl volumecontrol;
      if ((volumecontrol = (VolumeControl) util.player.getControl("VolumeControl")) != null)
        volumecontrol.setLevel(60);
    }
    catch (Exception exception1)
    {
    }
    // Passed to util before the thread starts, so the first update() already sees the list.
    util.initialScreens = initialScreens;
    (new Thread(this)).start();
  }

  public final void run()
  {
    // Any exception escaping the loop prints its trace and falls through to the same shutdown path
    // that stopGame leads to.
    try
    {
      // Main loop: update, paint synchronously, then sleep out the rest of the frame time so each
      // frame lasts at least frameTime ms.
      while (!stopped)
      {
        // frameTime is reset every frame and becomes 150 only while busyFrames is positive.
        frameTime = 60;
        // Start time of the frame. For example, if update and paint take 25 ms with frameTime 60,
        // the loop sleeps 35 ms; a frame slower than frameTime does not sleep at all.
        long l2 = GameUtil.nowMillis();
        if (util.busyFrames > 0)
          frameTime = 150;
        // Update comes first. serviceRepaints then blocks until paint has finished, so every frame
        // shows the state that was just computed.
        util.update();
        repaint();
        serviceRepaints();
        // While the logo animation runs, each stage sleeps for its own delay from column 6 of
        // logoStages, which adds to the frame time.
        if (GameUtil.logoPlaying)
        {
          // Only on the first logo frame: music starts if enabled; otherwise the player is closed
          // and cleared, and later code finds util.player null.
          if (logoStage == 0)
          {
            try
            {
              if (GameUtil.musicOn)
              {
                if (util.player != null)
                  util.player.start();
              }
              else
              {
                util.player.close();
                util.player = null;
              }
            }
            catch (Exception exception) {}
          }
          Thread.sleep(logoStages[logoStage][6]);
          // After the last of the 34 rows, the logo images are released, the game and menu are
          // initialised, memory is collected, and the scene is switched through util.setScene(0,
          // 2).
          if (++logoStage >= logoStages.length)
          {
            GameUtil.logoPlaying = false;
            bg = null;
            logos = null;
            logo51 = null;
            logo52 = null;
            util.initGame();
            util.initMenu();
            collectGarbage();
            util.scene = 1;
            util.setScene(0, 2);
          }
        }
        long elapsed;
        if ((elapsed = GameUtil.nowMillis() - l2) < frameTime)
          Thread.sleep(frameTime - elapsed);
      }
    }
    catch (Exception exception1)
    {
      exception1.printStackTrace();
    }
    // Reached either when stopped is set or after an exception. In both cases util.onHide runs
    // before the application quits.
    util.onHide();
    GameMIDlet.quitApp();
  }

  public final void paint(Graphics graphics)
  {
    // Nothing is drawn while the game is suspended, and g keeps the Graphics from the previous
    // paint.
    if (GameUtil.isSuspended())
      return;
    g = graphics;
    // The clip is reset on every paint because several draw methods narrow it and do not always
    // restore it.
    g.setClip(0, 0, SCREEN_WIDHT, SCREEN_HEIGHT);
    // Font.getFont(FACE_SYSTEM, STYLE_PLAIN, SIZE_SMALL). Keeping sysfont as the font set on g
    // makes the width measurements match the text actually drawn.
    sysfont = Font.getFont(0, 0, 8);
    g.setFont(sysfont);
    util.draw();
  }

  public final void keyPressed(int keycode)
  {
    // Unrecognised key codes reach util as -1.
    util.keyDown(mapKey(keycode));
  }

  public final void keyReleased(int keycode)
  {
    util.keyUp(mapKey(keycode));
  }

  // maps device key codes to the game's key ids
  private int mapKey(int keycode)
  {
    int key = -1;
    // The digit keys use their standard codes (48 to 57 for '0' to '9', 42 for '*', 35 for '#').
    // Keys 2, 8, 4, 6 and 5 share ids 0 to 4 with the codes -1 to -5, so either set of keys drives
    // the same actions. Keys 1, 3, 7, 9, 0, * and # get ids 10 to 16.
    switch (keycode)
    {
      // Codes -7 and -6 get ids 6 and 5; no digit key shares these ids.
      case -7:
        key = 6;
        break;

      case -6:
        key = 5;
        break;

      case -5:
      case 53:
        key = 4;
        break;

      case -4:
      case 54:
        key = 3;
        break;

      case -3:
      case 52:
        key = 2;
        break;

      case -2:
      case 56:
        key = 1;
        break;

      case -1:
      case 50:
        key = 0;
        break;

      case 35:
        key = 16;
        break;

      case 42:
        key = 15;
        break;

      case 48:
        key = 14;
        break;

      case 49:
        key = 10;
        break;

      case 51:
        key = 11;
        break;

      case 55:
        key = 12;
        break;

      case 57:
        key = 13;
        break;

      default:
        break;
    }
    return key;
  }

  protected final void hideNotify()
  {
    // Returns without doing anything if the game already counts as hidden; otherwise the frame
    // counter is saved first.
    if (GameUtil.isHidden())
      return;
    util.savedFrame = util.frameCount;
    // Scenes 0 and 9 are left alone. Any other scene is saved in savedScene and replaced by 9.
    // showNotify below does nothing, so leaving scene 9 is entirely up to util.
    if (util.scene != 0 && util.scene != 9)
    {
      util.savedScene = util.scene;
      util.scene = 9;
      util.onHide();
    }
  }

  protected final void showNotify()
  {
  }

  private void fillScreen(int i)
  {
    fillBox(0, 0, SCREEN_WIDHT, SCREEN_HEIGHT, i);
  }

  private void clearScreen()
  {
    fillBox(0, 0, SCREEN_WIDHT, SCREEN_HEIGHT, 0);
  }

  /**
   * Sets the color as a side effect, so later text drawn without its own setColor comes out in
   * this color.
   */
  private void fillBox(int i, int j, int k, int l, int i1)
  {
    g.setColor(i1);
    g.fillRect(i, j, k, l);
  }

  /**
   * The box is always 25 pixels tall. The label is drawn in gColor, anchored TOP|HCENTER at 37
   * pixels right of the box's left edge and 3 below its top.
   */
  private void drawButtonRect(int a, int b, int c, int d, int fillColor, int borderColor, String s)
  {
    g.setColor(fillColor);
    g.fillRect(a, b, c, 25);
    g.setColor(borderColor);
    g.drawRect(a, b, c, 25);
    drawColoredText(s, a + 37, b + 3, 17, gColor);
  }

  /**
   * Asks for a collection, then yields so the collector gets a chance to run. It is called after
   * large image references are dropped.
   */
  public final void collectGarbage()
  {
    Runtime.getRuntime().gc();
    Thread.yield();
  }

  private void drawColoredText(String s, int i, int j, int k, int l)
  {
    g.setColor(l);
    g.drawString(s, i, j, k);
  }

  /**
   * Draws the start-up sequence: first the brand and star images, then the sound prompt, then the
   * logo animation that logoStage steps through while GameUtil.logoPlaying is set.
   */
  public final void drawStageScene()
  {
    if (g == null)
      return;
    // Sheets 0 and 32 are loaded on first use here, so later screens find them ready.
    if (img[0] == null)
    {
      loadSprites(0);
      loadSprites(32);
    }
    clearScreen();
    if (!GameUtil.logoPlaying)
    {
      // For the first 35 frames only the brand and star images show. After that, soundAsk is added
      // at the bottom-left (BOTTOM|LEFT at x -1) and GameUtil.isLogoDisplay is set.
      if (util.frameCount < 35)
      {
        g.setColor(0);
        g.fillRect(0, 0, SCREEN_WIDHT, SCREEN_HEIGHT);
        g.drawImage(brand, CENTRE_X, CENTRE_Y - 70, 3);
        g.drawImage(starLogo, CENTRE_X, CENTRE_Y + 33, 3);
        return;
      }
      g.setColor(0);
      g.fillRect(0, 0, SCREEN_WIDHT, SCREEN_HEIGHT);
      g.drawImage(brand, CENTRE_X, CENTRE_Y - 70, 3);
      g.drawImage(starLogo, CENTRE_X, CENTRE_Y + 33, 3);
      g.drawImage(soundAsk, -1, SCREEN_HEIGHT, 36);
      GameUtil.isLogoDisplay = true;
      return;
    }
    // From here on brand, starLogo and soundAsk are released, because the logo animation replaces
    // them.
    brand = null;
    starLogo = null;
    soundAsk = null;

    g.drawImage(bg, 0, 0, 0);
    // Column i reads its image code at logoStages[row][2*i] and its offset at [2*i+1]. For
    // example, row 18 is { 5, -2, 2, 16, 5, 18, 10 }: column 0 shows logo52, column 1 shows
    // logos[2] centered at y 176, and column 2 shows logo51.
    for (int i = 0; i < 3; i++)
    {
      if (logoStages[logoStage][i << 1] == -1)
        continue;
      int j = logoX[i];
      if (logoStages[logoStage][i << 1] == 3)
        j = logoX[0];
      else if (logoStages[logoStage][i << 1] == 4)
        j = logoX[2];
      if (logoStages[logoStage][i << 1] == 5)
      {
        // A small x nudge for logo51 and logo52: none in column 0, one pixel left in columns 1 and
        // 2.
        int j1[] = { 0, -1, -1 };
        if (logoStages[logoStage][(i << 1) + 1] == logoFrames[0])
          g.drawImage(logo51, j + 28 + j1[i], 113, 17);
        else if (logoStages[logoStage][(i << 1) + 1] == logoFrames[1])
          g.drawImage(logos[logoStages[logoStage][i << 1]], j + 28, 140, 3);
        else if (logoStages[logoStage][(i << 1) + 1] == logoFrames[2])
          g.drawImage(logo52, j + 28 + j1[i], 112, 17);
      }
      else
      {
        g.drawImage(logos[logoStages[logoStage][i << 1]], j + 28, logoStages[logoStage][(i << 1) + 1] + 160, 3);
      }
    }
  }

  public final void drawLoadingScreen()
  {
    int i = initialScreens.length;
    if (g == null)
      return;
    // Stops drawing once loadProgress - 1 exceeds the list length, that is, once loadProgress
    // reaches 26.
    if (util.loadProgress - 1 > i)
      return;
    // Sheet 0 is released while the loading screen shows.
    if (img[0] != null)
      unloadSprite(0);
    clearScreen();
    g.setColor(gColor);
    // The percentage counts from loadProgress - 1 over the 24 entries. For example, loadProgress
    // 13 gives 12 * 100 / 24 = 50%.
    g.drawString(new StringBuffer().append("\u0110ang t\u1ea3i xin \u0111\u01a1\u0323i ti\u0301...")
        .append((util.loadProgress - 1) * 100 / i).append("%").toString(), CENTRE_X, SCREEN_HEIGHT - 80, 33);
    // With the same numbers the bar is barWidth(12, 24, 229) = 114 pixels wide, drawn under the
    // gameLoad frame image.
    fillBox(12, 140, barWidth(util.loadProgress - 1, i, 229), 43, gColor5);
    g.drawImage(gameLoad, CENTRE_X, 140, 17);
  }

  public final void drawExitConfirm()
  {
    // Skipped while hidden. The yes label sits at the bottom-left and the no label at the
    // bottom-right.
    if (GameUtil.isHidden())
      return;
    clearScreen();
    if (img[0] != null)
      unloadSprite(0);
    g.setColor(gColor);
    g.drawString("B\u1ea1n mu\u1ed1n tho\u00e1t?", CENTRE_X, CENTRE_Y, 33);
    g.drawString("c\u00f3", 0, SCREEN_HEIGHT - 3, 36);
    g.drawString("kh\u00f4ng", SCREEN_WIDHT, SCREEN_HEIGHT - 3, 40);
  }

  /**
   * Draws the parts of unit icon i, taken from unitIconStarts[i] up to unitIconStarts[i + 1], five
   * shorts per part: sheet, frame, x offset, y offset and a fifth value. Facing 0's sign makes x =
   * k + offset. There is no transform, and y is always 240 plus the part's y offset.
   */
  private void drawSpriteRow(int i, int j, int k, int l, int i1)
  {
    if (GameUtil.isHidden())
      return;
    short word0 = GameData.unitIconStarts[i];
    short word1 = GameData.unitIconStarts[i + 1];
    for (int j1 = word0; j1 < word1; j1 += 5)
      drawFrame(GameData.unitIconParts[j1], GameData.unitIconParts[j1 + 1],
          k - GameData.unitIconParts[j1 + 2] * facings[0][2], 240 + GameData.unitIconParts[j1 + 3], 20, transforms[0]);
  }

  /**
   * Draws scene i from sceneParts over a black screen. Its parts are taken from sceneStarts[i] up
   * to sceneStarts[i + 1], five shorts each. Each part is drawn TOP|LEFT at its own offset from
   * the origin, with facing 0 adding the x offset.
   */
  private void drawSceneLayer(int i, int j, int k, int l)
  {
    short word0 = GameData.sceneStarts[i];
    short word1 = GameData.sceneStarts[i + 1];
    fillScreen(0);
    for (int j1 = word0; j1 < word1; j1 += 5)
      drawSprite(GameData.sceneParts[j1], GameData.sceneParts[j1 + 1],
          0 - GameData.sceneParts[j1 + 2] * facings[0][2], 0 + GameData.sceneParts[j1 + 3], 20);
  }

  public final void drawIntroScene()
  {
    // The intro is a timeline driven by util.frameCount. Frames below 12 stay black. Frames 12 to
    // 277 alternate flickering scene layers with the three pictures, and from frame 278 on a still
    // title screen shows.
    fillScreen(0);
    int j[] = { 24, 25, 26 };
    // Curtain bars 160 pixels tall. At step 0 the top bar covers 0 to 160 and the bottom bar 160
    // to 320, so the screen is fully black. At step 8 they cover only 0 to 40 and 280 to 320,
    // leaving the picture between them visible.
    int k[] = { 0, -15, -30, -45, -60, -75, -90, -105, -120 };
    int l[] = { 160, 175, 190, 205, 220, 235, 250, 265, 280 };
    // The curtain opens by one step per drawn frame and stops at 8. The flicker phases reset it to
    // 0 so each picture opens fresh.
    if (util.curtainStep != 8)
      util.curtainStep++;
    if (util.frameCount >= 12)
    {
      if (util.frameCount < 278)
      {
        if (util.frameCount <= 18)
        {
          // Cycles through scene layers 24, 25 and 26 by frameCount % 3, one per frame.
          drawSceneLayer(j[util.frameCount % 3], 0, 0, 0);
          if (util.frameCount == 18)
            util.curtainStep = 0;
        }
        else if (util.frameCount <= 72)
        {
          g.drawImage(introImage1, 0, 0, 20);
          drawDrawable(util.figure.frameAt(50, SCREEN_HEIGHT - 80));
          g.fillRect(0, k[util.curtainStep], SCREEN_WIDHT, CENTRE_Y);
          g.fillRect(0, l[util.curtainStep], SCREEN_WIDHT, CENTRE_Y);
        }
        else if (util.frameCount <= 78)
        {
          drawSceneLayer(j[util.frameCount % 3], 0, 0, 0);
          if (util.frameCount == 78)
          {
            // The cut to the second picture changes util.figure.action, so the figure shows a
            // different action there. The cut at frame 152 does the same for the third picture.
            util.figure.action = 1;
            util.curtainStep = 0;
          }
        }
        else if (util.frameCount <= 143)
        {
          g.drawImage(introImage2, 0, 0, 20);
          drawDrawable(util.figure.frameAt(80, SCREEN_HEIGHT - 80));
          g.fillRect(0, k[util.curtainStep], SCREEN_WIDHT, CENTRE_Y);
          g.fillRect(0, l[util.curtainStep], SCREEN_WIDHT, CENTRE_Y);
        }
        else if (util.frameCount <= 152)
        {
          drawSceneLayer(j[util.frameCount % 3], 0, 0, 0);
          if (util.frameCount == 152)
            util.figure.action = 13;
          util.curtainStep = 0;
        }
        else if (util.frameCount <= 247)
        {
          g.drawImage(introImage3, 0, 0, 20);
          drawDrawable(util.figure.frameAt(50, SCREEN_HEIGHT - 80));
          g.fillRect(0, k[util.curtainStep], SCREEN_WIDHT, CENTRE_Y);
          g.fillRect(0, l[util.curtainStep], SCREEN_WIDHT, CENTRE_Y);
        }
        else if (util.frameCount <= 256)
        {
          drawSceneLayer(j[util.frameCount % 3], 0, 0, 0);
        }
        else if (util.frameCount <= 278)
        {
          // Frames 257 to 277 step through scene layers 3 to 23, one per frame.
          drawSceneLayer(util.frameCount - 256 + 2, 0, 0, 0);
        }
        g.setColor(16777215);
        // The key hint shows only between frames 30 and 256.
        if (util.frameCount >= 30 && util.frameCount <= 256)
          g.drawString("Nh\u1ea5n ph\u00edm 5 nhanh ^^", CENTRE_X, SCREEN_HEIGHT - 10, 33);
      }
      else
      {
        // The three intro pictures are released once the still screen begins, because nothing
        // draws them again.
        if (introImage1 != null)
          introImage1 = null;
        if (introImage2 != null)
          introImage2 = null;
        if (introImage3 != null)
          introImage3 = null;
        drawSceneLayer(23, 0, 0, 0);
        drawColoredText("LE MINH QUAN", 156, 289, 17, gColor);
        // The prompt alternates colors every two frames, using bit 1 of frameCount.
        g.setColor((util.frameCount >> 1 & 1) == 0 ? 16775065 : 0);
        g.drawString("Nh\u1ea5n ph\u00edm 5", SCREEN_WIDHT - 5, CENTRE_Y - 55, 24);
      }
    }
    g.setColor(0);
  }

  private void drawSceneFrame(int i, int j, int k)
  {
    // Each case draws one UI piece from sheet 12 at (j, k). Symmetric pieces are built from a left
    // half drawn plainly and a right half drawn with transform 2 (mirror), so one frame serves
    // both sides.
    switch (i)
    {
      case 0:
        g.setColor(11059);
        g.fillRect(j, k, SCREEN_WIDHT, SCREEN_HEIGHT);
        // Eight rows of side strips 40 pixels apart fill the 320-pixel height, down the outer
        // edges and the centre line.
        for (int k1 = 0; k1 < 8; k1++)
        {
          drawFrame(12, 34, j + 11, k + k1 * 40, 20, transforms[2]);
          drawSprite(12, 34, CENTRE_X + j, k + k1 * 40, 24);
          drawFrame(12, 34, CENTRE_X + j, k + k1 * 40, 20, transforms[2]);
          drawSprite(12, 34, SCREEN_WIDHT - 11 + j, k + k1 * 40, 24);
        }
        // The four corners reuse frame 29 with transforms none, 2 (mirror), 6 and 7, each anchored
        // at its own screen corner.
        drawSprite(12, 29, j + 0, k, 20);
        drawFrame(12, 29, SCREEN_WIDHT + j, k, 24, transforms[2]);
        drawFrame(12, 29, j + 0, k + SCREEN_HEIGHT, 36, transforms[6]);
        drawFrame(12, 29, SCREEN_WIDHT + j, k + SCREEN_HEIGHT, 40, transforms[7]);
        drawSprite(12, 37, j + 0, k + 27, 20);
        drawSprite(12, 37, j + 0, k + 160, 20);
        drawFrame(12, 37, SCREEN_WIDHT + j, k + 27, 24, transforms[2]);
        drawFrame(12, 37, SCREEN_WIDHT + j, k + 160, 24, transforms[2]);
        drawSprite(12, 25, j + 27, k, 20);
        drawSprite(12, 25, j + 120, k, 20);
        drawFrame(12, 25, j + 27, k + SCREEN_HEIGHT, 36, transforms[3]);
        drawFrame(12, 25, j + 120, k + SCREEN_HEIGHT, 36, transforms[3]);
        return;
      case 1:
        fillScreen(gColor3);
        return;
      case 2:
        drawSprite(12, 21, CENTRE_X, k, 24);
        drawFrame(12, 21, CENTRE_X, k, 20, transforms[2]);
        return;
      case 3:
        drawSprite(12, 49, j, k, 17);
        return;
      case 4:
        drawSprite(12, 52, j, k, 17);
        // Cases 4 and 6 switch between two side sprites every 5 ticks of anmiTimer30: values 0 to
        // 4 of every 10 show the first pair. This makes the selection marker pulse.
        if (util.anmiTimer30 % 10 < 5)
        {
          drawSprite(12, 50, j - 51, k, 24);
          drawSprite(12, 51, j + 51, k, 20);
          return;
        }
        drawSprite(12, 48, j - 51, k, 24);
        drawSprite(12, 47, j + 51, k, 20);
        return;
      case 5:
        drawSprite(12, 61, j, k, 17);
        return;
      case 6:
        drawSprite(12, 42, j, k, 17);
        if (util.anmiTimer30 % 10 < 5)
        {
          drawSprite(12, 40, j - 40, k, 24);
          drawFrame(12, 40, j + 40, k, 20, transforms[2]);
          return;
        }
        drawSprite(12, 41, j - 40, k, 24);
        drawFrame(12, 41, j + 40, k, 20, transforms[2]);
        return;
      // Cases 7, 8 and 9 lay one, two or three 54-pixel middle pieces (frame 53) from j, with end
      // caps at j and at j + 54 times the count. drawHeroPanel picks among them by hero level.
      case 7:
        drawSprite(12, 53, j, k, 20);
        drawSprite(12, 20, j, k - 2, 24);
        drawFrame(12, 20, j + 54, k - 2, 20, transforms[2]);
        return;
      case 8:
        drawSprite(12, 53, j, k, 20);
        drawSprite(12, 53, j + 54, k, 20);
        drawSprite(12, 20, j, k - 2, 24);
        drawFrame(12, 20, j + 108, k - 2, 20, transforms[2]);
        return;
      case 9:
        drawSprite(12, 53, j, k, 20);
        drawSprite(12, 53, j + 54, k, 20);
        drawSprite(12, 53, j + 108, k, 20);
        drawSprite(12, 20, j, k - 2, 24);
        drawFrame(12, 20, j + 162, k - 2, 20, transforms[2]);
        return;
      // Cases 10 to 12 stack one, two or four 46-pixel pieces (frame 56) below k, put frame 57
      // above k and frame 58 under the last piece.
      case 10:
        drawSprite(12, 56, CENTRE_X, k, 17);
        drawSprite(12, 57, CENTRE_X, k, 33);
        drawSprite(12, 58, CENTRE_X, k + 46, 17);
        return;
      case 11:
        drawSprite(12, 56, CENTRE_X, k, 17);
        drawSprite(12, 56, CENTRE_X, k + 46, 17);
        drawSprite(12, 57, CENTRE_X, k, 33);
        drawSprite(12, 58, CENTRE_X, k + 92, 17);
        return;
      case 12:
        drawSprite(12, 56, CENTRE_X, k, 17);
        drawSprite(12, 56, CENTRE_X, k + 138, 17);
        drawSprite(12, 56, CENTRE_X, k + 92, 17);
        drawSprite(12, 56, CENTRE_X, k + 46, 17);
        drawSprite(12, 57, CENTRE_X, k, 33);
        drawSprite(12, 58, CENTRE_X, k + 184, 17);
        return;
      case 13:
        drawSprite(12, 17, CENTRE_X, k, 40);
        drawFrame(12, 17, CENTRE_X, k, 36, transforms[2]);
        return;
      case 14:
        drawSprite(12, 38, CENTRE_X, k, 24);
        drawFrame(12, 38, CENTRE_X, k, 20, transforms[2]);
        break;
      default:
        break;
    }
  }

  public final void drawLevelScreen()
  {
    // Sheet 0 is released because this screen does not use it.
    if (img[0] != null)
      unloadSprite(0);
    drawSceneFrame(1, 0, 0);
    drawSceneFrame(0, 0, 0);
    drawSceneFrame(2, 0, 0);
    // The menu list is clipped to a 210x210 box, so rows scrolled outside it are cut off.
    g.setClip(15, 70, 210, 210);

    int menuLabels[] = { 24, 25, 28, 20, 22, 27, 30, 21 };
    for (int k = 0; k < menuLabels.length; k++)
      drawSceneFrame(3, CENTRE_X, 40 + k * 50 - util.menuScroll * 10);
    drawSceneFrame(4, CENTRE_X, 90 + (util.menuRow - util.menuTop) * 50
        - GameUtil.toggle(util.menuCursor - util.menuTop) * util.menuScroll * 10);
    for (int k = 0; k < menuLabels.length; k++)
    {
      // Label id 28 has no sprite on sheet 35 here; it is drawn as text in 0xFF0000.
      if (menuLabels[k] == 28)
      {
        g.setColor(16711680);
        g.drawString("Th\u00eam Tr\u00f2 ch\u01a1i", CENTRE_X, 95 + (k - util.menuTop) * 50
            - GameUtil.toggle(util.menuCursor - util.menuTop) * util.menuScroll * 10, 17);
      }
      else
      {
        drawSprite(35, menuLabels[k], CENTRE_X, 95 + (k - util.menuTop) * 50
            - GameUtil.toggle(util.menuCursor - util.menuTop) * util.menuScroll * 10, 17);
      }
    }

    // The full clip is restored before drawing the header icons and arrows, which lie outside the
    // list box.
    g.setClip(0, 0, SCREEN_WIDHT, SCREEN_HEIGHT);
    int iconX = SCREEN_WIDHT - 70;
    drawSprite(35, 38, iconX, 20, 24);
    drawSprite(35, 39, iconX + 5, 22, 20);
    drawOptionButtons(true, true, CENTRE_X, 60, 17, CENTRE_X, 270, 17);
    drawSoftKeys("ok", "");
  }

  public final void drawEraseSave()
  {
    int choice = util.selectItem;
    drawSceneFrame(0, 0, 0);
    g.setColor(gColor);
    g.drawString("Kh\u1edfi \u0111\u1ed9ng l\u1ea1i, t\u1eadp tin r\u1ed7ng?", CENTRE_X, 130, 33);
    drawSceneFrame(3, CENTRE_X, 170);
    drawSceneFrame(3, CENTRE_X, 230);
    // selectItem 0 highlights the upper (yes) box at y 170; any other value highlights the lower
    // one at 230.
    drawSceneFrame(4, CENTRE_X, choice == 0 ? 170 : 230);
    g.drawString("c\u00f3", CENTRE_X, 175, 17);
    g.drawString("kh\u00f4ng", CENTRE_X, 235, 17);
    drawSoftKeys("ok", "cancel");
  }

  public final void drawLeaveStage()
  {
    // Uses the same strip pattern as drawSceneFrame case 0, but without corners. Here the yes
    // label sits at the bottom-right and the no label at the bottom-left.
    g.setColor(11059);
    g.fillRect(0, 0, SCREEN_WIDHT, SCREEN_HEIGHT);
    for (int k1 = 0; k1 < 8; k1++)
    {
      drawFrame(12, 34, 11, k1 * 40, 20, transforms[2]);
      drawSprite(12, 34, CENTRE_X, k1 * 40, 24);
      drawFrame(12, 34, CENTRE_X, k1 * 40, 20, transforms[2]);
      drawSprite(12, 34, SCREEN_WIDHT - 11, k1 * 40, 24);
    }
    g.setColor(gColor);
    g.drawString("X\u00e1c nh\u1eadn xu\u1ea5t c\u1ea3nh", CENTRE_X, 130, 33);
    g.drawString("c\u00f3", SCREEN_WIDHT, SCREEN_HEIGHT, 40);
    g.drawString("kh\u00f4ng", 0, SCREEN_HEIGHT, 36);
  }

  public final void drawSound()
  {
    drawSceneFrame(0, 0, 0);
    drawSceneFrame(2, 0, 0);
    drawSprite(35, 20, CENTRE_X, 23, 17);
    drawColoredText(new StringBuffer().append("Kh\u1ed1i l\u01b0\u1ee3ng:").append(util.volume).toString(), CENTRE_X, 96,
        17, gColor);
    drawSprite(12, 60, CENTRE_X, 180, 24);
    drawFrame(12, 60, CENTRE_X, 180, 20, transforms[2]);
    // An arrow overlay appears while its direction key is held.
    if (util.rightHeld)
      drawSprite(12, 32, 187, 183, 20);
    if (util.leftHeld)
      drawFrame(12, 32, 53, 183, 24, transforms[2]);
    // Volume runs from 0 to 9 on a 130-pixel bar. For example, volume 3 gives 3 * 100 * 130 / 9 /
    // 100 = 43 pixels, and volume 9 fills the bar.
    fillBox(55, 189, barWidth(util.volume, 9, 130), 9, 13119537);
    drawBanner(GameData.menuIcons[6], 0);
    drawSoftKeys("", "cancel");
  }

  public final void drawHelp()
  {
    drawSceneFrame(0, 0, 0);
    g.setColor(gColor);
    switch (util.pageIndex)
    {
      case 0:
        for (int i = 0; i < 11; i++)
          g.drawString(GameData.helpLines[i], 20, 15 + i * 25, 20);
        break;
      case 1:
        for (int i = 11; i < 22; i++)
          g.drawString(GameData.helpLines[i], 20, 15 + 25 * (i - 11), 20);
        break;
      case 2:
        drawSprite(21, 13, 15, 120, 20);
        drawSprite(21, 17, 15, 200, 20);
        drawSprite(21, 7, 15, 268, 20);
        for (int i = 22; i < 33; i++)
          g.drawString(GameData.helpLines[i], 44, 15 + 25 * (i - 22), 20);
        break;
      case 3:
        drawSprite(21, 15, 15, 70, 20);
        drawSprite(21, 14, 15, 170, 20);
        for (int i = 33; i < 44; i++)
          g.drawString(GameData.helpLines[i], 44, 15 + 25 * (i - 33), 20);
        break;
      case 4:
        drawSprite(21, 2, 15, 50, 20);
        drawSprite(21, 1, 10, 73, 20);
        drawSprite(21, 0, 10, 122, 20);
        drawSprite(21, 8, 15, 175, 20);
        drawSprite(21, 24, 15, 225, 20);
        drawSprite(21, 25, 15, 250, 20);
        drawSprite(21, 5, 15, 273, 20);
        for (int i = 44; i < 55; i++)
          g.drawString(GameData.helpLines[i], 44, 20 + 25 * (i - 44), 20);
        break;
      case 5:
        drawSprite(21, 20, 15, 75, 20);
        drawSprite(21, 16, 15, 125, 20);
        drawSprite(21, 21, 15, 175, 20);
        drawSprite(21, 22, 15, 225, 20);
        drawSprite(21, 23, 15, 270, 20);
        for (int i = 55; i < 66; i++)
          g.drawString(GameData.helpLines[i], 44, 20 + 25 * (i - 55), 20);
        break;
      case 6:
        drawSprite(21, 27, 15, 50, 20);
        drawSprite(21, 10, 15, 100, 20);
        drawSprite(21, 26, 15, 153, 20);
        for (int i = 66; i < 73; i++)
          g.drawString(GameData.helpLines[i], 44, 25 + 25 * (i - 66), 20);
        break;
      default:
        break;
    }
    // pageIndex is 0-based, so the counter reads 1/7 to 7/7.
    g.drawString(new StringBuffer().append(util.pageIndex + 1).append("/").append(7).toString(), CENTRE_X,
        SCREEN_HEIGHT - 10, 33);
    // The left arrow sits at CENTRE_X - 24 + b and the right one at CENTRE_X + 24 - b, where b
    // cycles 1, 2, 3, 2 from buttonBounce. This makes them pulse toward each other.
    drawChoiceButtons(true, true, CENTRE_X - 24 + buttonBounce[util.frameCount % buttonBounce.length],
        SCREEN_HEIGHT - 20, 10,
        CENTRE_X + 24 - buttonBounce[util.frameCount % buttonBounce.length],
        SCREEN_HEIGHT - 20, 6, false, 0);
    drawSoftKeys("", "cancel");
  }

  /**
   * flag draws the right arrow at (l, i1) with anchor j1; flag1 draws the left arrow, mirrored, at
   * (i, j) with anchor k. flag2 turns on a sideways shake that takes its phase from k1.
   */
  private void drawChoiceButtons(boolean flag, boolean flag1,
      int i, int j, int k, int l, int i1, int j1, boolean flag2, int k1)
  {
    int shake;
    if (flag2)
    {
      // Since unary minus binds before %, -k1 % 3 equals -(k1 % 3) for positive k1. As k1 counts
      // up, the shake therefore runs 0, 1, 2, 0, -1, -2, and the two arrows move in opposite
      // directions.
      if (k1 % 6 < 3)
        shake = k1 % 3;
      else
        shake = -k1 % 3;
    }
    else
    {
      shake = 0;
    }
    if (flag)
    {
      drawSprite(12, 35, l + shake, i1, j1);
      if (util.rightHeld)
        drawSprite(12, 32, l + shake, i1, j1);
    }
    if (flag1)
    {
      drawFrame(12, 35, i - shake, j, k, transforms[2]);
      if (util.leftHeld)
        drawFrame(12, 32, i - shake, j, k, transforms[2]);
    }
  }

  private void drawOptionButtons(boolean flag, boolean flag1, int i, int j, int k, int l, int i1, int j1)
  {
    // Skipped while suspended. The down arrow is the up sprite drawn with transform 1
    // (MIRROR_ROT180, a vertical flip), and frame 31 overlays whichever arrow's key is held.
    if (GameUtil.isSuspended())
      return;
    if (flag)
    {
      drawSprite(12, 45, i, j, k);
      if (util.upHeld)
        drawSprite(12, 31, i, j, k);
    }
    if (flag1)
    {
      drawFrame(12, 45, l, i1, j1, transforms[1]);
      if (util.downHeld)
        drawFrame(12, 31, l, i1, j1, transforms[1]);
    }
  }

  public final void drawAbout()
  {
    drawSceneFrame(0, 0, 0);
    drawSceneFrame(2, 0, 0);
    drawSprite(35, 30, CENTRE_X, 23, 17);

    String[] aboutLines = { "Le Minh Quan pha\u0301t h\u00e0nh",
        "Le Minh Quan Email:", "support@games.example",
        "D\u1ecbch v\u1ee5 kh\u00e1ch h\u00e0ng \u0110i\u1ec7n tho\u1ea1i:", "0084-0123456789",
        "N\u1ed9i dung: China gi\u1ea3i tr\u00ed kh\u00f4ng d\u00e2y" };
    g.setColor(gColor);
    // The six fixed lines are drawn 25 pixels apart starting at y 75.
    for (int k = 0; k < aboutLines.length; k++)
      g.drawString(aboutLines[k], 20, 75 + k * 25, 20);

    drawSoftKeys("", "cancel");
  }

  public final void drawPaused()
  {
    clearScreen();
    drawColoredText("Ph\u00edm 5 (ti\u1ebfp t\u1ee5c)", CENTRE_X, CENTRE_Y, 33, gColor);
  }

  public final void drawPauseMenu()
  {
    drawSceneFrame(0, 0, 0);
    int[] cards = { 25, 20, 22, 31 };
    for (int k = 0; k < cards.length; k++)
      drawSceneFrame(3, CENTRE_X, 62 + k * 50);
    // util.drinkChoice picks which of the four 50-pixel rows gets the highlight.
    drawSceneFrame(4, CENTRE_X, 62 + util.drinkChoice * 50);
    for (int k = 0; k < cards.length; k++)
      drawSprite(35, cards[k], CENTRE_X, 66 + k * 50, 17);
    drawOptionButtons(true, true, CENTRE_X, 10, 17, CENTRE_X, SCREEN_HEIGHT - 10, 33);
    drawSoftKeys("ok", "cancel");
  }

  public final void drawDefeat()
  {
    drawSceneFrame(0, 0, 0);
    g.setColor(gColor);
    String[] rankTitles = { "binh l\u00ednh c\u1ee7a \u00f4ng", "Quan kh\u00e2m sai",
        "Thi\u00ea\u0301u t\u01b0\u01a1\u0301ng", "Fab Five s\u1ebd", "Ch\u00ed Ares" };
    int rankColors[] = { 11706957, 12549951, 14960923, 16646144, 16646144 };
    drawColoredText("H\u01b0\u1edbng d\u1eabn d\u00e0n tr\u1eadn", CENTRE_X, 7, 17, gColor);
    // Shows util.results 0 to 3 as label and number pairs. drawLabeledNumber places each number
    // right after its label's width.
    drawLabeledNumber("Giai \u0111o\u1ea1n t\u1ed1n nhi\u1ec1u th\u1eddi gian:", util.results[0], 40, 50);
    drawLabeledNumber("K\u1ebft qu\u1ea3:", util.results[1], 40, 70);
    drawLabeledNumber("Ti\u00eau di\u1ec7t:", util.results[2], 40, 90);
    drawLabeledNumber("T\u1ef7 l\u1ec7 th\u01b0\u01a1ng t\u00edch m\u00e1u:", util.results[3], 40, 130);
    // The rank line uses its rank color during one of every three 3-frame windows and gColor
    // otherwise, so it flashes.
    if (util.frameCount / 3 % 3 == 0)
      drawColoredText(new StringBuffer().append("H\u01b0\u1edbng d\u1eabn d\u00e0n tr\u1eadn :")
          .append(rankTitles[util.rankIndex]).toString(), 30, 180, 20, rankColors[util.rankIndex]);
    else
      drawColoredText(new StringBuffer().append("H\u01b0\u1edbng d\u1eabn d\u00e0n tr\u1eadn :")
          .append(rankTitles[util.rankIndex]).toString(), 30, 180, 20, gColor);
    drawBanner(GameData.menuIcons[5], 0);
    drawSoftKeys("", "cancel");
  }

  public final void drawPaperScreen()
  {
    drawSceneFrame(0, 0, 0);
    drawSceneFrame(3, CENTRE_X, 10);
    drawSprite(35, 35, CENTRE_X, 13, 17);
    g.setColor(gColor);
    // The item list is clipped to the band from y 39 to 209. Rows are 35 pixels apart and shift by
    // util.rowScroll rows.
    g.setClip(11, 39, SCREEN_WIDHT, 170);
    drawSceneFrame(5, CENTRE_X + 22, 38 + util.rowCursor * 35);
    for (int i = 0; i < itemNames.length; i++)
    {
      drawSprite(21, itemIcons[i], 50, 50 + i * 35 + util.rowScroll * 35, 3);
      g.drawString(new StringBuffer().append("").append(itemNames[i]).toString(), CENTRE_X + 22,
          42 + i * 35 + util.rowScroll * 35, 17);
    }
    g.setClip(0, 0, SCREEN_WIDHT, SCREEN_HEIGHT);
    // The clip is reset, then narrowed to the strip from y 215 to 245 for the four bottom pieces.
    // These are anchored BOTTOM|LEFT at y 245, 65 pixels apart.
    g.setClip(10, 215, 220, 30);
    drawSprite(12, 42, 0, 245, 36);
    drawSprite(12, 42, 65, 245, 36);
    drawSprite(12, 42, 130, 245, 36);
    drawSprite(12, 42, 195, 245, 36);
    g.setClip(0, 0, SCREEN_WIDHT, SCREEN_HEIGHT);
    // Items 0 to 8 read the same resource slots listed in itemResourceSlots. Item 9 is not
    // counted; it shows as owned only when util.weaponIndex is 9.
    switch (util.selectedItem)
    {
      case 0:
        drawLabeledNumber("Gi\u1eef:", util.resources[1], 15, 215);
        break;
      case 1:
        drawLabeledNumber("Gi\u1eef:", util.resources[3], 15, 215);
        break;
      case 2:
        drawLabeledNumber("Gi\u1eef:", util.resources[4], 15, 215);
        break;
      case 3:
        drawLabeledNumber("Gi\u1eef:", util.resources[5], 15, 215);
        break;
      case 4:
        drawLabeledNumber("Gi\u1eef:", util.resources[6], 15, 215);
        break;
      case 5:
        drawLabeledNumber("Gi\u1eef:", util.resources[7], 15, 215);
        break;
      case 6:
        drawLabeledNumber("Gi\u1eef:", util.resources[8], 15, 215);
        break;
      case 7:
        drawLabeledNumber("Gi\u1eef:", util.resources[9], 15, 215);
        break;
      case 8:
        drawLabeledNumber("Gi\u1eef:", util.resources[2], 15, 215);
        break;
      case 9:
        if (util.weaponIndex == 9)
        {
          g.drawString("B\u1ea1n \u0111\u00e3 c\u00f3", 15, 218, 20);
          break;
        }
        g.drawString("Kh\u00f4ng c\u00f3", 15, 218, 20);
        break;
      default:
        break;
    }
    // The up arrow is hidden on the first item and the down arrow on the last (item 9). They bob
    // in opposite directions with anmiTimer30 % 3.
    drawOptionButtons(util.selectedItem != 0, util.selectedItem != 9,
        SCREEN_WIDHT - 10, 25 + util.anmiTimer30 % 3, 24,
        SCREEN_WIDHT - 10, 190 - util.anmiTimer30 % 3, 24);
    // Case 13 anchors its halves at the bottom, so passing SCREEN_HEIGHT seats the piece on the
    // bottom edge under the description.
    drawSceneFrame(13, 0, SCREEN_HEIGHT);
    drawTextBlock(g, GameData.itemDescs[util.selectedItem], 24, 258, 190, gColor);
    drawSoftKeys("", "cancel");
  }

  public final void drawStateMenu()
  {
    drawSceneFrame(0, 0, 0);
    drawSceneFrame(2, 0, 0);
    g.setColor(gColor);
    g.drawString("Nh\u00e0 n\u01b0\u1edbc th\u00f4ng tin", CENTRE_X, 23, 17);
    for (int i = 0; i < 4; i++)
      drawSceneFrame(5, CENTRE_X, 80 + i * 40);
    // util.stateMenuIndex selects which of the four 40-pixel rows is highlighted.
    drawSceneFrame(6, CENTRE_X, 80 + util.stateMenuIndex * 40);
    int[] icons = { 32, 34, 35, 28 };
    for (int i = 0; i < 4; i++)
      drawSprite(35, icons[i], CENTRE_X, 85 + i * 40, 17);
    drawSoftKeys("ok", "cancel");
  }

  public final void drawVictoryText()
  {
    drawSceneFrame(0, 0, 0);
    drawColoredText("Xin ch\u00fac m\u1eebng gi\u1ea3i ph\u00f3ng m\u1eb7t b\u1eb1ng", CENTRE_X, 10, 17, gColor);
    // Typewriter text: how much shows comes from util.txtScrollRate unless util.showAllText is
    // set.
    drawTextWrapped(g, GameData.victoryTexts[0], 35, 30, SCREEN_WIDHT, gColor, util.showAllText, util.txtScrollRate);
    drawSoftKeys("", "cancel");
  }

  public final void drawTargetPanel()
  {
    int color;
    // Once fallFlash reaches 10 the background stays 0xFF0000. Before that it alternates between
    // 0xFF0000 and 0xFFFFFF, one frame each.
    if (util.fallFlash >= 10)
      color = 16711680;
    else
      color = util.fallFlash % 2 == 0 ? 16711680 : 16777215;
    fillScreen(color);
    int camX = util.cameraX;
    int camY = util.cameraY;
    drawLayer(util.hudLayer, camX, camY);
    drawLayer(util.itemLayer, camX, camY);
    drawLayer(util.unitLayer, camX, camY);

    // Sprites 12 to 15 on sheet 40 appear one by one as fallFlash passes 0, 5, 10 and 15, spaced
    // 60 pixels apart.
    if (util.fallFlash >= 0)
      drawSprite(40, 12, 28, 100, 17);
    if (util.fallFlash >= 5)
      drawSprite(40, 13, 88, 100, 17);
    if (util.fallFlash >= 10)
      drawSprite(40, 14, 148, 100, 17);
    if (util.fallFlash >= 15)
      drawSprite(40, 15, 208, 100, 17);

    drawBattleHud(util.mapRenderer.hp, util.mapRenderer.maxHp, util.mapRenderer.hpRatio, util.rageLevel,
        util.maxRage, util.blinkTimer, util.mapRenderer.shownHp);
    drawHeroPanel(util.heroSlot);
    drawCombo(util.comboCount);
    if (util.bonusTimer >= 0)
      drawBonus(util.bonusType, 130, 130);
  }

  private void drawMapLayer(int i, int j, int k, int l, int i1)
  {
    // Each room owns ten entries in mapLayerStarts, a start and end pair for each of five layers.
    // For example, room 3, layer 2 reads entries 34 and 35, and equal values mean the layer is
    // empty.
    int index = k * 10 + (j << 1);
    tileStart = GameData.mapLayerStarts[index++];
    tileEnd = GameData.mapLayerStarts[index];
    if (tileStart != tileEnd)
    {
      for (int n = tileStart; n < tileEnd; n++)
      {
        // Each tile takes four ints in mapTiles: x, y, tile id and a fourth value. Camera offsets
        // l and i1 are added to x and y.
        tileOffset = n << 2;
        tileLeft = GameData.mapTiles[tileOffset] + l;
        tileTop = GameData.mapTiles[tileOffset + 1] + i1;
        // tileSizes holds width and height per tile id. They give the far corner used for the
        // overlap test.
        tileRight = tileLeft + GameData.tileSizes[GameData.mapTiles[tileOffset + 2] << 1];
        tileBottom = tileTop + GameData.tileSizes[(GameData.mapTiles[tileOffset + 2] << 1) + 1];
        // only tiles that overlap the screen are drawn
        if (GameUtil.intersects(0, 0, SCREEN_WIDHT, SCREEN_HEIGHT, tileLeft, tileTop, tileRight, tileBottom))
          g.drawImage(img[i][GameData.mapTiles[tileOffset + 2]], tileLeft, tileTop, 20);
      }
    }
  }

  public final void drawMapScreen()
  {
    clearScreen();
    int camX = util.cameraX;
    int camY = util.cameraY;
    int room = util.currentRoom;
    // The shake offsets the camera by (+1, +1) on even shakeTimer values and (-1, 0) on odd ones,
    // so the view jitters while the timer runs.
    if (util.shakeTimer > 0)
    {
      camX += (util.shakeTimer & 1) == 0 ? 1 : -1;
      camY += (util.shakeTimer & 1) == 0 ? 1 : 0;
    }
    // While a map is loading, only the renderer's own drawing is shown, and only once loadState
    // passes 1. No HUD is drawn.
    if (!util.mapLoaded && util.loadState > 0)
    {
      if (util.mapRenderer != null && util.loadState > 1)
        drawDrawable(util.mapRenderer.draw(camX, camY));
      return;
    }
    if (util.renderFlag == 0)
      util.renderFlag = 1;
    // During a cutscene only the three actor layers are drawn, without clouds or map tiles.
    if (util.cutsceneIndex >= 0)
    {
      drawLayer(util.hudLayer, camX, camY);
      drawLayer(util.itemLayer, camX, camY);
      drawLayer(util.unitLayer, camX, camY);
    }
    else
    {
      // Each cloud moves one pixel per frame and jumps from 239 back to -239, a 478-pixel cycle.
      // They are drawn at camY, so they follow the camera vertically but not horizontally.
      cloudX1++;
      if (cloudX1 >= 239)
        cloudX1 = -239;
      cloudX2++;
      if (cloudX2 >= 239)
        cloudX2 = -239;
      g.drawImage(cloud, cloudX1, camY + 0, 20);
      g.drawImage(cloud, cloudX2, camY + 0, 20);
      // Map layers 0 to 2 go under the actors. Layer 4 is drawn last of all, so it covers the
      // units.
      drawMapLayer(util.mapImageId, 0, room, camX, camY);
      drawMapLayer(util.mapImageId, 1, room, camX, camY);
      drawMapLayer(util.mapImageId, 2, room, camX, camY);
      // A hit flash fills the whole screen over the map drawn so far. The layers drawn after it
      // stay visible.
      if (util.hitFlash >= 0)
        fillScreen(util.hitFlash % 2 == 0 ? 16711680 : 16777215);
      drawLayer(util.backLayer, camX, camY);
      drawLayer(util.hudLayer, camX, camY);
      drawLayer(util.itemLayer, camX, camY);
      if (util.showLabels)
      {
        for (int i = 0; i < util.labelTimers.length; i++)
        {
          if (util.labelTimers[i] > 0)
          {
            // The label box's top edge ends up 105 pixels above the entity's y: 75 and 5 here,
            // plus 25 in the drawButtonRect call. Its left edge is 25 pixels left of the entity's
            // x.
            int labelX = camX + util.labelData[i][1];
            int labelY = camY + util.labelData[i][2] - 75;
            labelY -= 5;
            drawButtonRect(labelX - 25, labelY - 25, 76, 25, 0, 3239544, GameData.unitLabels[util.labelData[i][3]]);
          }
        }
      }
      if (util.killCombo > 0)
      {
        // Sprites 8 to 11 of sheet 40 are laid out 35 pixels apart from x -30, all shifted by
        // xOffsets[paletteIndex], presumably to slide them in.
        for (int i = 8; i < 12; i++)
          drawSprite(40, i, -30 + 35 * (i - 8) + util.xOffsets[util.paletteIndex], 100, 24);
      }
      drawLayer(util.unitLayer, camX, camY);
      drawLayer(util.overlayLayer, camX, camY);
      drawMapLayer(util.mapImageId, 4, room, camX, camY);
    }
    if (util.showEnemies)
    {
      Actor[] enemies = util.enemies;
      if (enemies != null)
      {
        for (int i = 0; i < enemies.length; i++)
        {
          // The enemy at targetIndex is drawn only on every third frame, so it blinks; the others
          // are drawn every frame.
          if (util.targetIndex != i || util.frameCount % 3 == 0)
            drawDrawable(enemies[i].draw(camX, camY));
        }
      }
    }
    // The HUD, hero panel, combo and bonus are drawn on top of the map in every non-loading frame,
    // cutscenes included.
    drawBattleHud(util.mapRenderer.hp, util.mapRenderer.maxHp, util.mapRenderer.hpRatio, util.rageLevel,
        util.maxRage, util.blinkTimer, util.mapRenderer.shownHp);
    drawHeroPanel(util.heroSlot);
    drawCombo(util.comboCount);
    if (util.bonusTimer >= 0)
      drawBonus(util.bonusType, 130, 130);

    // floating pickup notice above the player
    byte pickupTimer = util.pickupTimer;
    byte pickupType = util.pickupType;
    // The notice shows while pickupTimer is between 13 and 24. From 24 down to 19 it rises 3
    // pixels per step (offset 0 at 24, 15 at 19); from 18 to 13 it holds 18 pixels up. The amount
    // is appended only when pickupAmount is not -1.
    if (pickupTimer >= 0)
    {
      if (pickupTimer <= 18 && pickupTimer > 12)
      {
        int px = util.mapRenderer.x + util.cameraX;
        int py = util.mapRenderer.y + util.cameraY - 60 - 18;
        drawSprite(21, GameData.pickupIcons[pickupType], px - 40, py + 16, 36);
        if (util.pickupAmount != -1)
          drawColoredText(new StringBuffer().append("").append(GameData.pickupNames[pickupType])
              .append(util.pickupAmount).toString(), px - 10, py + 16, 36, gColor);
        else
          drawColoredText(new StringBuffer().append("").append(GameData.pickupNames[pickupType]).toString(),
              px - 10, py + 16, 36, gColor);
      }
      if (pickupTimer > 18)
      {
        int px = util.mapRenderer.x + util.cameraX;
        int py = util.mapRenderer.y + util.cameraY - 60 - (24 - pickupTimer) * 3;
        drawSprite(21, GameData.pickupIcons[pickupType], px - 40, py + 16, 36);
        if (util.pickupAmount != -1)
          drawColoredText(new StringBuffer().append("").append(GameData.pickupNames[pickupType])
              .append(util.pickupAmount).toString(), px - 10, py + 16, 36, gColor);
        else
          drawColoredText(new StringBuffer().append("").append(GameData.pickupNames[pickupType]).toString(),
              px - 10, py + 16, 36, gColor);
      }
    }

    short[][] missionData = util.missionData;
    byte missionType = util.missionType;
    byte missionIndex = util.missionIndex;
    byte missionState = util.missionState;
    if (missionType == 1)
    {
      // The hint is outlined by drawing it in black one pixel left, right, up and down, then in
      // gColor on top.
      if (util.missionHintTimer > 0)
      {
        // outlined text
        String s = "Kill t\u1ea5t c\u1ea3 c\u00e1c k\u1ebb th\u00f9!";
        g.setColor(0);
        g.drawString(s, 2, 39, 20);
        g.drawString(s, 4, 39, 20);
        g.drawString(s, 3, 38, 20);
        g.drawString(s, 3, 40, 20);
        g.setColor(gColor);
        g.drawString(s, 3, 39, 20);
      }
      // The remaining count shows for a valid mission row in state 0 whose third value is not
      // negative. It also shows whenever showRemaining is set.
      if (missionIndex >= 0 && missionState == 0 && missionData[missionIndex][2] >= 0)
        drawRemaining();
    }
    if (util.showRemaining)
      drawRemaining();
    // The panel slides up by 6 pixels per step of dialogSlide. Step 0 puts its top at 320, just
    // off screen, and step 9 at 266.
    if (util.dialogSlide < 10)
      drawStatBar(0, SCREEN_HEIGHT - util.dialogSlide * 6, SCREEN_WIDHT, 60);
  }

  private void drawRemaining()
  {
    g.drawString("Th\u1eb7ng d\u01b0:", 10, 40, 20);
    // The stored count is divided by 16 before display, so a value of 48 shows as 3. The digits
    // are sheet 35 frames starting at 10.
    drawSpriteNumber(10, util.remainingCount / 16, 52, 40, 20);
    drawSprite(35, 63, 90, 40, 20);
  }

  private void drawLayer(Vector vector, int i, int j)
  {
    // Each element must be a SceneObject whose draw(x, y) returns the array drawDrawable expects.
    // Elements are drawn in list order, so later ones cover earlier ones.
    int size = vector.size();
    for (int k = 0; k < size; k++)
      drawDrawable(((SceneObject) vector.elementAt(k)).draw(i, j));
  }

  private void drawCombo(int i)
  {
    // The gate reads util.comboCount while the number drawn is the argument. A set comboFlash
    // switches to the digit frames starting at 0 and is then cleared, so the flash lasts one
    // frame.
    if (util.comboCount > 0)
    {
      if (util.comboFlash)
      {
        drawSpriteNumber(0, i, 206, 97, 40);
        util.comboFlash = false;
      }
      else
      {
        drawSpriteNumber(10, i, 206, 97, 40);
      }
      drawSprite(35, 40, 208, 97, 36);
    }
  }

  private void drawHeroPanel(int l)
  {
    if (l >= 0)
    {
      Hero actor = util.heroes[l];
      drawSprite(12, GameData.contactIcons[actor.portraitId], SCREEN_WIDHT - 2, 2, 24);
      // The bar frame and length depend on hero level: levels 1 to 4 use case 7 with 56 pixels,
      // level 5 uses case 8 with 110, and higher levels use case 9 with 164. Level 0 or below
      // draws no bar.
      if (actor.level >= 1 && actor.level <= 4)
      {
        drawSceneFrame(7, 123, 7);
        // The lagging shownHp bar is drawn first and the current hp bar over it, so lost health
        // shows in the first color until shownHp catches up.
        fillBox(122, 9, barWidth(actor.shownHp, actor.maxHp, 56), 11, 14323089);
        fillBox(122, 9, barWidth(actor.hp, actor.maxHp, 56), 11, 16062224);
      }
      if (actor.level == 5)
      {
        drawSceneFrame(8, 69, 7);
        fillBox(68, 9, barWidth(actor.shownHp, actor.maxHp, 110), 11, 14323089);
        fillBox(68, 9, barWidth(actor.hp, actor.maxHp, 110), 11, 16062224);
      }
      if (actor.level > 5)
      {
        drawSceneFrame(9, 15, 7);
        fillBox(14, 9, barWidth(actor.shownHp, actor.maxHp, 164), 11, 14323089);
        fillBox(14, 9, barWidth(actor.hp, actor.maxHp, 164), 11, 16062224);
      }
      g.setColor(gColor);
      g.drawString(GameData.miniNames[actor.portraitId], 184, 33, 24);
      // A hero at 0 hp or less flashes a marker over the portrait for 3 of every 6 frames.
      if (actor.hp <= 0 && util.frameCount % 6 < 3)
        drawSprite(12, 39, SCREEN_WIDHT - 7, 6, 24);
    }
  }

  private void drawBattleHud(int hp, int maxHp, int hpRatio, int mp, int maxMp, int blink, int shownHp)
  {
    // Skipped while suspended. The two bottom pieces are anchored to the lower corners.
    if (GameUtil.isSuspended())
      return;
    drawSprite(12, 15, 0, SCREEN_HEIGHT, 36);
    drawSprite(12, 16, SCREEN_WIDHT, SCREEN_HEIGHT, 40);

    for (int i = 0; i < util.resources[9]; i++)
      drawSprite(18, 17, 70 + i * 35, 260, 36);
    // The first enemyCount2 unit rows always show. The rows from index 5 on show only where
    // unitAlive is 1, placed 35 pixels apart from x 70.
    for (int i = 0; i < util.enemyCount2; i++)
      drawSpriteRow(util.unitRows[i], 0, 70 + i * 35, 240, 0);
    for (int i = 5; i < util.enemyCount + 5; i++)
      if (util.unitAlive[i] == 1)
        drawSpriteRow(util.unitRows[i], 0, 70 + 35 * (i - 5), 240, 0);

    // At hpRatio 20 or below the bar blinks: on even blink values only the hp bar shows, in
    // 0xFFFFFF.
    if (hpRatio <= 20)
    {
      // low health blinks
      if ((blink & 1) == 0)
      {
        fillBox(89, 272, barWidth(hp, maxHp, 76), 11, 16777215);
      }
      else
      {
        fillBox(89, 272, barWidth(shownHp, maxHp, 76), 11, 14323089);
        fillBox(89, 272, barWidth(hp, maxHp, 76), 11, 16062224);
      }
    }
    else
    {
      fillBox(89, 272, barWidth(shownHp, maxHp, 76), 11, 14323089);
      fillBox(89, 272, barWidth(hp, maxHp, 76), 11, 16062224);
    }
    // A full mp bar alternates colors with blink, and the Skill text changes color when
    // anmiTimer30 is a multiple of 5.
    if (mp == maxMp)
    {
      fillBox(89, 285, barWidth(mp, maxMp, 76), 11, (blink & 1) == 0 ? 16777215 : 1646072);
      if (util.anmiTimer30 % 5 == 0)
        g.setColor(gColor);
      else
        g.setColor(gColor4);
      g.drawString("Skill", 217, 271, 20);
    }
    else
    {
      fillBox(89, 285, barWidth(mp, maxMp, 76), 11, 1646072);
    }
    // The experience bar shows the progress inside the current level, experience - expBase, out of
    // expNext.
    fillBox(89, 298, barWidth(util.experience - util.expBase, util.expNext, 76), 11, 1092913);
    if (util.rageLevel >= 400)
    {
      g.setColor(gColor);
      g.drawString("c\u00f3", 188, 271, 20);
    }
    g.setColor(16383388);
    // Alignment mode 2 of drawNumber shifts x left by one pixel per digit; level is 0-based, so 1
    // is added for display.
    drawNumber(util.level + 1, 35, 282, 2);
  }

  /**
   * Returns k * i / j pixels, capped at k, computed in long so that i * 100 * k cannot overflow
   * int. For example, (30, 60, 76) gives 30 * 100 * 76 / 60 / 100 = 38, and (90, 60, 76) is capped
   * at 76.
   */
  private static int barWidth(int i, int j, int k)
  {
    long l = i;
    long l1 = l * 100L * k / j / 100L;
    return (int) (l1 > k ? k : l1);
  }

  private void actorDraw(Actor[] actor, int i, int j)
  {
    if (actor != null)
    {
      for (int k = 0; k < actor.length; k++)
      {
        // Actors that are invisible or dead are skipped; a null array draws nothing.
        if (actor[k].visible && !actor[k].dead)
          drawDrawable(actor[k].draw(i, j));
      }
    }
  }

  public final void drawHelpIcons()
  {
    drawSceneFrame(0, 0, 0);
    int[] icons = { 16, 17, 18, 19 };
    for (int i = 0; i < icons.length; i++)
      drawSprite(40, icons[i], CENTRE_X, 60 + i * 40, 3);
    drawSoftKeys("", "cancel");
  }

  public final void drawSplash()
  {
    if (g == null)
      return;
    // Frees sheets 28 to 31 and 45, and loads sheet 0 if it is missing, because the splash images
    // come from it.
    unloadSprite(28);
    unloadSprite(29);
    unloadSprite(30);
    unloadSprite(31);
    unloadSprite(45);
    if (img[0] == null)
      loadSprites(0);
    clearScreen();
    // For 30 frames the first splash image is centered on black; after that the second is anchored
    // BOTTOM|HCENTER at screen centre on a 0xFFFFFF background.
    if (util.frameCount <= 30)
    {
      g.drawImage(img[0][3], CENTRE_X, CENTRE_Y, 3);
      return;
    }
    fillScreen(16777215);
    g.drawImage(img[0][4], CENTRE_X, CENTRE_Y, 33);
  }

  public final void drawDialogScreen()
  {
    drawMapScreen();
    // No text is drawn until the panel has fully slid in (dialogSlide 10). The line before the
    // current one is drawn complete and the current one is typed out.
    if (util.dialogSlide < 10)
      return;
    if (util.dialogIndex > 0)
      drawDialog(util.dialogGroup, util.dialogIndex - 1, 1);
    drawDialog(util.dialogGroup, util.dialogIndex, 0);
  }

  private void drawDialog(int idx, int j, int k)
  {
    short id = GameData.dialogGroups[idx][j];
    // Recording the line here decides what drawTextWrapped does when the text is fully shown: for
    // ids above 0 it sets util.dialogFinished, otherwise util.showAllText.
    util.currentDialog = id;
    drawStatBar(0, SCREEN_HEIGHT - util.dialogSlide * 6, SCREEN_WIDHT, 60);
    drawSprite(12, GameData.heroPortraits[id], 3, SCREEN_HEIGHT - 7, 36);
    drawButtonRect(0, SCREEN_HEIGHT - 85, 75, 25, 1, 3239544, GameData.miniNames[GameData.speakers[id]]);
    // Lines whose enemySpeaker entry is non-zero use 0xFF00FF instead of gColor. k 0 types the
    // line out and k 1 shows it whole.
    if (GameData.enemySpeaker[id] == 0)
    {
      if (k == 0)
      {
        drawTextWrapped(g, GameData.dialogLines[id], 60, SCREEN_HEIGHT - 52, SCREEN_WIDHT - 70, gColor,
            util.showAllText, util.txtScrollRate);
        return;
      }
      drawTextBlock(g, GameData.dialogLines[id], 60, SCREEN_HEIGHT - 52, SCREEN_WIDHT - 70, gColor);
      return;
    }
    if (k == 0)
    {
      drawTextWrapped(g, GameData.dialogLines[id], 60, SCREEN_HEIGHT - 52, SCREEN_WIDHT - 70, 16711935,
          util.showAllText, util.txtScrollRate);
      return;
    }
    drawTextBlock(g, GameData.dialogLines[id], 60, SCREEN_HEIGHT - 52, SCREEN_WIDHT - 70, 16711935);
  }

  public final void actionDraw()
  {
    // Runs only while actionField is positive and a Graphics exists. The first call plays sound 0
    // twice, call 3 moves actionField to 2, and the call that pushes bannerIndex past 6 ends the
    // effect and resets the index to -1 without clearing the screen.
    if (util.actionField > 0 && g != null)
    {
      if (util.bannerIndex == 0)
      {
        GameUtil.playSound(0, 4);
        GameUtil.playSound(0, 4);
      }
      g.setColor(0);
      util.bannerIndex++;
      if (util.bannerIndex == 3)
        util.actionField = 2;
      if (util.bannerIndex > 6)
      {
        util.actionField = 0;
        util.bannerIndex = -1;
        return;
      }
      clearScreen();
    }
  }

  public final void loadSprites(int i)
  {
    // The old set is dropped before loading so that both never sit in memory at once.
    img[i] = null;
    Image aimage[];
    // An archive with several images is kept whole, with one picture per index. A single image is
    // instead treated as a sheet and cut by regions from util.loadMapRegions.
    if ((aimage = loadImages(new StringBuffer().append("/data/pic/").append(i).append(".png").toString(), 7)).length > 1)
    {
      img[i] = aimage;
      return;
    }
    spriteRegions[i] = util.loadMapRegions(i);
    img[i] = new Image[1];
    img[i][0] = aimage[0];
  }

  // loads a packed image and replaces its palette with the one from the .zf file
  private void loadSpritesPacked(int i, int j)
  {
    img[i] = null;
    // Only the first image of the archive is used. Its bytes are patched with the .zf data before
    // the image is created.
    byte abyte0[] = loadBytes(new StringBuffer().append("/data/pic/").append(i).append(".png").toString(), 7, 0);
    byte abyte1[] = readPalette(j);
    // The patch overwrites bytes from offset 41 onward. In a PNG this is just past the 8-byte
    // signature, the 25-byte IHDR chunk and the 8-byte header of the next chunk.
    for (int k = 0; k < abyte1.length; k++)
      abyte0[k + 41] = abyte1[k];
    Image aimage[];
    (aimage = new Image[1])[0] = Image.createImage(abyte0, 0, abyte0.length);
    img[i] = new Image[1];
    img[i][0] = aimage[0];
  }

  private Image[] loadImages(String s, int i)
  {
    byte abyte0[] = new byte[4];
    int ai[];
    byte abyte1[];
    try
    {
      InputStream inputstream = GameUtil.openResource(getClass(), s);
      // Archive layout: a 4-byte big-endian count, then count 4-byte big-endian lengths, then the
      // image data back to back with every byte stored 7 higher.
      for (int j = 0; j < 4; j++)
        abyte0[j] = (byte) inputstream.read();
      int count;
      byte abyte2[] = new byte[(count = readInt(abyte0)) << 2];
      ai = new int[count];
      int tableLength = count << 2;
      for (int j = 0; j < tableLength; j++)
        abyte2[j] = (byte) inputstream.read();
      int total = 0;
      for (int l = 0; l < ai.length; l++)
      {
        ai[l] = toInt(abyte2[l << 2], abyte2[(l << 2) + 1], abyte2[(l << 2) + 2], abyte2[(l << 2) + 3]);
        total += ai[l];
      }
      abyte1 = new byte[total];
      // Each data byte has 7 subtracted to restore it; an end of stream read as -1 becomes garbage
      // rather than an error.
      for (int l = 0; l < total; l++)
        abyte1[l] = (byte) (inputstream.read() - 7);
      inputstream.close();
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
      return null;
    }
    // Images are cut from the shared buffer in table order, each starting where the previous one
    // ended. Any failure returns null.
    Image aimage[] = new Image[ai.length];
    int i1 = 0;
    try
    {
      for (int j1 = 0; j1 < ai.length; j1++)
      {
        aimage[j1] = Image.createImage(abyte1, i1, ai[j1]);
        i1 += ai[j1];
      }
      return aimage;
    }
    catch (Exception exception2)
    {
      exception2.printStackTrace();
      return null;
    }
  }

  private byte[] loadBytes(String s, int i, int j)
  {
    byte abyte1[] = new byte[4];
    int ai[];
    byte abyte2[];
    try
    {
      InputStream inputstream = GameUtil.openResource(getClass(), s);
      for (int k = 0; k < 4; k++)
        abyte1[k] = (byte) inputstream.read();
      int count;
      byte abyte3[] = new byte[(count = readInt(abyte1)) << 2];
      ai = new int[count];
      int tableLength = count << 2;
      for (int k = 0; k < tableLength; k++)
        abyte3[k] = (byte) inputstream.read();
      int total = 0;
      for (int i1 = 0; i1 < ai.length; i1++)
      {
        ai[i1] = toInt(abyte3[i1 << 2], abyte3[(i1 << 2) + 1], abyte3[(i1 << 2) + 2], abyte3[(i1 << 2) + 3]);
        total += ai[i1];
      }
      abyte2 = new byte[total];
      for (int i1 = 0; i1 < total; i1++)
        abyte2[i1] = (byte) (inputstream.read() - 7);
      inputstream.close();
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
      return null;
    }
    // An archive with no entries gives null; otherwise only the bytes of the first entry are
    // copied out.
    if (0 >= ai.length)
      return null;
    byte result[] = new byte[ai[0]];
    for (int j1 = 0; j1 < result.length; j1++)
      result[j1] = abyte2[j1 + 0];
    return result;
  }

  private static int toInt(byte byte0, byte byte1, byte byte2, byte byte3)
  {
    // Big-endian assembly, so the bytes 0, 0, 1, 2 give 258. Masking with 0xff stops sign
    // extension of negative bytes.
    return (byte0 & 0xff) << 24 | (byte1 & 0xff) << 16
        | ((byte2 & 0xff) << 8 | byte3 & 0xff);
  }

  public final int readInt(byte abyte0[])
  {
    return toInt(abyte0[0], abyte0[1], abyte0[2], abyte0[3]);
  }

  public final void unloadSprite(int i)
  {
    img[i] = null;
    collectGarbage();
  }

  // data: image, first part, end part, x, y, facing
  private void drawDrawable(int[] data)
  {
    // Walks the parts from data[1] up to, but not including, data[2] in
    // GameData.spriteParts[data[0]], five shorts per part: sheet, frame, x offset, y offset and
    // transform.
    frameOffset = data[1];
    while (frameOffset < data[2])
    {
      // XOR with facing 1's value 2 toggles the mirror bit. Transform 0 becomes 2 (mirror) and 3
      // (rotate 180) becomes 1 (mirror rotate 180); facing 0 leaves it as is.
      frameTransform = transforms[GameData.spriteParts[data[0]][frameOffset + 4]] ^ facings[data[5]][0];
      // A resulting transform of 0 takes the plain drawRegion path without any rotation.
      if (frameTransform == 0)
      {
        // The part's x offset is multiplied by the facing's sign (-1 or 1 from facings), so
        // offsets mirror around the anchor when the facing changes.
        drawSprite(GameData.spriteParts[data[0]][frameOffset], GameData.spriteParts[data[0]][frameOffset + 1],
            data[3] - GameData.spriteParts[data[0]][frameOffset + 2] * facings[data[5]][2],
            data[4] + GameData.spriteParts[data[0]][frameOffset + 3],
            partAnchors[data[5]][GameData.spriteParts[data[0]][frameOffset + 4]]);
      }
      else
      {
        drawFrame(GameData.spriteParts[data[0]][frameOffset], GameData.spriteParts[data[0]][frameOffset + 1],
            data[3] - GameData.spriteParts[data[0]][frameOffset + 2] * facings[data[5]][2],
            data[4] + GameData.spriteParts[data[0]][frameOffset + 3],
            partAnchors[data[5]][GameData.spriteParts[data[0]][frameOffset + 4]], frameTransform);
      }
      frameOffset += 5;
    }
  }

  private void drawBonus(int i, int j, int k)
  {
    switch (i)
    {
      case 0:
      {
        // The j and k arguments are not read, so every bonus sits at x 130 and y 130. For example,
        // case 0 draws frames 0, 5 and 5 at x 130, 146 and 162, frame 6 at 178 and frame 7 at 210,
        // all anchored BOTTOM|LEFT.
        int[] frames = { 0, 5, 5 };
        for (int n = 0; n < frames.length; n++)
          drawSprite(40, frames[n], 130 + (n << 4), 130, 36);
        drawSprite(40, 6, 130 + (frames.length << 4), 130, 36);
        drawSprite(40, 7, 130 + (frames.length << 4) + 32, 130, 36);
        return;
      }
      case 1:
      {
        int[] frames = { 1, 5, 5 };
        for (int n = 0; n < frames.length; n++)
          drawSprite(40, frames[n], 130 + (n << 4), 130, 36);
        drawSprite(40, 6, 130 + (frames.length << 4), 130, 36);
        drawSprite(40, 7, 130 + (frames.length << 4) + 32, 130, 36);
        return;
      }
      case 2:
      {
        int[] frames = { 2, 5, 5 };
        for (int n = 0; n < frames.length; n++)
          drawSprite(40, frames[n], 130 + (n << 4), 130, 36);
        drawSprite(40, 6, 130 + (frames.length << 4), 130, 36);
        drawSprite(40, 7, 130 + (frames.length << 4) + 32, 130, 36);
        return;
      }
      case 3:
      {
        int[] frames = { 3, 5, 5 };
        for (int n = 0; n < frames.length; n++)
          drawSprite(40, frames[n], 130 + (n << 4), 130, 36);
        drawSprite(40, 6, 130 + (frames.length << 4), 130, 36);
        drawSprite(40, 7, 130 + (frames.length << 4) + 32, 130, 36);
        return;
      }
      case 4:
      {
        int[] frames = { 4, 5, 5 };
        for (int n = 0; n < frames.length; n++)
          drawSprite(40, frames[n], 130 + (n << 4), 130, 36);
        drawSprite(40, 6, 130 + (frames.length << 4), 130, 36);
        drawSprite(40, 7, 130 + (frames.length << 4) + 32, 130, 36);
        return;
      }
      case 34:
        return;
      case 35:
        // Cases 35 and 48 draw a box and then overlay a one-pixel line on every second row, giving
        // a striped panel.
        fillBox(56, 109, 128, 108, 2169088);
        for (int n = 0; n < 108; n += 2)
          fillBox(56, n + 109, 128, 1, 4666881);
        return;
      case 48:
        fillBox(36, 62, 168, 174, 2169088);
        for (int n = 0; n < 174; n += 2)
          fillBox(36, n + 62, 168, 1, 4666881);
        break;
      default:
        break;
    }
  }

  public final void stopGame()
  {
    // The frame thread finishes its current pass, then calls util.onHide and quits.
    stopped = true;
  }

  private void drawSoftKeys(String l, String r)
  {
    if (GameUtil.isHidden())
      return;
    // Labels are compared by reference. This matches the string literals used by the callers,
    // because literals are interned; a built string with the same text would not match.
    if (l != "" && l != null)
    {
      // Left labels: "ok" uses frame 55, "goumai" 63 and "shengji" 62. Any other non-empty text
      // draws nothing.
      if (l == "ok")
        drawSprite(12, l == "ok" ? 55 : 54, 0, SCREEN_HEIGHT - 2, 36);
      else if (l == "goumai")
        drawSprite(12, l == "goumai" ? 63 : 54, 0, SCREEN_HEIGHT - 2, 36);
      else if (l == "shengji")
        drawSprite(12, l == "shengji" ? 62 : 54, 0, SCREEN_HEIGHT - 2, 36);
    }
    if (r != "" && r != null)
      drawSprite(12, r == "cancel" ? 54 : 55, SCREEN_WIDHT, SCREEN_HEIGHT - 2, 40);
  }

  private byte[] readPalette(int fileName)
  {
    byte abyte0[] = null;
    try
    {
      DataInputStream inpt = new DataInputStream(GameUtil.openResource(getClass(),
          new StringBuffer().append("/data/pic/").append(fileName).append(".zf").toString()));
      byte abyte1[] = new byte[4];
      for (int i = 0; i < 4; i++)
        abyte1[i] = inpt.readByte();
      // The first four bytes hold the file's total length, those four included, so the body is
      // that value minus 4. readFully fails if the file is shorter.
      abyte0 = new byte[readInt(abyte1) - 4];
      inpt.readFully(abyte0);
      inpt.close();
    }
    catch (Exception exception)
    {
      // On any failure it prints a message and returns null.
      System.out.println("readPalette ERROR!");
    }
    return abyte0;
  }

  // draws a number with a built-in pixel font; returns the x position after it
  private int drawNumber(int j, int k, int l, int i1)
  {
    // Returns 0 without drawing while the game is hidden.
    if (GameUtil.isHidden())
      return 0;
    String s;
    int j1 = (s = Integer.toString(j)).length();
    // Alignment modes: 1 shifts up 8, 2 shifts left one pixel per digit, 3 right-aligns and shifts
    // up 8, and 4, 5 and 7 center horizontally (5 also up 8, 7 up 4). Any other mode draws from
    // the top-left at (k, l).
    switch (i1)
    {
      case 1:
        l -= 8;
        break;
      case 2:
        k -= j1 * 1;
        break;
      case 3:
        k -= j1 * 6;
        l -= 8;
        break;
      case 4:
        k -= j1 * 6 >> 1;
        k++;
        break;
      case 5:
        k -= j1 * 6 >> 1;
        k++;
        l -= 8;
        break;
      case 7:
        k -= j1 * 6 >> 1;
        k++;
        l -= 4;
        break;
      default:
        break;
    }
    // Each digit is built from filled rectangles in a 5x9 cell with a 6-pixel pitch, in the color
    // currently set on g. Characters other than digits, such as a minus sign, take a cell but draw
    // nothing.
    for (int l1 = 0; l1 < j1; l1++)
    {
      int digit = s.charAt(l1) - 48;
      int vv = l;
      int kk = k + l1 * 6;
      switch (digit)
      {
        case 0:
          g.fillRect(kk, vv, 5, 1);
          g.fillRect(kk, vv, 1, 9);
          g.fillRect(kk + 4, vv, 1, 9);
          g.fillRect(kk, vv + 8, 5, 1);
          break;
        case 1:
          g.fillRect(kk + 1, vv, 1, 1);
          g.fillRect(kk + 2, vv, 1, 9);
          g.fillRect(kk + 1, vv + 8, 3, 1);
          break;
        case 2:
          g.fillRect(kk, vv, 5, 1);
          g.fillRect(kk, vv, 1, 2);
          g.fillRect(kk + 4, vv, 1, 5);
          g.fillRect(kk, vv + 8, 5, 1);
          g.fillRect(kk, vv + 4, 5, 1);
          g.fillRect(kk, vv + 4, 1, 5);
          g.fillRect(kk + 4, vv + 6, 1, 2);
          break;
        case 3:
          g.fillRect(kk, vv, 5, 1);
          g.fillRect(kk, vv, 1, 3);
          g.fillRect(kk, vv + 6, 1, 3);
          g.fillRect(kk + 4, vv, 1, 9);
          g.fillRect(kk, vv + 8, 5, 1);
          g.fillRect(kk + 2, vv + 4, 3, 1);
          break;
        case 4:
          g.fillRect(kk, vv, 1, 7);
          g.fillRect(kk + 3, vv, 1, 9);
          g.fillRect(kk, vv + 7, 5, 1);
          break;
        case 5:
          g.fillRect(kk, vv, 5, 1);
          g.fillRect(kk, vv, 1, 4);
          g.fillRect(kk, vv + 6, 1, 3);
          g.fillRect(kk + 4, vv + 3, 1, 5);
          g.fillRect(kk, vv + 8, 5, 1);
          g.fillRect(kk, vv + 3, 5, 1);
          break;
        case 6:
          g.fillRect(kk, vv, 5, 1);
          g.fillRect(kk, vv, 1, 9);
          g.fillRect(kk + 4, vv, 1, 2);
          g.fillRect(kk + 4, vv + 3, 1, 6);
          g.fillRect(kk, vv + 8, 5, 1);
          g.fillRect(kk, vv + 3, 5, 1);
          break;
        case 7:
          g.fillRect(kk, vv, 5, 1);
          g.fillRect(kk, vv, 1, 3);
          g.fillRect(kk + 4, vv, 1, 9);
          break;
        case 8:
          g.fillRect(kk, vv, 5, 1);
          g.fillRect(kk, vv, 1, 9);
          g.fillRect(kk + 4, vv, 1, 9);
          g.fillRect(kk, vv + 8, 5, 1);
          g.fillRect(kk, vv + 4, 5, 1);
          break;
        case 9:
          g.fillRect(kk, vv, 5, 1);
          g.fillRect(kk, vv, 1, 6);
          g.fillRect(kk, vv + 7, 1, 2);
          g.fillRect(kk + 4, vv, 1, 9);
          g.fillRect(kk, vv + 8, 5, 1);
          g.fillRect(kk, vv + 5, 5, 1);
          break;
        default:
          break;
      }
    }
    // Returns the x just past the number plus 3 for left-based modes. For example, 123 at x 10 in
    // mode 0 fills digit cells at 10, 16 and 22 and returns 31. Modes 2 and 3 return 3 left of
    // where drawing began.
    if (i1 != 3 && i1 != 2)
      return k + j1 * 6 + 3;
    return k - 3;
  }

  // typewriter text: '|' breaks the line; shows one more character per call unless showAll
  private void drawTextWrapped(Graphics graphics, String s, int i, int j, int k, int l, boolean showAll, int shown)
  {
    // The indent is half of width & 17. For example, width 190 gives 16 and an indent of 8, while
    // width 200 gives 0 and no indent.
    int indent = (k & 17) / 2;
    int cx = i + indent;
    int cy = j;
    graphics.setColor(l);
    char[] cs = s.toCharArray();
    // End detection happens before the count is raised. When the count passed in already equals
    // the length, one of the flags is set, depending on the util.currentDialog that drawDialog
    // last recorded.
    if (util.currentDialog <= 0)
    {
      if (shown == cs.length)
        util.showAllText = true;
    }
    else if (shown == cs.length)
    {
      util.dialogFinished = true;
    }
    // One more character than the count passed in is drawn. The raised count stays local, so
    // progress between frames depends on the caller's util.txtScrollRate.
    if (showAll)
      shown = cs.length;
    else if (shown < cs.length)
      shown++;
    else
      shown = cs.length;
    // A '|' starts a new line without being drawn. Every other character takes 18 pixels, and
    // lines are 20 pixels apart.
    for (int n = 0; n < shown; n++)
    {
      char c;
      if ((c = cs[n]) == '|')
      {
        cx = i + indent;
        cy += 20;
      }
      else
      {
        graphics.drawChar(c, cx, cy, 20);
        cx += 18;
        // The line wraps once x passes i + k - 18. For example, with i 20, width 200 and no
        // indent, wrapping happens after the 11th character, when x reaches 218.
        if (cx > i + k - 18)
        {
          cx = i + indent;
          cy += 20;
        }
      }
    }
  }

  private void drawTextBlock(Graphics graphics, String s, int i, int j, int k, int l)
  {
    // Same layout as drawTextWrapped, but it always shows the whole string and changes no state.
    int indent = (k & 17) / 2;
    int cx = i + indent;
    int cy = j;
    graphics.setColor(l);
    char ac[] = s.toCharArray();
    for (int l1 = 0; l1 < ac.length; l1++)
    {
      char c;
      if ((c = ac[l1]) == '|')
      {
        cx = i + indent;
        cy += 20;
      }
      else
      {
        graphics.drawChar(c, cx, cy, 20);
        cx += 18;
        if (cx > i + k - 18)
        {
          cx = i + indent;
          cy += 20;
        }
      }
    }
  }

  public final void drawTaskScreen()
  {
    drawSceneFrame(0, 0, 0);
    String[] states = { "V\u1edbi nhi\u1ec7m v\u1ee5", "Nhi\u1ec7m v\u1ee5", "Xem nhi\u1ec7m v\u1ee5" };
    g.setColor(gColor);
    if (util.taskState == 1 && util.frameCount % 4 == 0)
      g.setColor(gColor4);
    g.drawString(states[util.taskState], 30, 270, 20);
    drawBanner(GameData.menuIcons[9], 0);
    drawSoftKeys("ok", "cancel");
  }

  public final void drawTaskText()
  {
    drawSceneFrame(0, 0, 0);
    // util.taskIndex selects the text, typed out under the same showAllText and txtScrollRate
    // control as the dialogs.
    drawTextWrapped(g, GameData.stageTexts[util.taskIndex], 20, 50, SCREEN_WIDHT - 40, gColor, util.showAllText,
        util.txtScrollRate);
    drawSoftKeys("ok", "cancel");
  }

  public final void drawChapterSelect()
  {
    drawSceneFrame(0, 0, 0);
    if (util.stageSelectMode == 0)
    {
      String[] numbers = { "1", "2", "3", "B\u1ed1n", "5", "S\u00e1u", "Ba\u0309y", "T\u00e1m", "ch\u00edn", "10" };
      drawSceneFrame(2, 0, 0);
      drawSprite(35, 23, CENTRE_X, 23, 17);
      // Stages are laid out 150 pixels apart and moved by util.stageScroll; the clip keeps only
      // the band from x 44 to 194.
      g.setClip(44, 0, 150, SCREEN_HEIGHT);
      for (int i = 0; i < GameData.stageNames.length; i++)
      {
        if (CENTRE_X + i * 150 + util.stageScroll == CENTRE_X)
        {
          drawColoredText(new StringBuffer().append("Chi\u1ebfn d\u1ecbch").append(numbers[i]).toString(),
              CENTRE_X + i * 150 + util.stageScroll, 60, 17, gColor);
          drawColoredText(GameData.stageNames[i], CENTRE_X + i * 150 + util.stageScroll, 80, 17,
              util.stageScores[i] >= 0 ? gColor : gColor2);
          g.drawImage(img[41][i], CENTRE_X + i * 150 + util.stageScroll, 130, 17);
        }
        else
        {
          drawColoredText(new StringBuffer().append("Chi\u1ebfn d\u1ecbch").append(numbers[i]).toString(),
              CENTRE_X + i * 150 + util.stageScroll, 60, 17, gColor);
          drawColoredText(GameData.stageNames[i], CENTRE_X + i * 150 + util.stageScroll, 80, 17,
              util.stageScores[i] >= 0 ? gColor : gColor2);
          g.drawImage(img[41][i], CENTRE_X + i * 150 + util.stageScroll, 130, 17);
        }
      }
      g.setClip(0, 0, SCREEN_WIDHT, SCREEN_HEIGHT);
      // The right arrow is hidden on the last stage and the left one on the first, and both shake
      // with anmiTimer30.
      drawChoiceButtons(util.stageCursor != 9, util.stageCursor != 0, 5, 157, 20, SCREEN_WIDHT - 5, 157, 24, true,
          util.anmiTimer30);
      g.setColor(gColor);
      // Here util.stageIndex is 0-based, as in the roles and stageTexts lookups.
      g.drawString(new StringBuffer().append("M\u1ee5c ti\u00eau: \u0111\u00e1nh b\u1ea1i").append(roles[util.stageIndex])
          .toString(), CENTRE_X, SCREEN_HEIGHT - 60, 17);
      int[] grow = { 1, 2, 3 };
      int[] size = { 2, 4, 6 };
      int pulse = 0;
      // One 10x10 marker per stage, 11 pixels apart and shifted by stageOffsets. Stages with a
      // negative score use gColor2.
      for (int i = 0; i < GameData.stageNames.length; i++)
      {
        if (util.stageScores[i] < 0)
          g.setColor(gColor2);
        else
          g.setColor(3014622);
        g.fillRect(30 + i * 11 + util.stageOffsets[i] + 35, 236, 10, 10);
        g.setColor(13139);
        g.fillRect(31 + i * 11 + util.stageOffsets[i] + 35, 237, 8, 8);
      }
      // The pulse phase follows frameCount % 15: values 0 to 4 give phase 0, 5 to 9 phase 1, and
      // 10 to 14 phase 2.
      if (util.frameCount % 15 < 5)
        pulse = 0;
      if (util.frameCount % 15 >= 5 && util.frameCount % 15 < 10)
        pulse = 1;
      if (util.frameCount % 15 >= 10)
        pulse = 2;
      g.setColor(12994320);
      g.drawRect(33 - util.stageScroll / 15 + util.stageCursor + util.stageOffsets[util.stageCursor] - 3 + 35, 236, 9, 9);
      g.setColor(3014622);
      // The outline grows around the cursor. Phase 2, for example, moves it 3 pixels left and up
      // and makes it 15 pixels square.
      g.drawRect(28 - util.stageScroll / 15 + util.stageCursor + util.stageOffsets[util.stageCursor] + 2 - grow[pulse] + 35,
          186 - grow[pulse] + 50, 9 + size[pulse], 9 + size[pulse]);
      // A small dot is drawn inside the cursor whenever util.stageBlink is false.
      if (!util.stageBlink)
      {
        g.setColor(15662338);
        g.fillRect(33 - util.stageScroll / 15 + util.stageCursor + util.stageOffsets[util.stageCursor] + 35, 239, 4, 4);
      }
      // The difficulty panel covers the list. util.difficulty picks the description and the
      // highlighted row, 50 pixels per row.
      if (util.showDifficulty)
      {
        String[] descs = { "Th\u1ea5p h\u01a1n m\u1ee9c \u0111\u1ed9 kh\u00f3 kh\u0103n, gi\u1ea3m \u00edt ti\u1ec1n v\u00e0 \u0111\u1ed3 trang s\u1ee9c",
            "Kh\u00f3 kh\u0103n! Ba l\u1ea7n v\u00e0o m\u00f9a thu! T\u1ea5t c\u1ea3 c\u00e1c \u0111i\u1ec3m \u0111\u00e3 \u0111\u01b0\u1ee3c \"Ch\u00ed God of War\" sau khi \u0111\u00e1nh gi\u00e1 n\u0103ng l\u1ef1c s\u1eb5n c\u00f3 cho m\u1ed9t slay kh\u00f4ng gi\u1edbi h\u1ea1n!" };
        fillBox(12, 90, 216, 184, 0);
        drawSceneFrame(12, 15, 90);
        drawTextBlock(g, descs[util.difficulty], 15, 90, 200, gColor);
        drawSceneFrame(5, CENTRE_X, 170);
        drawSceneFrame(5, CENTRE_X, 220);
        drawSceneFrame(6, CENTRE_X, 170 + 50 * util.difficulty);
        drawColoredText("T\u1ed5ng kh\u00f3 kh\u0103n", CENTRE_X, 173, 17, gColor);
        drawColoredText("Anh h\u00f9ng", CENTRE_X, 223, 17, gColor);
      }
    }
    else
    {
      drawTextWrapped(g, GameData.stageTexts[util.stageIndex], 10, 20, SCREEN_WIDHT - 20, gColor, util.showAllText,
          util.txtScrollRate);
    }
    drawSoftKeys("ok", "cancel");
  }

  public final void drawRoomMap()
  {
    // util.roomLevel is 1-based; its part list is taken from roomStarts[room] up to
    // roomStarts[room + 1].
    int room = util.roomLevel - 1;
    int offY = 0;
    int offX = 0;
    short start = GameData.roomStarts[room];
    short end = GameData.roomStarts[room + 1];
    fillScreen(gColor3);
    // Four border tiles 62 pixels apart run along the top, and the same frame flipped vertically
    // along y 168.
    for (int i = 0; i < 4; i++)
    {
      drawSprite(46, 7, 0 + i * 62, 0, 20);
      drawFrame(46, 7, 0 + i * 62, 168, 36, transforms[1]);
    }
    // Each part's fifth value selects both its anchor and its transform, with facing 0.
    for (int i = start; i < end; i += 5)
      drawFrame(GameData.roomParts[i], GameData.roomParts[i + 1],
          0 - GameData.roomParts[i + 2] * facings[0][2] + offX, 0 + GameData.roomParts[i + 3] + offY,
          partAnchors[0][GameData.roomParts[i + 4]], transforms[GameData.roomParts[i + 4]]);
    // door segment lengths and directions per door code
    int[] lengths = { 1, 2, 3, 4, 1, 2, 3, 4, 1, 2, 3, 4, 1, 2, 3, 4 };
    // Door codes 0 to 7 run horizontally (frame 1) and 8 to 15 vertically (frame 2). They use code
    // % 4 + 1 segments 17 pixels apart, counting down for codes 4 to 7 and 12 to 15. For example,
    // code 6 draws segments at x, x - 17 and x - 34.
    int[] directions = { 1, 1, 1, 1, -1, -1, -1, -1, 1, 1, 1, 1, -1, -1, -1, -1 };
    // roomData holds 16 values per room: position at 0 and 1, a shape flag at 2, a target flag at
    // 3, and four doors with start points (4, 5), (6, 7), (10, 11) and (12, 13) and codes at 8, 9,
    // 14 and 15. A code of -1 means no door.
    for (int r = 0; r < util.roomVisited.length; r++)
    {
      int base = r << 4;
      if (util.roomVisited[r] == 1)
      {
        if (GameData.roomData[base + 8] != -1)
        {
          if (GameData.roomData[base + 8] <= 7)
          {
            for (int n = 0; n < lengths[GameData.roomData[base + 8]]; n++)
              drawSprite(46, 1, GameData.roomData[base + 4] + n * 17 * directions[GameData.roomData[base + 8]] + offX,
                  GameData.roomData[base + 5] + offY, 20);
          }
          else
          {
            for (int n = 0; n < lengths[GameData.roomData[base + 8]]; n++)
              drawSprite(46, 2, GameData.roomData[base + 4] + offX,
                  GameData.roomData[base + 5] + n * 17 * directions[GameData.roomData[base + 8]] + offY, 20);
          }
        }
        if (GameData.roomData[base + 9] != -1)
        {
          if (GameData.roomData[base + 9] <= 7)
          {
            for (int n = 0; n < lengths[GameData.roomData[base + 9]]; n++)
              drawSprite(46, 1, GameData.roomData[base + 6] + n * 17 * directions[GameData.roomData[base + 9]] + offX,
                  GameData.roomData[base + 7] + offY, 20);
          }
          else
          {
            for (int n = 0; n < lengths[GameData.roomData[base + 9]]; n++)
              drawSprite(46, 2, GameData.roomData[base + 6] + offX,
                  GameData.roomData[base + 7] + n * 17 * directions[GameData.roomData[base + 9]] + offY, 20);
          }
        }
        if (GameData.roomData[base + 14] != -1)
        {
          if (GameData.roomData[base + 14] <= 7)
          {
            for (int n = 0; n < lengths[GameData.roomData[base + 14]]; n++)
              drawSprite(46, 1, GameData.roomData[base + 10] + n * 17 * directions[GameData.roomData[base + 14]] + offX,
                  GameData.roomData[base + 11] + offY, 20);
          }
          else
          {
            for (int n = 0; n < lengths[GameData.roomData[base + 14]]; n++)
              drawSprite(46, 2, GameData.roomData[base + 10] + offX,
                  GameData.roomData[base + 11] + n * 17 * directions[GameData.roomData[base + 14]] + offY, 20);
          }
        }
        if (GameData.roomData[base + 15] != -1)
        {
          if (GameData.roomData[base + 15] <= 7)
          {
            for (int n = 0; n < lengths[GameData.roomData[base + 15]]; n++)
              drawSprite(46, 1, GameData.roomData[base + 12] + n * 17 * directions[GameData.roomData[base + 15]] + offX,
                  GameData.roomData[base + 13] + offY, 20);
          }
          else
          {
            for (int n = 0; n < lengths[GameData.roomData[base + 15]]; n++)
              drawSprite(46, 2, GameData.roomData[base + 12] + offX,
                  GameData.roomData[base + 13] + n * 17 * directions[GameData.roomData[base + 15]] + offY, 20);
          }
        }
        // Shape flag 1 draws a room two pieces wide, the right half mirrored 20 pixels over.
        // Otherwise a single piece is drawn.
        if (GameData.roomData[base + 2] == 1)
        {
          drawSprite(46, 6, GameData.roomData[base] + offX, GameData.roomData[base + 1] + offY, 20);
          drawFrame(46, 6, GameData.roomData[base] + 20 + offX, GameData.roomData[base + 1] + offY, 20, transforms[2]);
        }
        else
        {
          drawSprite(46, 5, GameData.roomData[base] + offX, GameData.roomData[base + 1] + offY, 20);
        }
      }
    }
    // The current room and its doors are drawn again after the visited rooms, so they show even if
    // roomVisited has not marked them yet.
    int cur = util.currentRoom << 4;
    if (GameData.roomData[cur + 8] != -1)
    {
      if (GameData.roomData[cur + 8] <= 7)
      {
        for (int n = 0; n < lengths[GameData.roomData[cur + 8]]; n++)
          drawSprite(46, 1, GameData.roomData[cur + 4] + n * 17 * directions[GameData.roomData[cur + 8]] + offX,
              GameData.roomData[cur + 5] + offY, 20);
      }
      else
      {
        for (int n = 0; n < lengths[GameData.roomData[cur + 8]]; n++)
          drawSprite(46, 2, GameData.roomData[cur + 4] + offX,
              GameData.roomData[cur + 5] + n * 17 * directions[GameData.roomData[cur + 8]] + offY, 20);
      }
    }
    if (GameData.roomData[cur + 9] != -1)
    {
      if (GameData.roomData[cur + 9] <= 7)
      {
        for (int n = 0; n < lengths[GameData.roomData[cur + 9]]; n++)
          drawSprite(46, 1, GameData.roomData[cur + 6] + n * 17 * directions[GameData.roomData[cur + 9]] + offX,
              GameData.roomData[cur + 7] + offY, 20);
      }
      else
      {
        for (int n = 0; n < lengths[GameData.roomData[cur + 9]]; n++)
          drawSprite(46, 2, GameData.roomData[cur + 6] + offX,
              GameData.roomData[cur + 7] + n * 17 * directions[GameData.roomData[cur + 9]] + offY, 20);
      }
    }
    if (GameData.roomData[cur + 14] != -1)
    {
      if (GameData.roomData[cur + 14] <= 7)
      {
        for (int n = 0; n < lengths[GameData.roomData[cur + 14]]; n++)
          drawSprite(46, 1, GameData.roomData[cur + 10] + n * 17 * directions[GameData.roomData[cur + 14]] + offX,
              GameData.roomData[cur + 11] + offY, 20);
      }
      else
      {
        for (int n = 0; n < lengths[GameData.roomData[cur + 14]]; n++)
          drawSprite(46, 2, GameData.roomData[cur + 10] + offX,
              GameData.roomData[cur + 11] + n * 17 * directions[GameData.roomData[cur + 14]] + offY, 20);
      }
    }
    if (GameData.roomData[cur + 15] != -1)
    {
      if (GameData.roomData[cur + 15] <= 7)
      {
        for (int n = 0; n < lengths[GameData.roomData[cur + 15]]; n++)
          drawSprite(46, 1, GameData.roomData[cur + 12] + n * 17 * directions[GameData.roomData[cur + 15]] + offX,
              GameData.roomData[cur + 13] + offY, 20);
      }
      else
      {
        for (int n = 0; n < lengths[GameData.roomData[cur + 15]]; n++)
          drawSprite(46, 2, GameData.roomData[cur + 12] + offX,
              GameData.roomData[cur + 13] + n * 17 * directions[GameData.roomData[cur + 15]] + offY, 20);
      }
    }
    if (GameData.roomData[cur + 2] == 1)
    {
      drawSprite(46, 6, GameData.roomData[cur] + offX, GameData.roomData[cur + 1] + offY, 20);
      drawFrame(46, 6, GameData.roomData[cur] + 20 + offX, GameData.roomData[cur + 1] + offY, 20, transforms[2]);
      for (int r = 0; r < util.roomVisited.length; r++)
      {
        int base = r << 4;
        // Rooms with the target flag get frame 14, shifted 5 pixels right for wide rooms and 5
        // left for single ones.
        if (GameData.roomData[base + 3] == 1)
        {
          if (GameData.roomData[base + 2] == 1)
            drawSprite(46, 14, GameData.roomData[base] + 5 + offX, GameData.roomData[base + 1] + offY, 20);
          else
            drawSprite(46, 14, GameData.roomData[base] - 5 + offX, GameData.roomData[base + 1] + offY, 20);
        }
      }
      // The position marker sits above the current room and bobs by one pixel as anmiTimer30 / 10
      // alternates between even and odd.
      drawSprite(46, 15, GameData.roomData[cur] + offX,
          GameData.roomData[cur + 1] + 25 - util.anmiTimer30 / 10 % 2 + offY, 36);
    }
    else
    {
      drawSprite(46, 5, GameData.roomData[cur] + offX, GameData.roomData[cur + 1] + offY, 20);
      for (int r = 0; r < util.roomVisited.length; r++)
      {
        int base = r << 4;
        if (GameData.roomData[base + 3] == 1)
        {
          if (GameData.roomData[base + 2] == 1)
            drawSprite(46, 14, GameData.roomData[base] + 5 + offX, GameData.roomData[base + 1] + offY, 20);
          else
            drawSprite(46, 14, GameData.roomData[base] - 5 + offX, GameData.roomData[base + 1] + offY, 20);
        }
      }
      drawSprite(46, 15, GameData.roomData[cur] - 3 + offX,
          GameData.roomData[cur + 1] + 5 + 20 - util.anmiTimer30 / 10 % 2 + offY, 36);
    }
    // Every stage except stage index 9 shows the legend at fixed positions.
    if (util.stageIndex != 9)
    {
      g.setColor(gColor);
      drawSprite(46, 9, 10, 175, 20);
      g.drawString("Ph\u00f2ng", 58, 200, 36);
      drawSprite(46, 8, 10, 220, 20);
      g.drawString("Ph\u00f2ng", 58, 245, 36);
      drawSprite(46, 15, 10, 265, 20);
      g.drawString("V\u1ecb tr\u00ed d\u1eabn \u0111\u1ea7u", 52, 290, 36);
      drawSprite(46, 14, CENTRE_X + 8, 265, 20);
      g.drawString("M\u1ee5c ti\u00eau ph\u00f2ng", 165, 290, 36);
      drawSprite(46, 5, CENTRE_X, 175, 20);
      g.drawString("\u0110i qua ph\u00f2ng", 165, 200, 36);
      drawSprite(46, 6, CENTRE_X + 21, 220, 24);
      drawFrame(46, 6, CENTRE_X + 21, 220, 20, transforms[2]);
      g.drawString("\u0110i qua ph\u00f2ng", 165, 245, 36);
    }
    else if (util.legendShown)
    {
      // On stage 9 the legend panel slides up 20 pixels per frame until it is 140 pixels tall.
      if (util.legendSlide < 140)
        util.legendSlide += 20;
      drawStatBar(0, SCREEN_HEIGHT - util.legendSlide, SCREEN_WIDHT, 140);
      g.setColor(gColor);
      drawSprite(46, 9, 5, SCREEN_HEIGHT + 5 - util.legendSlide, 20);
      g.drawString("Ph\u00f2ng", 58, SCREEN_HEIGHT + 5 - util.legendSlide, 20);
      drawSprite(46, 8, 5, SCREEN_HEIGHT + 35 - util.legendSlide, 20);
      g.drawString("Ph\u00f2ng", 58, SCREEN_HEIGHT + 35 - util.legendSlide, 20);
      drawSprite(46, 15, 5, SCREEN_HEIGHT + 65 - util.legendSlide, 20);
      g.drawString("V\u1ecb tr\u00ed d\u1eabn \u0111\u1ea7u", 48, SCREEN_HEIGHT + 65 - util.legendSlide, 20);
      drawSprite(46, 14, CENTRE_X + 8, SCREEN_HEIGHT + 5 - util.legendSlide, 20);
      g.drawString("M\u1ee5c ti\u00eau ph\u00f2ng", 165, SCREEN_HEIGHT + 5 - util.legendSlide, 20);
      drawSprite(46, 5, CENTRE_X, SCREEN_HEIGHT + 35 - util.legendSlide, 20);
      g.drawString("\u0110i qua ph\u00f2ng", 165, SCREEN_HEIGHT + 35 - util.legendSlide, 20);
      drawSprite(46, 6, CENTRE_X + 21, SCREEN_HEIGHT + 65 - util.legendSlide, 24);
      drawFrame(46, 6, CENTRE_X + 21, SCREEN_HEIGHT + 65 - util.legendSlide, 20, transforms[2]);
      g.drawString("\u0110i qua ph\u00f2ng", 165, SCREEN_HEIGHT + 65 - util.legendSlide, 20);
    }
    else
    {
      g.setColor(gColor);
      g.drawString("Nh\u1ea5n ph\u00edm 5 (ti\u1ebfp t\u1ee5c)", CENTRE_X, SCREEN_HEIGHT, 33);
    }
    drawSoftKeys("ok", "cancel");
  }

  // draws a label followed by a number; returns the x position after the number
  private int drawLabeledNumber(String s, int value, int x, int y)
  {
    // Text goes at y + 4 and the number 5 pixels past the text's width at y + 8. Callers use the
    // returned x to keep drawing after the number.
    int stringWidth = sysfont.stringWidth(s);
    g.drawString(s, x, y + 4, 20);
    return drawNumber(value, x + stringWidth + 5, y + 8, 0);
  }

  public final void drawWeapon()
  {
    drawSceneFrame(0, 0, 0);
    drawSceneFrame(3, CENTRE_X, 10);
    g.setColor(gColor);
    drawSprite(35, 34, CENTRE_X, 13, 17);
    drawSprite(12, 9, 50, 40, 20);
    drawLabeledNumber("L\u1edbp:", util.level + 1, 110, 40);
    drawSprite(21, 25, 110, 70, 20);
    drawLabeledNumber("", util.resources[0], 130, 65);
    drawSprite(21, 6, 30, 105, 20);
    int exp = util.experience - util.expBase;
    int expMax = util.expNext;
    fillBox(95, 105, 90, 16, 4731404);
    fillBox(96, 106, 88, 14, 16774054);
    fillBox(97, 107, 86, 12, 0);
    fillBox(97, 107, barWidth(exp, expMax, 86), 12, 1092913);
    g.setColor(gColor);
    // Below level 98 the text reads experience / next, with the slash drawn as a line between the
    // two numbers; from 98 on, dashes are shown.
    if (util.level < 98)
    {
      int numberEnd = drawLabeledNumber("Kinh nghi\u1ec7m:", util.experience - util.expBase, 55, 101);
      int slashX = numberEnd + 3;
      g.drawLine(slashX, 109, slashX - 2, 116);
      drawNumber(util.expNext, numberEnd + 8, 109, 0);
    }
    else
    {
      g.drawString("Kinh nghi\u1ec7m: - / -", 55, 101, 20);
    }
    drawSprite(21, 17, 30, 140, 20);
    drawLabeledNumber("Attack:", util.attackPower, 55, 140);
    drawSprite(21, 7, CENTRE_X + 20, 140, 20);
    drawLabeledNumber("Qu\u1ed1c ph\u00f2ng:", util.defensePower, CENTRE_X + 20 + 20, 140);
    drawSprite(21, 13, 30, 175, 20);
    drawLabeledNumber("Nhi\u1ec7m v\u1ee5:", util.missionPoints, 55, 175);
    drawSprite(21, 15, CENTRE_X + 20, 175, 20);
    drawLabeledNumber("N\u1ed5:", util.burstPower, CENTRE_X + 20 + 20, 175);
    // The icon table is indexed by weaponIndex and must keep 10 entries like shouts and
    // weaponNumbers.
    drawSprite(21, (new byte[] { 28, 29, 30, 3, 11, 18, 4, 12, 19, 31 })[util.weaponIndex], 50, 225, 20);
    // weaponNumbers, shouts, the icon table above and weaponNames are all indexed by weaponIndex,
    // so they need at least ten entries each.
    g.drawString(new StringBuffer().append(weaponNumbers[util.weaponIndex]).append("L\u1edbp:")
        .append(GameData.weaponNames[util.weaponIndex]).toString(), 90, 225, 20);
    drawSoftKeys("", "cancel");
  }

  public final void drawRatings()
  {
    drawSceneFrame(0, 0, 0);
    drawSceneFrame(2, 0, 0);
    drawSprite(35, 27, CENTRE_X, 23, 17);
    String[] names = GameData.stageNames;
    g.setColor(gColor);
    for (int i = 0; i < names.length; i++)
      g.drawString(names[i], 25, 60 + i * 25, 20);
    String[] ranks = { "binh l\u00ednh c\u1ee7a \u00f4ng", "Quan kh\u00e2m sai",
        "Thi\u00ea\u0301u t\u01b0\u01a1\u0301ng", "Fab Five s\u1ebd", "Ch\u00ed Ares" };
    int[] colors = { 11706957, 12549951, 14960923, 16646144, 16646144 };
    // Each rating indexes both ranks and colors, so it must lie between 0 and 4.
    for (int i = 0; i < util.ratings.length; i++)
    {
      // Highlights one stage at a time: frameCount / 3 modulo the number of ratings picks the row
      // in its rank color.
      if (util.frameCount / 3 % util.ratings.length == i)
        g.setColor(colors[util.ratings[i]]);
      else
        g.setColor(gColor);
      g.drawString(ranks[util.ratings[i]], CENTRE_X + 20, 60 + i * 25, 20);
    }
    drawSoftKeys("", "cancel");
  }

  public final void drawVictory()
  {
    fillScreen(gColor3);
    int i = 0;
    int i1 = 0;
    if (util.shakeTimer > 0)
    {
      // The whole screen jitters with the same shake pattern as drawMapScreen.
      i = 0 + ((util.shakeTimer & 1) == 0 ? 1 : -1);
      i1 = 0 + ((util.shakeTimer & 1) == 0 ? 1 : 0);
    }
    drawColoredText("Tr\u1eadn chi\u1ebfn th\u1eafng", i + CENTRE_X, i1 + 7, 17, gColor);
    // Steps 1 to 4 add sprites 11 to 14 one at a time. Each step redraws every sprite revealed so
    // far.
    switch (util.victoryStep)
    {
      case 0:
        break;
      case 1:
        drawSprite(40, 11, i + 32, i1 + 130, 20);
        break;
      case 2:
        drawSprite(40, 12, i + 86, i1 + 130, 20);
        drawSprite(40, 11, i + 32, i1 + 130, 20);
        break;
      case 3:
        drawSprite(40, 13, i + 91, i1 + 185, 20);
        drawSprite(40, 12, i + 86, i1 + 130, 20);
        drawSprite(40, 11, i + 32, i1 + 130, 20);
        break;
      case 4:
        drawSprite(40, 14, i + 146, i1 + 185, 20);
        drawSprite(40, 13, i + 91, i1 + 185, 20);
        drawSprite(40, 12, i + 86, i1 + 130, 20);
        drawSprite(40, 11, i + 32, i1 + 130, 20);
        break;
      case 5:
      {
        // The soft key and banner wait until the shake has finished.
        if (util.shakeTimer <= 0)
        {
          drawSoftKeys("", "cancel");
          drawBanner(GameData.menuIcons[5], 0);
        }
        String[] ranks = { "Pian Giang", "T\u1ed5ng Y t\u1ebf", "T\u1ed5ng ", "\u9aa0\u9a91\u5927\u5c06\u519b" };
        int[] colors = { 11706957, 12549951, 14960923, 16646144 };
        if (util.frameCount / 3 % 3 == 0)
        {
          drawColoredText(new StringBuffer().append("H\u01b0\u1edbng d\u1eabn d\u00e0n tr\u1eadn:")
              .append(ranks[util.rankIndex]).toString(), i + 20, i1 + 244, 20, colors[util.rankIndex]);
          drawSprite(40, 14, i + 146, i1 + 185, 20);
          drawSprite(40, 13, i + 91, i1 + 185, 20);
          drawSprite(40, 12, i + 86, i1 + 130, 20);
          drawSprite(40, 11, i + 32, i1 + 130, 20);
          break;
        }
        drawColoredText(new StringBuffer().append("H\u01b0\u1edbng d\u1eabn d\u00e0n tr\u1eadn:")
            .append(ranks[util.rankIndex]).toString(), i + 20, i1 + 244, 20, gColor);
        drawSprite(40, 14, i + 146, i1 + 185, 20);
        drawSprite(40, 13, i + 91, i1 + 185, 20);
        drawSprite(40, 12, i + 86, i1 + 130, 20);
        drawSprite(40, 11, i + 32, i1 + 130, 20);
        break;
      }
      // Any step above 5 returns before the stage name is drawn.
      default:
        return;
    }
    String[] numbers = { "1", "2", "3", "B\u1ed1n", "5", "S\u00e1u", "Ba\u0309y", "T\u00e1m", "ch\u00edn", "10" };
    // stageIndex is 1-based here, unlike in drawChapterSelect.
    drawColoredText(new StringBuffer().append("Chi\u1ebfn d\u1ecbch").append(numbers[util.stageIndex - 1]).toString(),
        i + CENTRE_X, i1 + 50, 17, gColor);
    drawColoredText(GameData.stageNames[util.stageIndex - 1], i + CENTRE_X, i1 + 75, 17, gColor);
  }

  public final void drawScore()
  {
    drawSceneFrame(0, 0, 0);
    g.setColor(14548977);
    g.drawString("\u0110\u00e1nh gi\u00e1 \u0111i\u1ec3m", CENTRE_X, 15, 17);
    for (int i = 0; i < 4; i++)
      drawSprite(12, 43, CENTRE_X, 95 + i * 25, 17);
    g.drawString(new StringBuffer().append("Gi\u1ebft \u0111c\u01b0\u1ee3c").append(util.results[0])
        .append("Th\u1eb1ng").toString(), 25, 75, 20);
    g.drawString(new StringBuffer().append("T\u1ef7 l\u1ec7 m\u1ea5t m\u00e1u:").append(util.results[3]).append("%")
        .toString(), 25, 100, 20);
    g.drawString(new StringBuffer().append("chi\u1ebfn th\u1eafng:").append(util.results[2]).append("%").toString(),
        25, 125, 20);
    g.drawString(new StringBuffer().append("K\u1ebft th\u00fac:").append(util.results[1]).toString(), 25, 150, 20);
    // The rank artwork comes from util's per-rank tables of frames and positions, drawn
    // BOTTOM|HCENTER.
    for (int i = 0; i < util.rankIcons[util.rankIndex].length; i++)
      drawSprite(34, util.rankIcons[util.rankIndex][i], util.rankX[util.rankIndex][i], util.rankY[util.rankIndex][i], 33);
    drawSoftKeys("ok", "");
  }

  public final void drawItemInfo()
  {
    drawSceneFrame(0, 0, 0);
    g.setColor(gColor);
    // itemInfo holds four consecutive strings per item, read at itemInfoIndex * 4 plus 0 to 3.
    g.drawString(new StringBuffer().append("T\u00ean:").append(GameData.itemInfo[util.itemInfoIndex << 2]).toString(),
        15, 20, 20);
    g.drawString(new StringBuffer().append("C\u00e1ch s\u1eed d\u1ee5ng:")
        .append(GameData.itemInfo[(util.itemInfoIndex << 2) + 1]).toString(), 15, 41, 20);
    g.drawString(new StringBuffer().append("Vai tr\u00f2:").append(GameData.itemInfo[(util.itemInfoIndex << 2) + 2])
        .toString(), 15, 62, 20);
    g.drawString("M\u00f4 t\u1ea3:", 15, 83, 20);
    g.drawString(GameData.itemInfo[(util.itemInfoIndex << 2) + 3], 15, 104, 20);
    drawDrawable(util.figure.frameAt(CENTRE_X, SCREEN_HEIGHT - 60));
    drawSoftKeys("", "cancel");
  }

  // label, old value, arrow, new value
  private void drawStatChange(String s, int i, int i1, int i2, int i3)
  {
    // The label goes at y, the old value 10 pixels after it at y + 5, the arrow sprite 20 pixels
    // past the old value, and the new value 40 pixels after the arrow in 0xFEFD02. The argument i
    // is not read.
    drawColoredText(s, 20, i1, 20, gColor);
    int x1 = 20 + sysfont.stringWidth(s);
    i1 += 5;
    x1 += 10;
    int x2 = drawNumber(i2, x1, i1, 0) + 10;
    x2 += 10;
    drawSprite(12, 30, x2, i1 - 3, 20);
    x2 += 40;
    g.setColor(16710402);
    drawNumber(i3, x2, i1, 0);
  }

  public final void drawBubble()
  {
    // Steps 0 to 2 slide the text in from the right, at W - 50, W - 100 and W - 150, each plus 15.
    if (util.bubbleStep <= 2)
    {
      int[] xs = { SCREEN_WIDHT - 50, SCREEN_WIDHT - 100, SCREEN_WIDHT - 150 };
      drawColoredText(GameData.bubbleTexts[util.bubbleText], xs[util.bubbleStep] + 15, 220, 20,
          util.anmiTimer30 % 10 <= 5 ? 16777215 : gColor);
      return;
    }
    // It holds at W - 180 until bubbleLength - 3.
    if (util.bubbleStep > 2 && util.bubbleStep <= util.bubbleLength - 3)
    {
      drawColoredText(GameData.bubbleTexts[util.bubbleText], SCREEN_WIDHT - 180, 220, 20,
          util.anmiTimer30 % 10 <= 5 ? 16777215 : gColor);
      return;
    }
    if (util.bubbleStep > util.bubbleLength - 3)
    {
      int[] xs = { SCREEN_WIDHT - 50, SCREEN_WIDHT - 100, SCREEN_WIDHT - 150 };
      // The slide out mirrors the slide in through bubbleLength - bubbleStep. For example, with
      // length 20, steps 18, 19 and 20 use the W - 150, W - 100 and W - 50 positions. The text
      // shows 0xFFFFFF for 6 of every 10 anmiTimer30 ticks.
      drawColoredText(GameData.bubbleTexts[util.bubbleText], xs[util.bubbleLength - util.bubbleStep] + 15, 220, 20,
          util.anmiTimer30 % 10 <= 5 ? 16777215 : gColor);
    }
  }

  public final void drawTip()
  {
    // Specific tipIndex values open full panels with their own text. Unlisted values below 33 fall
    // through to the banner at the end.
    if (util.tipIndex == 6)
    {
      fillBox(12, 20, 216, 184, 0);
      drawSceneFrame(12, 15, 20);
      drawTextBlock(g, "M\u1edf anh h\u00f9ng! | Ng\u01b0\u1eddi ch\u01a1i s\u1ebd ph\u1ea3i \u0111\u1ed1i m\u1eb7t v\u1edbi m\u1ed9t kh\u00f3 kh\u0103n ch\u01b0a t\u1eebng c\u00f3 si\u00eau! | \u0110\u1ea7y Reggie linh h\u1ed3n B\u1ea1n \u0111\u00e3 s\u1eb5n s\u00e0ng \u0111\u1ec3 ch\u1ea5p nh\u1eadn nh\u1eefng th\u00e1ch th\u1ee9c kh\u00f4ng th\u1ec3 c\u1ee7a c\u00e1i!",
          20, 30, 200, gColor);
      drawColoredText("Ph\u00edm 5(ti\u1ebfp t\u1ee5c)", CENTRE_X, 150, 17, gColor);
      return;
    }
    if (util.tipIndex == 11)
    {
      fillBox(12, 20, 216, 184, 0);
      drawSceneFrame(12, 15, 20);
      drawTextBlock(g, "Anh h\u00f9ng th\u01b0\u1edfng | \u0111\u00e1nh gi\u00e1 m\u1ea1nh nh\u1ea5t: Chi sao H\u1ecfa c\u00f3 th\u1ec3 Charts trong xem! | \u0110\u1ea7y \u0111\u1ee7 c\u00e1c \u0111i\u1ec3m \u0111\u00e3 \u0111\u01b0\u1ee3c \u0111\u00e1nh gi\u00e1 m\u1ea1nh nh\u1ea5t, \"Ch\u00ed God of War\" kh\u1ea3 n\u0103ng \u0111\u1ec3 c\u00f3 \u0111\u01b0\u1ee3c gi\u1ebft kh\u00f4ng gi\u1edbi h\u1ea1n",
          20, 20, 200, gColor);
      drawColoredText("Ph\u00edm 5(ti\u1ebfp t\u1ee5c)", CENTRE_X, 150, 17, gColor);
      return;
    }
    if (util.tipIndex == 13)
    {
      drawSceneFrame(12, 15, 20);
      fillBox(12, 20, 216, 184, 1191984);
      for (int i = 0; i < 4; i++)
      {
        drawSprite(12, 34, 226, 40 + i * 40, 24);
        drawSprite(12, 34, CENTRE_X, 40 + i * 40, 24);
        drawFrame(12, 34, CENTRE_X, 40 + i * 40, 20, transforms[2]);
        drawFrame(12, 34, 13, 40 + i * 40, 20, transforms[2]);
      }
      drawColoredText("Ch\u00fac M\u1eebng B\u1ea1n. \u0111\u00e3 l\u00ean Level!", CENTRE_X, 30, 17, gColor4);
      // The level-up panel compares levelTable rows for level - 1 and level, each levelStride
      // wide, taking attack, defence and the third stat from offsets 0, 1 and 2.
      drawStatChange("L\u1edbp:", 20, 55, util.level, util.level + 1);
      int previous = util.level - 1;
      drawStatChange("T\u1ea5n c\u00f4ng:", 20, 80, GameData.levelTable[previous * GameData.levelStride],
          GameData.levelTable[util.level * GameData.levelStride]);
      drawStatChange("Qu\u1ed1c ph\u00f2ng:", 20, 105, GameData.levelTable[previous * GameData.levelStride + 1],
          GameData.levelTable[util.level * GameData.levelStride + 1]);
      drawStatChange("n\u1ed9i c\u00f4ng", 20, 130, GameData.levelTable[previous * GameData.levelStride + 2],
          GameData.levelTable[util.level * GameData.levelStride + 2]);
      drawColoredText("Ph\u00edm 5(ti\u1ebfp t\u1ee5c)", CENTRE_X, 175, 17, gColor4);
      return;
    }
    if (util.tipIndex == 15)
    {
      fillBox(12, 20, 216, 184, 0);
      drawSceneFrame(12, 15, 20);
      drawColoredText("Stick chi\u1ebfn \u0111\u1ea5u!", CENTRE_X, 30, 17, gColor);
      drawColoredText("\u0110i\u1ec1u ki\u1ec7n chi\u1ebfn th\u1eafng: d\u1eebng k\u1ebb th\u00f9 tr\u00ean to\u00e0n c\u1ea7u",
          18, 50, 20, gColor);
      drawColoredText("Kh\u00f4ng \u0111i\u1ec1u ki\u1ec7n:", 18, 70, 20, gColor);
      drawColoredText("kh\u00f4ng \u0111\u1ec3 20 ng\u01b0\u1eddi qua", 18, 90, 20, gColor);
      drawColoredText("Ch\u00fa \u00fd: nh\u1ea5n ph\u00edm 3 \u0111\u1ec3 gi\u1eef qu\u00e2n \u0111\u1ecbch", 18, 110, 20, gColor);
      drawColoredText("Tr\u01b0\u01a1ng Phi gi\u1eadn d\u1eef, gi\u1ebft c\u00e1c xe t\u0103ng \u0111ang ph\u00e1t tri\u1ec3n",
          18, 130, 20, gColor);
      drawColoredText("Ph\u00edm 5(ti\u1ebfp t\u1ee5c)", CENTRE_X, 150, 17, gColor);
      return;
    }
    if (util.tipIndex == 16)
    {
      fillBox(12, 20, 216, 184, 0);
      drawSceneFrame(12, 15, 20);
      drawTextBlock(g, "Xin vui l\u00f2ng thu th\u1eadp \u0111\u1ea7y \u0111\u1ee7 B\u1ed9 s\u01b0u t\u1eadp 20 ng\u1ecdn l\u1eeda, l\u00e0 nh\u1eefng k\u1ebb th\u00f9 c\u1ee7a t\u1ea5t c\u1ea3 c\u00e1c c\u1ea5p Ch\u00faa c\u00f3 th\u1ec3 r\u01a1i.",
          20, 30, 120, gColor);
      drawColoredText(new StringBuffer().append("Hi\u1ec7n t\u1ea1i").append(util.resources[2]).append("C\u1ea7n")
          .append(20 - util.resources[2]).toString(), 20, 130, 20, gColor);
      drawColoredText("Ph\u00edm 5(ti\u1ebfp t\u1ee5c)", CENTRE_X, 150, 17, gColor);
      return;
    }
    if (util.tipIndex == 18)
    {
      fillBox(12, 20, 216, 184, 0);
      drawSceneFrame(12, 15, 20);
      drawTextBlock(g, "Xin ch\u00fac m\u1eebng! B\u1ea1n c\u00f3 m\u1ed9t h\u1ed9i \u0111\u1ed3ng c\u1ee7a t\u1ea5t c\u1ea3 c\u00e1c B\u1ed9 s\u01b0u t\u1eadp ng\u1ecdn l\u1eeda 20! Mua t\u1ea1i chi\u1ebfn tr\u01b0\u1eddng nghi\u1ec1n v\u0169 kh\u00ed m\u1ea1nh nh\u1ea5t! Crush chi\u1ebfn trong tr\u1eadn chi\u1ebfn b\u1ed1n, t\u00e1m, m\u01b0\u1eddi c\u00f3 m\u1ed9t khu v\u1ef1c \u1ea9n!",
          20, 30, 200, gColor);
      drawColoredText("Ph\u00edm 5(ti\u1ebfp t\u1ee5c)", CENTRE_X, 150, 17, gColor);
      return;
    }
    if (util.tipIndex == 19)
    {
      fillBox(12, 20, 216, 184, 0);
      drawSceneFrame(12, 15, 20);
      drawSprite(21, 6, 20, 30, 20);
      g.setColor(gColor);
      g.drawString("B\u1ed9 s\u01b0u t\u1eadp Flames", 50, 30, 20);
      drawTextBlock(g, "Gi\u1eef kh\u00f4ng cho qu\u00e2n \u0111\u1ecbch tr\u00e0n qua 20 t\u00ean.h\u00e3y c\u1ed1 g\u1eafng!",
          20, 60, 200, gColor);
      drawColoredText("Ph\u00edm 5(ti\u1ebfp t\u1ee5c)", CENTRE_X, 150, 17, gColor);
      return;
    }
    if (util.tipIndex == 20)
    {
      fillBox(12, 20, 216, 184, 0);
      drawSceneFrame(12, 15, 20);
      drawSprite(21, 10, 20, 30, 20);
      g.setColor(gColor);
      g.drawString("Ho\u00e0ng ng\u1ecdc con d\u1ea5u", 50, 30, 20);
      drawTextBlock(g, "B\u1ea1n t\u1eebng nh\u1eadn \u0111\u01b0\u1ee3c m\u1ed9t Ng\u1ecdc Kh\u00ea c\u0169ng s\u1ebd c\u00f3 \u0111\u01b0\u1ee3c k\u1ebft qu\u1ea3 nh\u01b0 sau: t\u1ed1i \u0111a 10 cu\u1ed9c s\u1ed1ng, t\u1ea5n c\u00f4ng 1, 5 qu\u00e2n Qu\u1ed1c ph\u00f2ng",
          20, 60, 200, gColor);
      drawColoredText("Ph\u00edm 5(ti\u1ebfp t\u1ee5c)", CENTRE_X, 150, 17, gColor);
      return;
    }
    if (util.tipIndex == 22)
    {
      fillBox(12, 20, 216, 184, 0);
      drawSceneFrame(12, 15, 20);
      g.setColor(gColor);
      g.drawString("T\u00f2a \u00e1n \u0111i\u1ec7n b\u00e1o:", 50, 30, 20);
      drawTextBlock(g, "anh trai c\u1ee7a b\u1ea1n L\u01b0u B\u1ecb, ph\u00f4 tr\u01b0\u01a1ng b\u1ea3n quy\u1ec1n, nh\u1eefng h\u00e0nh \u0111\u1ed9ng sai l\u1ea7m! Hi\u1ec7n nay t\u00f2a \u00e1n n\u00e0y Zhao Xiang, 2 t\u1ef1 nguy\u1ec7n ng\u1ed9 s\u00e1t! Haier gi\u00e1p v\u0169 kh\u00ed b\u1ecb t\u1ecbch thu, c\u00e2u m\u1edbi!",
          20, 60, 200, gColor);
      drawColoredText("Ph\u00edm 5(ti\u1ebfp t\u1ee5c)", CENTRE_X, 150, 17, gColor);
      return;
    }
    if (util.tipIndex == 23)
    {
      fillBox(12, 20, 216, 184, 0);
      drawSceneFrame(12, 15, 20);
      g.setColor(gColor);
      drawTextBlock(g, "Tr\u01b0\u01a1ng Phi l\u00e0 l\u1ef1c l\u01b0\u1ee3ng t\u00f2a \u00e1n t\u1ecbch thu v\u0169 kh\u00ed Zhangbashemao. Ng\u01b0\u1eddi ch\u01a1i c\u00f3 th\u1ec3 nh\u1eadn \u0111\u01b0\u1ee3c b\u1ea1c v\u00e0 \u0111\u1ed3 trang s\u1ee9c \u0111\u1ec3 n\u00e2ng c\u1ea5p v\u0169 kh\u00ed c\u1ee7a h\u1ecd, 7 ch\u00eca kh\u00f3a \u0111\u1ec3 v\u00e0o giao di\u1ec7n n\u00e2ng c\u1ea5p v\u0169 kh\u00ed.",
          20, 30, 200, gColor);
      drawColoredText("Ph\u00edm 5(ti\u1ebfp t\u1ee5c)", CENTRE_X, 150, 17, gColor);
      return;
    }
    if (util.tipIndex == 29)
    {
      fillBox(12, 20, 216, 184, 0);
      drawSceneFrame(12, 15, 20);
      g.setColor(gColor);
      drawTextBlock(g, "T\u00f4n Quy\u1ec1n v\u00e0o nh\u00e0 n\u01b0\u1edbc t\u1ee9c gi\u1eadn!", 20, 60, 200, gColor);
      drawColoredText("Ph\u00edm 5(ti\u1ebfp t\u1ee5c)", CENTRE_X, 90, 17, gColor);
      return;
    }
    // Every tip index of 33 or above announces the chapter at util.stageIndex.
    if (util.tipIndex >= 33)
    {
      String[] numbers = { "1", "2", "3", "B\u1ed1n", "5", "S\u00e1u", "Ba\u0309y", "T\u00e1m", "ch\u00edn", "10" };
      drawSceneFrame(0, 0, 0);
      g.setColor(gColor);
      g.drawString("Ch\u00fac m\u1eebng! M\u1edf m\u1ed9t chi\u1ebfn d\u1ecbch m\u1edbi!", CENTRE_X, CENTRE_Y - 20, 17);
      g.drawString(new StringBuffer().append("Chi\u1ebfn d\u1ecbch").append(numbers[util.stageIndex])
          .append(GameData.stageTitles[util.stageIndex]).toString(), CENTRE_X, CENTRE_Y, 17);
      drawColoredText("Ph\u00edm 5(ti\u1ebfp t\u1ee5c)", CENTRE_X, 240, 17, gColor);
      return;
    }
    // The banner appears only strictly between step 2 and step tipLength - 3. The two boundary
    // steps draw nothing.
    if (util.tipStep >= 2 && util.tipStep <= util.tipLength - 3)
    {
      if (util.tipStep != 2 && util.tipStep != util.tipLength - 3)
      {
        drawStatBar(0, 65, SCREEN_WIDHT, 40);
        drawColoredText(GameData.tipTexts[util.tipIndex], CENTRE_X, 74, 17, gColor);
      }
      return;
    }
    // Outside that window a two-pixel line at y 69 is drawn.
    fillBox(0, 69, SCREEN_WIDHT, 2, 16777215);
  }

  // three nested frames
  private void drawStatBar(int x, int y, int width, int height)
  {
    // Three nested fills, each inset by one pixel, give a dark frame with a lighter border. Fills
    // start at x 0 regardless of the x argument.
    fillBox(0, y, width, height, 1835008);
    fillBox(1, y + 1, width - 2, height - 2, 8570567);
    fillBox(2, y + 2, width - 4, height - 4, 1835008);
  }

  private void drawSpriteNumber(int base, int value, int x, int y, int anchor)
  {
    String s;
    int length = (s = Integer.toString(value)).length();
    int cx = x;
    // Left anchors draw the digits left to right from x. The frame is base plus the digit, taken
    // from sheet 35.
    if (anchor == 20 || anchor == 36)
    {
      for (int i = 0; i < length; i++)
      {
        int frame = base + s.charAt(i) - 48;
        drawSprite(35, frame, cx, y, anchor);
        cx = advanceX(35, frame, cx, anchor);
      }
    }
    // Right anchors draw the digits from last to first, so the number ends at x. Any other anchor
    // draws nothing.
    if (anchor == 24 || anchor == 40)
    {
      for (int i = length - 1; i >= 0; i--)
      {
        int frame = base + s.charAt(i) - 48;
        drawSprite(35, frame, cx, y, anchor);
        cx = advanceX(35, frame, cx, anchor);
      }
    }
  }

  private int advanceX(int sheet, int frame, int x, int anchor)
  {
    switch (anchor)
    {
      case 20:
      case 36:
        // Left anchors advance x by the region's width and right anchors take it back; any other
        // anchor keeps x unchanged.
        return x + spriteRegions[35][frame][2];
      case 24:
      case 40:
        return x - spriteRegions[35][frame][2];
      default:
        return x;
    }
  }

  // scrolls the text when it does not fit
  private void drawBanner(String s, int i)
  {
    if (GameUtil.isSuspended())
      return;
    int stringWidth;
    // Text up to 230 pixels wide is centered above the bottom edge. Longer text scrolls.
    if ((stringWidth = sysfont.stringWidth(s)) <= 230)
    {
      drawColoredText(s, CENTRE_X, SCREEN_HEIGHT - 2 - 30, 33, gColor);
    }
    else
    {
      g.setClip(30, 269, SCREEN_WIDHT - 56, 25);
      // The text moves 3 pixels per frame. Its x runs from 230 down to 230 - (width + 229) and
      // then wraps. For example, a width of 300 repeats every 530 pixels, and the clip limits it
      // to x 30 to 214.
      drawColoredText(s, 230 - util.frameCount * 3 % (stringWidth + 230), 269, 20, gColor);
    }
    g.setClip(0, 0, SCREEN_WIDHT, SCREEN_HEIGHT);
  }

  public final void drawStageSelect()
  {
    clearScreen();
    // drawStageHud runs first, so any pending sprite reload happens before the progress is drawn.
    drawStageHud();
    drawTextBlock(g, GameData.loadingTips[util.loadingTip], 5, 10, SCREEN_WIDHT - 10, gColor);
    g.setColor(gColor);
    // The percentage is loadProgress over the length of the current load list, without the -1 used
    // by drawLoadingScreen.
    drawColoredText(new StringBuffer().append("\u0110ang t\u1ea3i xin \u0111\u01a1\u0323i ti\u0301...")
        .append(util.loadProgress * 100 / util.loadLists[util.loadIndex].length).append("%").toString(), CENTRE_X,
        SCREEN_HEIGHT - 60, 33, gColor);
    fillBox(12, 150, barWidth(util.loadProgress, util.loadLists[util.loadIndex].length, 229), 43, gColor5);
    g.drawImage(gameLoad, CENTRE_X, 150, 17);
  }

  /**
   * j1 is a MIDP Sprite transform code and i1 the Graphics anchor, which applies to the
   * transformed region.
   */
  private void drawFrame(int i, int j, int k, int l, int i1, int j1)
  {
    // Sprite regions come from spriteRegions[sheet][frame] as x, y, width and height inside the first
    // image of the sheet; the sheet must be loaded through loadSprites first.
    g.drawRegion(img[i][0], spriteRegions[i][j][0], spriteRegions[i][j][1], spriteRegions[i][j][2], spriteRegions[i][j][3], j1, k, l, i1);
  }

  /**
   * Same as drawFrame, with no transform.
   */
  private void drawSprite(int i, int j, int k, int l, int i1)
  {
    g.drawRegion(img[i][0], spriteRegions[i][j][0], spriteRegions[i][j][1], spriteRegions[i][j][2], spriteRegions[i][j][3], 0, k, l, i1);
  }

  public final void drawExitScreen()
  {
    drawSceneFrame(0, 0, 0);
    g.setColor(14548977);
    byte itemIcons[] = { 28, 29, 30, 3, 11, 18, 4, 12, 19, 31 };
    // Below index 8 the screen compares the current weapon with the next one and shows what the
    // upgrade costs. From 8 on it shows only the current weapon.
    if (util.weaponIndex < 8)
    {
      drawSprite(21, itemIcons[util.weaponIndex], 65, 37, 20);
      drawSprite(21, itemIcons[util.weaponIndex + 1], CENTRE_X + 35, 37, 20);
      g.drawString(new StringBuffer().append("V\u0169 kh\u00ed:").append(GameData.weaponNames[util.weaponIndex])
          .toString(), 20, 75, 20);
      drawLabeledNumber("T\u1ea5n c\u00f4ng:", GameData.statTable[util.weaponIndex * GameData.statStride + 1], 20, 100);
      drawLabeledNumber("n\u1ed9i c\u00f4ng", GameData.statTable[util.weaponIndex * GameData.statStride + 2], 20, 125);
      g.drawString(new StringBuffer().append("Shout:").append(shouts[util.weaponIndex]).toString(), 20, 150, 20);
      for (int i = 0; i < 5; i++)
        drawSprite(12, 30, 120, 55 + i * 25, 20);
      g.drawString(new StringBuffer().append("").append(GameData.weaponNames[util.weaponIndex + 1]).toString(),
          CENTRE_X + 25, 75, 20);
      drawLabeledNumber("", GameData.statTable[(util.weaponIndex + 1) * GameData.statStride + 1], CENTRE_X + 25, 100);
      drawLabeledNumber("", GameData.statTable[(util.weaponIndex + 1) * GameData.statStride + 2], CENTRE_X + 25, 125);
      g.drawString(new StringBuffer().append("").append(shouts[util.weaponIndex + 1]).toString(), CENTRE_X + 25, 150, 20);
      drawSceneFrame(11, 0, 200);
      drawLabeledNumber("C\u1ea7n ti\u1ec1n", GameData.statTable[(util.weaponIndex + 1) * GameData.statStride + 3], 15, 201);
      drawLabeledNumber("Trang s\u1ee9c c\u1ea7n", GameData.statTable[(util.weaponIndex + 1) * GameData.statStride + 4],
          15, 221);
      drawLabeledNumber("Y\u00eau c\u1ea7u c\u1ea5p", util.levelReq[util.weaponIndex] + 1, 15, 241);
      // Each requirement shows in gColor4 when it is not met and in the normal color otherwise:
      // money in resources[0], jewelry in resources[1], and level against levelReq.
      if (util.resources[0] < GameData.statTable[(util.weaponIndex + 1) * GameData.statStride + 3])
        g.setColor(gColor4);
      else
        g.setColor(14548977);
      drawLabeledNumber("\u0110i\u1ec3m", util.resources[0], CENTRE_X + 15, 201);
      if (util.resources[1] < GameData.statTable[(util.weaponIndex + 1) * GameData.statStride + 4])
        g.setColor(gColor4);
      else
        g.setColor(14548977);
      drawLabeledNumber("\u0110i\u1ec3m", util.resources[1], CENTRE_X + 15, 221);
      if (util.level < util.levelReq[util.weaponIndex])
        g.setColor(gColor4);
      else
        g.setColor(14548977);
      drawLabeledNumber("Hi\u1ec7n t\u1ea1i", util.level + 1, CENTRE_X + 15, 241);
      drawSoftKeys("shengji", "cancel");
    }
    else
    {
      drawSprite(21, itemIcons[util.weaponIndex], CENTRE_X - 10, 72, 17);
      g.drawString(new StringBuffer().append("V\u0169 kh\u00ed:").append(GameData.weaponNames[util.weaponIndex])
          .toString(), CENTRE_X - 10, 120, 17);
      drawLabeledNumber("T\u1ea5n c\u00f4ng:", GameData.statTable[util.weaponIndex * GameData.statStride + 1],
          CENTRE_X - 47, 150);
      drawLabeledNumber("n\u1ed9i c\u00f4ng", GameData.statTable[util.weaponIndex * GameData.statStride + 2],
          CENTRE_X - 47, 180);
      g.drawString(new StringBuffer().append("Shout:").append(shouts[util.weaponIndex]).toString(), CENTRE_X - 47, 210,
          20);
      drawSoftKeys("", "cancel");
    }
    // Called after the screen is drawn, so a requested weapon reload happens on this frame.
    drawStageHud();
  }

  // reloads the hero sprites for the current weapon when requested
  public final void drawStageHud()
  {
    // When pendingLoad is 1, sheets 4, 11 and 18 are rebuilt with palettes chosen by weapon tier
    // (three weapons per tier), sheets 5, 7, 8 and 9 are released, and one of them is reloaded.
    // For example, weaponIndex 4 uses palettes 1, 11 and 6, loads sheet 7 and calls setScene(1,
    // 1).
    if (util.pendingLoad == 1)
    {
      byte fgS[] = { 0, 0, 0, 1, 1, 1, 2, 2, 2, 3 };
      byte fgS1[] = { 10, 10, 10, 11, 11, 11, 12, 12, 12, 13 };
      byte fgS2[] = { 5, 5, 5, 6, 6, 6, 7, 7, 7, 8 };
      byte fgS3[] = { 5, 5, 5, 7, 7, 7, 8, 8, 8, 9 };
      loadSpritesPacked(4, fgS[util.weaponIndex]);
      loadSpritesPacked(11, fgS1[util.weaponIndex]);
      loadSpritesPacked(18, fgS2[util.weaponIndex]);
      img[5] = null;
      img[7] = null;
      img[8] = null;
      img[9] = null;
      loadSprites(fgS3[util.weaponIndex]);
      util.setScene(fgS[util.weaponIndex], 1);
      util.pendingLoad = 0;
    }
  }

  // small left and right arrows around the quantity box
  private void drawArrows(int i, int j, int k, int l)
  {
    g.setColor(gColor);
    // Draws two 4-pixel triangles on rows 39 to 45: one pointing left from x i, one pointing right
    // from x k. The j and l arguments are not read.
    g.fillRect(i, 39, 1, 7);
    g.fillRect(i - 1, 40, 1, 5);
    g.fillRect(i - 2, 41, 1, 3);
    g.fillRect(i - 3, 42, 1, 1);
    g.fillRect(k, 39, 1, 7);
    g.fillRect(k + 1, 40, 1, 5);
    g.fillRect(k + 2, 41, 1, 3);
    g.fillRect(k + 3, 42, 1, 1);
  }

  public final void drawShop()
  {
    drawSceneFrame(0, 0, 0);
    g.setColor(gColor);
    // Without shopDetail the list view shows, with shopTab 0 for regular goods and any other tab
    // for special goods. With shopDetail the detail view for util.selectedItem shows instead.
    if (!util.shopDetail)
    {
      if (util.shopTab == 0)
      {
        drawSceneFrame(3, CENTRE_X, 10);
        drawSprite(35, 28, CENTRE_X, 13, 17);
        g.setClip(0, 54, SCREEN_WIDHT, 230);
        // The cursor bar follows rowCursor with 45-pixel rows. The list is clipped between y 54
        // and 284 and scrolled by rowScroll.
        drawSprite(12, 46, CENTRE_X + 5, 38 + util.rowCursor * 45 + 15, 24);
        drawFrame(12, 46, CENTRE_X - 5, 38 + util.rowCursor * 45 + 15, 20, transforms[2]);
        drawFrame(12, 34, 11, 38 + util.rowCursor * 45 + 20, 20, transforms[2]);
        drawSprite(12, 34, CENTRE_X, 38 + util.rowCursor * 45 + 20, 24);
        drawFrame(12, 34, CENTRE_X, 38 + util.rowCursor * 45 + 20, 20, transforms[2]);
        drawSprite(12, 34, SCREEN_WIDHT - 11, 38 + util.rowCursor * 45 + 20, 24);
        for (int i = 0; i < itemNames.length; i++)
        {
          drawSprite(21, itemIcons[i], 35, 55 + i * 45 + util.rowScroll * 45 + 20, 6);
          g.drawString(new StringBuffer().append("").append(itemNames[i]).toString(), 70,
              50 + i * 45 + util.rowScroll * 45 + 15, 20);
          drawSprite(21, 25, 130, 47 + i * 45 + util.rowScroll * 45 + 20, 20);
          drawLabeledNumber("", util.prices[util.shopTab][i], 155, 47 + i * 45 + util.rowScroll * 45 + 15);
        }
        g.setClip(0, 0, SCREEN_WIDHT, SCREEN_HEIGHT);
        // On tab 0 the down arrow hides at item 6 and the up arrow at item 0. They bob in opposite
        // directions.
        drawOptionButtons(util.selectedItem != 0, util.selectedItem != 6, CENTRE_X, 38 + util.anmiTimer30 % 3, 17,
            CENTRE_X, 280 - util.anmiTimer30 % 3, 17);
        drawSoftKeys("ok", "cancel");
      }
      else
      {
        drawSceneFrame(3, CENTRE_X, 10);
        drawSprite(35, 28, CENTRE_X, 13, 17);
        g.setClip(0, 54, SCREEN_WIDHT, 230);
        drawSprite(12, 46, CENTRE_X + 5, 38 + util.rowCursor * 45 + 15, 24);
        drawFrame(12, 46, CENTRE_X - 5, 38 + util.rowCursor * 45 + 15, 20, transforms[2]);
        drawFrame(12, 34, 11, 38 + util.rowCursor * 45 + 20, 20, transforms[2]);
        drawSprite(12, 34, CENTRE_X, 38 + util.rowCursor * 45 + 20, 24);
        drawFrame(12, 34, CENTRE_X, 38 + util.rowCursor * 45 + 20, 20, transforms[2]);
        drawSprite(12, 34, SCREEN_WIDHT - 11, 38 + util.rowCursor * 45 + 20, 24);
        for (int i = 0; i < specialItemNames.length; i++)
        {
          drawSprite(21, specialItemIcons[i], 35, 55 + i * 45 + util.rowScroll * 45 + 20, 6);
          g.drawString(new StringBuffer().append("").append(specialItemNames[i]).toString(), 70,
              50 + i * 45 + util.rowScroll * 45 + 15, 20);
          drawSprite(21, 5, 145, 47 + i * 45 + util.rowScroll * 45 + 20, 20);
          drawLabeledNumber("", util.prices[util.shopTab][i], 170, 47 + i * 45 + util.rowScroll * 45 + 15);
        }
        g.setClip(0, 0, SCREEN_WIDHT, SCREEN_HEIGHT);
        drawOptionButtons(util.selectedItem != 0, util.selectedItem != 2, CENTRE_X, 38 + util.anmiTimer30 % 3, 17,
            CENTRE_X, 280 - util.anmiTimer30 % 3, 17);
      }
    }
    else if (util.shopTab == 0)
    {
      drawSprite(21, itemIcons[util.selectedItem], 50, 20, 20);
      // Only items 0 to 6 show a held count, looked up through itemResourceSlots.
      switch (util.selectedItem)
      {
        case 0:
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
          g.drawString(new StringBuffer().append("Gi\u1eef:").append(util.resources[itemResourceSlots[util.selectedItem]])
              .toString(), CENTRE_X, 10, 20);
          break;
        default:
          break;
      }
      g.drawString("S\u1ed1 l\u01b0\u1ee3ng:", CENTRE_X, 35, 20);
      drawSprite(12, 27, CENTRE_X + 40 + 10, 34, 20);
      drawArrows(CENTRE_X + 37 + 10, 39, CENTRE_X + 61 + 10, 39);
      drawLabeledNumber("", util.buyCount, CENTRE_X + 40 + 10, 31);
      g.drawString(new StringBuffer().append("Ti\u00eau \u0111\u1ec1:").append(itemNames[util.selectedItem]).toString(),
          20, 60, 20);
      g.drawString(new StringBuffer().append("Gi\u00e1 h\u00e0ng ho\u00e1:")
          .append(util.prices[util.shopTab][util.selectedItem]).toString(), 20, 90, 20);
      g.drawString("H\u00e0ng h\u00f3a m\u00f4 t\u1ea3:", 20, 120, 20);
      drawTextBlock(g, GameData.itemDescs[util.selectedItem], 20, 150, 190, gColor);
      g.drawString("Holding ti\u1ec1n:", 20, 230, 20);
      drawLabeledNumber("", util.resources[0], 98, 227);
      g.drawString("Ti\u1ec1n c\u1ea7n thi\u1ebft:", 20, 255, 20);
      // Money in resources[0] is compared with price times buyCount. For example, a price of 50
      // with buyCount 3 needs 150; less turns the total gColor4.
      if (util.resources[0] >= util.prices[util.shopTab][util.selectedItem] * util.buyCount)
        g.setColor(gColor);
      else
        g.setColor(gColor4);
      drawLabeledNumber("", util.buyCount * util.prices[util.shopTab][util.selectedItem], 98, 252);
    }
    else
    {
      drawSprite(21, specialItemIcons[util.selectedItem], 50, 20, 20);
      switch (util.selectedItem)
      {
        case 0:
          g.drawString(new StringBuffer().append("Gi\u1eef:").append(util.resources[0]).toString(), CENTRE_X - 30, 10, 20);
          drawTextBlock(g, "M\u1ed9t trang s\u1ee9c, thu \u0111\u1ed5i ngo\u1ea1i t\u1ec7 n\u0103m 1200.", 20, 150, 190,
              gColor);
          break;
        case 1:
          g.drawString(new StringBuffer().append("Gi\u1eef:").append(util.resources[2]).toString(), CENTRE_X - 30, 10, 20);
          drawTextBlock(g, GameData.itemDescs[8], 20, 150, 190, gColor);
          break;
        case 2:
          // This item shows as owned only when weaponIndex is 9.
          if (util.weaponIndex == 9)
            g.drawString("B\u1ea1n \u0111\u00e3 c\u00f3", CENTRE_X, 10, 20);
          else
            g.drawString("Kh\u00f4ng gi\u1eef", CENTRE_X, 10, 20);
          drawTextBlock(g, "Ultimate v\u0169 kh\u00ed, c\u00e1c thi\u1ebft b\u1ecb cu\u1ed1i c\u00f9ng gi\u1ebft ch\u1ebft!",
              20, 150, 190, gColor);
          break;
        default:
          break;
      }
      g.drawString("S\u1ed1 l\u01b0\u1ee3ng:", CENTRE_X, 35, 20);
      drawSprite(12, 27, CENTRE_X + 40 + 10, 34, 20);
      drawArrows(CENTRE_X + 37 + 10, 39, CENTRE_X + 61 + 10, 39);
      drawLabeledNumber("", util.buyCount, CENTRE_X + 40 + 10, 31);
      g.drawString(new StringBuffer().append("Ti\u00eau \u0111\u1ec1:").append(specialItemNames[util.selectedItem])
          .toString(), 20, 60, 20);
      g.drawString(new StringBuffer().append("Gi\u00e1 h\u00e0ng ho\u00e1:")
          .append(util.prices[util.shopTab][util.selectedItem]).toString(), 20, 90, 20);
      g.drawString("H\u00e0ng h\u00f3a m\u00f4 t\u1ea3:", 20, 120, 20);
      drawSceneFrame(10, 0, 230);
      g.drawString("Gi\u1eef \u0111\u1ed3 trang s\u1ee9c:", 20, 230, 20);
      drawLabeledNumber("", util.resources[1], 98, 224);
      g.drawString("Trang s\u1ee9c c\u1ea7n thi\u1ebft:", 20, 255, 20);
      // special goods are paid with jewelry
      if (util.resources[1] >= util.prices[util.shopTab][util.selectedItem] * util.buyCount)
        g.setColor(gColor);
      else
        g.setColor(gColor4);
      drawLabeledNumber("", util.buyCount * util.prices[util.shopTab][util.selectedItem], 98, 249);
    }
    drawSoftKeys("goumai", "cancel");
  }

  public final void drawDrinkChoice()
  {
    drawSceneFrame(10, 15, 60);
    drawSceneFrame(10, 15, 120);
    g.setColor(gColor4);
    drawSceneFrame(3, CENTRE_X, 70);
    drawSceneFrame(3, CENTRE_X, 130);
    // wineChoice 0 highlights the upper option at y 70 and 1 the lower at 130.
    drawSceneFrame(4, CENTRE_X, 70 + util.wineChoice * 60);
    drawColoredText("U\u00f4\u0301ng m\u00f4\u0323t hu\u0309 r\u01b0\u1ee3u", CENTRE_X, 75, 17, gColor4);
    drawColoredText("Kh\u00f4ng u\u1ed1ng", CENTRE_X, 135, 17, gColor4);
  }

  public final void drawBlackout()
  {
    // Paints at most six black frames: blackFrames counts from 0 up to 5, then the method stops
    // drawing.
    if (util.blackFrames <= 5)
    {
      util.blackFrames++;
      g.setColor(0);
      g.fillRect(0, 0, SCREEN_WIDHT, SCREEN_HEIGHT);
    }
  }

  public final void openMoreGames()
  {
    try
    {
      // Asks the platform to open the fixed address. If it cannot, the exception is printed and
      // the game still stops.
      midlet.platformRequest("http://games.example");
    }
    catch (ConnectionNotFoundException exception)
    {
      exception.printStackTrace();
    }
    // Setting stopped ends the frame loop after this pass, so the application quits after the
    // request.
    stopped = true;
  }

  public final void drawExitPromo()
  {
    // The image is loaded once, on first use. If loading fails, exitgame stays null and the next
    // call tries again.
    if (exitgame == null)
    {
      try
      {
        exitgame = Image.createImage("/data/exit.png");
      }
      catch (Exception exception)
      {
        System.out.println("there is a error when exit");
      }
    }
    g.drawImage(exitgame, 0, 0, 0);
    g.setColor(255, 255, 255);
    g.drawString("Tr\u00f2 ch\u01a1i th\u00fa v\u1ecb h\u01a1n", CENTRE_X, CENTRE_Y - 20, 33);
    g.drawString("WWW.PORTAL.EXAMPLE", CENTRE_X, CENTRE_Y, 33);
    g.drawString("wap.games.example", CENTRE_X, CENTRE_Y + 20, 33);
    g.drawString("X\u00e1c nh\u1eadn", 5, SCREEN_HEIGHT - 2, 36);
    g.drawString("Thoa\u0301t", SCREEN_WIDHT - 5, SCREEN_HEIGHT - 2, 40);
  }
}
