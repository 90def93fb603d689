/* Stand-in for AE2's IAEItemStack (outside code). */
package appeng.api.storage.data;

public interface IAEItemStack extends IAEStack<IAEItemStack> {
}
