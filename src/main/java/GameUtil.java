import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

// the game's state and rules; GameScreen draws what it holds
public final class GameUtil
{
  public final int SCREEN_WIDHT;

  public final int SCREEN_HEIGHT;

  public final int CENTRE_X;

  public final int CENTRE_Y;

  private GameScreen screen;

  public Player player;

  // the sound prompt has shown; someB runs the logo animation; the music chosen at the prompt
  static boolean isLogoDisplay;

  static boolean someB;

  static boolean musicOn;

  // set by GameMIDlet while the program is paused
  static boolean suspended;

  private static boolean hidden;

  public int scene;

  private int lastScene;

  public int frameCount;

  public int anmiTimer30;

  public int savedScene;

  public int savedFrame;

  // frames run slower while positive
  public int busyFrames;

  // the first loading: the sheets and how many are done
  public int[] initArray;

  public int loadProgress;

  // main menu: row, first row shown, the first row before a scroll, and the scroll step
  public int menuRow;

  public int menuTop;

  public int menuCursor;

  public int someField_;

  // arrows held: right, left, up, down
  public boolean hasIconA;

  public boolean hasIconB;

  public boolean hasIconC;

  public boolean hasIconD;

  // music volume 0..9, and the scene the sound screen returns to
  public int weight;

  private int returnScene;

  public int pageIndex;

  public int selectItem;

  public int curtainStep;

  public Actor mapRenderer;

  public Actor mEnvelope21;

  public Vector hudLayer;

  public Vector itemLayer;

  public Vector unitLayer;

  public Vector backLayer;

  public Vector overlayLayer;

  // best rank per stage
  public int[] ratings = new int[10];

  public int[] stageScores = new int[10];

  public int[] stageOffsets = new int[10];

  public int stageIndex;

  public int stageCursor;

  public int stageScroll;

  public int stageSelectMode;

  public boolean stageBlink;

  public boolean showDifficulty;

  public int difficulty;

  public boolean finishedA;

  public boolean dialogFinished;

  public int txtScrollRate;

  public int currentDialog;

  // money, jewelry, flames and the items held
  public int[] resources = new int[10];

  public int level;

  public int expBase;

  public int expBase2;

  public int expNext;

  public int weaponIndex;

  public int[] levelReq = new int[10];

  public int attackPower;

  public int defensePower;

  public int missionPoints;

  public int burstPower;

  public int pendingLoad;

  public int loadIndex;

  public int[][] loadLists = { {} };

  public int loadingTip;

  public int cameraX;

  public int cameraY;

  public int currentRoom;

  public int roomLevel;

  public int[] roomVisited = {};

  public boolean legendShown;

  public int legendSlide;

  public boolean mapLoaded;

  public int loadState;

  public int renderFlag;

  public int cutsceneIndex = -1;

  public int mapImageId;

  public int blackFrames;

  public Actor[] enemies;

  public boolean showEnemies;

  public int targetIndex = -1;

  public Hero[] heroes;

  public int heroSlot = -1;

  public int enemyCount;

  public int enemyCount2;

  public int[] unitRows = new int[10];

  public int[] unitAlive = new int[10];

  public int rageLevel;

  public int bossEnergy = 400;

  public int fadeAlpha;

  public int comboCount;

  public boolean comboFlash;

  public int bonusType;

  public int bonusTimer = -1;

  public int killCombo;

  public int[] xOffsets = { 0 };

  public int paletteIndex;

  public int shakeTimer;

  public int hitFlash = -1;

  public boolean showLabels;

  public int[] labelTimers = {};

  public int[][] labelData = {};

  public byte pickupTimer = -1;

  public byte pickupType;

  public int pickupAmount;

  public short[][] missionData;

  public byte missionType;

  public byte missionIndex = -1;

  public byte missionState;

  public int missionHintTimer;

  public boolean showRemaining;

  public int remainingCount;

  public int dialogGroup;

  public int dialogIndex;

  public int dialogSlide = 10;

  public int actionField;

  public int bannerIndex = -1;

  public int bubbleText;

  public int bubbleStep;

