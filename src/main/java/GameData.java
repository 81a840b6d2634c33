// the game's static data tables
public final class GameData
{
  // help text, 11 lines a page (drawHelp)
  static String[] helpLines = { "Gi\u1edbi thi\u1ec7u tr\u00f2 ch\u01a1i", "Th\u1eddi Tam Qu\u1ed1c lo\u1ea1n l\u1ea1c", "kh\u1eafp n\u01a1i. B\u1ea1n l\u00e0 m\u1ed9t",
      "v\u00f5 t\u01b0\u1edbng tr\u1ebb, c\u1ea7m v\u0169 kh\u00ed", "\u0111i qua m\u01b0\u1eddi chi\u1ebfn d\u1ecbch.", "M\u1ed7i chi\u1ebfn d\u1ecbch c\u00f3 nhi\u1ec1u", "ph\u00f2ng. Di\u1ec7t h\u1ebft qu\u00e2n",
      "\u0111\u1ecbch \u0111\u1ec3 qua ph\u00f2ng sau.", "Ph\u00f2ng cu\u1ed1i c\u00f3 t\u01b0\u1edbng \u0111\u1ecbch.", "Th\u1eafng tr\u1eadn \u0111\u1ec3 m\u1edf", "chi\u1ebfn d\u1ecbch m\u1edbi.",
      "Ph\u00edm \u0111i\u1ec1u khi\u1ec3n", "Ph\u00edm 2,4,6,8: di chuy\u1ec3n", "Ph\u00edm 5: t\u1ea5n c\u00f4ng", "Ph\u00edm 1: tuy\u1ec7t k\u1ef9 khi \u0111\u1ea7y n\u1ed9",
      "Ph\u00edm 3: gi\u1eef qu\u00e2n \u0111\u1ecbch", "Ph\u00edm 7: n\u00e2ng c\u1ea5p v\u0169 kh\u00ed", "Ph\u00edm 9: b\u1ea3n \u0111\u1ed3 ph\u00f2ng", "Ph\u00edm m\u1ec1m tr\u00e1i: th\u00f4ng tin",
      "Ph\u00edm m\u1ec1m ph\u1ea3i: t\u1ea1m d\u1eebng", "\u0110\u00e1nh li\u00ean t\u1ee5c \u0111\u1ec3 t\u0103ng", "li\u00ean k\u00edch v\u00e0 nh\u1eadn th\u01b0\u1edfng.",
      "Ch\u1ec9 s\u1ed1 nh\u00e2n v\u1eadt", "C\u1ea5p: t\u0103ng khi \u0111\u1ee7 kinh", "nghi\u1ec7m t\u1eeb qu\u00e2n \u0111\u1ecbch.", "", "Nhi\u1ec7m v\u1ee5: \u0111i\u1ec3m c\u00f3 \u0111\u01b0\u1ee3c",
      "khi th\u1eafng tr\u1eadn.", "", "", "T\u1ea5n c\u00f4ng: s\u00e1t th\u01b0\u01a1ng g\u00e2y", "ra cho qu\u00e2n \u0111\u1ecbch.", "Ph\u00f2ng th\u1ee7: gi\u1ea3m th\u01b0\u01a1ng.",
      "N\u1ed9 v\u00e0 li\u00ean k\u00edch", "M\u1ed7i \u0111\u00f2n tr\u00fang t\u0103ng n\u1ed9.", "N\u1ed9: thanh d\u01b0\u1edbi thanh m\u00e1u.", "\u0110\u1ea7y n\u1ed9, nh\u1ea5n ph\u00edm 1",
      "\u0111\u00e1nh m\u1ecdi \u0111\u1ecbch tr\u00ean m\u00e0n.", "", "Li\u00ean k\u00edch: \u0111\u00e1nh nhanh", "li\u00ean t\u1ee5c, \u0111\u1ea1t m\u1ed1c",
      "s\u1ebd c\u00f3 th\u01b0\u1edfng.", "M\u00e1u d\u01b0\u1edbi 20% s\u1ebd", "nh\u1ea5p nh\u00e1y.",
      "V\u1eadt ph\u1ea9m", "R\u01a1i khi di\u1ec7t \u0111\u1ecbch", "ho\u1eb7c mua \u1edf c\u1eeda h\u00e0ng.", "", "Ti\u1ec1n: mua h\u00e0ng, n\u00e2ng c\u1ea5p.", "",
      "Trang s\u1ee9c: h\u00e0ng \u0111\u1eb7c bi\u1ec7t.", "", "Ng\u1ecdc t\u1ef7: t\u1ed1i \u0111a 10 m\u1ea1ng.", "M\u1ea1ng: ng\u00e3 xu\u1ed1ng th\u00ec d\u00f9ng",
      "m\u1ed9t m\u1ea1ng \u0111\u1ec3 \u0111\u00e1nh ti\u1ebfp.",
      "C\u1eeda h\u00e0ng", "Ph\u00edm m\u1ec1m tr\u00e1i, ch\u1ecdn", "c\u1eeda h\u00e0ng. H\u00e0ng th\u01b0\u1eddng", "tr\u1ea3 b\u1eb1ng ti\u1ec1n, h\u00e0ng",
      "\u0111\u1eb7c bi\u1ec7t tr\u1ea3 trang s\u1ee9c.", "", "N\u00e2ng c\u1ea5p v\u0169 kh\u00ed: ph\u00edm 7,", "c\u1ea7n ti\u1ec1n, trang s\u1ee9c, c\u1ea5p.",
      "Gom \u0111\u1ee7 20 ng\u1ecdn l\u1eeda \u0111\u1ec3", "mua v\u0169 kh\u00ed t\u1ed1i th\u01b0\u1ee3ng.", "C\u00f3 m\u01b0\u1eddi lo\u1ea1i v\u0169 kh\u00ed.",
      "\u0110\u00e1nh gi\u00e1", "Th\u1eafng tr\u1eadn \u0111\u01b0\u1ee3c x\u1ebfp", "h\u1ea1ng theo th\u1eddi gian,", "m\u00e1u m\u1ea5t v\u00e0 qu\u00e2n di\u1ec7t.",
      "Th\u1eafng h\u1ebft \u0111\u1ec3 m\u1edf", "\u0111\u1ed9 kh\u00f3 Anh h\u00f9ng.", "Ch\u00fac b\u1ea1n ch\u01a1i vui!" };

