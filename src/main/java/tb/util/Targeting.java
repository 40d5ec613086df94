package tb.util;

import java.util.List;
import java.util.stream.Collectors;

import tb.model.CharacterState;
import tb.model.Creature;
import tb.model.LootItem;
import tb.model.TileMap;

public class Targeting {

    public static int chebyshevDistance(int x1, int y1, int x2, int y2) {
        int dx = Math.abs(x2 - x1);
        int dy = Math.abs(y2 - y1);
        return Math.max(dx, dy);
    }

    public static List<Creature> filterPlayersInRange(CharacterState character, int range, List<Creature> creatures) {
        int originX = character.positionX;
        int originY = character.positionY;

        return creatures.stream()
                .filter(creature -> "PLAYER".equals(creature.creatureType))
                .filter(creature -> chebyshevDistance(originX, originY, creature.positionX, creature.positionY) <= range)
                .collect(Collectors.toList());
    }

    public static List<Creature> filterNpcsInRange(CharacterState character, int range, List<Creature> creatures) {
        int originX = character.positionX;
        int originY = character.positionY;

        return creatures.stream()
                .filter(creature -> "NPC_MONSTER".equals(creature.creatureType))
                .filter(creature -> chebyshevDistance(originX, originY, creature.positionX, creature.positionY) <= range)
                .collect(Collectors.toList());
    }

    public static List<LootItem> filterLootInRange(CharacterState character, int range, List<LootItem> lootItems) {
        int originX = character.positionX;
        int originY = character.positionY;

        return lootItems.stream()
                .filter(loot -> "LOOT_NORMAL".equals(loot.lootType) || "LOOT_EQUIPMENT".equals(loot.lootType))
                .filter(loot -> chebyshevDistance(originX, originY, loot.positionX, loot.positionY) <= range)
                .collect(Collectors.toList());
    }

    public static Creature nearestCreature(CharacterState character, List<Creature> creatures) {
        Creature nearest = null;
        int minDist = Integer.MAX_VALUE;
        int minHp = Integer.MAX_VALUE;

        for (Creature creature : creatures) {
            int dist = chebyshevDistance(character.positionX, character.positionY, creature.positionX, creature.positionY);
            if (dist < minDist) {
                minDist = dist;
                minHp = creature.health;
                nearest = creature;
            } else if (dist == minDist && creature.health < minHp) {
                minHp = creature.health;
                nearest = creature;
            }
        }

        return nearest;
    }

    public static Creature weakestCreature(CharacterState character, List<Creature> creatures) {
        Creature selected = null;
        int minHp = Integer.MAX_VALUE;
        int minDistance = Integer.MAX_VALUE;

        for (Creature creature : creatures) {
            int distance = chebyshevDistance(character.positionX, character.positionY, creature.positionX, creature.positionY);
            if (creature.health < minHp) {
                minHp = creature.health;
                minDistance = distance;
                selected = creature;
            } else if (creature.health == minHp && distance < minDistance) {
                minDistance = distance;
                selected = creature;
            }
        }

        return selected;
    }

    public static Creature findCreatureById(int id, List<Creature> creatures) {
        return creatures.stream()
                .filter(c -> c.creatureId == id)
                .findFirst()
                .orElse(null);
    }

    public static LootItem nearestLoot(CharacterState character, List<LootItem> lootItems) {
        LootItem nearest = null;
        int minDistance = Integer.MAX_VALUE;

        for (LootItem loot : lootItems) {
            int distance = chebyshevDistance(character.positionX, character.positionY, loot.positionX, loot.positionY);
            if (distance < minDistance) {
                minDistance = distance;
                nearest = loot;
            }
        }

        return nearest;
    }

    public static Creature findCreatureByName(List<Creature> creatures, String name) {
        for (Creature creature : creatures) {
            if (name.equalsIgnoreCase(creature.name)) {
                return creature;
            }
        }
        return null;
    }

    /**
     * Retorna uma lista de NPCs (monstros) presentes na lista de criaturas.
     *
     * @param creatures lista de criaturas a filtrar
     */
    public static List<Creature> filterNpcMonsters(List<Creature> creatures) {
        return creatures.stream()
                .filter(c -> "NPC_MONSTER".equals(c.creatureType))
                .collect(Collectors.toList());
    }