  public int bubbleLength;

  public int tipIndex;

  public int tipStep;

  public int tipLength;

  public int taskState;

  public int taskIndex;

  public int drinkChoice;

  public int stateMenuIndex;

  public int selectedItem;

  public int rowCursor;

  public int rowScroll;

  public boolean shopDetail;

  public int shopTab;

  public int buyCount;

  public int[][] prices = { {}, {} };

  public int wineChoice;

  public int itemInfoIndex;

  public int exception_;

  public int victoryStep;

  public int anIndex2;

  public int[] resultPosX = new int[4];

  public int[][] rankIcons = { {} };

  public int[][] rankX = { {} };

  public int[][] rankY = { {} };

  public GameUtil(GameScreen screen, int width, int height)
  {
    this.screen = screen;
    SCREEN_WIDHT = width;
    SCREEN_HEIGHT = height;
    CENTRE_X = width / 2;
    CENTRE_Y = height / 2;
  }

  public static boolean isSuspended()
  {
    return suspended;
  }

  public static boolean isHidden()
  {
    return hidden;
  }

  public static long nowMillis()
  {
    return System.currentTimeMillis();
  }

  public static InputStream openResource(Class c, String name)
  {
    return c.getResourceAsStream(name);
  }

  // 1 for any value but 0
  public static int toggle(int i)
  {
    return i != 0 ? 1 : 0;
  }

  // whether two rectangles, each given by left, top, right and bottom, overlap
  public static boolean intersects(int l1, int t1, int r1, int b1, int l2, int t2, int r2, int b2)
  {
    return l1 < r2 && l2 < r1 && t1 < b2 && t2 < b1;
  }

  // a short tone of the given pitch step and length while the music is on
  public static void playSound(int note, int length)
  {
    if (!musicOn)
      return;
    try
    {
      Manager.playTone(72 + note, length * 50, 100);
    }
    catch (Exception exception)
    {
    }
  }

