/*
 * Presents an ItemList through BaseWindow, passing its size and a start index up and reading
 * elements by index.
 */
package unnamed;

public final class ListWindow extends BaseWindow {
    public final ItemList items;

    public ListWindow(ItemList itemList, int startIndex) {
        super(itemList.size(), startIndex);
        this.items = itemList;
    }

    @Override
    public final Object get(int i) {
        return this.items.get(i);
    }
}
