package TR.model;

/**
 * A survey offer as the user sees it.
 */
public class Offer {
  private final int id;
  private final String name;

  public Offer(int id, String name) {
    this.id = id;
    this.name = name;
  }

  public int getId() {
    return id;
  }

  public String getName() {
    return name;
  }
}
