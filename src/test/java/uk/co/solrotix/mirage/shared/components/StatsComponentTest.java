package uk.co.solrotix.mirage.shared.components;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import org.junit.jupiter.api.Test;

import uk.co.solrotix.mirage.shared.game.MapTravelType;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.uLPECcIwiH1qdho4sTn5m.ESwHmO5NATAk9cRaKUQvb9aUov.ESwHmO5NATAk9cRaKUQvb9aUov.mapTransition.MapTransitionCompletedResponse;

class StatsComponentTest {

    @Test
    void mapTransitionReplyCarriesThePlayersStatsBothWays() throws Exception {
        StatsComponent sent = new StatsComponent();
        sent.tier = 12;
        sent.firstSeen = 123456789L;
        sent.rank = 30;
        sent.slot = 25;
        sent.meleeLevel = 40;
        sent.lastUsed = 1000L;
        sent.distanceLevel = 41;
        sent.expiry = 2000L;
        sent.layer = 42;
        sent.seed = 3000L;
        sent.flags = 43;
        sent.stamp = 4000L;

        ByteArrayOutputStream server = new ByteArrayOutputStream();
        ActionOutputStream out = new ActionOutputStream(server);
        out.writeInt(7);
        out.writeByte(MapTravelType.WARP.ordinal());
        sent.writeBody(out);
        out.flush();

        MapTransitionCompletedResponse reply = new MapTransitionCompletedResponse();
        reply.readBody(new ActionInputStream(new ByteArrayInputStream(server.toByteArray()), id -> null));
        assertEquals(7, reply.getCreatureId());
        assertEquals(MapTravelType.WARP, reply.getMapTravelType());

        StatsComponent player = new StatsComponent();
        player.copyFrom(reply.getStatsComponent());
        assertEquals(12, player.getTier());
        assertEquals(123456789L, player.firstSeen);
        assertEquals(43, player.flags);
        assertEquals(4000L, player.stamp);

        ByteArrayOutputStream again = new ByteArrayOutputStream();
        ActionOutputStream echo = new ActionOutputStream(again);
        reply.writeBody(echo);
        echo.flush();
        assertArrayEquals(server.toByteArray(), again.toByteArray());
    }
}
