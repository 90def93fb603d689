/*
 * Makes a terminal integration's fake monitor read raw storage while it is being built, but act on
 * the unified monitor once in use. The constructor takes the unwrapped monitor from
 * RawMonitorAccess. Injection and extraction of packet items are turned into canonical stacks and
 * sent through gridCache.getInventory, which yields the unified monitor. Listing replaces packet
 * entries with a single packet sized to the unified monitor's total. The packet API is reached by
 * reflection through the target's provider field, and a failure there leaves the original behavior
 * in place.
 */
package net.talrivel.crazyae_nyonification.mixin;

import appeng.api.config.Actionable;
import appeng.api.networking.security.IActionSource;
import appeng.api.storage.IMEMonitor;
import appeng.api.storage.IStorageChannel;
import appeng.api.storage.data.IAEItemStack;
import appeng.api.storage.data.IAEStack;
import appeng.api.storage.data.IItemList;
import appeng.me.cache.GridStorageCache;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.talrivel.crazyae_nyonification.RawMonitorAccess;
import net.talrivel.crazyae_nyonification.ResourceKind;
import net.minecraft.item.ItemStack;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Builds the fake monitor on the raw resource monitor, and routes packet injection, extraction
 * and listing through the unified monitor of the resource channel.
 */
@Pseudo
@Mixin(targets = "nyonio.terminal_interaction_integration.ae2.ResourceFakeMonitor", remap = false)
public abstract class MixinResourceFakeMonitor {

    /**
     * The channel this fake monitor serves; only a canonical channel of some ResourceKind gets the
     * packet handling below.
     */
    @Shadow
    @Final
    private IStorageChannel<?> resourceChannel;

    /**
     * Later lookups go through this cache, and so through the unifying getInventory hook.
     */
    @Shadow
    @Final
    private GridStorageCache gridCache;

    /**
     * During construction getInventory is swapped for the raw monitor, so the fake monitor's own
     * backing store is not the adapter. Later operations reach the adapter explicitly through
     * unifiedMonitor.
     */
    @Redirect(
        method = "<init>",
        at = @At(
            value = "INVOKE",
            target = "Lappeng/me/cache/GridStorageCache;getInventory(Lappeng/api/storage/IStorageChannel;)Lappeng/api/storage/IMEMonitor;"
        )
    )
    private IMEMonitor<?> nyonification$useRawMonitorForConstructor(GridStorageCache cache, IStorageChannel<?> channel) {
        return ((RawMonitorAccess) cache).nyonification$getRawMonitor(channel);
    }

    @Inject(
        method = "injectItems(Lappeng/api/storage/data/IAEItemStack;Lappeng/api/config/Actionable;Lappeng/api/networking/security/IActionSource;)Lappeng/api/storage/data/IAEItemStack;",
        at = @At("HEAD"),
        cancellable = true
    )
    private void nyonification$injectThroughUnifiedMonitor(IAEItemStack input, Actionable mode, IActionSource source,
                                                           CallbackInfoReturnable<IAEItemStack> cir) {
        // Non-packet stacks, and channels with no matching kind, fall through to the original
        // injectItems.
        if (!nyonification$isPacket(input)) return;
        ResourceKind kind = nyonification$getResourceKind();
        if (kind == null) return;
        // The packet count becomes a canonical stack of the same size. For example, injecting 500
        // with 120 left over returns a packet of 120, while a full insert returns null, meaning
        // nothing remains.
        IAEStack<?> remaining = unifiedMonitor().injectItems(kind.canonicalStack(input.getStackSize()), mode, source);
        long remainingSize = remaining == null ? 0L : remaining.getStackSize();
        cir.setReturnValue(remainingSize > 0L ? nyonification$createPacket(remainingSize) : null);
    }

    @Inject(
        method = "extractItems(Lappeng/api/storage/data/IAEItemStack;Lappeng/api/config/Actionable;Lappeng/api/networking/security/IActionSource;)Lappeng/api/storage/data/IAEItemStack;",
        at = @At("HEAD"),
        cancellable = true
    )
    private void nyonification$extractThroughUnifiedMonitor(IAEItemStack request, Actionable mode, IActionSource source,
                                                            CallbackInfoReturnable<IAEItemStack> cir) {
        if (!nyonification$isPacket(request)) return;
        ResourceKind kind = nyonification$getResourceKind();
        if (kind == null) return;
        // Mirrors injection: the returned packet carries the amount actually taken, or null when
        // nothing was extracted.
        IAEStack<?> extracted = unifiedMonitor().extractItems(kind.canonicalStack(request.getStackSize()), mode, source);
        long extractedSize = extracted == null ? 0L : extracted.getStackSize();
        cir.setReturnValue(extractedSize > 0L ? nyonification$createPacket(extractedSize) : null);
    }

    @Inject(method = "getAvailableItems", at = @At("RETURN"), cancellable = true)
    private void nyonification$addUnifiedResourceOnce(IItemList<IAEItemStack> out,
                                                      CallbackInfoReturnable<IItemList<IAEItemStack>> cir) {
        // The list returned by the original, or the passed list if that is null, is edited in
        // place. It is set as the result only when the rewrite succeeds.
        IItemList<IAEItemStack> result = cir.getReturnValue();
        if (result == null) result = out;
        if (nyonification$replaceWithUnifiedResource(result)) {
            cir.setReturnValue(result);
        }
    }

