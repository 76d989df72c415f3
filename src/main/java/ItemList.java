/**
 * Intrusive doubly linked list anchored on a sentinel ListItem. The sentinel's prev points at the
 * most recently added item, so walking prev links from getFirst through getNext visits items
 * newest to oldest until null. An item counts as outside any list when its prev and next are both
 * null.
 */
class ItemList {
    private final ListItem list = new ListItem();

    ListItem getFirst() {
        return this.list.prev;
    }

    ListItem getNext(ListItem item) {
        if (item.prev == null && item.next == null) {
            throw new IllegalArgumentException("ListItem: getNext from item not in list");
        } else {
            return item.prev;
        }
    }

    void remove(ListItem item) {
        item.unlink();
    }

    void addFirst(ListItem item) {
        if (item.prev == null && item.next == null) {
            item.prev = this.list.prev;
            if (item.prev != null) {
                item.prev.next = item;
            }

            item.next = this.list;
            this.list.prev = item;
        } else {
            throw new IllegalArgumentException("DoublyLinkedList: addFirst item already in list");
        }
    }
}
