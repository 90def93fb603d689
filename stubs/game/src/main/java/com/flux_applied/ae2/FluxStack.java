/* Stand-in for flux_applied's FE stack (outside code): an amount of FE. */
package com.flux_applied.ae2;

import appeng.util.item.ResourceStack;

public final class FluxStack extends ResourceStack<FluxStack> {
    public FluxStack(long amount) {
        super(amount);
    }

    @Override
    protected FluxStack create(long amount) {
        return new FluxStack(amount);
    }
}
