// Part of the stand-in for Minecraft and Forge (see README): the client options and vanilla key mappings.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

public class Options {
    public final KeyMapping f_92085_ = new KeyMapping("key.forward", 87, "key.categories.movement");
    public final KeyMapping f_92086_ = new KeyMapping("key.left", 65, "key.categories.movement");
    public final KeyMapping f_92087_ = new KeyMapping("key.back", 83, "key.categories.movement");
    public final KeyMapping f_92088_ = new KeyMapping("key.right", 68, "key.categories.movement");
    public final KeyMapping keyJump = new KeyMapping("key.jump", 32, "key.categories.movement");
    public final KeyMapping keyShift = new KeyMapping("key.sneak", 340, "key.categories.movement");
    public final KeyMapping[] f_92056_ = new KeyMapping[9];
    public boolean f_92062_;
    public int renderDistance = 12;
    private CameraType cameraType = CameraType.FIRST_PERSON;
    private final OptionInstance<Boolean> bobView = new OptionInstance<>(true);

    public Options() { for (int i = 0; i < 9; i++) f_92056_[i] = new KeyMapping("key.hotbar." + (i + 1), 49 + i, "key.categories.inventory"); }
    public CameraType m_92176_() { return cameraType; }
    public void m_92157_(CameraType t) { cameraType = t; }
    public OptionInstance<Boolean> m_231830_() { return bobView; }
    public int m_193772_() { return renderDistance; }
    /** The vanilla mappings, then every mapping registered by mods. */
    public List<KeyMapping> all() {
        // Only the movement, sneak and hotbar keys are listed, while the game's own list also
        // holds attack, use, inventory, chat and other vanilla keys.
        List<KeyMapping> l = new ArrayList<>(List.of(f_92085_, f_92086_, f_92087_, f_92088_, keyJump, keyShift));
        l.addAll(List.of(f_92056_)); l.addAll(KeyMapping.REGISTERED); return l;
    }
}