  /**
   * One name per stage, ten in all, in the same stage order as stageTexts and
   * GameUtil.missionData.
   */
  static String[] stageNames = { "Kh\u0103n V\u00e0ng", "H\u1ed5 Lao Quan", "T\u1eeb Ch\u00e2u", "H\u1ea1 B\u00ec", "Quan \u0110\u1ed9", "Tr\u01b0\u1eddng B\u1ea3n",
      "X\u00edch B\u00edch", "H\u00e1n Trung", "Kinh Ch\u00e2u", "Di L\u0103ng" };

  // the banner hints at the bottom of a screen
  static String[] menuIcons = { "Ph\u00edm 2 v\u00e0 8 \u0111\u1ec3 ch\u1ecdn", "Ph\u00edm 5 \u0111\u1ec3 x\u00e1c nh\u1eadn", "Ph\u00edm m\u1ec1m ph\u1ea3i \u0111\u1ec3 quay l\u1ea1i",
      "Ph\u00edm 4 v\u00e0 6 \u0111\u1ec3 ch\u1ecdn chi\u1ebfn d\u1ecbch", "Ph\u00edm 5 \u0111\u1ec3 \u0111\u1ecdc ti\u1ebfp",
      "X\u1ebfp h\u1ea1ng theo th\u1eddi gian, m\u00e1u m\u1ea5t v\u00e0 s\u1ed1 qu\u00e2n di\u1ec7t \u0111\u01b0\u1ee3c", "Ph\u00edm 4 v\u00e0 6 ch\u1ec9nh \u00e2m l\u01b0\u1ee3ng, 0 l\u00e0 t\u1eaft nh\u1ea1c",
      "Ph\u00edm 4 v\u00e0 6 ch\u1ecdn s\u1ed1 l\u01b0\u1ee3ng", "Ph\u00edm 7 n\u00e2ng c\u1ea5p v\u0169 kh\u00ed", "Ph\u00edm 5 \u0111\u1ec3 xem nhi\u1ec7m v\u1ee5" };

