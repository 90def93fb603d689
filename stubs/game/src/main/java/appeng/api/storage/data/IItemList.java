/* Stand-in for AE2's IItemList (outside code): stacks of one type merge into one entry. */
package appeng.api.storage.data;

public interface IItemList<T extends IAEStack<T>> extends Iterable<T> {
    void add(T stack);

    void addStorage(T stack);
}
