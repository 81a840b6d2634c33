import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.rms.RecordStore;

// the game's state and rules; GameScreen draws what it holds
public final class GameUtil
{
  public final int SCREEN_WIDHT;

  public final int SCREEN_HEIGHT;

  public final int CENTRE_X;

  public final int CENTRE_Y;

  private GameScreen screen;

  public Player player;

  // the sound prompt has shown; logoPlaying runs the logo animation; the music chosen at the prompt
  static boolean isLogoDisplay;

  static boolean logoPlaying;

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
  public int[] initialScreens;

  public int loadProgress;

  // main menu: row, first row shown, the first row before a scroll, and the scroll step
  public int menuRow;

  public int menuTop;

  public int menuCursor;

  public int menuScroll;

  // arrows held: right, left, up, down
  public boolean rightHeld;

  public boolean leftHeld;

  public boolean upHeld;

  public boolean downHeld;

  // music volume 0..9, and the scene the sound screen returns to
  public int volume;

  private int returnScene;

  public int pageIndex;

  public int selectItem;

  public int curtainStep;

  public Actor mapRenderer;

  public Actor figure;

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

  public boolean showAllText;

  public boolean dialogFinished;

  public int txtScrollRate;

  public int currentDialog;

  // money, jewelry, flames and the items held
  public int[] resources = new int[10];

  public int level;

  public int expBase;

  public int experience;

  public int expNext;

  public int weaponIndex;

  // the level each weapon must reach before the next one is bought
  public int[] levelReq = { 2, 5, 8, 12, 16, 20, 25, 30, 98, 98 };

  public int attackPower;

  public int defensePower;

  public int missionPoints;

  public int burstPower;

  public int pendingLoad;

  public int loadIndex;

  // the sheets a stage loads: soldiers, map tiles, HUD and icons
  public int[][] loadLists = { { 18, 21, 28, 29, 30, 31, 45 } };

  public int loadingTip;

  public int cameraX;

  public int cameraY;

  public int currentRoom;

  public int roomLevel;

  public int[] roomVisited = new int[ROOMS];

  public boolean legendShown;

  public int legendSlide;

  public boolean mapLoaded;

  public int loadState;

  public int renderFlag;

  public int cutsceneIndex = -1;

  public int mapImageId;

  public int blackFrames = 6;

  public Actor[] enemies;

  public boolean showEnemies;

  public int targetIndex = -1;

  public Hero[] heroes;

  public int heroSlot = -1;

  public int enemyCount;

  public int enemyCount2;

  /**
   * Only slots 5 to 9 are written here, one for the kind of each enemy in the room.
   */
  public int[] unitRows = new int[10];

  /**
   * 1 in slot 5 + i while enemy i exists. aliveIcons refreshes it whenever the enemies array
   * changes.
   */
  public int[] unitAlive = new int[10];

  public int rageLevel;

  /**
   * Each hit adds 20 rage, so 20 hits fill the bar.
   */
  public int maxRage = 400;

  public int blinkTimer;

  public int comboCount;

  public boolean comboFlash;

  public int bonusType;

  public int bonusTimer = -1;

  public int killCombo;

  // the kill banner slides in over these offsets
  public int[] xOffsets = { 160, 100, 50, 20, 0 };

  public int paletteIndex;

  public int shakeTimer;

  public int hitFlash = -1;

  public boolean showLabels;

  // the labels over hit enemies: how long each shows, and x, y and unit kind
  public int[] labelTimers = new int[5];

  public int[][] labelData = new int[5][4];

  public byte pickupTimer = -1;

  public byte pickupType;

  public int pickupAmount;

  // a stage: enemy kind, opening dialog group (-1 none), enemies a room, mission type (1 beat them all,
  // 2 hold the line), opening tip (-1 none), wine offer
  public short[][] missionData = { { 0, 0, 2, 1, 23, 0 }, { 0, 1, 3, 1, -1, 0 }, { 1, 2, 3, 1, -1, 1 },
      { 1, -1, 3, 2, 15, 0 }, { 2, 3, 3, 1, -1, 0 }, { 2, -1, 4, 1, 22, 0 }, { 3, 4, 4, 1, -1, 1 },
      { 3, -1, 4, 1, -1, 0 }, { 2, 5, 5, 1, -1, 0 }, { 3, 6, 5, 1, 29, 0 } };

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

  public int bubbleStep = -1;

  public int bubbleLength = 20;

  public int tipIndex;

  public int tipStep;

  public int tipLength = 30;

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

  // goods for money, special goods for jewelry (money, flames, the ultimate weapon)
  public int[][] prices = { { 1500, 200, 500, 400, 450, 350, 1000, 800, 100, 0 }, { 1, 2, 30 } };

  // the resource each of the goods adds to
  private static final int[] GOODS = { 1, 3, 4, 5, 6, 7, 8 };

  public int wineChoice;

  public int itemInfoIndex;

  public int fallFlash;

  public int victoryStep;

  public int rankIndex;

  public int[] results = new int[4];

  // the rank seals of sheet 34 on the score screen, by rank
  public int[][] rankIcons = { { 0 }, { 1 }, { 2 }, { 3 } };

  public int[][] rankX = { { 120 }, { 120 }, { 120 }, { 120 } };

  public int[][] rankY = { { 250 }, { 250 }, { 250 }, { 250 } };

