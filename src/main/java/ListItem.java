/**
 * Node of an intrusive doubly linked list; unlink() detaches it and clears both links.
 */
class ListItem
{
    // member data

    ListItem prev = null;
    ListItem next = null;

    protected ListItem()
    {
    }

    void unlink()
    {
        if(prev == null && next == null)
        {
            throw new IllegalArgumentException("ListItem: remove item not in a list");
        }

        // remove us from the linked list

        if(prev != null)
        {
            prev.next = next;
        }
        next.prev = prev;

        // clear our links

        prev = null;
        next = null;
    }
}  // class ListItem