  // what each item is (drawPaperScreen, drawShop)
  static String[] itemDescs = { "Tr\u1ea3 ti\u1ec1n h\u00e0ng \u0111\u1eb7c bi\u1ec7t v\u00e0 n\u00e2ng c\u1ea5p v\u0169 kh\u00ed.", "M\u1ed9t c\u00e2y s\u00e2m qu\u00fd.",
      "M\u1ed9t thanh ki\u1ebfm qu\u00fd.", "M\u1ed9t t\u1ea5m khi\u00ean s\u1eaft.", "M\u1ed9t c\u00e2y ch\u00f9y s\u1ea5m.", "M\u1ed9t m\u00f3n b\u1ea3o v\u1eadt.",
      "C\u00f3 ng\u1ecdc t\u1ef7 th\u00ec gi\u1eef \u0111\u01b0\u1ee3c t\u1ed1i \u0111a 10 m\u1ea1ng.", "M\u1ed9t m\u1ea1ng: ng\u00e3 xu\u1ed1ng th\u00ec \u0111\u00e1nh ti\u1ebfp.",
      "Gom \u0111\u1ee7 20 ng\u1ecdn l\u1eeda \u0111\u1ec3 mua v\u0169 kh\u00ed t\u1ed1i th\u01b0\u1ee3ng.", "V\u0169 kh\u00ed t\u1ed1i th\u01b0\u1ee3ng." };

  // the ending
  static String[] victoryTexts = { "M\u01b0\u1eddi chi\u1ebfn d\u1ecbch \u0111\u00e3 xong.|Thi\u00ean h\u1ea1 th\u00e1i b\u00ecnh,|Tr\u01b0\u01a1ng Phi tr\u1edf v\u1ec1|c\u00f9ng huynh tr\u01b0\u1edfng." };

  // what a fallen enemy drops: money, jewelry, a flame (icons of sheet 21)
  static byte[] pickupIcons = { 25, 5, 6 };

  /**
   * Parallel to pickupIcons. A pickup's index is also the resources slot it adds to in GameUtil.
   */
  static String[] pickupNames = { "Ti\u1ec1n +", "Trang s\u1ee9c +", "Ng\u1ecdn l\u1eeda" };

  // the generals of the ten stages, then the player and his brother: names and portraits of sheet 12
  static String[] miniNames = { "Tr\u01b0\u01a1ng Gi\u00e1c", "Th\u1ee9 s\u1eed", "T\u00e0o Th\u00e1o", "L\u00e3 B\u1ed1", "T\u00f4n Th\u01b0\u1ee3ng H\u01b0\u01a1ng",
      "Nghi\u00eam Nhan", "M\u00e3 Si\u00eau", "Tr\u01b0\u01a1ng H\u1ee3p", "T\u01b0 M\u00e3 \u00dd", "T\u00f4n Quy\u1ec1n", "Tr\u01b0\u01a1ng Phi", "L\u01b0u B\u1ecb" };

