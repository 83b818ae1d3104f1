// Stand-in for Fabric's Mixin runtime: applies the mod's @Inject(at TAIL) mixins to the stand-in server stats counter.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import net.bytebuddy.ByteBuddy;
import net.bytebuddy.implementation.InvocationHandlerAdapter;
import net.bytebuddy.matcher.ElementMatchers;
import net.minecraft.class_3442;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodNode;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Reads the mixin configs that fabric.mod.json names and, for each mixin on class_3442, makes one
 * instance per counter (a subclass whose @Shadow methods call the counter's own) whose TAIL
 * handlers of method_15023 ("setValue" through the refmap) run after every stat change.
 */
public final class MixinApplier {
    private static final String TARGET = "Lnet/minecraft/class_3442;method_15023(";
    private static final Map<class_3442, List<Object>> INSTANCES = new WeakHashMap<>();

    public static void apply() throws Exception {
        List<Class<?>> mixins = new ArrayList<>();
        List<Method> handlers = new ArrayList<>();
        for (JsonElement config : read("fabric.mod.json").getAsJsonArray("mixins")) {
            JsonObject json = read(config.getAsString());
            JsonObject refmap = json.has("refmap") ? read(json.get("refmap").getAsString()).getAsJsonObject("mappings") : new JsonObject();
            for (JsonElement name : json.getAsJsonArray("mixins")) {
                // @Mixin and @Inject are read with ASM, as the Mixin runtime does (@Inject is kept for
                // run time, @Mixin in the class file only); the refmap's target names the class
                Class<?> mixin = Class.forName(json.get("package").getAsString() + "." + name.getAsString());
                JsonObject refs = refmap.getAsJsonObject(mixin.getName().replace('.', '/'));
                ClassNode node = new ClassNode();
                try (InputStream in = mixin.getClassLoader().getResourceAsStream(mixin.getName().replace('.', '/') + ".class")) {
                    new ClassReader(in).accept(node, ClassReader.SKIP_CODE);
                }
                for (MethodNode method : node.methods) {
                    AnnotationNode inject = java.util.stream.Stream.of(method.visibleAnnotations, method.invisibleAnnotations)
                        .filter(java.util.Objects::nonNull).flatMap(List::stream)
                        .filter(a -> a.desc.equals("Lorg/spongepowered/asm/mixin/injection/Inject;")).findFirst().orElse(null);
                    if (inject == null) {
                        continue;
                    }
                    String injected = ((List<?>) value(inject, "method")).get(0).toString();
                    String at = value((AnnotationNode) ((List<?>) value(inject, "at")).get(0), "value").toString();
                    String target = refs != null && refs.has(injected) ? refs.get(injected).getAsString() : injected;
                    if (!target.startsWith(TARGET) || !at.equals("TAIL")) {
                        // Any other target or injection point is rejected, where the Mixin runtime
                        // would apply it.
                        throw new IllegalStateException("The stand-in game only applies TAIL injections into class_3442.method_15023: " + target);
                    }
                    for (Method handler : mixin.getDeclaredMethods()) {
                        if (handler.getName().equals(method.name) && Type.getMethodDescriptor(handler).equals(method.desc)) {
                            handler.setAccessible(true);
                            handlers.add(handler);
                        }
                    }
                    if (!mixins.contains(mixin)) {
                        mixins.add(mixin);
                    }
                }
            }
        }
        List<Class<?>> types = new ArrayList<>();
        for (Class<?> mixin : mixins) {
            // Abstract (@Shadow) methods are forwarded by reflection to the counter bound in
            // TARGETS, whereas Mixin merges the handlers into the target class itself, so there
            // this is the counter.
            types.add(new ByteBuddy().subclass(mixin)
                .method(ElementMatchers.isAbstract())
                .intercept(InvocationHandlerAdapter.of((self, method, args) -> target(self).getClass()
                    .getMethod(method.getName(), method.getParameterTypes()).invoke(target(self), args)))
                .make().load(mixin.getClassLoader()).getLoaded());
        }
        class_3442.setValueTail = (counter, args) -> {
            List<Object> instances;
            synchronized (INSTANCES) {
                instances = INSTANCES.computeIfAbsent(counter, c -> create(types, c));
            }
            for (Method handler : handlers) {
                for (Object instance : instances) {
                    if (handler.getDeclaringClass().isInstance(instance)) {
                        try {
                            // Each call gets a fresh CallbackInfo that cannot be cancelled.
                            handler.invoke(instance, args[0], args[1], args[2], new CallbackInfo("setValue", false));
                        } catch (ReflectiveOperationException e) {
                            throw new IllegalStateException(e);
                        }
                    }
                }
            }
        };
    }

    private static final Map<Object, class_3442> TARGETS = new WeakHashMap<>();

    private static List<Object> create(List<Class<?>> types, class_3442 counter) {
        List<Object> instances = new ArrayList<>();
        for (Class<?> type : types) {
            try {
                Object instance = type.getDeclaredConstructor().newInstance();
                TARGETS.put(instance, counter);
                instances.add(instance);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return instances;
    }

    private static Object value(AnnotationNode annotation, String key) {
        for (int i = 0; i < annotation.values.size(); i += 2) {
            if (annotation.values.get(i).equals(key)) {
                return annotation.values.get(i + 1);
            }
        }
        return null;
    }

    private static class_3442 target(Object mixin) {
        return TARGETS.get(mixin);
    }

    private static JsonObject read(String resource) throws Exception {
        try (Reader reader = new InputStreamReader(MixinApplier.class.getClassLoader().getResourceAsStream(resource), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }
}
