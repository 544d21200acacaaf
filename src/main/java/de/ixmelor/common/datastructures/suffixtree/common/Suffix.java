package de.ixmelor.common.datastructures.suffixtree.common;

/**
 * A suffix of one of the texts of a suffix tree. It keeps the text object it comes from.
 */
public class Suffix {

  /** The text this suffix comes from. */
  private final StringBuffer text;

  /** Constructs a suffix of the text given.
   * @param text The text the suffix comes from.
   */
  public Suffix(final StringBuffer text) {
    this.text = text;
  }

  /** Returns the text this suffix comes from.
   * @return The very text object that was given to the tree.
   */
  public StringBuffer getText() {
    return text;
  }

  /** Searches backwards from the index given, as Vector.lastIndexOf does on a list whose
   * element 0 is the text of this suffix.
   * @param text The text to look for; it is compared by identity.
   * @param index The index to search backwards from.
   * @return 0 if this suffix comes from the text given, else -1.
   */
  public int lastIndexOf(final StringBuffer text, final int index) {
    return (index >= 0 && this.text == text) ? 0 : -1;
  }

}