    /**
     * Retorna uma lista de jogadores com diálogo na lista de criaturas.
     *
     * @param creatures lista de criaturas a filtrar
     */
    public static List<Creature> filterPlayersWithDialogue(List<Creature> creatures) {
        return creatures.stream()
                .filter(c -> "PLAYER".equals(c.creatureType) && c.dialogue != null)
                .collect(Collectors.toList());
    }

    /**
     * Marca no TileMap os tiles ocupados por criaturas: monstros sempre, jogadores só em tiles com valor 0.
     *
     * @param tileMap         o mapa de tiles a modificar
     * @param creatures       lista de criaturas para marcar
     * @param exceptCreature  não utilizado
     */
    public static TileMap markBlockedTiles(TileMap tileMap, List<Creature> creatures, Creature exceptCreature) {
        for (Creature c : creatures) {
            if ("NPC_MONSTER".equals(c.creatureType)) {
                tileMap.tiles[c.positionX][c.positionY] = -1;
            } else if ("PLAYER".equals(c.creatureType)) {
                if (tileMap.tiles[c.positionX][c.positionY] == 0) {
                    tileMap.tiles[c.positionX][c.positionY] = -1;
                }
            }
        }
        return tileMap;
    }

    @SuppressWarnings("UnnecessaryLocalVariable")
    public static boolean hasLineOfSight(int originX, int originY, int targetX, int targetY, TileMap tileMap) {
        int startX = originX;
        int startY = originY;
        int goalX = targetX;
        int goalY = targetY;

        // Primeira tentativa: centro a centro
        if (traceSegment(startX + 0.5, startY + 0.5, goalX + 0.5, goalY + 0.5,
                originX, originY, targetX, targetY, tileMap)) {
            return true;
        }

        // Segunda e terceira tentativas: linhas paralelas por cima e por baixo
        double dx = goalX - startX;
        double dy = goalY - startY;
        double length = Math.sqrt(dx * dx + dy * dy);
        if (length < 0.001) return true;

        // Vetor perpendicular normalizado
        double perpX = -dy / length;
        double perpY = dx / length;
        double offset = 0.25;

        // Linha superior
        double sx1 = startX + 0.5 + perpX * offset;
        double sy1 = startY + 0.5 + perpY * offset;
        double gx1 = goalX + 0.5 + perpX * offset;
        double gy1 = goalY + 0.5 + perpY * offset;
        if (traceSegment(sx1, sy1, gx1, gy1, originX, originY, targetX, targetY, tileMap)) {
            return true;
        }

        // Linha inferior
        double sx2 = startX + 0.5 - perpX * offset;
        double sy2 = startY + 0.5 - perpY * offset;
        double gx2 = goalX + 0.5 - perpX * offset;
        double gy2 = goalY + 0.5 - perpY * offset;
        return traceSegment(sx2, sy2, gx2, gy2, originX, originY, targetX, targetY, tileMap);
    }

    private static boolean traceSegment(double sx, double sy, double gx, double gy,
                                        int originX, int originY, int targetX, int targetY, TileMap tileMap) {
        double dx = gx - sx;
        double dy = gy - sy;
        double length = Math.sqrt(dx * dx + dy * dy);
        if (length < 0.001) return true;

        double stepSize = 0.3;
        double dirX = (dx / length) * stepSize;
        double dirY = (dy / length) * stepSize;

        double currentX = sx;
        double currentY = sy;
        int steps = (int) (length / stepSize) + 1;

        for (int i = 0; i < steps; i++) {
            int tileX = (int) currentX;
            int tileY = (int) currentY;

            boolean isOrigin = originX == tileX && originY == tileY;
            boolean isTarget = targetX == tileX && targetY == tileY;

            if (!isOrigin && !isTarget && !isTileWalkable(tileX, tileY, tileMap)) {
                return false;
            }

            currentX += dirX;
            currentY += dirY;
        }
        return true;
    }

    // Valor 6 corresponde a LINE_OF_SIGHT_BLOCKED
    private static boolean isTileWalkable(int x, int y, TileMap tileMap) {
        return tileMap.tiles[x][y] != 6;
    }
}
