/* Stand-in for Forge's Loader (host, plain): the mods the host has loaded. load() is the host's
 * start: it constructs each @Mod class, registers the @Mod.EventBusSubscriber classes found (with
 * ASM, unloaded) beside them for the side, then fires preInit and init. */
package net.minecraftforge.fml.common;

import java.lang.reflect.Method;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.relauncher.Side;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

public final class Loader {
    private static final Map<String, Object> MODS = new LinkedHashMap<>();

    private Loader() {
    }

    public static synchronized boolean isModLoaded(String modId) {
        return MODS.containsKey(modId);
    }

    public static synchronized Collection<String> loadedModIds() {
        return new ArrayList<>(MODS.keySet());
    }

    public static synchronized void load(Side side, Class<?>... modClasses) throws Exception {
        Set<Path> sources = new LinkedHashSet<>();
        for (Class<?> modClass : modClasses) {
            // Mods keep the order they are passed in, unlike Forge, which sorts them by their
            // declared dependencies before firing events.
            MODS.put(modClass.getAnnotation(Mod.class).modid(), modClass.getConstructor().newInstance());
            sources.add(Paths.get(modClass.getProtectionDomain().getCodeSource().getLocation().toURI()));
        }
        for (Path source : sources) {
            registerSubscribers(side, source);
        }
        fire(new FMLPreInitializationEvent());
        fire(new FMLInitializationEvent());
    }

    private static void fire(Object event) throws Exception {
        for (Object mod : MODS.values()) {
            for (Method method : mod.getClass().getMethods()) {
                if (method.isAnnotationPresent(Mod.EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                    method.invoke(mod, event);
                }
            }
        }
    }

    private static void registerSubscribers(Side side, Path source) throws Exception {
        try (FileSystem jar = Files.isDirectory(source) ? null : FileSystems.newFileSystem(source, (ClassLoader) null);
             Stream<Path> files = Files.walk(jar == null ? source : jar.getPath("/"))) {
            for (Path file : files.filter(path -> path.toString().endsWith(".class")).collect(Collectors.toList())) {
                ClassNode node = new ClassNode();
                new ClassReader(Files.readAllBytes(file)).accept(node, ClassReader.SKIP_CODE);
                if (node.visibleAnnotations == null) {
                    continue;
                }
                for (AnnotationNode annotation : node.visibleAnnotations) {
                    if (annotation.desc.equals(Type.getDescriptor(Mod.EventBusSubscriber.class))
                            && sides(annotation).contains(side.name())) {
                        MinecraftForge.EVENT_BUS.register(Class.forName(node.name.replace('/', '.')));
                    }
                }
            }
        }
    }

    private static List<String> sides(AnnotationNode subscriber) {
        List<String> sides = new ArrayList<>();
        for (int i = 0; subscriber.values != null && i < subscriber.values.size(); i += 2) {
            if ("value".equals(subscriber.values.get(i))) {
                for (Object side : (List<?>) subscriber.values.get(i + 1)) {
                    sides.add(((String[]) side)[1]);
                }
                return sides;
            }
        }
        sides.add(Side.CLIENT.name());
        sides.add(Side.SERVER.name());
        return sides;
    }
}
