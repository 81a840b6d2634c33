// the game's static data tables
public final class GameData
{
  // help text, 11 lines a page (drawstatus2)
  static String[] cardNames = { "Gi\u1edbi thi\u1ec7u tr\u00f2 ch\u01a1i", "Th\u1eddi Tam Qu\u1ed1c lo\u1ea1n l\u1ea1c", "kh\u1eafp n\u01a1i. B\u1ea1n l\u00e0 m\u1ed9t",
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

  static String[] stageNames = { "Kh\u0103n V\u00e0ng", "H\u1ed5 Lao Quan", "T\u1eeb Ch\u00e2u", "H\u1ea1 B\u00ec", "Quan \u0110\u1ed9", "Tr\u01b0\u1eddng B\u1ea3n",
      "X\u00edch B\u00edch", "H\u00e1n Trung", "Kinh Ch\u00e2u", "Di L\u0103ng" };

  // the banner hints at the bottom of a screen
  static String[] menuIcons = { "Ph\u00edm 2 v\u00e0 8 \u0111\u1ec3 ch\u1ecdn", "Ph\u00edm 5 \u0111\u1ec3 x\u00e1c nh\u1eadn", "Ph\u00edm m\u1ec1m ph\u1ea3i \u0111\u1ec3 quay l\u1ea1i",
      "Ph\u00edm 4 v\u00e0 6 \u0111\u1ec3 ch\u1ecdn chi\u1ebfn d\u1ecbch", "Ph\u00edm 5 \u0111\u1ec3 \u0111\u1ecdc ti\u1ebfp",
      "X\u1ebfp h\u1ea1ng theo th\u1eddi gian, m\u00e1u m\u1ea5t v\u00e0 s\u1ed1 qu\u00e2n di\u1ec7t \u0111\u01b0\u1ee3c", "Ph\u00edm 4 v\u00e0 6 ch\u1ec9nh \u00e2m l\u01b0\u1ee3ng, 0 l\u00e0 t\u1eaft nh\u1ea1c",
      "Ph\u00edm 4 v\u00e0 6 ch\u1ecdn s\u1ed1 l\u01b0\u1ee3ng", "Ph\u00edm 7 n\u00e2ng c\u1ea5p v\u0169 kh\u00ed", "Ph\u00edm 5 \u0111\u1ec3 xem nhi\u1ec7m v\u1ee5" };

  static String[] itemDescs = { "" };

  static String[] victoryTexts = { "" };

  static byte[] pickupIcons = { 25 };

  static String[] pickupNames = { "" };

  static byte[] contactIcons = { 0 };

  static String[] miniNames = { "" };

  static int levelStride = 3;

  static short[] levelTable = { 10, 5, 10 };

  static short[][] heroStages = { { 0 } };

  static byte[] heroPortraits = { 0 };

  static byte[] heroClass = { 0 };

  static byte[] heroFlags = { 0 };

  static String[] cardDescs = { "" };

  static String[] cardDescs2 = { "" };

  static String[] stageTexts = { "" };

  static String[] stageTitles = { "" };

  static short[][] spriteParts = { { 5, 0, 0, 0, 0 } };

  static short[] sceneStarts = { 0, 0 };

  static short[] sceneParts = {};

  static short[] unitIconStarts = { 0, 0 };

  static short[] unitIconParts = {};

  static short[] mapLayerStarts = { 0 };

  static short[] mapTiles = {};

  static short[] tileSizes = {};

  static short[] roomStarts = { 0, 0 };

  static short[] roomParts = {};

  static short[] roomData = {};

  static String[] weaponNames = { "" };

  static int statStride = 5;

  static int[] statTable = {};

  static String[] itemInfo = { "" };

  static String[] bubbleTexts = { "" };

  static String[] tipTexts = { "" };

  static String[] unitLabels = { "" };
}
