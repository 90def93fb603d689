/*
 * Describes each optional resource bridge by class and method names and resolves those names
 * reflectively on demand, so the optional classes are not linked at compile time. Availability is
 * checked once and cached. The channel and canonical-stack accessors throw IllegalStateException
 * when the bridge is unavailable, and every reflective lookup throws it when a name cannot be
 * resolved. Resolved channels, the stack constructor and item representations are cached per
 * constant through synchronized accessors. LegacyMonitorAdapter uses it to recognise legacy items
 * and to convert amounts between canonical stacks and legacy item stacks.
 */
package net.talrivel.crazyae_nyonification;

import appeng.api.AEApi;
import appeng.api.storage.IStorageChannel;
import appeng.api.storage.data.IAEItemStack;
import appeng.api.storage.data.IAEStack;
import appeng.util.item.AEItemStack;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Optional;

import net.minecraft.item.ItemStack;
import net.minecraftforge.fml.common.Loader;

public enum ResourceKind {
    /**
     * Arguments are, in order: mod id, legacy channel type name, canonical channel class,
     * canonical stack class, and the definition methods for the normal and creative items.
     */
    FLUX(
            "flux_applied",
            "dev.beecube31.crazyae2.core.api.storage.energy.IEnergyStorageChannel",
            "com.flux_applied.ae2.FluxStorageChannel",
            "com.flux_applied.ae2.FluxStack",
            "FEEnergyAsAeStack",
            "creativeEnergyCell"
    ),
    MANA(
            "botania_applie",
            "dev.beecube31.crazyae2.core.api.storage.IManaStorageChannel",
            "nyonio.ae2.ManaStorageChannel",
            "nyonio.ae2.ManaStack",
            "manaAsAEStack",
            "creativeManaCell"
    );

    private final String modId;
    private final String legacyChannelClass;
    private final String canonicalChannelClass;
    private final String canonicalStackClass;
    private final String definitionMethod;
    private final String creativeDefinitionMethod;

    /**
     * Lazily filled caches; each is set once by its synchronized accessor and never cleared.
     */
    private IStorageChannel<IAEItemStack> legacyChannel;
    private IStorageChannel canonicalChannel;
    private Constructor<?> stackConstructor;
    private ItemStack legacyRepresentation;
    private ItemStack creativeRepresentation;
    /**
     * Null until isAvailable first runs, then the cached answer.
     */
    private Boolean available;

    ResourceKind(String modId,
                 String legacyChannelClass,
                 String canonicalChannelClass,
                 String canonicalStackClass,
                 String definitionMethod,
                 String creativeDefinitionMethod) {
        this.modId = modId;
        this.legacyChannelClass = legacyChannelClass;
        this.canonicalChannelClass = canonicalChannelClass;
        this.canonicalStackClass = canonicalStackClass;
        this.definitionMethod = definitionMethod;
        this.creativeDefinitionMethod = creativeDefinitionMethod;
    }

    public synchronized boolean isAvailable() {
        if (this.available == null) {
            // The mod being loaded is not enough; the bridge channel and stack classes must exist too.
            this.available = Loader.isModLoaded(this.modId)
                    && classExists(this.canonicalChannelClass)
                    && classExists(this.canonicalStackClass);
        }
        return this.available;
    }

    @SuppressWarnings("unchecked")
    public boolean isLegacyChannel(IStorageChannel<?> channel) {
        // Matches any class that implements the legacy type anywhere in its hierarchy.
        return this.isAvailable() && channel != null && implementsType(channel.getClass(), this.legacyChannelClass);
    }

    public boolean isCanonicalChannel(IStorageChannel<?> channel) {
        // Exact class-name match only, so a subclass of the canonical channel is not recognised.
        return this.isAvailable() && channel != null && channel.getClass().getName().equals(this.canonicalChannelClass);
    }

    public boolean isLegacyResource(IAEItemStack stack) {
        // An empty representation never matches, so an unresolvable definition makes every stack
        // non-legacy; otherwise the stack's item form is compared against the representation, and
        // resolution failures propagate as IllegalStateException.
        ItemStack representation = this.legacyRepresentation();
        return stack != null
                && !representation.func_190926_b()
                && ItemStack.func_179545_c(stack.asItemStackRepresentation(), representation);
    }