  // the frame regions of a one-image sheet: x, y, width, height each
  public short[][] loadMapRegions(int sheet)
  {
    short[][] regions = null;
    try
    {
      DataInputStream in = new DataInputStream(openResource(getClass(),
          new StringBuffer().append("/data/pic/").append(sheet).append(".bin").toString()));
      regions = new short[in.readShort()][4];
      for (int i = 0; i < regions.length; i++)
        for (int j = 0; j < 4; j++)
          regions[i][j] = in.readShort();
      in.close();
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
    return regions;
  }

  // what lives for the whole run
  public void initGameBg2()
  {
    mapRenderer = new Actor(0, 100);
    mEnvelope21 = new Actor(0, 100);
    hudLayer = new Vector();
    itemLayer = new Vector();
    unitLayer = new Vector();
    backLayer = new Vector();
    overlayLayer = new Vector();
    weight = musicOn ? 6 : 0;
  }

  public void initGameMeun()
  {
    loadProgress = 0;
    menuRow = 0;
    menuTop = 0;
    menuCursor = 0;
    someField_ = 0;
  }

  // the player's sprite set for a weapon tier, starting an action
  public void setScene(int tier, int action)
  {
    mapRenderer.spriteBase = tier << 4;
    mapRenderer.setAction(action);
  }

  private void changeScene(int s)
  {
    scene = s;
    lastScene = s;
    frameCount = 0;
  }

  public void onHide()
  {
    hidden = true;
    try
    {
      if (player != null)
        player.stop();
    }
    catch (Exception exception)
    {
    }
  }

  // music volume from weight; 0 stops it
  private void setVolume()
  {
    musicOn = weight > 0;
    try
    {
      if (player == null)
        return;
      ((VolumeControl) player.getControl("VolumeControl")).setLevel(weight * 11);
      if (musicOn)
        player.start();
      else
        player.stop();
    }
    catch (Exception exception)
    {
    }
  }

  public void update()
  {
    if (scene != lastScene)
    {
      lastScene = scene;
      frameCount = 0;
    }
    else
    {
      frameCount++;
    }
    anmiTimer30 = (anmiTimer30 + 1) % 30;
    switch (scene)
    {
      case 1:
        // one sheet a frame; the bar shows loadProgress - 1 of them done
        if (loadProgress > initArray.length)
        {
          changeScene(2);
          break;
        }
        if (loadProgress > 0)
          screen.loadSprites(initArray[loadProgress - 1]);
        loadProgress++;
        break;
      case 2:
        if (someField_ > 0)
          someField_--;
        else if (someField_ < 0)
          someField_++;
        if (someField_ == 0)
          menuCursor = menuTop;
        break;
      default:
        break;
    }
  }

  public void draw()
  {
    switch (scene)
    {
      case 0:
        screen.drawStageScene();
        break;
      case 1:
        screen.drawLoadingScreen();
        break;
      case 2:
        screen.drawLevelScreen();
        break;
      case 9:
        screen.drawMethod3();
        break;
      case 12:
        screen.drawzj();
        break;
      case 13:
        screen.drawstatus2();
        break;
      case 15:
        screen.drawMethod2();
        break;
      case 16:
        screen.drawRatings();
        break;
      case 17:
        screen.drawExitConfirm();
        break;
      case 18:
        screen.drawExitPromo();
        break;
      default:
        break;
    }
  }

  private static boolean ok(int k)
  {
    return k == 4 || k == 5;
  }

  public void keyDown(int k)
  {
    if (k == 3)
      hasIconA = true;
    else if (k == 2)
      hasIconB = true;
    else if (k == 0)
      hasIconC = true;
    else if (k == 1)
      hasIconD = true;
    switch (scene)
    {
      case 0:
        // the sound prompt: left soft plays the music, right soft not
        if (isLogoDisplay && !someB && (k == 5 || k == 6))
        {
          musicOn = k == 5;
          someB = true;
        }
        break;
      case 2:
        menuKey(k);
        break;
      case 9:
        if (k == 4)
        {
          hidden = false;
          scene = savedScene;
          lastScene = savedScene;
          frameCount = savedFrame;
          setVolume();
        }
        break;
      case 12:
        if (k == 2 && weight > 0)
          weight--;
        else if (k == 3 && weight < 9)
          weight++;
        else if (k == 6)
          changeScene(returnScene);
        if (k == 2 || k == 3)
          setVolume();
        break;
      case 13:
        if (k == 2)
          pageIndex = (pageIndex + 6) % 7;
        else if (k == 3)
          pageIndex = (pageIndex + 1) % 7;
        else if (k == 6)
          changeScene(2);
        break;
      case 15:
      case 16:
        if (k == 6)
          changeScene(2);
        break;
      case 17:
        if (ok(k))
          changeScene(18);
        else if (k == 6)
          changeScene(2);
        break;
      case 18:
        if (ok(k))
          screen.openMoreGames();
        else if (k == 6)
          screen.stopGame();
        break;
      default:
        break;
    }
  }

  public void keyUp(int k)
  {
    hasIconA = false;
    hasIconB = false;
    hasIconC = false;
    hasIconD = false;
  }

  // rows: new game, continue, more games, sound, help, ratings, about, exit; four show at once
  private void menuKey(int k)
  {
    if (k == 0 && menuRow > 0)
    {
      if (--menuRow < menuTop)
      {
        menuCursor = menuTop--;
        someField_ = 5;
      }
    }
    else if (k == 1 && menuRow < 7)
    {
      if (++menuRow > menuTop + 3)
      {
        menuCursor = menuTop++;
        someField_ = -5;
      }
    }
    else if (ok(k))
    {
      switch (menuRow)
      {
        case 2:
          screen.openMoreGames();
          break;
        case 3:
          returnScene = 2;
          changeScene(12);
          break;
        case 4:
          // the help pages draw the item icons of sheet 21
          screen.loadSprites(21);
          pageIndex = 0;
          changeScene(13);
          break;
        case 5:
          changeScene(16);
          break;
        case 6:
          changeScene(15);
          break;
        case 7:
          changeScene(17);
          break;
        default:
          break;
      }
    }
  }
}
