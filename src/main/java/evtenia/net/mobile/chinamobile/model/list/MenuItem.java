/*
 * Holds one menu entry with its name, title and description, the timetable entries it groups, and
 * its selection state; the accessors store and return values with no checks.
 */
package evtenia.net.mobile.chinamobile.model.list;

import evtenia.net.mobile.chinamobile.model.timetable.TimetableEntry;
import java.util.List;

public class MenuItem {

  private String description;
  /**
   * The entries list is kept by reference, so changes made through the returned list are seen by
   * this item.
   */
  private List<TimetableEntry> entries;
  private String name;
  /**
   * selected and selectedPosition are separate ints that default to 0; setSelected changes only
   * selected, which has no getter here, while selectedPosition can be both set and read.
   */
  private int selected;
  private int selectedPosition;
  private String title;

  public void setDescription(String description) {
    this.description = description;
  }

  public List<TimetableEntry> getEntries() {
    return entries;
  }

  public void setEntries(List<TimetableEntry> entries) {
    this.entries = entries;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setSelected(int selected) {
    this.selected = selected;
  }

  public int getSelectedPosition() {
    return selectedPosition;
  }

  public String getTitle() {
    return title;
  }

  public void setSelectedPosition(int selectedPosition) {
    this.selectedPosition = selectedPosition;
  }
}