    /**
     * Optional target method; not every version of the fake monitor declares it.
     */
    @Inject(method = "restoreAvailableItems", at = @At("HEAD"), cancellable = true, remap = false, require = 0)
    private void nyonification$restoreUnifiedResource(IItemList<IAEItemStack> out, CallbackInfo ci) {
        // When the rewrite succeeds the original restore is cancelled, so packet entries come only
        // from the unified total; on failure the original body runs.
        if (nyonification$replaceWithUnifiedResource(out)) {
            ci.cancel();
        }
    }

    /**
     * Asks the cache on every call, so it returns whatever adapter the storage cache hook
     * currently holds for this channel.
     */
    private IMEMonitor unifiedMonitor() {
        return gridCache.getInventory(resourceChannel);
    }

    private ResourceKind nyonification$getResourceKind() {
        // Only the canonical test is applied, so a fake monitor on a legacy channel gets null and
        // keeps its original behavior.
        for (ResourceKind kind : ResourceKind.values()) {
            if (kind.isCanonicalChannel(resourceChannel)) return kind;
        }
        return null;
    }

    private boolean nyonification$isPacket(IAEItemStack stack) {
        // A null stack, a missing class or method, or any runtime exception counts as not a
        // packet, which leaves the original method in charge.
        if (stack == null) return false;
        try {
            Object type = nyonification$getPacketType();
            Class<?> packetTypeInterface = Class.forName("nyonio.terminal_interaction_integration.api.IPacketType");
            Method isPacket = packetTypeInterface.getMethod("isPacket", ItemStack.class);
            return (Boolean) isPacket.invoke(type, stack.asItemStackRepresentation());
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            return false;
        }
    }

    private IAEItemStack nyonification$createPacket(long stackSize) {
        try {
            Object type = nyonification$getPacketType();
            Class<?> packetTypeInterface = Class.forName("nyonio.terminal_interaction_integration.api.IPacketType");
            Method create = packetTypeInterface.getMethod("createAEStack", long.class);
            return (IAEItemStack) create.invoke(type, stackSize);
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            return null;
        }
    }

    private Object nyonification$getPacketType() throws ReflectiveOperationException {
        // The provider field is looked up through the class hierarchy, because it may be declared
        // on a superclass of the runtime class.
        Field providerField = nyonification$findField(getClass(), "provider");
        providerField.setAccessible(true);
        Object provider = providerField.get(this);
        Class<?> resourceProvider = Class.forName("nyonio.terminal_interaction_integration.api.IResourceProvider");
        return resourceProvider.getMethod("getPacketType").invoke(provider);
    }

    /**
     * Zeroes each packet entry already in the list, then adds one packet holding the sum of all
     * positive sizes in the unified monitor's storage list. It returns true even when that total
     * is zero and no packet is added.
     */
    private boolean nyonification$replaceWithUnifiedResource(IItemList<IAEItemStack> result) {
        if (result == null) return false;
        try {
            Object type = nyonification$getPacketType();
            Class<?> packetTypeInterface = Class.forName("nyonio.terminal_interaction_integration.api.IPacketType");
            Method isPacket = packetTypeInterface.getMethod("isPacket", ItemStack.class);

            for (IAEItemStack stack : result) {
                if ((Boolean) isPacket.invoke(type, stack.asItemStackRepresentation())) {
                    // Entries are zeroed in place rather than removed while the list is being
                    // iterated.
                    stack.setStackSize(0L);
                }
            }
            long total = 0L;
            IMEMonitor<?> monitor = gridCache.getInventory(resourceChannel);
            for (Object object : monitor.getStorageList()) {
                IAEStack<?> aeStack = (IAEStack<?>) object;
                long size = aeStack.getStackSize();
                // Sizes add with saturation: for example, Long.MAX_VALUE - 10 plus 25 yields
                // Long.MAX_VALUE instead of wrapping to a negative number.
                if (size > 0L) total = nyonification$saturatedAdd(total, size);
            }
            if (total > 0L) {
                Method create = packetTypeInterface.getMethod("createAEStack", long.class);
                IAEItemStack packet = (IAEItemStack) create.invoke(type, total);
                if (packet != null) {
                    // The size is set again after creation, so the entry holds the total whatever
                    // size createAEStack gave it.
                    packet.setStackSize(total);
                    result.addStorage(packet);
                }
            }
            return true;
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            return false;
        }
    }

    /**
     * Walks from the given class up through each superclass and returns the first declared field
     * with that name. It throws NoSuchFieldException once the superclass chain ends in null.
     */
    private static Field nyonification$findField(Class<?> type, String name) throws NoSuchFieldException {
        Class<?> current = type;
        while (current != null) {
            try {
                return current.getDeclaredField(name);
            } catch (NoSuchFieldException ignored) {
                current = current.getSuperclass();
            }
        }
        throw new NoSuchFieldException(name);
    }

    private static long nyonification$saturatedAdd(long first, long second) {
        // Checks the headroom before adding: with first = MAX - 5 and second = 7, the headroom 5
        // is below 7, so the result is MAX. Callers here pass only non-negative values.
        return Long.MAX_VALUE - first < second ? Long.MAX_VALUE : first + second;
    }
}
