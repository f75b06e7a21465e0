/*
 * Shared setup for the Mimic tests: each test takes the host's local player as me. Helpers read
 * the new entity's id from summon output, the quoted HUD texts from a render, an attribute's value
 * and an effect's remaining duration.
 */
package com.renlerio.theflood.elite;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import com.renlerio.theflood.HostTest;
import org.junit.jupiter.api.BeforeEach;

/** A fresh host per test, with its local player. */
abstract class MimicTestBase extends HostTest {
    ServerPlayer me;

    @BeforeEach
    void start() {
        me = host.localPlayer();
    }

    /** Runs a summon line and returns the new entity's id. */
    int summon(String args) {
        String out = run("summon " + args);
        // The greedy match keeps the digits after the last # that is followed by " at"; with no
        // match, replaceAll returns the whole output and parseInt throws.
        return Integer.parseInt(out.replaceAll("(?s).*#(\\d+) at.*", "$1"));
    }

    List<String> frameText() {
        // Keeps only text lines, cut from the first quote, so the entries keep their quotes, as in
        // "SHIFTING".
        return run("render").lines().filter(l -> l.startsWith("text ")).map(l -> l.substring(l.indexOf('"'))).toList();
    }

    static double attr(ServerPlayer p, Attribute a) {
        return p.m_21051_(a).m_22135_();
    }

    static int effect(ServerPlayer p, MobEffect e) {
        MobEffectInstance i = p.getEffect(e);
        // -1 stands for an effect the player does not have.
        return i == null ? -1 : i.getDuration();
    }
}
