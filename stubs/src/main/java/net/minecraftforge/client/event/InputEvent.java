// Part of the stand-in for Minecraft and Forge (see README): Forge's input events.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public abstract class InputEvent extends Event {
    public static class Key extends InputEvent {
        private final int key, scanCode, action, modifiers;
        public Key(int key, int scanCode, int action, int modifiers) { this.key = key; this.scanCode = scanCode; this.action = action; this.modifiers = modifiers; }
        public int getKey() { return key; }
        public int getScanCode() { return scanCode; }
        public int getAction() { return action; }
        public int getModifiers() { return modifiers; }
    }
    public abstract static class MouseButton extends InputEvent {
        private final int button, action, modifiers;
        protected MouseButton(int button, int action, int modifiers) { this.button = button; this.action = action; this.modifiers = modifiers; }
        public int getButton() { return button; }
        public int getAction() { return action; }
        public int getModifiers() { return modifiers; }
        public static class Pre extends MouseButton { public Pre(int button, int action, int modifiers) { super(button, action, modifiers); } }
        public static class Post extends MouseButton { public Post(int button, int action, int modifiers) { super(button, action, modifiers); } }
    }
    public static class MouseScrollingEvent extends InputEvent {
        private final double delta;
        /**
         * Mouse coordinates are dropped; Forge's event also has getMouseX and getMouseY.
         */
        public MouseScrollingEvent(double delta, double mouseX, double mouseY) { this.delta = delta; }
        public double getScrollDelta() { return delta; }
    }
    public static class InteractionKeyMappingTriggered extends InputEvent {
        private final boolean attack;
        private boolean swing = true;
        /**
         * This takes a button index and an attack flag instead of Forge's key mapping and hand,
         * and it has no getter for the swing flag.
         */
        public InteractionKeyMappingTriggered(int button, boolean attack) { this.attack = attack; }
        public boolean isAttack() { return attack; }
        public boolean isUseItem() { return !attack; }
        public void setSwingHand(boolean v) { swing = v; }
    }
}