  /**
   * Portrait frame i goes with miniNames entry i, one to one.
   */
  static byte[] contactIcons = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11 };

  // attack, defence and inner power of each level
  static int levelStride = 3;

  /**
   * Three values a level for levels 0 to 98. GameUtil stops the level at 98, so level * 3 + 2
   * stays inside the array.
   */
  static short[] levelTable = new short[99 * 3];

  // opening dialogs: the lines of each group; a line has its text, the speaker's portrait (sheet 12) and
  // name (miniNames), and 1 for an enemy's line
  static short[][] dialogGroups = { { 1, 2, 3 }, { 4, 5 }, { 6, 7 }, { 8, 9 }, { 10, 11 }, { 12, 13 }, { 14, 15, 16 } };

  /**
   * The dialogGroups entries index this array. Index 0 is in no group, so the lines are entries 1
   * to 16, and the two arrays below are 17 long to match.
   */
  static String[] dialogLines = { "", "Gi\u1eb7c Kh\u0103n V\u00e0ng n\u1ed5i l\u00ean kh\u1eafp n\u01a1i!", "\u0110\u1ea1i ca c\u1ee9 \u0111\u1ec3 \u0111\u1ec7 lo!", "K\u1ebb n\u00e0o d\u00e1m c\u1ea3n ta?",
      "Ng\u01b0\u01a1i d\u00e1m \u0111\u00e1nh quan sao?", "Ta \u0111\u00e1nh k\u1ebb \u1ee9c hi\u1ebfp d\u00e2n!", "T\u1eeb Ch\u00e2u l\u00e0 c\u1ee7a ta!", "B\u01b0\u1edbc qua x\u00e1c ta \u0111\u00e3!",
      "Ta s\u1ebd kh\u00f4ng n\u01b0\u01a1ng tay!", "C\u1ee9 \u0111\u1ebfn \u0111\u00e2y!", "H\u00e3y \u0111\u1ea5u v\u1edbi ta!", "\u0110\u01b0\u1ee3c l\u1eafm!", "Kinh Ch\u00e2u \u0111\u00e3 b\u1ecb v\u00e2y!",
      "Ta s\u1ebd ph\u00e1 v\u00f2ng v\u00e2y!", "Tr\u1eadn cu\u1ed1i r\u1ed3i, c\u1ea9n th\u1eadn!", "\u0110\u1ec7 \u0111i \u0111\u00e2y!", "\u0110\u1ebfn \u0111\u00e2y m\u00e0 ch\u1ecbu ch\u1ebft!" };

  /**
   * A miniNames index for each line: 10 is the player and 11 his brother, the rest are stage
   * generals.
   */
  static byte[] speakers = { 10, 11, 10, 0, 1, 10, 2, 10, 4, 10, 6, 10, 8, 10, 11, 10, 9 };

  /**
   * The same array, not a copy, so a change to one shows in the other.
   */
  static byte[] heroPortraits = speakers;

  /**
   * 1 marks exactly the lines whose speaker is a general (below 10). The brothers' lines have 0.
   */
  static byte[] enemySpeaker = { 0, 0, 0, 1, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 0, 0, 1 };

  // tips shown while a stage loads
  static String[] loadingTips = { "Ph\u00edm 5 \u0111\u1ec3 t\u1ea5n c\u00f4ng.", "\u0110\u1ea7y n\u1ed9 th\u00ec nh\u1ea5n ph\u00edm 1.", "Ph\u00edm 7 \u0111\u1ec3 n\u00e2ng c\u1ea5p v\u0169 kh\u00ed.",
      "Ph\u00edm 9 \u0111\u1ec3 xem b\u1ea3n \u0111\u1ed3.", "Di\u1ec7t h\u1ebft qu\u00e2n \u0111\u1ecbch \u0111\u1ec3 qua ph\u00f2ng." };

  // the story of each stage, and its title
  static String[] stageTexts = { "Gi\u1eb7c Kh\u0103n V\u00e0ng n\u1ed5i d\u1eady.|H\u00e3y di\u1ec7t Tr\u01b0\u01a1ng Gi\u00e1c!", "Th\u1ee9 s\u1eed \u1ee9c hi\u1ebfp d\u00e2n l\u00e0nh.|H\u00e3y d\u1ea1y h\u1eafn m\u1ed9t b\u00e0i h\u1ecdc!",
      "T\u00e0o Th\u00e1o k\u00e9o qu\u00e2n \u0111\u1ebfn.|H\u00e3y gi\u1eef l\u1ea5y th\u00e0nh!", "L\u00e3 B\u1ed1 chi\u1ebfm H\u1ea1 B\u00ec.|H\u00e3y gi\u1eef v\u1eefng ph\u00f2ng tuy\u1ebfn!",
      "Qu\u00e2n \u0111\u1ecbch \u0111\u00f3ng \u1edf Quan \u0110\u1ed9.|H\u00e3y ph\u00e1 tr\u1ea1i!", "T\u00e0o qu\u00e2n \u0111u\u1ed5i t\u1edbi.|H\u00e3y ch\u1eb7n c\u1ea7u Tr\u01b0\u1eddng B\u1ea3n!",
      "L\u1eeda ch\u00e1y X\u00edch B\u00edch.|H\u00e3y \u0111\u00e1nh tan th\u1ee7y qu\u00e2n!", "H\u00e1n Trung nguy c\u1ea5p.|H\u00e3y \u0111\u00e1nh Tr\u01b0\u01a1ng H\u1ee3p!",
      "T\u01b0 M\u00e3 \u00dd v\u00e2y Kinh Ch\u00e2u.|H\u00e3y ph\u00e1 v\u00f2ng v\u00e2y!", "Tr\u1eadn cu\u1ed1i \u1edf Di L\u0103ng.|H\u00e3y th\u1eafng T\u00f4n Quy\u1ec1n!" };

  /**
   * Parallel to stageTexts: entry i belongs to stage i.
   */
  static String[] stageTitles = { ": Kh\u0103n V\u00e0ng", ": Th\u1ee9 s\u1eed", ": T\u1eeb Ch\u00e2u", ": H\u1ea1 B\u00ec", ": Quan \u0110\u1ed9", ": Tr\u01b0\u1eddng B\u1ea3n",
      ": X\u00edch B\u00edch", ": H\u00e1n Trung", ": Kinh Ch\u00e2u", ": Di L\u0103ng" };

  // the poses: 16 action rows a sprite set, two frames an action, one part (sheet, frame, x, y, transform) a
  // frame; sets 0 to 3 are the player's weapon tiers, 4 to 7 the enemy kinds, 8 the intro's figure; the
  // pickups follow at row 144
  static short[][] spriteParts = new short[147][];

  // the intro's picture layers: one part each
  static short[] sceneStarts = new short[28];

  /**
   * 27 layers of one 5-value part each. sceneStarts is one longer, so the last layer ends at
   * sceneStarts[27] = 135.
   */
  static short[] sceneParts = new short[27 * 5];

  // the HUD icon of each enemy kind
  static short[] unitIconStarts = { 0, 5, 10, 15, 20, 25 };

  /**
   * Five kinds of one part each: sheet 21, frames 26 to 30, with no offset. The sixth entry of
   * unitIconStarts, 25, closes the last kind's range.
   */
  static short[] unitIconParts = { 21, 26, 0, 0, 0, 21, 27, 0, 0, 0, 21, 28, 0, 0, 0, 21, 29, 0, 0, 0, 21, 30, 0, 0, 0 };

  // the rooms: 5 layers a room, each a range of tiles (x, y, tile image, unused); two tiles of 240 x 320 a room
  static short[] mapLayerStarts = { 0, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 6, 6, 6, 6, 6, 6,
      6, 6, 6 };

  /**
   * Six tiles of four values each. x alternates 0 and 240, y is 0, and the image alternates 0 and
   * 1. Two tiles side by side span the 480 px GameUtil gives a room.
   */
  static short[] mapTiles = { 0, 0, 0, 0, 240, 0, 1, 0, 0, 0, 0, 0, 240, 0, 1, 0, 0, 0, 0, 0, 240, 0, 1, 0 };

  /**
   * Width and height of each tile image: both are 240 x 320.
   */
  static short[] tileSizes = { 240, 320, 240, 320 };

  // the room map: its picture, and each room's place, shape, general flag and doors (drawRoomMap)
  static short[] roomStarts = { 0, 0 };

  static short[] roomParts = {};

  /**
   * Sixteen values a room for the three rooms. Only the third room, the one GameUtil gives the
   * general, has a 1 as its fourth value.
   */
  static short[] roomData = { 30, 60, 0, 0, 50, 68, -1, -1, 1, -1, 0, 0, 0, 0, -1, -1, 84, 60, 0, 0, 104, 68, -1, -1,
      1, -1, 0, 0, 0, 0, -1, -1, 138, 60, 0, 1, 0, 0, 0, 0, -1, -1, 0, 0, 0, 0, -1, -1 };

  /**
   * One name per weapon index 0 to 9 of statTable.
   */
  static String[] weaponNames = { "M\u00e2u g\u1ed7", "M\u00e2u s\u1eaft", "M\u00e2u th\u00e9p", "X\u00e0 m\u00e2u", "X\u00e0 m\u00e2u b\u1ea1c", "X\u00e0 m\u00e2u v\u00e0ng",
      "B\u00e1t x\u00e0 m\u00e2u", "B\u00e1t x\u00e0 m\u00e2u b\u1ea1c", "B\u00e1t x\u00e0 m\u00e2u v\u00e0ng", "Tr\u01b0\u1ee3ng b\u00e1t x\u00e0 m\u00e2u" };

  // each weapon: its number, attack, inner power, and the money and jewelry it costs
  static int statStride = 5;

  /**
   * Weapon w starts at w * 5. Weapon 2 has attack 16 and inner power 12, and costs 600 money and 4
   * jewelry. Weapon 9 costs 0 here: the shop sells it for jewelry and needs flames.
   */
  static int[] statTable = { 0, 5, 5, 0, 0, 1, 10, 8, 300, 2, 2, 16, 12, 600, 4, 3, 24, 16, 1000, 6, 4, 32, 22, 1600, 8,
      5, 42, 28, 2400, 12, 6, 54, 36, 3400, 16, 7, 68, 46, 4600, 20, 8, 84, 58, 6000, 25, 9, 120, 80, 0, 0 };

  // the card of each enemy kind: name, weapon, role, description
  static String[] itemInfo = { "L\u00ednh", "\u0110ao", "B\u1ed9 binh", "\u0110\u00f4ng nh\u01b0ng y\u1ebfu.", "Th\u01b0\u01a1ng binh", "Gi\u00e1o", "B\u1ed9 binh",
      "\u0110\u00e1nh xa h\u01a1n l\u00ednh.", "K\u1ef5 binh", "Th\u01b0\u01a1ng", "K\u1ef5 binh", "Kh\u1ecfe v\u00e0 nhanh.", "\u0110\u00f4 \u00fay", "\u0110\u1ea1i \u0111ao", "Ch\u1ec9 huy",
      "Gi\u00e1p d\u00e0y, \u0111\u00e1nh \u0111au.", "T\u01b0\u1edbng", "Binh kh\u00ed ri\u00eang", "T\u01b0\u1edbng gi\u1eef tr\u1eadn", "Ph\u1ea3i h\u1ea1 \u0111\u1ec3 th\u1eafng tr\u1eadn." };

  // what the hero shouts with the skill
  static String[] bubbleTexts = { "Xem \u0111\u00e2y!", "Ch\u1ebft \u0111i!", "Ta l\u00e0 Tr\u01b0\u01a1ng Phi!" };

  // the banner tips over the battle: room cleared, the general, a full rage bar, a life spent
  static String[] tipTexts = { "", "Ph\u00f2ng \u0111\u00e3 s\u1ea1ch, \u0111i ti\u1ebfp!", "T\u01b0\u1edbng \u0111\u1ecbch xu\u1ea5t hi\u1ec7n!", "N\u1ed9 \u0111\u1ea7y, nh\u1ea5n ph\u00edm 1!",
      "M\u1ea5t m\u1ed9t m\u1ea1ng!" };

  // the labels over hit enemies, by kind
  static String[] unitLabels = { "L\u00ednh", "Th\u01b0\u01a1ng", "K\u1ef5 binh", "\u0110\u00f4 \u00fay", "T\u01b0\u1edbng" };

  /**
   * Fills the computed tables once, when the class loads, into arrays already sized in their
   * declarations.
   */
  static
  {
    for (int l = 0; l < 99; l++)
    {
      // Level 0 gives 10, 5 and 10. Level 10 gives 40, 25 and 50. Level 98 gives 304, 201 and 402,
      // well inside a short.
      levelTable[l * 3] = (short) (10 + 3 * l);
      levelTable[l * 3 + 1] = (short) (5 + 2 * l);
      levelTable[l * 3 + 2] = (short) (10 + 4 * l);
    }
    // The sheet of each sprite set. row >> 4 picks the set, so rows 0 to 143 cover nine sets of
    // 16. Row 70 is set 4, sheet 28.
    short[] sheets = { 5, 7, 8, 9, 28, 29, 30, 31, 1 };
    // Two parts a row: frames 2n and 2n + 1 of the sheet, n being the action (row % 16), anchored
    // 8 left and 16 up. Row 70 gets frames 12 and 13.
    for (int row = 0; row < 144; row++)
      spriteParts[row] = new short[] { sheets[row >> 4], (short) (row % 16 * 2), -8, -16, 0, sheets[row >> 4],
          (short) (row % 16 * 2 + 1), -8, -16, 0 };
    // One part only, so Actor.frameAt always sees a single frame and a pickup never animates.
    for (int i = 0; i < 3; i++)
      spriteParts[144 + i] = new short[] { 21, pickupIcons[i], -8, -16, 0 };
    for (int i = 0; i < 27; i++)
    {
      // Layer i owns sceneParts from sceneStarts[i] to sceneStarts[i + 1]: frame i of sheet 37.
      // sceneStarts[0] keeps its default 0, and the last three values of each part stay 0.
      sceneStarts[i + 1] = (short) (5 * i + 5);
      sceneParts[5 * i] = 37;
      sceneParts[5 * i + 1] = (short) i;
    }
  }
}