  /**
   * The centre rounds down. A 240 x 320 screen gives 120 and 160.
   */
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
    // Strict comparisons: ranges that only share an edge, like 0..10 and 10..20, do not overlap.
    return l1 < r2 && l2 < r1 && t1 < b2 && t2 < b1;
  }

  // a short tone of the given pitch step and length while the music is on
  public static void playSound(int note, int length)
  {
    if (!musicOn)
      return;
    try
    {
      // MIDI note 72 + note, length * 50 ms, at full volume. A failing tone is dropped, so sound
      // can never stop the game.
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
      // A count comes first, then four shorts a region. A failed open gives null. A read that
      // fails partway leaves the remaining regions zero.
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
  public void initGame()
  {
    // The player starts on sprite set 0, the first weapon tier.
    mapRenderer = new Actor(0, 100);
    // Set 8, rows 128 to 143, holds the intro's figure.
    figure = new Actor(8 << 4, 100);
    hudLayer = new Vector();
    itemLayer = new Vector();
    unitLayer = new Vector();
    backLayer = new Vector();
    overlayLayer = new Vector();
    // Volume 6 of 9 when music was chosen at the prompt, else 0. The save holds no volume, so
    // loadGame leaves this as it is.
    volume = musicOn ? 6 : 0;
    loadGame();
  }

  public void initMenu()
  {
    loadProgress = 0;
    menuRow = 0;
    menuTop = 0;
    menuCursor = 0;
    menuScroll = 0;
  }

  // the player's sprite set for a weapon tier, starting an action
  public void setScene(int tier, int action)
  {
    // There are 16 action rows a set, so tier 2 starts at row 32.
    mapRenderer.spriteBase = tier << 4;
    mapRenderer.setAction(action);
  }

  private void changeScene(int s)
  {
    // lastScene is set too, so the next update counts frameCount up from 0 instead of treating it
    // as a fresh change.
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

  // sets the music volume; 0 stops it
  private void setVolume()
  {
    musicOn = volume > 0;
    try
    {
      if (player == null)
        return;
      ((VolumeControl) player.getControl("VolumeControl")).setLevel(volume * 11);
      if (musicOn)
        player.start();
      else
        player.stop();
    }
    catch (Exception exception)
    {
    }
  }

  // the rooms of a stage, the last holds the general; a room is ROOM_W wide and walked between y 200 and 300
  private static final int ROOMS = 3;

  private static final int ROOM_W = 480;

  // enemy kinds (soldier, spearman, rider, officer, general): health, attack, defence, experience
  private static final int[][] KINDS = { { 60, 8, 2, 20 }, { 90, 10, 4, 30 }, { 120, 13, 6, 45 },
      { 160, 16, 8, 60 }, { 200, 18, 6, 200 } };

  // spriteParts rows: 16 actions a sprite set, the enemy kinds from set 4, the intro's figure set 8, the
  // pickups after them
  private static final int ENEMY_SETS = 4;

  private static final int PICKUPS = 144;

  private Random random = new Random();

  // hero difficulty is open once the last stage is won
  private boolean heroOpen;

  private boolean stageOpened;

  private int tipReturn;

  private int comboTimer;

  private int killTimer;

  // the defend mission: enemies still to come; the hold of key 3
  private int defendLeft;

  private int holdTimer;

  private boolean[] tipsShown = new boolean[34];

  private boolean[] kindsMet = new boolean[5];

  private int kills;

  private long stageStart;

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
    // Runs 0 to 29 and wraps, whatever the scene.
    anmiTimer30 = (anmiTimer30 + 1) % 30;
    switch (scene)
    {
      case 1:
        // one sheet a frame; the bar shows loadProgress - 1 of them done
        if (loadProgress > initialScreens.length)
        {
          // Three sheets take five frames: one with nothing loaded, three loads, then this switch.
          changeScene(2);
          break;
        }
        if (loadProgress > 0)
          screen.loadSprites(initialScreens[loadProgress - 1]);
        loadProgress++;
        break;
      case 2:
        // Brings the scroll set by menuKey back to 0, one step a frame, so a scroll of 5 lasts
        // five frames. The old top stays in menuCursor until then.
        if (menuScroll > 0)
          menuScroll--;
        else if (menuScroll < 0)
          menuScroll++;
        if (menuScroll == 0)
          menuCursor = menuTop;
        break;
      case 5:
        // the row slides to the chosen stage
        int target = -150 * stageCursor;
        // Moves at most 30 px a frame. Going from stage 0 to stage 2 (-300) takes ten frames.
        stageScroll += Math.max(-30, Math.min(30, target - stageScroll));
        // On for 4 frames, off for 4.
        stageBlink = (frameCount & 4) != 0;
        txtScrollRate++;
        break;
      case 6:
        // one sheet a frame; after the last the hero's sheets load for the weapon (drawStageHud)
        int[] list = loadLists[loadIndex];
        if (loadProgress < list.length)
        {
          screen.loadSprites(list[loadProgress++]);
          // pendingLoad is set only after the last sheet. startStage waits until something sets it
          // back to 0.
          if (loadProgress == list.length)
            pendingLoad = 1;
        }
        else if (pendingLoad == 0)
        {
          startStage();
        }
        break;
      case 7:
        battle();
        break;
      case 8:
        // the panel slides in, then the line types itself out
        if (dialogSlide < 10)
          dialogSlide++;
        else if (txtScrollRate < GameData.dialogLines[GameData.dialogGroups[dialogGroup][dialogIndex]].length())
          txtScrollRate++;
        break;
      case 29:
        // The fall lasts 21 frames before the defeat record.
        if (++fallFlash > 20)
          endStage(30);
        break;
      case 31:
        if (shakeTimer > 0)
          shakeTimer--;
        // One step every 8 frames up to 5, each with a 4-frame shake. keyDown leaves only at step
        // 5, once the shake is over.
        if (frameCount % 8 == 7 && victoryStep < 5)
        {
          victoryStep++;
          shakeTimer = 4;
        }
        break;
      case 26:
      case 34:
        txtScrollRate++;
        break;
      case 35:
        // After about 45 frames the main menu comes back.
        if (frameCount > 45)
          changeScene(2);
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
      case 3:
        screen.drawEraseSave();
        break;
      case 4:
        screen.drawIntroScene();
        break;
      case 5:
        screen.drawChapterSelect();
        break;
      case 6:
        screen.drawStageSelect();
        break;
      case 7:
        screen.drawMapScreen();
        if (bubbleStep >= 0)
          screen.drawBubble();
        if (tipStep > 0)
          screen.drawTip();
        screen.actionDraw();
        // Drawn last, so the black-out between rooms covers the bubble, the tip and the action.
        screen.drawBlackout();
        break;
      case 8:
        screen.drawDialogScreen();
        break;
      case 9:
        screen.drawPaused();
        break;
      case 10:
        screen.drawPauseMenu();
        break;
      case 11:
        screen.drawLeaveStage();
        break;
      case 12:
        screen.drawSound();
        break;
      case 13:
        screen.drawHelp();
        break;
      case 14:
        screen.drawHelpIcons();
        break;
      case 15:
        screen.drawAbout();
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
      case 19:
        screen.drawStateMenu();
        break;
      case 20:
        screen.drawWeapon();
        break;
      case 21:
        screen.drawPaperScreen();
        break;
      case 22:
        // the ultimate weapon bought here reloads the hero's sprites
        screen.drawShop();
        screen.drawStageHud();
        break;
      case 23:
        screen.drawExitScreen();
        break;
      case 24:
        screen.drawRoomMap();
        break;
      case 25:
        screen.drawTaskScreen();
        break;
      case 26:
        screen.drawTaskText();
        break;
      case 27:
        screen.drawMapScreen();
        screen.drawDrinkChoice();
        break;
      case 28:
        screen.drawItemInfo();
        break;
      case 29:
        screen.drawTargetPanel();
        break;
      case 30:
        screen.drawDefeat();
        break;
      case 31:
        screen.drawVictory();
        break;
      case 32:
        screen.drawScore();
        break;
      case 33:
        screen.drawMapScreen();
        screen.drawTip();
        break;
      case 34:
        screen.drawVictoryText();
        break;
      case 35:
        screen.drawSplash();
        break;
      default:
        break;
    }
  }

  private static boolean ok(int k)
  {
    // Codes 4 (key 5) and 5 (left soft) both confirm. 6, the right soft key, is the usual way
    // back.
    return k == 4 || k == 5;
  }

  public void keyDown(int k)
  {
    // Codes 0 to 3 are up, down, left and right. Only these four are remembered as held.
    if (k == 3)
      rightHeld = true;
    else if (k == 2)
      leftHeld = true;
    else if (k == 0)
      upHeld = true;
    else if (k == 1)
      downHeld = true;
    switch (scene)
    {
      case 0:
        // the sound prompt: left soft plays the music, right soft not
        if (isLogoDisplay && !logoPlaying && (k == 5 || k == 6))
        {
          musicOn = k == 5;
          logoPlaying = true;
        }
        break;
      case 2:
        menuKey(k);
        break;
      case 3:
        if (k == 0 || k == 1)
          selectItem = 1 - selectItem;
        else if (ok(k) && selectItem == 0)
          newGame();
        else if (ok(k) || k == 6)
          changeScene(2);
        break;
      case 4:
        // 5 jumps to the next flash of the intro, at its end to the stage select
        if (k == 4)
        {
          int[] flashes = { 12, 73, 144, 248, 279 };
          int i = 0;
          // Finds the first mark past the current frame. At frame 80 that is 144.
          while (i < flashes.length && flashes[i] <= frameCount)
            i++;
          if (i < flashes.length)
            frameCount = flashes[i];
          else
            openStageSelect();
        }
        break;
      case 5:
        stageKey(k);
        break;
      case 7:
        battleKey(k);
        break;
      case 8:
        // 5 shows the whole line, then the next; after the last the battle goes on
        int line = GameData.dialogGroups[dialogGroup][dialogIndex];
        if (k != 4 || dialogSlide < 10)
          break;
        if (!dialogFinished)
        {
          showAllText = true;
          txtScrollRate = GameData.dialogLines[line].length();
        }
        else if (++dialogIndex < GameData.dialogGroups[dialogGroup].length)
          startLine();
        else
          openingTip();
        break;
      case 9:
        if (k == 4)
        {
          // lastScene is restored too, so update keeps savedFrame instead of resetting it.
          // setVolume restarts the music that onHide stopped.
          hidden = false;
          scene = savedScene;
          lastScene = savedScene;
          frameCount = savedFrame;
          setVolume();
        }
        break;
      case 10:
        // pause: continue, sound, key help, leave the stage
        if (k == 0 && drinkChoice > 0)
          drinkChoice--;
        else if (k == 1 && drinkChoice < 3)
          drinkChoice++;
        else if (k == 6 || ok(k) && drinkChoice == 0)
          changeScene(7);
        else if (ok(k))
        {
          returnScene = 10;
          // returnScene lets the sound screen come back to this menu. Key help returns to it on
          // its own.
          changeScene(new int[] { 7, 12, 14, 11 }[drinkChoice]);
        }
        break;
      case 11:
        if (k == 6)
          changeScene(35);
        else if (k == 5)
          changeScene(10);
        break;
      case 14:
        if (k == 6)
          changeScene(10);
        break;
      case 12:
        if (k == 2 && volume > 0)
          volume--;
        else if (k == 3 && volume < 9)
          volume++;
        else if (k == 6)
          changeScene(returnScene);
        // Only a change of level touches the player.
        if (k == 2 || k == 3)
          setVolume();
        break;
      case 13:
        // Adding 6 mod 7 steps back with wrap: page 0 goes to 6.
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
      case 19:
        // the state menu: task, status, items, shop
        if (k == 0 && stateMenuIndex > 0)
          stateMenuIndex--;
        else if (k == 1 && stateMenuIndex < 3)
          stateMenuIndex++;
        else if (k == 6)
          changeScene(7);
        else if (ok(k))
        {
          selectedItem = 0;
          rowCursor = 0;
          rowScroll = 0;
          shopTab = 0;
          shopDetail = false;
          changeScene(new int[] { 25, 20, 21, 22 }[stateMenuIndex]);
        }
        break;
      case 20:
        if (k == 6)
          changeScene(19);
        break;
      case 21:
        if (k == 0 || k == 1)
          moveRow(k, 9);
        else if (k == 6)
          changeScene(19);
        break;
      case 22:
        shopKey(k);
        break;
      case 23:
        // the next weapon for its money, jewelry and level
        int next = (weaponIndex + 1) * GameData.statStride;
        // Weapons 1 to 8 are bought here, weapon 9 only in the shop. From weapon 0, weapon 1 needs
        // 300 money, 2 jewelry and level 2.
        if (ok(k) && weaponIndex < 8 && resources[0] >= GameData.statTable[next + 3]
            && resources[1] >= GameData.statTable[next + 4] && level >= levelReq[weaponIndex])
        {
          resources[0] -= GameData.statTable[next + 3];
          resources[1] -= GameData.statTable[next + 4];
          weaponIndex++;
          // Marks the hero's sheets to reload for the new weapon (drawStageHud).
          pendingLoad = 1;
          stats();
        }
        else if (k == 6)
          changeScene(7);
        break;
      case 24:
        if (k == 4 && stageIndex == 9)
          legendShown = !legendShown;
        else if (k == 6)
          changeScene(7);
        break;
      case 25:
        if (ok(k))
        {
          taskState = 2;
          startText();
          changeScene(26);
        }
        else if (k == 6)
          changeScene(19);
        break;
      case 26:
        if (ok(k) && !showAllText)
          showAllText = true;
        else if (ok(k) || k == 6)
          changeScene(25);
        break;
      case 27:
        // wine: drinking restores health and fills the rage
        if (k == 0 || k == 1)
          wineChoice = 1 - wineChoice;
        else if (ok(k))
        {
          // Choice 0 drinks. Choice 1 just goes on to the battle.
          if (wineChoice == 0)
          {
            mapRenderer.hp = mapRenderer.maxHp;
            mapRenderer.hpRatio = 100;
            rageLevel = maxRage;
          }
          changeScene(7);
        }
        break;
      case 28:
        if (k == 6)
          changeScene(7);
        break;
      case 30:
        if (k == 6)
          openStageSelect();
        break;
      case 31:
        if (victoryStep == 5 && shakeTimer <= 0 && (k == 6 || ok(k)))
          score();
        break;
      case 32:
        if (ok(k))
        {
          // stageIndex is 10 only after the last stage is won. The first time, hero difficulty
          // opens and is saved before the tip. Later wins show the ending text.
          if (stageIndex == 10 && !heroOpen)
          {
            heroOpen = true;
            saveGame();
            showTip(6, 34);
          }
          else if (stageIndex == 10)
            changeScene(34);
          else if (stageOpened)
            showTip(33, 5);
          else
            openStageSelect();
        }
        break;
      case 33:
        if (k == 4)
        {
          if (tipReturn == 5)
            openStageSelect();
          else
            changeScene(tipReturn);
        }
        break;
      case 34:
        if (k == 6)
          changeScene(35);
        break;
      default:
        break;
    }
  }

  // the save: one record of level, experience, weapon, items, stage scores, ratings and hero difficulty
  private void saveGame()
  {
    try
    {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      DataOutputStream out = new DataOutputStream(bytes);
      // The field order is the record format, and loadGame reads the same order. 4 ints, 30 ints
      // and a boolean make 137 bytes.
      out.writeInt(level);
      out.writeInt(expBase);
      out.writeInt(experience);
      out.writeInt(weaponIndex);
      for (int i = 0; i < 10; i++)
      {
        out.writeInt(resources[i]);
        out.writeInt(stageScores[i]);
        out.writeInt(ratings[i]);
      }
      out.writeBoolean(heroOpen);
      byte[] data = bytes.toByteArray();
      RecordStore store = RecordStore.openRecordStore("save", true);
      // The store holds one record. The first one added gets id 1, which setRecord and loadGame
      // rely on.
      if (store.getNumRecords() == 0)
        store.addRecord(data, 0, data.length);
      else
        store.setRecord(1, data, 0, data.length);
      store.closeRecordStore();
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
  }

  // reads the save into the game; false when there is none
  private boolean loadGame()
  {
    try
    {
      RecordStore store = RecordStore.openRecordStore("save", true);
      // Opening with create set to true turns a missing store into an empty one, which reads as no
      // save.
      byte[] data = store.getNumRecords() == 0 ? null : store.getRecord(1);
      store.closeRecordStore();
      if (data == null)
        return false;
      DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
      level = in.readInt();
      expBase = in.readInt();
      experience = in.readInt();
      weaponIndex = in.readInt();
      for (int i = 0; i < 10; i++)
      {
        resources[i] = in.readInt();
        stageScores[i] = in.readInt();
        ratings[i] = in.readInt();
      }
      heroOpen = in.readBoolean();
      // The derived values follow the loaded level and weapon.
      stats();
      return true;
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
      // A read that fails partway leaves the fields read so far in place.
      return false;
    }
  }

  // erases the save and plays the intro; only the first stage is open
  private void newGame()
  {
    try
    {
      // Throws when there is no store. Ignored, since there is nothing to erase.
      RecordStore.deleteRecordStore("save");
    }
    catch (Exception exception)
    {
    }
    level = 0;
    expBase = 0;
    experience = 0;
    weaponIndex = 0;
    heroOpen = false;
    for (int i = 0; i < 10; i++)
    {
      // Three lives to start, and nothing else.
      resources[i] = i == 9 ? 3 : 0;
      // -1 marks a locked stage and 0 an open one without a score. Only stage 0 opens.
      stageScores[i] = i == 0 ? 0 : -1;
      ratings[i] = 0;
    }
    stats();
    curtainStep = 0;
    figure.spriteBase = 8 << 4;
    figure.setAction(0);
    changeScene(4);
  }

  // the values that follow from level and weapon
  private void stats()
  {
    // Level 0 needs 100 experience past expBase. Level 4 needs 500.
    expNext = 100 * (level + 1);
    // Level 0 with weapon 0: attack 10 + 5 = 15, defence 5, inner power 10 + 5 = 15.
    attackPower = GameData.levelTable[level * GameData.levelStride] + GameData.statTable[weaponIndex * GameData.statStride + 1];
    defensePower = GameData.levelTable[level * GameData.levelStride + 1];
    burstPower = GameData.levelTable[level * GameData.levelStride + 2]
        + GameData.statTable[weaponIndex * GameData.statStride + 2];
    // Locked stages (-1) add nothing.
    missionPoints = 0;
    for (int i = 0; i < 10; i++)
      missionPoints += Math.max(0, stageScores[i]);
  }

  // a text that types itself out
  private void startText()
  {
    currentDialog = 0;
    showAllText = false;
    txtScrollRate = 0;
  }

  // the stage select, on the last open stage
  private void openStageSelect()
  {
    stageCursor = 0;
    // Moves on while the next stage is open. Scores 0, 0, -1 put the cursor on stage 1.
    while (stageCursor < 9 && stageScores[stageCursor + 1] >= 0)
      stageCursor++;
    stageIndex = stageCursor;
    // The row starts already in place, with no slide.
    stageScroll = -150 * stageCursor;
    stageSelectMode = 0;
    showDifficulty = false;
    changeScene(5);
  }

  private void stageKey(int k)
  {
    if (stageSelectMode == 1)
    {
      // the story text: 5 shows it whole, then loads the stage
      if (ok(k) && showAllText)
      {
        loadIndex = 0;
        loadProgress = 0;
        loadingTip = stageIndex % GameData.loadingTips.length;
        changeScene(6);
      }
      else if (ok(k))
        showAllText = true;
      else if (k == 6)
        stageSelectMode = 0;
    }
    else if (showDifficulty)
    {
      // Normal and hero difficulty switch only once hero is open.
      if ((k == 0 || k == 1) && heroOpen)
        difficulty = 1 - difficulty;
      else if (ok(k))
      {
        stageSelectMode = 1;
        startText();
      }
      else if (k == 6)
        showDifficulty = false;
    }
    else if (k == 2 && stageCursor > 0)
      stageIndex = --stageCursor;
    else if (k == 3 && stageCursor < 9)
      stageIndex = ++stageCursor;
    else if (ok(k) && stageScores[stageCursor] >= 0)
    {
      // A locked stage, with score -1, does not get here.
      showDifficulty = true;
      difficulty = 0;
    }
    else if (k == 6)
      changeScene(2);
  }

  // up or down a list of which five rows show: rowCursor is the row on screen, rowScroll minus the first
  private void moveRow(int k, int last)
  {
    // rowScroll goes negative as the list scrolls down. Item 6 shows as row 4 with rowScroll -2.
    if (k == 0 && selectedItem > 0)
    {
      selectedItem--;
      if (rowCursor > 0)
        rowCursor--;
      else
        rowScroll++;
    }
    else if (k == 1 && selectedItem < last)
    {
      selectedItem++;
      if (rowCursor < 4)
        rowCursor++;
      else
        rowScroll--;
    }
  }

  // the shop: goods for money, special goods for jewelry; a detail sets the count and buys
  private void shopKey(int k)
  {
    if (!shopDetail)
    {
      if (k == 2 || k == 3)
      {
        shopTab = k == 3 ? 1 : 0;
        selectedItem = 0;
        rowCursor = 0;
        rowScroll = 0;
      }
      else if (k == 0 || k == 1)
        moveRow(k, shopTab == 0 ? 6 : 2);
      else if (ok(k))
      {
        shopDetail = true;
        buyCount = 1;
      }
      else if (k == 6)
        changeScene(19);
      return;
    }
    // Priced at the count before this key changes it. Tab 0 pays from resources[0] (money), tab 1
    // from resources[1] (jewelry).
    int price = prices[shopTab][selectedItem] * buyCount;
    // The ultimate weapon's count stays 1.
    boolean weapon = shopTab == 1 && selectedItem == 2;
    if (k == 2 && buyCount > 1)
      buyCount--;
    else if (k == 3 && buyCount < 99 && !weapon)
      buyCount++;
    else if (k == 6)
      shopDetail = false;
    else if (ok(k) && resources[shopTab] >= price)
    {
      // the ultimate weapon takes the 20 flames too
      if (weapon && (weaponIndex == 9 || resources[2] < 20))
        return;
      resources[shopTab] -= price;
      // Three of jewelry item 0 cost 3 jewelry and give 3600 money. Jewelry item 1 gives one flame
      // each.
      if (shopTab == 0)
        resources[GOODS[selectedItem]] += buyCount;
      else if (selectedItem == 0)
        resources[0] += 1200 * buyCount;
      else if (selectedItem == 1)
        resources[2] += buyCount;
      else
      {
        // Set straight to 9, whatever weapon was held.
        weaponIndex = 9;
        pendingLoad = 1;
        stats();
      }
      // the jade seal and the flames tell of themselves the first time
      if (shopTab == 0 && selectedItem == 6)
        firstTip(20, 22);
      else if (shopTab == 1 && selectedItem == 1)
        firstTip(resources[2] >= 20 ? 18 : 19, 22);
    }
  }

  // the stage begins in its first room, after its opening dialog
  private void startStage()
  {
    missionIndex = (byte) stageIndex;
    short[] mission = missionData[stageIndex];
    missionType = (byte) mission[3];
    missionState = 0;
    missionHintTimer = 40;
    taskState = 1;
    taskIndex = stageIndex;
    // beat them all: 16 for each enemy of the stage; hold the line: 16 for each of the 20 that may pass
    showRemaining = missionType == 2;
    // With 3 enemies a room: 3 * 2 + 1 = 7 enemies, so 112. Holding the line gives 320.
    remainingCount = 16 * (missionType == 2 ? 20 : mission[2] * (ROOMS - 1) + 1);
    defendLeft = 12;
    stats();
    Actor p = mapRenderer;
    // Level 5 gives 150 health.
    p.hp = p.shownHp = p.maxHp = 100 + 10 * level;
    p.hpRatio = 100;
    p.x = 20;
    p.y = 250;
    p.facing = 0;
    // Set 7, the last enemy set, with the general kind's health for this stage.
    heroes = new Hero[] { new Hero((ENEMY_SETS + 3) << 4, strength(4, 0), stageIndex, stageIndex + 1) };
    heroSlot = -1;
    itemLayer.removeAllElements();
    unitLayer.removeAllElements();
    // The player is the only unit put in the layer here.
    unitLayer.addElement(p);
    rageLevel = 0;
    comboCount = 0;
    killCombo = 0;
    kills = 0;
    pickupTimer = -1;
    tipStep = 0;
    bubbleStep = -1;
    mapImageId = 45;
    roomLevel = 1;
    showEnemies = true;
    stageStart = nowMillis();
    for (int i = 0; i < ROOMS; i++)
      roomVisited[i] = 0;
    enterRoom(0);
    blackFrames = 6;
    dialogSlide = 10;
    if (mission[1] >= 0)
    {
      dialogGroup = mission[1];
      dialogIndex = 0;
      // 0 makes the dialog panel slide in from the start.
      dialogSlide = 0;
      startLine();
      changeScene(8);
    }
    else
    {
      openingTip();
    }
  }

  private void startLine()
  {
    startText();
    dialogFinished = false;
  }

  // the battle, after the stage's opening tip where it has one
  private void openingTip()
  {
    dialogSlide = 10;
    if (missionData[stageIndex][4] >= 0)
      showTip(missionData[stageIndex][4], 7);
    else
      changeScene(7);
  }

  // an enemy's health or attack for the stage; hero difficulty triples the health
  private int strength(int kind, int stat)
  {
    // Integer math, multiplied before the divide. A soldier's health at stage 5 is 60 * 25 / 10 =
    // 150, or 450 on hero. Only stat 0 is tripled.
    return KINDS[kind][stat] * (10 + 3 * stageIndex) / 10 * (stat == 0 && difficulty == 1 ? 3 : 1);
  }

  private Actor spawn(int kind, int x, int y)
  {
    Actor e = new Actor((ENEMY_SETS + kind) << 4, strength(kind, 0));
    e.x = x;
    e.y = y;
    // Facing 1 is left, toward the player, who starts at x 20.
    e.facing = 1;
    return e;
  }

  // a room with its enemies; the last room holds the stage's general, with the wine where it is offered
  private void enterRoom(int room)
  {
    currentRoom = room;
    roomVisited[room] = 1;
    mapLoaded = true;
    loadState = 0;
    mapRenderer.x = 20;
    cameraX = 0;
    int kind = missionData[stageIndex][0];
    // No ordinary enemies in the general's room or in the defend mission, whose enemies come from
    // battle.
    int count = missionType == 2 ? 0 : room == ROOMS - 1 ? 0 : missionData[stageIndex][2];
    enemies = new Actor[room == ROOMS - 1 ? 1 : count];
    for (int i = 0; i < count; i++)
    {
      // x runs 300, 340 and on. y is 210 + (i * 20) % 90, so 210 to 290 for five, inside the
      // walkable 200 to 300.
      enemies[i] = spawn(kind, 300 + i * 40, 210 + i * 20 % 90);
      unitRows[5 + i] = kind;
    }
    if (room == ROOMS - 1)
    {
      // The general fills the room's only slot. kind() reports any Hero as kind 4.
      enemies[0] = heroes[0];
      heroes[0].x = 380;
      heroes[0].y = 250;
      heroes[0].facing = 1;
      heroSlot = 0;
      unitRows[5] = 4;
      banner(2);
      if (missionData[stageIndex][5] == 1)
      {
        wineChoice = 0;
        // The wine offer comes before the fight with the general.
        changeScene(27);
      }
    }
    enemyCount = enemies.length;
    aliveIcons();
  }

  private void aliveIcons()
  {
    // Five icons at most. Slots past the enemy count are cleared.
    for (int i = 0; i < 5; i++)
      unitAlive[5 + i] = i < enemies.length ? 1 : 0;
  }

  private static int kind(Actor a)
  {
    // Enemy sets start at 4, so set 6 (spriteBase 96) is kind 2.
    return a instanceof Hero ? 4 : (a.spriteBase >> 4) - ENEMY_SETS;
  }

  // the trailing health bar falls toward the health
  private static void trail(Actor a)
  {
    // Falls by 1 plus an eighth of the gap, so from 100 toward 60 the first step is 6. It never
    // drops below hp, and a rise shows at once.
    if (a.shownHp > a.hp)
      a.shownHp -= 1 + (a.shownHp - a.hp) / 8;
    if (a.shownHp < a.hp)
      a.shownHp = a.hp;
  }

  // a banner tip that slides over the battle
  private void banner(int tip)
  {
    tipIndex = tip;
    tipStep = 1;
  }

  // a tip shown only the first time
  private void firstTip(int tip, int back)
  {
    if (!tipsShown[tip])
    {
      tipsShown[tip] = true;
      showTip(tip, back);
    }
  }

  private void battle()
  {
    blinkTimer++;
    if (shakeTimer > 0)
      shakeTimer--;
    if (pickupTimer >= 0)
      pickupTimer--;
    if (missionHintTimer > 0)
      missionHintTimer--;
    // The combo ends 20 frames after the last hit, the kill chain 30 frames after the last kill.
    if (comboTimer > 0 && --comboTimer == 0)
      comboCount = 0;
    if (killTimer > 0 && --killTimer == 0)
      killCombo = 0;
    if (killCombo > 0 && paletteIndex < xOffsets.length - 1)
      paletteIndex++;
    if (bonusTimer >= 0)
      bonusTimer--;
    if (hitFlash >= 0 && ++hitFlash > 5)
      hitFlash = -1;
    if (tipStep > 0 && ++tipStep > tipLength)
      tipStep = 0;
    if (bubbleStep >= 0 && ++bubbleStep > bubbleLength)
      bubbleStep = -1;
    if (holdTimer > 0)
      holdTimer--;
    for (int i = 0; i < 5; i++)
      if (labelTimers[i] > 0)
        labelTimers[i]--;
    // mapLoaded is false during the black-out. loadState runs 1 to 7, six frames, then the next
    // room loads.
    if (!mapLoaded)
    {
      // the black-out between two rooms
      if (++loadState > 6)
        enterRoom(currentRoom + 1);
      return;
    }
    Actor p = mapRenderer;
    // the card of an enemy kind met for the first time
    for (int i = 0; i < enemies.length; i++)
    {
      int k = kind(enemies[i]);
      if (!kindsMet[k])
      {
        kindsMet[k] = true;
        itemInfoIndex = k;
        // Sets 4 to 7 hold the four soldier kinds. The general, kind 4, shows with set 7.
        figure.spriteBase = (ENEMY_SETS + Math.min(k, 3)) << 4;
        figure.setAction(4);
        changeScene(28);
        // Returns at once, so the battle waits on the card. Any further new kind is found on a
        // later frame.
        return;
      }
    }
    trail(p);
    if (heroSlot >= 0)
      trail(heroes[heroSlot]);
    // 6 px a frame across, 4 up or down.
    int dx = (rightHeld ? 6 : 0) - (leftHeld ? 6 : 0);
    int dy = (downHeld ? 4 : 0) - (upHeld ? 4 : 0);
    // Kept 10 px inside the room's 480 width and on the walkable band, y 200 to 300.
    p.x = Math.max(10, Math.min(ROOM_W - 10, p.x + dx));
    p.y = Math.max(200, Math.min(300, p.y + dy));
    if (dx != 0)
      p.facing = dx > 0 ? 0 : 1;
    // Actions 4 and up (strike, hurt, skill) hold until a frame divisible by 6. That lets them
    // play before walking (3) or standing (1) takes over.
    if (p.action < 4 || frameCount % 6 == 0)
      p.action = dx != 0 || dy != 0 ? 3 : 1;
    // Centres the player but keeps the room on screen. On a 240 wide screen, x 300 gives 120 - 300
    // = -180, and the value stays between -240 and 0.
    cameraX = Math.max(SCREEN_WIDHT - ROOM_W, Math.min(0, CENTRE_X - p.x));
    // the defend mission: enemies come from the right, three at a time
    if (missionType == 2 && enemies.length < 3 && defendLeft > 0)
    {
      Actor[] more = new Actor[enemies.length + 1];
      System.arraycopy(enemies, 0, more, 0, enemies.length);
      // Uses defendLeft before the decrement, so 12, 11 and 10 give y 210, 270 and 240.
      more[enemies.length] = spawn(missionData[stageIndex][0], ROOM_W, 210 + 30 * (defendLeft-- % 3));
      // Written at the new enemy's index before the array is replaced.
      unitRows[5 + enemies.length] = missionData[stageIndex][0];
      enemies = more;
      aliveIcons();
    }
    // enemies walk to the player (past him, to the left, in the defend mission) and strike when close
    for (int i = 0; i < enemies.length; i++)
    {
      Actor e = enemies[i];
      int ex = p.x - e.x;
      int ey = p.y - e.y;
      // Within 30 px across and 8 up or down, the enemy strikes instead of walking.
      boolean near = Math.abs(ex) <= 30 && Math.abs(ey) <= 8;
      e.facing = ex < 0 || missionType == 2 ? 1 : 0;
      e.action = near ? 4 : 3;
      // A held enemy within 100 px neither moves nor strikes.
      if (holdTimer > 0 && Math.abs(ex) < 100)
        continue;
      // In the defend mission, enemies walk left 2 px a frame and never change lanes.
      if (missionType == 2 && !near)
        e.x -= 2;
      else if (Math.abs(ex) > 30)
        e.x += ex > 0 ? 2 : -2;
      if (Math.abs(ey) > 4 && missionType != 2)
        e.y += ey > 0 ? 2 : -2;
      // Each enemy strikes once every 24 frames, staggered by 7 frames a slot, for at least 1
      // damage.
      if (near && (frameCount + i * 7) % 24 == 0)
        hurt(Math.max(1, strength(kind(e), 1) - defensePower));
      if (e.x < 10)
      {
        // one more through the line; 20 through lose the stage
        remove(e);
        remainingCount -= 16;
        if (remainingCount <= 0)
        {
          fallFlash = 0;
          changeScene(29);
        }
        else if (defendLeft == 0 && enemies.length == 0)
          victory();
        // Stops here, because remove replaced the array this loop walks.
        return;
      }
    }
    // pickups within reach are collected
    for (int i = itemLayer.size() - 1; i >= 0; i--)
    {
      // Walked backwards so a removal does not skip the next drop.
      SceneObject drop = (SceneObject) itemLayer.elementAt(i);
      if (Math.abs(drop.x - p.x) < 20 && Math.abs(drop.y - p.y) < 15)
      {
        itemLayer.removeElementAt(i);
        // Pickup rows start at 144, so type 0, 1 or 2 is also the resources slot.
        pickupType = (byte) (drop.sprite - PICKUPS);
        // Money is 10 to 39, doubled on hero. Jewelry and flames come one at a time.
        pickupAmount = pickupType == 0 ? (10 + random.nextInt(30)) * (difficulty + 1) : 1;
        resources[pickupType] += pickupAmount;
        pickupTimer = 24;
        if (pickupType == 2)
        {
          pickupAmount = -1;
          firstTip(resources[2] >= 20 ? 18 : 16, 7);
        }
      }
    }
    // a cleared room opens to the right
    if (enemies.length == 0 && missionType == 1 && currentRoom < ROOMS - 1)
    {
      // The banner repeats every 60 frames while no other tip shows.
      if (tipStep == 0 && frameCount % 60 == 0)
        banner(1);
      // 470, the right edge the clamp allows, leads on to the next room.
      if (p.x >= ROOM_W - 10)
      {
        mapLoaded = false;
        loadState = 1;
        blackFrames = 0;
      }
    }
  }

  private void hurt(int damage)
  {
    Actor p = mapRenderer;
    p.hp -= damage;
    // Restarts the hurt action from its first frame, even mid-strike.
    p.setAction(5);
    if (p.hp <= 0)
    {
      // a life held is spent, else the hero falls
      if (resources[9] > 0)
      {
        // A spent life restores full health.
        resources[9]--;
        p.hp = p.maxHp;
        banner(4);
      }
      else
      {
        p.hp = 0;
        fallFlash = 0;
        changeScene(29);
      }
    }
    // Health 45 of 150 gives 30.
    p.hpRatio = p.hp * 100 / p.maxHp;
  }

  private void battleKey(int k)
  {
    // Keys do nothing during the black-out between rooms.
    if (!mapLoaded)
      return;
    if (k == 6)
    {
      drinkChoice = 0;
      changeScene(10);
    }
    else if (k == 5)
    {
      stateMenuIndex = 0;
      changeScene(19);
    }
    else if (k == 12)
      changeScene(23);
    else if (k == 13)
    {
      legendShown = false;
      legendSlide = 0;
      changeScene(24);
    }
    else if (k == 10 && rageLevel >= maxRage)
    {
      // the skill: a flash and heavy damage to every enemy on screen
      rageLevel = 0;
      actionField = 1;
      bannerIndex = 0;
      hitFlash = 0;
      shakeTimer = 6;
      bubbleText = random.nextInt(GameData.bubbleTexts.length);
      bubbleStep = 0;
      mapRenderer.setAction(6);
      // Kills rebuild enemies, so this keeps the list as it was when the skill started, and each
      // enemy in it is hit once.
      Actor[] all = enemies;
      // Only enemies whose screen x lies strictly between 0 and the screen width are hit.
      for (int i = all.length - 1; i >= 0; i--)
        if (all[i].x + cameraX > 0 && all[i].x + cameraX < SCREEN_WIDHT)
          hit(all[i], burstPower * 3);
      // Cleared again, because each hit above added rage.
      rageLevel = 0;
    }
    else if (k == 11 && missionType == 2 && holdTimer == 0)
      holdTimer = 60;
    else if (k == 4)
    {
      // 5 strikes the nearest enemy in reach
      Actor p = mapRenderer;
      p.setAction(4);
      Actor best = null;
      // Reach is 40 px across (d < 41) and 20 up or down. The nearest across wins.
      int bestDistance = 41;
      for (int i = 0; i < enemies.length; i++)
      {
        int d = Math.abs(enemies[i].x - p.x);
        if (d < bestDistance && Math.abs(enemies[i].y - p.y) <= 20)
        {
          best = enemies[i];
          bestDistance = d;
          targetIndex = i;
        }
      }
      if (best != null)
        hit(best, attackPower);
    }
  }

  private void hit(Actor e, int power)
  {
    int k = kind(e);
    // The kind's defence comes off, leaving at least 1.
    e.hp -= Math.max(1, power - KINDS[k][2]);
    e.hpRatio = Math.max(0, e.hp * 100 / e.maxHp);
    rageLevel = Math.min(maxRage, rageLevel + 20);
    // Each hit at a full bar shows the banner again.
    if (rageLevel == maxRage)
      banner(3);
    // A hit within 20 frames of the last one continues the combo.
    comboCount = comboTimer > 0 ? comboCount + 1 : 1;
    comboTimer = 20;
    comboFlash = true;
    // every ten hits in a row a bonus shows
    if (comboCount % 10 == 0)
    {
      // 10 hits give bonus 0, 20 give 1, and 50 or more give 4.
      bonusType = Math.min(4, comboCount / 10 - 1);
      bonusTimer = 20;
    }
    // The slot follows kills, so all hits between two kills reuse one slot.
    int slot = kills % 5;
    labelData[slot] = new int[] { 0, e.x, e.y, k };
    labelTimers[slot] = 15;
    showLabels = true;
    if (e.hp <= 0)
      kill(e);
  }

  private void remove(Actor e)
  {
    // e must be in the array exactly once, since the new array is one shorter.
    Actor[] left = new Actor[enemies.length - 1];
    for (int i = 0, j = 0; i < enemies.length; i++)
      if (enemies[i] != e)
        left[j++] = enemies[i];
    enemies = left;
    targetIndex = -1;
    aliveIcons();
  }

  // a fallen enemy gives experience and drops money, jewelry or a flame
  private void kill(Actor e)
  {
    e.hp = 0;
    e.dead = true;
    kills++;
    remove(e);
    if (missionType == 1)
      remainingCount -= 16;
    shakeTimer = 4;
    // kills in quick succession
    if (killTimer > 0)
    {
      killCombo++;
      paletteIndex = 0;
    }
    killTimer = 30;
    SceneObject drop = new SceneObject();
    int roll = random.nextInt(10);
    // 60% money, 30% jewelry, 10% a flame.
    drop.sprite = PICKUPS + (roll < 6 ? 0 : roll < 9 ? 1 : 2);
    drop.x = e.x;
    drop.y = e.y;
    itemLayer.addElement(drop);
    experience += KINDS[kind(e)][3];
    // At most one level a kill. Level 98, the last row of levelTable, is the top.
    if (experience - expBase >= expNext && level < 98)
    {
      // a level up brings a life, up to 5 (10 with the jade seal)
      expBase += expNext;
      level++;
      if (resources[9] < (resources[8] > 0 ? 10 : 5))
        resources[9]++;
      stats();
      showTip(13, 7);
    }
    // The general in the last room ends the stage, or in the defend mission the last of the
    // twelve.
    if (enemies.length == 0 && (missionType == 1 ? currentRoom == ROOMS - 1 : defendLeft == 0))
      victory();
  }

  // a tip that waits for 5 over the map
  private void showTip(int tip, int back)
  {
    tipIndex = tip;
    tipStep = 0;
    tipReturn = back;
    changeScene(33);
  }

  private void victory()
  {
    missionState = 1;
    // the lost health and the time rank the battle
    int lost = 100 - mapRenderer.hpRatio;
    // 70% health left means 30 lost: rank 2 and a score of kills * 100 + 700.
    rankIndex = lost < 20 ? 3 : lost < 50 ? 2 : lost < 80 ? 1 : 0;
    results[0] = kills;
    results[1] = kills * 100 + (100 - lost) * 10;
    results[2] = 100;
    results[3] = lost;
    // Only a better rank or score is kept.
    ratings[stageIndex] = Math.max(ratings[stageIndex], rankIndex);
    stageScores[stageIndex] = Math.max(stageScores[stageIndex], results[1]);
    // True only when this win unlocked the next stage. Setting 0 opens it.
    stageOpened = stageIndex < 9 && stageScores[stageIndex + 1] < 0;
    if (stageOpened)
      stageScores[stageIndex + 1] = 0;
    // The score screen sees the next stage. After the last stage this is 10.
    stageIndex++;
    victoryStep = 0;
    changeScene(31);
  }

  // the score; the game is saved here
  private void score()
  {
    stats();
    saveGame();
    startText();
    changeScene(32);
  }

  // a lost battle's record
  private void endStage(int s)
  {
    int lost = 100 - mapRenderer.hpRatio;
    // Whole seconds since startStage.
    results[0] = (int) ((nowMillis() - stageStart) / 1000);
    results[1] = kills * 100;
    results[2] = kills;
    results[3] = lost;
    // One rank step for every 3 kills, at most 4.
    rankIndex = Math.min(4, kills / 3);
    changeScene(s);
  }

  public void keyUp(int k)
  {
    // Any release clears all four, so lifting one arrow also stops another still held.
    rightHeld = false;
    leftHeld = false;
    upHeld = false;
    downHeld = false;
  }

  // rows: new game, continue, more games, sound, help, ratings, about, exit; four show at once
  private void menuKey(int k)
  {
    if (k == 0 && menuRow > 0)
    {
      // Moving above the first row shown scrolls up, and update counts menuScroll back from 5.
      if (--menuRow < menuTop)
      {
        menuCursor = menuTop--;
        menuScroll = 5;
      }
    }
    else if (k == 1 && menuRow < 7)
    {
      // Four rows show, menuTop to menuTop + 3.
      if (++menuRow > menuTop + 3)
      {
        menuCursor = menuTop++;
        menuScroll = -5;
      }
    }
    else if (ok(k))
    {
      switch (menuRow)
      {
        case 0:
          // a new game over a save asks first
          if (loadGame())
          {
            selectItem = 1;
            changeScene(3);
          }
          else
          {
            newGame();
          }
          break;
        case 1:
          // Continue does nothing without a save.
          if (loadGame())
            openStageSelect();
          break;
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
