// a general of the stage, with his portrait and level
public class Hero extends Actor
{
  public int portraitId;

  public int level;

  public Hero(int spriteBase, int health, int portraitId, int level)
  {
    // Sprite base and health belong to Actor; portrait and level are kept here.
    super(spriteBase, health);
    this.portraitId = portraitId;
    this.level = level;
  }
}
