// Stand-in for Holder / RegistryEntry (Minecraft 1.20.1 / Fabric / Architectury / Brigadier): a registry value known by its key.
package net.minecraft;

import java.util.Optional;

public interface class_6880<T> {
    Optional<class_5321<T>> method_40230();

    class class_6883<T> implements class_6880<T> {
        private final class_5321<T> key;

        class_6883(class_5321<T> key) {
            this.key = key;
        }

        public class_5321<T> method_40237() {
            return key;
        }

        @Override
        public Optional<class_5321<T>> method_40230() {
            return Optional.of(key);
        }
    }
}
