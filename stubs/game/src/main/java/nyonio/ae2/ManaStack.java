/* Stand-in for botania_applie's mana stack (outside code): an amount of mana. */
package nyonio.ae2;

import appeng.util.item.ResourceStack;

public final class ManaStack extends ResourceStack<ManaStack> {
    public ManaStack(long amount) {
        super(amount);
    }

    @Override
    protected ManaStack create(long amount) {
        return new ManaStack(amount);
    }
}
