/* Stand-in for the game's Mixin loader (host part): a Java agent that starts the real Mixin library,
 * adds the configs that the MixinConfigs manifest attributes on the class path name, and applies
 * them as classes load. A mixin that cannot apply makes the class fail to load. */
package mixinhost;

import java.io.InputStream;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.net.URL;
import java.security.ProtectionDomain;
import java.util.Enumeration;
import java.util.jar.Manifest;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

public final class MixinAgent {
    private static final String[] SKIPPED = {"java/", "javax/", "jdk/", "sun/", "com/sun/", "org/spongepowered/",
            "org/objectweb/asm/", "com/google/", "mixinhost/"};

    private MixinAgent() {}

    public static void premain(final String arguments, final Instrumentation instrumentation) throws Exception {
        MixinBootstrap.init();
        final Enumeration<URL> manifests = ClassLoader.getSystemClassLoader().getResources("META-INF/MANIFEST.MF");
        while (manifests.hasMoreElements()) {
            try (InputStream in = manifests.nextElement().openStream()) {
                final String configs = new Manifest(in).getMainAttributes().getValue("MixinConfigs");
                if (configs != null) {
                    for (final String config : configs.split(",")) {
                        Mixins.addConfiguration(config.trim());
                    }
                }
            }
        }
        final MixinHostService service = (MixinHostService) MixinService.getService();
        service.gotoPhase(MixinEnvironment.Phase.INIT);
        service.gotoPhase(MixinEnvironment.Phase.DEFAULT);
        final IMixinTransformer transformer = service.createTransformer();
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(final ClassLoader loader, final String name, final Class<?> redefined,
                                    final ProtectionDomain domain, final byte[] bytes) {
                if (loader == null || name == null || isSkipped(name)) {
                    return null;
                }
                try {
                    final String className = name.replace('/', '.');
                    return transformer.transformClassBytes(className, className, bytes);
                } catch (final Throwable failure) {
                    // The JVM would swallow this and load the class unmixed; bytes that are not a
                    // class make the load fail instead.
                    System.err.println("Mixin failed on " + name);
                    failure.printStackTrace();
                    return new byte[0];
                }
            }
        });
    }

    private static boolean isSkipped(final String name) {
        for (final String prefix : SKIPPED) {
            if (name.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }
}