    @SuppressWarnings("unchecked")
    public synchronized IStorageChannel<IAEItemStack> legacyChannel() {
        this.requireAvailable();
        if (this.legacyChannel == null) {
            try {
                Class channelType = Class.forName(this.legacyChannelClass);
                // Looked up through the AE storage registry by the legacy interface.
                this.legacyChannel = (IStorageChannel<IAEItemStack>) AEApi.instance().storage().getStorageChannel(channelType);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("Unable to locate " + this.legacyChannelClass, e);
            }
        }
        return this.legacyChannel;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T extends IAEStack<T>> IStorageChannel<T> canonicalChannel() {
        this.requireAvailable();
        if (this.canonicalChannel == null) {
            try {
                Class<?> channelType = Class.forName(this.canonicalChannelClass);
                // The canonical channel must expose a public static INSTANCE field.
                Field instance = channelType.getField("INSTANCE");
                this.canonicalChannel = (IStorageChannel<T>) instance.get(null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Unable to locate " + this.canonicalChannelClass, e);
            }
        }
        return this.canonicalChannel;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T extends IAEStack<T>> T canonicalStack(long amount) {
        this.requireAvailable();
        try {
            // The long-argument constructor is cached, but a new stack is created on every call.
            if (this.stackConstructor == null) {
                this.stackConstructor = Class.forName(this.canonicalStackClass).getConstructor(long.class);
            }
            return (T) this.stackConstructor.newInstance(amount);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Unable to create " + this.canonicalStackClass, e);
        }
    }

    public IAEItemStack legacyStack(long amount) {
        // Unlike the channel accessors this does not check availability; failures come from the
        // representation lookup or from a null conversion.
        AEItemStack stack = AEItemStack.fromItemStack(this.legacyRepresentation());
        if (stack == null) {
            throw new IllegalStateException("CrazyAE resource is unavailable: " + this.definitionMethod);
        }
        return stack.setStackSize(amount);
    }

    public synchronized IAEItemStack creativeStack() {
        if (this.creativeRepresentation == null) {
            // Resolved once and cached, even when it resolves to an empty stack.
            this.creativeRepresentation = this.resolveRepresentation(this.creativeDefinitionMethod);
        }
        AEItemStack stack = AEItemStack.fromItemStack(this.creativeRepresentation);
        // Null when the creative item cannot be converted; otherwise a size-1 stack that
        // isCreativeResource compares against.
        return stack == null ? null : stack.setStackSize(1L);
    }

    public boolean isCreativeResource(IAEItemStack stack) {
        IAEItemStack creative = this.creativeStack();
        return stack != null && creative != null
                && ItemStack.func_179545_c(stack.asItemStackRepresentation(), creative.asItemStackRepresentation());
    }

    private synchronized ItemStack legacyRepresentation() {
        // An empty result is cached too, so a missing definition is not looked up again.
        if (this.legacyRepresentation == null) {
            this.legacyRepresentation = this.resolveRepresentation(this.definitionMethod);
        }
        return this.legacyRepresentation;
    }

    private ItemStack resolveRepresentation(String methodName) {
        try {
            // Walks the definitions registry: static definitions(), then items(), then the named
            // item definition, then maybeStack(1).
            Class<?> crazyAE = Class.forName("dev.beecube31.crazyae2.core.CrazyAE");
            Object definitions = crazyAE.getMethod("definitions").invoke(null);
            Object items = definitions.getClass().getMethod("items").invoke(definitions);
            Object definition = items.getClass().getMethod(methodName).invoke(items);
            Method maybeStack = definition.getClass().getMethod("maybeStack", int.class);
            Optional<?> optional = (Optional<?>) maybeStack.invoke(definition, 1);
            // An absent definition yields the empty stack rather than an exception.
            return optional.isPresent() ? (ItemStack) optional.get() : ItemStack.field_190927_a;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Unable to locate CrazyAE resource " + methodName, e);
        }
    }

    private static boolean implementsType(Class<?> type, String className) {
        // Climbs superclasses and recurses into each interface's own superinterfaces, so inherited
        // interfaces count.
        for (Class<?> current = type; current != null; current = current.getSuperclass()) {
            if (current.getName().equals(className)) {
                return true;
            }
            for (Class<?> implemented : current.getInterfaces()) {
                if (implementsType(implemented, className)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean classExists(String className) {
        try {
            // Loads without initializing, so no static initializers of the optional class run
            // during the check.
            Class.forName(className, false, ResourceKind.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException | LinkageError | SecurityException ignored) {
            return false;
        }
    }

    private void requireAvailable() {
        if (!this.isAvailable()) {
            throw new IllegalStateException("Optional bridge mod is unavailable: " + this.modId);
        }
    }
}
