// something drawn on the map: a spriteParts row at a map position
public class SceneObject
{
  public int sprite;

  public int x;

  public int y;

  // 0 faces right, 1 left
  public int facing;

  // the drawable of GameScreen.drawDrawable: spriteParts row, first part offset, end offset, x, y, facing
  public int[] draw(int camX, int camY)
  {
    // Draws the whole spriteParts row, moved by the camera offset.
    return new int[] { sprite, 0, GameData.spriteParts[sprite].length, x + camX, y + camY, facing };
  }
}
