// an animated figure: row spriteBase + action of spriteParts holds the action's frames, one part each
public class Actor extends SceneObject
{
  public boolean visible = true;

  public boolean dead;

  public int hp;

  public int maxHp;

  // the trailing health bar value
  public int shownHp;

  // health in percent
  public int hpRatio = 100;

  public int action;

  public int spriteBase;

  protected int frame;

  public Actor(int spriteBase, int health)
  {
    this.spriteBase = spriteBase;
    hp = shownHp = maxHp = health;
  }

  public void setAction(int a)
  {
    action = a;
    frame = 0;
  }

  // the current frame drawn at a screen position; each call steps the animation
  public int[] frameAt(int px, int py)
  {
    sprite = spriteBase + action;
    // Frames in a row = its length / 5. Frame 3 of a two-frame row starts at 3 % 2 * 5 = 5. A row
    // needs at least one part, or this divides by zero.
    int start = frame++ % (GameData.spriteParts[sprite].length / 5) * 5;
    return new int[] { sprite, start, start + 5, px, py, facing };
  }

  public int[] draw(int camX, int camY)
  {
    return frameAt(x + camX, y + camY);
  }
}
