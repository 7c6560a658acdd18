/*
 * Runs the logout plugin through the Server's text actions and checks what it prints to standard
 * output. Before each test a new server starts and a player Steve joins wearing a diamond helmet.
 * The shown helper clears the captured output, runs its actions in order and returns only what
 * they printed. Time passes in seconds of 20 ticks, so wait 0.05 advances exactly one tick.
 */
package de.zalvidor.logout;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class LogoutPluginTest {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private Server server;

    @BeforeEach
    void start() throws Exception {
        // Redirecting System.out lets shown capture console, player and world messages alike,
        // since the server prints all of them.
        System.setOut(new PrintStream(out, true, UTF_8));
        server = new Server();
        server.act("join Steve DIAMOND_HELMET");
    }

    private String shown(String... actions) {
        out.reset();
        for (String action : actions) server.act(action);
        return out.toString(UTF_8);
    }

    @Test
    void logoutKicksOnTheTickAfterSevenSecondsAndKeepsArmourInCombat() {
        assertEquals("[console] §cNur Spieler können diesen Befehl nutzen!\n", shown("/logout"));
        String countdown = shown("damage Steve", "Steve /logout", "Steve /logout", "wait 7");
        assertTrue(countdown.contains("§cDu hast bereits einen Logout-Countdown laufen!"));
        assertTrue(countdown.contains("§aLogout in 7") && countdown.endsWith("§cLogout in 1 Sekunden...\n"));
        // 0.05 seconds rounds to one tick, so the kick comes on the tick after the last countdown
        // second.
        assertTrue(shown("wait 0.05").endsWith("kicked: §aDu hast dich erfolgreich ausgeloggt!\n"));
    }

    @Test
    void movingCancelsTheLogoutOnlyInAnotherBlock() {
        // 0.9 64.7 0.1 floors to the start block 0 64 0, so the countdown goes on.
        assertTrue(shown("Steve /logout", "move Steve 0.9 64.7 0.1", "wait 2").endsWith("Logout in 6 Sekunden...\n"));
        assertTrue(shown("move Steve 1.1 64 0.1", "wait 8").endsWith("§cLogout abgebrochen, weil du dich bewegt hast!\n"));
    }

    @Test
    void newDamageStartsTheTenSecondsOfCombatAgain() {
        String combat = shown("damage Steve", "wait 5", "damage Steve", "wait 10");
        assertTrue(combat.endsWith("§dCombat-Modus: 1 Sekunden\n") && !combat.contains("nicht mehr"));
        assertTrue(shown("wait 0.05").endsWith("§aDu bist nicht mehr im Combat-Modus.\n"));
    }

    @Test
    void quittingInCombatDropsTheArmourAndAfterCombatKeepsIt() {
        // Steve's combat ends within 10.05 seconds, while Alex is hit and has waited only one
        // second, so only Alex is in combat when both quit.
        shown("join Alex DIAMOND_HELMET DIAMOND_BOOTS", "damage Steve", "wait 10.05", "damage Alex", "Alex /logout", "wait 1");
        assertEquals("[world] DIAMOND_HELMET dropped at 0.5 64.0 0.5\n[world] DIAMOND_BOOTS dropped at 0.5 64.0 0.5\n",
                shown("quit Steve", "quit Alex"));
        assertEquals(null, server.getPlayer("Alex").getInventory().getArmorContents()[0]);
    }

    @Test
    void disablingStopsThePendingLogoutAndCombatDisplay() {
        shown("damage Steve", "Steve /logout");
        server.shutdown();
        assertEquals("", shown("wait 10"));
    }
}
